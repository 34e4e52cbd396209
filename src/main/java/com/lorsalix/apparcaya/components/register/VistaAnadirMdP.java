/*
 * Registers a payment method for the user through a chain of web service calls. On start it
 * empties the cached table of payment-method types and reloads it from the service. It then picks
 * the first type whose "interno" column matches the "interno" extra, fetches that type's field
 * definitions, and builds one EditText per field, giving each the row index as its view id. On
 * accept, the fields are checked and joined into a "Payment=..." query string. A type with interno
 * 0 asks for a PIN before encrypting and tokenizing; interno 1 creates an account first and then
 * tokenizes with RestClient.SEED. The async tasks share idMDP, alias, email, the encoded keys and
 * token through activity fields, so each task must start only after the fields it reads are
 * filled.
 */
package com.lorsalix.apparcaya.components.register;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.response.ResponseCuenta;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.encode.AES;
import com.lorsalix.apparcaya.utils.encode.SHA1;
import com.lorsalix.apparcaya.utils.keyboard.TecladoEmail;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VistaAnadirMdP extends ActionBarActivity{

    /** The sd. */
    private SlidingDrawer sd;

    boolean abierto = false;

    /** The resulta. */
    private boolean resulta = false;

    /**
     * Extras received from the launching intent. They stay "" when the intent has no extras at all
     * (the catch below). They become null when the bundle exists but lacks the key, because
     * Bundle.get returns null.
     */
    String aliasRecibido = "";
    String emailRecibido = "";
    /**
     * Filled from the "email" form field when the form is accepted. It is later sent to account
     * creation, stored in the new MDPUsuario and forwarded when the screen relaunches itself.
     */
    String email = "";
    String passRecibido = "";

    /** The dialog. */
    private ProgressDialog dialog;

    /** The builder. */
    AlertDialog builder;

    /** The este. */
    private Context este;

    /** The token. */
    String token = "";

    /** The id mdp. */
    String idMDP;

    /**
     * Parameter rows from the service: field name, validation pattern, hint,
     * and a flag where "0" means the field is masked.
     */
    private String[][] result;

    /** The encoded mdp local key. */
    String EncodedMDPLocalKey = "", encryptedLocalKey = "";

    /**
     * Display name of the chosen payment type. Card aliases are built from it, e.g. "Card x-1234".
     */
    String nombreMDP = "";

    /** The encoded payment. */
    String EncodedPayment = "";

    /** The alias. */
    String alias;

    /** The interno. */
    int interno = 0;

    /** The mdp interno. */
    private MDPUsuario mdpInterno;


    /**
     * Point to the generated email and card fields while the form is built. They stay null when
     * the service sends no row with that name.
     */
    EditText editTextMail = null;
    EditText editTextTarjeta = null;

    /**
     * Comes from the "clienteID" extra or from a successful account creation. It is forwarded to
     * the relaunched screen when not null.
     */
    private Integer clienteID;

    private boolean finish;

    /**
     * Read from the "omitir" extra to show the skip view. Account creation sets it to true on
     * response -2, and it is passed on when the screen relaunches.
     */
    private boolean omitir;

    private boolean hasClient = false;

    private boolean mostrarOmitir = false;


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Clears the flag and broadcasts BROADCAS_FINISHPOISAUX while this screen is open;
        // onDestroy sets the flag back to true.
        RestClient.listPoisAuxCanRun = false;
        Intent ident = new Intent();
        ident.setAction("BROADCAS_FINISHPOISAUX");
        sendBroadcast(ident);

        // One non-cancelable progress dialog is shared by every async task in this screen, and
        // each task shows and dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.cargando_datos));
        dialog.setCancelable(false);

        este = this;

        Bundle bundleExtra = getIntent().getExtras();
        // If getExtras() returned null, the NullPointerException is swallowed here, so all three
        // strings keep their "" defaults.
        try {
            aliasRecibido = (String) bundleExtra.get("alias");
            emailRecibido = (String) bundleExtra.get("email");
            passRecibido = (String) bundleExtra.get("pass");
        } catch (Exception e) {}

        try {
            // A missing "interno" extra gives null, and unboxing null into the int throws. The
            // exception is caught, so interno stays 0 and the external-card flow is used.
            interno = (Integer) bundleExtra.get("interno");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mdpInterno = (MDPUsuario) bundleExtra.get("mdpinterno");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            clienteID = (Integer) bundleExtra.get("clienteID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // getBoolean already defaults to false. The catch only matters when bundleExtra itself
            // is null.
            omitir = bundleExtra.getBoolean("omitir", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Empties the cached payment types on every creation, so the list is always fresh from
            // the service.
            getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        Funciones.log("", "interno " + interno);

        try {
            // Right after the wipe the count is normally 0, so the list is fetched again. Iniciar
            // runs directly only if the delete failed and left rows behind. A failing count query
            // also falls back to fetching.
            if (getHelper().getMDPServerDao().countOf() <= 0) {
                new MiTareaListMDP().execute("");
            } else {
                Iniciar();
            }
        } catch (SQLException e) {
            new MiTareaListMDP().execute("");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        // Lets the component gated by this flag run again once the screen is gone.
        RestClient.listPoisAuxCanRun = true;
        super.onDestroy();
    }

    /**
     * Builds the form screen once the payment types are cached. It inflates the layout, shows the
     * optional views, wires the forgot-password and cancel buttons, picks idMDP and nombreMDP, and
     * then starts MiTarea, whose request needs idMDP.
     */
    private void Iniciar() {


        setView(R.layout.anadir_mdp);

        // The phone field and info text are shown only for the internal type. guardarInterno reads
        // the phone field.
        if (interno == 1) {
            findViewById(R.id.anadir_mdp_telefono_he_olvidado_ly).setVisibility(View.VISIBLE);
            findViewById(R.id.anadir_mdp_info).setVisibility(View.VISIBLE);
        }

        if(omitir) {
            findViewById(R.id.anadir_mdp_omitir).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.anadir_mdp_heolvidado).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // result stays null until MiTarea has finished, so taps made earlier do nothing.
                // Generated fields have view id x, their row index, so findViewById(x) returns the
                // field of row x. One request is sent for each row named "email".
                for (int x = 0; result != null && x < result.length; x++) {
                    if(result[x][0].equals("email")) {
                        EditText et = findViewById(x);

                        String s = et.getText().toString();

                        if(Funciones.isValidEmail(s)) {
                            new MiTareaCustomerAccountTokenPass(s).execute();
                        } else {
                            showMensaje(VistaAnadirMdP.this, getResources().getString(R.string.introduzca_un_email_valido), Toast.LENGTH_SHORT);
                        }
                    }
                }

            }
        });

        if (interno == 1) {

            try {
                // The first cached type whose interno column is 1 is used. If none matches, idMDP
                // stays null.
                List<MDPServer> mdpServers = getHelper().getMDPServerDao().queryForEq("interno", 1);

                if (!mdpServers.isEmpty()) {
                    idMDP = mdpServers.get(0).getId();
                    nombreMDP = mdpServers.get(0).getfName();
                }

            } catch (SQLException | IllegalStateException e) {
                e.printStackTrace();
            }

        } else {

            try {
                // Same choice for external types (interno 0). With no match, idMDP and nombreMDP
                // keep their previous values.
                List<MDPServer> mdpServers = getHelper().getMDPServerDao().queryForEq("interno", 0);

                if (!mdpServers.isEmpty()) {
                    idMDP = mdpServers.get(0).getId();
                    nombreMDP = mdpServers.get(0).getfName();
                }

            } catch (SQLException | IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // Any alias from the extras is a starting value only; comprobaciones normally replaces it
        // when the form is accepted.
        if (aliasRecibido != null && aliasRecibido.length() > 0) {
            alias = aliasRecibido;

        }

        Button cancelar = findViewById(R.id.cancelar);
        // Cancel sends BROADCAS_IRMain and closes the screen, as the back button does.
        cancelar.setOnClickListener((v) -> {
            Intent ident = new Intent();
            ident.setAction("BROADCAS_IRMain");
            sendBroadcast(ident);
            finish();
        });


        // Must run after idMDP is chosen above, since the params request URL is built from it.
        new MiTarea().execute("");

    }

    /**
     * Guardamos mdp
     *
     * @param pin
     *            the pin
     */
    protected void GuardarMDP(String pin, String payment, boolean savePassword) {

        // The random bytes act as a local key. Wrapped with the PIN-derived key, they are stored
        // on the device as encryptedLocalKey. Encrypted with the service key, they are sent for
        // tokenizing.
        byte[] SecRandom = Funciones.SecureRandom();

        byte[] kdf1 = Funciones.kdf_pin_dev(pin);
        byte[] iv = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };

        try {
            // If this encryption throws, the error is only logged, encryptedLocalKey keeps its
            // previous value (initially ""), and the flow goes on.
            encryptedLocalKey = AES.CBCencrypt(kdf1, iv, "ZeroBytePadding", SecRandom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Both values sent to the service are encrypted with the same 256-bit key, each with a
            // fresh random IV.
            byte[] key = Funciones.WsKey256();
            Funciones.log("", "key" + key.length);

            EncodedPayment = AES.encryptWithRandomIv(key, payment);

            EncodedMDPLocalKey = AES.encryptWithRandomIv(key, new String(SecRandom));

        } catch (Exception e) {

            // When service-side encryption fails, an error dialog is shown and nothing is
            // tokenized.
            e.printStackTrace();

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.notificacion));
            builder.setMessage(getResources().getString(R.string.error_al_introducir_los_parametros));
            builder.setPositiveButton(getResources().getString(R.string.aceptar), (di, i) -> {
                di.cancel();
            });

            android.app.AlertDialog alert = builder.create();

            alert.show();

            return;
        }

        // The PIN reaches the task only when savePassword is true. The user-typed PIN path passes
        // false, so that PIN is not stored in preferences.
        if (savePassword) {
            new MiTareaTokenize(savePassword, pin).execute("");
        } else
            new MiTareaTokenize(savePassword).execute("");

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // The activity finishes first, then BROADCAS_IRMain is broadcast.
        super.onBackPressed();
        Intent ident = new Intent();
        ident.setAction("BROADCAS_IRMain");
        sendBroadcast(ident);
    }

    /**
     * The Class MiTareaListMDP.
     */
    private class MiTareaListMDP extends AsyncTask<String, Float, ResultWs> {

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {

            // Blocks the UI with the shared dialog while the type list downloads.
            dialog.show();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected ResultWs doInBackground(String... values) {

            // formarCadenaWS appends the common request parameters to the method URL.
            String cadenaWs = "https://ws.lorsalix.com/?method=Service_ListMdP" + RestClient.formarCadenaWS(VistaAnadirMdP.this);
            ResultWs resultWs = RestClient.ListMDP(VistaAnadirMdP.this, cadenaWs);

            return resultWs;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(ResultWs resultWs) {

            try {
                // dismiss can throw IllegalArgumentException if the dialog's window is no longer
                // attached. That case is caught so the result can still be handled.
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            // Results that arrive after the activity has stopped running are dropped, so no
            // dialogs are shown on a closed screen.
            if (isActivityRunning()) {

                if (resultWs.getErrorCode() == 0) {

                    final List<MDPServer> mdpServersFinal = (List<MDPServer>) resultWs.getResultado();

                    // An empty list counts as an error: the service message is shown and Iniciar
                    // is not called, so the form never appears.
                    if (mdpServersFinal == null || mdpServersFinal.isEmpty()) {
                        new NotificationDialog(VistaAnadirMdP.this, "Error", resultWs.getErrorString()).show();
                        return;
                    }

                    try {

                        // The delete and all the inserts run as one batch, so the table is
                        // replaced as a whole by the new list.
                        VistaAnadirMdP.this.getHelper().getMDPServerDao().callBatchTasks(() -> {

                            getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());

                            for (MDPServer mdpServer : mdpServersFinal) {
                                getHelper().getMDPServerDao().create(mdpServer);
                            }

                            return null;
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even if the batch failed. In that case the type queries in Iniciar may
                    // find no rows and idMDP is not set.
                    Iniciar();

                } else {
                    new NotificationDialog(VistaAnadirMdP.this, "Error", resultWs.getErrorString()).show();
                }

            }

        }
    }

    /**
     * The Class MiTarea.
     */
    private class MiTarea extends AsyncTask<String, Float, ResultWs> {

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {

            dialog.show();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected ResultWs doInBackground(String... values) {

            // Asks the service for the input fields of the chosen type, passing idMDP as Payment.
            String cadenaWs = "https://ws.lorsalix.com/?method=Service_GetParamsMDP&Payment=" + idMDP + RestClient.formarCadenaWS(VistaAnadirMdP.this);

            return RestClient.GetParamsMDP(VistaAnadirMdP.this, cadenaWs);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(ResultWs resultWs) {

            // This task dismisses without the try/catch that MiTareaListMDP uses.
            dialog.dismiss();

            if (isActivityRunning()) {

                if (resultWs.getErrorCode() == 0) {

                    // Each row holds, in order: field name, validation pattern, hint, and a "0"
                    // flag for masked input.
                    result = (String[][]) resultWs.getResultado();

                    if (result == null) {

                        Funciones.LanzarError(VistaAnadirMdP.this, getString(R.string.fallo_conexion_1), 500, null);

                        return;

                    } else {
                        LinearLayout cabezera = findViewById(R.id.MdpParams1);
                        cabezera.setVisibility(View.VISIBLE);

                        LinearLayout campos = findViewById(R.id.MdpParams2);

                        // Clears the container so a rerun does not stack a second set of fields.
                        campos.removeAllViews();

                        for (int x = 0; x < result.length; x++) {

                            // Converts dp to pixels. With density 2.0, the 20dp padding becomes
                            // 40px on each side.
                            float scale = getResources().getDisplayMetrics().density;

                            LinearLayout ly = new LinearLayout(VistaAnadirMdP.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                            ly.setLayoutParams(params);
                            ly.setOrientation(LinearLayout.VERTICAL);

                            RelativeLayout rl = new RelativeLayout(VistaAnadirMdP.this);
                            rl.setPadding((int) (20 * scale), (int) (20 * scale), (int) (20 * scale), (int) (20 * scale));
                            rl.setLayoutParams(params);

                            EditText ed = new EditText(getBaseContext());

                            ed.setBackgroundColor(Color.WHITE);

                            ed.setHint(result[x][2]);
                            ed.setTextColor(Color.BLACK);
                            ed.setHintTextColor(Color.parseColor("#87868A"));
                            ed.setSingleLine(true);

                            // Card, CVV and expiry fields get a numeric keyboard. The card field
                            // is also remembered for building the alias.
                            if (result[x][0].equals("tarjeta")) {
                                ed.setInputType(InputType.TYPE_CLASS_NUMBER);
                                editTextTarjeta = ed;
                            }

                            if (result[x][0].equals("cvv2")) {
                                ed.setInputType(InputType.TYPE_CLASS_NUMBER);
                            }
                            if (result[x][0].equals("caducidad")) {
                                ed.setInputType(InputType.TYPE_CLASS_NUMBER);
                            }

                            // The email field uses TecladoEmail for key input. It is prefilled
                            // from the "email" extra, or else from the "correodefault" shared
                            // preference, or left empty.
                            if (result[x][0].equals("email")) {
                                ed.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                editTextMail = ed;
                                ed.setKeyListener(new TecladoEmail());

                                if (emailRecibido != null && emailRecibido.length() > 0) {
                                    ed.setText(emailRecibido);

                                } else {
                                    SharedPreferences settings = getSharedPreferences(
                                            getPackageName() + "correodefault", 0);
                                    String correodefault = settings.getString("correodefault", "");

                                    ed.setText(correodefault);
                                }
                            }

                            // This flag is applied after the name checks, so a masked row ends up
                            // as a text password even if it was made numeric above.
                            if (result[x][3].equals("0")) {
                                ed.setInputType(InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            }

                            // Prefills the password only when a non-empty "pass" extra was
                            // received.
                            if (result[x][0].equals("pass") && passRecibido != null && passRecibido.length() > 0) {
                                ed.setText(passRecibido);

                            }

                            // The row index becomes the view id. comprobaciones and the
                            // forgot-password handler find each field through this id.
                            ed.setId(x);
                            ed.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                            rl.addView(ed);

                            ly.addView(rl);

                            // A 1dp grey divider inset 20dp on each side separates the input from
                            // the next row.
                            LinearLayout.LayoutParams dividerParamsHor = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.
                                    applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
                            dividerParamsHor.setMargins((int) (20 * scale), 0, (int) (20 * scale), 0);
                            View divider = new View(VistaAnadirMdP.this);
                            divider.setBackgroundColor(Color.parseColor("#EEEFF1"));
                            divider.setLayoutParams(dividerParamsHor);

                            ly.addView(divider);

                            campos.addView(ly);

                            // A 1.5dp spacer follows every row. A white spacer is added only
                            // between rows, so 3 rows give 3 plain spacers and 2 white ones.
                            LinearLayout lyi = new LinearLayout(VistaAnadirMdP.this);
                            lyi.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (1.5 * scale)));

                            campos.addView(lyi);

                            if (x < result.length - 1) {
                                LinearLayout lyiFinal = new LinearLayout(VistaAnadirMdP.this);
                                lyiFinal.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (1.5 * scale)));

                                lyiFinal.setBackgroundColor(VistaAnadirMdP.this.getResources().getColor(android.R.color.white));

                                campos.addView(lyiFinal);
                            }
                        }

                        // The listener is set only after the fields exist, so result is non-null
                        // whenever the button runs it.
                        Button aceptar = findViewById(R.id.aceptar);
                        aceptar.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                comprobaciones();
                            }


                            /**
                             * Comprobamos que todos los campos estan relleneados y despues montamos el metodo
                             */
                            public void comprobaciones() {
                                // Works in two passes. The first checks each field against its
                                // pattern and stops at the first mismatch with a toast. The second
                                // builds the query string and checks that every field except
                                // "pass" is filled.
                                boolean todos = true;
                                String cadenaMDP = "Payment=" + idMDP;

                                for (int x = 0; x < result.length; x++) {
                                    EditText et = findViewById(x);

                                    String s = et.getText().toString();

                                    // An empty pattern means no format check for that field.
                                    String regexp = result[x][1];
                                    if (regexp.length() > 0) {

                                        Pattern patron = null;
                                        try {

                                            // Matching is case-insensitive and uses find(), so an
                                            // unanchored pattern may match anywhere. For example,
                                            // "\d{3}" accepts "ab123". A pattern that fails to
                                            // compile is logged and that field is not checked.
                                            patron = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);
                                            Funciones.log("", "exp regular válida: " + regexp.toString());

                                        } catch (Exception e) {
                                            Funciones.log("", "exp regular NOo válida: " + regexp);
                                        }

                                        if (patron != null) {
                                            Matcher comparacion = patron.matcher(s);
                                            if (comparacion.find() == false) {
                                                showMensaje(getApplicationContext(), String.format(getResources().getString(R.string.el_formato_del_campo), result[x][0]), Toast.LENGTH_LONG);
                                                return;
                                            }
                                        }
                                    }
                                }

                                try {
                                    // Alias rule. For internal types the alias is the email text,
                                    // or the "cuenta" string when there is no email field.
                                    // Otherwise it is nombreMDP plus the last four card digits,
                                    // e.g. "4111111111111234" gives "Card x-1234". Exactly four
                                    // digits or fewer falls back to the generic card label.
                                    MDPServer mdpServer = getHelper().getMDPServerDao().queryForId(idMDP);
                                    if (mdpServer.getInterno() == 1) {
                                        if (editTextMail != null) {
                                            alias = editTextMail.getText().toString();
                                        } else
                                            alias = getResources().getString(R.string.cuenta);

                                    } else {
                                        if (editTextTarjeta != null && editTextTarjeta.getText().toString().length() > 4) {
                                            alias = nombreMDP + " x-" + editTextTarjeta.getText().toString().substring(editTextTarjeta.getText().toString().length() - 4);
                                        } else
                                            alias = getResources().getString(R.string.tarjeta_bancaria);
                                    }

                                } catch (NumberFormatException | SQLException | IllegalStateException e) {
                                    e.printStackTrace();
                                }

                                // Appends "&name=value" per row in row order, with values as
                                // typed. For rows tarjeta and caducidad this gives
                                // "Payment=<id>&tarjeta=...&caducidad=...". The loop stops at the
                                // first empty non-"pass" field, and that partial string is then
                                // discarded.
                                for (int x = 0; x < result.length; x++) {

                                    EditText et = findViewById(x);
                                    String s = et.getText().toString();
                                    cadenaMDP += '&' + result[x][0] + '=' + s;

                                    if (result[x][0].equals("email"))
                                        email = s;

                                    if (result[x][0].equals("pass")) {
                                        passRecibido = s;
                                    }

                                    if (s.length() == 0 && !result[x][0].equals("pass")) {
                                        todos = false;
                                        break;
                                    }
                                }

                                if (!todos) {

                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VistaAnadirMdP.this);
                                    builder.setTitle(getResources().getString(R.string.notificacion));
                                    builder.setMessage(getResources().getString(R.string.no_ha_especificado_todos_los_parametros));
                                    builder.setPositiveButton(getResources().getString(R.string.aceptar), (di, i) -> {
                                        di.cancel();
                                    });

                                    android.app.AlertDialog alert = builder.create();

                                    alert.show();

                                } else {

                                    // The path follows the "interno" extra, not the type record
                                    // used for the alias above.
                                    if (interno == 0) {
                                        ventanaPin(cadenaMDP);

                                    } else {
                                        guardarInterno(cadenaMDP);
                                    }

                                }
                            }

                            public void guardarInterno(String cadenaMDP) {
                                // The phone field belongs to the static layout; it is made visible
                                // only when interno is 1, which is when this path runs.
                                final String telefono = ((EditText) findViewById(R.id.anadir_mdp_telefono)).getText().toString();
                                new MiTareaCreateAccount(email, passRecibido, telefono, cadenaMDP).execute();
                            }

                            /**
                             * Sacamos el pin por pantalla para que lo rellene la persona
                             */
                            public void ventanaPin(String cadenaMDP) {
                                // Asks for the PIN twice in a custom dialog. The dialog is stored
                                // in the activity's builder field.
                                AlertDialog.Builder builder = new AlertDialog.Builder(VistaAnadirMdP.this);

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.pinmdp, null);

                                TextView etAlias = layout.findViewById(R.id.email);
                                etAlias.setText(alias);

                                final EditText pin1 = layout.findViewById(R.id.pin1);
                                pin1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                                pin1.setTransformationMethod(new PasswordTransformationMethod());

                                final EditText pin2 = layout.findViewById(R.id.pin2);
                                pin2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                                pin2.setTransformationMethod(new PasswordTransformationMethod());

                                // The pencil icon shows only while the field is empty. The second
                                // watcher does the same for pin2.
                                pin1.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        if (pin1.getText().toString().isEmpty())
                                            pin1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lapiz_azul_corto, 0, 0, 0);
                                        else
                                            pin1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                pin2.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        if (pin2.getText().toString().isEmpty())
                                            pin2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lapiz_azul_corto, 0, 0, 0);
                                        else
                                            pin2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                // Skipping the PIN stores the payment method with the default seed
                                View cancelar = layout.findViewById(R.id.cancelar);
                                cancelar.setOnClickListener(v -> {
                                    GuardarMDP(RestClient.SEED, cadenaMDP, true);

                                });

                                View aceptar = layout.findViewById(R.id.aceptar);
                                aceptar.setOnClickListener(v -> {

                                    // Needs a non-empty PIN typed the same in both fields.
                                    // Otherwise a toast is shown and the dialog stays open.
                                    if (pin1.getText().toString().length() > 0 && pin1.getText().toString().equals(pin2.getText().toString())) {
                                        GuardarMDP(pin1.getText().toString(), cadenaMDP, false);

                                    } else {

                                        showMensaje(getApplicationContext(), getResources().getString(R.string.la_firma_personal_debe_tener_cuatro), Toast.LENGTH_LONG);
                                    }
                                });


                                builder.setView(layout);

                                VistaAnadirMdP.this.builder = builder.create();

                                // The dialog is shown only while the activity is running.
                                if (isActivityRunning())
                                    VistaAnadirMdP.this.builder.show();

                                ((View) layout.getParent()).setBackgroundColor(Color.parseColor("#FFFFFF"));
                                ((View) layout.getParent()).setPadding(0, 0, 0, 0);

                            }

                        });

                    }
                }
            }
        }
    }

    /**
     * The Class MiTareaCustomerAccountTokenPass.
     */
    private class MiTareaCustomerAccountTokenPass extends AsyncTask<String, Float, ResultWs> {

		/** The email. */
		private String email;

		/**
		 * Instantiates a new mi tarea customer account.
		 *
		 * @param email
		 *            the email
		 */
		public MiTareaCustomerAccountTokenPass(String email) {

			// Email to send. When it is null or empty, the request goes out without it.
			this.email = email;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {

			dialog.show();
		}

		/* (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected ResultWs doInBackground(String... values) {

            // The email is encoded with RestClient.enc before it is appended.
            String cadenaWs = "https://ws.lorsalix.com/?method=CustomerAccountTokenPass" + RestClient.formarCadenaWS(VistaAnadirMdP.this);

            if(email != null && !email.isEmpty())
			    cadenaWs += "&email=" + RestClient.enc(email);

			ResultWs resultWs = RestClient.CustomerAccountTokenPass(VistaAnadirMdP.this, cadenaWs);

			return resultWs;
		}

		/*
		 * (non-Javadoc)
		 *
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(ResultWs resultWs) {

			dialog.dismiss();

			if (isActivityRunning()) {

				// Both response branches show the server's message. A non-zero error code shows
				// nothing.
				if (resultWs.getErrorCode() == 0) {

					ResponseCuenta responseCuenta = (ResponseCuenta) resultWs.getResultado();

					if (responseCuenta == null) {
						Funciones.LanzarError(VistaAnadirMdP.this, resultWs.getErrorString(), 500, null);
					} else {
						if (responseCuenta.getResponse() < 0) {
							showMensaje(VistaAnadirMdP.this, responseCuenta.getError(), Toast.LENGTH_SHORT);

						} else {
						    showMensaje(VistaAnadirMdP.this, responseCuenta.getError(), Toast.LENGTH_SHORT);
						}
					}

				}
			}
		}
	}

    /**
     * The Class MiTareaCreateAccount.
     */
    private class MiTareaCreateAccount extends AsyncTask<String, Float, ResultWs> {

        /** The telefono. */
        private String telefono;

        /** The email. */
        private String email;

        /** The pass. */
        private String pass;

        /** The payment. */
        private String payment;

        /**
         * Instantiates a new mi tarea create account.
         *
         * @param email
         *            the email
         * @param pass
         *            the pass
         * @param phone
         *            the phone
         * @param payment
         *            the payment
         */
        public MiTareaCreateAccount(String email, String pass, String phone, String payment) {

            // These values come from the accepted form. payment is the cadenaMDP string that is
            // later tokenized.
            this.email = email;
            this.pass = pass;
            this.payment = payment;
            this.telefono = phone;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {

            dialog.show();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected ResultWs doInBackground(String... values) {

            // The password is sent only as its SHA-1 digest, and the phone is encoded. The email
            // goes to RestClient as a separate argument.
            String cadenaWs = "https://ws.lorsalix.com/?method=CustomerAccountCreate" + RestClient.formarCadenaWS(VistaAnadirMdP.this);

            String digest = null;
            if (pass != null && !pass.isEmpty()) {
                digest = SHA1.getStringMessageDigest(pass, SHA1.SHA1);
                cadenaWs += "&pass=" + digest;
            }

            if (telefono != null && !telefono.isEmpty()) {
                cadenaWs += "&phone=" + RestClient.enc(telefono);
            }

            ResultWs resultWs = RestClient.CustomerAccountCreate(VistaAnadirMdP.this, cadenaWs, email);

            return resultWs;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(ResultWs resultWs) {

            // The dialog is dismissed only while the activity runs. A stopped activity skips both
            // the dismiss and the result.
            if (isActivityRunning()) {

                dialog.dismiss();

                if (resultWs.getErrorCode() == 0) {

                    ResponseCuenta responseCuenta = (ResponseCuenta) resultWs.getResultado();

                    if (responseCuenta == null) {
                        Funciones.LanzarError(VistaAnadirMdP.this, getString(R.string.fallo_conexion_1), 500, null);
                    } else {

                        // Outcomes. No id and a response other than -3/-4 shows the error. No id
                        // with -3 or -4 restarts the screen with only the email, so interno
                        // defaults to 0. An id records the client, sets omitir on -2, and
                        // tokenizes the form with RestClient.SEED.
                        if (responseCuenta.getId() == null && responseCuenta.getResponse() != -3 && responseCuenta.getResponse() != -4) {
                            showMensaje(VistaAnadirMdP.this, responseCuenta.getError(), Toast.LENGTH_SHORT);
                        } else {

                            if (responseCuenta.getId() == null) {

                                finish();
                                Intent idents = new Intent(VistaAnadirMdP.this, VistaAnadirMdP.class);
                                idents.putExtra("email", email);
                                startActivity(idents);

                            } else {

                                if (responseCuenta.getCliente() != null) {
                                    clienteID = responseCuenta.getCliente();
                                }

                                if (responseCuenta.getResponse() == -2) {
                                    omitir = true;
                                }

                                // Every call in this class that passes true for savePassword also
                                // passes RestClient.SEED as the PIN.
                                GuardarMDP(RestClient.SEED, payment, true);
                            }

                        }

                    }

                }
            }
        }

    }

    /**
     * The Class MiTareaTokenize.
     */
    private class MiTareaTokenize extends AsyncTask<String, Float, Integer> {

        /** The savepass. */
        private boolean savepass;

        /** The pass. */
        private String pass;

        /**
         * Instantiates a new mi tarea tokenize.
         *
         * @param save
         *            the save
         * @param pass
         *            the pass
         */
        public MiTareaTokenize(boolean save, String pass) {

            // savepass decides whether pass is stored against the new method after the record is
            // created.
            this.savepass = save;
            this.pass = pass;
        }

        /**
         * Instantiates a new mi tarea tokenize.
         *
         * @param save
         *            the save
         */
        public MiTareaTokenize(boolean save) {

            this.savepass = save;
            this.pass = null;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {

            dialog.show();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Integer doInBackground(String... values) {

            // Reads EncodedMDPLocalKey and EncodedPayment, which GuardarMDP fills just before
            // starting this task.
            String cadenaWs = "https://ws.lorsalix.com/?method=TokenizeMDP&MdPLocalKey=" + EncodedMDPLocalKey + "&Payment=" + EncodedPayment
                    + RestClient.formarCadenaWS(VistaAnadirMdP.this);

            // The token is returned through the shared field. The Integer result is always 1 and
            // is not used.
            token = RestClient.MetodoWrite(VistaAnadirMdP.this, cadenaWs);

            return 1;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Integer result) {

            dialog.dismiss();

            // An empty or null token means tokenizing failed: an error is raised and no record is
            // created.
            if (token == null || token.length() == 0) {

                Funciones.LanzarError(VistaAnadirMdP.this, getString(R.string.fallo_conexion_1), 500, null);

            } else {
                MDPUsuario mdpUsuario = null;

                try {
                    MDPServer mdpServer = getHelper().getMDPServerDao().queryForId(idMDP);
                    // The local record keeps the PIN-wrapped local key, the service token, email,
                    // alias and the chosen type.
                    mdpUsuario = new MDPUsuario(encryptedLocalKey, token, email, alias, mdpServer);

                    if (interno==1) {
                        mdpUsuario.setInterno(true);
                    }

                    getHelper().getMDPUsuarioDao().create(mdpUsuario);

                    ApplicationPreferences.getInstance().saveUserMdp(mdpUsuario.getNombre());

                    // Stores the PIN keyed by the new record's id. In this class that PIN is
                    // always RestClient.SEED.
                    if (savepass)
                        ApplicationPreferences.getInstance().saveUserMdpPin(mdpUsuario.get_id(), pass);

                    // When the screen was opened with an internal method, the new method becomes
                    // its secondary and the internal record is saved again.
                    if (mdpInterno != null) {
                        mdpInterno.setMdpSecundario(mdpUsuario);
                        getHelper().getMDPUsuarioDao().createOrUpdate(mdpInterno);
                    }
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }

                // An external method ends the flow. An internal one relaunches this screen without
                // an "interno" extra, so the next run adds an external method. It passes email,
                // clienteID, omitir, and the new record as "mdpinterno" to link them. That record
                // is missing if the save above failed.
                if (interno == 0) {
                    finish();

                } else {

                    finish();

                    Intent intent = new Intent(VistaAnadirMdP.this, VistaAnadirMdP.class);
                    intent.putExtra("email", email);
                    if (clienteID != null) {
                        intent.putExtra("clienteID", clienteID);
                    }
                    intent.putExtra("omitir", omitir);

                    if (mdpUsuario != null)
                        intent.putExtra("mdpinterno", mdpUsuario);

                    startActivity(intent);
                }

            }

        }

    }

}
