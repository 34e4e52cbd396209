/*
 * Logs an already registered user in with a password entered on this screen, or asks the server to
 * send a password reset email. A successful login runs a chain of calls: MiTareaAccountLogin
 * stores the session, generateMDPFields builds encrypted payment fields, MiTareaTokenize sends
 * them and stores the returned token as a local MDPUsuario record, and getUserInfo fetches the
 * vehicles before opening RegisterCreditCardActivity. Each step starts the next from its
 * completion callback, so they always run in that order. The steps pass data through instance
 * fields rather than parameters.
 */
package com.lorsalix.apparcaya.components.register.RegisterPassword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.register.RegisterCreditCard.RegisterCreditCardActivity;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.data.response.ResponseCuenta;
import com.lorsalix.apparcaya.data.response.ResponseGetVehicles;
import com.lorsalix.apparcaya.databinding.ActivityRegisterPasswordBinding;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.encode.AES;
import com.lorsalix.apparcaya.utils.encode.SHA1;
import com.lorsalix.apparcaya.ws.RequestCallback;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Actividad en la que el usuario ya registrado introduce su contraseña para iniciar sesión
 * o solicita el restablecimiento de la misma.
 */

public class RegisterPasswordActivity extends BaseActivity {

    /**
     * One progress dialog shared by all three tasks; each task shows it in onPreExecute and
     * dismisses it when it finishes.
     */
    private ProgressDialog dialog;

    private String mUserEmail;
    /**
     * Set only after the server accepts the login, and must be set before generateMDPFields runs
     * because the payment string reads it.
     */
    private String mUserPass;

    /**
     * Tracks whether the password is shown as plain text; the touch listener flips it each time
     * the right icon is tapped.
     */
    private boolean mPasswordVisible = false;

    /**
     * Id of the first MDPServer row whose "interno" column is 1; it stays unset if no such row
     * exists.
     */
    String idMDP;
    /**
     * Written by MiTareaTokenize on the background thread and read in its onPostExecute, which
     * AsyncTask runs only after doInBackground has returned.
     */
    String token = "";
    /**
     * Set together with EncodedMDPLocalKey in generateMDPFields and sent as query parameters to
     * TokenizeMDP.
     */
    String EncodedPayment = "";
    String EncodedMDPLocalKey = "";

    /**
     * Random local key encrypted under the key derived from the seed; it is stored in the new
     * MDPUsuario rather than sent to the server.
     */
    String encryptedLocalKey = "";
    /**
     * When set, the new token record is linked to it as its secondary MDP; nothing in this class
     * assigns it.
     */
    private MDPUsuario mdpInterno;
    private Integer clienteID;

    private ActivityRegisterPasswordBinding binding;
    /**
     * Copied from the launching intent and passed unchanged to RegisterCreditCardActivity.
     */
    private boolean mJustClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRegisterPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mPasswordVisible = false;
        // Throws if the activity was started without extras, so callers must always supply at
        // least "email".
        mUserEmail = Objects.requireNonNull(getIntent().getExtras()).getString("email");
        mJustClose = Objects.requireNonNull(getIntent().getExtras()).getBoolean("just_close");
        binding.tvEmail.setText(mUserEmail);

        this.dialog = new ProgressDialog(RegisterPasswordActivity.this);
        this.dialog.setMessage(getResources().getString(R.string.cargando_datos));
        this.dialog.setCancelable(false);

