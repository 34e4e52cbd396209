/*
 * Sends the Firebase token saved in application preferences to the server on a background thread.
 * BaseRegisterTask's doInBackground reads the token, passes it with the task's context to
 * RestClient, and returns it as the task result. Subclasses can override
 * sendRegistrationIdToServer to change how it is sent.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.ws.RestClient;

import java.io.IOException;

public class MyFirebaseInstanceIDService
{
    private static final String TAG = "MyInstanceIDLS";
    public static class BaseRegisterTask extends AsyncTask<String, Void, String> {

        protected Context context;

        protected BaseRegisterTask(Context context)
        {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Any params given to execute are ignored: the token comes only from preferences, so
            // it has to be saved there before the task runs.
            String token = ApplicationPreferences.getInstance().getFirebaseToken();
            sendRegistrationIdToServer(token);
            return token;
        }

        protected void sendRegistrationIdToServer(String token)
        {
            RestClient.UpdateUIToken(context,token);
        }

        protected void onError(IOException ex)
        {
            Log.e(getClass().getSimpleName(), "Exception registering for GCM", ex);
        }
    }
}
