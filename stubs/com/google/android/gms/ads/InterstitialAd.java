/*
 * Ad SDK stand-in: shows no ad and reaches no network. It counts as loaded after loadAd, and
 * show() closes at once through the listener's onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		listener = adListener;
	}

	public void loadAd(AdRequest request)
	{
		// Counts as loaded at once, whereas the SDK loads asynchronously and reports the result
		// through onAdLoaded.
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		loaded = false;
		listener.onAdClosed();
	}
}
