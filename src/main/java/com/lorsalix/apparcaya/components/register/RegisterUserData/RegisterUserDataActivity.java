/*
 * Collects a user's name, tax id and address, either during registration or while editing a
 * profile, and sends them to a customer-creation web service. onCreate reads flags and prefilled
 * values from the launching intent's extras, which must be present. The accept button checks the
 * name and tax id, loads the locally stored internal user, and runs MiTareaCreateCustomer, which
 * builds and sends the request off the main thread while a progress dialog is shown. On success,
 * editing simply finishes. Registration instead registers broadcastReceiver and opens
 * RegisterCreditCardActivity, so this screen finishes only when the finish_activity_user_data
 * broadcast arrives.
 */
package com.lorsalix.apparcaya.components.register.RegisterUserData;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.register.RegisterCreditCard.RegisterCreditCardActivity;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.response.ResponseCuenta;
import com.lorsalix.apparcaya.databinding.ActivityRegisterUserDataBinding;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

public class RegisterUserDataActivity extends BaseActivity {

    private ActivityRegisterUserDataBinding binding;

    private String mUserEmail, mUserPass;
    /**
     * True when the screen edits an existing profile: fields are prefilled, the request carries
     * override=1, and success or skipping finishes instead of moving on to the credit card screen.
     */
    private boolean mEditing;
    private ProgressDialog dialog;
    /**
     * Only decides whether the fields are prefilled from the extras.
     */
    private boolean mRegFromGoogle = false;
    /**
     * Current state of the switch1 image toggle, sent as advertising=1 or advertising=0.
     */
    private boolean mCondicionesAceptadas = false;
    /**
     * Not used here beyond being forwarded to RegisterCreditCardActivity.
     */
    private boolean mFromLogin = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterUserDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getExtras();
        // requireNonNull throws a NullPointerException when the activity is started with no extras
        // at all, so every caller must pass a bundle; a missing key just yields false or null.
        mEditing = Objects.requireNonNull(extras).getBoolean("editing");
        mFromLogin = Objects.requireNonNull(extras).getBoolean("from_login");
        mRegFromGoogle = Objects.requireNonNull(extras).getBoolean("google");
        mUserEmail = Objects.requireNonNull(extras).getString("user_email");
        mUserPass = Objects.requireNonNull(extras).getString("user_pass");

        String mName = Objects.requireNonNull(extras).getString("name");
        String mSurname = Objects.requireNonNull(extras).getString("lastname");
        String mCif = Objects.requireNonNull(extras).getString("cif");
        String mCalle = Objects.requireNonNull(extras).getString("calle");
        String mCiudad = Objects.requireNonNull(extras).getString("ciudad");
        String mProvincia = Objects.requireNonNull(extras).getString("provincia");
        String mCp = Objects.requireNonNull(extras).getString("cp");
        String mAdvertising = Objects.requireNonNull(extras).getString("advertising");
        // Only the string "1", in any case, counts as accepted; null or any other value leaves the
        // toggle off.
        if (mAdvertising != null && mAdvertising.equalsIgnoreCase("1"))
            mCondicionesAceptadas = true;
        if (mCondicionesAceptadas) {
            binding.switch1.setImageResource(R.drawable.ic_check_ok);
            binding.textView10.setTextColor(getResources().getColor(R.color.grey_text));
        } else {
            binding.switch1.setImageResource(R.drawable.ic_chek_off);
        }

        // Shared with the task: shown in onPreExecute and dismissed in onPostExecute; it is not
        // cancelable, so it blocks the screen while the request runs.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.cargando_datos));
        dialog.setCancelable(false);

        // A plain registration starts with empty fields even though the extras were read above.
        if (mEditing || mRegFromGoogle) {
            binding.etName.setText(mName);
            binding.etSurname.setText(mSurname);
            binding.etCif.setText(mCif);
            binding.etCalle.setText(mCalle);
            binding.etCiudad.setText(mCiudad);
            binding.etProvincia.setText(mProvincia);
            binding.etCp.setText(mCp);
        }

