/*
 * Lets the user choose a new password and sends it to the web service, using an email passed in
 * or, when only a token came, the email the server returns after validating that token. Two
 * AsyncTasks share the activity's email, token and progress dialog: MiTareaValidateToken fills
 * email, and MiTareaCustomerAccountSetPass, started by terminarOnClick, reads email and token.
 * Outcomes appear as toasts or NotificationDialogs whose button goes back.
 */
package com.lorsalix.apparcaya.components.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.data.response.ResponseCuenta;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.encode.SHA1;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vista para cambiar la contraseña del usuario.
 */
public class VistaCambioPassword extends ActionBarActivity {

    /**
     * Non-cancelable wait dialog shown while the password request runs.
     */
    private ProgressDialog dialog;
    String email;
    String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_cambio_password);
        // Sends a BROADCAST_RESUME broadcast as the screen is created.
        Intent intent=new Intent();
        intent.setAction("BROADCAST_RESUME");
        this.sendBroadcast(intent);
        // Creamos nuestro diálogo de espera.
        dialog = new ProgressDialog(this);
        dialog.setMessage(this.getResources().getString(R.string.cargando_datos));
        dialog.setCancelable(false);

        // The intent must carry extras; email may be null, in which case the token is used.
        Bundle extras = this.getIntent().getExtras();
        this.email = extras.getString("email");
        this.token = extras.getString("token");
        // Until validation finishes email stays null, and a password sent before then carries only
        // the token.
        if (this.email == null) {
            // Sin email: validamos el token para obtenerlo
            new MiTareaValidateToken(this.token).execute();
        }
        Log.e("","");
    }

    /**
     * Si ambas contraseñas coinciden y no están vacías, envía la nueva contraseña.
     * @param view
     */
    public void terminarOnClick(View view) {
        // Proceeds only if the first field is non-empty and both fields match: "abc" and "abc"
        // send, while "abc" and "abd" or two empty fields show the toast.
        if (!((EditText)findViewById(R.id.activity_cambio_password_pass)).getText().toString().isEmpty() &&
                ((EditText)findViewById(R.id.activity_cambio_password_pass_conf)).getText().toString().equals(((EditText)findViewById(R.id.activity_cambio_password_pass)).getText().toString())) {

            new MiTareaCustomerAccountSetPass(((EditText)findViewById(R.id.activity_cambio_password_pass)).getText().toString()).execute();
        } else {
            showMensaje(this, "Las contraseñas deben ser iguales", Toast.LENGTH_SHORT);
        }


    }


    private class MiTareaCustomerAccountSetPass extends AsyncTask<String,Float,ResultWs> {
        String pass = null;

        public MiTareaCustomerAccountSetPass(String inPass) {
            pass = inPass;
        }

        protected void onPreExecute() {
            dialog.show();
        }

        protected ResultWs doInBackground(String... params) {
            String paramsWs = RestClient.formarCadenaWS(VistaCambioPassword.this);
            if (pass != null) {
                // The password is sent as its SHA1 digest, the email URL-encoded and the token as
                // given.
                paramsWs += "&pass=" + SHA1.getStringMessageDigest(pass,SHA1.SHA1);
            }
            if (email != null) {
                paramsWs += "&email=" + RestClient.enc(email);
            }
            if (token != null) {
                paramsWs += "&token=" + token;
            }
            String sReq = "CustomerAccountSetPass";
            // The Signed value is derived from the method name and the email.
            paramsWs += "&" + "Signed" + "=" + Funciones.GetSigned(sReq,email,"");
            return RestClient.CustomerCreate(VistaCambioPassword.this, "https://ws.api-host.example/?method="+sReq+paramsWs);
        }

        protected void onPostExecute(ResultWs result) {
            // Skips all UI work if the activity has stopped running meanwhile.
            if (VistaCambioPassword.this.isActivityRunning()) {
                dialog.dismiss();
                // Error code 0 means the call returned; a null body is reported with code 500, a
                // negative response shows the server's error as a toast, and anything else shows
                // it in a dialog that goes back on accept.
                if (result.getErrorCode() == 0){
                    ResponseCuenta resP = (ResponseCuenta)result.getResultado();
                    if (resP == null) {
                        Funciones.LanzarError(VistaCambioPassword.this,result.getErrorString(),500,null);
                    } else {
                        if (resP.getResponse() < 0) {
                            showMensaje(VistaCambioPassword.this, resP.getError(), Toast.LENGTH_SHORT);
                        } else {
                            new NotificationDialog(VistaCambioPassword.this, () -> {
                                onBackPressed();

                            }, "",resP.getError(), "Aceptar").show();
                        }
                    }
                } else {
                    new NotificationDialog(VistaCambioPassword.this, new NotificationDialog.OnDialogInterface() {
                        @Override
                        public void onClickDialog() {
                            onBackPressed();
                        }
                    }, "Error","" + result.getErrorString(), "Aceptar").show();
                }
            }
        }
    }

    private class MiTareaValidateToken extends AsyncTask<String,Float,ResultWs> {
        private String token;
        private String mensaje;

        public MiTareaValidateToken(String inToken) {
            token = inToken;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ResultWs doInBackground(String... params) {
            return RestClient.validateToken(getApplicationContext(),token);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            // A null result or a non-zero error code shows an error dialog and goes back.
            if ((result == null) || (result.getErrorCode() != 0)){
                // Error al validar el token
                Log.e("DEV","ERROR PETICIÓN");
                new NotificationDialog(VistaCambioPassword.this, new NotificationDialog.OnDialogInterface() {
                    @Override
                    public void onClickDialog() {
                        onBackPressed();
                    }
                }, "Error","" + (result != null ? result.getErrorString() : ""), "Aceptar").show();
            } else {

                try {
                    JSONObject json = (JSONObject) result.getResultado();
                    // Expects a JSON object with a boolean code, a message and, when valid,
                    // data.email, which becomes the email used by the set-pass task.
                    boolean isValid = json.getBoolean("code");
                    String message = json.getString("message");
                    if (isValid) {
                        JSONObject jsonData = json.getJSONObject("data");
                        email = jsonData.getString("email");
                    } else {
                        new NotificationDialog(VistaCambioPassword.this, () -> onBackPressed(),"Error" ,message, "Aceptar").show();
                    }
                } catch (NullPointerException | JSONException ex) {
                    ex.printStackTrace();
                    onBackPressed();
                }
            }

        }
    }
}
