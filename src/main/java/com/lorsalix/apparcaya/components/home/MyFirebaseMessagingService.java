/*
 * Turns incoming Firebase push messages into system notifications that open the Splash activity.
 * onMessageReceived takes the title and body from the notification payload, saves a non-empty
 * "contents" data value as deep link info, and then picks a sendNotification overload. The choice
 * depends on how far the chain of data keys lugarID, serviceID, registration_number and IDExtern
 * is present. Each overload puts those values as extras on a Splash intent and wraps it in a
 * one-shot immutable PendingIntent. It then makes sure channel notify_001 exists on Android O and
 * later, and posts the notification under a random ID. mNotificationManager is reassigned at the
 * start of every overload.
 */
package com.lorsalix.apparcaya.components.home;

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
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.utils.Funciones;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "MyFirebaseMessagingService";

    /**
     * Set from getSystemService at the start of each sendNotification overload before any use, so
     * it never carries state from one message to the next.
     */
    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Empty strings are the fallback, so the builder gets non-null title and text even for
        // data-only messages.
        String title = "";
        String body = "";
        Funciones.log("","entra mensaje");

        Log.e("LOLA","LOLA");

        // getNotification() is null for data-only messages, so it is checked before each getter.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null)
            title = remoteMessage.getNotification().getTitle();

        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null)
            body = remoteMessage.getNotification().getBody();

        if (remoteMessage.getData() != null)
        {
            // A non-empty contents value is stored as deep link info whatever notification is
            // built below. It is not put on the intent.
            if (remoteMessage.getData().get("contents") != null)
            {
                String url = remoteMessage.getData().get("contents");
                if(!url.isEmpty())
                {
                    ApplicationPreferences.getInstance().saveDeepLinkInfo(url);

                }
            }

            // Keys are checked as a chain, and each counts only if all earlier ones are present.
            // For example, data with lugarID and registration_number but no serviceID goes to the
            // three-argument overload, so registration_number is dropped.
            if(remoteMessage.getData().containsKey("lugarID"))
            {
                if(remoteMessage.getData().containsKey("serviceID"))
                {
                    if(remoteMessage.getData().containsKey("registration_number"))
                    {
                        if(remoteMessage.getData().containsKey("IDExtern"))
                        {
                            // All four keys are present, so every value travels to Splash as an
                            // extra.
                            sendNotification(title, body, remoteMessage.getData().get("lugarID"),remoteMessage.getData().get("serviceID"),remoteMessage.getData().get("registration_number"),remoteMessage.getData().get("IDExtern"));
                        }
                        else
                        {
                            sendNotification(title, body, remoteMessage.getData().get("lugarID"),remoteMessage.getData().get("serviceID"),remoteMessage.getData().get("registration_number"));
                        }
                    }
                    else
                        sendNotification(title, body, remoteMessage.getData().get("lugarID"),remoteMessage.getData().get("serviceID"));
                }
                else
                    sendNotification(title, body, remoteMessage.getData().get("lugarID"));
            }
            else
                sendNotification(title, body);
        }
        else
            sendNotification(title, body);


    }

    @Override
    public void onNewToken(String s) {
        // The refreshed token s is only logged here. Storing or sending it is left to the register
        // task.
        super.onNewToken(s);
        Log.d("TOKEN", "Refreshed token: " + FirebaseMessaging.getInstance().getToken());
    }

    /**
     * Used when the data has no lugarID, so the Splash intent carries no extras from the message.
     */
    private void sendNotification(String title, String body)
    {
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, Splash.class);

        // If Splash is already in the task, the activities above it are closed and this intent
        // goes to that instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. FLAG_ONE_SHOT
        // lets the intent be sent only once. Its own request code keeps each message's extras (and
        // the service's context works when a push starts the process).
        PendingIntent pendingIntent;
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(this, getRequestCode(),
                intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        else
            pendingIntent = PendingIntent.getActivity(this, getRequestCode(),
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

        // On Android O and later the channel's settings decide the sound, so setSound takes effect
        // only on older versions.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel ID must match the one created below: on O and later, a notification posted
        // to a channel that does not exist is not shown.
        NotificationCompat.Builder mBuilder
                = new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                .setSmallIcon(R.drawable.notification_icon) // notification icon
                        .setLargeIcon( BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.group) )
                .setContentTitle(title) // title for notification
                .setContentText(body) // message for notification
                .setAutoCancel(true) // clear notification after click
                .setSound(soundUri)
                .setContentIntent(pendingIntent);


        // Creating a channel whose ID already exists does not duplicate it, so repeating this for
        // every message keeps a single channel. It is created before notify so that the first
        // message is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "notify_001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        // getRequestCode is drawn again here, so the notification ID is usually different from the
        // PendingIntent request code. Because the ID is random, each message adds its own
        // notification unless two draws happen to match, in which case the earlier one is
        // replaced.
        mNotificationManager.notify(getRequestCode(), mBuilder.build());
    }


    /**
     * Adds lugarID as the int extra poi.
     */
    private void sendNotification(String title, String body, String lugarID)
    {
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, Splash.class);
        // If lugarID is null or not an integer, the NumberFormatException is caught and the
        // notification is still posted, only without poi.
        try{
            intent.putExtra("poi", Integer.parseInt(lugarID));
        }
        catch (NumberFormatException ex)
        {
            Log.e("","");
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(this, getRequestCode(),
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        else
            pendingIntent = PendingIntent.getActivity(this, getRequestCode(),
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder
                = new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                .setSmallIcon(R.drawable.notification_icon) // notification icon
                        .setLargeIcon( BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.group) )
                .setContentTitle(title) // title for notification
                .setContentText(body) // message for notification
                .setAutoCancel(true) // clear notification after click
                .setSound(soundUri)
                .setContentIntent(pendingIntent);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "notify_001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotificationManager.notify(getRequestCode(), mBuilder.build());
    }

    /**
     * Adds serviceID as the int extra service as well.
     */
    private void sendNotification(String title, String body, String lugarID,String serviceID)
    {
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, Splash.class);
        // Both parses sit in one try, so order matters. If lugarID is "12" and serviceID is "x",
        // poi is 12 and service is missing. If lugarID fails, neither extra is set.
        try{
            intent.putExtra("poi", Integer.parseInt(lugarID));
            intent.putExtra("service", Integer.parseInt(serviceID));
        }
        catch (NumberFormatException ex)
        {
            Log.e("","");
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(this, getRequestCode(),
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        else
            pendingIntent = PendingIntent.getActivity(this, getRequestCode(),
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder
                = new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                .setSmallIcon(R.drawable.notification_icon) // notification icon
                        .setLargeIcon( BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.group) )
                .setContentTitle(title) // title for notification
                .setContentText(body) // message for notification
                .setAutoCancel(true) // clear notification after click
                .setSound(soundUri)
                .setContentIntent(pendingIntent);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "notify_001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotificationManager.notify(getRequestCode(), mBuilder.build());
    }

    /**
     * Also passes registration_number as a plain string. Unlike the shorter overloads, this one
     * and the next use notification_icon as the large icon instead of group.
     */
    private void sendNotification(String title, String body, String lugarID,String serviceID,String registrationNumber)
    {
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, Splash.class);
        // registration_number is put after both parses, so a non-numeric lugarID or serviceID
        // drops it too, even though it needs no parsing.
        try{
            intent.putExtra("poi", Integer.parseInt(lugarID));
            intent.putExtra("service", Integer.parseInt(serviceID));
            intent.putExtra("registration_number",registrationNumber);
        }
        catch (NumberFormatException ex)
        {
            Log.e("","");
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(this, getRequestCode(),
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        else
            pendingIntent = PendingIntent.getActivity(this, getRequestCode(),
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder
                = new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                .setSmallIcon(R.drawable.notification_icon) // notification icon
                        .setLargeIcon( BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.notification_icon) )
                .setContentTitle(title) // title for notification
                .setContentText(body) // message for notification
                .setAutoCancel(true) // clear notification after click
                .setSound(soundUri)
                .setContentIntent(pendingIntent);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "notify_001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotificationManager.notify(getRequestCode(), mBuilder.build());
    }

    /**
     * Adds IDExtern as a string extra on top of the previous overload's extras.
     */
    private void sendNotification(String title, String body, String lugarID,String serviceID,String registrationNumber,String idext)
    {
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, Splash.class);
        // For example, lugarID "5" with serviceID "abc" sets poi to 5. The second parse then
        // throws, so service, registration_number and IDExtern are all missing.
        try{
            intent.putExtra("poi", Integer.parseInt(lugarID));
            intent.putExtra("service", Integer.parseInt(serviceID));
            intent.putExtra("registration_number",registrationNumber);
            intent.putExtra("IDExtern",idext);
        }
        catch (NumberFormatException ex)
        {
            Log.e("","");
        }


        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent;
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getActivity(this, getRequestCode(),
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        else
            pendingIntent = PendingIntent.getActivity(this, getRequestCode(),
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder
                = new NotificationCompat.Builder(getApplicationContext(), "notify_001")
                .setSmallIcon(R.drawable.notification_icon) // notification icon
                        .setLargeIcon( BitmapFactory.decodeResource(this.getResources(),
                                R.drawable.notification_icon) )
                .setContentTitle(title) // title for notification
                .setContentText(body) // message for notification
                .setAutoCancel(true) // clear notification after click
                .setSound(soundUri)
                .setContentIntent(pendingIntent);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "notify_001",
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }

        // As in the other overloads, the random ID lets notifications from separate messages stand
        // side by side.
        mNotificationManager.notify(getRequestCode(), mBuilder.build());


    }

    /**
     * Returns a value from 100 to 900099, because nextInt(900000) yields 0 to 899999 and 100 is
     * added. A new Random is made on each call, so every call is an independent draw. Distinct
     * request codes keep a new PendingIntent, with its extras, from matching one made for an
     * earlier message.
     */
    private static int getRequestCode()
    {
        Random rand = new Random();
        return rand.nextInt(900000) + 100;
    }


}
