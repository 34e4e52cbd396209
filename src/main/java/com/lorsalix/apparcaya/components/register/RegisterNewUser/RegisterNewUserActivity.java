/*
 * Runs the first step of sign-up: it checks the email, password and phone form, then chains three
 * background tasks (create the account, log in, tokenize a payment method) before opening the
 * user-data screen. Each AsyncTask starts the next one from its onPostExecute, so the order is
 * always create, then login, then generateMDPFields, then tokenize. The tasks share the activity's
 * progress dialog, and the login session and encrypted key fields are set by one step and read by
 * a later one. A failure at any step shows a NotificationDialog and stops the chain there.
 */
package com.lorsalix.apparcaya.components.register.RegisterNewUser;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.register.RegisterUserData.RegisterUserDataActivity;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.data.response.ResponseCuenta;
import com.lorsalix.apparcaya.databinding.ActivityRegisterNewUserBinding;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.encode.AES;
import com.lorsalix.apparcaya.utils.encode.SHA1;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

public class RegisterNewUserActivity extends BaseActivity {

    /**
     * Set by generateMDPFields and read by MiTareaTokenize when it builds its request, so they
     * must be filled before that task runs.
     */
    private String EncodedPayment = "";
    private String EncodedMDPLocalKey = "";
    private String encryptedLocalKey = "";
    private ActivityRegisterNewUserBinding binding;

    private ProgressDialog dialog;
    /**
     * Toggled by switch1 and checked as the last validation rule in onClickContinuar.
     */
    private boolean mCondicionesAceptadas;
    /**
     * Set from the login response and passed to the next screen as "account_session".
     */
    private String mUserAccountSession;
    private boolean mPasswordVisible;
    private boolean mPasswordConfVisible;

    /**
     * The launching Intent must carry extras, because requireNonNull throws when there are none;
     * the "email" value fills the first email field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterNewUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mCondicionesAceptadas = false;
        binding.tvPassMsg.setText(String.format(getResources().getString(R.string.clave_con_la_que), ApplicationPreferences.getInstance().getConfigFriendlyAppName()));

        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.cargando_datos));
        dialog.setCancelable(false);

        mPasswordVisible = false;
        mPasswordConfVisible = false;
        String email = Objects.requireNonNull(getIntent().getExtras()).getString("email");
        binding.etEmail.setText(email);

        binding.btnAceptar.setOnClickListener(view -> onClickContinuar());
        binding.relActionBack.setOnClickListener(view -> onClickBack());

        // Toggles password masking when the tap lands on the field's right-hand drawable.
        binding.etPass.setOnTouchListener((v, event) -> {
            // getCompoundDrawables returns drawables in the order left, top, right, bottom, so
            // index 2 is the right one.
            final int DRAWABLE_RIGHT = 2;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A tap counts as hitting the icon when its x is at least the field's right edge
                // minus the drawable width; for example, with a right edge of 900 and a 60-wide
                // icon, any x of 840 or more toggles.
                if (event.getRawX() >= (binding.etPass.getRight() - binding.etPass.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    if (mPasswordVisible) {
                        binding.etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        // Swapping the transformation method can move the cursor, so it is put
                        // back at the end of the text.
                        binding.etPass.setSelection(binding.etPass.getText().length());
                        mPasswordVisible = false;
                    } else {
                        binding.etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        binding.etPass.setSelection(binding.etPass.getText().length());
                        mPasswordVisible = true;
                    }
                }
            }
            // Returning false lets the EditText still handle the touch for focus and cursor
            // placement.
            return false;
        });

        // Same toggle as above for the confirmation field, with its own visibility flag.
        binding.etConfPass.setOnTouchListener((v, event) -> {
            final int DRAWABLE_RIGHT = 2;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (binding.etConfPass.getRight() - binding.etConfPass.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                    if (mPasswordConfVisible) {
                        binding.etConfPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        binding.etConfPass.setSelection(binding.etConfPass.getText().length());
                        mPasswordConfVisible = false;
                    } else {
                        binding.etConfPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        binding.etConfPass.setSelection(binding.etConfPass.getText().length());
                        mPasswordConfVisible = true;
                    }
                }
            }
            return false;
        });

        binding.switch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCondicionesAceptadas == true) {
                    binding.switch1.setImageResource(R.drawable.ic_chek_off);
                    mCondicionesAceptadas = false;
                } else {
                    binding.switch1.setImageResource(R.drawable.ic_check_ok);
                    mCondicionesAceptadas = true;
                    // Resets the terms label from the red colour that onClickContinuar sets when
                    // the terms are not yet accepted.
                    binding.textView10.setTextColor(getResources().getColor(R.color.grey_text));
                }
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "PrimerRegistro");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "screen_view", bundle);
    }

    /**
     * Checks the fields in a fixed order and reports only the first failing one, scrolling it into
     * view. The account task starts only when every check passes.
     */
    public void onClickContinuar() {
        if (binding.etEmail.getText().toString().isEmpty()) {
            binding.etEmail.setError(getResources().getString(R.string.introduce_el_email));
            binding.scrollview.scrollTo(0, binding.etEmail.getBottom());
        } else if (binding.etConfEmail.getText().toString().isEmpty()) {
            binding.etConfEmail.setError(getResources().getString(R.string.confirma_el_email));
            binding.scrollview.scrollTo(0, binding.etConfEmail.getBottom());
        } else if (binding.etPass.getText().toString().isEmpty() || binding.etPass.getText().toString().length() < 6) {
            binding.etPass.setError(getResources().getString(R.string.introduce_una_contrasena_correcta));
            binding.scrollview.scrollTo(0, binding.etPass.getBottom());
        } else if(binding.etConfPass.getText().toString().isEmpty() || binding.etConfPass.getText().toString().length() < 6) {
            binding.etConfPass.setError(getResources().getString(R.string.confirma_la_contrasena));
            binding.scrollview.scrollTo(0, binding.etConfPass.getBottom());
        } else if(!binding.etPass.getText().toString().equals(binding.etConfPass.getText().toString())) {
            binding.etConfPass.setError(getResources().getString(R.string.la_contrasena_debe_ser_igual));
            binding.scrollview.scrollTo(0, binding.etConfPass.getBottom());
        } else if(!binding.etEmail.getText().toString().equalsIgnoreCase(binding.etConfEmail.getText().toString())) {
            binding.etConfEmail.setError(getResources().getString(R.string.el_email_debe_ser_igual));
            binding.scrollview.scrollTo(0, binding.etConfEmail.getBottom());
        } else if(binding.etPhone.getText().toString().isEmpty() || binding.etPhone.getText().toString().length() < 8) {
            binding.etPhone.setError(getResources().getString(R.string.introduce_un_telefono));
            binding.scrollview.scrollTo(0, binding.etPhone.getBottom());
        } else if (mCondicionesAceptadas == false) {
            binding.textView10.setTextColor(getResources().getColor(R.color.nivel_rojo));
            binding.scrollview.scrollTo(0, binding.textView10.getBottom());
        } else {
            // Starts the chain; later steps re-read these values from the fields or receive them
            // as task arguments.
            new MiTareaCreateAccount(binding.etEmail.getText().toString(), binding.etPass.getText().toString(), binding.etPhone.getText().toString()).execute();
        }
    }

