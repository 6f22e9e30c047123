/* Ad SDK stand-in: shows no ad and reaches no network. */
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		/**
		 * Ignores the device id and returns the same builder; the SDK's builder records it so that
		 * device gets test ads.
		 */
		public Builder addTestDevice(String deviceId)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
