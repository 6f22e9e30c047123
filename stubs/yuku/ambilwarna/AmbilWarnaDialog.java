/*
 * Stand-in for the colour picker library (not served by any registry here). A dialog with a hue
 * slider and a swatch that starts on the initial colour; OK hands the chosen colour to onOk,
 * Cancel calls onCancel.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog
{
	public interface OnAmbilWarnaListener
	{
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	final AlertDialog dialog;
	int color;

	public AmbilWarnaDialog(Context context, int initialColor, final OnAmbilWarnaListener listener)
	{
		color = initialColor;
		final float[] hsv = new float[3];
		Color.colorToHSV(initialColor, hsv);
		final View swatch = new View(context);
		swatch.setBackgroundColor(initialColor);
		swatch.setMinimumHeight(96);
		SeekBar hue = new SeekBar(context);
		hue.setMax(359);
		hue.setProgress((int) hsv[0]);
		hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only the hue changes, keeping the starting colour's saturation and value; the
				// library also offers a saturation-value square.
				hsv[0] = progress;
				color = Color.HSVToColor(hsv);
				swatch.setBackgroundColor(color);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(swatch);
		layout.addView(hue);
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface d, int which)
					{
						listener.onOk(AmbilWarnaDialog.this, color);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface d, int which)
					{
						// Closing with Back calls neither listener method here, while the library
						// reports that as onCancel as well.
						listener.onCancel(AmbilWarnaDialog.this);
					}
				}).create();
	}

	public void show()
	{
		dialog.show();
	}
}
