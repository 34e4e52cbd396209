/*
 * Turns each web-service call into a query URL, sends it over HttpURLConnection and turns the JSON
 * answer into model objects wrapped in a ResultWs. Public methods build the query from their own
 * arguments plus formarCadenaWS, and hand a Peticion and a Lector lambda to llamar. llamar runs
 * enviar, then the lambda, and maps transport failures to -1 and reading failures to -2. State is
 * shared through static fields: RequestUID sets UID and SEED, which later calls send through
 * formarCadenaWS, and GetConfig fills the time and text settings that the rest of the app reads.
 */
package com.lorsalix.apparcaya.ws;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.urlimageviewhelper.IRestClient;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.AccountSubcripcion;
import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.model.CampoAuxiliar;
import com.lorsalix.apparcaya.data.model.Config;
import com.lorsalix.apparcaya.data.model.CostStretch;
import com.lorsalix.apparcaya.data.model.Dependencie;
import com.lorsalix.apparcaya.data.model.ExtraInfo;
import com.lorsalix.apparcaya.data.model.Image;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.MdpParams;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.PoiCategory;
import com.lorsalix.apparcaya.data.model.PoiRoute;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Route;
import com.lorsalix.apparcaya.data.model.Servicio;
import com.lorsalix.apparcaya.data.model.ServicioMDP;
import com.lorsalix.apparcaya.data.model.ServicioPoi;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.WSMDPServiciosPois;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.response.HistoricoResponse;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.data.response.ResponseCuenta;
import com.lorsalix.apparcaya.data.response.ResponseSimple;
import com.lorsalix.apparcaya.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiConsumer;

/**
 * Blocking client of the app's web service ("?method=X" GET calls). Every call runs on a worker
 * thread (AsyncTask.doInBackground) and returns a ResultWs: errorCode 0 when the request and its
 * parsing went through, -1 when the server could not be reached, -2 when the answer could not be
 * read; the methods that carry a business code copy the server's "Response" into errorCode.
 * Whatever host a caller writes, the request goes to getBaseUrl(), set by the system property
 * apparcaya.server. The contract with the server is stubs/server/API.md.
 */
public class RestClient implements IRestClient {

    /** Client id and channel sent with every call (also by DataRepository). */
    public static final String CID = "1";
    public static final String CH = "android";

    /**
     * Null until RequestUID succeeds; until then formarCadenaWS sends an empty uid because enc
     * turns null into "".
     */
    public static String UID;
    public static String SEED;
    /**
     * The empty defaults make enc send these parameters as empty values rather than dropping them.
     */
    public static String deviceID = "";
    public static String suscriberID = "";
    public static String vendorID = "";
    /**
     * Sent URL-encoded as the version parameter of every call.
     */
    public static String VERSION = "";
    /**
     * When not null it becomes the User-Agent header of every request, and RequestUID also sends
     * it as the ua parameter.
     */
    public static String ua;

    public static boolean isApkRunning;
    public static boolean isNotificationRunning;
    public static boolean splashencurso;
    public static boolean listservicesRealizado;
    public static boolean listRoutesRealizado;
    public static boolean listSubscriptionsRealizado;
    /** Cleared while a payment screen is open: the background POI refresh (listPois aux) waits. */
    public static boolean listPoisAuxCanRun = true;

    public static String url_poi_default;
    public static String url_legal_terms;
    public static String customer_support_info;
    public static String registration_number_regex;
    public static String onstreet_categories;
    public static String offstreet_categories;
    public static String booking_categories;
    public static String complaint_categories;
    public static Float notice_polygon_distance;

    /** Set by GetConfig ("time_zone", "time_tiquet_naranja", "apps_timer_k3"). */
    public static String TIME_ZONE = "Europe/Madrid";
    /**
     * Stays 0 until GetConfig reads a numeric time_tiquet_naranja; text that cannot be parsed
     * leaves the previous value.
     */
    public static long time_tiquet_naranja;
    /**
     * Null until GetConfig sees apps_timer_k3.
     */
    public static Long apps_timer_k3;

    /**
     * Passed to the Utils encoders in UploadMDP as a label next to the method name.
     */
    private static final String FILE = "RestClient.java";
    /**
     * Milliseconds, applied separately to connecting and to reading, so one call can wait up to
     * twice this long.
     */
    private static final int TIMEOUT = 30000;

    /**
     * Instances serve the IRestClient interface; the static helpers create a throwaway one in
     * base() to read the base URL.
     */
    public RestClient() {
    }

    // region IRestClient

    @Override
    public boolean isOnlineWs(Context context) {
        // Delegates to the static check so the interface and static callers share one rule.
        return isOnline(context);
    }

    @Override
    public String urlFormWS(Context context) {
        // Same parameter string the static call builders append.
        return formarCadenaWS(context);
    }

    /**
     * The server every call goes to: system property apparcaya.server, ending in "/".
     */
    @Override
    public String getBaseUrl() {
        // Read on every call, so changing the property redirects the requests that follow without
        // a restart.
        String base = System.getProperty("apparcaya.server", "http://127.0.0.1:8089/");
        // Adding the slash lets callers write base() + "?method=..." without checking how the
        // property ends.
        return base.endsWith("/") ? base : base + "/";
    }

    // endregion

    // region common

    public static boolean isOnline(Context context) {
        // A missing ConnectivityManager counts as offline rather than throwing.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected yet, both give false.
        return info != null && info.isConnected();
    }

    /**
     * The parameters every call carries, each as "&name=value" (URL-encoded).
     */
    public static String formarCadenaWS(Context context) {
        // Only the language of the first configured locale is sent, for example "es" and not
        // "es_ES".
        String lang = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        // Each value goes through enc, so a null UID, version or session gives an empty parameter;
        // CID and CH are constants and are written unencoded.
        return "&uid=" + enc(UID)
                + "&version=" + enc(VERSION)
                + "&cid=" + CID
                + "&ch=" + CH
                + "&account_session=" + enc(ApplicationPreferences.getInstance().getUserAccountSession())
                + "&format=json"
                + "&lang=" + enc(lang)
                + "&vendorID=" + enc(vendorID)
                + "&deviceID=" + enc(deviceID);
    }

