/*
 * Last step of sign-up, showing two views in one activity: the card form checks number, expiry and
 * CVV and builds the payment string, then the PIN view takes and confirms a PIN. GuardarMDP
 * encrypts a fresh random local key with bytes derived from the PIN, and the payment and that key
 * with the service key; MiTareaTokenize sends them and receives a token. The token is stored in a
 * new MDPUsuario that becomes the secondary of the internal one, and the flow then ends as when
 * skipping. MiTareaGetListMDP fills the server payment-method table when no card method is stored.
 */
package com.lorsalix.apparcaya.components.register.RegisterCreditCard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.register.RegisterFinished.RegisterFinishedActivity;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.databinding.ActivityRegisterCreditCardBinding;
import com.lorsalix.apparcaya.databinding.ActivityRegisterCreditCardPinBinding;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.encode.AES;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.List;

/**
 * Último paso del registro: el usuario añade una tarjeta bancaria (número, caducidad y CVV) y
 * después su firma personal (PIN). La tarjeta se tokeniza como el resto de medios de pago
 * (TokenizeMDP) y queda como medio secundario del medio interno. Puede omitirse.
 */
public class RegisterCreditCardActivity extends BaseActivity {

    /**
     * Shared by both tasks; it cannot be cancelled, so the user cannot act while a request is
     * running.
     */
    private ProgressDialog dialog;
    private ActivityRegisterCreditCardBinding binding;
    private ActivityRegisterCreditCardPinBinding pinBinding;

    private boolean mFromLogin = false;
    /**
     * When set, continuarRegistro only finishes instead of opening RegisterFinished.
     */
    private boolean mJustClose = false;
    /**
     * True while the PIN view is the content view; onBackPressed uses it to go back to the card
     * form rather than leave.
     */
    private boolean mShowingPin = false;

    /**
     * Set by getMdpServer and onClickContinuar and read later by GuardarMDP and the tokenize task.
     */
    private String idMDP;
    private String nombreMDP;
    private String payment;
    private String alias;
    private String last4;
    private String caducidad;

    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background work ends.
     */
    String token = "";
    String EncodedPayment = "";
    /**
     * Set by GuardarMDP: the two encoded values go into the request and encryptedLocalKey is kept
     * in the stored MDPUsuario.
     */
    String EncodedMDPLocalKey = "";
    String encryptedLocalKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both layouts are inflated once; switching between them with setContentView keeps what
        // was typed in each.
        binding = ActivityRegisterCreditCardBinding.inflate(getLayoutInflater());
        pinBinding = ActivityRegisterCreditCardPinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        mFromLogin = getIntent().getBooleanExtra("from_login", false);
        mJustClose = getIntent().getBooleanExtra("just_close", false);

        this.dialog = new ProgressDialog(this);
        this.dialog.setMessage(getResources().getString(R.string.cargando_datos));
        this.dialog.setCancelable(false);

