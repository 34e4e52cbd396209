/*
 * Schedules, delivers and cancels ticket expiry reminders. setAlarm packs the ticket, point,
 * titles and an expiry message into a broadcast aimed at this receiver and registers it with
 * AlarmManager under the caller's request code. When the alarm fires, onReceive vibrates and
 * builds a notification that opens the ticket detail screen. It then removes the notification
 * whose id came in the notid extra and posts the new one. cancelAlarms rebuilds matching
 * broadcasts for two request codes and cancels them, and both static methods get every system
 * service and PendingIntent through BaseActivity.getAppContext().
 */
package com.lorsalix.apparcaya.components.home;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.home.TicketDetail.VistaDetalleTicket;
import com.lorsalix.apparcaya.push.NotificacionInsertarService;
import com.lorsalix.apparcaya.utils.Funciones;

import java.util.Objects;

public class AlarmReciverZA extends BroadcastReceiver {

    PowerManager pm;
    NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        long when = System.currentTimeMillis();

        String mensaje = intent.getStringExtra("mensaje");
        String titulo = intent.getStringExtra("titulo");
        String titid = intent.getStringExtra("titid");
        // tipo defaults to 1, and only the value 2 switches the notification to the red level
        // colour below.
        int tipo = intent.getIntExtra("tipo", 1);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.punto_tiquet_naranja, mensaje, when);

        // A broadcast without titulo or without titid is ignored: there is no vibration and no
        // notification.
        if (titulo != null && titid != null) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 300 ms; requireNonNull throws if the device returns no vibrator
            // service.
            Objects.requireNonNull(v).vibrate(300);

            Intent notificationIntent = new Intent(context, VistaDetalleTicket.class);
            notificationIntent.putExtra("tipo", "interna");
            notificationIntent.putExtra("idTitulo", titid);
            // setAlarm always puts a tiquet extra, so every alarm it schedules takes this branch.
            if (intent.hasExtra("tiquet")) {
                notificationIntent.putExtra("tiquet", intent.getLongExtra("tiquet", 0));

                Funciones.log(
                        this.getClass().getName(),
                        "Aqui el tiquet es este: " + intent.getLongExtra("tiquet", 0));
            }

            // Orange is the default level colour, and tipo 2 replaces it with red.
            Integer color = 0;
            color = context.getResources().getColor(R.color.nivel_naranja);
            if (tipo == 2)
                color = context.getResources().getColor(R.color.nivel_rojo);

            // poi falls back to 0 when the extra is missing.
            notificationIntent.putExtra("poi", intent.getIntExtra("poi", 0));
            notificationIntent.putExtra("titulo", titulo);
            notificationIntent.putExtra("mensaje", mensaje);

            // The cast keeps only the low 32 bits of the clock, so the id can be negative. Each
            // firing still gets a fresh id, so reminders don't replace each other; the id is also
            // the request code, so each notification keeps its own PendingIntent and extras.
            int UNIQUE_ID = (int) System.currentTimeMillis();
            PendingIntent contentIntent;
            // FLAG_IMMUTABLE is available from Android 6. FLAG_UPDATE_CURRENT makes a reused
            // request code carry the latest extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                contentIntent =
                        PendingIntent.getActivity(
                                context,
                                UNIQUE_ID,
                                notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent =
                        PendingIntent.getActivity(
                                context,
                                UNIQUE_ID,
                                notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The default notification sound is set on the builder, but from Android 8 the
            // channel's own settings decide the sound.
            Uri notificationSoundURI =
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Configuración de la notificación
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "notify_001")
                            .setContentIntent(contentIntent)
                            .setColor(color)
                            .setSmallIcon(R.drawable.punto_tiquet_naranja)
                            .setContentText(mensaje)
                            .setAutoCancel(true)
                            .setSound(notificationSoundURI)
                            .setContentTitle(titulo);

            // Configuración para Android Oreo o superior
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 a notification is shown only on an existing channel, so
                // notify_001 is created with the same id the builder uses. Creating it again on
                // later firings leaves the existing channel in place.
                NotificationChannel channel = new NotificationChannel("notify_001", "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
            }
            Notification mNotification = mBuilder.build();

            // Removes the notification whose id setAlarm stored as notIDcerrar (0 if the extra is
            // missing), then posts this reminder under its fresh id.
            notificationManager.cancel(intent.getIntExtra("notid", 0));
            notificationManager.notify(UNIQUE_ID, mNotification);
        }
    }

    /**
     * Requires BaseActivity.getAppContext() to be available. id_notificacion is the request code
     * that identifies the alarm, so a later call with the same code replaces it, and cancelAlarms
     * reaches only codes n and n + 10. The message extra is Caduca: followed by stringCaducidad.
     */
    public static void setAlarm(
            Integer poi,
            int notIDcerrar,
            String titulo,
            Long tiquet,
            String stringCaducidad,
            long timeInMillis,
            int id_notificacion,
            int tipo,
            String titid) {
        AlarmManager alarmManager;
        PendingIntent pendingIntent;
        alarmManager =
                (AlarmManager)
                        BaseActivity.getAppContext().getSystemService(Context.ALARM_SERVICE);

        // Extras take no part in PendingIntent matching, so only this component and the request
        // code identify the alarm.
        Intent alertIntent = new Intent(BaseActivity.getAppContext(), AlarmReciverZA.class);
        alertIntent.putExtra("poi", poi);
        alertIntent.putExtra("notid", notIDcerrar);
        alertIntent.putExtra("titulo", titulo);
        alertIntent.putExtra("titid", titid);
        alertIntent.putExtra("tiquet", tiquet);
        alertIntent.putExtra("mensaje", "Caduca: " + stringCaducidad);
        alertIntent.putExtra("tipo", tipo);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent =
                    PendingIntent.getBroadcast(
                            BaseActivity.getAppContext(),
                            id_notificacion,
                            alertIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent =
                    PendingIntent.getBroadcast(
                            BaseActivity.getAppContext(),
                            id_notificacion,
                            alertIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        // Before Android 6 the alarm uses RTC_WAKEUP, so it wakes the device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Objects.requireNonNull(alarmManager)
                    .setExact(
                            AlarmManager.RTC_WAKEUP,
                            timeInMillis,
                            pendingIntent);
            Log.e("ALARMS", "Alarm Added " + id_notificacion);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12, exact alarms depend on this check; when it returns false, no alarm
            // is set and nothing is logged.
            if (alarmManager.canScheduleExactAlarms()) {
                // setAlarmClock fires at the exact wall-clock time, and the same PendingIntent is
                // also passed as the alarm clock's show intent.
                Objects.requireNonNull(alarmManager).setAlarmClock(new AlarmManager.AlarmClockInfo(
                        timeInMillis, pendingIntent
                ), pendingIntent);
                Log.e("ALARMS", "Alarm Added - SetAlarmClock" + id_notificacion);
            }
        } else {
            // Android 6 through 11 call setAlarmClock without any permission check.
            Objects.requireNonNull(alarmManager)
                    .setAlarmClock(
                            new AlarmManager.AlarmClockInfo(
                                    timeInMillis, pendingIntent),
                            pendingIntent);
            Log.e("ALARMS", "Alarm Added - SetAlarmClock" + id_notificacion);
        }
    }

    /**
     * Rebuilds broadcasts with the same receiver and the request codes notIDcerrar and notIDcerrar
     * + 10. These match the scheduled ones because extras are not compared, so for notIDcerrar 5
     * the codes 5 and 15 are cleared.
     */
    public static void cancelAlarms(int notIDcerrar) {

        AlarmManager alarmManager1;
        PendingIntent pendingIntent1, pendingIntent2;
        alarmManager1 =
                (AlarmManager)
                        BaseActivity.getAppContext().getSystemService(Context.ALARM_SERVICE);

        Intent alertIntent = new Intent(BaseActivity.getAppContext(), AlarmReciverZA.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent1 =
                    PendingIntent.getBroadcast(
                            BaseActivity.getAppContext(),
                            notIDcerrar,
                            alertIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent1 =
                    PendingIntent.getBroadcast(
                            BaseActivity.getAppContext(),
                            notIDcerrar,
                            alertIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        // Cancelling in AlarmManager stops delivery. Cancelling the PendingIntent itself drops the
        // token, so a later getBroadcast with this code builds a new one.
        Objects.requireNonNull(alarmManager1).cancel(pendingIntent1);
        pendingIntent1.cancel();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent2 =
                    PendingIntent.getBroadcast(
                            BaseActivity.getAppContext(),
                            notIDcerrar + 10,
                            alertIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent2 =
                    PendingIntent.getBroadcast(
                            BaseActivity.getAppContext(),
                            notIDcerrar + 10,
                            alertIntent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        // The second code, notIDcerrar + 10, is cleared the same way; it matches only an alarm
        // that setAlarm scheduled with that value as id_notificacion.
        Objects.requireNonNull(alarmManager1).cancel(pendingIntent2);
        pendingIntent2.cancel();

        Log.e("ALARMS", "Alarms cancelled" + notIDcerrar);
    }
}
