/*
 * These Robolectric tests cover the lock itself: enabling and disabling it in Settings, setting
 * the pattern, the screen-off path from MyService to MainActivity, and the pattern check with
 * retries. They also check that the lock screen's clock thread ends. touch() clicks numbered cells
 * on LockPatternActivity. drawFor() builds that screen from the intent its caller started and
 * hands the result back. screenOff() fires the broadcast that a created service hears, and tick()
 * and clocks() deal with MainActivity's clock thread.
 */
package pearl.photo.patternlock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import haibison.android.lockpattern.LockPatternActivity;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest
{
	Application app = RuntimeEnvironment.getApplication();

	/** Touches the cells in order on the pattern screen, then Done. */
	static void touch(Activity lock, String cells)
	{
		// The pattern screen's root holds the cell grid as child 1 and Done as child 2. Cell '1'
		// is grid child 0, so '159' taps children 0, 4 and 8.
		ViewGroup layout = (ViewGroup) ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
		for (char c : cells.toCharArray())
			((ViewGroup) layout.getChildAt(1)).getChildAt(c - '1').performClick();
		layout.getChildAt(2).performClick();
	}

	/** Draws the cells on the pattern screen that the caller opened, and hands its result back. */
	static void drawFor(Activity caller, String action, String cells)
	{
		// Fails if the caller started nothing for a result. The action tells a create request from
		// a compare request.
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(action, intent.getAction());
		Activity lock = Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
		touch(lock, cells);
		assertTrue(lock.isFinishing());
		// Robolectric does not route results between activities, so the pattern screen's code and
		// intent are passed to the caller by hand.
		shadowOf(caller).receiveResult(intent, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
	}

	/** A screen-off while the service runs starts the lock screen, returned built. */
	MainActivity screenOff()
	{
		// Goes to receivers registered in the app, so it starts the lock screen only if a
		// MyService was created first.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(getMainLooper()).idle();
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), lock.getComponent().getClassName());
		// Checks the flag the receiver adds, which a non-Activity context needs to start an
		// activity.
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return Robolectric.buildActivity(MainActivity.class, lock).setup().get();
	}

	/** Waits for the lock screen's clock thread to fill in the time and date. */
	static void tick(MainActivity main) throws InterruptedException
	{
		// Polls up to 40 times at 50 ms, about two seconds, idling the main looper each time so
		// the clock thread's posts run. It stops as soon as the date text is non-empty.
		for (int i = 0; i < 40 && main.txtDate.getText().length() == 0; i++)
		{
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
	}

	/** The lock screens' clock threads that run now. */
	static Set<Thread> clocks()
	{
		Set<Thread> clocks = new HashSet<>();
		// A thread counts as a clock while any frame of its stack is in
		// MainActivity.CountDownRunner.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : thread.getValue())
				if (frame.getClassName().equals(MainActivity.CountDownRunner.class.getName()))
					clocks.add(thread.getKey());
		return clocks;
	}

	@Test
	public void enableRowStartsServiceAndCreatesPatternDisableStopsIt()
	{
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// One tap ticks the row, starts MyService and asks for a new pattern.
		settings.relEnable.performClick();
		assertEquals(R.drawable.chek, shadowOf(settings.btnEna.getDrawable()).getCreatedFromResId());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		drawFor(settings, LockPatternActivity.ACTION_CREATE_PATTERN, "159");
		// The drawn 1-5-9 is stored as '1,5,9,' with a trailing comma, under SAVE_P in the
		// package-named preferences and under Value in the default ones.
		assertEquals("1,5,9,", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("SAVE_P", null));
		assertEquals("1,5,9,", PreferenceManager.getDefaultSharedPreferences(app).getString("Value", null));

		// Robolectric does not create a service from startService, so it is built here to register
		// its receiver.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		screenOff();
		settings.relEnable.performClick();
		assertEquals(R.drawable.unchek, shadowOf(settings.btnEna.getDrawable()).getCreatedFromResId());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Destroying the service unregisters its receiver, so after clearing, a screen-off must
		// start nothing.
		service.destroy();
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void patternRowSetsPatternTheLockScreenAsksFor()
	{
		// An old pattern is stored first, so the switch to 7531 can be seen.
		Settings.setPatternPref(app, "123".toCharArray());
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.imgPass.performClick();
		drawFor(settings, LockPatternActivity.ACTION_CREATE_PATTERN, "7531");
		Robolectric.buildService(MyService.class).create();
		// The lock screen compares against the pattern passed in EXTRA_PATTERN, which must be the
		// new one.
		Intent compare = shadowOf(screenOff()).getNextStartedActivityForResult().intent;
		assertArrayEquals("7531".toCharArray(), compare.getCharArrayExtra(LockPatternActivity.EXTRA_PATTERN));
	}

	@Test
	public void lockScreenShowsClockAndEndsOnTheRightPattern() throws InterruptedException
	{
		Settings.setPatternPref(app, "159".toCharArray());
		Robolectric.buildService(MyService.class).create();
		MainActivity main = screenOff();
		// With no background chosen, the lock screen shows bg_1.
		assertEquals(R.drawable.bg_1, shadowOf(main.relLay.getBackground()).getCreatedFromResId());
		tick(main);
		assertTrue(main.txtTime.getText().toString().matches("\\d\\d:\\d\\d"));
		assertEquals(View.VISIBLE, main.txtDate.getVisibility());
		// A full Back press, down and up, must not finish the lock screen; only a matching pattern
		// does.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		drawFor(main, LockPatternActivity.ACTION_COMPARE_PATTERN, "159");
		assertTrue(main.isFinishing());
	}

	@Test
	public void wrongPatternsAreRetriedAndTheFifthFails()
	{
		Settings.setPatternPref(app, "159".toCharArray());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		// The compare screen is built directly. Each wrong draw of cells 1 and 5 keeps it open
		// until the fifth.
		Activity lock = Robolectric.buildActivity(LockPatternActivity.class, intent).setup().get();
		for (int i = 1; i <= 5; i++)
		{
			assertFalse(lock.isFinishing());
			touch(lock, "15");
		}
		assertTrue(lock.isFinishing());
		// Code 2 is what the pattern screen returns after the last failed try, and MainActivity
		// must finish on it too.
		assertEquals(2, shadowOf(lock).getResultCode());
		shadowOf(main).receiveResult(intent, 2, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void clockStopsWhenTheLockScreenCloses() throws InterruptedException
	{
		// Threads present before are removed below, so only the clock this screen starts is
		// counted.
		Set<Thread> before = clocks();
		ActivityController<MainActivity> lock = Robolectric.buildActivity(MainActivity.class).setup();
		tick(lock.get());
		Set<Thread> started = clocks();
		started.removeAll(before);
		assertEquals(1, started.size());
		// The pattern check is answered first, then the full teardown runs. The clock thread must
		// end within two seconds.
		shadowOf(lock.get()).receiveResult(shadowOf(lock.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		lock.pause().stop().destroy();
		Thread clock = started.iterator().next();
		clock.join(2000);
		assertFalse(clock.isAlive());
	}
}