    /**
     * Goes through the superclass back handling so that only the default back behaviour runs.
     */
    public void onClickBack() {
        super.onBackPressed();
    }

    /**
     * Builds the encrypted values that MiTareaTokenize sends, then starts that task. The caller is
     * the login step, with the typed email and password and the internal payment-method id from
     * getMdpByType.
     */
    protected void generateMDPFields(String email, String pass, String idMDP){

        String seed = RestClient.SEED;
        String PaymentString ="Payment=" + idMDP + "&email=" + email + "&pass=" + pass;

        // A new random local key is made on each call. It is kept in two forms: encrypted with the
        // key derived from the seed (stored on the device), and encrypted with the web-service key
        // (sent to the server).
        byte[] MDPLocalKey = Funciones.SecureRandom();
        byte[] MDPpinKey = Funciones.kdf_pin_dev(seed);

        byte[] iv = {0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};

        try {
            // If this step throws, the exception is only printed, encryptedLocalKey keeps its
            // earlier value, and the flow goes on.
            encryptedLocalKey = AES.CBCencrypt(MDPpinKey, iv, "ZeroBytePadding", MDPLocalKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            byte[] key = Funciones.WsKey256();
            Funciones.log("", "key" + key.length);

            // Both request values use the same web-service key with a random IV per call.
            EncodedPayment = AES.encryptWithRandomIv(key, PaymentString);
            EncodedMDPLocalKey = AES.encryptWithRandomIv(key, new String(MDPLocalKey));
        } catch (Exception e) {
            e.printStackTrace();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getResources().getString(R.string.notificacion));
            alertDialog.setMessage(getResources().getString(R.string.error_al_introducir_los_parametros));

            alertDialog.setPositiveButton(getResources().getString(R.string.aceptar),
                    (dialog, which) -> dialog.cancel());
            AlertDialog alert = alertDialog.create();
            alert.show();

            // On failure the alert is shown and tokenizing is skipped, so the chain stops here.
            return;
        }
        // The seed is passed as the user PIN that MiTareaTokenize stores alongside the new payment
        // method.
        new MiTareaTokenize(email, pass, idMDP, seed).execute("");
    }

