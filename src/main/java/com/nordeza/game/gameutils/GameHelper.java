package com.nordeza.game.gameutils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the Play Games sign-in for an activity: builds the GoogleApiClient, connects it when the
 * player asks (or on start when connect-on-start is set, as it is once the player signed in, until
 * he signs out) and tells the listener how sign-in ended.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Result code of a Play Games screen (leaderboards, achievements) when the player signed out
	 * there.
	 */
	public static final int RESULT_RECONNECT_REQUIRED = 10001;

	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private Activity _activity;
	private GameHelperListener _listener;
	private GoogleApiClient _apiClient;
	/**
	 * True at first so the first start connects. Signing out clears it; a successful connection
	 * sets it again.
	 */
	private boolean _connectOnStart = true;
	/**
	 * Keeps connect() from starting a second attempt while one is pending. It is cleared on stop,
	 * success and failure.
	 */
	private boolean _connecting = false;

	/**
	 * @param clients - the Play services clients asked for; Games (1) is the only one there is
	 */
	public GameHelper(Activity activity, int clients)
	{
		_activity = activity;
	}

	public void setConnectOnStart(boolean connectOnStart)
	{
		_connectOnStart = connectOnStart;
	}

	/**
	 * Sets the listener; the client is built on the first call only, so a signed-in session
	 * survives a second setup.
	 */
	public void setup(GameHelperListener listener)
	{
		_listener = listener;
		if (_apiClient == null)
		{
			// setup() must run before onStart() or a sign-in, since connect() uses this client and
			// the callbacks use the listener.
			_apiClient = new GoogleApiClient.Builder(_activity, this, this).build();
		}
	}

	public void onStart(Activity activity)
	{
		_activity = activity;
		if (_connectOnStart)
		{
			connect();
		}
	}

	public void onStop()
	{
		_connecting = false;
		if (isSignedIn())
		{
			_apiClient.disconnect();
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		// Any other result, and the request code, are ignored here.
		if (responseCode == RESULT_RECONNECT_REQUIRED)
		{
			disconnect();
		}
	}

	public void beginUserInitiatedSignIn()
	{
		if (isSignedIn())
		{
			// Already connected: the listener hears success at once, with no new connection.
			_listener.onSignInSucceeded();
		}
		else
		{
			connect();
		}
	}

	private void connect()
	{
		if (!_connecting && !isSignedIn())
		{
			_connecting = true;
			_apiClient.connect();
		}
	}

	/**
	 * Signs out: the next start does not connect.
	 */
	public void disconnect()
	{
		// The flag is cleared before onStop(), so the next onStart() does not reconnect.
		_connectOnStart = false;
		onStop();
	}

	public boolean isSignedIn()
	{
		return _apiClient != null && _apiClient.isConnected();
	}

	public boolean isConnecting()
	{
		return _connecting;
	}

	public GoogleApiClient getApiClient()
	{
		return _apiClient;
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		_connecting = false;
		_connectOnStart = true;
		_listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		// A suspended connection is reconnected at once, unless an attempt is still pending.
		connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		_connecting = false;
		_listener.onSignInFailed();
	}
}
