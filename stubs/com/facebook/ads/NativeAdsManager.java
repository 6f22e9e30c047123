/* Ad SDK stand-in: shows no ad and reaches no network. loadAds reports onAdsLoaded at once. */
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager
{
	public interface Listener
	{
		void onAdsLoaded();

		void onAdError(AdError error);
	}

	private Listener listener;

	/**
	 * Ignores the placement id and count.
	 */
	public NativeAdsManager(Context context, String placementId, int count)
	{
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	public void loadAds()
	{
		// Calls back synchronously with nothing loaded, whereas the SDK's manager requests ads
		// over the network and reports later.
		listener.onAdsLoaded();
	}

	public void loadAds(NativeAd.MediaCacheFlag flag)
	{
		loadAds();
	}
}
