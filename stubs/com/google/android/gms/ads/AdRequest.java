// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (Play services are served by
// no registry here): a request built by its Builder; the stand-in ads need nothing from it.
package com.google.android.gms.ads;

public class AdRequest
{
	private AdRequest()
	{
	}

	public static class Builder
	{
		/**
		 * The id is dropped here; Google's builder keeps it.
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
