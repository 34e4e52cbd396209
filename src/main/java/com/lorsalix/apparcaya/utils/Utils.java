package com.lorsalix.apparcaya.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.utils.encode.AES;
import com.lorsalix.apparcaya.utils.polygon.CustomPolygon;
import com.lorsalix.apparcaya.utils.polygon.Point;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers: the payment key/token encoding, vehicle icons, card expiry status, the map's
 * polygon cache and a few screen utilities.
 */
public class Utils {

    /** IV used with the PIN-derived key of the stored payment-method keys. */
    private static final byte[] IV = {0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07,
            0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};

    /** Polygons last drawn on the map, kept for getContentPoiInPolygon. */
    private static ArrayList<CustomPolygon> mapPolygons;

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The local key of a payment method: keyEncripted decrypted with the key derived from the
     * PIN (the inverse of the CBCencrypt done when the method is registered). Null on failure.
     */
    public static byte[] getSecureRandom(String pin, String keyEncripted) {
        try {
            return AES.CBCdecrypt(Funciones.kdf_pin_dev(pin), IV, "ZeroBytePadding", keyEncripted);
        } catch (Exception e) {
            Log.e("Utils", "getSecureRandom: " + e);
            return null;
        }
    }

    /** The local key encrypted for the server; empty on failure (file and method are logged). */
    public static String getEncodedSecure(byte[] secure, String file, String method) {
        try {
            return AES.encryptWithRandomIv(Funciones.WsKey256(), new String(secure));
        } catch (Exception e) {
            Log.e("Utils", file + " " + method + " EncodedKey: " + e);
            return "";
        }
    }

    /** The payment-method token encrypted for the server; empty on failure. */
    public static String getEncodedToken(String token, String file, String method) {
        try {
            return AES.encryptWithRandomIv(Funciones.WsKey256(), token);
        } catch (Exception e) {
            Log.e("Utils", file + " " + method + " EncodedToken: " + e);
            return "";
        }
    }

    /**
     * Car icon for a vehicle colour, given as the hex code the vehicle screens store (with or
     * without '#') or as a Spanish colour name. Unknown colours get the white car.
     */
    public static int getVehicleResource(String color) {
        String c = color == null ? "" : color.trim().replace("#", "").toUpperCase(Locale.ROOT);
        switch (c) {
            case "000000":
            case "NEGRO":
                return R.drawable.ic_vehicle_black;
            case "3A5A9F":
            case "AZUL":
                return R.drawable.ic_vehicle_blue;
            case "5D9D5C":
            case "VERDE":
                return R.drawable.ic_vehicle_green;
            case "858585":
            case "GRIS":
                return R.drawable.ic_vehicle_grey;
            case "C0293A":
            case "ROJO":
                return R.drawable.ic_vehicle_red;
            case "C8792F":
            case "NARANJA":
                return R.drawable.ic_vehicle_orange;
            case "F3DA24":
            case "AMARILLO":
                return R.drawable.ic_vehicle_yellow;
            default:
                return R.drawable.ic_vehicle_white;
        }
    }

    /** Day of the week, e.g. "lunes", for analytics. */
    public static String getCurrentDay() {
        return new SimpleDateFormat("EEEE", new Locale("es", "ES")).format(new Date());
    }

    /** Hour of the day, "00" to "23", for analytics. */
    public static String getCurrentHour() {
        return new SimpleDateFormat("HH", Locale.ROOT).format(new Date());
    }

    /** True when now is within [start, timeOut]; a null bound is open. */
    public static boolean suscripcionVigente(Date start, Date timeOut) {
        Date now = new Date();
        return (start == null || !now.before(start)) && (timeOut == null || !now.after(timeOut));
    }

    /**
     * Expiry status of a card from the date stored under its last 4 digits (MMYY): 0 valid or
     * unknown, 1 expired, 2 expires this month or the next.
     */
    public static int getCardExpirationStatus(String last4) {
        String expiration = ApplicationPreferences.getInstance().getExpirationPayment(last4);
        if (expiration == null || !expiration.matches("[0-9]{4}")) {
            return 0;
        }
        int month = Integer.parseInt(expiration.substring(0, 2));
        int year = 2000 + Integer.parseInt(expiration.substring(2));
        Calendar now = Calendar.getInstance();
        int left = (year * 12 + month) - (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1);
        if (left < 0) {
            return 1;
        }
        return left <= 1 ? 2 : 0;
    }

    public static void saveMapPolygons(ArrayList<CustomPolygon> polygons) {
        mapPolygons = polygons;
    }

    /**
     * The POI whose map polygon contains the point and is in one of the categories (the parent
     * when the polygon belongs to a sub-POI), or null.
     */
    public static Poi getContentPoiInPolygon(Point point, String categorias) {
        ArrayList<CustomPolygon> polygons = mapPolygons;
        if (polygons == null) {
            return null;
        }
        for (CustomPolygon polygon : polygons) {
            if (polygon.getTag() instanceof Poi && polygon.contains(point)) {
                Poi poi = (Poi) polygon.getTag();
                Poi padre = poi.getPadre();
                if (Funciones.isCategory(categorias, poi) || (padre != null && Funciones.isCategory(categorias, padre))) {
                    return padre != null ? padre : poi;
                }
            }
        }
        return null;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
