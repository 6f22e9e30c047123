/*
 * These Robolectric tests cover the date and time settings pages. Each test taps the page's enable
 * row and checks both its tick image and the visibility on a new MainActivity. It then picks
 * colours through the hue slider of the page's dialog, keeping one and cancelling another. The
 * time test also changes the format spinner and checks the shape of the clock text. prefs reads
 * the default preferences that the pages write.
 */
package pearl.photo.patternlock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DateTimeTest
{
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Taps the enable row and returns the lock screen that follows. */
	static MainActivity toggle(View row, ImageView check, int image)
	{
		row.performClick();
		assertEquals(image, shadowOf(check.getDrawable()).getCreatedFromResId());
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Moves the hue slider of the colour dialog that the row opens (blue at first) and presses a button. */
	static void pickColour(View row, int hue, int button)
	{
		row.performClick();
		// Child 1 of the dialog's custom view is taken as the hue SeekBar. A hue of 120 gives
		// green and 0 gives red, as the asserts expect.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setProgress(hue);
		dialog.getButton(button).performClick();
		// Idling the main looper runs whatever the button click posted, before the caller reads
		// preferences.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void dateRowHidesTheDateFromTheFirstTapAndItsColourIsApplied()
	{
		SettingDatePage page = Robolectric.buildActivity(SettingDatePage.class).setup().get();
		// The date starts enabled, so the first tap hides it and the second shows it again.
		assertEquals(View.GONE, toggle(page.relEnable, page.btnEna, R.drawable.unchek).txtDate.getVisibility());
		assertEquals(View.VISIBLE, toggle(page.relEnable, page.btnEna, R.drawable.chek).txtDate.getVisibility());

		// Green is saved with OK. The later red pick is cancelled and must leave both the stored
		// and the shown colour green.
		pickColour(page.relColor, 120, DialogInterface.BUTTON_POSITIVE);
		// A default of 0 cannot pass by accident, since green is not 0.
		assertEquals(Color.GREEN, prefs.getInt("SET_DATE_COLOR", 0));
		pickColour(page.relColor, 0, DialogInterface.BUTTON_NEGATIVE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Color.GREEN, main.txtDate.getCurrentTextColor());
	}

	@Test
	public void timeRowFormatAndColourAreApplied() throws InterruptedException
	{
		SettingTimePage page = Robolectric.buildActivity(SettingTimePage.class).setup().get();
		MainActivity main = toggle(page.relEnable, page.btnEna, R.drawable.unchek);
		assertEquals(View.GONE, main.txtTime.getVisibility());
		assertEquals(View.GONE, main.txtTimeAm.getVisibility());
		assertEquals(View.VISIBLE, toggle(page.relEnable, page.btnEna, R.drawable.chek).txtTime.getVisibility());

		// The date steps in reverse: red is kept and the cancelled green is dropped.
		pickColour(page.relColor, 0, DialogInterface.BUTTON_POSITIVE);
		pickColour(page.relColor, 120, DialogInterface.BUTTON_NEGATIVE);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Color.RED, main.txtTime.getCurrentTextColor());
		// The clock text is filled in from another thread, so tick waits before it is read.
		PatternLockTest.tick(main);
		// Format 0 gives zero-padded hours and minutes, with ' AM' or ' PM' in a separate field.
		assertTrue(main.txtTime.getText().toString().matches("\\d\\d:\\d\\d"));
		assertTrue(main.txtTimeAm.getText().toString().matches(" (AM|PM)"));

		((Spinner) page.findViewById(R.id.spinner1)).setSelection(1);
		// The spinner's selection reaches its listener through the looper, and it must store 1
		// under SET_TIME_FORMATE.
		shadowOf(getMainLooper()).idle();
		assertEquals(1, prefs.getInt("SET_TIME_FORMATE", 0));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PatternLockTest.tick(main);
		// Format 1 allows one- or two-digit fields, and the second field holds digits instead of
		// AM or PM.
		assertTrue(main.txtTime.getText().toString().matches("\\d{1,2}:\\d{1,2}"));
		assertTrue(main.txtTimeAm.getText().toString().matches(" \\d{1,2}"));
	}
}
