/*
 * Receives Firebase Cloud Messaging messages and turns each one into a system notification that
 * opens Splash when tapped. onMessageReceived takes the title and body from the notification
 * payload. It then picks one of five sendNotification overloads according to which data keys are
 * present, checking lugarID, serviceID, registration_number and IDExtern in nested order. Each
 * overload builds a Splash intent with the parsed keys as extras, wraps it in a one-shot immutable
 * PendingIntent, makes sure the notify_001 channel exists, and posts the notification under a
 * random id from getRequestCode.
 */
package com.lorsalix.apparcaya.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.register.Splash;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingService";

    /**
     * Fetched again at the start of every sendNotification overload, so nothing depends on it
     * keeping a value between messages.
     */
    private NotificationManager mNotificationManager;


    @Override
    public void onMessageReceived(final RemoteMessage message) {

        Log.e("DeepLink","onMessageReceived");
        Log.e("LOLA","LOLA");
        // Empty strings stay in place when a message has no notification payload, for example a
        // data-only message, so the builder never gets a null title or text.
        String title = "";
        String text = "";


        if(message.getNotification() != null && message.getNotification().getTitle() != null) {
            title = message.getNotification().getTitle();
        }


        if(message.getNotification() != null && message.getNotification().getBody() != null) {
            text = message.getNotification().getBody();
        }

        if(message.getData() != null && message.getData().get("contents") != null)
        {
            ((String) message.getData().get("contents")).isEmpty();
        }

        // Each key is checked only once the key before it is present. For example, data
        // {lugarID:"7", IDExtern:"x"} has no serviceID, so it goes to the one-extra overload and
        // IDExtern is dropped. Data {lugarID:"7", serviceID:"3", registration_number:"AB"} goes to
        // the three-extra overload.
        if(message.getData() != null && message.getData().containsKey("lugarID")) {
            if (message.getData().containsKey("serviceID")) {
                if (message.getData().containsKey("registration_number")) {
                    if (message.getData().containsKey("IDExtern")) {
                        sendNotification(title, text, (String) message.getData().get("lugarID"), (String) message.getData().get("serviceID"), (String) message.getData().get("registration_number"), (String) message.getData().get("IDExtern"));
                    } else {
                        sendNotification(title, text, (String) message.getData().get("lugarID"), (String) message.getData().get("serviceID"), (String) message.getData().get("registration_number"));
                    }

                } else {
                    sendNotification(title, text, (String) message.getData().get("lugarID"), (String) message.getData().get("serviceID"));
                }
            } else {
                sendNotification(title, text, (String) message.getData().get("lugarID"));
            }
        }else
        {
            // Messages without lugarID, including those with no data at all, get a notification
            // whose intent carries no extras.
            sendNotification(title, text);
        }
    }

    /**
     * Called by Firebase whenever the registration token changes. This override only logs; it does
     * not store or upload the new token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("TOKEN","Refreshed token: " + FirebaseMessaging.getInstance().getToken());
    }

    /**
     * Builds the notification used when the data carries no lugarID. Its PendingIntent uses
     * request code 0, while the overloads with extras pass a random code.
     */
    private void sendNotification(final String title,final String message) {

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, Splash.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing Splash in the task
        // instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= 23) {
             pendingIntent = PendingIntent.getActivity(BaseActivity.getAppContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
             pendingIntent = PendingIntent.getActivity(BaseActivity.getAppContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id passed here must match the NotificationChannel created below, or Android
        // 8 and later will not show the notification.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.group))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(pendingIntent);

        // Channels exist only from API 26. Creating one whose id already exists keeps a single
        // notify_001 channel rather than adding a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notify_001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        // A fresh random id each time means a new notification is added rather than replacing an
        // earlier one that has the same id.
        mNotificationManager.notify(getRequestCode(), mBuilder.build());

    }


    /**
     * Create and show a simple notification containing the received message.
     *
     */
    private void sendNotification(final String title,final String message,final String palabra) {

        // Adds the lugarID as the integer extra "poi". This is the path for messages with lugarID
        // but no serviceID.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, Splash.class);
        try {
            // If the text is not a whole number (for example "7a", or null), parseInt throws. The
            // notification is still posted, but without the "poi" extra.
            intent.putExtra("poi", Integer.parseInt(palabra));
        }catch(NumberFormatException e)
        {
            Log.e("","");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= 23) {
            // PendingIntent matching ignores extras, so a random request code keeps intents that
            // differ only in their extras from sharing one PendingIntent.
            pendingIntent = PendingIntent.getActivity(BaseActivity.getAppContext(), getRequestCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(BaseActivity.getAppContext(), getRequestCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.group))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notify_001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotificationManager.notify(getRequestCode(), mBuilder.build());
    }

    /**
     * Puts both lugarID and serviceID into the intent as the integer extras "poi" and "service".
     */
    private void sendNotification(final String title,final String message,final String palabra, final String palabra2) {

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, Splash.class);
        try {
            // Both values are parsed inside one try. If lugarID "7" parses and serviceID "x"
            // fails, only poi=7 is set and "service" is missing.
            intent.putExtra("poi", Integer.parseInt(palabra));
            intent.putExtra("service", Integer.parseInt(palabra2));
        }catch(NumberFormatException e)
        {
            Log.e("","");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= 23) {
            pendingIntent = PendingIntent.getActivity(BaseActivity.getAppContext(), getRequestCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(BaseActivity.getAppContext(), getRequestCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.group))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notify_001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotificationManager.notify(getRequestCode(), mBuilder.build());
    }

    /**
     * Adds registration_number as a string extra after the two integer ones.
     */
    private void sendNotification(final String title,final String message,final String palabra, final String palabra2, final String palabra3) {

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, Splash.class);
        try {
            // The string extra is put only after both parses succeed; a failure on either skips
            // registration_number as well.
            intent.putExtra("poi", Integer.parseInt(palabra));
            intent.putExtra("service", Integer.parseInt(palabra2));
            intent.putExtra("registration_number", palabra3);
        }catch(NumberFormatException e)
        {
            Log.e("","");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= 23) {
            pendingIntent = PendingIntent.getActivity(BaseActivity.getAppContext(), getRequestCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(BaseActivity.getAppContext(), getRequestCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Here and in the four-extra overload the large icon is notification_icon, while the
        // overloads with fewer extras use the group drawable.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification_icon))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notify_001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotificationManager.notify(getRequestCode(), mBuilder.build());
    }

    /**
     * The handler for the full set of keys: poi and service as integers, and registration_number
     * and IDExtern as strings.
     */
    private void sendNotification(String title, String message, String palabra, String palabra2, String palabra3, String palabra4)
    {

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, Splash.class);
        try {
            intent.putExtra("poi", Integer.parseInt(palabra));
            intent.putExtra("service", Integer.parseInt(palabra2));
            intent.putExtra("registration_number", palabra3);
            // Like registration_number, IDExtern is put only when neither integer parse has
            // thrown.
            intent.putExtra("IDExtern", palabra4);
        }catch(NumberFormatException e)
        {
            Log.e("","");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= 23) {
            pendingIntent = PendingIntent.getActivity(BaseActivity.getAppContext(), getRequestCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(BaseActivity.getAppContext(), getRequestCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                        .setSmallIcon(R.drawable.notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification_icon))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(sound)
                        .setContentIntent(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("notify_001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotificationManager.notify(getRequestCode(), mBuilder.build());
    }

    /**
     * @return Etiqueta con la que se muestra la notificación
     */
    private static int getRequestCode() {
        Random rnd = new Random();
        // nextInt(900000) returns 0 to 899999, so ids fall between 100 and 900099 inclusive.
        return 100 + rnd.nextInt(900000);
    }
}
