package com.nordeza;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.nordeza.resolver.AdResolver;
import com.nordeza.resolver.GameWorksResolver;
import com.nordeza.screens.GameScreen;
import com.nordeza.screens.LoadingScreen;
import com.nordeza.screens.SplashScreen;

/**
 * The game: the splash logo, the loading screen, then the game screen. Either resolver may be null
 * where the platform has no GameWorks or no ads.
 */
public class DojoGame extends Game
{
	private final GameWorksResolver _gameWorksResolver;
	private final AdResolver        _adResolver;

	public DojoGame(GameWorksResolver gameWorksResolver, AdResolver adResolver)
	{
		_gameWorksResolver = gameWorksResolver;
		_adResolver = adResolver;
	}

	@Override
	public void create()
	{
		SplashScreen splashScreen = new SplashScreen(Color.WHITE);
		splashScreen.setLoadingListener(new SplashScreen.ILoadingListener()
		{
			@Override
			public void OnFinished()
			{
				// A screen is disposed when it is hidden, so it is replaced after its frame.
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						showLoadingScreen();
					}
				});
			}
		});
		setScreen(splashScreen);
	}

	private void showLoadingScreen()
	{
		LoadingScreen loadingScreen = new LoadingScreen(Color.BLACK, Color.ORANGE, Color.DARK_GRAY);
		loadingScreen.setLoadingListener(new LoadingScreen.ILoadingListener()
		{
			@Override
			public void OnFinished()
			{
				// Deferred for the same reason as the splash screen above.
				Gdx.app.postRunnable(new Runnable()
				{
					@Override
					public void run()
					{
						showGameScreen();
					}
				});
			}
		});
		setScreen(loadingScreen);
	}

	private void showGameScreen()
	{
		// Without an ad resolver there is no banner, so the playfield gets no offset.
		int bannerPixelHeight = _adResolver != null ? _adResolver.getBannerPixelHeight(0) : 0;
		// The GameWorks resolver goes on as it is and may be null.
		GameScreen gameScreen = new GameScreen(_gameWorksResolver, bannerPixelHeight);
		gameScreen.addGameScreenListener(new GameScreen.IGameScreenListener()
		{
			@Override
			public void onDoInterstitial(int type)
			{
				// Interstitials are simply skipped without an ad resolver; the type is passed
				// through unchanged.
				if (_adResolver != null)
					_adResolver.showInterstital(type, false);
			}
		});
		setScreen(gameScreen);
	}
}