    /** A value URL-encoded (UTF-8) for a query; null gives "". */
    public static String enc(String value) {
        // Null becomes "", which keeps the parameter in the query with no value instead of the
        // text "null".
        if (value == null) return "";
        try {
            // URLEncoder turns a space into "+" and "&" into "%26", so "a b&c" becomes "a+b%26c"
            // and cannot split the query.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so in practice this branch only keeps the method
            // compiling.
            return value;
        }
    }

    private static String base() {
        // Goes through an instance so the static helpers and the interface share a single
        // definition of the base URL.
        return new RestClient().getBaseUrl();
    }

    /**
     * Keeps only the query of a caller-built URL and puts it on the base URL.
     */
    private static String rebase(String url) {
        // Everything before the '?' is dropped, so the host, port and path chosen by the caller
        // are replaced by base().
        int q = url.indexOf('?');
        // The replace applies only to the query text; "?method=A&n=x y" becomes base() +
        // "?method=A&n=x%20y", and a URL with no '?' gives the bare base URL.
        return base() + (q >= 0 ? url.substring(q) : "").replace(" ", "%20");
    }

    /** One request: what was sent and what came back, for the ResultWs report. */
    private static class Peticion {
        final String method;
        final String url;
        final String body;
        /**
         * Stays -1 when no HTTP status was received, for example when the connection itself
         * failed.
         */
        int status = -1;
        String respuesta = "";
        String error = "";

        Peticion(String method, String url, String body) {
            this.method = method;
            // Every URL is rebased here, which is why callers may pass a URL built on any host.
            this.url = rebase(url);
            this.body = body;
        }

        ResultWs resultado(String errorString, int errorCode, Object resultado) {
            // The HTTP verb in the report follows the body: a null body is reported as GET with an
            // empty body, any other as POST.
            return new ResultWs(errorString, errorCode, resultado, method, body == null ? "" : body, url,
                    body == null ? "GET" : "POST", error, status, respuesta, "null");
        }
    }

    /** Reads a JSON answer into the ResultWs of one method. */
    private interface Lector {
        /**
         * Any exception thrown while reading is turned by llamar into errorCode -2.
         */
        ResultWs leer(Peticion p, JSONObject json) throws Exception;
    }

    /**
     * Sends the request (GET, or POST of a JSON body) and returns the answer text; null when the
     * server could not be reached or did not answer 2xx.
     */
    private static String enviar(Peticion p) {
        HttpURLConnection con = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException and so ends in
            // the null return below.
            con = (HttpURLConnection) new URL(p.url).openConnection();
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            if (ua != null) con.setRequestProperty("User-Agent", ua);
            // A body switches the call to POST with a UTF-8 JSON payload; without one,
            // HttpURLConnection stays with its default GET.
            if (p.body != null) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The stream must be written and closed before getResponseCode, which is what
                // sends the request.
                try (OutputStream os = con.getOutputStream()) {
                    os.write(p.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            p.status = con.getResponseCode();
            // Any answer outside 200–299 is treated as unreachable: its body is not read and the
            // status is kept in the report as "HTTP n".
            if (p.status < 200 || p.status > 299) {
                p.error = "HTTP " + p.status;
                return null;
            }
            try (InputStream is = con.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1) out.write(buffer, 0, n);
                // Decoding after the whole answer is read keeps multi-byte UTF-8 characters that
                // span two chunks intact.
                p.respuesta = out.toString("UTF-8");
            }
            return p.respuesta;
        } catch (IOException e) {
            // valueOf keeps a null exception message as the text "null" rather than failing.
            p.error = String.valueOf(e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the non-2xx return, so no connection is left open.
            if (con != null) con.disconnect();
        }
    }

    private static ResultWs llamar(Context context, Peticion p, Lector lector) {
        String texto = enviar(p);
        // A null text means enviar already recorded the reason, so the user message is the generic
        // connection failure with code -1.
        if (texto == null) {
            return p.resultado(context.getString(com.lorsalix.apparcaya.R.string.fallo_conexion_1), -1, null);
        }
        try {
            // Text that is not a JSON object throws JSONException here, which the catch below
            // reports like any other reading error.
            return lector.leer(p, new JSONObject(texto));
        } catch (Exception e) {
            // Overwrites the enviar error with the reading failure, so the report shows why
            // parsing stopped, while respuesta still holds the raw answer.
            p.error = String.valueOf(e.getMessage());
            return p.resultado(context.getString(com.lorsalix.apparcaya.R.string.fallo_conexion_1), -2, null);
        }
    }

    /** The server's "Response" code, sent as a number or as numeric text. */
    private static int codigo(JSONObject json) {
        try {
            // optString turns a numeric 0 into "0", and trim accepts " 0 "; an absent Response
            // falls back to -1.
            return Integer.parseInt(json.optString("Response", "-1").trim());
        } catch (NumberFormatException e) {
            // Non-numeric text such as "ok" also counts as -1.
            return -1;
        }
    }

    /** Lists whose answer carries Response/Error: a non-zero Response is the errorCode. */
    private static ResultWs conCodigo(Peticion p, JSONObject json, Object resultado) {
        // Response 111 gives errorCode 111 with the server's Error text, while Response 0 gives 0
        // with an empty error string.
        int code = codigo(json);
        if (code != 0) return p.resultado(json.optString("Error", ""), code, resultado);
        // resultado is returned in both branches, so callers may still read a partial list when
        // the code is non-zero.
        return p.resultado("", 0, resultado);
    }

    private static <T> ResultWs gson(Context context, String method, String url, Class<T> clase) {
        // errorCode is 0 whenever the answer parses; any business code stays inside the Gson-built
        // response object for the caller to inspect.
        return llamar(context, new Peticion(method, url, null),
                (p, json) -> p.resultado("", 0, new Gson().fromJson(json.toString(), clase)));
    }

    private static Date fecha(JSONObject json, String key) {
        // Seconds since the epoch; a missing, zero or non-numeric value gives 0 and so null.
        long s = json.optLong(key, 0);
        // Multiplying by 1000L in long avoids int overflow; 1000 seconds becomes new
        // Date(1000000).
        return s == 0 ? null : new Date(s * 1000L);
    }

    private static String texto(JSONObject json, String key) {
        // isNull is true both for an absent key and for JSON null, so both come back as Java null
        // instead of "null".
        return json.isNull(key) ? null : json.optString(key, null);
    }

    private static ArrayList<String> textos(JSONArray array) {
        // A missing array gives an empty list, never null.
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            // optString converts numbers to text, so [1, "a"] becomes ["1", "a"].
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        }
        return list;
    }

