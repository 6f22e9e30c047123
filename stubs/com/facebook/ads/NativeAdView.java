/* Ad SDK stand-in: shows no ad and reaches no network. */
package com.facebook.ads;

/**
 * Has only the Type enum, without the SDK's static render method.
 */
public class NativeAdView
{
	public enum Type
	{
		HEIGHT_300
	}
}
