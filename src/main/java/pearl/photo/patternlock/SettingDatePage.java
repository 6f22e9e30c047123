/*
 * Settings screen for the lock screen's date line. One row toggles CHK_ENABLE_DATE, and another
 * opens a color picker that saves SET_DATE_COLOR. Both go to default SharedPreferences, where
 * MainActivity reads them. When arrowconst.isActive_adMob is set, the screen also loads a banner
 * and native ads, and the native ads appear in a scroll view once the manager reports them loaded.
 */
package pearl.photo.patternlock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingDatePage extends Activity implements NativeAdsManager.Listener 
{
	ImageView btnEna;
	RelativeLayout relEnable,relColor;
	
	private NativeAdsManager manager;
	private LayoutInflater inflater;
	private NativeAdScrollView scrollView;
	
	private AdRequest adRequest;
		
	/**
	 * Text views that onCreate sets to FONT1.TTF.
	 */
	int idss[] = new int[]{R.id.txtNavText,R.id.txtSetDateEnT,R.id.txtSetDateEnChk,R.id.txtSetDateColor,R.id.txtSetDateColorChk};
	SharedPreferences sharedPrefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page_date);
		
		if (arrowconst.isActive_adMob)
		{
			// Any exception during ad setup is swallowed, so the settings rows below are still
			// wired up.
			try 
			{
				// Requests 5 native ads. This activity is the listener, so onAdsLoaded runs when
				// they arrive.
				manager = new NativeAdsManager(this, arrowconst.FB_NATIVE_AD_PUB_ID, 5);
				manager.setListener(this);
				manager.loadAds(NativeAd.MediaCacheFlag.ALL);
				inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				manager.loadAds();		

		        AdView adView = new AdView(this);
		        adView.setAdSize(AdSize.SMART_BANNER);	
		        adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);
				
				RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);	    
		        layout.addView(adView);
		        adRequest = new AdRequest.Builder().build();
		        adView.loadAd(adRequest);
			} 
			catch (Exception e) 
			{

			}
		}
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		for(int i=0;i<idss.length;i++)
		{
			viewTypeface(idss[i]);
			
		}
		
		btnEna = (ImageView)findViewById(R.id.btnSetDateEnOnOff);
		
		relEnable = (RelativeLayout)findViewById(R.id.relSetDateEn);
		
		// Defaults to 1 (shown), matching the default MainActivity uses.
		if(sharedPrefs.getInt("CHK_ENABLE_DATE", 1)==1)
		{
			btnEna.setImageResource(R.drawable.chek);	
		}
		else
		{
			btnEna.setImageResource(R.drawable.unchek);	
		}
		
		relEnable.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
					// Each tap flips the stored flag and its checkbox image, then commits
					// synchronously.
					SharedPreferences.Editor editor = sharedPrefs.edit();
				if(sharedPrefs.getInt("CHK_ENABLE_DATE", 1)==1)
				{
					editor.putInt("CHK_ENABLE_DATE", 0);
					btnEna.setImageResource(R.drawable.unchek);	
				}
				else
				{
					editor.putInt("CHK_ENABLE_DATE", 1);
					btnEna.setImageResource(R.drawable.chek);	
				}
					editor.commit();
			}
		});
		
		relColor = (RelativeLayout)findViewById(R.id.relSetDateColor);
		
		relColor.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				colorpicker();
			}
			
		});
		
	}
	
	/**
	 * The picker opens on blue, not on the saved color. Only OK writes the choice; Cancel leaves
	 * it unchanged.
	 */
	public void colorpicker()
	{
		AmbilWarnaDialog s = new AmbilWarnaDialog(SettingDatePage.this,Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener()
					{
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {

							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putInt("SET_DATE_COLOR", color);
							editor.commit();
						}
						
						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
						}
					});
					s.show();
		}
	
	/**
	 * True when an active network exists and is connected or connecting; with no active network it
	 * returns false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Casts the view to TextView, so each id passed must name one.
	 */
	public void viewTypeface(int id)
	{
		TextView btn = (TextView)findViewById(id);
		Typeface face = Typeface.createFromAsset(getAssets(), "FONT1.TTF");
	    btn.setTypeface(face);
	
	}

	@Override
	public void onAdsLoaded() 
	{
		// Removes the previous scroll view first, so a repeated load replaces the ads instead of
		// stacking a second strip.
		if (scrollView != null) 
		{
			LinearLayout scrollcontainer = (LinearLayout) findViewById(R.id.hscrollContainer);
			scrollcontainer.removeView(scrollView);
		}
		scrollView = new NativeAdScrollView(this, manager,
				NativeAdView.Type.HEIGHT_300);

		LinearLayout scrollcontainer = (LinearLayout) findViewById(R.id.hscrollContainer);
		scrollcontainer.addView(scrollView);		
	}

	/**
	 * Load errors are ignored; nothing is shown and nothing is retried.
	 */
	@Override
	public void onAdError(AdError error)
	{
		
	}
}
