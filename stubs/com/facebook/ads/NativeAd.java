/* Ad SDK stand-in: shows no ad and reaches no network. */
package com.facebook.ads;

/**
 * Empty apart from the flag, unlike the SDK's NativeAd, which loads and holds an ad.
 */
public class NativeAd
{
	public enum MediaCacheFlag
	{
		ALL
	}
}
