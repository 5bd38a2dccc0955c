// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (Play services are served by no
// registry here): an empty Android View whose loadAd reports onAdLoaded to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	private AdListener _adListener;
	private AdSize _adSize;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdListener(AdListener adListener)
	{
		_adListener = adListener;
	}

	public void setAdSize(AdSize adSize)
	{
		_adSize = adSize;
	}

	public AdSize getAdSize()
	{
		return _adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void loadAd(AdRequest adRequest)
	{
		// Reported at once and never failing; Google's loads asynchronously.
		if (_adListener != null)
			_adListener.onAdLoaded();
	}

	public void resume()
	{
	}

	public void pause()
	{
	}

	public void destroy()
	{
	}
}
