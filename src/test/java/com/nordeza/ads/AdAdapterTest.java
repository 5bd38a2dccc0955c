/*
 * Runs AdAdapter under Robolectric with a bare AndroidApplication and a FrameLayout that receives
 * the ad views. It checks that each banner keeps the size it was given and starts hidden until
 * shown. It also checks that closing one interstitial loads only that interstitial's next ad.
 */
package com.nordeza.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The adapter's own rules; the Android start's banner and interstitial are tested in AndroidLauncherTest. */
@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest
{
	/**
	 * Built again before each test by setUp, so no ads carry over between tests.
	 */
	private AndroidApplication activity;
	private FrameLayout layout;
	private AdAdapter adAdapter;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(AndroidApplication.class).create().get();
		layout = new FrameLayout(activity);
		adAdapter = new AdAdapter(activity);
		// onCreate gets the layout before any banner or interstitial is added.
		adAdapter.onCreate(layout);
	}

	@Test
	public void everyBannerStartsHiddenWithTheSizeAskedFor() throws Exception
	{
		// The stand-in serves SMART_BANNER only; a second instance stands for any other size.
		Constructor<AdSize> constructor = AdSize.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		// A private constructor called through reflection gives an AdSize object distinct from
		// SMART_BANNER; assertSame below compares identity, not value.
		AdSize otherSize = constructor.newInstance();

		adAdapter.addBanner("YOUR_BANNER_ID", AdSize.SMART_BANNER);
		adAdapter.showBanner(0);
		adAdapter.addBanner("YOUR_BANNER_ID_2", otherSize, AdAdapter.AlignX.CENTER, AdAdapter.AlignY.TOP);
		// Views are children in the order they were added, so index 1 is the second banner.
		AdView second = (AdView) layout.getChildAt(1);
		// The first banner was shown with showBanner(0); the second was never shown, so it must be
		// GONE.
		assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());
		assertEquals(View.GONE, second.getVisibility());
		assertSame(otherSize, second.getAdSize());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aClosedInterstitialLoadsItsOwnNextAd() throws Exception
	{
		adAdapter.addInterstitial("YOUR_INTERSTITIAL_ID");
		adAdapter.addInterstitial("YOUR_INTERSTITIAL_ID_2");
		adAdapter.requestInterstital(1);
		// The list is private and read through reflection, so renaming the field breaks this test.
		Field interstitials = AdAdapter.class.getDeclaredField("_interstitials");
		interstitials.setAccessible(true);
		List<AdAdapter.Interstitial> list = (List<AdAdapter.Interstitial>) interstitials.get(adAdapter);
		InterstitialAd first = list.get(0)._interstitialAd, second = list.get(1)._interstitialAd;

		// Idling the main looper runs the work posted by showing; afterwards only the second
		// interstitial is loaded, and the first, never requested, is not.
		adAdapter.showInterstital(1, false);
		shadowOf(getMainLooper()).idle();
		assertTrue(second.isLoaded());
		assertFalse(first.isLoaded());
	}
}
