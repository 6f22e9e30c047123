/* Ad SDK stand-in: shows no ad and reaches no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	public AdView(Context context)
	{
		super(context);
		// Hidden from the start and never shows an ad, while the SDK's view displays the loaded
		// banner.
		setVisibility(GONE);
	}

	public void setAdSize(AdSize adSize)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest request)
	{
	}
}
