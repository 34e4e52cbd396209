/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics).
 * Why: the real SDK needs Google Play services and sends its events to Google's servers; the host here
 * (Robolectric, no network) has neither. This one keeps the user id and writes each event to the log.
 * Only the members the app calls are here.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "event " + name + " user=" + userId + " params=" + params);
    }

    public static class Event {
        public static final String LOGIN = "login";
        public static final String PURCHASE = "purchase";
        public static final String SCREEN_VIEW = "screen_view";
        public static final String SIGN_UP = "sign_up";

        protected Event() {
        }
    }

    public static class Param {
        public static final String CAMPAIGN = "campaign";
        public static final String CURRENCY = "currency";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String MEDIUM = "medium";
        public static final String SCREEN_NAME = "screen_name";
        public static final String SOURCE = "source";
        public static final String SUCCESS = "success";
        public static final String VALUE = "value";

        protected Param() {
        }
    }
}
