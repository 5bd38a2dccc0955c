// Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (Play services are served
// by no registry here): loadAd makes it loaded; show() shows nothing, uses the ad up and reports
// onAdClosed on the next pass of the main looper, to the listener set by then.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	private AdListener _adListener;
	private boolean _loaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		_adListener = adListener;
	}

	public void loadAd(AdRequest adRequest)
	{
		// Loaded at once without onAdLoaded; Google's loads asynchronously and reports it.
		_loaded = true;
	}

	public boolean isLoaded()
	{
		return _loaded;
	}

	public void show()
	{
		_loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (_adListener != null)
					_adListener.onAdClosed();
			}
		});
	}
}
