/*
 * Shows a settings screen for the time display and saves each choice to the default
 * SharedPreferences: an on/off flag (CHK_ENABLE_TIME), a 12/24-hour format index
 * (SET_TIME_FORMATE) and a colour (SET_TIME_COLOR). onCreate reads each stored value to set the
 * control's starting state, and each listener writes a change back with an immediate commit. When
 * arrowconst.isActive_adMob is set, it also loads a banner and a batch of native ads, which
 * onAdsLoaded puts in a horizontal scroller.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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

public class SettingTimePage extends Activity implements NativeAdsManager.Listener
{
	/**
	 * Default preferences read and written by every listener; they are assigned in onCreate before
	 * any listener can fire.
	 */
	SharedPreferences sharedPrefs;
	ImageView btnEna;
	RelativeLayout relEnable,relColor;
	private Spinner spinner1;
	private AdRequest adRequest;
	private LayoutInflater inflater;
	/**
	 * Requests up to five native ads, and this activity is its listener, so a successful load ends
	 * up in onAdsLoaded.
	 */
	private NativeAdsManager manager;
	/**
	 * The scroller now on screen, kept so onAdsLoaded can remove it before adding a new one; the
	 * container then holds at most one.
	 */
	private NativeAdScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_page_time);   

		// Ad setup runs only when the flag is on; any exception inside it is caught, so the
		// settings controls below are still wired up.
		if(arrowconst.isActive_adMob)	
		{
			try
			{
				// initialize the Native Ad Manager with that ID and the number of ads you want
				manager = new NativeAdsManager(this,arrowconst.FB_NATIVE_AD_PUB_ID, 5);

				manager.setListener(SettingTimePage.this);	
				manager.loadAds(NativeAd.MediaCacheFlag.ALL);

				inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				manager.loadAds();
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);
				// The banner goes into the RelativeLayout with id adView in settings_page_time.
				RelativeLayout r = (RelativeLayout)this.findViewById(R.id.adView);
				r.addView(adView);
				adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			catch (Exception e) {}
		}

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Applies the custom font to every text view listed in idss; field initializers run before
		// onCreate, so the array is already filled.
		for(int i=0;i<idss.length;i++)
		{
			viewTypeface(idss[i]);
		}
		btnEna=(ImageView)findViewById(R.id.btnSetTimeEnOnOff);
		relEnable=(RelativeLayout)findViewById(R.id.relSetTimeEn);
		// A default of 1 means the option counts as enabled until the user first turns it off.
		if(sharedPrefs.getInt("CHK_ENABLE_TIME", 1)==1)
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
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// The toggle reads the stored value rather than the icon, so 1 becomes 0 and 0
				// becomes 1, and the icon is updated to match.
				if(sharedPrefs.getInt("CHK_ENABLE_TIME", 1)==1)
				{
					editor.putInt("CHK_ENABLE_TIME",0);
					btnEna.setImageResource(R.drawable.unchek);
				}
				else
				{
					editor.putInt("CHK_ENABLE_TIME",1);
					btnEna.setImageResource(R.drawable.chek);
				}
				editor.commit();
			}
		});

		relColor=(RelativeLayout)findViewById(R.id.relSetTimeColor);

		// The list order is the stored value: position 0 is "12 hours" and 1 is "24 hours", and
		// onItemSelected saves the position as is.
		String[] spinnerValues = {"12 hours","24 hours"};
		spinner1 = (Spinner) findViewById(R.id.spinner1);

		MyAdapter adap = new MyAdapter(SettingTimePage.this, R.layout.custom_spinner, spinnerValues);
		spinner1.setAdapter(adap);
		// Restores the saved position; with nothing saved the default 0 selects "12 hours".
		spinner1.setSelection(sharedPrefs.getInt("SET_TIME_FORMATE", 0));
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng)
			{
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt("SET_TIME_FORMATE", i);
				editor.commit();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});

		relColor.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				colorpicker();
			}
		});

	}   


	public void colorpicker()
	{
		// The dialog always opens on blue, not on the saved colour; only onOk stores the picked
		// ARGB int, so cancelling leaves the preference unchanged.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this,Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() 
		{
			@Override
			public void onCancel(AmbilWarnaDialog dialog) 
			{
			}
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) 
			{
				SharedPreferences.Editor edit = sharedPrefs.edit();
				edit.putInt("SET_TIME_COLOR", color);
				edit.commit();
			}
		});
		dialog.show();
	}
	/**
	 * IDs of the text views given the custom font in onCreate; each must exist in
	 * settings_page_time for findViewById to return a view.
	 */
	int[] idss={R.id.txtNavText,R.id.txtSetTimeEnT,R.id.txtSetTimeEnChk,R.id.txtSetTimeColor,R.id.txtSetTimeColorChk};
	
	

	/**
	 * Returns true only when an active network exists and is connected or connecting, and false
	 * when there is no active network.
	 */
	public boolean isOnline() 
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) 
		{
			return true;
		}
		return false;
	}


	/**
	 * Loads the font asset again on each call and applies it to the view with the given id.
	 */
	public void viewTypeface(int id)
	{
		TextView textView=(TextView)findViewById(id);
		Typeface font = Typeface.createFromAsset(getAssets(), "FONT1.TTF");  
		textView.setTypeface(font);    
	}


	@Override
	public void onAdsLoaded() 
	{
		// Removing the previous scroller makes a later load replace the ads rather than stack a
		// second row.
		if (scrollView != null) 
		{
			((LinearLayout) findViewById(R.id.hscrollContainer)).removeView(scrollView);
		}
		scrollView = new NativeAdScrollView(this, manager,
				NativeAdView.Type.HEIGHT_300);

		((LinearLayout) findViewById(R.id.hscrollContainer))
		.addView(scrollView);
	}


	@Override
	public void onAdError(AdError arg0) 
	{

	}

	/**
	 * Renders the closed spinner and its dropdown rows with the same custom_spinner layout and
	 * font.
	 */
	public class MyAdapter extends ArrayAdapter<String>
	{
		public MyAdapter(Context ctx, int txtViewResourceId, String[] objects) 
		{
			super(ctx, txtViewResourceId, objects);
			spinnerValues=objects;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt)
		{
			return getCustomView(position, cnvtView, prnt);
		}
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt)
		{
			return getCustomView(pos, cnvtView, prnt);
		}
		
		
		String[] spinnerValues;
		/**
		 * Inflates a new row on every call instead of reusing convertView, sets the font on both
		 * text views, and puts spinnerValues[position] in the main text.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) 
		{

			LayoutInflater inflater = SettingTimePage.this.getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.custom_spinner, parent, false);
			Typeface font = Typeface.createFromAsset(getAssets(), "FONT1.TTF");

			TextView top_text=(TextView)mySpinner.findViewById(R.id.spinTxtTop);
			top_text.setTypeface(font);

			TextView main_text=(TextView)mySpinner.findViewById(R.id.spinTxtTime);
			main_text.setTypeface(font);
			main_text.setText(spinnerValues[position]);

			return mySpinner;
		}		
	}
}
