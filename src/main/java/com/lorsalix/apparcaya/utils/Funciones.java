package com.lorsalix.apparcaya.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.LatLngCount;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.PoiCategory;
import com.lorsalix.apparcaya.ws.RestClient;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: logging, error dialog, category tests, dates and the keys
 * and signature used by the payment calls.
 */
public class Funciones {

    /** Debug-log switch; null until the first activity sets it from the debuggable flag. */
    public static Boolean MOSTRARLOG = null;

    private static final String ALFANUMERICO = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** Fixed 256-bit key shared with the server, used by AES.encryptWithRandomIv. */
    private static final byte[] WS_KEY_256 = {
            (byte) 0x4c, (byte) 0x9e, (byte) 0x21, (byte) 0x7a, (byte) 0xd3, (byte) 0x05, (byte) 0x68, (byte) 0xb1,
            (byte) 0x3f, (byte) 0xe4, (byte) 0x90, (byte) 0x2d, (byte) 0x76, (byte) 0xc8, (byte) 0x1b, (byte) 0x5a,
            (byte) 0xa7, (byte) 0x62, (byte) 0x0e, (byte) 0xf9, (byte) 0x34, (byte) 0x8b, (byte) 0xd0, (byte) 0x47,
            (byte) 0x13, (byte) 0xbc, (byte) 0x59, (byte) 0xe6, (byte) 0x82, (byte) 0x2f, (byte) 0xc5, (byte) 0x9d};

    public static void log(String tag, String msg) {
        if (MOSTRARLOG != null && MOSTRARLOG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * Shows the message in a dialog. With a retry task, the dialog can't be dismissed and its
     * button runs that task (a new instance each time, since an AsyncTask runs only once).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void LanzarError(Context context, String msg, int code, final AsyncTask retry) {
        log("LanzarError", code + ": " + msg);
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.notificacion));
        builder.setMessage(msg);
        if (retry != null) {
            builder.setCancelable(false);
            builder.setPositiveButton(context.getString(R.string.reintentar), (dialog, which) -> {
                dialog.dismiss();
                retry.execute();
            });
        } else {
            builder.setPositiveButton(context.getString(R.string.aceptar), (dialog, which) -> dialog.cancel());
        }
        builder.create().show();
    }

