// Stand-in for Google Play services' GooglePlayServicesUtil: the real check needs the Play services
// app on a device. The stand-in map (com.google.android.gms.maps) is always there, so it reports SUCCESS.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
