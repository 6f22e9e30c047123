/*
 * Builds its screen in code, with no layout file. It is a vertical column of buttons, one for each
 * entry of THEMES, in that order. Each button is painted with its own drawable, so the button
 * itself is the preview.
 */
package pearl.photo.patternlock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Theme backgrounds. Tapping one saves CHK_Back=1 and CHK_THEME=its drawable id, which Settings
 * and MainActivity read.
 */
public class Backgrounds extends Activity
{
	/**
	 * Order matters here. Button i shows THEMES[i] and is labelled i + 1, and the tests tap the
	 * buttons by this index.
	 */
	static final int[] THEMES = { R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LinearLayout linThemes = new LinearLayout(this);
		linThemes.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < THEMES.length; i++)
		{
			// Copied to a final local so each click listener keeps its own drawable id, not the
			// loop index.
			final int theme = THEMES[i];
			Button btnTheme = new Button(this);
			btnTheme.setBackgroundResource(theme);
			btnTheme.setText("Use theme " + (i + 1));
			btnTheme.setTextColor(Color.WHITE);
			btnTheme.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					PreferenceManager.getDefaultSharedPreferences(Backgrounds.this).edit()
							.putInt("CHK_Back", 1).putInt("CHK_THEME", theme).commit();
					finish();
				}
			});
			// Height 0 with weight 1 splits the column evenly, so with three themes each button
			// takes a third of the screen.
			linThemes.addView(btnTheme, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(linThemes);
	}
}
