/*
 * These Robolectric tests drive Settings to the theme and photo screens and check each choice in
 * three places. Those are the stored preferences, the Settings preview in imgHintBack after a
 * pause and resume, and the background of a freshly built MainActivity. pick() does the shared
 * photo steps, from the Settings tap to the gallery's answer, and a cancelled pick must leave
 * everything as it was.
 */
package pearl.photo.patternlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.ViewGroup;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BackgroundsTest
{
	/**
	 * A field initializer, so JUnit's new instance for each test gives each test its own Settings,
	 * already set up.
	 */
	ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
	Settings settings = controller.get();

	@Test
	public void eachThemeIsSavedPreviewedAndDrawnByTheLockScreen()
	{
		for (int i = 0; i < Backgrounds.THEMES.length; i++)
		{
			// Settings only records the started intent. Robolectric does not launch it, so the
			// Backgrounds screen is built from that intent by hand, and then its i-th button in
			// the column is tapped.
			settings.imgBack.performClick();
			Activity backgrounds = Robolectric.buildActivity(Backgrounds.class,
					shadowOf(settings).getNextStartedActivity()).setup().get();
			((ViewGroup) ((ViewGroup) backgrounds.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i).performClick();
			assertTrue(backgrounds.isFinishing());
			// The pause and resume is the step after which Settings is expected to show the new
			// preview.
			controller.pause().resume();
			assertEquals(Backgrounds.THEMES[i], shadowOf(settings.imgHintBack.getDrawable()).getCreatedFromResId());
			// A new lock screen each round, so it reflects the preference just stored.
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals(Backgrounds.THEMES[i], shadowOf(main.relLay.getBackground()).getCreatedFromResId());
		}
	}

	/** Opens the photo screen from Settings and answers its gallery request. */
	void pick(int resultCode, Intent data)
	{
		settings.imgPhoto.performClick();
		Activity photo = Robolectric.buildActivity(SingleTouchImageViewActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		Intent gallery = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		shadowOf(photo).receiveResult(gallery, resultCode, data);
		assertTrue(photo.isFinishing());
		controller.pause().resume();
	}

	@Test
	public void pickedPhotoIsSavedPreviewedAndDrawnByTheLockScreen() throws Exception
	{
		// The ad server's icon file serves as a small PNG; its width of 48 is checked after
		// decoding below.
		byte[] png = Files.readAllBytes(Paths.get("stubs/adserver/icon1.png"));
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Robolectric's content resolver will serve these bytes for the uri that the picked intent
		// carries.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png));
		pick(Activity.RESULT_OK, new Intent().setData(uri));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		// The default of 1 makes the check meaningful, since only a stored 0 passes.
		assertEquals(0, prefs.getInt("CHK_Back", 1));
		// Encoded with the same flags, so the line breaks that Base64.DEFAULT adds match.
		assertEquals(Base64.encodeToString(png, Base64.DEFAULT), prefs.getString("BACK_PHOTO", null));
		// A width of 48 shows that the stored text was decoded back into the same image, both here
		// and on the lock screen.
		assertEquals(48, ((BitmapDrawable) settings.imgHintBack.getDrawable()).getBitmap().getWidth());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(48, ((BitmapDrawable) main.relLay.getBackground()).getBitmap().getWidth());
	}

	@Test
	public void cancelledPickChangesNothing()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		// A known theme is set first, so the last check proves the preview keeps bg_2 rather than
		// falling back to a default.
		prefs.edit().putInt("CHK_THEME", R.drawable.bg_2).commit();
		// A snapshot of every key; the cancelled pick must leave it equal.
		Map<String, ?> before = prefs.getAll();
		pick(Activity.RESULT_CANCELED, null);
		assertEquals(before, prefs.getAll());
		assertEquals(R.drawable.bg_2, shadowOf(settings.imgHintBack.getDrawable()).getCreatedFromResId());
	}
}
