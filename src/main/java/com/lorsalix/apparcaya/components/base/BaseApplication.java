/*
 * Serves as the process-wide Application: on start it registers an activity lifecycle tracker and
 * initializes Meta ads and the Facebook SDK, then holds shared in-memory state for the rest of the
 * app. Screens reach the database through a lazily fetched ORMLite helper and share the last known
 * Location through a getter and setter. Static helpers send analytics events to Firebase and Meta,
 * and report non-fatal errors to Crashlytics after setting custom keys. A static visibility flag
 * changes only when callers invoke activityResumed and activityPaused, while the inner tracker
 * counts started and created activities on its own.
 */
package com.lorsalix.apparcaya.components.base;

import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.facebook.AudienceNetworkInitializeHelper;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.ws.RestClient;

public class BaseApplication extends MultiDexApplication {

    /**
     * Cached ORMLite helper; null until the first getHelper call, and null again after resetData.
     */
    private DatabaseHelper databaseHelper = null;
    /**
     * Last location handed in through setLocation. It is kept only in memory and is null until
     * then.
     */
    private Location location;
    private static boolean activityVisible; // Variable that will check the current activity state

    @Override
    public void onCreate() {
        super.onCreate();

        // The tracker counts activity starts and creations for the whole process; it is registered
        // once, here, since onCreate runs once per process.
        registerActivityLifecycleCallbacks(new AppLifecycleTracker());

        AudienceNetworkInitializeHelper.initializeMetaAds(this);

        // --- INICIALIZACIÓN DE META FACEBOOK SDK ---
        FacebookSdk.sdkInitialize(this);
        // activateApp runs after sdkInitialize so the SDK is set up before it records the app
        // activation.
        AppEventsLogger.activateApp(this);

    }

    /**
     * Reads the static flag, which is false until activityResumed is first called. The tracker
     * below never changes it, so activities must call activityResumed and activityPaused
     * themselves.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Reuses the cached helper while it is open. When none is cached or the cached one was closed,
     * it asks OpenHelperManager for one bound to this application context.
     */
    public DatabaseHelper getHelper() {
        if (databaseHelper == null || !databaseHelper.isOpen())
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        return databaseHelper;
    }

    /**
     * Only drops the cached reference, so the next getHelper call fetches a helper from
     * OpenHelperManager again.
     */
    public void resetData() {
        databaseHelper = null;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Adds the deep-link campaign, medium and source from preferences to the bundle, and clears
     * each stored value right after copying it, so the attribution goes out with one event only.
     * For example, with a campaign stored and medium and source empty, the bundle gains only
     * CAMPAIGN and the stored campaign becomes empty, so the next call adds nothing. The bundle
     * must be non-null because it is written to and printed.
     */
    public static void logAnalyticsEventTicket(FirebaseAnalytics mFirebaseAnalytics, String eventName, Bundle bundle) {
        if (!ApplicationPreferences.getInstance().getDeepLinkCampaing().isEmpty()) {
            bundle.putString(FirebaseAnalytics.Param.CAMPAIGN, ApplicationPreferences.getInstance().getDeepLinkCampaing());
            ApplicationPreferences.getInstance().saveDeepLinkCampaing("");
        }
        if (!ApplicationPreferences.getInstance().getDeepLinkMedium().isEmpty()) {
            bundle.putString(FirebaseAnalytics.Param.MEDIUM, ApplicationPreferences.getInstance().getDeepLinkMedium());
            ApplicationPreferences.getInstance().saveDeepLinkMedium("");
        }
        if (!ApplicationPreferences.getInstance().getDeepLinkSource().isEmpty()) {
            bundle.putString(FirebaseAnalytics.Param.SOURCE, ApplicationPreferences.getInstance().getDeepLinkSource());
            ApplicationPreferences.getInstance().saveDeepLinkSource("");
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
        Log.d("DEBUG_ANALYTICS", "Bundle enviado a Firebase: " + bundle.toString());
    }

    /**
     * Plain variant that logs the bundle unchanged and leaves the stored deep-link values in
     * place.
     */
    public static void logAnalyticsEvent(FirebaseAnalytics mFirebaseAnalytics, String eventName, Bundle bundle) {
        mFirebaseAnalytics.logEvent(eventName, bundle);
        Log.d("DEBUG_ANALYTICS", "Bundle enviado a Firebase: " + bundle.toString());
    }

    // Method to log non-fatal crash to Crashlytics

    public static void logNonFatalCrash(String errorMessage, String uid, String serviceId, String plate, String poiId, String mdpId) {
        // Keys are set on the shared Crashlytics instance before recordException so this report
        // carries them, and they stay set for later reports until overwritten. This key is UID,
        // which is separate from the lower-case uid key used by the other reporters.
        FirebaseCrashlytics.getInstance().setCustomKey("UID", uid);
        FirebaseCrashlytics.getInstance().setCustomKey("serviceId", serviceId);
        FirebaseCrashlytics.getInstance().setCustomKey("plate", plate);
        FirebaseCrashlytics.getInstance().setCustomKey("poiId", poiId);
        FirebaseCrashlytics.getInstance().setCustomKey("mdpId", mdpId);

        // The exception carries only errorMessage, and its stack trace starts in this method
        // rather than at the caller's failure.
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(errorMessage));
    }

    /**
     * Reports a failed web-service call with request, response and connection details as custom
     * keys. connectErrorCode is stored through the int overload; every other value is stored as a
     * string.
     */
    public static void logNonFatalCrashReportNotZero(String errorMessage, String classWhenCall, String imei, String imsi,
                                                     String uid, String wsMethod, String httpMethod, String url,
                                                     String wsResponseErrorCode, String wsResponseErrorText,
                                                     String wsResponseSize, String wsResponseTime, String wsSession,
                                                     int connectErrorCode, String connectErrorText, String httpStatus) {

        FirebaseCrashlytics.getInstance().setCustomKey("classWhenCall", classWhenCall);
        FirebaseCrashlytics.getInstance().setCustomKey("IMEI", imei);
        FirebaseCrashlytics.getInstance().setCustomKey("IMSI", imsi);
        FirebaseCrashlytics.getInstance().setCustomKey("uid", uid);
        FirebaseCrashlytics.getInstance().setCustomKey("wsMethod", wsMethod);
        FirebaseCrashlytics.getInstance().setCustomKey("httpMethod", httpMethod);
        FirebaseCrashlytics.getInstance().setCustomKey("url", url);
        FirebaseCrashlytics.getInstance().setCustomKey("wsResponseErrorCode", wsResponseErrorCode);
        FirebaseCrashlytics.getInstance().setCustomKey("wsResponseErrorText", wsResponseErrorText);
        FirebaseCrashlytics.getInstance().setCustomKey("wsResponseSize", wsResponseSize);
        FirebaseCrashlytics.getInstance().setCustomKey("wsResponseTime", wsResponseTime);
        FirebaseCrashlytics.getInstance().setCustomKey("wsSession", wsSession);
        FirebaseCrashlytics.getInstance().setCustomKey("connectErrorCode", connectErrorCode);
        FirebaseCrashlytics.getInstance().setCustomKey("connectErrorText", connectErrorText);
        FirebaseCrashlytics.getInstance().setCustomKey("httpStatus", httpStatus);

        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(errorMessage));
    }

