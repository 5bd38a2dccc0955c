/*
 * Declares the calls the game makes to show and hide banners by id, show interstitials and query
 * banner pixel size.
 */
package com.nordeza.resolver;

public interface AdResolver {

	public void showBanner(int bannerId);
	public void hideBanner(int bannerId);
	public void showInterstital(int interstitalId, boolean exit);
	
	public int getBannerPixelWidth(int bannerId);
	public int getBannerPixelHeight(int bannerId);
}
