/*
 * Lock screen activity that paints the background, clock and date from default SharedPreferences,
 * then launches the library's LockPatternActivity to compare the stored pattern. A background
 * thread calls doWork about once a second, and doWork posts the clock update to the UI thread;
 * onDestroy interrupts that thread. Each handled pattern-check result finishes the activity, and
 * the HOME and BACK keys are kept from the superclass.
 */
package pearl.photo.patternlock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import haibison.android.lockpattern.LockPatternActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends Activity
{
	// Request codes for the lock pattern screens.
	private static final int REQ_ENTER_PATTERN = 2;
	/**
	 * Request code for the captcha screen; its result clears tryFail.
	 */
	private static final int REQ_Captcha = 3;
	RelativeLayout relLay;	
	TextView txtTime,txtTimeAm,txtDate;
	/**
	 * Set after a failed pattern attempt. When it is true, onCreate launches the captcha screen
	 * instead of the pattern check.
	 */
	boolean tryFail =false;
	Typeface faceAll,faceAll2;		
	SharedPreferences sharedPrefs;
	Thread myThread;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.activity_main_1);
		
		relLay = (RelativeLayout)findViewById(R.id.relativeLayout);
		// CHK_Back defaults to 1, which means a bundled theme drawable whose resource id is stored
		// in CHK_THEME (default bg_1). Any other value uses the photo stored as Base64 in
		// BACK_PHOTO.
		if(sharedPrefs.getInt("CHK_Back", 1)==1)
		{
			
			relLay.setBackgroundResource(sharedPrefs.getInt("CHK_THEME",R.drawable.bg_1));
		}
		else
		{
			Drawable d = null;
			Bitmap newBit = null;
			try
			{
			// On NullPointerException or OutOfMemoryError, newBit stays null and the drawable
			// below is built from null.
			newBit = decodeBase64(sharedPrefs.getString("BACK_PHOTO", null));
			}catch(OutOfMemoryError e)
			{}
			catch(NullPointerException e)
			{}
			 d = new BitmapDrawable(getResources(), newBit);
			relLay.setBackgroundDrawable(d);
		}		
		
		// MyService starts only when CHK_ENABLE is 1; the default is 0.
		if(sharedPrefs.getInt("CHK_ENABLE", 0) == 1)
		{
			startService(new Intent(MainActivity.this, MyService.class));
		}
		Runnable myRunnableThread = new CountDownRunner();
		myThread = new Thread(myRunnableThread);
		myThread.start();
		
	
		txtTime = (TextView)findViewById(R.id.txtScTime);
		txtTimeAm = (TextView)findViewById(R.id.txtScTimeAm);
		txtDate = (TextView)findViewById(R.id.txtScDate);
		if(sharedPrefs.getInt("CHK_ENABLE_TIME", 1)==1)
		{
			txtTime.setVisibility(View.VISIBLE);
			txtTimeAm.setVisibility(View.VISIBLE);
		}
		else
		{
			txtTime.setVisibility(View.GONE);
			txtTimeAm.setVisibility(View.GONE);
		}
		txtTime.setTextColor(sharedPrefs.getInt("SET_TIME_COLOR", Color.WHITE));	
		txtTimeAm.setTextColor(sharedPrefs.getInt("SET_TIME_COLOR", Color.WHITE));
		// Both lines read the same SET_TIME_FONT key and differ only in their defaults. With no
		// saved font the date uses FONT1.TTF and the time uses LatoThin.ttf; with a saved font
		// both use it.
		faceAll = Typeface.createFromAsset(getAssets(), sharedPrefs.getString("SET_TIME_FONT", "FONT1.TTF"));
		faceAll2 = Typeface.createFromAsset(getAssets(), sharedPrefs.getString("SET_TIME_FONT", "LatoThin.ttf"));
		txtTime.setTypeface(faceAll2);
		txtTimeAm.setTypeface(faceAll2);
		if(sharedPrefs.getInt("CHK_ENABLE_DATE", 1)==1)
		{
			txtDate.setVisibility(View.VISIBLE);
		}
		else
		{
			txtDate.setVisibility(View.GONE);
		}
		txtDate.setTextColor(sharedPrefs.getInt("SET_DATE_COLOR", Color.WHITE));
		txtDate.setTypeface(faceAll);

		onAttachedToWindow();
		  DisplayMetrics dm = new DisplayMetrics();
	      getWindowManager().getDefaultDisplay().getMetrics(dm);
	      
		
		if(tryFail)
		{
			// Set captcha wired dots.
			haibison.android.lockpattern.util.Settings.Display
					.setCaptchaWiredDots(this, 5);

			Intent intent1 = new Intent(
					LockPatternActivity.ACTION_VERIFY_CAPTCHA, null, this,
					LockPatternActivity.class);

			

			startActivityForResult(intent1, REQ_Captcha);
		
		}
		else
		{
			Intent intent1 = new Intent(
					LockPatternActivity.ACTION_COMPARE_PATTERN, null, this,
					LockPatternActivity.class);

			// The stored pattern goes to the library to compare against; with no SAVE_P value it
			// is an empty array.
			intent1.putExtra(LockPatternActivity.EXTRA_PATTERN,
					getPatternPref(this));

			startActivityForResult(intent1, REQ_ENTER_PATTERN);
		
		}
		
	}
	/**
	 * Reads SAVE_P from the package-named preferences file, not the default one used elsewhere
	 * here, and keeps the first character of each comma-separated piece. For example "1,2,3"
	 * becomes {'1','2','3'}, and an empty string gives a zero-length array.
	 */
	public static char[] getPatternPref(Context ctx) {
		char[] patterns;
		String pref = ctx.getSharedPreferences(ctx.getPackageName(),
				Context.MODE_PRIVATE).getString("SAVE_P", "");
		if (pref.length() > 0) {
			String[] s = pref.split(",");
			patterns = new char[s.length];
			for (int i = 0; i < s.length; i++) {
				patterns[i] = s[i].charAt(0);
			}
		} else {
			patterns = new char[0];
		}
		return patterns;
	}
	
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
	
		case REQ_ENTER_PATTERN: {

			switch (resultCode) {
			case RESULT_OK:
				// The user passed
				finish();
				break;
			case RESULT_CANCELED:
				// The user cancelled the task
				finish();
				break;
			case LockPatternActivity.RESULT_FAILED:
				// The user failed to enter the pattern
				finish();
				tryFail = true;
				break;
			case 3:
				// The user forgot the pattern and invoked your recovery Activity.
				finish();
				break;
			}

			break;
		}
		// Any captcha result clears tryFail, whatever its result code.
		case REQ_Captcha:
		{
			tryFail =false;
			break;
		}
		}
	}
	
	@Override
	protected void onDestroy() {
		myThread.interrupt();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // HOME and BACK return false without calling the superclass, so the activity's default
	    // handling of those keys is skipped.
	    if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
	        return false;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Called from the CountDownRunner thread. The view updates are posted with runOnUiThread
	 * because views may only be touched on the UI thread.
	 */
	public void doWork() {
		runOnUiThread(new Runnable() {

			@SuppressLint("SimpleDateFormat")
			public void run() {
				try {
					Date dt = new Date();
					int hours = dt.getHours();
					int minutes = dt.getMinutes();
					int seconds = dt.getSeconds();

					String curTime = hours + ":" + minutes;
					// SET_TIME_FORMATE 0 (the default) shows 12-hour hh:mm with the AM/PM marker.
					// Any other value shows the unpadded hour and minute, so 9 hours 5 minutes
					// reads 9:5, with the seconds in the second view.
					if(sharedPrefs.getInt("SET_TIME_FORMATE", 0)==0)
					{
				    DateFormat df = new SimpleDateFormat("hh:mm");
				    String time=df.format(Calendar.getInstance().getTime());
				    
				    DateFormat df1 = new SimpleDateFormat("a");
				    String time1=df1.format(Calendar.getInstance().getTime());
				    
					txtTime.setText(time);
					txtTimeAm.setText(" "+time1);
					}
					else
					{
						  txtTime.setText(curTime);
						  txtTimeAm.setText(" "+seconds);
					}
					
					// The date shows the short weekday, day, short month and year. Any exception
					// in the update is swallowed, and the next tick tries again.
					DateFormat df = new SimpleDateFormat("EEE, d MMM, yyyy");
				    String time=df.format(Calendar.getInstance().getTime());
					txtDate.setText(time);
										
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Ticks about once a second until its thread is interrupted.
	 */
	class CountDownRunner implements Runnable {
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					doWork();
					Thread.sleep(1000); // Pause of 1 Second
				} catch (InterruptedException e) {
					// sleep clears the interrupted flag when it throws, so the flag is set again
					// and the loop condition then ends the loop.
					Thread.currentThread().interrupt();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * BitmapFactory returns null when the bytes are not a decodable image.
	 */
	public static Bitmap decodeBase64(String input)
	{
	    byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
	    return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	
	
}
