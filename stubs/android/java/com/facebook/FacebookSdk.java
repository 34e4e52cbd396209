/*
 * Stand-in for com.facebook.FacebookSdk (Meta SDK core).
 * Why: the real SDK talks to Meta's servers for its settings and app events, and there is no network
 * here but 127.0.0.1; app events are not rebuilt. This one only keeps the application context.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        Log.d("FacebookSdk", "initialised (stand-in) for " + applicationContext.getPackageName());
    }
}
