/*
 * Sends the device's stored Firebase push token to the app's server from a background thread. A
 * caller constructs BaseRegisterTask with a Context and runs it with execute(). doInBackground
 * reads the token from ApplicationPreferences and passes it to RestClient.UpdateUIToken. It then
 * returns the same token.
 */
package com.lorsalix.apparcaya.push;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.ws.RestClient;

import java.io.IOException;

public class MyFirebaseInstanceIDService{


    private static final String TAG = "MyInstanceIDLS";

    /**
     * Subclasses can override sendRegistrationIdToServer to change how the token is delivered,
     * since doInBackground calls it on the worker thread.
     */
    public static class BaseRegisterTask extends AsyncTask<String, Void, String> {


        protected Context context;


        protected BaseRegisterTask(Context context) {
            this.context = context;
        }


        @Override
        protected String doInBackground(String... params) {
            String mensaje = "";
            // The params passed to execute() are ignored; the token always comes from the stored
            // preference.
            mensaje = ApplicationPreferences.getInstance().getFirebaseToken();
            //Aquí le mandamos al servidor el token de notificaciones
            sendRegistrationIdToServer(mensaje);
            return mensaje;
        }

        /**
         * Runs on the AsyncTask worker thread, so the blocking network call in RestClient does not
         * hold up the UI thread.
         */
        protected void sendRegistrationIdToServer(String regid) {
            RestClient.UpdateUIToken(context,regid);


        }

        protected void onError(IOException ex) {
            Log.e(getClass().getSimpleName(), "Exception registering for GCM",
                    ex);
        }


    }
}