    // endregion

    // region device / configuration

    /**
     * Asks the server for this installation's UID and default PIN (SEED), and keeps both in the
     * package preferences ("uid", "seed"). resultado is always a Boolean. intento counts the
     * attempts: a request that does not reach the server is repeated up to three times.
     */
    public static ResultWs RequestUID(Context context, int intento) {
        // suscriberID and ua are sent only here, ahead of the common parameters.
        String url = base() + "?method=RequestUID&suscriberID=" + enc(suscriberID) + "&ua=" + enc(ua) + formarCadenaWS(context);
        ResultWs result = llamar(context, new Peticion("RequestUID", url, null), (p, json) -> {
            // A missing or empty uid fails even with Response 0, giving -2 so the retry below,
            // which only reacts to -1, does not repeat it.
            int code = codigo(json);
            String uid = texto(json, "uid");
            if (code != 0 || uid == null || uid.isEmpty()) {
                return p.resultado(json.optString("Error", ""), code != 0 ? code : -2, false);
            }
            // The statics are set before saving so calls made after this one carry the new uid at
            // once.
            UID = uid;
            SEED = texto(json, "seed");
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
            editor.putString("uid", UID);
            editor.putString("seed", SEED);
            // commit writes synchronously, so the values are on disk when this worker thread
            // returns.
            editor.commit();
            return p.resultado("", 0, true);
        });
        // Only unreachable-server results retry; a first call with intento 0 ends after the call
        // with intento 2, three attempts in all.
        if (result.getErrorCode() == -1 && intento < 2) {
            return RequestUID(context, intento + 1);
        }
        // A transport or reading failure leaves resultado null, which is replaced so callers can
        // always cast it to Boolean.
        if (result.getResultado() == null) result.setResultado(false);
        return result;
    }

