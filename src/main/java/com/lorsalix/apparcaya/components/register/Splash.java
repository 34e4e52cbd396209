/*
 * Startup screen that decides whether the app may start, prepares device identity and session
 * data, then hands off to the home screen. onCreate runs a country check, and a positive answer or
 * a failed check leads to iniciar. iniciar collects device identifiers, compares a hashed
 * fingerprint with the stored one, restores the UID and seed, and starts MiTarea. MiTarea obtains
 * a UID when needed, fetches configuration, stores it, then posts irHome. irHome launches Home
 * and, when asked, a password-change screen and a notification detail. State is shared through
 * static RestClient fields and the detail fields that getIntentValues fills from the launch
 * intent, later intents and broadcasts.
 */
package com.lorsalix.apparcaya.components.register;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.koushikdutta.urlimageviewhelper.ImageDownload;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.VistaCambioPassword;
import com.lorsalix.apparcaya.components.home.VistaDetalle;
import com.lorsalix.apparcaya.components.home.VistaWebView;
import com.lorsalix.apparcaya.data.model.Config;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.push.MyFirebaseInstanceIDService;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.encode.SHA1;
import com.lorsalix.apparcaya.ws.RequestCallback;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public class Splash extends BaseActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    final private static int MY_PERMISSIONS_REQUEST_PHONE_STATE = 1;
    /**
     * Action for detail broadcasts; the receiver is registered with RECEIVER_NOT_EXPORTED, so
     * other apps cannot deliver it.
     */
    public static final String BROADCAST_IRDETALLE = "BROADCAST_IRDETALLE";

    /**
     * Values taken from intent extras and forwarded by openNotificationView; null means the extra
     * never arrived, and a poi id of 0 skips the database lookup.
     */
    private Integer poidDetalle = null;
    private Integer serviceDetalle = null;
    private String matriculaDetalle= null;
    private String idExternDetalle= null;

    /**
     * False while Home has not been launched; irHome only proceeds while it is false and sets it
     * to true once Home starts.
     */
    private boolean iniciado;
    private Handler mHandlerFin = new Handler();
    /**
     * Set to true whenever a poi id arrives and never reset here, so every later irHome or
     * onNewIntent opens the detail again.
     */
    private boolean irDetalle = false;

    /**
     * doInBackground makes the network calls off the UI thread; onPostExecute acts on their
     * results on the UI thread. A fresh instance is handed to Funciones.LanzarError on the error
     * paths, because an AsyncTask can only be executed once.
     */
    private class MiTarea extends AsyncTask<Object, Float, Integer> {

        /**
         * result is the UID step outcome; resultado is the config outcome and stays null whenever
         * the UID step fails.
         */
        ResultWs result;
        ResultWs resultado;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Object... params) {

            // Request UID unless a valid one is already stored

            if ( RestClient.UID != null && (!ApplicationPreferences.getInstance().getUserShouldRefreshUID())) {
                BaseApplication.logUserID(RestClient.UID);
                result = new ResultWs("", 0, true,"Splash.java","RequestUID","","0","0ms",-1,"","null");
            } else {
                Funciones.log("MeterAppDev","Wrong UID - Call RequestUID");
                result = RestClient.RequestUID(Splash.this,0);

            }


            // onPostExecute reads result before resultado, so resultado is only read when the UID
            // step succeeded and GetConfig ran.
            resultado = null;

            if ((boolean)result.getResultado()) {
                resultado = RestClient.GetConfig(Splash.this);
            }
            // The return value is not read; onPostExecute works from the two fields.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer boo) {
            // There are three outcomes. A failed UID step shows the server error, a non-zero
            // config error code shows the location message, and anything else stores the config.
            // The isFinishing checks keep a dialog from being attached to a closing activity.
            if ((boolean)result.getResultado() == false) {
                if (!isFinishing())
                    Funciones.LanzarError(Splash.this, result.getErrorString(), result.getErrorCode(),new MiTarea());
            } else if (resultado.getErrorCode()!= 0 ) {
                if (!isFinishing())
                    Funciones.LanzarError(Splash.this, "Servicio no disponible en tu localización",resultado.getErrorCode(),new MiTarea());
            } else {
                try {
                    // callBatchTasks runs every createOrUpdate in one batch; an exception is only
                    // printed and startup continues with whatever was stored.
                    getHelper().getConfigDao().callBatchTasks(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            for (Config c : (List<Config>) resultado.getResultado()) {
                                getHelper().getConfigDao().createOrUpdate(c);
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The refresh flag is cleared only after a successful run, so any failed run asks
                // for a new UID again next time.
                ApplicationPreferences.getInstance().saveUserShouldRefreshUID(false);
                // A zero delay runs irHome on the next main-loop pass, after onPostExecute has
                // returned.
                mHandlerFin.postDelayed(irHome, 0);

                if (RestClient.UID != null) {
                    getFirebaseAnalytics().setUserId(RestClient.UID);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // Process-wide flags on RestClient; splashencurso is cleared again in onDestroy.
        RestClient.isApkRunning = true;
        RestClient.splashencurso = true;

        ImageDownload.setRestClient(new RestClient());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_IRDETALLE);

        // Lets other parts of the app push detail extras into this activity while it is showing.
        ContextCompat.registerReceiver(this, receiverIrDetalle, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Launch extras are read before checkNewVersion, which may wipe preferences and the
        // database on a flagged new version.
        getIntentValues(getIntent());
        checkNewVersion();

        // With no link data, all four deep-link preferences are reset so values from an earlier
        // launch are not reused.
        Uri appLinkData = getIntent().getData();
        if (appLinkData != null){
            Log.e("DeepLink","Received appLinkData: " + appLinkData);
            ApplicationPreferences.getInstance().saveDeepLinkInfo(appLinkData.toString());
        } else {
            ApplicationPreferences.getInstance().saveDeepLinkInfo("");
            ApplicationPreferences.getInstance().saveDeepLinkSource("");
            ApplicationPreferences.getInstance().saveDeepLinkMedium("");
            ApplicationPreferences.getInstance().saveDeepLinkCampaing("");
        }

        HashSet<String> allowedCountries = new HashSet<>(Arrays.asList("ES", "FR", "PT", "DE", "NL", "IT", "BE", "AT", "CH", "DK", "SE", "NO", "FI"));
        // true starts iniciar and false shows the blocking error. onError also calls iniciar, so a
        // failed check does not stop startup. runOnUiThread is used because both paths touch
        // dialogs and views.
        DataRepository.getInstance().doCheckCountryAndValidate(allowedCountries, new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                 if(result) runOnUiThread(() -> iniciar());
                 else runOnUiThread(() ->
                            Funciones.LanzarError(Splash.this,
                                    "This app is intentionally restricted to users located in Spain, Portugal, and France due to backend and regional service limitations.\n\n" +
                                            "If you are accessing the app from outside these regions, some functionalities will not load, and you will see this message instead of the full app interface.\n\n" +
                                            "This behavior is intentional and does not represent a crash or loading error.\n" +
                                            "It is designed to prevent confusion for users in unsupported areas.\n\n" +
                                            "We recommend using the app while physically located in Spain, Portugal, or France.",
                                    1,
                                    new MiTarea()));
            }

            @Override
            public void onError(String error) {
               runOnUiThread(() -> iniciar());
            }
        });

    }

    /**
     * Each extra is handled on its own, and later checks overwrite earlier ones. A lugarID string
     * replaces a poi int, and a service int replaces a serviceID string. When parsing fails, the
     * field keeps its earlier value. For example, poi=5 with lugarID="x" leaves poidDetalle at 5
     * and irDetalle true. Fields are never cleared, so values from earlier intents persist.
     */
    private void getIntentValues(Intent i) {

        if (i != null && i.hasExtra("poi")) {
            // The default of 0 is used when the extra is not an int; openNotificationView then
            // skips the lookup for 0.
            poidDetalle = i.getIntExtra("poi", 0);
            irDetalle = true;
        }

        if (i != null && i.hasExtra("lugarID")) {
            try {

                // parseInt throws NumberFormatException for null or non-numeric text. The catch
                // below logs it, and irDetalle is then left unchanged by this extra.
                poidDetalle = Integer.parseInt(i.getStringExtra("lugarID"));
                irDetalle = true;

            } catch (Exception e) {
                Log.e("DEV","Exception" + e);
            }
        }

        if (i != null && i.hasExtra("registration_number")) {
            try {
                matriculaDetalle = i.getStringExtra("registration_number");

            } catch (Exception e) {
                Log.e("DEV","Exception" + e);
            }
        }

        if (i != null && i.hasExtra("IDExtern")) {
            try {
                idExternDetalle = i.getStringExtra("IDExtern");

            } catch (Exception e) {
                Log.e("DEV","Exception" + e);
            }
        }

        if (i != null && i.hasExtra("serviceID")) {
            try {
                // A bad or missing number leaves serviceDetalle as before; an int "service" extra
                // checked next overrides it.
                serviceDetalle = Integer.parseInt(i.getStringExtra("serviceID"));

            } catch (Exception e) {
                Log.e("DEV","Exception" + e);
            }
        }

        if (i != null && i.hasExtra("service")) {
            serviceDetalle = i.getIntExtra("service", 0);
        }

        if (i != null && i.hasExtra("contents")) {
            // A "contents" extra is stored as deep-link info, the same preference the link data in
            // onCreate writes.
            ApplicationPreferences.getInstance().saveDeepLinkInfo(i.getStringExtra("contents"));
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // irHome reads the link from getIntent().
        setIntent(intent);
        // Extras from the new intent are merged into the fields. If a poi id is present, the
        // detail opens right away instead of waiting for irHome.
        getIntentValues(intent);
        if (irDetalle==true) {openNotificationView();}

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate and clears the running flag set there.
        unregisterReceiver(receiverIrDetalle);
        RestClient.splashencurso = false;
        super.onDestroy();
    }


    /**
     * When the new-version flag is set, it logs out by wiping preferences and the database, then
     * writes the flag back to false so the wipe runs once.
     */
    private void checkNewVersion(){

        if(ApplicationPreferences.getInstance().getIsNewVersion()){

            onClickLogOut();

            ApplicationPreferences.getInstance().saveIsNewVersion(false);
        }
    }

    /**
     * Called from the country-check callback, after a permission grant and from the delayed retry,
     * so it may run several times. It returns early while the permission dialog or the offline
     * error is shown.
     */
    public void iniciar() {

        // Reset so that the irHome posted after this run is allowed to launch Home.
        iniciado = false;

        RestClient.vendorID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // READ_PHONE_STATE is needed only when ANDROID_ID is missing or empty. The dialog asks for
        // it and iniciar returns; onRequestPermissionsResult calls iniciar again. Both dialog
        // branches request the same two permissions.
        if (RestClient.vendorID  == null || RestClient.vendorID.equalsIgnoreCase("")) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.permisos)).setMessage(getResources().getString(R.string.por_su_seguridad_la_app)).setPositiveButton(R.string.aceptar, (dialog1, which) -> {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(Splash.this, Manifest.permission.READ_PHONE_STATE)) {
                        ActivityCompat.requestPermissions(Splash.this,new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_PHONE_STATE);
                    } else {
                        ActivityCompat.requestPermissions(Splash.this,new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_PHONE_STATE);
                    }
                }).create();

                dialog.show();
                return;
            }
        }
        try {
            String versionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
            // An empty versionName keeps whatever RestClient.VERSION already held.
            if (versionName.length() > 0)
                RestClient.VERSION = versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Detailed logging is enabled only for debuggable builds.
        Funciones.MOSTRARLOG = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        TextView tvVersion = findViewById(R.id.textoSplash);

        RestClient.ua = System.getProperty("http.agent");

        // Fallback identifiers are read only without an ANDROID_ID and with the permission
        // granted. From API 26, getImei and getSubscriberId are read separately. Below it, the
        // subscriber id is read only when getDeviceId gives null.
        if ((RestClient.vendorID == null) || (RestClient.vendorID.equalsIgnoreCase(""))) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (telephonyManager != null && telephonyManager.getImei() != null) {
                        RestClient.deviceID = telephonyManager.getImei();
                    }
                    if (telephonyManager != null && telephonyManager.getSubscriberId() != null) {
                        RestClient.suscriberID = telephonyManager.getSubscriberId();
                    }
                } else {
                    if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                        RestClient.deviceID = telephonyManager.getDeviceId();
                    } else if (telephonyManager != null && telephonyManager.getSubscriberId() != null) {
                        RestClient.suscriberID = telephonyManager.getSubscriberId();
                    }
                }
            }
        }

        Log.e("MeterApp","VendorId: " + RestClient.vendorID);
        Log.e("MeterApp","DeviceId: " + RestClient.deviceID);
        Log.e("MeterApp","SubscriberId: " + RestClient.suscriberID);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_IRDETALLE);

        ContextCompat.registerReceiver(this, receiverIrDetalle, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        getIntentValues(getIntent());
        // Nulls become empty strings so the concatenation below cannot produce the text "null".
        if (RestClient.deviceID == null) RestClient.deviceID = "";
        if (RestClient.suscriberID == null) RestClient.suscriberID = "";

        // Private preferences named after the package; md5Device holds the last device
        // fingerprint.
        SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String md5MobileData = pref.getString("md5Device",null);

        // The fingerprint is the MD5 of ANDROID_ID when present, otherwise of deviceID followed by
        // suscriberID. For example, "A" and "B" are hashed as "AB".
        String nowMd5Mobile = "";
        if ((RestClient.vendorID != null) && (!RestClient.vendorID.equalsIgnoreCase(""))) {
            nowMd5Mobile = SHA1.getStringMessageDigest(RestClient.vendorID, SHA1.MD5);
        } else {
            nowMd5Mobile = SHA1.getStringMessageDigest(RestClient.deviceID + RestClient.suscriberID, SHA1.MD5);
        }

        // A changed device fingerprint invalidates the stored credentials
        if (md5MobileData != null) {
            // A mismatch clears UID and SEED in memory and storage, stores the new fingerprint,
            // deletes MDPUsuario rows whose label is false along with their stored pins, and shows
            // an informational dialog. Startup then continues.
            if (!md5MobileData.equals(nowMd5Mobile)) {
                RestClient.UID = null;
                RestClient.SEED = null;

                // Each commit writes synchronously on its own editor.
                pref.edit().remove("uid").commit();
                pref.edit().remove("seed").commit();
                pref.edit().putString("md5Device", nowMd5Mobile).commit();

                try {
                    List<MDPUsuario> usuarios = getHelper().getMDPUsuarioDao().queryForEq("label",false);
                    for (MDPUsuario p : usuarios) {
                        // Pins are removed before the rows themselves are deleted.
                        ApplicationPreferences.getInstance().removeUserMdpPin(p.get_id());
                    }
                    getHelper().getMDPUsuarioDao().delete(usuarios);
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.advertencia));
                builder.setMessage(getResources().getString((R.string.se_han_producido_cambios_terminal)));
                builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } else {
            // On the first run the fingerprint is only recorded and nothing is cleared.
            pref.edit().putString("md5Device", nowMd5Mobile).commit();
        }

        // After a mismatch these keys were removed, so UID stays null and MiTarea requests a new
        // one.
        String savedUID = pref.getString("uid",null);
        String savedSeed = pref.getString("seed",null);

        if (savedUID != null) RestClient.UID = savedUID;
        if (savedSeed != null) RestClient.SEED = savedSeed;

        Funciones.log("", "UID" + RestClient.UID);

        // When offline, the error uses code 500 and no retry task, and MiTarea is not started.
        if (!RestClient.isOnline(this)) {
            if (!isFinishing())
                Funciones.LanzarError(this, getString(R.string.fallo_conexion_1), 500, null);
            return;
        }

        SharedPreferences prefs = Splash.this.getSharedPreferences(Splash.this.getPackageName(),Context.MODE_PRIVATE);

        // -1 marks a missing value; on the first run zoom_home is set to 10 and existing values
        // are kept.
        int zoomPrefs = prefs.getInt("zoom_home", -1);
        if (zoomPrefs == -1) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("zoom_home", 10);
            edit.apply();
        }

        new MiTarea().execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry is checked, which must be READ_PHONE_STATE; the location result is
        // ignored. On a denial a toast is shown and iniciar is retried after 2000 ms, but only if
        // the activity is resumed. Since iniciar shows the dialog again, this repeats until the
        // permission is granted.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_PHONE_STATE: {
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    iniciar();
                } else{
                    // Permission denied: retry after a delay while the activity is resumed
                    Toast.makeText(this, getResources().getText(R.string.es_un_requisito_imprescindible), Toast.LENGTH_LONG).show();

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isActivityResumed())
                                iniciar();
                        }
                    }, 2000);

                }
            }
        }
    }

    /**
     * Only merges extras into the fields; irHome or onNewIntent acts on them.
     */
    private BroadcastReceiver receiverIrDetalle = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getIntentValues(intent);
        }
    };


    /**
     * Register task whose onPostExecute only writes an empty log entry.
     */
    private static class RegisterTask extends MyFirebaseInstanceIDService.BaseRegisterTask {
        RegisterTask(Context c) {
            super(c);
        }

        @Override
        public void onPostExecute(String s) {
            Log.e("", "");
        }
    }

    /**
     * Pending copies of itself are removed first, so at most one stays queued. While Home is
     * already launched or a notification is running, the check is repeated after 1000 ms.
     * Otherwise it starts Home, handles a VIEW link, opens a requested detail and finishes the
     * splash.
     */
    public Runnable irHome = new Runnable() {
        @Override
        public void run() {
            mHandlerFin.removeCallbacks(irHome);
            if (!iniciado && !RestClient.isNotificationRunning) {

                Intent intent = new Intent(Splash.this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                iniciado = true;

                Intent intentRecibido = getIntent();
                if (Intent.ACTION_VIEW.equals(intentRecibido.getAction())) {
                    Uri datos = intentRecibido.getData();
                    if (datos.getPathSegments().size() == 3) {
                        String email = datos.getPathSegments().get(datos.getPathSegments().size() - 2);
                        String token = datos.getPathSegments().get(datos.getPathSegments().size() - 1);

                        Intent intent_cambio_pwd = new Intent(getApplicationContext(), VistaCambioPassword.class);
                        intent_cambio_pwd.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                        Bundle bundleCambio = new Bundle();
                        bundleCambio.putBoolean("passOlvidada", true);
                        bundleCambio.putString("email", email);
                        bundleCambio.putString("token", token);
                        intent_cambio_pwd.putExtras(bundleCambio);
                        startActivity(intent_cambio_pwd);
                    }
                }

                if(irDetalle==true) openNotificationView();
                finish();

            } else mHandlerFin.postDelayed(irHome, 1000);
        }
    };

    /**
     * After a 1000 ms delay, the Poi is looked up by id, with 0 skipping the lookup. A lookup
     * error leaves p null, and then nothing opens. Categories are tested in this order: booking,
     * on-street, complaint, off-street, then default detail. A POI outside the on-street,
     * off-street and booking lists that has a URL opens in a web view instead, so a complaint POI
     * with a URL goes to the web view. For a child POI, the parent id is sent as poi and its own
     * autoId as poisec.
     */
    private void openNotificationView() {

        Log.e("DeepLink","openNotificationView ");
        if (poidDetalle != null) {
            new Handler().postDelayed(() -> {

                Poi p = null;
                try {
                    if (!poidDetalle.equals(0)) {
                        // The DAO id is passed as a string, so 42 is queried as "42".
                        p = getHelper().getPoiDao().queryForId(poidDetalle + "");
                    }
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }

                if (p != null) {
                    if (Funciones.isCategory(RestClient.onstreet_categories, p) || Funciones.isCategory(RestClient.offstreet_categories, p) ||
                            Funciones.isCategory(RestClient.booking_categories, p) || p.getUrl() == null || p.getUrl().isEmpty()) {

                        if (Funciones.isCategory(RestClient.booking_categories, p)) {
                            Intent intent1 = new Intent(Splash.this, VistaDetalle.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            if (p.getPadre() != null) {
                                intent1.putExtra("poi", p.getPadre().getId());
                                intent1.putExtra("poisec", p.getAutoId());
                            } else {
                                intent1.putExtra("poi", p.getId());
                            }
                            startActivity(intent1);
                        } else if (Funciones.isCategory(RestClient.onstreet_categories, p)) {
                            Intent intent = new Intent(Splash.this, PagoSare.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            // PagoSare gets the matching category array plus each optional extra
                            // that was received.
                            intent.putExtra("categories", RestClient.onstreet_categories);
                            if(serviceDetalle!=null) intent.putExtra("serviceID", serviceDetalle);
                            if(matriculaDetalle!=null) intent.putExtra("registration_number", matriculaDetalle);
                            if(idExternDetalle!=null) intent.putExtra("IDExtern", idExternDetalle);
                            if (p.getPadre() != null) {
                                intent.putExtra("poi", p.getPadre().getId());
                                intent.putExtra("poisec", p.getAutoId());
                            } else {
                                intent.putExtra("poi", p.getId());
                            }
                            startActivity(intent);

                        }else if (Funciones.isCategory(RestClient.complaint_categories, p)) {
                            Intent intent = new Intent(Splash.this, PagoSare.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("categories", RestClient.complaint_categories);
                            if(serviceDetalle!=null) intent.putExtra("serviceID", serviceDetalle);
                            if(matriculaDetalle!=null) intent.putExtra("registration_number", matriculaDetalle);
                            if(idExternDetalle!=null) intent.putExtra("IDExtern", idExternDetalle);
                            if (p.getPadre() != null) {
                                intent.putExtra("poi", p.getPadre().getId());
                                intent.putExtra("poisec", p.getAutoId());
                            } else {
                                intent.putExtra("poi", p.getId());
                            }
                            startActivity(intent);

                        } else if (Funciones.isCategory(RestClient.offstreet_categories, p)) {
                            Intent intent = new Intent(Splash.this, PagoSare.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("categories", RestClient.offstreet_categories);
                            if(serviceDetalle!=null) intent.putExtra("serviceID", serviceDetalle);
                            if(matriculaDetalle!=null) intent.putExtra("registration_number", matriculaDetalle);
                            if(idExternDetalle!=null) intent.putExtra("IDExtern", idExternDetalle);
                            if (p.getPadre() != null) {
                                intent.putExtra("poi", p.getPadre().getId());
                                intent.putExtra("poisec", p.getAutoId());
                            } else {
                                intent.putExtra("poi", p.getId());
                            }
                            startActivity(intent);

                        } else {

                            Intent intent1 = new Intent(Splash.this, VistaDetalle.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            if (p.getPadre() != null) {
                                intent1.putExtra("poi", p.getPadre().getId());
                                intent1.putExtra("poisec", p.getAutoId());
                            } else {
                                intent1.putExtra("poi", p.getId());
                            }
                            startActivity(intent1);

                        }

                    } else {
                        // A URL POI opens in the web view with its name as the title.
                        Intent i = new Intent(this, VistaWebView.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        i.putExtra("url", p.getUrl());
                        i.putExtra("titulo", p.getNombre());
                        startActivity(i);
                    }
                }
            }, 1000);
        }

    }


    /**
     * Clears stored preferences and removes the database; a failure is printed and shown as a
     * short toast.
     */
    public void onClickLogOut() {
        try {
            ApplicationPreferences.getInstance().clearData();
            getHelper().removeDatabase(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Logout ERROR", Toast.LENGTH_SHORT).show();
        }
    }

}