        // Pulsar sobre el icono derecho del campo alterna la visibilidad de la contraseña
        binding.editTextPass.setOnTouchListener((v, event) -> {
            // Only the finger-up event is handled, so one tap toggles visibility once rather than
            // on both down and up.
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // Index 2 of the compound drawables is the right-hand icon; only taps inside its
                // width from the right edge count as a toggle.
                if (event.getRawX() >= (binding.editTextPass.getRight() - binding.editTextPass.getCompoundDrawables()[2].getBounds().width()))
                {
                if (mPasswordVisible) {
                    binding.editTextPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method moves the cursor, so it is put back at
                    // the end of the text.
                    binding.editTextPass.setSelection(binding.editTextPass.getText().length());
                    mPasswordVisible = false;
                } else {
                    binding.editTextPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    binding.editTextPass.setSelection(binding.editTextPass.getText().length());
                    mPasswordVisible = true;
                }

                }
            }
            // Returning false lets the EditText still handle the touch as usual, for example for
            // focus and cursor placement.
            return false;
        });

        binding.btnAceptar.setOnClickListener(v -> onClickContinuar());

        binding.tvOlvidadoContraseA.setOnClickListener(v -> onClickResetPassword());

        binding.relActionBack.setOnClickListener(v -> onClickBack());

        // [ANALYTICS SCREEN]------------------------------------------------
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "CheckCuenta");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, params);
        // ------------------------------------------------------------------
    }

    public void onClickContinuar(){
        // Only an empty field is refused here; a password made only of spaces is still sent to the
        // server.
        if (!binding.editTextPass.getText().toString().equalsIgnoreCase(""))
        {
            MiTareaAccountLogin objTarea = new MiTareaAccountLogin(binding.editTextPass.getText().toString());
            objTarea.execute();
        }
        else
        {
            this.binding.editTextPass.setError("Introduce una contraseña correcta");
        }
    }

    public void onClickResetPassword() {
        MiTareaResetPassword objTarea = new MiTareaResetPassword(mUserEmail);
        objTarea.execute();
    }

    public void onClickBack() {
        onBackPressed();
    }

    /**
     * Builds two kinds of encrypted data. A fresh random key is encrypted locally under a key
     * derived from RestClient.SEED. The payment string and that same random key are encrypted
     * under the web service key for the TokenizeMDP call.
     */
    protected void generateMDPFields() {
        String pin = RestClient.SEED;

        try {
            // Failures here are only printed, so the method continues with idMDP unchanged.
            List<MDPServer> mdpServers = getHelper().getMDPServerDao().queryForEq("interno", 1);
            if (!mdpServers.isEmpty()) {
                idMDP = mdpServers.get(0).getId();
            }
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        }

        // Holds the plain email and password; this text is only sent out after encryption.
        String payment = "Payment=" + idMDP + "&email=" + mUserEmail + "&pass=" + mUserPass;

        byte[] textToBeEncrypted = Funciones.SecureRandom();
        byte[] key1 = Funciones.kdf_pin_dev(pin);

        byte[] iv = {0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A,
                0x0B, 0x0C, 0x0D, 0x0E, 0x0F};

        try {
            // If this step fails, the error is only printed and encryptedLocalKey keeps its
            // previous value; the flow goes on.
            encryptedLocalKey = AES.CBCencrypt(key1, iv, "ZeroBytePadding",
                    textToBeEncrypted);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            byte[] key = Funciones.WsKey256();

            Funciones.log("", "key" + key.length);

            EncodedPayment = AES.encryptWithRandomIv(key, payment);
            // Uses the same random bytes encrypted at the local step, so the server and the device
            // refer to the same local key.
            EncodedMDPLocalKey = AES.encryptWithRandomIv(key, new String(textToBeEncrypted));


        } catch (Exception e) {
            e.printStackTrace();

            // A failure of the web service encryption stops the chain here: the user sees an alert
            // and the tokenize call is never started.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.notificacion));
            builder.setMessage(getResources().getString(R.string.error_al_introducir_los_parametros));

            builder.setPositiveButton(getResources().getString(R.string.aceptar),
                    (dialog, which) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();
            return;
        }

        // The seed is passed in as the pin that MiTareaTokenize later saves alongside the new MDP
        // record.
        MiTareaTokenize tokenize = new MiTareaTokenize(pin);
        tokenize.execute("");
    }

    private void getUserInfo () {
        DataRepository.getInstance().doGetVehicles(new RequestCallback<ResponseGetVehicles>() {
            @Override
            public void onSuccess(ResponseGetVehicles data) {
                // The response value is saved as an untyped list without checking its element
                // type.
                ApplicationPreferences.getInstance().saveVehicles((ArrayList) data.getValue());

                // Al obtener los coches, lanzamos la actividad RegisterCreditCard.
                Intent intent = new Intent(RegisterPasswordActivity.this, RegisterCreditCardActivity.class);
                // Tells the next screen that it was reached from the login flow and passes the
                // just_close choice on.
                intent.putExtra("from_login", true);
                intent.putExtra("just_close", mJustClose);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String message) {
                // The error dialog is skipped when the activity is no longer running, because
                // there is no window to show it in.
                if (isActivityRunning()) {
                    new NotificationDialog(RegisterPasswordActivity.this, "Error", message).show();
                }
            }
        });
    }

    // TAREAS
    private class MiTareaAccountLogin extends AsyncTask<String, Float, ResultWs> {
        private String pass;

        public MiTareaAccountLogin(String pass) {
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            RegisterPasswordActivity.this.dialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... arg0) {
            String AuthId;

            AuthId = RestClient.formarCadenaWS(RegisterPasswordActivity.this);

            String query = AuthId;
            // The password is sent in the query string only as its SHA1 digest; the plain password
            // is handed to RestClient separately.
            if (this.pass != null && !this.pass.isEmpty()) {
                query += "&pass=" + SHA1.getStringMessageDigest(this.pass, SHA1.SHA1);
            }
            String url = "https://ws.api.example/?method=CustomerAccountLogin" + query;

            return RestClient.CustomerAccountLogin(RegisterPasswordActivity.this, url, mUserEmail, this.pass,"");
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            // NO SEGUIR SI LA ACTIVIDAD HA SIDO DESTRUIDA
            if (!isActivityRunning()) {
                return;
            }

            // The dialog is only dismissed once the activity is known to still be running.
            dialog.dismiss();

            // A non-zero error code means the call failed as a whole, and that case goes to the
            // final else branch.
            if (result.getErrorCode() == 0)
            {
                ResponseAccountLogin resultado = ((ResponseAccountLogin) result.getResultado());
                switch (resultado.getResponse()) {
                    // A response of -2 means the password was wrong: the field is cleared and the
                    // hint text turns red.
                    case -2 :
                        dialog.dismiss();
                        binding.editTextPass.setText("");
                        binding.textView4.setText(getResources().getString(R.string.contraseña_incorrecta_intente));
                        binding.textView4.setTextColor(getResources().getColor(R.color.nivel_rojo));
                        break;
                    // A response of 0 is success: the session and account id are stored, then the
                    // tokenize chain starts.
                    case 0 :
                        ApplicationPreferences.getInstance().saveUserAccountSession(resultado.getAccountSession());
                        ApplicationPreferences.getInstance().saveUserAccountID(resultado.getAccountID());

                        // Read from the field now, after the server has accepted it, and before
                        // generateMDPFields builds the payment string from it.
                        mUserPass = binding.editTextPass.getText().toString();
                        generateMDPFields();

                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, mUserEmail);
                        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.LOGIN, params);
                        BaseApplication.logMetaEvent(getMetaLogger(), "login", params);
                        break;
                    // Any other response code shows the server's own error text in a dialog.
                    default :
                        dialog.dismiss();
                        binding.editTextPass.setText("");
                        new NotificationDialog(RegisterPasswordActivity.this, "Error", resultado.getError()).show();
                        break;
                }
            }
            else
            {
                new NotificationDialog(RegisterPasswordActivity.this, "Error", result.getErrorString()).show();
            }
        }
    }

    private class MiTareaResetPassword extends AsyncTask<String, Float, ResultWs> {
        private String email;

        public MiTareaResetPassword(String email) {
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            RegisterPasswordActivity.this.dialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... arg0) {
            String AuthId;

            AuthId = RestClient.formarCadenaWS(RegisterPasswordActivity.this);

            String query = AuthId ;
            if (this.email != null && !this.email.isEmpty()) {
                // The email is passed through RestClient.enc before being added to the query.
                query += "&email=" + RestClient.enc(this.email);
            }
            String url = "https://ws.api.example/?method=CustomerAccountTokenPass" + query;

            return RestClient.CustomerAccountTokenPass(RegisterPasswordActivity.this, url);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            // The dialog is dismissed here before the running check, unlike in the login task.
            dialog.dismiss();

            // NO SEGUIR SI LA ACTIVIDAD HA SIDO DESTRUIDA
            if (!isActivityRunning()) {
                return;
            }

            if (result.getErrorCode() == 0)
            {
                ResponseCuenta cuenta = ((ResponseCuenta) result.getResultado());
                // A successful call with no parsed result still shows the call's error string.
                if (cuenta == null) {
                    new NotificationDialog(RegisterPasswordActivity.this, "Error", result.getErrorString()).show();
                }
                else if (cuenta.getResponse() != 0) {
                    // A non-zero response means the server rejected the request; its error text is
                    // shown.
                    new NotificationDialog(RegisterPasswordActivity.this, "Error", cuenta.getError()).show();
                } else {
                    // On success, the confirmation message is filled in with the user's email.
                    String texto = String.format(getResources().getString(R.string.te_hemos_enviado_un_correo), mUserEmail);
                    String titulo = getResources().getString(R.string.nueva_contraseña);
                    new NotificationDialog(RegisterPasswordActivity.this, titulo, texto).show();

                    // [ANALYTICS SCREEN]------------------------------------------------
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "ResetPassword");
                    BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, params);
                    // ------------------------------------------------------------------
                }
            }
            else
            {
                new NotificationDialog(RegisterPasswordActivity.this, "Error", result.getErrorString()).show();
            }
        }
    }

    private class MiTareaTokenize extends AsyncTask<String, Float, Integer> {

        private String pass;

        public MiTareaTokenize(String pass){
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            RegisterPasswordActivity.this.dialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {

            String AuthId = RestClient.formarCadenaWS(RegisterPasswordActivity.this);
            // AuthId is appended after the two encrypted fields, not before them.
            String cadena = "https://ws.api.example/?method=TokenizeMDP&MdPLocalKey="+ EncodedMDPLocalKey +"&Payment="+ EncodedPayment+ AuthId;

            // An empty or null token is treated as failure in onPostExecute.
            token = RestClient.MetodoWrite(RegisterPasswordActivity.this, cadena);

            // The return value is not used; onPostExecute reads the outcome from the token field.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // Without a token, an error is raised with code 500 and no record is created.
            if (token == null || token.length() == 0) {
                Funciones.LanzarError(RegisterPasswordActivity.this, getString(R.string.fallo_conexion_1), 500, null);
            }
            else
            {
                // CREAMOS EL MDP Y LO ASOCIAMOS AL USUARIO.
                try {

                    // Looks up the server record chosen in generateMDPFields by its id.
                    MDPServer mdpServidor = getHelper().getMDPServerDao().queryForId(idMDP);

                    // The email is passed for two of the constructor arguments.
                    MDPUsuario mdpSecundario = new MDPUsuario(encryptedLocalKey,token,mUserEmail,mUserEmail,mdpServidor);
                    mdpSecundario.setInterno(true);
                    getHelper().getMDPUsuarioDao().create(mdpSecundario);
                    ApplicationPreferences.getInstance().saveUserMdp(mdpSecundario.getNombre());
                    // The record id is read after create, and the pin is stored under that id.
                    ApplicationPreferences.getInstance().saveUserMdpPin(mdpSecundario.get_id(), pass);

                    if (mdpInterno != null) {
                        mdpInterno.setMdpSecundario(mdpSecundario);
                        getHelper().getMDPUsuarioDao().createOrUpdate(mdpInterno);
                    }

                } catch (Exception e) {
                    // Database failures are only printed; the email and password are still saved
                    // and the vehicle fetch still runs.
                    e.printStackTrace();
                }
                ApplicationPreferences.getInstance().saveUserEmail(mUserEmail);
                ApplicationPreferences.getInstance().saveUserPass(binding.editTextPass.getText().toString());

                // Sends a broadcast with action finish_activity_email to any receiver registered
                // for it, before the vehicles are requested.
                Intent iFinish = new Intent("finish_activity_email");
                RegisterPasswordActivity.this.sendBroadcast(iFinish);

                // Con el MDP asociado, le pedimos los coches.
                getUserInfo();
            }

            // Runs on both branches, so the dialog shown by this task is always closed, even when
            // getUserInfo is still waiting for its reply.
            dialog.dismiss();
        }
    }
}
