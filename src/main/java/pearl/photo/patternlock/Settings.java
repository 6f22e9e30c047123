/*
 * Runs the main settings screen: an enable switch that starts or stops MyService, a button that
 * opens the pattern-creation screen, and buttons for photo, date, time and background screens.
 * Each navigation button first records its target in str_view; if an interstitial is loaded, it
 * shows the ad, and onAdClosed later opens that same target. Otherwise it opens the target
 * directly. A created pattern comes back through onActivityResult and is saved as a comma-joined
 * string in two preference files. onResume shows the content views again and sets the hint
 * background from either a theme drawable or a stored Base64 photo.
 */
package pearl.photo.patternlock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import haibison.android.lockpattern.LockPatternActivity;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Settings extends Activity {
	/**
	 * Request code that onActivityResult matches to recognise a result from the pattern-creation
	 * screen.
	 */
	private static final int REQ_CREATE_PATTERN = 1;
	/**
	 * Static, so it holds the last pattern created for as long as the class stays loaded; it
	 * starts empty.
	 */
	static char[] pattern = {  };
	ImageView imgPhoto, imgBack, imgPass, imgDate, imgTime, imgHintBack;
	SharedPreferences sharedPrefs;
	RelativeLayout relmain, relNav;
	ImageView btnEna;
	RelativeLayout relEnable;
	String SColor;
	private AdRequest adRequest;

	/**
	 * Records which screen to open once the interstitial closes; each click handler sets it just
	 * before calling show.
	 */
	String str_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_main);

		// Created even when ads are off, so the click handlers can always call isLoaded; an ad
		// that is never loaded sends every click down the direct path.
		mInterstitialAd = new InterstitialAd(Settings.this);
		if(arrowconst.isActive_adMob)
		{
			try {

				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId(arrowconst.BANNER_AD_PUB_ID);

				RelativeLayout r = (RelativeLayout) this.findViewById(R.id.adView);
				r.addView(adView);
				adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);



				mInterstitialAd.setAdUnitId(arrowconst.INTRESTITIAL_AD_PUB_ID);

				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						// Requests the next ad before navigating, so another can be ready for the
						// next click.
						requestNewInterstitial();
						if (str_view.equalsIgnoreCase("str_back")) {
							Intent inte = new Intent(Settings.this, Backgrounds.class);
							startActivity(inte);
						} else if (str_view.equalsIgnoreCase("str_pattern_photo")) {
							Intent inte = new Intent(Settings.this, SingleTouchImageViewActivity.class);
							startActivity(inte);
						} else if (str_view.equalsIgnoreCase("str_pattern")) {
							// Hides the content before the pattern screen opens; onResume makes it
							// visible again when the user returns.
							relmain.setVisibility(View.GONE);
							relNav.setVisibility(View.GONE);
							Intent intent = new Intent(
									LockPatternActivity.ACTION_CREATE_PATTERN, null,
									Settings.this, LockPatternActivity.class);
							startActivityForResult(intent, REQ_CREATE_PATTERN);

						} else if (str_view.equalsIgnoreCase("str_date")) {
							Intent inte = new Intent(Settings.this,
									SettingDatePage.class);
							startActivity(inte);
						} else if (str_view.equalsIgnoreCase("str_time")) {
							Intent inte = new Intent(Settings.this,
									SettingTimePage.class);
							startActivity(inte);
						}
					}
				});

				requestNewInterstitial();
			} catch (Exception e) {

			}
		}
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		relmain = (RelativeLayout) findViewById(R.id.layoutContent);

		relEnable = (RelativeLayout) findViewById(R.id.relEnabled);

		relNav = (RelativeLayout) findViewById(R.id.relNav);
		imgPhoto = (ImageView) findViewById(R.id.imgSetPhoto);
		imgBack = (ImageView) findViewById(R.id.imgSetBack);
		imgPass = (ImageView) findViewById(R.id.imgSetPass);
		imgDate = (ImageView) findViewById(R.id.imgSetDate);
		imgTime = (ImageView) findViewById(R.id.imgSetTime);
		imgHintBack = (ImageView) findViewById(R.id.imgHintBack);

		btnEna = (ImageView) findViewById(R.id.btnEnaOnOff);
		// A default of 0 means disabled; the service is started or stopped to match the stored
		// flag each time this activity is created.
		if (sharedPrefs.getInt("CHK_ENABLE", 0) == 1) {
			btnEna.setImageResource(R.drawable.chek);
			startService(new Intent(Settings.this, MyService.class));
		} else {
			btnEna.setImageResource(R.drawable.unchek);
			stopService(new Intent(Settings.this, MyService.class));

		}
		relEnable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// Turning the option on also starts pattern creation straight away, while turning
				// it off only stops the service and saves 0.
				if (sharedPrefs.getInt("CHK_ENABLE", 0) == 1) {
					stopService(new Intent(Settings.this, MyService.class));
					editor.putInt("CHK_ENABLE", 0);
					btnEna.setImageResource(R.drawable.unchek);
				} else {
					startService(new Intent(Settings.this, MyService.class));
					editor.putInt("CHK_ENABLE", 1);
					btnEna.setImageResource(R.drawable.chek);

					relmain.setVisibility(View.GONE);
					relNav.setVisibility(View.GONE);
					Intent intent = new Intent(
							LockPatternActivity.ACTION_CREATE_PATTERN, null,
							Settings.this, LockPatternActivity.class);
					startActivityForResult(intent, REQ_CREATE_PATTERN);
				}
				editor.commit();
			}
		});
		imgPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				str_view = "str_pattern_photo";
				// With an ad ready, navigation is left to onAdClosed, which uses str_view; without
				// one, the screen opens directly.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					Intent inte = new Intent(Settings.this,
							SingleTouchImageViewActivity.class);
					startActivity(inte);
				}

			}
		});
		imgDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				str_view = "str_date";
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					Intent inte = new Intent(Settings.this,
							SettingDatePage.class);
					startActivity(inte);
				}

			}
		});
		imgTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				str_view = "str_time";
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					Intent inte = new Intent(Settings.this,
							SettingTimePage.class);
					startActivity(inte);
				}

			}
		});
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				str_view = "str_back";
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					Intent inte = new Intent(Settings.this, Backgrounds.class);
					startActivity(inte);
				}
			}
		});
		imgPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				str_view = "str_pattern";
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					relmain.setVisibility(View.GONE);
					relNav.setVisibility(View.GONE);
					Intent intent = new Intent(
							LockPatternActivity.ACTION_CREATE_PATTERN, null,
							Settings.this, LockPatternActivity.class);
					startActivityForResult(intent, REQ_CREATE_PATTERN);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQ_CREATE_PATTERN: {
				// Only a RESULT_OK result is stored, so cancelling leaves the previous pattern in
				// the preferences and the static field.
				if (resultCode == Activity.RESULT_OK) {
					pattern = data
							.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN);
					// Joins each char with a trailing comma; for example, the pattern
					// {'1','4','7'} becomes "1,4,7,".
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < pattern.length; i++)
						sb.append(pattern[i]).append(",");
					SharedPreferences.Editor et = sharedPrefs.edit();
					et.putString("Value", sb.toString());
					et.commit();
					// The same string is also written under SAVE_P in the preference file named
					// after the package.
					setPatternPref(Settings.this,pattern);
				}

				break;
			}
		}
	}

	/**
	 * Writes to a preference file named after the package, not to the default preferences that
	 * hold "Value", so the two stores are separate.
	 */
	public static void setPatternPref(Context context, char[] value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length; i++)
			sb.append(value[i]).append(",");

		final SharedPreferences sharedPreferences = context
				.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("SAVE_P", sb.toString()).commit();

	}

	/**
	 * Masks the screen-size bits of the configuration and returns true for the large and xlarge
	 * size classes.
	 */
	public boolean isTablet(Context context) {
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	@Override
	protected void onResume() {
		super.onResume();


		// Brings back the views that were hidden before the pattern screen was launched.
		relmain.setVisibility(View.VISIBLE);
		relNav.setVisibility(View.VISIBLE);

		// With CHK_Back at its default of 1, CHK_THEME supplies a drawable resource id, falling
		// back to bg_1. Otherwise the stored photo is decoded; if no photo string is saved, or
		// decoding runs out of memory, newBit stays null and the image is cleared.
		if (sharedPrefs.getInt("CHK_Back", 1) == 1) {
			imgHintBack.setImageResource(sharedPrefs.getInt("CHK_THEME",
					R.drawable.bg_1));
		} else {
			Bitmap newBit = null;
			try {
				newBit = decodeBase64(sharedPrefs.getString("BACK_PHOTO", null));
			} catch (OutOfMemoryError e) {

			} catch (NullPointerException n) {

			}
			imgHintBack.setImageBitmap(newBit);
		}


	}

	/**
	 * Turns a Base64 string, decoded with the DEFAULT flag, into a byte array, then decodes that
	 * array as a whole into a Bitmap.
	 */
	public static Bitmap decodeBase64(String input) {
		// decodeByteArray returns null when the bytes are not an image.
		byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory
				.decodeByteArray(decodedByte, 0, decodedByte.length);
	}


	private InterstitialAd mInterstitialAd;


	/**
	 * Builds a request that includes a test-device entry and starts the load; the result arrives
	 * through the listener set in onCreate.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

}
