// Stand-in for Google Play Services' ConnectionResult: the result code type of a connection.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