        // Each tap flips both the stored flag and the icon; only turning it on sets textView10 to
        // grey.
        binding.switch1.setOnClickListener(view1 -> {
            if (mCondicionesAceptadas) {
                binding.switch1.setImageResource(R.drawable.ic_chek_off);
                mCondicionesAceptadas = false;
            } else {
                binding.switch1.setImageResource(R.drawable.ic_check_ok);
                mCondicionesAceptadas = true;
                binding.textView10.setTextColor(getResources().getColor(R.color.grey_text));
            }
        });

        binding.btnAceptar.setOnClickListener(view -> onClickContinuar());
        binding.tvActionOmitir.setOnClickListener(view -> onClickOmitir());

        // Reports a screen_view analytics event with screen_name SegundoRegistro.
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "SegundoRegistro");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "screen_view", bundle);
    }

    /**
     * Only the name and the tax id are required; the other fields are sent even when empty.
     */
    public void onClickContinuar() {

        String name = binding.etName.getText().toString();
        // AddressApartment holds the etSurname text and becomes the task's surname argument.
        String AddressApartment = binding.etSurname.getText().toString();
        String cif = binding.etCif.getText().toString();
        String address = binding.etCalle.getText().toString();
        String city = binding.etCiudad.getText().toString();
        String province = binding.etProvincia.getText().toString();
        String postalCode = binding.etCp.getText().toString();


        // The checks run in order, so with both fields empty only the name error shows and the
        // view scrolls to the name field.
        if (name.isEmpty()) {
            binding.etName.setError(getResources().getString(R.string.introduce_tu_nombre));
            binding.scrollview.scrollTo(0, binding.etName.getTop());
            return;
        }

        if (cif.isEmpty()) {
            binding.etCif.setError(getResources().getString(R.string.introduce_el_cif));
            binding.scrollview.scrollTo(0, binding.etCif.getTop());
            return;
        }

        // Without a stored internal user there is no key or token to sign the request, so nothing
        // is sent.
        MDPUsuario mdpUsuario = getMdpUsuario();
        if (mdpUsuario == null) {
            new NotificationDialog(this, "Error", getString(R.string.fallo_conexion_1)).show();
            return;
        }
        MiTareaCreateCustomer createCustomer = new MiTareaCreateCustomer(name, AddressApartment, cif, address,
                city, province, postalCode, mCondicionesAceptadas, mdpUsuario);
        // The empty-string argument is ignored by doInBackground.
        createCustomer.execute("");
    }


    /**
     * Skipping sends nothing; during registration it finishes right away, unlike the success path,
     * which waits for the broadcast.
     */
    public void onClickOmitir() {
        if (mEditing) {
            finish();
        } else {
            Intent intent = new Intent(this, RegisterCreditCardActivity.class);
            intent.putExtra("from_login", mFromLogin);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Copies the field values at click time, so edits made while the request runs do not change
     * what is sent.
     */
    private class MiTareaCreateCustomer extends AsyncTask<String, Float, ResultWs> {

        String nombre, surname, cif, domicilio, ciudad, provincia, codigopostal;
        boolean advertising;
        MDPUsuario mdpUsuario;

        public MiTareaCreateCustomer(String Nombre, String Surname, String cif, String Domicilio,
                                     String ciudad, String provincia, String codigopostal, boolean Advertising,
                                     MDPUsuario mdpUsuario) {
            nombre = Nombre;
            surname = Surname;
            this.cif = cif;
            domicilio = Domicilio;
            this.ciudad = ciudad;
            this.provincia = provincia;
            this.codigopostal = codigopostal;
            advertising = Advertising;
            this.mdpUsuario = mdpUsuario;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... params) {

            // construir los parametros del WS
            String strMetodo = RestClient.formarCadenaWS(RegisterUserDataActivity.this);
            if (mEditing)
                strMetodo = strMetodo + "&override=1";
            else
                strMetodo = strMetodo + "&override=0";

            // Each value goes through RestClient.enc and is appended in a fixed order: nif, name,
            // surname, address, postcode, city, province, then advertising. For a new user who
            // accepted, this gives a tail such as &override=0&nif=…&advertising=1.
            if (cif != null)
                strMetodo = strMetodo + "&nif=" + RestClient.enc(cif);
            if (nombre != null)
                strMetodo = strMetodo + "&name=" + RestClient.enc(nombre);
            if (surname != null)
                strMetodo = strMetodo + "&surname=" + RestClient.enc(surname);
            if (domicilio != null)
                strMetodo = strMetodo + "&address=" + RestClient.enc(domicilio);
            if (codigopostal != null)
                strMetodo = strMetodo + "&postcode=" + RestClient.enc(codigopostal);
            if (ciudad != null)
                strMetodo = strMetodo + "&city=" + RestClient.enc(ciudad);
            if (provincia != null)
                strMetodo = strMetodo + "&province=" + RestClient.enc(provincia);
            if (advertising)
                strMetodo = strMetodo + "&advertising=1";
            else
                strMetodo = strMetodo + "&advertising=0";

            // codificar KEY y token
            byte[] SeedKey = Utils.getSecureRandom(RestClient.SEED, mdpUsuario.getKeyEncripted());
            String TokenEncriptado = Utils.getEncodedToken(mdpUsuario.getToken(), "RegisterUserDataActivity.java", "CustomerCreate");

            // The encoded key and the token from mdpUsuario are appended after all the form
            // fields.
            strMetodo = strMetodo + "&EncodedKey=" + Utils.getEncodedSecure(SeedKey, "RegisterUserDataActivity.java", "CustomerCreate") +
                    "&EncodedToken=" + TokenEncriptado;

            // The method prefix is put in front last, so the output of formarCadenaWS and every
            // parameter follow method=CustomerCreate.
            strMetodo = "https://ws.service.example/?method=CustomerCreate" + strMetodo;

            return RestClient.CustomerCreate(RegisterUserDataActivity.this, strMetodo);
        }

        @Override
        protected void onPostExecute(ResultWs querys) {
            // Skips all UI work, including dismissing the dialog, once the activity is no longer
            // running.
            if (isActivityRunning()) {
                dialog.dismiss();
                // A nonzero error code shows its error text (the generic connection error), as
                // does a null result. A response of 0 or less shows the server's error text.
                if (querys.getErrorCode() == 0) {
                    // The cast assumes that RestClient.CustomerCreate stores a ResponseCuenta as
                    // the result.
                    ResponseCuenta resultado = (ResponseCuenta) querys.getResultado();
                    if (resultado == null) {
                        String error = getString(R.string.fallo_conexion_1);
                        NotificationDialog nd = new NotificationDialog(RegisterUserDataActivity.this,
                                "Error", error);
                        nd.show();
                    } else if (resultado.getResponse() <= 0) {
                        NotificationDialog nd = new NotificationDialog(RegisterUserDataActivity.this,
                                "Error", resultado.getError());
                        nd.show();
                    } else {
                        if (mEditing) {
                            finish();
                        } else {
                            // next register activity
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // From Android 13 a runtime-registered receiver needs an explicit
                                // export flag; older versions use the two-argument form.
                                registerReceiver(broadcastReceiver,
                                        new IntentFilter("finish_activity_user_data"), Context.RECEIVER_EXPORTED);
                            } else
                                registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_user_data"));

                            // This activity is not finished here; it stays behind the credit card
                            // screen until the broadcast closes it.
                            Intent intent = new Intent(RegisterUserDataActivity.this, RegisterCreditCardActivity.class);
                            intent.putExtra("from_login", mFromLogin);
                            startActivity(intent);
                        }
                    }
                } else {
                    new NotificationDialog(RegisterUserDataActivity.this, "Error", querys.getErrorString()).show();
                }
            }
        }
    }


    /**
     * Returns the first row whose interno column is true, or null when there is none or when the
     * query throws; exceptions are logged and not rethrown.
     */
    public MDPUsuario getMdpUsuario() {
        MDPUsuario mdpUsuario = null;
        try {
            // comprobar si hay un usuario registrado en app
            List<MDPUsuario> listaMDPUsuario = getHelper().getMDPUsuarioDao().queryForEq("interno", true);
            if (!listaMDPUsuario.isEmpty()) {
                mdpUsuario = listaMDPUsuario.get(0);
            }
        } catch (java.sql.SQLException e) {
            Log.e("", "", e);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return mdpUsuario;
    }


    // receiver
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_activity_user_data")) {
                // The receiver unregisters itself before finishing, so the later call in onDestroy
                // throws IllegalArgumentException, which is caught there.
                unregisterReceiver(broadcastReceiver);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        try {
            // The receiver is registered only after a successful registration, so in every other
            // case this call throws and the catch ignores it.
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        super.onDestroy();
    }

}
