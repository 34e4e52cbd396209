/*
 * Shows the screen that ends registration or asks the user to validate their email, with text
 * chosen from the intent extras. The email, the finish flag and an optional message are read once
 * in onCreate and kept in fields. A button opens the email app, and another resends the email
 * through a web service call. The finish flag picks which of the two AsyncTasks runs. Both tasks
 * share the single progress dialog built in onCreate and report the result in a
 * NotificationDialog.
 */
package com.lorsalix.apparcaya.components.register.RegisterFinished;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.data.response.ResponseCuenta;
import com.lorsalix.apparcaya.databinding.ActivityRegisterFinishedBinding;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.util.Objects;

public class RegisterFinishedActivity extends BaseActivity {

    private ActivityRegisterFinishedBinding binding;
    private String mUserEmail;
    /**
     * True when registration has just finished; selects the title, the message and which resend
     * request runs.
     */
    private boolean finishReg;
    private ProgressDialog dialog;
    /**
     * Caller-supplied text, used only when finishReg is false and the text is non-null and
     * non-blank.
     */
    private String mMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterFinishedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bundle extras = getIntent().getExtras();
        // Throws NullPointerException if the activity is started without extras; all three values
        // come from the same bundle.
        mUserEmail = Objects.requireNonNull(extras).getString("email");
        finishReg = Objects.requireNonNull(extras).getBoolean("finish");
        mMessage = Objects.requireNonNull(extras).getString("message");

        var titulo = "";
        var mensaje = "";

        if (finishReg) {
            titulo = getResources().getString(R.string.registro_terminado);
            mensaje = String.format(getResources().getString(R.string.te_hemos_enviado_un_correo_validar), mUserEmail);
        } else {
            titulo = getResources().getString(R.string.es_necesario_validar_email);
            mensaje = String.format(getResources().getString(R.string.te_hemos_enviado_un_correo), mUserEmail);
            // A custom message passed by the caller replaces the default text
            if(mMessage != null && !mMessage.equalsIgnoreCase("")){mensaje = mMessage;}
        }

        binding.textView3.setText(titulo);
        binding.textView4.setText(mensaje);

        // Built once here and shared by both tasks, which show it in onPreExecute and dismiss it
        // in onPostExecute; setCancelable(false) keeps the user from dismissing it while a request
        // runs.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.cargando_datos));
        dialog.setCancelable(false);

        binding.btnAceptar.setOnClickListener(view -> onClickAbrirCorreoElectronico());
        binding.tvTryAgain.setOnClickListener(view -> onClickIntentaloDeNuevo());
        binding.tvClose.setOnClickListener(view -> onClickCerrar());

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FinRegistro");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "screen_view", bundle);
    }

    public void onClickAbrirCorreoElectronico() {
        Intent emailIntent = new Intent(Intent.ACTION_MAIN);
        emailIntent.addCategory(Intent.CATEGORY_APP_EMAIL);
        startActivity(emailIntent);
    }

    /**
     * Each click starts a new task instance, because an AsyncTask can only be executed once.
     */
    public void onClickIntentaloDeNuevo() {
        if (finishReg)
            new MiTareaAccountActivate(mUserEmail).execute();
        else
            new MiTareaResetPassword(mUserEmail).execute();
    }

    public void onClickCerrar() {
        onBackPressed();
    }

    /**
     * Each broadcast signals receivers registered under that action elsewhere in the app, letting
     * earlier screens close or navigate before this one finishes.
     */
    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent("finish_activity_user_data"));
        sendBroadcast(new Intent("finish_activity_email"));
        sendBroadcast(new Intent("finish_activity_my_profile"));
        sendBroadcast(new Intent("finish_activity_pago_sare"));
        sendBroadcast(new Intent("finish_activity_pago_parking"));
        sendBroadcast(new Intent("finish_activity_credit_card"));
        sendBroadcast(new Intent("navigate_profile"));
        finish();
        super.onBackPressed();
    }

    /**
     * Resends the account activation email for the stored address and reports success or the
     * server's error text.
     */
    private class MiTareaAccountActivate extends AsyncTask<String, Float, ResultWs> {

        private String email;

        public MiTareaAccountActivate(String email) {
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... strings) {

            // Query string is the common base from formarCadenaWS plus the URL-encoded email and
            // resend=1.
            String params = RestClient.formarCadenaWS(RegisterFinishedActivity.this);
            params += "&email=" + RestClient.enc(email);
            params += "&resend=1";

            return RestClient.CustomerAccountActivate(RegisterFinishedActivity.this, "https://ws.api-host.example/?method=CustomerAccountActivate" + params);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            dialog.dismiss();

            // Skips showing dialogs when the activity is no longer running, since they need a live
            // activity window.
            if (isActivityRunning()) {

                // A zero error code with a null result is still shown as an error, using the
                // result's error string.
                if (result.getErrorCode() == 0) {
                    var respuesta = (ResponseCuenta) result.getResultado();
                    if (respuesta == null) {
                        new NotificationDialog(RegisterFinishedActivity.this, "Error", result.getErrorString()).show();
                    } else {
                        var mensaje = String.format(getResources().getString(R.string.te_hemos_enviado_un_correo_validar), mUserEmail);
                        var titulo = getResources().getString(R.string.notificacion);
                        new NotificationDialog(RegisterFinishedActivity.this, titulo, mensaje).show();
                    }
                } else {
                    new NotificationDialog(RegisterFinishedActivity.this, "Error", result.getErrorString()).show();
                }
            }
        }
    }

    /**
     * Requests a password token email for the stored address; results are handled like
     * MiTareaAccountActivate but with password-reset texts.
     */
    private class MiTareaResetPassword extends AsyncTask<String, Float, ResultWs> {

        private String email;

        public MiTareaResetPassword(String email) {
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... strings) {

            String params = RestClient.formarCadenaWS(RegisterFinishedActivity.this);

            // The email parameter is left out entirely when the address is null or empty, so only
            // the base query string is sent.
            if (email != null && !email.isEmpty()) {
                params += "&email=" + RestClient.enc(email);
            }

            return RestClient.CustomerAccountTokenPass(RegisterFinishedActivity.this, "https://ws.api-host.example/?method=CustomerAccountTokenPass" + params);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            dialog.dismiss();

            if (isActivityRunning()) {

                if (result.getErrorCode() == 0) {
                    var respuesta = (ResponseCuenta) result.getResultado();
                    if (respuesta == null) {
                        new NotificationDialog(RegisterFinishedActivity.this, "Error", result.getErrorString()).show();
                    } else {
                        // On success the message names mUserEmail from the activity rather than
                        // the task's own email field; both hold the same value here.
                        var mensaje = String.format(getResources().getString(R.string.te_hemos_enviado_un_correo), mUserEmail);
                        var titulo = getResources().getString(R.string.nueva_contraseña);
                        new NotificationDialog(RegisterFinishedActivity.this, titulo, mensaje).show();
                    }
                } else {
                    new NotificationDialog(RegisterFinishedActivity.this, "Error", result.getErrorString()).show();
                }
            }
        }
    }

}
