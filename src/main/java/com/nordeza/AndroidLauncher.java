package com.nordeza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdSize;
import com.nordeza.ads.AdAdapter;
import com.nordeza.game.GameAdapter;

/**
 * The Android start: the game view with a banner over it in one layout, GameWorks through the
 * GameAdapter and ads through the AdAdapter, both handed to the game and kept in step with the
 * activity's life cycle.
 */
public class AndroidLauncher extends AndroidApplication
{
	private static final String BANNER_ID = "YOUR_BANNER_ID";
	private static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_ID";

	private GameAdapter _gameAdapter;
	private AdAdapter _adAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		FrameLayout layout = new FrameLayout(this);

		// Both adapters exist before the game, which gets them as its resolvers.
		_gameAdapter = new GameAdapter(this);
		_gameAdapter.initialize();
		_adAdapter = new AdAdapter(this);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		layout.addView(initializeForView(new DojoGame(_gameAdapter, _adAdapter), config));

		// The banner is added after the game view, so it lies over it.
		_adAdapter.onCreate(layout);
		_adAdapter.addBanner(BANNER_ID, AdSize.SMART_BANNER);
		_adAdapter.addInterstitial(INTERSTITIAL_ID);
		// Ads are addressed by the index they were added in; 0 is the one banner and the one
		// interstitial added above, as in DojoGame.
		_adAdapter.requestBanner(0);
		_adAdapter.requestInterstital(0);
		_adAdapter.showBanner(0);

		// Everything is added to the layout before it becomes the content view.
		setContentView(layout);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		_gameAdapter.onStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		_gameAdapter.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		_gameAdapter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		_adAdapter.onResume();
	}

	@Override
	protected void onPause()
	{
		// Ads pause before the activity's own pause and resume after its resume, so they only run
		// while the activity is resumed.
		_adAdapter.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Ads are destroyed while the activity still exists, before its own teardown.
		_adAdapter.onDestroy();
		super.onDestroy();
	}
}
