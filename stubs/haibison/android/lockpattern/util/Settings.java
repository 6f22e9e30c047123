/*
 * Stand-in for the lock pattern library's settings (not served by any registry here): only the
 * captcha length that MainActivity sets.
 */
package haibison.android.lockpattern.util;

import android.content.Context;

public class Settings
{
	public static class Display
	{
		private static final String PREFS = "haibison.android.lockpattern";

		public static void setCaptchaWiredDots(Context context, int count)
		{
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putInt("captcha_wired_dots", count).commit();
		}

		public static int getCaptchaWiredDots(Context context)
		{
			return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
					.getInt("captcha_wired_dots", 4);
		}
	}
}
