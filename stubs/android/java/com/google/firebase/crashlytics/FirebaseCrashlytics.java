/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase crash reporting).
 * Why: the real SDK needs Google Play services and uploads its reports to Google's servers; the host
 * here (Robolectric, no network) has neither. This one keeps the custom keys and the user id and
 * writes each recorded exception, with them, to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new TreeMap<>();
    private String userId;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, int value) {
        customKeys.put(key, String.valueOf(value));
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal user=" + userId + " keys=" + customKeys, throwable);
    }
}
