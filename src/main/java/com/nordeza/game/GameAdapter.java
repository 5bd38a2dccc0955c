/*
 * Connects the game's GameWorksResolver calls to Google Play Games services through a GameHelper.
 * initialize must run first to create and set up the helper; until then lifecycle forwarding,
 * sign-in and the Play Games calls do nothing and isSignedIn returns false. The activity forwards
 * start, stop and activity results, sign-in is started on the UI thread, and the helper's sign-in
 * callbacks maintain _connected, which gates every leaderboard and achievement call.
 */
package com.nordeza.game;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.nordeza.AndroidLauncher;
import com.nordeza.game.gameutils.GameHelper;
import com.nordeza.resolver.GameWorksResolver;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameAdapter implements GameWorksResolver, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, GameHelper.GameHelperListener
{
	private final AndroidApplication _androidApplication;
	private GameHelper _gameHelper = null;
	/**
	 * Set by the sign-in callbacks and cleared by logout; checked before any Play Games request.
	 */
	private boolean _connected = false;
	
	public GameAdapter(AndroidApplication androidApplication)
	{
		_androidApplication = androidApplication;
	}
	
	public void initialize() 
	{
		if (_gameHelper == null)
		{
			_gameHelper = new GameHelper(_androidApplication, 1);
	        // Turning off connect-on-start means no sign-in happens until login is called.
	        _gameHelper.setConnectOnStart(false);
		}
        // setup runs on every initialize call, even when the helper already exists.
        _gameHelper.setup(this);
	}
	
	/**
	 * Call all required life cycle methods by game 
	 * helper
	 * @param launcher - the caller
	 */
	public void onStart(AndroidLauncher launcher)
	{
		if (_gameHelper != null)
		{
			_gameHelper.onStart(launcher);
		}
	}
	
	public void onStop()
	{
		if (_gameHelper != null)
		{
			_gameHelper.onStop();
		}
	}
	
	public void onActivityResult(int request, int response, Intent data)
	{
		if (_gameHelper != null)
		{
			_gameHelper.onActivityResult(request, response, data);
		}
	}
	
	/**
     * Your code should start user initiated sign-in by calling this function when the user performs
     * an interaction that triggers signing in.
     */
	@Override
	public void login()
	{
		try
		{
			// Posted to the UI thread, so the catch only covers posting; exceptions inside run are
			// not caught here.
			_androidApplication.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					if (_gameHelper != null)
					{
						_gameHelper.beginUserInitiatedSignIn();
					}
				}
			});
		}
		catch (Exception ex)
		{
			System.out.println("login::Error: " + ex.getMessage());
		}
	}
	
	@Override
	public void logout()
	{
		try
		{
			_androidApplication.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					if (_gameHelper != null)
					{
						_gameHelper.disconnect();
						// Runs on the UI thread after logout returns, so _connected can still read
						// true for a moment.
						_connected = false;
					}
				}
			});
		}
		catch (Exception ex)
		{
			System.out.println("logout::Error: " + ex.getMessage());
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// we do nothing here
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// we do nothing here
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// we do nothing here
	}

	@Override
	public void onSignInFailed() 
	{
		// A failed sign-in blocks all leaderboard and achievement calls until a later success.
		_connected = false;
	}

	@Override
	public void onSignInSucceeded() 
	{
		_connected = true;
	}

	@Override
	public boolean isSignedIn() 
	{
		if (_gameHelper != null)
		{
			return _gameHelper.isSignedIn();
		}
		return false;
	}

	@Override
	public void triggerLeaderboard(String leaderboardId) 
	{
		// Needs a prior successful sign-in callback; if the helper then reports not signed in and
		// is not mid-connection, a new sign-in starts instead of showing the board.
		if (_connected && _gameHelper != null)
		{
			if (_gameHelper.isSignedIn())
			{
				_androidApplication.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
														   _gameHelper.getApiClient(),
														   leaderboardId), 100);
			}
			else if (!_gameHelper.isConnecting())
			{
				login();
			}
		}
	}

	@Override
	public void submitScoreToLeaderboard(String leaderboardId, int score) 
	{
		// Submissions made while not connected are dropped, not queued.
		if (_connected && _gameHelper != null)
		{
			Games.Leaderboards.submitScore(_gameHelper.getApiClient(), leaderboardId, score);
		}
	}

	@Override
	public void triggerAchievements() 
	{
		if (_connected && _gameHelper != null)
		{
			if (_gameHelper.isSignedIn())
			{
				_androidApplication.startActivityForResult(Games.Achievements.getAchievementsIntent(
														_gameHelper.getApiClient()), 101);
			}
			else if (!_gameHelper.isConnecting())
			{
				login();
			}
		}
	}

	@Override
	public void unlockAchievement(String achievementId) 
	{
		if (_connected && _gameHelper != null)
		{
			Games.Achievements.unlock(_gameHelper.getApiClient(), achievementId);
		}
	}

	@Override
	public void incrementAchievement(String achievementId, int incrementOffset) 
	{
		if (_connected && _gameHelper != null)
		{
			Games.Achievements.increment(_gameHelper.getApiClient(), achievementId, incrementOffset);
		}
	}
}
