/*
 * Runs the sign-in and sign-up screen, which takes either a typed email or a Google ID token,
 * checks the account with the web service and routes the user onward. Each network step is an
 * AsyncTask whose onPostExecute starts the next step. For Google the chain is account check,
 * account creation if needed, login, generateMDPFields and then tokenizing. Each step writes
 * fields such as mUserAccountSession, idMDP, encryptedLocalKey and token that the next step reads.
 * The email path only checks the account and hands off to the new-user or password screen. One
 * progress dialog is shared by all tasks, and a receiver for finish_activity_email finishes this
 * screen when that broadcast arrives.
 */
package com.lorsalix.apparcaya.components.register.RegisterEmail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.register.RegisterCreditCard.RegisterCreditCardActivity;
import com.lorsalix.apparcaya.components.register.RegisterFinished.RegisterFinishedActivity;
import com.lorsalix.apparcaya.components.register.RegisterNewUser.RegisterNewUserActivity;
import com.lorsalix.apparcaya.components.register.RegisterPassword.RegisterPasswordActivity;
import com.lorsalix.apparcaya.components.register.RegisterUserData.RegisterUserDataActivity;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.data.response.ResponseCuenta;
import com.lorsalix.apparcaya.databinding.ActivityRegisterEmailBinding;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.utils.encode.AES;
import com.lorsalix.apparcaya.utils.encode.SHA1;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

/**
 * Reads the optional boolean extra just_close and forwards it to the password and credit card
 * screens; mRegistering and mIsLoginEmail together decide which screen MiTareaTokenize opens.
 */
public class RegisterEmailActivity extends BaseActivity {

    private ActivityRegisterEmailBinding binding;
    /**
     * Single non-cancelable progress dialog shared by every task; each onPreExecute shows it and
     * the result handlers dismiss it.
     */
    private ProgressDialog dialog;
    /** A password of its own for each account made here; a Google account signs in with Google, not with it. */
    private String mDeaultPass = new String(Funciones.SecureRandom());
    /**
     * Session returned by CustomerAccountLogin, set in MiTareaGoogleLogin and passed to
     * RegisterUserDataActivity as account_session.
     */
    private String mUserAccountSession;
    /**
     * Id of the first MDPServer row with interno = 1, picked in generateMDPFields and used by
     * MiTareaTokenize to look that row up; it keeps its earlier value, null at first, when no such
     * row exists.
     */
    String idMDP;
    /**
     * Written by MiTareaTokenize on the background thread and read in its onPostExecute; a null or
     * empty value means tokenizing failed.
     */
    String token = "";
    /**
     * Both ciphertexts are built by generateMDPFields under the web-service key and sent as the
     * Payment and MdPLocalKey parameters of TokenizeMDP.
     */
    String EncodedPayment = "";
    String EncodedMDPLocalKey = "";
    /**
     * The random local key encrypted under the key derived from RestClient.SEED; it is stored in
     * the new MDPUsuario rather than sent, and stays empty if that encryption throws.
     */
    String encryptedLocalKey = "";
    /**
     * True after the check returns -4 and false after -2; when this is true and mIsLoginEmail is
     * false, MiTareaTokenize opens the user data screen instead of the credit card screen.
     */
    private boolean mRegistering;
    /**
     * Set by whichever button was tapped last: true sends check results to the new-user or
     * password screens, false runs the Google create and login tasks.
     */
    private boolean mIsLoginEmail;
    /**
     * Taken from the just_close extra and false when the extra is absent.
     */
    private boolean mJustClose;
    /**
     * Set only from the Google credential in handleGoogleSignIn, and read by generateMDPFields and
     * MiTareaTokenize; the email path passes the typed address straight to its task instead.
     */
    String mUserEmail;
    /**
     * Given and family names from the Google credential, forwarded to RegisterUserDataActivity.
     */
    private String mName;
    private String mLastName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRegisterEmailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Welcome text is the hola_bienvenido_a format string filled with the configured friendly
        // app name.
        binding.textView3.setText(
                String.format(getResources().getString(
                        R.string.hola_bienvenido_a),
                        ApplicationPreferences.getInstance().getConfigFriendlyAppName())
        );

