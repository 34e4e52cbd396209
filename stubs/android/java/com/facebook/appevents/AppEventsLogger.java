/*
 * Stand-in for com.facebook.appevents.AppEventsLogger (Meta app events).
 * Why: the real logger sends its events to Meta's servers, and there is no network here but
 * 127.0.0.1; app events are not rebuilt. This one writes each event to the log.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.d(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, "event " + eventName + " params=" + parameters);
    }
}
