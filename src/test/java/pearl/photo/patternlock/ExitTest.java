/*
 * These Robolectric tests run the exit prompt against the local AdServer. They cover a served list
 * of two apps, a confirmed tap that opens a market link and is reported, reuse of the cached list
 * when the prompt reopens, and the case with no server. The fetch and the report run on
 * AsyncTask's serial executor, so settle() waits for them before results are checked. The AdData
 * cache is emptied before every test.
 */
package pearl.photo.patternlock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ExitTest
{
	@Before
	public void emptyCache()
	{
		// Without this, a cache left by an earlier test would skip the fetch and upset
		// listRequests.
		TapToStartActivity.AdData.setArrAdDataExit(new ArrayList<TapToStartActivity.AdData>());
	}

	/** Waits for the background tasks started so far (the fetch, the click report) and their results. */
	static void settle() throws InterruptedException
	{
		CountDownLatch done = new CountDownLatch(1);
		// The latch task queues behind every task already on the serial executor, so when it runs
		// those tasks are done. The 20 seconds bound a stuck request.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// Then the results posted back to the main thread are run.
		shadowOf(getMainLooper()).idle();
	}

	static ExitActivity open() throws InterruptedException
	{
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
		settle();
		return exit;
	}

	/** Taps a listed app and answers the confirmation. */
	static void tapApp(ListView list, int position, int button)
	{
		// Both the position and the id are passed as the position.
		list.performItemClick(null, position, position);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void listsServedAppsAndReportsAConfirmedTap() throws Exception
	{
		// Started before the prompt opens, so the first fetch reaches it. It must be stopped in
		// finally, or port 80 stays taken for the next test.
		AdServer server = new AdServer(Paths.get("stubs/adserver/apps.json"));
		try
		{
			ExitActivity exit = open();
			ListView list = exit.listView;
			// The list file is expected to give two entries, and row 1's texts come from the
			// second.
			assertEquals(2, list.getAdapter().getCount());
			View row = list.getAdapter().getView(1, null, list);
			assertEquals("Night Clock", ((TextView) row.findViewById(R.id.appname)).getText().toString());
			assertEquals("A large clock for the night", ((TextView) row.findViewById(R.id.appdescription)).getText().toString());

			// Cancel must open nothing; only the positive button below starts the market intent.
			tapApp(list, 1, DialogInterface.BUTTON_NEGATIVE);
			assertNull(shadowOf(exit).getNextStartedActivity());
			tapApp(list, 1, DialogInterface.BUTTON_POSITIVE);
			assertEquals("market://details?id=com.example.nightclock", shadowOf(exit).getNextStartedActivity().getDataString());
			settle();
			// The report is a form carrying this app's package, the tapped package and adtype 2.
			assertEquals(Map.of("frompackagename", "pearl.photo.patternlock", "clickedpackagename", "com.example.nightclock",
					"adtype", "2"), server.clicks.get(0));
			assertEquals(1, server.clicks.size());

			// No closes only the prompt. Reopening must reuse the cached list, so the server sees
			// one list request in all.
			exit.findViewById(R.id.btnno).performClick();
			assertTrue(exit.isFinishing());
			assertEquals(2, open().listView.getAdapter().getCount());
			assertEquals(1, server.listRequests);
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void serverDownLeavesTheListEmptyAndYesStillCloses() throws Exception
	{
		ExitActivity exit = open();
		// With no server the list view is never set and the cache stays empty, yet Yes must still
		// work.
		assertNull(exit.listView);
		assertTrue(TapToStartActivity.AdData.getArrAdDataExit().isEmpty());
		exit.findViewById(R.id.btnyes).performClick();
		assertTrue(exit.isFinishing());
		// Yes also broadcasts ACTION_CLOSE, the action TapToStartActivity listens for.
		assertEquals("ACTION_CLOSE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}
}