        // getExtras returns null when the intent has no extras, and mJustClose then stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            mJustClose = Objects.requireNonNull(bundle).getBoolean("just_close");

        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.cargando_datos));
        dialog.setCancelable(false);

        binding.btnAceptar.setOnClickListener(v -> onClickLoginEmail());
        binding.signInButtonGoogle.setOnClickListener(v -> onClickLoginGoogle());
        binding.relActionBack.setOnClickListener(view -> onBackPressed());
        // Refreshes the local MDPServer table that generateMDPFields later reads; execute uses the
        // shared serial executor, so an account check started quickly waits behind this request.
        new MiTareaGetListMDP().execute("");
        // Logs a screen_view event named Login to Firebase Analytics.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Login");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * The empty oauth string marks the email path, where the task only checks the account and
     * hands off to another screen.
     */
    public void onClickLoginEmail() {
        mIsLoginEmail = true;
        // Invalid input shows an inline error on the field and starts no request.
        if (Utils.isValidEmail(binding.editTextEmail.getText())) {
            new MiTareaCheckAccount(binding.editTextEmail.getText().toString(), "").execute();
        } else {
            binding.editTextEmail.setError(getResources().getString(R.string.introduce_un_email_correcto));
        }
    }

    /**
     * Asks the Credential Manager for a Google ID token and passes the response to
     * handleGoogleSignIn.
     */
    public void onClickLoginGoogle() {
        mIsLoginEmail = false;
        // Instantiate a Google sign-In request
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                // Your server's client ID, not your Android client ID.
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                // Set to true to enable auto select.
                .setAutoSelectEnabled(true)
                .setNonce("1234566")
                .build();

        // Instantiate a Google sign-In request
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build();


        // setFilterByAuthorizedAccounts(false) lets any Google account on the device be offered,
        // not only ones already authorized for the app.
        CredentialManager credentialManager = CredentialManager.create(getApplicationContext());

        // Callbacks run on the main executor, so handleGoogleSignIn can start AsyncTasks and touch
        // views directly; the CancellationSignal is not kept, so the request cannot be cancelled
        // from here.
        credentialManager.getCredentialAsync(
                this,
                request,
                new CancellationSignal(),
                ContextCompat.getMainExecutor(this),
                new CredentialManagerCallback<>() {
                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleGoogleSignIn(result);
                        Log.d("SUCCESS CREATE PASSKEY", "");
                    }

                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        Log.d("Error CREATE PASSKEY", "");
                        // Shows the library's error message in a toast; a user who dismisses the
                        // account picker also ends up here.
                        Toast.makeText(getApplicationContext(), "" + e.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );

    }

    /**
     * Only a CustomCredential of the Google ID token type is used; any other credential returns
     * with no feedback and no request.
     */
    public void handleGoogleSignIn(GetCredentialResponse result) {
        Credential credential =  result.getCredential();
        // Check if credential is of type Google ID
        if (credential instanceof CustomCredential && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
            // Create Google ID Token
            Bundle credentialData = ((CustomCredential) credential).getData();

            // The credential id is the account email, so it becomes mUserEmail, and the raw ID
            // token goes to the account check as its oauth argument.
            GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credentialData);
            mName = googleIdTokenCredential.getGivenName();
            mLastName = googleIdTokenCredential.getFamilyName();
            mUserEmail = googleIdTokenCredential.getId();
            new MiTareaCheckAccount(mUserEmail, googleIdTokenCredential.getIdToken()).execute();
        }
    }

    /**
     * Builds the three values MiTareaTokenize needs and then starts it: a fresh random local key
     * encrypted for local storage, plus two ciphertexts under the web-service key, one carrying
     * the payment id, email and password and one carrying the local key. It runs on the main
     * thread, called from MiTareaGoogleLogin. If the web-key encryption fails, it shows an alert
     * and returns before tokenizing.
     */
    protected void generateMDPFields() {
        String pin;
        pin = RestClient.SEED;

        List<MDPServer> lstMDP = null;
        try {
            // Reads the local copy refreshed by MiTareaGetListMDP; a database error is only
            // logged.
            lstMDP = getHelper().getMDPServerDao().queryForEq("interno", 1);
            if (!lstMDP.isEmpty()) {
                idMDP = lstMDP.get(0).getId();
            }
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        }
        String otherKeysInfo = "Payment=" + idMDP + "&email=" + mUserEmail + "&pass=" + mDeaultPass;

        // This plain local key is encrypted twice below, once under the SEED-derived key for local
        // storage and once under the web-service key for the server.
        byte[] secure_key_decripted = Funciones.SecureRandom();
        byte[] kdf1 = Funciones.kdf_pin_dev(pin);


        byte[] iv = new byte[]{0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};

        try {
            // If this throws, the error is only logged, encryptedLocalKey keeps its previous
            // value, and tokenizing still goes ahead.
            encryptedLocalKey = AES.CBCencrypt(kdf1, iv, "ZeroBytePadding", secure_key_decripted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both server-bound values use encryptWithRandomIv with the same web-service key; the
            // raw local key bytes are turned into a String with the platform default charset
            // before encryption.
            byte[] key_256 = Funciones.WsKey256();
            Funciones.log("", "key" + key_256.length);

            EncodedPayment = AES.encryptWithRandomIv(key_256, otherKeysInfo);

            EncodedMDPLocalKey = AES.encryptWithRandomIv(key_256, new String(secure_key_decripted));

        } catch (Exception e) {
            e.printStackTrace();
            // A failure here ends the chain: the alert only closes itself and no token request is
            // made.
            AlertDialog.Builder dialogo1 = new AlertDialog.Builder(RegisterEmailActivity.this);
            dialogo1.setTitle(getResources().getString(R.string.notificacion));
            dialogo1.setMessage(getResources().getString(R.string.error_al_introducir_los_parametros));
            dialogo1.setPositiveButton(getResources().getString(R.string.aceptar), (dialogo1x, id) -> dialogo1x.cancel());
            dialogo1.create().show();
            return;
        }
        // Reached only when both server ciphertexts were built.
        new MiTareaTokenize().execute("");
    }

    /**
     * Sends the three finish broadcasts before closing, so any receiver listening for those
     * actions can close its screen too.
     */
    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent("finish_activity_my_profile"));
        sendBroadcast(new Intent("finish_activity_pago_sare"));
        sendBroadcast(new Intent("finish_activity_pago_parking"));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered only when an account check returns -5, -4 or -2, and it
        // unregisters itself on receipt, so the IllegalArgumentException for a missing
        // registration is expected here.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException ignored) {
            // not registered, or already unregistered in onReceive
        }
        super.onDestroy();
    }

    /**
     * Fetches the MDPServer list from the web service and replaces the local MDPServer table with
     * it.
     */
    private class MiTareaGetListMDP extends AsyncTask<String, Float, ResultWs> {

        @Override
        protected void onPreExecute() {
            // The finishing and destroyed checks keep the dialog from being shown or dismissed on
            // a window that is going away.
            if (!RegisterEmailActivity.this.isFinishing() && !RegisterEmailActivity.this.isDestroyed()) {
                dialog.show();
            }
        }

        @Override
        protected ResultWs doInBackground(String... sUrl) {
            String strCadena = RestClient.formarCadenaWS(RegisterEmailActivity.this);
            // strCadena holds the common request parameters from RestClient.formarCadenaWS and is
            // appended after the method name.
            return RestClient.ListMDP(RegisterEmailActivity.this, "https://ws.service.example/?method=Service_ListMdP" + strCadena);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(ResultWs resultado) {
            if (!RegisterEmailActivity.this.isFinishing() && !RegisterEmailActivity.this.isDestroyed()) {
                dialog.dismiss();
            }

            if (isActivityRunning()) {
                // A non-zero error code is dropped silently and leaves the table unchanged.
                if (resultado.getErrorCode() == 0) {
                    final List<MDPServer> secciones = (List<MDPServer>) resultado.getResultado();
                    // An empty or null list counts as an error and leaves the old rows in place.
                    if (secciones == null || secciones.isEmpty()) {
                        NotificationDialog notify = new NotificationDialog(RegisterEmailActivity.this, "Error", resultado.getErrorString());
                        notify.show();
                        return;
                    }
                    try {
                        // All old rows are deleted before the new ones are created, inside one
                        // callBatchTasks call; any exception is only logged.
                        getHelper().getMDPServerDao().callBatchTasks(() -> {
                            getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());
                            //insert the objects:
                            for (MDPServer mdps : secciones) {
                                getHelper().getMDPServerDao().create(mdps);
                            }
                            return null;
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sends the encoded local key and payment payload to TokenizeMDP. When a token comes back, it
     * saves the new MDPUsuario and the credentials, then moves to the next registration screen.
     */
    private class MiTareaTokenize extends AsyncTask<String, Float, Integer> {
        public MiTareaTokenize() {
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... sUrl) {
            String strCadena = RestClient.formarCadenaWS(RegisterEmailActivity.this);
            String tokenUrl = "https://ws.service.example/?method=TokenizeMDP&MdPLocalKey=" + EncodedMDPLocalKey + "&Payment=" + EncodedPayment + strCadena;
            token = RestClient.MetodoWrite(RegisterEmailActivity.this, tokenUrl);
            return 1;
        }

        @Override
        protected void onPostExecute(Integer p) {
            // A null or empty token counts as failure: LanzarError is shown with code 500 and this
            // screen stays open.
            if (token != null && token.length() != 0) {
                try {
                    MDPServer mdps = getHelper().getMDPServerDao().queryForId(idMDP);
                    // The email fills both string slots of MDPUsuario next to the local key and
                    // token, and the row links to the MDPServer found by idMDP.
                    MDPUsuario nuevo = new MDPUsuario(encryptedLocalKey, token, mUserEmail, mUserEmail, mdps);
                    nuevo.setInterno(true);
                    getHelper().getMDPUsuarioDao().create(nuevo);
                    ApplicationPreferences.getInstance().saveUserMdp(nuevo.getNombre());
                    // The generated password is saved as the pin for the new row, keyed by that
                    // row's id.
                    ApplicationPreferences.getInstance().saveUserMdpPin(nuevo.get_id(), mDeaultPass);
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }
                // Email and password are saved even when the database write above failed.
                ApplicationPreferences.getInstance().saveUserEmail(mUserEmail);
                ApplicationPreferences.getInstance().saveUserPass(mDeaultPass);
                // A Google sign-up of a new account (check returned -4) goes to the user data
                // screen with the Google names; every other case, including a Google login to an
                // existing account, goes to the credit card screen.
                if (!mIsLoginEmail && mRegistering) {
                    Intent intent = new Intent("finish_activity_email");

                    // This broadcast also reaches this activity's own receiver, which was
                    // registered when the check returned -4.
                    sendBroadcast(intent);
                    startActivity(new Intent(RegisterEmailActivity.this, RegisterUserDataActivity.class)
                            .putExtra("from_login", true)
                            .putExtra("just_close", false)
                            .putExtra("account_session", mUserAccountSession)
                            .putExtra("user_email", mUserEmail)
                            .putExtra("name", mName)
                            .putExtra("lastname", mLastName)
                            .putExtra("editing", false)
                            .putExtra("google", true));
                } else {
                    startActivity(new Intent(RegisterEmailActivity.this, RegisterCreditCardActivity.class)
                            .putExtra("from_login", true)
                            .putExtra("just_close", mJustClose));
                }
                finish();
            } else {
                Funciones.LanzarError(RegisterEmailActivity.this, getString(R.string.fallo_conexion_1), 500, null);
            }
            // Dismissed on both branches, after finish has been requested on success.
            dialog.dismiss();
        }
    }

    /**
     * Calls CustomerAccountCreate with only the email and branches on the response code. -5 opens
     * the finished screen with the server message, -4 starts registration, -2 continues with
     * login, and any other code shows the server error.
     */
    private class MiTareaCheckAccount extends AsyncTask<String, Float, ResultWs> {

        private String email;
        private String oauth;

        public MiTareaCheckAccount(String email, String oauth) {
            this.email = email;
            this.oauth = oauth;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... sUrl) {
            String strCadena = RestClient.formarCadenaWS(RegisterEmailActivity.this);
            // Same web method as MiTareaCreateAccount, but without the pass and noSentAct
            // parameters.
            return RestClient.CustomerAccountCreate(RegisterEmailActivity.this, "https://ws.service.example/?method=CustomerAccountCreate" + strCadena, email);
        }

        @Override
        protected void onPostExecute(ResultWs resultado) {
            // When isActivityRunning() is false the result is dropped and the dialog is not
            // dismissed here.
            if (isActivityRunning()) {
                dialog.dismiss();
                if (resultado.getErrorCode() == 0) {
                    ResponseCuenta result = (ResponseCuenta) resultado.getResultado();
                    if (result != null) {
                        switch (result.getResponse()) {
                            // Each case that hands off first registers broadcastReceiver for
                            // finish_activity_email; from API 33 registerReceiver takes an export
                            // flag, and this code passes RECEIVER_EXPORTED.
                            case -5:
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_email"), Context.RECEIVER_EXPORTED);
                                } else {
                                    registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_email"));
                                }
                                Intent intent = new Intent(RegisterEmailActivity.this, RegisterFinishedActivity.class);
                                intent.putExtra("email", email);
                                intent.putExtra("finish", false);
                                intent.putExtra("message", result.getError());
                                startActivity(intent);
                                break;

                            case -4:
                                // Marks a new account, so that MiTareaTokenize later opens the
                                // user data screen for a Google sign-up.
                                mRegistering = true;
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_email"), Context.RECEIVER_EXPORTED);
                                } else {
                                    registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_email"));
                                }
                                if (mIsLoginEmail) {
                                    Intent registerNewUserActivity = new Intent(RegisterEmailActivity.this, RegisterNewUserActivity.class);
                                    registerNewUserActivity.putExtra("email", email);
                                    startActivity(registerNewUserActivity);
                                } else {
                                    // A Google sign-up first creates the account with the
                                    // generated password, then logs in with the ID token.
                                    new MiTareaCreateAccount(email, oauth).execute();
                                }
                                break;

                            case -2:
                                // Existing account: the email path asks for the password, and the
                                // Google path logs in directly with the ID token.
                                mRegistering = false;
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_email"), Context.RECEIVER_EXPORTED);
                                } else {
                                    registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_email"));
                                }
                                if (mIsLoginEmail) {
                                    Intent passwordIntent = new Intent(RegisterEmailActivity.this, RegisterPasswordActivity.class);
                                    passwordIntent.putExtra("email", email);
                                    passwordIntent.putExtra("just_close", mJustClose);
                                    startActivity(passwordIntent);
                                } else {
                                    new MiTareaGoogleLogin(email, oauth).execute();
                                }
                                break;

                            default:
                                NotificationDialog notify = new NotificationDialog(RegisterEmailActivity.this, "Error", result.getError());
                                notify.show();
                                break;
                        }
                    } else {
                        // Error code zero with no parsed body is reported with the transport error
                        // string.
                        NotificationDialog notify = new NotificationDialog(RegisterEmailActivity.this, "Error", resultado.getErrorString());
                        notify.show();
                    }
                } else {
                    NotificationDialog notify = new NotificationDialog(RegisterEmailActivity.this, "Error", resultado.getErrorString());
                    notify.show();
                }
            }
        }
    }

    /**
     * Creates the account for a Google sign-up, sending the SHA-1 digest of the generated password
     * and noSentAct=0, then starts the login after a pause.
     */
    private class MiTareaCreateAccount extends AsyncTask<String, Float, ResultWs> {
        private String email;
        private String pass;
        private String oauth;

        public MiTareaCreateAccount(String email, String oauth) {
            this.email = email;
            // The password is not a constructor argument; it is always the activity's generated
            // mDeaultPass.
            this.pass = mDeaultPass;
            this.oauth = oauth;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }


        @Override
        protected ResultWs doInBackground(String... sUrl) {
            String strCadena = RestClient.formarCadenaWS(RegisterEmailActivity.this);
            if (pass != null && !pass.isEmpty()) {
                // The server receives only the SHA1 digest of the password, appended as the pass
                // parameter.
                strCadena = strCadena + "&pass=" + SHA1.getStringMessageDigest(pass, SHA1.SHA1);
            }
            strCadena = strCadena + "&noSentAct=0";

            return RestClient.CustomerAccountCreate(RegisterEmailActivity.this, "https://ws.service.example/?method=CustomerAccountCreate" + strCadena, email);
        }

        @Override
        protected void onPostExecute(ResultWs resultado) {
            if (isActivityRunning()) {
                dialog.dismiss();
                if (resultado.getErrorCode() == 0) {
                    ResponseCuenta result = (ResponseCuenta) resultado.getResultado();
                    if (result != null) {
                        // Any non-negative response counts as success.
                        if (result.getResponse() >= 0) {

                            dialog.show();
                            // Shows the dialog again to cover the 2000 ms wait before
                            // MiTareaGoogleLogin; new Handler() binds to the main looper because
                            // onPostExecute runs on the UI thread.
                            new Handler().postDelayed((Runnable) () -> new MiTareaGoogleLogin(email, oauth).execute(), 2000);
                            Bundle params = new Bundle();
                            // The sign-up is logged to Firebase Analytics and to getMetaLogger(),
                            // with the email as the item name.
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, email);
                            BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SIGN_UP, params);
                            BaseApplication.logMetaEvent(getMetaLogger(), "sign_up", params);
                        } else {
                            dialog.dismiss();
                            // Falls back to the generic connection-failure text when the server
                            // gives no error message.
                            String errorString = RegisterEmailActivity.this.getResources().getString(R.string.fallo_conexion_1);
                            if (result.getError() != null) {
                                errorString = result.getError();
                            }
                            NotificationDialog notify = new NotificationDialog(RegisterEmailActivity.this, "Error", errorString);
                            notify.show();
                        }
                    } else {
                        NotificationDialog notify = new NotificationDialog(RegisterEmailActivity.this, "Error", resultado.getErrorString());
                        notify.show();
                    }
                } else {
                    NotificationDialog notify = new NotificationDialog(RegisterEmailActivity.this, "Error", resultado.getErrorString());
                    notify.show();
                }
            }
        }
    }

    /**
     * Logs in with the email, an empty password and the Google ID token; on success it stores the
     * session and calls generateMDPFields.
     */
    private class MiTareaGoogleLogin extends AsyncTask<String, Float, ResultWs> {

        private String email;
        private String oauthToken;

        public MiTareaGoogleLogin(String email, String oauthToken) {
            this.email = email;
            this.oauthToken = oauthToken;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }


        @Override
        protected ResultWs doInBackground(String... sUrl) {
            String strCadena = RestClient.formarCadenaWS(RegisterEmailActivity.this);
            return RestClient.CustomerAccountLogin(RegisterEmailActivity.this, "https://ws.service.example/?method=CustomerAccountLogin" + strCadena, email, "", oauthToken);
        }

        @Override
        protected void onPostExecute(ResultWs resultado) {
            if (isActivityRunning()) {
                dialog.dismiss();
                if (resultado.getErrorCode() == 0) {
                    ResponseAccountLogin result = (ResponseAccountLogin) resultado.getResultado();
                    switch (result.getResponse()) {
                        case 0:
                            // Session and account id go to preferences before generateMDPFields
                            // starts the tokenizing step.
                            mUserAccountSession = result.getAccountSession();
                            ApplicationPreferences.getInstance().saveUserAccountSession(mUserAccountSession);
                            ApplicationPreferences.getInstance().saveUserAccountID(result.getAccountID());
                            generateMDPFields();
                            break;
                        // -2 only closes the dialog and shows no message.
                        case -2:
                            dialog.dismiss();
                            break;

                        default:
                            dialog.dismiss();
                            NotificationDialog notify = new NotificationDialog(RegisterEmailActivity.this, "Error", result.getError());
                            notify.show();
                            break;
                    }
                } else {
                    dialog.dismiss();
                    NotificationDialog notify = new NotificationDialog(RegisterEmailActivity.this, "Error", resultado.getErrorString());
                    notify.show();
                }
            }
        }
    }

    /**
     * Finishes this activity when finish_activity_email arrives, and unregisters itself first,
     * which is why onDestroy tolerates a receiver that is no longer registered.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The only filter registered for this receiver is finish_activity_email, so this check
            // holds for every delivery it gets.
            if (intent.getAction().equals("finish_activity_email")) {
                unregisterReceiver(this);
                finish();
            }
        }
    };
}