    /**
     * Returns the id of the first MDPServer row whose "interno" column equals type. It returns an
     * empty string when no row matches or when the query throws.
     */
    private String getMdpByType(int type) {
        String idMDPInterno = "";
        try {
            List<MDPServer> mdpInternos = getHelper().getMDPServerDao().queryForEq("interno", type);
            if (!mdpInternos.isEmpty()) {
                idMDPInterno = mdpInternos.get(0).getId();
            }
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        }
        return idMDPInterno;
    }

    /**
     * Logs the new account in and, on success, stores the session and moves on to payment-method
     * setup.
     */
    private class MiTareaAccountLogin extends AsyncTask<String, Float, ResultWs> {

        private String user;
        private String pass;

        public MiTareaAccountLogin(String user, String pass) {
            this.user = user;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        protected ResultWs doInBackground(String... urls) {
            String CadenaWS = RestClient.formarCadenaWS(RegisterNewUserActivity.this);

            String deviceID = "";
            // The hashed password is added to the query only when one is given.
            if (pass != null && !pass.isEmpty()) {
                CadenaWS = CadenaWS + "&pass=" + SHA1.getStringMessageDigest(pass, SHA1.SHA1);
            }
            return RestClient.CustomerAccountLogin(RegisterNewUserActivity.this, "https://ws.lorsalix.com/?method=CustomerAccountLogin" + CadenaWS, user, pass, deviceID);
        }

        protected void onPostExecute(ResultWs result) {
            if (isActivityRunning()) {
                dialog.dismiss();

                // A non-zero error code means the call itself failed, and its error string is
                // shown.
                if (result.getErrorCode() == 0) {
                    ResponseAccountLogin reponse = (ResponseAccountLogin) result.getResultado();

                    // Response -2 shows the server's own message, 0 is success, and any other
                    // value shows a generic connection error.
                    switch (reponse.getResponse()) {
                        case -2:
                            dialog.dismiss();
                            new NotificationDialog(RegisterNewUserActivity.this, "Error", reponse.getError()).show();
                            break;
                        case 0:
                            // The session and account id are saved before tokenizing, because the
                            // next screen and later calls depend on them.
                            mUserAccountSession = reponse.getAccountSession();
                            ApplicationPreferences.getInstance().saveUserAccountSession(mUserAccountSession);
                            ApplicationPreferences.getInstance().saveUserAccountID(reponse.getAccountID());
                            String idMDPInterno = getMdpByType(1);
                            generateMDPFields(user, pass, idMDPInterno);
                            break;
                        default:
                            dialog.dismiss();
                            String msgError = getString(R.string.fallo_conexion_1);
                            new NotificationDialog(RegisterNewUserActivity.this, "Error", msgError).show();
                            break;
                    }
                } else {
                    new NotificationDialog(RegisterNewUserActivity.this, "Error", result.getErrorString()).show();
                }
            }
        }
    }

    /**
     * Creates the account on the server and, when that succeeds, starts the login task with the
     * same credentials.
     */
    private class MiTareaCreateAccount extends AsyncTask<String, Float, ResultWs> {

        private String email;
        private String pass;
        private String telefono;

