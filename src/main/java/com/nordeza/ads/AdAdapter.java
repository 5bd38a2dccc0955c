/*
 * Manages ad views for an Android libGDX application: banners are created as AdViews in a
 * FrameLayout, positioned in screen pixels and hidden until shown, while interstitials are created
 * up front and loaded by index. Banners and interstitials are addressed by their position in their
 * lists, in the order they were added, and out-of-range ids are ignored. Methods that touch views
 * post their work to the UI thread with runOnUiThread, so they can be called from the game thread.
 * onCreate must supply the FrameLayout before any banner is added.
 */
package com.nordeza.ads;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.nordeza.resolver.AdResolver;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AdAdapter implements AdResolver
{
	public enum AlignX
	{
		LEFT, RIGHT, CENTER
	}

	public enum AlignY
	{
		TOP, BOTTOM, CENTER
	}

	private final AndroidApplication _androidApplication;
	/**
	 * Every AdRequest built after an id is registered carries it.
	 */
	private final List<String> _testDeviceIds;
	private final List<Banner> _banners;
	private final List<Interstitial> _interstitials;
	private final List<RewardInterstitial> _rewardInterstitials;
    /**
     * Null until onCreate; addBanner adds views to it and throws before then.
     */
    private FrameLayout _frameLayout;
    
	public AdAdapter(AndroidApplication androidApplication)
	{
		_androidApplication = androidApplication;

		_testDeviceIds = new ArrayList();
		_banners = new ArrayList();
		_interstitials = new ArrayList();
		_rewardInterstitials = new ArrayList();
	}
	
    public void onCreate(FrameLayout frameLayout)
    {
        _frameLayout = frameLayout;
    }

	public void addTestDevice(String id)
	{
		_testDeviceIds.add(id);
	}

	public void addBanner(String adUnitId, AdSize adsize)
	{
		// Defaults to a top-centered banner.
		addBanner(adUnitId, adsize, AlignX.CENTER, AlignY.TOP);
	}
	
	public void addBanner(String adUnitId, AdSize adsize, AlignX alignX, AlignY alignY)
	{
		Banner banner = new Banner();

		AdView adView = createAdView(adUnitId, adsize, alignX, alignY);
		
		AdSize adSize = adView.getAdSize();
		
        int pixelWidth = adSize.getWidthInPixels(_androidApplication.getApplicationContext());
        int pixelHeight = adSize.getHeightInPixels(_androidApplication.getApplicationContext());
		
		banner._adView = adView;
		banner._adSize = adSize;
		banner._pixelWidth = pixelWidth;
		banner._pixelHeight = pixelHeight;
		
		// The new banner's id is its index here, size()-1 after the add, which later requests,
		// shows and hides use.
		_banners.add(banner);
		
		_frameLayout.addView(adView);

		// Every banner starts hidden, until showBanner.
		hideBanner(_banners.size() - 1);
	}

	public void addInterstitial(String adUnitId)
	{
		Interstitial interstitial = new Interstitial();
		
		// Only created and configured here; nothing is loaded until requestInterstital.
		InterstitialAd interstitialAd = new InterstitialAd(_androidApplication);
		interstitialAd.setAdUnitId(adUnitId);
		
		interstitial._interstitialAd = interstitialAd;

		_interstitials.add(interstitial);		
	}
	
    /**
     * The lifecycle hooks pass through to each banner's AdView; interstitials receive none.
     */
    public void onResume()
    {
        for(Banner banner : _banners)
        	banner._adView.resume();
    }
    
    public void onPause()
    {
        for(Banner banner : _banners)
        	banner._adView.pause();
    }
	
	public void onDestroy()
	{
        for(Banner banner : _banners)
    		banner._adView.destroy();
	}

    /**
     * Builds a banner AdView with a fixed size and unit id, wrapped to its content and placed
     * absolutely by alignAdView; the listener overrides are empty, so load results are not acted
     * on.
     */
    private AdView createAdView(String bannerId, AdSize bannerSize, AlignX alignX, AlignY alignY)
    {
		AdView adView = new AdView(_androidApplication);
		
		adView.setAdListener(new AdListener() {
        	
            @Override
            public void onAdLoaded() {
            }
        	
            @Override
            public void onAdClosed() {
            }
            
            @Override
            public void onAdLeftApplication() {
            }
            
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        
        // The size must be set before alignAdView, which reads it back to compute the banner's
        // pixel extent.
        adView.setAdSize(bannerSize);
        adView.setAdUnitId(bannerId);
		
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(params);
        adView.setBackgroundColor(Color.TRANSPARENT);
        
        alignAdView(adView, alignX, alignY);

        return adView;
    }
    
    /**
     * Positions the view in screen pixels from the display metrics. Centering uses integer halves:
     * a 1080-pixel screen and a 321-pixel banner give x = 540 - 160 = 380. RIGHT and BOTTOM put
     * the banner's far edge on the screen edge.
     */
    private void alignAdView(AdView adView, AlignX alignX, AlignY alignY)
    {
        DisplayMetrics display = _androidApplication.getResources().getDisplayMetrics();
        int screen_width = display.widthPixels;
        int screen_height = display.heightPixels;
        
        AdSize adSize = adView.getAdSize();
        
        int banner_width = adSize.getWidthInPixels(_androidApplication.getApplicationContext());
        int banner_height =  adSize.getHeightInPixels(_androidApplication.getApplicationContext());

        float x = 0;		
		if (alignX == AlignX.CENTER)
		    x = (screen_width / 2 - banner_width / 2);
		else if (alignX == AlignX.LEFT)
		    x = 0;
		else if (alignX == AlignX.RIGHT)
		    x = (screen_width - banner_width);
        	    
        float y = 0;
		if (alignY == AlignY.CENTER)
		    y = (screen_height / 2 - banner_height / 2);
		else if (alignY == AlignY.TOP)
		    y = 0;
		else if (alignY == AlignY.BOTTOM)
		    y = (screen_height - banner_height );

        adView.setX(x);
        adView.setY(y);
    }

	public void requestBanner(final int id)
	{
		if(id>=0&&id<_banners.size())
		{
			// The try only guards posting the Runnable; exceptions thrown inside run happen later
			// on the UI thread and are not caught here.
			try
			{
		       _androidApplication.runOnUiThread(new Runnable()
		       {
		           @Override
		           public void run()
		           {
					   Banner banner = _banners.get(id);
					   AdView adView = banner._adView;

					   // Each load gets a fresh request carrying the registered test devices.
					   AdRequest adRequest = createAdRequest();
					   adView.loadAd(adRequest);
		           }
		       });
			}
			catch(Exception e)
			{
				System.out.println("loadBanner:: Banner with id: "+id+" has not loaded");
			}
		}
	}
	
	public void requestInterstital(final int id)
	{
		if(id>=0&&id<_interstitials.size())
		{
			try
			{
		       _androidApplication.runOnUiThread(new Runnable()
		       {
		           @Override
		           public void run()
		           {
					   Interstitial interstitial = _interstitials.get(id);
					   InterstitialAd interstitialAd = interstitial._interstitialAd;

					   AdRequest adRequest = createAdRequest();
					   interstitialAd.loadAd(adRequest);
		           }
		       });
			}
			catch(Exception e)
			{
				System.out.println("loadInterstital:: Interstital with id: "+id+" has not loaded");
			}
		}
	}

	/**
	 * Adds every registered test device id to the builder, so requests from those devices get test
	 * ads.
	 */
	private AdRequest createAdRequest()
	{
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
	
		for(String testDeviceId:_testDeviceIds)
			adRequestBuilder.addTestDevice(testDeviceId);

		return adRequestBuilder.build();
	}

	@Override
	public void showInterstital(final int id, final boolean exit)
	{
		if(id>=0&&id<_interstitials.size())
		{
			try
			{
		       _androidApplication.runOnUiThread(new Runnable()
		       {
		           @Override
		           public void run()
		           {
		        	   Interstitial interstitial = _interstitials.get(id);
		        	   InterstitialAd interstitialAd = interstitial._interstitialAd;
		        	   // Shows only an ad that has finished loading; otherwise it just logs, and
		        	   // still exits when exit is true, so an unloaded ad does not block quitting.
		        	   if (interstitialAd.isLoaded())
		        	   {
		                   interstitialAd.show();
		                   // after closing either quit or preload the next interstitial
		                   interstitialAd.setAdListener(new AdListener() {
		                	      @Override
		                	      public void onAdClosed() {
		                	    	  if(exit)
		          	        			   Gdx.app.exit();
		                	    	  else
		                	    		  requestInterstital(id);
		                	      }
		                	    });
		        	   }
		              else
		              {
	  					System.out.println("showInterstital:: Interstital with id: "+id+" is not loaded");
	  					
	  					if(exit)
        					   Gdx.app.exit();
		              }
		           }
		       });
			}
			catch(Exception e)
			{
			}
		}
	}

	@Override
	public void showBanner(final int id)
	{
		if(id>=0&&id<_banners.size())
		{
			try
			{
		       _androidApplication.runOnUiThread(new Runnable()
		       {
		           @Override
		           public void run()
		           {
		        	   Banner banner = _banners.get(id);
		               // VISIBLE reverses the GONE set by hideBanner, which also frees the
		               // banner's layout space while hidden.
		               banner._adView.setVisibility(View.VISIBLE);
		           }
		       });
			}
			catch(Exception e)
			{
			}
		}
	}

	@Override
	public void hideBanner(final int id)
	{
		if(id>=0&&id<_banners.size())
		{
			try
			{
		       _androidApplication.runOnUiThread(new Runnable()
		       {
		           @Override
		           public void run()
		           {
		        	   Banner banner = _banners.get(id);
		        	   banner._adView.setVisibility(View.GONE);
		           }
		       });
			}
			catch(Exception e)
			{
			}
		}
	}

	@Override
	public int getBannerPixelWidth(int id)
	{
		// Returns 0 for an unknown id; the value is the pixel width cached when the banner was
		// added, not re-measured.
		int i = 0;

		if(id>=0&&id<_banners.size())
		{
			Banner banner = _banners.get(id);
			i = banner._pixelWidth;
		}

		return i;
	}

	@Override
	public int getBannerPixelHeight(int id)
	{
		// As with the width, 0 when the id is out of range.
		int i = 0;

		if(id>=0&&id<_banners.size())
		{
			Banner banner = _banners.get(id);
			i = banner._pixelHeight;
		}

		return i;
	}

	/**
	 * Per-banner record filled once in addBanner; the pixel sizes come from _adSize for the
	 * application context's density.
	 */
	public class Banner
	{
		public AdView _adView;
		public int _pixelWidth, _pixelHeight;
		public AdSize _adSize;
	}

	public class Interstitial
	{
		public InterstitialAd _interstitialAd;
	}

	public class RewardInterstitial
	{
		
	}
}
