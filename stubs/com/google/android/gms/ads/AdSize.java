/* Ad SDK stand-in: shows no ad and reaches no network. */
package com.google.android.gms.ads;

public class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize();
}
