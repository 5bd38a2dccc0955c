package com.nordeza.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nordeza.resolver.AdResolver;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest
{
	private AndroidApplication activity;
	private FrameLayout layout;
	private AdAdapter adAdapter;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(AndroidApplication.class).create().get();
		layout = new FrameLayout(activity);
		adAdapter = new AdAdapter(activity);
		adAdapter.onCreate(layout);
	}

	@Test
	public void bannerIsAddedHiddenAndShownAndHiddenThroughAdResolver()
	{
		adAdapter.addBanner("YOUR_BANNER_ID", AdSize.SMART_BANNER);
		adAdapter.requestBanner(0);
		AdResolver adResolver = adAdapter;

		View banner = layout.getChildAt(0);
		assertTrue(banner instanceof AdView);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(AdSize.SMART_BANNER.getHeightInPixels(activity), adResolver.getBannerPixelHeight(0));
		adResolver.showBanner(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		adResolver.hideBanner(0);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void interstitialIsShownAndTheNextLoadedAfterItCloses() throws Exception
	{
		adAdapter.addInterstitial("YOUR_INTERSTITIAL_ID");
		adAdapter.requestInterstital(0);
		Field interstitials = AdAdapter.class.getDeclaredField("_interstitials");
		interstitials.setAccessible(true);
		InterstitialAd interstitialAd = ((List<AdAdapter.Interstitial>) interstitials.get(adAdapter)).get(0)._interstitialAd;
		assertTrue(interstitialAd.isLoaded());

		adAdapter.showInterstital(0, false);
		assertFalse("shown, so used up", interstitialAd.isLoaded());
		shadowOf(getMainLooper()).idle();
		assertTrue("closed, so the next one is loaded", interstitialAd.isLoaded());
	}
}
