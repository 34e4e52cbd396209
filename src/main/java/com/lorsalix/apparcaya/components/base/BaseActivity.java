/*
 * Base activity shared by the app's screens: it fills the static settings on RestClient (app
 * version, user agent, device identifiers, UID and seed from private preferences, cached config
 * rows from the database), asks for permissions on Home and keeps the device location in the
 * application object. Each location fix recomputes POI distances and is announced with
 * BROADCAS_UPDATELOCATION. On resume it compares the last loading timestamp with
 * RestClient.apps_timer_k3 (one day by default) and, when the data is stale or was never loaded,
 * starts a repeating runnable. That runnable launches two AsyncTasks that replace the service and
 * route tables and broadcast completion. Splash skips the settings, config and loading steps, and
 * its messaging token is synced through a separate upload task.
 */
package com.lorsalix.apparcaya.components.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.register.Splash;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.Config;
import com.lorsalix.apparcaya.data.model.Dependencie;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.PoiRoute;
import com.lorsalix.apparcaya.data.model.Route;
import com.lorsalix.apparcaya.data.model.Servicio;
import com.lorsalix.apparcaya.data.model.ServicioMDP;
import com.lorsalix.apparcaya.data.model.ServicioPoi;
import com.lorsalix.apparcaya.data.model.WSMDPServiciosPois;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.dialogs.AlarmPermissionDialog;
import com.lorsalix.apparcaya.utils.FontsOverride;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.ILocation;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One onLocationChanged(Location) serves both the platform and the Play services listener
 * interfaces, since they declare the same signature.
 */
public class BaseActivity extends FragmentActivity implements LocationListener, com.google.android.gms.location.LocationListener, ILocation, AlarmPermissionDialog.OnDialogInterface {

    /**
     * Action broadcast after a new location is stored and POI distances have been recomputed, both
     * from onResume and from onLocationChanged.
     */
    public static final String BROADCAS_UPDATELOCATION = "BROADCAS_UPDATELOCATION";

    /**
     * Request code for the combined location and notification request; onRequestPermissionsResult
     * only acts on this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 2;
    private static final int MY_PERMISSIONS_REQUEST_ALARM = 3;
    /**
     * Application context, overwritten by each onCreate and returned by getAppContext; it stays
     * null until the first activity is created in the process.
     */
    private static Context context;
    private LocationManager locationManager;
    private String provider;
    /**
     * Holds the most recently created activity itself, not the application, and is returned by
     * getContext.
     */
    private static Context mApplicationContext;
    /**
     * Created with the activity on the main thread, so listservicesrun and the tasks it starts are
     * posted to the main looper.
     */
    private Handler mHandler = new Handler();
    private FirebaseAnalytics mFirebaseAnalytics;
    private AppEventsLogger mMetalogger;

    /**
     * Set in onCreate and cleared in onDestroy; the AsyncTask callbacks check it so results that
     * arrive after the screen is destroyed are dropped.
     */
    private boolean activityRunning;
    /**
     * Tracks whether this screen is between onResume and onPause.
     */
    private boolean activityResumed;


    /**
     * Content view of the screen, looked up again on each onResume.
     */
    ViewGroup root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RestClient.isApkRunning = true;


        activityRunning = true;
        mApplicationContext = this;
        context = getApplicationContext();

        // iniciar runs first because cargarGetConfig passes the UID that iniciar loads from
        // preferences to Firebase Analytics.
        iniciar();
        cargarGetConfig();
        // Assigned before permissions are requested, because the permission result callback uses
        // it to start location updates.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        checkPermissions();

        Criteria criteria = new Criteria();
        // With empty criteria and enabledOnly true this returns null when no provider is enabled,
        // and GPS is then used as the fallback.
        provider = locationManager.getBestProvider(criteria, true);
        if (provider ==  null)
            provider = LocationManager.GPS_PROVIDER;
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/Montserrat-Medium.ttf");
        FontsOverride.setDefaultFont(this, "DEFAULT_BOLD", "fonts/Montserrat-SemiBold.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/Montserrat-MediumItalic.ttf");