        public MiTareaCreateAccount(String email, String pass, String telefono) {
            this.email = email;
            this.pass = pass;
            this.telefono = telefono;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        protected ResultWs doInBackground(String... urls) {
            String CadenaWS = RestClient.formarCadenaWS(RegisterNewUserActivity.this);

            if (pass != null && !pass.isEmpty()) {
                CadenaWS = CadenaWS + "&pass=" + SHA1.getStringMessageDigest(pass, SHA1.SHA1);
            }
            if (telefono != null && !telefono.isEmpty()) {
                // The phone number is added only when present, passed through RestClient.enc.
                CadenaWS = CadenaWS + "&phone="+ RestClient.enc(telefono);
            }

            return RestClient.CustomerAccountCreate(RegisterNewUserActivity.this, "https://ws.lorsalix.com/?method=CustomerAccountCreate" + CadenaWS, email);
        }

        protected void onPostExecute(ResultWs result) {
            if (isActivityRunning()) {
                dialog.dismiss();

                if (result.getErrorCode() == 0) {
                    ResponseCuenta r = (ResponseCuenta)result.getResultado();
                    // A null result with error code 0 is reported using the ResultWs error string.
                    if (r == null) {
                        new NotificationDialog(RegisterNewUserActivity.this, "Error", result.getErrorString()).show();
                    } else if (r.getResponse() >= 0) {
                        // Credentials are read again from the fields rather than from this task's
                        // copies.
                        String email = binding.etEmail.getText().toString();
                        String pass = binding.etPass.getText().toString();
                        new MiTareaAccountLogin(email, pass).execute();

                        // The sign_up event is sent to both analytics loggers only after the
                        // account is created.
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", binding.etEmail.getText().toString());
                        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "sign_up", bundle);
                        BaseApplication.logMetaEvent(getMetaLogger(), "sign_up", bundle);
                    } else {
                        dialog.dismiss();

                        // The server's error text is used when present; otherwise a generic
                        // connection-failure message is shown.
                        String msgError = getResources().getString(R.string.fallo_conexion_1);
                        if (r.getError() != null) {
                            msgError = r.getError();
                        }
                        new NotificationDialog(RegisterNewUserActivity.this, "Error", msgError).show();
                    }
                } else {
                    new NotificationDialog(RegisterNewUserActivity.this, "Error", result.getErrorString()).show();
                }
            }
        }
    }

    /**
     * Sends the encrypted payment data to obtain a token, stores the resulting payment method
     * locally, and moves on to the user-data screen.
     */
    private class MiTareaTokenize extends AsyncTask<String, Float, Integer> {

        private String usrEmail;
        private String pass;
        private String token;
        private String idMDP;
        private String userPin;

        public MiTareaTokenize(String usuario, String pass, String idMDP, String userPin) {
            this.usrEmail = usuario;
            this.pass = pass;
            this.idMDP= idMDP;
            this.userPin = userPin;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        /**
         * The return value is always 1; the real result is the token field, which onPostExecute
         * checks.
         */
        protected Integer doInBackground(String... urls) {
            String CadenaWS = RestClient.formarCadenaWS(RegisterNewUserActivity.this);

            token = RestClient.MetodoWrite(RegisterNewUserActivity.this, "https://ws.lorsalix.com/?method=TokenizeMDP&MdPLocalKey=" + EncodedMDPLocalKey + "&Payment=" + EncodedPayment + CadenaWS);

            return 1;
        }

        protected void onPostExecute(Integer result) {

            // A null or empty token means tokenizing failed, so the flow stays on this screen.
            if ((token == null) || (token.length() == 0)) {
                dialog.dismiss();

                String error = getString(R.string.fallo_conexion_1);
                new NotificationDialog(RegisterNewUserActivity.this, "Error", error).show();
            } else {
                try {
                    MDPServer tipoMdp =  getHelper().getMDPServerDao().queryForId(idMDP);
                    // The email is used for both the name and the user fields, together with the
                    // device-encrypted local key and the returned token.
                    MDPUsuario mClienteMDP = new MDPUsuario(encryptedLocalKey, token, usrEmail, usrEmail, tipoMdp);
                    mClienteMDP.setInterno(true);
                    getHelper().getMDPUsuarioDao().create(mClienteMDP);
                    ApplicationPreferences.getInstance().saveUserMdp(mClienteMDP.getNombre());
                    // The PIN is keyed by the id that the DAO create call assigned to the new row.
                    ApplicationPreferences.getInstance().saveUserMdpPin(mClienteMDP.get_id(), userPin);
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }

                dialog.dismiss();

                // Saved even when the database step above threw, because the catch only prints the
                // exception.
                ApplicationPreferences.getInstance().saveUserEmail(usrEmail);
                ApplicationPreferences.getInstance().saveUserPass(pass);

                // Sends the "finish_activity_email" action so that any receiver registered for it
                // can close itself.
                Intent guardarPass = new Intent("finish_activity_email");
                sendBroadcast(guardarPass);

                // "editing" set to false tells RegisterUserDataActivity that this is a new
                // registration.
                Intent ahora = new Intent(RegisterNewUserActivity.this, RegisterUserDataActivity.class);
                ahora.putExtra("account_session", mUserAccountSession);
                ahora.putExtra("user_email", usrEmail);
                ahora.putExtra("user_pass", pass);
                ahora.putExtra("editing", false);
                RegisterNewUserActivity.this.startActivity(ahora);
                // Finishing removes this screen, so back from the next screen does not return to
                // the form.
                finish();
            }
        }
    }
}
