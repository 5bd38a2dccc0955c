// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (Play services are served by no
// registry here): SMART_BANNER only, as wide as the display and 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize()
	{
	}

	public int getWidthInPixels(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeightInPixels(Context context)
	{
		// Always 50 dp here; Google's smart banner height varies with the screen.
		return Math.round(50 * context.getResources().getDisplayMetrics().density);
	}
}
