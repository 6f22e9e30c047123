/*
 * Stand-in for the lock pattern library's screen (not served by any registry here). A 3x3 grid of
 * cells '1'..'9' that the user touches in order, and a Done button that ends the drawing.
 * Create returns the pattern in EXTRA_PATTERN; compare accepts EXTRA_PATTERN and fails with
 * RESULT_FAILED on the fifth wrong try; verify captcha asks to repeat a random pattern. Back
 * returns RESULT_CANCELED.
 */
package haibison.android.lockpattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Random;

import haibison.android.lockpattern.util.Settings;

public class LockPatternActivity extends Activity
{
	public static final String ACTION_CREATE_PATTERN = "haibison.android.lockpattern.CREATE_PATTERN";
	public static final String ACTION_COMPARE_PATTERN = "haibison.android.lockpattern.COMPARE_PATTERN";
	public static final String ACTION_VERIFY_CAPTCHA = "haibison.android.lockpattern.VERIFY_CAPTCHA";
	public static final String EXTRA_PATTERN = "haibison.android.lockpattern.PATTERN";
	public static final int RESULT_FAILED = RESULT_FIRST_USER + 1;
	static final int MAX_RETRIES = 5;

	TextView txtMessage;
	StringBuilder drawn = new StringBuilder();
	char[] expected;
	int retries;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String action = getIntent().getAction();
		txtMessage = new TextView(this);
		txtMessage.setTextSize(20);
		if (ACTION_COMPARE_PATTERN.equals(action))
		{
			expected = getIntent().getCharArrayExtra(EXTRA_PATTERN);
			txtMessage.setText("Draw your pattern");
		}
		else if (ACTION_VERIFY_CAPTCHA.equals(action))
		{
			expected = captcha(Settings.Display.getCaptchaWiredDots(this));
			// The captcha appears as a line of digits, while the library draws the pattern on the
			// grid for the user to copy.
			txtMessage.setText("Draw " + new String(expected));
		}
		else
			txtMessage.setText("Draw a new pattern");

		GridLayout grid = new GridLayout(this);
		grid.setColumnCount(3);
		for (char cell = '1'; cell <= '9'; cell++)
		{
			final char c = cell;
			Button btnCell = new Button(this);
			btnCell.setText(String.valueOf(c));
			btnCell.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Touching a cell again appends it again, so a cell can repeat; in the
					// library's grid a dot can be used only once per pattern.
					drawn.append(c);
				}
			});
			grid.addView(btnCell);
		}
		Button btnDone = new Button(this);
		btnDone.setText("Done");
		btnDone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				done();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(txtMessage);
		layout.addView(grid);
		layout.addView(btnDone);
		setContentView(layout);
	}

	/** Distinct cells in random order. */
	static char[] captcha(int count)
	{
		StringBuilder cells = new StringBuilder("123456789");
		char[] pattern = new char[count];
		Random random = new Random();
		for (int i = 0; i < pattern.length; i++)
		{
			int at = random.nextInt(cells.length());
			pattern[i] = cells.charAt(at);
			cells.deleteCharAt(at);
		}
		return pattern;
	}

	void done()
	{
		char[] pattern = drawn.toString().toCharArray();
		drawn.setLength(0);
		if (expected == null)
		{
			// A single cell drawn once is enough, while the library asks for at least four dots by
			// default and a second drawing to confirm.
			if (pattern.length == 0)
			{
				txtMessage.setText("Touch at least one cell");
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, pattern));
			finish();
		}
		else if (Arrays.equals(pattern, expected))
		{
			setResult(RESULT_OK);
			finish();
		}
		else if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction()) && ++retries >= MAX_RETRIES)
		{
			setResult(RESULT_FAILED);
			finish();
		}
		else
			txtMessage.setText("Wrong pattern, try again");
	}
}
