/*
 * Ties a runtime broadcast registration to the service's lifetime. The receiver is added in
 * onCreate and removed in onDestroy, so screen-off is heard only between them. Binding is not
 * offered, since onBind returns null.
 */
package pearl.photo.patternlock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the lock is enabled: each time the screen goes off it shows the lock screen.
 */
public class MyService extends Service
{
	BroadcastReceiver screenOffReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Intent lock = new Intent(context, MainActivity.class);
			// The receiver's context is not an Activity, and starting an activity from such a
			// context without this flag throws.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy()
	{
		// Must pair with the registration in onCreate; without it the receiver would outlive the
		// service.
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
