/*
 * These Robolectric tests walk the path from the launcher. They cover the tap into Settings, the
 * target screen of each Settings button, and the Back prompt whose Yes closes the launcher. The
 * last test checks Settings and the time page with isActive_adMob off, where no ad views are
 * added.
 */
package pearl.photo.patternlock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import haibison.android.lockpattern.LockPatternActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void tapOpensSettingsAndExitPromptYesClosesLauncher()
	{
		// The launcher's content is a single view, the tappable text.
		TapToStartActivity launcher = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
		((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0).performClick();
		Intent settingsIntent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Settings.class.getName(), settingsIntent.getComponent().getClassName());

		// Each Settings button reaches its screen through the interstitial's onAdClosed.
		Settings settings = Robolectric.buildActivity(Settings.class, settingsIntent).setup().get();
		// buttons[i] pairs with screens[i]. Indexes 2 and 3 are the date and time pages, which are
		// also built to count their ad container's children.
		int[] buttons = { R.id.imgSetBack, R.id.imgSetPhoto, R.id.imgSetDate, R.id.imgSetTime, R.id.imgSetPass };
		Class<?>[] screens = { Backgrounds.class, SingleTouchImageViewActivity.class, SettingDatePage.class,
				SettingTimePage.class, LockPatternActivity.class };
		for (int i = 0; i < buttons.length; i++)
		{
			settings.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (i == 2 || i == 3)
			{
				Activity page = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
				// With ads on, each page's container holds exactly one child.
				assertEquals(1, ((LinearLayout) page.findViewById(R.id.hscrollContainer)).getChildCount());
			}
		}

		// Called directly. The launcher answers by starting the exit prompt, not by closing.
		launcher.onBackPressed();
		Intent exitIntent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
		ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
		exit.findViewById(R.id.btnyes).performClick();
		// Idling delivers ACTION_CLOSE to the launcher's receiver, which is why the launcher is
		// finishing too.
		shadowOf(getMainLooper()).idle();
		assertTrue(exit.isFinishing());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void withAdsOffSettingsOpensScreensDirectlyAndPagesShowNoAds()
	{
		// A static switch, so it must be restored in finally, or later tests in the same JVM would
		// run with ads off.
		arrowconst.isActive_adMob = false;
		try
		{
			Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
			// With ads off, the banner container gets no child, and imgTime opens the time page
			// directly.
			assertEquals(0, ((ViewGroup) settings.findViewById(R.id.adView)).getChildCount());
			settings.imgTime.performClick();
			Intent next = shadowOf(settings).getNextStartedActivity();
			assertEquals(SettingTimePage.class.getName(), next.getComponent().getClassName());
			Activity page = Robolectric.buildActivity(SettingTimePage.class, next).setup().get();
			assertEquals(0, ((LinearLayout) page.findViewById(R.id.hscrollContainer)).getChildCount());
		}
		finally
		{
			arrowconst.isActive_adMob = true;
		}
	}
}
