/* Ad SDK stand-in: shows no ad and reaches no network. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdScrollView extends View
{
	public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type)
	{
		super(context);
		// Hides itself and ignores the manager and type, whereas the SDK's scroll view lays out
		// the manager's loaded ads.
		setVisibility(GONE);
	}
}
