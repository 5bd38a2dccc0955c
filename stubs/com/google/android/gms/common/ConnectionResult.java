// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (Play services
// are served by no registry here): only the type that OnConnectionFailedListener hands over; the
// stand-in client never fails, so nothing reads it.
package com.google.android.gms.common;

public class ConnectionResult
{
}