    /**
     * Downloads the configuration: returns every pair as a Config row, and applies the values the
     * app reads from RestClient and from ApplicationPreferences.
     */
    public static ResultWs GetConfig(Context context) {
        // Sends no parameters beyond the common ones.
        String url = base() + "?method=GetConfig" + formarCadenaWS(context);
        return llamar(context, new Peticion("GetConfig", url, null), (p, json) -> {
            int code = codigo(json);
            // A non-zero Response leaves every setting untouched and returns no list.
            if (code != 0) return p.resultado(json.optString("Error", ""), code, null);
            List<Config> configs = new ArrayList<>();
            // getJSONArray throws when "config" is missing, which llamar reports as -2; settings
            // applied before a bad item stay applied.
            JSONArray array = json.getJSONArray("config");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Every item needs a key, but value may be absent or null and is stored as null.
                String key = item.getString("key");
                String value = texto(item, "value");
                configs.add(new Config(key, value));
                // Applied in answer order, so if a key appears twice the later value wins in the
                // statics and preferences.
                aplicarConfig(key, value);
            }
            return p.resultado("", 0, configs);
        });
    }

    /** Config keys stored in ApplicationPreferences, each with the setter that takes it. */
    private static final Map<String, BiConsumer<ApplicationPreferences, String>> PREFERENCIAS = new HashMap<>();

    static {
        PREFERENCIAS.put("config_pay_sel_sort_places", ApplicationPreferences::saveConfigPaySelSortPlacesByDistance);
        PREFERENCIAS.put("config_main_map_float_buttons", ApplicationPreferences::saveConfigMainMapFloatButtons);
        PREFERENCIAS.put("config_pay_sel_allow_second_pay_method", ApplicationPreferences::saveConfigPaySelAllowSecondPayMethod);
        PREFERENCIAS.put("config_pay_sel_promo_codes_onstreet", ApplicationPreferences::saveConfigPaySelPromoCodesOnstreet);
        PREFERENCIAS.put("config_pay_sel_promo_codes_complaint", ApplicationPreferences::saveConfigPaySelPromoCodesComplaint);
        PREFERENCIAS.put("config_pay_sel_promo_codes_offstreet", ApplicationPreferences::saveConfigPaySelPromoCodesOffstreet);
        PREFERENCIAS.put("config_pay_sel_promo_codes_reservation", ApplicationPreferences::saveConfigPaySelPromoCodesReservation);
        PREFERENCIAS.put("config_main_map_search_bar", ApplicationPreferences::saveConfigMainMapSearchBar);
        PREFERENCIAS.put("config_customer_support_phone", ApplicationPreferences::saveConfigCustomerSupportPhone);
        PREFERENCIAS.put("config_customer_support_email", ApplicationPreferences::saveConfigCustomerSupportEmail);
        PREFERENCIAS.put("config_customer_support_web", ApplicationPreferences::saveConfigCustomerSupportWeb);
        PREFERENCIAS.put("config_customer_support_chat", ApplicationPreferences::saveConfigcustomerSupportChat);
        PREFERENCIAS.put("config_payment_external_default", ApplicationPreferences::saveConfigPaymentExternalDefault);
        PREFERENCIAS.put("config_friendly_app_name", ApplicationPreferences::saveConfigFriendlyAppName);
        PREFERENCIAS.put("config_onstreet_menu_redir_url", ApplicationPreferences::saveConfigOnstreetUrl);
        PREFERENCIAS.put("config_offstreet_menu_redir_url", ApplicationPreferences::saveConfigOffstreetUrl);
        PREFERENCIAS.put("config_reserv_menu_redir_url", ApplicationPreferences::saveConfigReservUrl);
        PREFERENCIAS.put("config_complaint_menu_redir_url", ApplicationPreferences::saveConfigComplaintUrl);
        PREFERENCIAS.put("config_onstreet_menu_text", ApplicationPreferences::saveConfigOnstreetMenuText);
        PREFERENCIAS.put("config_offstreet_menu_text", ApplicationPreferences::saveConfigOffstreetMenuText);
        PREFERENCIAS.put("config_reserv_menu_text", ApplicationPreferences::saveConfigReservMenuText);
        PREFERENCIAS.put("config_complaint_menu_text", ApplicationPreferences::saveConfigComplaintMenuText);
        PREFERENCIAS.put("config_history_menu_text", ApplicationPreferences::saveConfigHistoryMenuText);
        PREFERENCIAS.put("config_account_recharge_button", ApplicationPreferences::saveConfigAccountRechargeButton);
        PREFERENCIAS.put("config_show_account_balance", ApplicationPreferences::saveConfigShowAccountBalance);
        PREFERENCIAS.put("config_main_menu_entries", ApplicationPreferences::saveConfigMainMenuEntries);
        PREFERENCIAS.put("card_verification_poi", ApplicationPreferences::saveCardVerificationPoi);
        PREFERENCIAS.put("card_verification_service", ApplicationPreferences::saveCardVerificationService);
        PREFERENCIAS.put("siniestro_url", ApplicationPreferences::saveSiniestroUrl);
        PREFERENCIAS.put("config_car_plate_regex", ApplicationPreferences::saveCarPlateRegex);
        // These two keys are stored as booleans, converted with esVerdad; all other entries pass
        // the text through unchanged.
        PREFERENCIAS.put("config_active_estimaio", (prefs, value) -> prefs.activeEstimaIO(esVerdad(value)));
        PREFERENCIAS.put("show_welcome_dialog", (prefs, value) -> prefs.saveShowWelcomeDialog(esVerdad(value)));
    }

    private static void aplicarConfig(String key, String value) {
        try {
            if ("time_zone".equals(key)) {
                // A null or empty time zone keeps the current one, so the default holds until the
                // server sends a value.
                if (value != null && !value.isEmpty()) TIME_ZONE = value;
            } else if ("time_tiquet_naranja".equals(key)) {
                // A null value throws NullPointerException at trim and a non-number throws
                // NumberFormatException; both are caught below, so one bad value does not stop the
                // rest of the config.
                time_tiquet_naranja = Long.parseLong(value.trim());
            } else if ("apps_timer_k3".equals(key)) {
                apps_timer_k3 = Long.valueOf(value.trim());
            } else if (PREFERENCIAS.containsKey(key)) {
                // The value reaches the setter as sent, null included.
                PREFERENCIAS.get(key).accept(ApplicationPreferences.getInstance(), value);
            }
        } catch (NumberFormatException | NullPointerException e) {
            // Only the stack trace is printed; the field keeps its previous value and GetConfig
            // goes on with the next pair.
            e.printStackTrace();
        }
    }

    private static boolean esVerdad(String value) {
        // "1", "true" and "TRUE" give true; "0", "yes", "" and null give false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** Sends the push token of this installation. */
    public static ResultWs UpdateUIToken(Context context, String token) {
        String url = base() + "?method=UpdateUIToken&token=" + enc(token) + formarCadenaWS(context);
        // The whole answer is the result, and its Response becomes errorCode.
        return llamar(context, new Peticion("UpdateUIToken", url, null), (p, json) -> conCodigo(p, json, json));
    }

    /** Checks a password-reset token: resultado is the JSON {code, message, data:{email}}. */
    public static ResultWs validateToken(Context context, String token) {
        String url = base() + "?method=ValidateToken&token=" + enc(token) + formarCadenaWS(context);
        // errorCode is 0 whenever the answer is JSON, so the caller decides from the code field
        // inside it.
        return llamar(context, new Peticion("ValidateToken", url, null), (p, json) -> p.resultado("", 0, json));
    }

    // endregion

    // region account

    public static ResultWs CustomerAccountCreate(Context context, String url, String email) {
        // The caller's URL supplies the other parameters; only its query survives, joined to
        // base().
        return gson(context, "CustomerAccountCreate", url + "&email=" + enc(email), ResponseCuenta.class);
    }

    /**
     * The password is already in the URL as its SHA-1; the email, and the Google id token when
     * there is one, are added here.
     */
    public static ResultWs CustomerAccountLogin(Context context, String url, String email, String pass, String oauth) {
        url += "&email=" + enc(email);
        // The oauth parameter is added only when there is a token, so a plain email login sends
        // none.
        if (oauth != null && !oauth.isEmpty()) url += "&oauth=" + enc(oauth);
        return gson(context, "CustomerAccountLogin", url, ResponseAccountLogin.class);
    }

    public static ResultWs CustomerAccountLoginBySession(Context context, String url) {
        // The session login shares the login method and response type with CustomerAccountLogin;
        // the caller's URL carries what identifies the session.
        return gson(context, "CustomerAccountLogin", url, ResponseAccountLogin.class);
    }

    public static ResultWs CustomerAccountLoginByMdp(Context context, String url) {
        // Uses the same server method and response type as the other login calls, differing only
        // in the URL the caller builds.
        return gson(context, "CustomerAccountLogin", url, ResponseAccountLogin.class);
    }

    public static ResultWs CustomerAccountLogout(Context context, String url) {
        return gson(context, "CustomerAccountLogout", url, ResponseSimple.class);
    }

    public static ResultWs CustomerAccountActivate(Context context, String url) {
        return gson(context, "CustomerAccountActivate", url, ResponseCuenta.class);
    }

    public static ResultWs CustomerAccountTokenPass(Context context, String url) {
        return gson(context, "CustomerAccountTokenPass", url, ResponseCuenta.class);
    }

    public static ResultWs CustomerCreate(Context context, String url) {
        return gson(context, "CustomerCreate", url, ResponseCuenta.class);
    }

    // endregion

    // region payment methods

    /** Payment methods the server offers: List<MDPServer>. */
    public static ResultWs ListMDP(Context context, String url) {
        return llamar(context, new Peticion("Service_ListMdP", url, null), (p, json) -> {
            List<MDPServer> list = new ArrayList<>();
            // Without MdPs the result is an empty list, and the code still comes from Response.
            JSONArray array = json.optJSONArray("MdPs");
            if (array != null) {
                // The TypeToken keeps the element type, so Gson returns MDPServer objects rather
                // than generic maps.
                list = new Gson().fromJson(array.toString(), new TypeToken<List<MDPServer>>() {}.getType());
            }
            return conCodigo(p, json, list);
        });
    }

    /** Input fields of a payment method: rows [key, regex, label, visible]. */
    public static ResultWs GetParamsMDP(Context context, String url) {
        return llamar(context, new Peticion("Service_GetParamsMDP", url, null), (p, json) -> {
            JSONArray array = json.optJSONArray("Params");
            // Stays null when the answer has no Params, so callers must tell "no rows" from "no
            // answer part".
            String[][] params = null;
            if (array != null) {
                params = new String[array.length()][];
                for (int i = 0; i < array.length(); i++) {
                    // Each row must itself be a JSON array or getJSONArray throws and the call
                    // ends with -2.
                    params[i] = textos(array.getJSONArray(i)).toArray(new String[0]);
                }
            }
            return conCodigo(p, json, params);
        });
    }

    /** Registers a payment method (TokenizeMDP) and returns its token, null on failure. */
    public static String MetodoWrite(Context context, String url) {
        ResultWs result = llamar(context, new Peticion("TokenizeMDP", url, null),
                (p, json) -> conCodigo(p, json, texto(json, "Token")));
        // Unreachable (-1), unreadable (-2) and non-zero Response all collapse to null here, so
        // the caller cannot tell them apart.
        return result.getErrorCode() == 0 ? (String) result.getResultado() : null;
    }

    /** Account balance: Vector [Response, Error, Balance]. */
    public static ResultWs Service_GetBalance(Context context, String url) {
        return llamar(context, new Peticion("CustomerAccountBalance", url, null), (p, json) -> {
            Vector<String> v = new Vector<>();
            // errorCode of this call stays 0; the server's Response travels as text in the first
            // slot of the Vector.
            v.add(String.valueOf(codigo(json)));
            v.add(json.optString("Error", ""));
            // A missing balance reads as "0".
            v.add(json.optString("Balance", "0"));
            return p.resultado("", 0, v);
        });
    }

    /**
     * Changes the payment method of a subscription. pin unlocks the method's key; cardExpiration
     * (MM-YY) is sent when known. resultado is the answer JSON (Response/Error).
     */
    public static ResultWs UploadMDP(Context context, String subscriptionID, String quotationID, String registration_number,
                                     MDPUsuario mdp, String subscriptionUserID, String idMDP, String pin, String cardExpiration) {
        String method = "Service_Subscribe_EditMdp";
        // Built from the pin and the method's encrypted key before the URL, because the encoded
        // key parameter needs these bytes.
        byte[] secure = Utils.getSecureRandom(pin, mdp.getKeyEncripted());
        // Amount, accept_conditions and the coordinates are fixed values for this edit, not taken
        // from the arguments.
        String url = base() + "?method=" + method + "&Amount=0&format=json&accept_conditions=1&lat=0.000000&long=0.000000"
                + "&subscriptionID=" + enc(subscriptionID)
                + "&QuotationID=" + enc(quotationID)
                + "&registration_number=" + enc(registration_number)
                + "&EncodedToken=" + enc(Utils.getEncodedToken(mdp.getToken(), FILE, method))
                + "&EncodedKey=" + enc(Utils.getEncodedSecure(secure, FILE, method))
                + "&subscriptionUserID=" + enc(subscriptionUserID)
                + "&idMDP=" + enc(idMDP);
        // Added only when there is an expiry, so an empty string sends no card_expiration
        // parameter.
        if (cardExpiration != null && !cardExpiration.isEmpty()) url += "&card_expiration=" + enc(cardExpiration);
        url += formarCadenaWS(context);
        return llamar(context, new Peticion(method, url, null), (p, json) -> p.resultado("", 0, json));
    }

    // endregion

    // region payment / stop

    /**
     * Payment, stop, subscription and top-up calls: resultado is the whole answer JSON, whose
     * Response/Error/Title/action the caller reads.
     */
    public static ResultWs Service_GetPay(Context context, String url) {
        // errorCode is 0 whenever the answer is JSON; the server's Response is left inside the
        // returned object.
        return llamar(context, new Peticion("Service_Pay", url, null), (p, json) -> p.resultado("", 0, json));
    }

    /**
     * Payment that may carry one-off card data (posted as JSON). resultado is a Vector [Response,
     * Error] plus the title id when the answer has one.
     */
    public static ResultWs Service_GetPay(Context context, String url, MdpParams mdpParams) {
        // A non-null body makes enviar send a POST, so one-off card data travels in the body
        // rather than in the query.
        String body = mdpParams == null ? null : new Gson().toJson(mdpParams);
        return llamar(context, new Peticion("Service_Pay", url, body), (p, json) -> {
            Vector<String> v = new Vector<>();
            // errorCode stays 0; the server's Response is the first Vector entry as text.
            v.add(String.valueOf(codigo(json)));
            v.add(json.optString("Error", ""));
            JSONObject title = json.optJSONObject("Title");
            // The Vector holds three entries only when Title is an object with a Title field,
            // otherwise two, so callers must check its size.
            if (title != null && title.has("Title")) v.add(title.getString("Title"));
            return p.resultado("", 0, v);
        });
    }

    // endregion

    // region quotations

    /** Quotation for a time range. */
    public static ResultWs ServiceQuotation(Context context, Date start, Date end, String serviceId, Double importe,
                                            String registration, int poi, int poiSec, String mdpId, String idExtern,
                                            int parentQuotationId, String promoCode) {
        String params = "";
        // Times go as whole seconds: 1500 ms since the epoch becomes StartTime=1, the fraction
        // dropped.
        if (start != null) params += "&StartTime=" + (start.getTime() / 1000L);
        if (end != null) params += "&FinalTime=" + (end.getTime() / 1000L);
        // The Double is written with its own text, so 2.0 is sent as "Amount=2.0".
        if (importe != null) params += "&Amount=" + importe;
        return cotizar(context, serviceId, params, registration, poi, poiSec, mdpId, idExtern, parentQuotationId, promoCode);
    }

    /** Quotation for an amount (null lets the server propose one). */
    public static ResultWs ServiceQuotation(Context context, String serviceId, Double importe, String registration,
                                            int poi, int poiSec, String mdpId, String idExtern,
                                            int parentQuotationId, String promoCode) {
        // A null amount sends no Amount at all, which is how the server is left to propose one.
        String params = importe != null ? "&Amount=" + importe : "";
        return cotizar(context, serviceId, params, registration, poi, poiSec, mdpId, idExtern, parentQuotationId, promoCode);
    }

    /** Quotation to stop or renew an existing title. */
    public static ResultWs ServiceQuotation(Context context, String serviceId, String quotationId, String title,
                                            String registration, int poi, int poiSec, String mdp, String idExtern,
                                            int parentQuotationId, String promoCode) {
        String params = "";
        // Each of the two keys is sent only when given, so a null title sends just the quotation
        // id.
        if (quotationId != null) params += "&QuotationID=" + enc(quotationId);
        if (title != null) params += "&Title=" + enc(title);
        return cotizar(context, serviceId, params, registration, poi, poiSec, mdp, idExtern, parentQuotationId, promoCode);
    }

    /** Quotation of a subscription. */
    public static ResultWs ServiceQuotation(Context context, String registration, String mdpId, long subscriptionId, String promoCode) {
        // Unlike cotizar, this form sends no Service, Poi or PoiSec, only the subscription and its
        // registration and payment method.
        String url = base() + "?method=Service_Quotation"
                + "&registration_number=" + enc(registration)
                + "&idMDP=" + enc(mdpId)
                + "&subscriptionID=" + subscriptionId;
        // An empty promo code is skipped rather than sent as an empty parameter.
        if (promoCode != null && !promoCode.isEmpty()) url += "&promo_code=" + enc(promoCode);
        return leerQuotation(context, "Service_Quotation", url + formarCadenaWS(context));
    }

    private static ResultWs cotizar(Context context, String serviceId, String params, String registration, int poi,
                                    int poiSec, String mdpId, String idExtern, int parentQuotationId, String promoCode) {
        // Poi and PoiSec are always sent, 0 included, and the variant-specific params come before
        // the optional ones.
        String url = base() + "?method=Service_Quotation&Service=" + enc(serviceId) + "&Poi=" + poi + "&PoiSec=" + poiSec + params;
        if (registration != null && !registration.isEmpty()) url += "&registration_number=" + enc(registration);
        if (mdpId != null && !mdpId.isEmpty()) url += "&idMDP=" + enc(mdpId);
        if (idExtern != null && !idExtern.isEmpty()) url += "&IDExtern=" + enc(idExtern);
        // 0 means no parent, so the parameter is left out.
        if (parentQuotationId != 0) url += "&ParentQuotationID=" + parentQuotationId;
        if (promoCode != null && !promoCode.isEmpty()) url += "&promo_code=" + enc(promoCode);
        // The common parameters go last, after every call-specific one.
        return leerQuotation(context, "Service_Quotation", url + formarCadenaWS(context));
    }

    /**
     * Re-quotes an existing quotation with a new amount, promo code or chosen action key. flag is
     * sent as given (1 for selector type 4 and the maximum-amount requotes).
     */
    public static ResultWs ServiceRequote(Context context, int quotationId, double importe, String promoCode, String actionKey, int flag) {
        // The amount is a primitive double and always sent; 3 becomes "Amount=3.0".
        String url = base() + "?method=Service_Requote&QuotationID=" + quotationId + "&Amount=" + importe + "&flag=" + flag;
        if (promoCode != null && !promoCode.isEmpty()) url += "&promo_code=" + enc(promoCode);
        // The chosen action key is sent as the action parameter only when present.
        if (actionKey != null && !actionKey.isEmpty()) url += "&action=" + enc(actionKey);
        return leerQuotation(context, "Service_Requote", url + formarCadenaWS(context));
    }

    private static ResultWs leerQuotation(Context context, String method, String url) {
        return llamar(context, new Peticion(method, url, null), (p, json) -> {
            // A missing Quotation gives a null resultado, and errorCode still comes from Response.
            JSONObject q = json.optJSONObject("Quotation");
            return conCodigo(p, json, q == null ? null : parseQuotation(q));
        });
    }

    private static Quotation parseQuotation(JSONObject q) throws JSONException {
        HashMap<String, ExtraInfo> extraInfo = new HashMap<>();
        JSONObject extra = q.optJSONObject("ExtraInfo");
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each entry may be a bare value or an object whose "value" field holds it.
                Object value = extra.get(key);
                if (value instanceof JSONObject) value = ((JSONObject) value).opt("value");
                // JSON null, or an object with no value, gives null text.
                String text = value == null || value == JSONObject.NULL ? null : String.valueOf(value);
                double number = 0;
                // Numbers are kept as numbers, and text is parsed: "2.5" gives number 2.5, "x"
                // gives 0, and 7 gives text "7" and number 7.0.
                if (value instanceof Number) {
                    number = ((Number) value).doubleValue();
                } else if (text != null) {
                    try {
                        number = Double.parseDouble(text);
                    } catch (NumberFormatException e) {
                        number = 0;
                    }
                }
                extraInfo.put(key, new ExtraInfo(text, number));
            }
        }
        ArrayList<CostStretch> costStretch = new ArrayList<>();
        JSONArray stretches = q.optJSONArray("CostStretch");
        if (stretches != null) {
            for (int i = 0; i < stretches.length(); i++) {
                JSONObject s = stretches.getJSONObject(i);
                // Each stretch's end time comes from seconds like the other dates; missing amount
                // and time read as 0.
                costStretch.add(new CostStretch(fecha(s, "FinalTime"), s.optDouble("Amount", 0), s.optInt("AcumulatedTime", 0)));
            }
        }
        JSONObject jsonAction = q.optJSONObject("action");
        // A missing action becomes an empty Action, so Quotation never holds null here.
        Action action = jsonAction == null ? new Action() : new Gson().fromJson(jsonAction.toString(), Action.class);
        return new Quotation(q.optDouble("Amount", 0), fecha(q, "StartTime"), fecha(q, "FinalTime"),
                q.optLong("Expire", 0), q.optLong("ExpireTimestamp", 0), q.getInt("QuotationID"),
                q.optDouble("ComAmount", 0), q.optDouble("MinComAmount", 0), q.optDouble("PercentComAmount", 0),
                q.optDouble("Discount", 0), q.optDouble("NettAmount", 0), q.optDouble("MaxAmount", 0),
                q.optDouble("MinAmount", 0), q.optInt("AcumulatedTime", 0), extraInfo, costStretch, action,
                q.optDouble("ServiceAmount", 0), q.optInt("UnparkTime", 0));
    }

    // endregion

    // region tickets / history

    /** The account's titles, newest first: ArrayList<Ticket>. 111 = session expired. */
    public static ResultWs ListTitles(Context context, String filtros) {
        // filtros is appended after the common parameters as ready-made "&name=value" text.
        String url = base() + "?method=ListTitles" + formarCadenaWS(context) + filtros;
        return llamar(context, new Peticion("ListTitles", url, null), (p, json) -> {
            ArrayList<Ticket> tickets = new ArrayList<>();
            JSONArray array = json.optJSONArray("Titles");
            if (array != null) {
                // Each title's fields are read by Ticket.parseTicketFromJson; a malformed entry
                // throws and the whole call ends with -2.
                for (int i = 0; i < array.length(); i++) tickets.add(Ticket.parseTicketFromJson(array.getJSONObject(i)));
            }
            return conCodigo(p, json, tickets);
        });
    }

    /** Payment history: HistoricoResponse. */
    public static ResultWs GetHistorico(Context context, String url) {
        // The answer is read whole by Gson into HistoricoResponse, so errorCode is 0 whenever it
        // parses.
        return gson(context, "Service_ListTransactions", url, HistoricoResponse.class);
    }

    // endregion

    // region subscriptions

    /** Subscriptions on offer: Collection<Subcripcion>, each with its service. */
    public static ResultWs ListSubscriptions(Context context) {
        String url = base() + "?method=ListSubscriptions" + formarCadenaWS(context);
        return llamar(context, new Peticion("ListSubscriptions", url, null), (p, json) -> {
            ArrayList<Subcripcion> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("Subscriptions");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject s = array.getJSONObject(i);
                    // A null or absent poi means a subscription with no place; a present one
                    // becomes a Poi holding only its id.
                    Poi poi = s.isNull("poi") ? null : new Poi(s.getInt("poi"));
                    // _id and servicio are required, and the Servicio holds only its id, not the
                    // full service data.
                    list.add(new Subcripcion(s.getLong("_id"), texto(s, "nombre"), texto(s, "descripcion"),
                            texto(s, "condiciones"), poi, new Servicio(s.getString("servicio")),
                            textos(s.optJSONArray("params")), s.optBoolean("allow_promocodes", false),
                            s.optInt("forceStop", 0)));
                }
            }
            return conCodigo(p, json, list);
        });
    }

    /** The account's own subscriptions: List<AccountSubcripcion>, each naming its Subcripcion. */
    public static ResultWs ListAccountSubscriptions(Context context, String url) {
        return llamar(context, new Peticion("ListAccountSubscriptions", url, null), (p, json) -> {
            List<AccountSubcripcion> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("AccountSubscriptions");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject s = array.getJSONObject(i);
                    // The linked subscription holds only its id; callers match it against
                    // ListSubscriptions to get the details.
                    list.add(new AccountSubcripcion(s.getLong("_id"), texto(s, "registration_number"),
                            texto(s, "IDExterno"), new Subcripcion(s.getLong("subcripcion")), fecha(s, "start"),
                            fecha(s, "timeOut"), s.optBoolean("disabled", false)));
                }
            }
            return conCodigo(p, json, list);
        });
    }

    // endregion

    // region services, routes, places

    /**
     * Services, their links to places (with dependent services) and to payment methods:
     * WSMDPServiciosPois. filtros, when given, is added to the query.
     */
    public static ResultWs ListServices(Context context, String filtros) {
        // A null filtros adds nothing instead of the text "null".
        String url = base() + "?method=ListServices" + formarCadenaWS(context) + (filtros == null ? "" : filtros);
        return llamar(context, new Peticion("ListServices", url, null), (p, json) -> {
            Gson gson = new Gson();
            HashMap<String, Servicio> servicios = new HashMap<>();
            List<Servicio> listaServicio = new ArrayList<>();
            JSONArray array = json.optJSONArray("Services");
            for (int i = 0; array != null && i < array.length(); i++) {
                Servicio servicio = gson.fromJson(array.getJSONObject(i).toString(), Servicio.class);
                // The map lets the link sections below point at the same Servicio instances as the
                // list; with duplicate ids the list keeps both and the map keeps the later one.
                servicios.put(servicio.get_id(), servicio);
                listaServicio.add(servicio);
            }
            List<ServicioPoi> listaSP = new ArrayList<>();
            array = json.optJSONArray("PoiServices");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // fixed defaults to 0 when absent.
                ServicioPoi sp = new ServicioPoi(new Poi(item.getInt("poi")), servicio(servicios, item.getString("servicio")), item.optInt("fixed", 0));
                List<Dependencie> dependencies = new ArrayList<>();
                JSONArray deps = item.optJSONArray("dependencies");
                for (int j = 0; deps != null && j < deps.length(); j++) {
                    JSONObject d = deps.getJSONObject(j);
                    // Each dependency links the owning service, the dependent service, the link
                    // itself and the dependency's own id.
                    dependencies.add(new Dependencie(sp.getServicio(), servicio(servicios, d.getString("dependencie")), sp, d.getInt("_id")));
                }
                sp.setDependencies(dependencies);
                listaSP.add(sp);
            }
            List<ServicioMDP> listaSMDP = new ArrayList<>();
            array = json.optJSONArray("MdpServices");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // The payment method holds only its id.
                listaSMDP.add(new ServicioMDP(new MDPServer(item.getString("mdp")), servicio(servicios, item.getString("servicio"))));
            }
            return conCodigo(p, json, new WSMDPServiciosPois(listaServicio, listaSP, listaSMDP));
        });
    }

    private static Servicio servicio(HashMap<String, Servicio> servicios, String id) {
        // An id missing from Services still yields a Servicio holding just that id, so links are
        // never dropped for an unknown service.
        Servicio servicio = servicios.get(id);
        return servicio != null ? servicio : new Servicio(id);
    }

    /** Routes with their places: Collection<Route>. */
    public static ResultWs ListRoutes(Context context) {
        String url = base() + "?method=ListRoutes" + formarCadenaWS(context);
        return llamar(context, new Peticion("ListRoutes", url, null), (p, json) -> {
            List<Route> routes = new ArrayList<>();
            JSONArray array = json.optJSONArray("Routes");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Collection<PoiRoute> pois = new ArrayList<>();
                // catID becomes null when absent or JSON null; the empty pois collection is handed
                // to the Route first so each PoiRoute below can refer back to the finished route.
                Route route = new Route(item.has("catID") && !item.isNull("catID") ? item.getInt("catID") : null, pois,
                        item.getString("_id"), texto(item, "nombre"), item.optInt("strict", 0));
                JSONArray ids = item.optJSONArray("pois");
                for (int j = 0; ids != null && j < ids.length(); j++) {
                    // Filling the collection after construction shows up in the route, because the
                    // Route holds this same collection.
                    pois.add(new PoiRoute(route, new Poi(ids.getInt(j))));
                }
                routes.add(route);
            }
            return conCodigo(p, json, routes);
        });
    }

    /**
     * All places with their images, sub-places, categories and auxiliary fields: ArrayList<Poi>.
     * The category rows (PoiCategory) are stored here, since the place queries join on them.
     * aux marks the background refresh, which does not run while a payment screen is open
     * (listPoisAuxCanRun false).
     */
    public static ResultWs listPois(Context context, boolean aux) {
        String url = base() + "?method=ListPois" + formarCadenaWS(context);
        Peticion peticion = new Peticion("ListPois", url, null);
        // The paused case returns errorCode 1 with error "paused" and status -1, and sends no
        // request at all.
        if (aux && !listPoisAuxCanRun) {
            return new ResultWs("", 1, null, peticion.method, "", peticion.url, "GET", "paused", -1, "", "null");
        }
        return llamar(context, peticion, (p, json) -> {
            ArrayList<Poi> pois = new ArrayList<>();
            List<PoiCategory> categorias = new ArrayList<>();
            JSONArray array = json.optJSONArray("Pois");
            for (int i = 0; array != null && i < array.length(); i++) {
                pois.add(parsePoi(array.getJSONObject(i), null, categorias));
            }
            // The local category table is replaced only on Response 0, so a refused call keeps the
            // stored categories.
            if (codigo(json) == 0) {
                DatabaseHelper helper = ((BaseApplication) context.getApplicationContext()).getHelper();
                // In one batch, all old rows are deleted before the new ones are created, so the
                // table never mixes both sets.
                helper.getPoiCategoryDao().callBatchTasks(() -> {
                    helper.getPoiCategoryDao().delete(helper.getPoiCategoryDao().queryForAll());
                    // The list holds categories from every level, sub-places included, since
                    // parsePoi adds them recursively.
                    for (PoiCategory categoria : categorias) helper.getPoiCategoryDao().create(categoria);
                    return null;
                });
            }
            return conCodigo(p, json, pois);
        });
    }

    private static Poi parsePoi(JSONObject item, Poi padre, List<PoiCategory> categorias) throws JSONException {
        // id is required; catID, lat and lon become null when absent or JSON null, and the lists
        // start empty to be filled below.
        Poi poi = new Poi(item.getInt("id"), texto(item, "nombre"), texto(item, "descripcion"), texto(item, "direccion"),
                texto(item, "telefono"), item.isNull("catID") ? null : item.optInt("catID"),
                item.isNull("lat") ? null : item.optDouble("lat"), item.isNull("lon") ? null : item.optDouble("lon"),
                null, 0, 0, new ArrayList<>(), null, texto(item, "url"), false, texto(item, "fsId"),
                texto(item, "email"), item.optInt("localizado", 0), new ArrayList<>(), new ArrayList<>());
        // Only sub-places get a parent; top-level places are called with padre null.
        if (padre != null) poi.setPadre(padre);
        // A place with no activo field counts as active.
        poi.setActivo(item.optBoolean("activo", true));

        JSONArray array = item.optJSONArray("lcatsec");
        for (int i = 0; array != null && i < array.length(); i++) {
            PoiCategory categoria = new PoiCategory(poi, array.getInt(i));
            poi.getLcatsec().add(categoria);
            // Each category goes both on the place and into the shared list that listPois stores.
            categorias.add(categoria);
        }
        array = item.optJSONArray("imagenes");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject img = array.getJSONObject(i);
            Image image = new Image();
            image.setImageID(img.getString("ImageID"));
            image.setModified(texto(img, "Modified"));
            image.setPoi(poi);
            poi.getImagenes().add(image);
        }
        array = item.optJSONArray("camposAuxiliares");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject campo = array.getJSONObject(i);
            poi.getCamposAuxiliares().add(new CampoAuxiliar(poi, campo.getString("clave"), texto(campo, "valor"), texto(campo, "ultimaAct")));
        }
        array = item.optJSONArray("subpois");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Recurses with this place as parent, so sub-places of any depth add their categories
            // to the same list.
            poi.getSubpois().add(parsePoi(array.getJSONObject(i), poi, categorias));
        }
        return poi;
    }

    // endregion
}
