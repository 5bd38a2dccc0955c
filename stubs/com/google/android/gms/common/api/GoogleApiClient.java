// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (Play services
// are served by no registry here): connect() connects at once and reports onConnected to its
// callbacks; disconnect() disconnects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private final ConnectionCallbacks _connectionCallbacks;

		public Builder(Context context, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener)
		{
			_connectionCallbacks = connectionCallbacks;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(_connectionCallbacks);
		}
	}

	private final ConnectionCallbacks _connectionCallbacks;
	private boolean _connected;

	private GoogleApiClient(ConnectionCallbacks connectionCallbacks)
	{
		_connectionCallbacks = connectionCallbacks;
	}

	public void connect()
	{
		_connected = true;
		// This stub calls onConnected inside connect(), with a null hint; the Play services client
		// connects asynchronously and reports later.
		_connectionCallbacks.onConnected(null);
	}

	public void disconnect()
	{
		_connected = false;
	}

	public boolean isConnected()
	{
		return _connected;
	}
}
