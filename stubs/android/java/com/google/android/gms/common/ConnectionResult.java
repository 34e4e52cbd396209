// Stand-in for Google Play services' ConnectionResult: the real library needs the Play services app
// on a device, which this host lacks. Only the constant the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