        // RegisterFinished cierra esta pantalla al terminar el registro
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_credit_card"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_credit_card"));
        }

        // No hay lector de tarjetas en la app
        binding.ivScan.setVisibility(View.GONE);
        binding.tvScan.setVisibility(View.GONE);

        binding.btnAceptar.setOnClickListener(v -> onClickContinuar());
        binding.tvOmitir.setOnClickListener(v -> onClickOmitir());
        binding.tvActionOmitir.setOnClickListener(v -> onClickOmitir());
        binding.relActionBack.setOnClickListener(v -> onBackPressed());

        pinBinding.btnAceptar.setOnClickListener(v -> onClickGuardarPin());
        // Sin firma personal la tarjeta se guarda con la semilla, como en VistaAnadirMdP
        pinBinding.tvOmitir.setOnClickListener(v -> GuardarMDP(RestClient.SEED));
        pinBinding.tvActionOmitir.setOnClickListener(v -> GuardarMDP(RestClient.SEED));
        pinBinding.relActionBack.setOnClickListener(v -> onBackPressed());

        // Loads the server methods at once when none are stored; onClickContinuar tries again if
        // they are still missing.
        if (getMdpServer() == null) {
            new MiTareaGetListMDP().execute();
        }

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "RegistroTarjeta");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "screen_view", bundle);
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mShowingPin) {
            mShowingPin = false;
            setContentView(binding.getRoot());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Primer medio de pago del servidor que no es interno (tarjeta); null si no hay.
     */
    private MDPServer getMdpServer() {
        // Rows with interno 0 are the non-internal methods. As a side effect, the first row sets
        // idMDP and nombreMDP, used for the alias and the payment string; an empty table or an
        // error returns null and leaves both as they were.
        try {
            List<MDPServer> mdpServers = getHelper().getMDPServerDao().queryForEq("interno", 0);
            if (!mdpServers.isEmpty()) {
                idMDP = mdpServers.get(0).getId();
                nombreMDP = mdpServers.get(0).getfName();
                return mdpServers.get(0);
            }
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }

    private MDPUsuario getMdpInterno() {
        try {
            List<MDPUsuario> lista = getHelper().getMDPUsuarioDao().queryForEq("interno", true);
            if (!lista.isEmpty()) {
                return lista.get(0);
            }
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onClickContinuar() {
        // Spaces and dashes are removed, so a number typed in groups of four becomes one run of
        // digits; 13 to 19 digits pass.
        String numero = binding.etNumCard.getText().toString().replaceAll("[\\s-]", "");
        // Keeps only digits, so "07/27" becomes "0727" and "07/2027" becomes "072027".
        String fecha = binding.etExpDate.getText().toString().replaceAll("[^0-9]", "");
        String cvv = binding.etCvv.getText().toString().trim();

        if (!numero.matches("[0-9]{13,19}")) {
            binding.etNumCard.setError(getString(R.string.introduce_un_numero_de_tarjeta_correcto));
            return;
        }
        // MM/AA o MM/AAAA: se guarda como MMAA
        if (fecha.length() == 6) {
            // "072027" becomes "07" + "27" = "0727". Any length other than 4 after this gives
            // month 0 and is rejected.
            fecha = fecha.substring(0, 2) + fecha.substring(4);
        }
        int mes = fecha.length() == 4 ? Integer.parseInt(fecha.substring(0, 2)) : 0;
        if (mes < 1 || mes > 12) {
            binding.etExpDate.setError(getString(R.string.introduce_una_fecha_de_caducidad_correcta));
            return;
        }
        if (!cvv.matches("[0-9]{3,4}")) {
            binding.etCvv.setError(getString(R.string.introduce_un_codigo_de_seguridad_de_la));
            return;
        }
        // Without a server method idMDP is unset, so a reload is started and the user has to press
        // again.
        if (getMdpServer() == null) {
            new MiTareaGetListMDP().execute();
            return;
        }

        last4 = numero.substring(numero.length() - 4);
        caducidad = fecha;
        // A method named N with a card ending 1234 gives "N x-1234"; an existing MDPUsuario with
        // that name is reported as a duplicate card.
        alias = nombreMDP + " x-" + last4;

        try {
            if (!getHelper().getMDPUsuarioDao().queryForEq("nombre", alias).isEmpty()) {
                new NotificationDialog(this, "Error", getString(R.string.la_tarjeta_existe)).show();
                return;
            }
        } catch (SQLException | IllegalStateException e) {
            // A query failure is only logged and the flow goes on.
            e.printStackTrace();
        }

        // Used only as input to the encryption in GuardarMDP.
        payment = "Payment=" + idMDP + "&tarjeta=" + numero + "&caducidad=" + caducidad + "&cvv2=" + cvv;

        mShowingPin = true;
        setContentView(pinBinding.getRoot());
    }

    public void onClickGuardarPin() {
        String pin = pinBinding.etPin.getText().toString();
        // At least four characters of any kind; the confirmation must match exactly.
        if (pin.length() < 4) {
            pinBinding.etPin.setError(getString(R.string.introduce_un_pin_de_cuatro));
            return;
        }
        if (!pin.equals(pinBinding.etConfPin.getText().toString())) {
            pinBinding.etConfPin.setError(getString(R.string.el_pin_debe_coincidir));
            return;
        }
        GuardarMDP(pin);
    }

    public void onClickOmitir() {
        continuarRegistro();
    }

    /**
     * Cifra la clave local con la firma y los datos de la tarjeta con la clave del servicio, y
     * lanza la tokenización.
     */
    protected void GuardarMDP(String pin) {
        // A new random local key is made on every call.
        byte[] secRandom = Funciones.SecureRandom();
        byte[] kdf1 = Funciones.kdf_pin_dev(pin);
        byte[] iv = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

        // A failure here is only logged and the flow goes on with the previous value.
        try {
            encryptedLocalKey = AES.CBCencrypt(kdf1, iv, "ZeroBytePadding", secRandom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            byte[] key = Funciones.WsKey256();
            EncodedPayment = AES.encryptWithRandomIv(key, payment);
            // new String(secRandom) decodes the random bytes with the platform charset before
            // encrypting them.
            EncodedMDPLocalKey = AES.encryptWithRandomIv(key, new String(secRandom));
        } catch (Exception e) {
            e.printStackTrace();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.notificacion));
            builder.setMessage(getResources().getString(R.string.error_al_introducir_los_parametros));
            builder.setPositiveButton(getResources().getString(R.string.aceptar), (di, i) -> di.cancel());
            builder.create().show();
            return;
        }

        // The PIN goes with the task so it can be stored under the new method's id once that
        // exists.
        new MiTareaTokenize(pin).execute("");
    }

    /**
     * Termina el paso de la tarjeta: avisa a las pantallas que esperan el fin del registro y
     * cierra, o muestra el fin del registro.
     */
    private void continuarRegistro() {
        // Both broadcasts are sent in either branch, so earlier sign-up screens listening for them
        // can close.
        sendBroadcast(new Intent("finish_register"));
        sendBroadcast(new Intent("finish_activity_user_data"));

        if (mJustClose) {
            finish();
        } else {
            Intent intent = new Intent(this, RegisterFinishedActivity.class);
            intent.putExtra("finish", true);
            intent.putExtra("email", ApplicationPreferences.getInstance().getUserEmail());
            startActivity(intent);
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish_activity_credit_card".equals(intent.getAction())) {
                finish();
            }
        }
    };

    private class MiTareaGetListMDP extends AsyncTask<String, Float, ResultWs> {

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            String strCadena = RestClient.formarCadenaWS(RegisterCreditCardActivity.this);
            return RestClient.ListMDP(RegisterCreditCardActivity.this, "https://ws.service.example/?method=Service_ListMdP" + strCadena);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(ResultWs resultado) {
            if (!isActivityRunning()) {
                return;
            }
            dialog.dismiss();
            // Error code 0 means success; any other code, or an empty list, shows the server's
            // error text.
            final List<MDPServer> lista = resultado.getErrorCode() == 0 ? (List<MDPServer>) resultado.getResultado() : null;
            if (lista == null || lista.isEmpty()) {
                new NotificationDialog(RegisterCreditCardActivity.this, "Error", resultado.getErrorString()).show();
                return;
            }
            try {
                // Replaces the table in one batch: every old row is deleted, then each received
                // method is created, and getMdpServer reads from it afterwards.
                getHelper().getMDPServerDao().callBatchTasks(() -> {
                    getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());
                    for (MDPServer mdps : lista) {
                        getHelper().getMDPServerDao().create(mdps);
                    }
                    return null;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class MiTareaTokenize extends AsyncTask<String, Float, Integer> {

        private final String pin;

        public MiTareaTokenize(String pin) {
            this.pin = pin;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            String cadena = "https://ws.service.example/?method=TokenizeMDP&MdPLocalKey=" + EncodedMDPLocalKey
                    + "&Payment=" + EncodedPayment + RestClient.formarCadenaWS(RegisterCreditCardActivity.this);
            // The text returned by MetodoWrite is the token; null or empty counts as a connection
            // failure in onPostExecute.
            token = RestClient.MetodoWrite(RegisterCreditCardActivity.this, cadena);
            // The result is carried by the token field; this return value is not used.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (!isActivityRunning()) {
                return;
            }
            dialog.dismiss();

            if (token == null || token.length() == 0) {
                Funciones.LanzarError(RegisterCreditCardActivity.this, getString(R.string.fallo_conexion_1), 500, null);
                return;
            }

            try {
                MDPServer mdpServer = getHelper().getMDPServerDao().queryForId(idMDP);
                MDPUsuario mdpUsuario = new MDPUsuario(encryptedLocalKey, token, ApplicationPreferences.getInstance().getUserEmail(), alias, mdpServer);
                getHelper().getMDPUsuarioDao().create(mdpUsuario);

                ApplicationPreferences.getInstance().saveUserMdp(mdpUsuario.getNombre());
                // Uses the id the new row carries after create.
                ApplicationPreferences.getInstance().saveUserMdpPin(mdpUsuario.get_id(), pin);
                // Los lectores de la caducidad la buscan por los 4 últimos caracteres del nombre
                ApplicationPreferences.getInstance().saveExpirationPayment(last4, caducidad);

                // The internal method, if there is one, gets the new card as its secondary;
                // without it the card is stored on its own.
                MDPUsuario mdpInterno = getMdpInterno();
                if (mdpInterno != null) {
                    mdpInterno.setMdpSecundario(mdpUsuario);
                    getHelper().getMDPUsuarioDao().createOrUpdate(mdpInterno);
                }
            } catch (SQLException | IllegalStateException e) {
                // Database errors are only logged, and sign-up still continues.
                e.printStackTrace();
            }

            continuarRegistro();
        }
    }
}