        // The token arrives asynchronously; the listener runs later on the main thread and only
        // after a successful fetch.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("LOLA", "Fetching FCM registration token failed");
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        String last_token = ApplicationPreferences.getInstance().getFirebaseToken();
                        // The token is sent to the server only when it differs from the stored
                        // one and the installation has its UID (the server keeps it per UID). It
                        // is stored before the upload, and cleared again when the upload fails.
                        if (!last_token.equalsIgnoreCase(token) && RestClient.UID != null) {
                            ApplicationPreferences.getInstance().saveFirebaseToken(token);
                            new MiTareaUpdateFirebaseToken(token).execute();
                        }
                    }
                });
    }

    /**
     * Only Home asks for permissions. Notifications are requested only above API 32 (S_V2), so
     * from API 33 on, and both go in one request under the location request code.
     */
    private void checkPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        if (this instanceof Home && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (this instanceof Home && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            missingPermissions.add(Manifest.permission.POST_NOTIFICATIONS);

        if (!missingPermissions.isEmpty()) {
            // When nothing is missing no dialog is shown and onRequestPermissionsResult is not
            // reached from here.
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }


    /**
     * Callback of AlarmPermissionDialog; it opens the system screen where the user can allow exact
     * alarms for this package.
     */
    @Override
    public void onClickActivate() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        Uri uri = Uri.parse("package:" + this.getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The current permission state is checked rather than grantResults, so updates start when
        // location is granted even if the notification permission in the same request was denied.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Request location updates
                if (locationManager != null) {
                    // Updates are asked for at most every 1000 ms and after at least 10 m of
                    // movement, on the provider picked in onCreate.
                    locationManager.requestLocationUpdates(provider, 1000L, 10.0F, this);
                } else {
                    // Handle the case where locationManager is null
                    Log.e("BaseActivity", "LocationManager is null");
                }
            }
        }
    }

    public static Context getAppContext() {
        return BaseActivity.context;
    }

    /**
     * Created lazily on first use and then reused for the life of the activity.
     */
    public FirebaseAnalytics getFirebaseAnalytics() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return  mFirebaseAnalytics;
    }

    /**
     * Same lazy pattern as getFirebaseAnalytics, for the Meta app events logger.
     */
    public AppEventsLogger getMetaLogger() {
        if (mMetalogger == null) {
            mMetalogger = AppEventsLogger.newLogger(this);
        }
        return  mMetalogger;
    }

    public static Context getContext() {
        return mApplicationContext;
    }

    /**
     * Each RestClient setting still null is read from the Config table by its key and stored. A
     * missing row gives a null Config, the NullPointerException is caught and the setting stays
     * null, so the next activity that is created tries again. Splash is skipped entirely.
     */
    private void cargarGetConfig() {
        if (!(this instanceof Splash)) {
            // get url poi default
            if (RestClient.url_poi_default == null) {
                try {
                    Config config = getHelper().getConfigDao().queryForId("url_poi_default");
                    RestClient.url_poi_default = config.getValor();
                } catch (SQLException | NullPointerException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // get onstreet_categories default
            if (RestClient.onstreet_categories == null) {
                try {
                    Config config = getHelper().getConfigDao().queryForId("onstreet_categories");
                    RestClient.onstreet_categories = config.getValor();
                } catch (SQLException | NullPointerException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // get offstreet_categories default
            if (RestClient.offstreet_categories == null) {
                try {
                    Config config = getHelper().getConfigDao().queryForId("offstreet_categories");
                    RestClient.offstreet_categories = config.getValor();
                } catch (SQLException | NullPointerException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // get booking_categories default
            if (RestClient.booking_categories == null) {
                try {
                    Config config = getHelper().getConfigDao().queryForId("booking_categories");
                    RestClient.booking_categories = config.getValor();
                } catch (SQLException | NullPointerException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // get complaint_categories
            if (RestClient.complaint_categories == null) {
                try {
                    Config config = getHelper().getConfigDao().queryForId("complaint_categories");
                    RestClient.complaint_categories = config.getValor();
                } catch (SQLException | NullPointerException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // get url_legal_terms
            if (RestClient.url_legal_terms == null) {
                try {
                    Config config = getHelper().getConfigDao().queryForId("url_legal_terms");
                    RestClient.url_legal_terms = config.getValor();
                } catch (SQLException | NullPointerException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // get registration_number_regex
            if (RestClient.registration_number_regex == null) {
                try {
                    Config config = getHelper().getConfigDao().queryForId("registration_number_regex");
                    RestClient.registration_number_regex = config.getValor();
                } catch (SQLException | NullPointerException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // get notice_polygon_distance
            if (RestClient.notice_polygon_distance == null) {
                try {
                    Config config = getHelper().getConfigDao().queryForId("notice_polygon_distance");
                    // Unlike the other keys this one is stored as a number, parsed from the text
                    // value.
                    RestClient.notice_polygon_distance = Float.parseFloat(config.getValor());
                } catch (SQLException | NullPointerException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // get customer_support_info
            if (RestClient.customer_support_info == null) {
                try {
                    Config config = getHelper().getConfigDao().queryForId("customer_support_info");
                    RestClient.customer_support_info = config.getValor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Links the analytics session to the installation UID when one is already known.
            if (RestClient.UID != null)
                getFirebaseAnalytics().setUserId(RestClient.UID);
        }
    }

    private void iniciar() {

        // desactivar keep alive
        System.setProperty("http.keepAlive", "false");

        // version
        if (!(this instanceof Splash)) {

            // Set once per process: logging is on only when the installed build has the debuggable
            // flag.
            if(Funciones.MOSTRARLOG == null)
                Funciones.MOSTRARLOG = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

            if (RestClient.VERSION == null) {
                try {
                    String version ="";
                    version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    // An empty version name is not stored, so the lookup is retried on the next
                    // activity.
                    if (version.length() >0) {
                        RestClient.VERSION = version;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // UA
            if (RestClient.ua == null) {
                // http.agent is the runtime's default HTTP user agent string.
                RestClient.ua = System.getProperty("http.agent");
            }

            // device id
            RestClient.vendorID = Settings.Secure.getString(BaseActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (RestClient.vendorID == null || RestClient.vendorID.equalsIgnoreCase("")) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    if(android.os.Build.VERSION.SDK_INT>=26) {
                        if(tm!=null && tm.getImei() != null)
                            RestClient.deviceID = tm.getImei();
                        if(tm!=null && tm.getSubscriberId() != null)
                            RestClient.suscriberID = tm.getSubscriberId();

                    } else {
                        if(tm!=null && tm.getDeviceId() != null)
                            RestClient.deviceID = tm.getDeviceId();
                        else if(tm!=null && tm.getSubscriberId() != null)
                            RestClient.suscriberID = tm.getSubscriberId();
                    }
                }
            }
            Log.e("LorsaLix", "VendorId: " + RestClient.vendorID);
            Log.e("LorsaLix", "DeviceId: " + RestClient.deviceID);
            Log.e("LorsaLix", "SubscriberId: " + RestClient.suscriberID);
            // After this point deviceID and suscriberID are never null, only empty when
            // unavailable.
            if (RestClient.deviceID == null)
                RestClient.deviceID = "";
            if (RestClient.suscriberID == null)
                RestClient.suscriberID = "";

            // UID
            if (RestClient.UID == null || RestClient.SEED == null) {
                SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                String uid = prefs.getString("uid", null);
                String seed = prefs.getString("seed", null);

                if (uid  != null)
                    RestClient.UID = uid;
                if (seed != null)
                    RestClient.SEED = seed;
            }
        }
    }

    /**
     * Requires the application class to be BaseApplication; the database helper is owned by the
     * application and shared by all screens.
     */
    public DatabaseHelper getHelper() {
        return ((BaseApplication) getApplication())
                .getHelper();
    }

    public void reset() {
        ((BaseApplication) getApplication())
                .resetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        activityRunning = false;
        // Stops the reload loop. Tasks that are already running are not cancelled, so their
        // onPostExecute relies on activityRunning being false.
        mHandler.removeCallbacks(listservicesrun);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the application object count paused screens alongside activityResumed in onResume.
        BaseApplication.activityPaused();
        this.activityResumed = false;

        // Location updates are requested again from onRequestPermissionsResult and, on Home,
        // from onResume.
        locationManager.removeUpdates(this);
    }



    /**
     * Returns null when neither location permission is granted. Otherwise it asks every enabled
     * provider for its last fix and keeps the one with the smallest accuracy radius, for example
     * GPS at 12 m over network at 40 m; with no cached fix at all it returns null.
     */
    private Location getLastKnownLocation() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    @Override
    protected void onResume() {
        super.onResume();

        BaseApplication.activityResumed();
        this.activityResumed = true;

        // Looked up here rather than in onCreate, once subclasses have set their content view.
        root = this.findViewById(android.R.id.content);

        // Only Home starts live location updates; other screens only use the last known fix below.
        if (this instanceof Home
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager.requestLocationUpdates(provider, 1000L, 10.0F, this);
        }


        // Runs on every subclass, so each resumed screen refreshes the shared location and POI
        // distances from the cached fixes.
        Location lastKnownLocation = getLastKnownLocation();
        if (lastKnownLocation != null) {
            setLocation(lastKnownLocation);
            try {
                // Recomputes the stored distance of each POI against the location just saved in
                // the application.
                Poi.setDistancia(getHelper().getPoiDao(), getLocation());
            } catch (SQLException | IllegalStateException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.setAction(BROADCAS_UPDATELOCATION);
            BaseActivity.this.sendBroadcast(intent);
        }

        // Current time in milliseconds, compared against the last loading timestamp plus the
        // refresh interval.
        long loadTimeDiff = System.currentTimeMillis();
        // Default refresh interval of 24 hours in milliseconds, replaced by apps_timer_k3 when the
        // server has sent it.
        long lastLoadingSetup = 86400000;
        if(RestClient.apps_timer_k3!=null){
            lastLoadingSetup = (long)RestClient.apps_timer_k3; // MILISEGUNDOS!!!
        }
        long lastLoading = ApplicationPreferences.getInstance().getLastLoadingTimeStamp();
        // Example: last load at 1,000,000 ms with the default 86,400,000 ms interval gives
        // 87,400,000; at 90,000,000 ms the data is stale and both flags are cleared.
        boolean needsRefresh = lastLoading + lastLoadingSetup < loadTimeDiff;
        if (needsRefresh) {
            Log.e("DEV4", "onResume BaseActivity - REFRESHING");
            RestClient.listservicesRealizado = false;
            RestClient.listRoutesRealizado = false;
        }

        // LOADING servicios
        if(!(this instanceof Splash)) {
            // The timestamp is saved before loading starts, so the next staleness check measures
            // from this attempt whether or not it succeeds.
            if(!RestClient.listservicesRealizado || !RestClient.listRoutesRealizado) {
                ApplicationPreferences.getInstance().saveLastLoadingTimeStamp(System.currentTimeMillis());
                // A zero delay still goes through the message queue, so the runnable starts after
                // onResume returns.
                mHandler.postDelayed(listservicesrun, 0);
            }
        }
        Log.e("", "");
    }

    @Override
    public void onLocationChanged(Location location) {
        setLocation(location);
        try {
            Poi.setDistancia(getHelper().getPoiDao(), getLocation());
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction(BROADCAS_UPDATELOCATION);
        BaseActivity.this.sendBroadcast(intent);
    }


    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public Location getLocation() {
        return ((BaseApplication) getApplication()).getLocation();
    }

    @Override
    public void setLocation(Location location) {
        ((BaseApplication) getApplication()).setLocation(location);
    }


    public boolean isActivityRunning() {
        return activityRunning;
    }

    public void setActivityRunning(boolean activityRunning) {
        this.activityRunning = activityRunning;
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }


    // Reads the theme resource id through reflection; returns 0 when it can't be read
    public int getThemeResource()
    {
        int themeRes = 0;
        Resources.Theme theme = getTheme();
        try
        {
            Field f;
            // From API 24 (N) the resource id lives in an inner theme implementation object, so
            // two reflective reads are needed; earlier versions keep it on the theme itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                f = theme.getClass().getDeclaredField("mThemeImpl");
                if (!f.isAccessible()) f.setAccessible(true);
                Object impl = f.get(theme);
                f = impl.getClass().getDeclaredField("mThemeResId");
                if (!f.isAccessible()) f.setAccessible(true);
                themeRes = f.getInt(impl);
            }
            else
            {
                f = theme.getClass().getDeclaredField("mThemeResId");
                if (!f.isAccessible()) f.setAccessible(true);
                themeRes = f.getInt(theme);
            }
        }
        catch (Exception ignore)
        {
        }
        return themeRes;
    }

    @Override
    public void finish()
    {
        super.finish();
        // Screens using the transparent theme close with no exit animation; the override has to
        // follow super.finish to take effect.
        if (getThemeResource() == R.style.Theme_Transparent)
            overridePendingTransition(0, 0);
    }

    /**
     * Downloads routes off the main thread. On error code 0 it replaces the Route and PoiRoute
     * tables; on any other code nothing changes, listRoutesRealizado stays false and the next
     * onResume loads again.
     */
    private class MiTareaListRoutes extends AsyncTask<String, Float, ResultWs> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            return RestClient.ListRoutes(BaseActivity.this);
        }

        @Override
        protected void onPostExecute(final ResultWs resultado) {
            if (isActivityRunning()) {
                if (resultado.getErrorCode() == 0) {
                    try {
                        // All deletes and inserts run inside one ORMLite callBatchTasks call on
                        // the Route DAO.
                        getHelper().getRouteDao().callBatchTasks(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                // Borrado y carga RUTAS
                                getHelper().getRouteDao().delete(getHelper().getRouteDao().queryForAll());
                                getHelper().getPoiRouteDao().delete(getHelper().getPoiRouteDao().queryForAll());

                                // Each route is created before its PoiRoute rows, which are taken
                                // from the route's own list.
                                for (Route route : ((Collection<Route>)resultado.getResultado())) {
                                    getHelper().getRouteDao().create(route);
                                    for (PoiRoute pr: route.getPois()) {
                                        getHelper().getPoiRouteDao().create(pr);
                                    }
                                }
                                return null;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Set and broadcast even when the batch threw, since the catch above only
                    // prints the stack trace.
                    RestClient.listRoutesRealizado = true;
                    Intent intent = new Intent();
                    // Same action as the services task, so a listener receives it once per
                    // finished task.
                    intent.setAction("BROADCAS_LISTSERVICESFINALIZADO");
                    BaseActivity.this.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Downloads services, service POIs and MDP services off the main thread. On a non-zero error
     * code the tables are kept, the load is marked done and the finish broadcast still goes out,
     * so no retry happens until the refresh interval passes.
     */
    private class MiTareaListServices extends AsyncTask<String, Float, ResultWs> {
        @Override
        protected void onPreExecute() {
            Log.e("ddd", "");
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            return RestClient.ListServices(BaseActivity.this, null);
        }

        @Override
        protected void onPostExecute(final ResultWs resultado) {
            if (isActivityRunning()) {
                if (resultado.getErrorCode() != 0) {
                    RestClient.listservicesRealizado = true;
                    Intent intent = new Intent();
                    intent.setAction("BROADCAS_LISTSERVICESFINALIZADO");
                    BaseActivity.this.sendBroadcast(intent);
                } else {
                    try {
                        // Three separate batches follow; they all sit in one try block, so if one
                        // throws the later ones do not run and their tables keep the old rows.
                        getHelper().getServicioDao().callBatchTasks(() -> {
                            // Borrado y carga SERVICIO
                            getHelper().getServicioDao().delete(getHelper().getServicioDao().queryForAll());

                            for (Servicio servicio : ((WSMDPServiciosPois) resultado.getResultado()).getListaServicio()) {
                                getHelper().getServicioDao().create(servicio);
                                // Reloads the row just inserted back into the same object.
                                getHelper().getServicioDao().refresh(servicio);
                            }
                            return null;
                        });

                        getHelper().getServicioPoiDao().callBatchTasks(() -> {
                            // Borrado y carga SERVICIO POI
                            getHelper().getServicioPoiDao().delete(getHelper().getServicioPoiDao().queryForAll());

                            for (ServicioPoi servicioPoi : ((WSMDPServiciosPois) resultado.getResultado()).getListaSP()) {
                                getHelper().getServicioPoiDao().create(servicioPoi);
                                for (Dependencie dependencie : servicioPoi.getDependencies())
                                    getHelper().getDependencieDao().createOrUpdate(dependencie);
                            }
                            return null;
                        });


                        getHelper().getServicioMDPDao().callBatchTasks(() -> {
                            // Borrado y carga SERVICIO MDP
                            getHelper().getServicioMDPDao().delete(getHelper().getServicioMDPDao().queryForAll());

                            for (ServicioMDP servicioMDP : ((WSMDPServiciosPois) resultado.getResultado()).getListaSMDP()) {
                                getHelper().getServicioMDPDao().create(servicioMDP);
                            }
                            return null;
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RestClient.listservicesRealizado = true;
                    Intent intent = new Intent();
                    intent.setAction("BROADCAS_LISTSERVICESFINALIZADO");
                    BaseActivity.this.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Self-rescheduling loader. It first removes pending copies so only one is queued, then runs
     * only while the app is in the foreground; otherwise it does not repost itself and the loop
     * stays stopped until the next onResume starts it.
     */
    private Runnable listservicesrun = new Runnable() {
        public void run() {
            mHandler.removeCallbacks(listservicesrun);

            if (Funciones.isAppOnForeground(BaseActivity.this)) {
                if (listservicesTask != null) {
                    // A task from the previous round is cancelled before a new one starts;
                    // AsyncTask does not call onPostExecute on a cancelled task.
                    listservicesTask.cancel(true);
                }
                listservicesTask = new MiTareaListServices();
                listservicesTask.execute();

                if (listRoutesTask != null) {
                    listRoutesTask.cancel(true);
                }
                listRoutesTask = new MiTareaListRoutes();
                listRoutesTask.execute();

                // The next round uses apps_timer_k3 only when it exceeds 10 s; for example 5,000
                // ms or no value falls back to 900,000 ms, which is 15 minutes.
                if (RestClient.apps_timer_k3 != null && RestClient.apps_timer_k3 > 10000) {
                    mHandler.postDelayed(listservicesrun, RestClient.apps_timer_k3);
                } else {
                    mHandler.postDelayed(listservicesrun, 900000);
                }
            }
        }
    };
    /**
     * Held so the next round of listservicesrun can cancel the task it started before.
     */
    private MiTareaListServices listservicesTask;
    private MiTareaListRoutes listRoutesTask;

    /**
     * Uploads the messaging token for the current UID. An empty token skips the request and
     * returns null, which onPostExecute treats like a failed upload.
     */
    private class MiTareaUpdateFirebaseToken extends AsyncTask<String, Float, ResultWs> {
        String token;

        MiTareaUpdateFirebaseToken(String t) {
            token = t;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            if (!token.isEmpty())
                return RestClient.UpdateUIToken(BaseActivity.this, token);
            return null;
        }

        @Override
        protected void onPostExecute(final ResultWs resultado) {
            Log.e("DEV", "MiTareaUpdateFirebaseToken");
            // A token the server did not take is not kept, so the next screen sends it again.
            if (resultado == null || resultado.getErrorCode() != 0)
                ApplicationPreferences.getInstance().saveFirebaseToken("");
        }
    }
}