    /**
     * True when the poi's main category, or one of its secondary categories, is in the
     * comma-separated list.
     */
    public static boolean isCategory(String categorias, Poi poi) {
        if (categorias == null || poi == null) {
            return false;
        }
        List<Integer> lista = strToListInteger(categorias);
        if (poi.getCatID() != null && lista.contains(poi.getCatID())) {
            return true;
        }
        if (poi.getLcatsec() != null) {
            for (PoiCategory cat : poi.getLcatsec()) {
                if (cat.getCatId() != null && lista.contains(cat.getCatId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSare(Poi poi) {
        return isCategory(RestClient.onstreet_categories, poi);
    }

    public static boolean isParking(Poi poi) {
        return isCategory(RestClient.offstreet_categories, poi);
    }

    public static boolean isBookimg(Poi poi) {
        return isCategory(RestClient.booking_categories, poi);
    }

    /** "1, 2,3" gives [1, 2, 3]; empty or non-numeric items are skipped. */
    public static List<Integer> strToListInteger(String cadena) {
        List<Integer> lista = new ArrayList<>();
        if (cadena == null) {
            return lista;
        }
        for (String item : cadena.split(",")) {
            try {
                lista.add(Integer.parseInt(item.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return lista;
    }

    /** 32 random printable (alphanumeric) bytes, the local key of a payment method. */
    public static byte[] SecureRandom() {
        java.security.SecureRandom random = new java.security.SecureRandom();
        byte[] bytes = new byte[32];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ALFANUMERICO.charAt(random.nextInt(ALFANUMERICO.length()));
        }
        return bytes;
    }

    /** AES-256 key derived from the PIN: SHA-256 of its UTF-8 bytes. */
    public static byte[] kdf_pin_dev(String pin) {
        return digest("SHA-256", pin.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] WsKey256() {
        return WS_KEY_256.clone();
    }

    /**
     * Request signature: lower-case hex SHA-256 of method + id + extra + UID + SEED.
     */
    public static String GetSigned(String method, String id, String extra) {
        String texto = method + id + extra + RestClient.UID + RestClient.SEED;
        byte[] hash = digest("SHA-256", texto.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The day of the date at 00:00:00.000; null for no date (PagoReserva.setHInicio passes an unset exit date). */
    public static Calendar setHour0(Date date) {
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return setHour0(calendar);
    }

    /** A copy of the calendar at 00:00:00.000 of its day; the argument is left unchanged. */
    public static Calendar setHour0(Calendar calendar) {
        Calendar dia = (Calendar) calendar.clone();
        dia.set(Calendar.HOUR_OF_DAY, 0);
        dia.set(Calendar.MINUTE, 0);
        dia.set(Calendar.SECOND, 0);
        dia.set(Calendar.MILLISECOND, 0);
        return dia;
    }

    /** Long Spanish date, e.g. "lunes 3 de marzo de 2025". */
    public static String formatearFechaExtenso(Date date) {
        return new SimpleDateFormat("EEEE d 'de' MMMM 'de' yyyy", new Locale("es", "ES")).format(date);
    }

    /** The text wrapped in a font tag of the colour, e.g. "<font color='#FF0000'>texto</font>". */
    public static String htmlSetTextColor(String texto, int color) {
        return "<font color='" + String.format("#%06X", 0xFFFFFF & color) + "'>" + texto + "</font>";
    }

    /** Seconds as "h:mm", e.g. 5400 gives "1:30". */
    public static String segundosToHour(int segundos) {
        int minutos = segundos / 60;
        return String.format(Locale.getDefault(), "%d:%02d", minutos / 60, minutos % 60);
    }

    /** True when the date and time are taken from the network (Settings.Global.AUTO_TIME). */
    public static boolean isTimeAutomatic(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
    }

    /** True when the app's process is the foreground one. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procesos = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (procesos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo proceso : procesos) {
            if (proceso.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(proceso.processName)) {
                return true;
            }
        }
        return false;
    }

    /** Distance in metres between two points. */
    public static Double distance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return (double) results[0];
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The plate in upper case when it holds only letters and digits (no spaces or dashes),
     * otherwise null.
     */
    public static String comprobarMatricula(String matricula) {
        if (matricula == null) {
            return null;
        }
        String plate = matricula.trim().toUpperCase(Locale.ROOT);
        if (!plate.matches("[A-Z0-9]+")) {
            return null;
        }
        return plate;
    }

    /** Keeps the links of the text clickable but draws them without underline. */
    public static void eliminarSubrayadoLink(Spannable texto) {
        for (URLSpan span : texto.getSpans(0, texto.length(), URLSpan.class)) {
            int start = texto.getSpanStart(span);
            int end = texto.getSpanEnd(span);
            int flags = texto.getSpanFlags(span);
            texto.removeSpan(span);
            texto.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, flags);
        }
    }

    /**
     * Centre of the located POIs and sub-POIs (a coordinate of exactly 0 counts as unset) and how
     * many were used. With none, the centre is 0,0 and the count 0.
     */
    public static LatLngCount centerLatLng(List<Poi> pois) {
        double lat = 0;
        double lon = 0;
        int count = 0;
        if (pois != null) {
            for (Poi poi : pois) {
                if (poi.getLocalizado() == 1 && poi.getLatLong().latitude != 0 && poi.getLatLong().longitude != 0) {
                    lat += poi.getLatLong().latitude;
                    lon += poi.getLatLong().longitude;
                    count++;
                }
                if (poi.getSubpois() != null) {
                    for (Poi sub : poi.getSubpois()) {
                        if (sub.getLatLong().latitude != 0 && sub.getLatLong().longitude != 0) {
                            lat += sub.getLatLong().latitude;
                            lon += sub.getLatLong().longitude;
                            count++;
                        }
                    }
                }
            }
        }
        if (count == 0) {
            return new LatLngCount(0, 0, 0);
        }
        return new LatLngCount(lat / count, lon / count, count);
    }
}
