/*
 * A single full-screen text view built in code forms the launcher. Its close receiver is
 * registered in onCreate and removed in onDestroy, so an ACTION_CLOSE broadcast from any sender in
 * that span finishes it. The nested AdData is a plain holder of four strings, and its static list
 * is shared by every caller in the process.
 */
package pearl.photo.patternlock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Launcher screen. A tap opens Settings, Back opens the exit prompt, and the prompt's Yes
 * ("ACTION_CLOSE") finishes it.
 */
public class TapToStartActivity extends Activity
{
	/**
	 * Only the action matters; the intent's contents are never read.
	 */
	BroadcastReceiver closeReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextView txtTap = new TextView(this);
		txtTap.setText("Tap to start");
		txtTap.setTextSize(24);
		txtTap.setGravity(Gravity.CENTER);
		txtTap.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(TapToStartActivity.this, Settings.class));
			}
		});
		setContentView(txtTap);
		// Stays registered until onDestroy, so the exit prompt can close the launcher while the
		// launcher sits in the background under it.
		registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so Back never finishes the launcher here; it only opens the prompt.
		startActivity(new Intent(this, ExitActivity.class));
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}

	/**
	 * One promoted app of the exit prompt. The list fetched from the ad server is cached here for
	 * the process, so the prompt fetches it only once.
	 */
	public static class AdData
	{
		/**
		 * Starts as an empty list. It is null only if a caller passes null to setArrAdDataExit.
		 */
		private static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
		/**
		 * Filled only through the setters and never checked, so any field is null until set.
		 */
		private String app_name, app_desc, package_name, app_icon;

		/**
		 * Returns the live list, not a copy, so changes made through it change the cache.
		 */
		public static ArrayList<AdData> getArrAdDataExit() { return arrAdDataExit; }
		/**
		 * Swaps in the caller's list itself, so later changes to that list show in the cache.
		 */
		public static void setArrAdDataExit(ArrayList<AdData> arr) { arrAdDataExit = arr; }

		public String getApp_name() { return app_name; }
		public void setApp_name(String app_name) { this.app_name = app_name; }
		public String getApp_desc() { return app_desc; }
		public void setApp_desc(String app_desc) { this.app_desc = app_desc; }
		public String getPackage_name() { return package_name; }
		public void setPackage_name(String package_name) { this.package_name = package_name; }
		public String getApp_icon() { return app_icon; }
		public void setApp_icon(String app_icon) { this.app_icon = app_icon; }
	}
}
