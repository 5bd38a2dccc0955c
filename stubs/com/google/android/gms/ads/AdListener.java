// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (Play services are served by
// no registry here): the callbacks AdAdapter overrides, each doing nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdClosed()
	{
	}

	public void onAdLeftApplication()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}
}
