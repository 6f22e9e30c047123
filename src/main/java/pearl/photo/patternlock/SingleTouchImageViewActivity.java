/*
 * Has no view of its own. onCreate hands over at once to a picker for any image type.
 * onActivityResult reads the chosen content fully into memory, stores it in the default
 * preferences and finishes, whatever the outcome.
 */
package pearl.photo.patternlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photo background. Asks the gallery for a photo and saves its bytes as Base64 (Base64.DEFAULT, as
 * decodeBase64 reads them) in BACK_PHOTO with CHK_Back=0. A cancelled pick changes nothing.
 */
public class SingleTouchImageViewActivity extends Activity
{
	private static final int REQ_PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		// The request code lets onActivityResult tell this answer from any other.
		startActivityForResult(pick, REQ_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// All three must hold. Otherwise nothing is written and the screen just finishes below.
		if (requestCode == REQ_PICK_PHOTO && resultCode == RESULT_OK && data != null)
		{
			try
			{
				InputStream in = getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream photo = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// Copies up to 8192 bytes at a time until read returns -1 at the end of the
				// stream, so the whole photo is buffered before encoding.
				for (int n; (n = in.read(buf)) > 0;)
					photo.write(buf, 0, n);
				in.close();
				// Base64 turns the binary into a string that a preference can hold. Both keys go
				// in one commit, so the photo and the switch to it change together.
				PreferenceManager.getDefaultSharedPreferences(this).edit()
						.putString("BACK_PHOTO", Base64.encodeToString(photo.toByteArray(), Base64.DEFAULT))
						.putInt("CHK_Back", 0).commit();
			}
			catch (IOException e)
			{
			}
		}
		// Reached on every path, including a failed read caught above, so this screen never stays
		// open.
		finish();
	}
}