    /**
     * Sets the same caller, device and method keys as logNonFatalCrashReportNotZero plus seed and
     * params. Keys from an earlier report that this one does not set keep their old values.
     */
    public static void logNonFatalCrashReportEncoded(String errorMessage, String classWhenCall, String imei, String imsi,
                                                     String uid, String wsMethod, String seed, String params) {

        FirebaseCrashlytics.getInstance().setCustomKey("classWhenCall", classWhenCall);
        FirebaseCrashlytics.getInstance().setCustomKey("IMEI", imei);
        FirebaseCrashlytics.getInstance().setCustomKey("IMSI", imsi);
        FirebaseCrashlytics.getInstance().setCustomKey("uid", uid);
        FirebaseCrashlytics.getInstance().setCustomKey("wsMethod", wsMethod);
        FirebaseCrashlytics.getInstance().setCustomKey("seed", seed);
        FirebaseCrashlytics.getInstance().setCustomKey("params", params);

        FirebaseCrashlytics.getInstance().recordException(new RuntimeException(errorMessage));
    }

    /**
     * Tags later Crashlytics reports with this user id; the error-level log line only records that
     * the call happened.
     */
    public static void logUserID(String uniqueUserId) {
        Log.e("LorsaLixD","UID Sended");

        FirebaseCrashlytics.getInstance().setUserId(uniqueUserId);
    }

    // Registra un evento en Meta mediante AppEventsLogger (Métricas)
    public static void logMetaEvent(AppEventsLogger meta, String eventName, Bundle bundle) {
        // Passes the event straight to the given Meta logger, with no deep-link attribution added.
        meta.logEvent(eventName, bundle);
    }


    /**
     * numStarted counts activities that have started and not yet stopped, so a change from 0 to 1
     * marks the app coming to the foreground and a change from 1 to 0 marks it leaving.
     * numOfCreated counts activities that have been created and not yet destroyed. The resume and
     * pause callbacks do nothing.
     */
    private class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        private int numStarted = 0;
        private String TAG = "AppLifecycleTracker";
        private int numOfCreated = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Only a creation that happens while no activity exists logs the app start.
            if (numOfCreated == 0) {
                Funciones.log(TAG, "onActivityCreated: app started");
            }
            numOfCreated++;
            Funciones.log(TAG, "onActivityCreated: " + numOfCreated);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (numStarted == 0) {
                Funciones.log(TAG, "onActivityStarted: foreground");
            }

            numStarted++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Example: A starts (0 to 1, logs foreground), B starts (2), A stops (1), B stops (0,
            // logs background).
            numStarted--;
            if (numStarted == 0) {
                Funciones.log(TAG, "onActivityStarted: background");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            numOfCreated--;
            // A destroy that happens while no activity is started clears the shared RestClient
            // running flag; a destroy while another activity is still started leaves the flag set.
            if (numStarted == 0) {
                RestClient.isApkRunning = false;
            }
            Funciones.log(TAG, "onActivityDestroyed: " + numOfCreated);
        }
    }


}
