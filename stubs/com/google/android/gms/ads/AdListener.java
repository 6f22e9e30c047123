/* Ad SDK stand-in: shows no ad and reaches no network. */
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdClosed()
	{
	}
}
