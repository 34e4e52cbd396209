/*
 * Lets the user top up an in-app account with an amount chosen on a circular slider. The amount
 * runs from 5 to 100 euros, and payment uses either a stored secondary payment method or card
 * details typed into fields built at run time. On start it makes sure the server payment-method
 * table is cached locally, refilling it with MiTareaListMDP when it is empty. Iniciar then picks a
 * non-internal server method, and MiTarea fetches that method's field descriptors and builds the
 * form. Confirming either recharges at once with the stored method and its PIN, or encrypts the
 * typed details in GuardarMDP, tokenizes them in MiTareaTokenize, optionally stores the result,
 * and then recharges. MainController reports the outcome through RechargeOK or RechargeKO.
 */
package com.lorsalix.apparcaya.components.home.Profile.MyProfile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.QueryBuilder;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.SearchSpinner;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.payment.ActionController;
import com.lorsalix.apparcaya.data.repository.payment.MainController;
import com.lorsalix.apparcaya.databinding.ActivityRecargarBinding;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.encode.AES;
import com.lorsalix.apparcaya.utils.keyboard.TecladoEmail;
import com.lorsalix.apparcaya.vista.SeekArc;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both payment controllers and to the notification dialog. Here only the recharge
 * callbacks and onClickDialog do any work. The success dialog is built with this activity as its
 * listener, so accepting it ends the screen.
 */
public class VistaRecargar extends BaseActivity implements MainController.OnInteractionListener, ActionController.OnInteractionListener, NotificationDialog.OnDialogInterface {

    /**
     * Field descriptors returned by GetParamsMDP, one row per input. Column 0 is the field key,
     * column 1 a validation regex (empty means no check), column 2 the hint, and column 3 a flag
     * where "0" turns the input into a password field. The row index i is also the view id given
     * to that row's EditText.
     */
    private String[][] result = null;
    /**
     * Información de los parámetros del medio de pago
     */
    private String pin, email = "", idMDP, alias;
    /**
     * Shared by MiTarea, by the recharge confirmation and by RechargeOK/RechargeKO, which dismiss
     * whichever instance was shown last.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Written by GuardarMDP and read by MiTareaTokenize. The two encoded strings go into the
     * tokenize request, and encryptedLocalKey goes into the new MDPUsuario. token receives the
     * server reply, and nombreMDP is the server method name used to build a card alias.
     */
    private String EncodedPayment = "", EncodedMDPLocalKey = "", token = "", encryptedLocalKey = "", nombreMDP = "";
    private ActivityRecargarBinding binding;
    /**
     * Define el cuadro de texto del e-mail
     */
    private EditText editTextMail = null, editTextTarjeta = null;
    /**
     * Kept in step with onResume/onPause; RechargeKO shows its error dialog only while this is
     * true.
     */
    private boolean mActivityRunning = false;
    /**
     * Plays a click on each slider step; onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;

    private SeekArc seekArc;
    /**
     * mdpSecondary is the external method charged for the recharge, and null means the manual form
     * must be filled. mdpInterno is the account being recharged, read from the "mdp" intent extra.
     */
    private MDPUsuario mdpSecondary, mdpInterno;

    /**
     * Request codes checked in onActivityResult. The first is used when launching the
     * SearchSpinner picker; results with the second are passed on to ActionController.
     */
    private final static int MDP_SECONDARY_REQUEST = 11, ACTION_REQUEST = 100;
    private TextView mdpSecondarysp, mensajetv;
    /**
     * The PIN dialog built by ventanaPin, kept in a field so its own buttons can cancel or dismiss
     * it.
     */
    private AlertDialog builder;
    private View mensajeview;

    /**
     * When true, showMensajeEnd closes the screen with RESULT_OK once the banner has slid away.
     */
    public boolean finish = false;

    /**
     * Last slider position seen. The recharge amount is always progressToAmount(actualprogress),
     * and comparing against it keeps the click sound to real step changes.
     */
    private int actualprogress;

    /**
     * Sets up the slider, labels and default secondary method. It then either downloads the server
     * method list (local table empty or unreadable) or goes straight to Iniciar, which loads the
     * form.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRecargarBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        // Pauses the auxiliary POI listing and asks it by broadcast to close; onDestroy sets the
        // flag back to true.
        RestClient.listPoisAuxCanRun = false;
        //Enviamos un broadcast para indicar que cierre la actividad
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("BROADCAS_FINISHPOISAUX");
        sendBroadcast(broadcastIntent);

        Bundle extras = getIntent().getExtras();
        seekArc = findViewById(R.id.seekArc);
        // One progress step per euro, so the maximum is amountToProgress(100) = 95 and the slider
        // spans 0..95.
        seekArc.setMax(amountToProgress(getMaxValue()));
        // Prints whole euros; for example 37.0 becomes "37 €".
        final DecimalFormat df = new DecimalFormat("0 €");

        // Start at the minimum: amountToProgress(5) = 0.
        actualprogress = amountToProgress(getMinValue());
        seekArc.setProgress(amountToProgress(getMinValue()));
        // The getter loads the saved method from the database on its first call and switches the
        // layouts. The setter then writes its name into the label and loads its PIN. With no
        // stored method the setter hides that row and shows the manual form.
        setMdpSecondary(getMdpSecondary());
        final TextView importeTv = findViewById(R.id.importe);
        importeTv.setText(df.format(progressToAmount(seekArc.getProgress())));

        mediaPlayer = MediaPlayer.create(this, R.raw.clicks);
        // Logarithmic attenuation: ln 85 / ln 100 ≈ 0.965, so both channels play at about 0.035.
        final float volume = (float) (1.0 - (Math.log(85.0) / Math.log(100.0)));

        final Button importe_confirmar = findViewById(R.id.aceptar);
        importe_confirmar.setText("Confirmar (" + df.format(progressToAmount(seekArc.getProgress())) + ")");


        mediaPlayer.setVolume(volume, volume);

        seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress,
                                          boolean fromUser) {
                // Clicks only when the step really changes; repeated callbacks at the same
                // position stay silent.
                if (actualprogress != progress) {
                    mediaPlayer.start();
                    actualprogress = progress;
                }
                importeTv.setText(df.format(progressToAmount(progress)));
                importe_confirmar.setText("Confirmar (" + df.format(progressToAmount(progress)) + ")");
            }
        });

        try {
            // A missing key leaves mdpInterno null. A null extras bundle throws inside the try, is
            // logged, and also leaves it null.
            mdpInterno = (MDPUsuario) extras.get("mdp");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An empty table or a failing count downloads the list first, and MiTareaListMDP then
            // calls Iniciar. An IllegalStateException is only logged, so neither path starts.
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

        binding.relActionBack.setOnClickListener(view1 -> onClickBack());

        Bundle params = new Bundle();
        // Reports a screen view named "Recarga" to analytics.
        params.putString("screen_name", "Recarga");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "screen_view", params);
    }

    //Opciones MDP Secundary
    public void mdpSecondarySpinnerOnClick(View v) {
        // Opens the picker for recharge methods. It passes the current selection's id so the
        // picker can mark it; the chosen id comes back in onActivityResult under
        // MDP_SECONDARY_REQUEST.
        Intent i = new Intent(this, SearchSpinner.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("tipo", "mdpRecarga");
        if (getMdpSecondary() != null)
            i.putExtra("id", getMdpSecondary().get_id());
        i.putExtra("titulo", "Seleccione Medio de Pago");
        i.putExtra("viewId", v.getId());
        startActivityForResult(i, MDP_SECONDARY_REQUEST);
    }

    //Medio de pago secundario
    public MDPUsuario getMdpSecondary() {
        // Lazy load: queries distinct MDPUsuario rows with interno and label false, then picks the
        // saved one through getSavedMdpFromList. Layouts are switched only when the label view
        // exists. On an empty result or a database error mdpSecondary stays null, so the query
        // runs again on the next call.
        if (mdpSecondary == null) {
            try {
                QueryBuilder<MDPUsuario, Integer> qb = getHelper().getMDPUsuarioDao().queryBuilder();
                qb.where().eq("interno", false).and().eq("label", false);
                qb.distinct();
                List<MDPUsuario> lista = qb.query();

                if (!lista.isEmpty()) {
                    mdpSecondary = getSavedMdpFromList(lista);
                    // The stored PIN may be absent; a null pin later makes the confirm button open
                    // the PIN dialog instead of recharging directly.
                    pin = ApplicationPreferences.getInstance().getUserMdpPin(mdpSecondary.get_id());
                    if (getMdpSecondarysp() != null) {
                        findViewById(R.id.mdpsecondary_ly).setVisibility(View.VISIBLE);
                        findViewById(R.id.MdpParams2_ly).setVisibility(View.GONE);
                    }
                } else {
                    if (getMdpSecondarysp() != null) {
                        findViewById(R.id.mdpsecondary_ly).setVisibility(View.GONE);
                        findViewById(R.id.MdpParams2_ly).setVisibility(View.VISIBLE);
                    }
                }

            } catch (SQLException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return mdpSecondary;
    }

    public void setMdpSecondary(MDPUsuario mdp) {

        // Both a null method and the placeholder entry whose name contains "Asocie una tarjeta"
        // clear the selection and PIN and show the manual form.
        if (mdp == null || mdp.getNombre().contains("Asocie una tarjeta")) {
            this.mdpSecondary = null;
            this.pin = null;
            if (getMdpSecondarysp() != null) {
                findViewById(R.id.mdpsecondary_ly).setVisibility(View.GONE);
                findViewById(R.id.MdpParams2_ly).setVisibility(View.VISIBLE);
            }
        } else {
            if (getMdpSecondarysp() != null && mdp != null && mdp.getNombre() != null) {
                findViewById(R.id.mdpsecondary_ly).setVisibility(View.VISIBLE);
                findViewById(R.id.MdpParams2_ly).setVisibility(View.GONE);

                getMdpSecondarysp().setText(mdp.getNombre());
            }
            // The PIN is reloaded only when the selection changes, so picking the same method
            // again keeps the PIN already in memory.
            if (this.mdpSecondary == null || !this.mdpSecondary.equals(mdp)) {
                this.mdpSecondary = mdp;
                pin = ApplicationPreferences.getInstance().getUserMdpPin(this.mdpSecondary.get_id());
            }
        }
    }

    public TextView getMdpSecondarysp() {
        // Looked up once and cached in the field.
        if (mdpSecondarysp == null) {
            mdpSecondarysp = (TextView) findViewById(R.id.mdpsecondarysp);
        }
        return mdpSecondarysp;
    }

    public MDPUsuario getSavedMdpFromList(List<MDPUsuario> list) {
        // Tries the name stored under "mdp" first, and looks at "mdpSecondary" only when "mdp" is
        // absent. A stored name that matches no entry falls back to the first element, so the list
        // must not be empty.
        SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String name = preferences.getString("mdp", null);
        if (name != null) {
            for (MDPUsuario m : list) {
                if (m.getNombre().equals(name))
                    return m;
            }
        } else {
            name = preferences.getString("mdpSecondary", null);
            if (name != null) {
                for (MDPUsuario m : list) {
                    if (m.getNombre().equals(name))
                        return m;
                }
            }
        }
        return list.get(0);
    }

    /**
     * Maps euros to slider steps, one per euro: 37 € gives round(37 - 5) = 32, and 100 € gives 95.
     */
    private int amountToProgress(Double amount) {
        return (int) Math.round((amount - getMinValue()) / 1);
    }

    /**
     * Inverse of amountToProgress: step 32 gives 32 + 5 = 37.0 €.
     */
    private double progressToAmount(int progress) {
        return progress * 1 + getMinValue();
    }

    /**
     * The slider range is fixed at 5..100 euros by this method and getMinValue.
     */
    public Double getMaxValue() {
        return (double) 100;
    }

    public Double getMinValue() {
        return (double) 5;
    }

    public void maxOnClick(View view) {
        seekArc.setProgress(amountToProgress(getMaxValue()));
    }

    public void minOnClick(View view) {
        // Step 0 is the minimum amount, 5 €.
        seekArc.setProgress(0);
    }

    @Override
    protected void onDestroy() {
        // Lets the POI listing run again and frees the player. Nulling the field stops later use
        // of a released player.
        RestClient.listPoisAuxCanRun = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Takes the first server method with interno equal to 0 as the method whose card fields are
     * collected. If none is found or the query fails, idMDP and nombreMDP keep their previous
     * values and MiTarea still runs.
     */
    private void Iniciar() {
        List<MDPServer> lista_servidor;

        try {
            lista_servidor = getHelper().getMDPServerDao().queryForEq("interno", 0);
            if (!lista_servidor.isEmpty()) {
                idMDP = lista_servidor.get(0).getId();
                nombreMDP = lista_servidor.get(0).getfName();
            }
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        }

        new MiTarea().execute("");
    }

    @Override
    public void RechargeOK(ResultWs result, int code) {
        // Unlike RechargeKO, this does not check mActivityRunning before showing its dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        NotificationDialog notificationDialog = new NotificationDialog(this, this, "Recarga realizada", "La recarga de tu cuenta se ha realizado correctamente", "Aceptar");
        notificationDialog.show();
    }

    @Override
    public void RechargeKO(ResultWs result, int code) {
        // Errors are shown only while the screen is in the foreground. The message comes from the
        // "Error" key of the JSON result, and the generic text is kept when that key is missing or
        // unreadable.
        if (mActivityRunning) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            String msgError = "Ha habido un error. Inténtalo mas tarde";
            if (result != null && result.getResultado() != null) {
                try {
                    msgError = ((JSONObject) result.getResultado()).getString("Error");
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
            }
            NotificationDialog notificationDialog = new NotificationDialog(this, "Error", msgError);
            notificationDialog.show();
        }
    }

    @Override
    public void onClickDialog() {
        // Called when the success dialog is accepted; closes the recharge screen.
        finish();
    }

    /**
     * Prepares the payloads for tokenizing. A random local key is CBC-encrypted with a key derived
     * from Firma, which is the user PIN or RestClient.SEED. The payment string and the local key
     * are then encrypted under the web-service key with random IVs. The flags pass on as
     * MiTareaTokenize(savepass = GuardarMDP, pass = Firma, savemdp = Recarga).
     */
    protected void GuardarMDP(String Firma, String Payment, boolean GuardarMDP, boolean Recarga) {
        byte[] MdPLocalKey = Funciones.SecureRandom();
        byte[] PinDerivedKey = Funciones.kdf_pin_dev(Firma);
        byte[] vectorinicialaes = {0X00, 0X01, 0X02, 0X03, 0X04, (byte) 0X05, 0X06, 0X07, (byte) 0X08, (byte) 0X09, 0X0A, 0X0B, (byte) 0X0C, 0X0D, 0X0E, 0X0F};


        try {
            // A failure here is only logged; encryptedLocalKey keeps its previous value and the
            // flow goes on.
            encryptedLocalKey = AES.CBCencrypt(PinDerivedKey, vectorinicialaes, "ZeroBytePadding", MdPLocalKey);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            byte[] key = Funciones.WsKey256();
            Funciones.log("", "key" + key.length);
            // If either encryption throws, an alert is shown and tokenizing never starts.
            EncodedPayment = AES.encryptWithRandomIv(key, Payment);
            EncodedMDPLocalKey = AES.encryptWithRandomIv(key, new String(MdPLocalKey));

        } catch (Exception e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Notificación");
            builder.setMessage("Error al introducir los parámetros");
            builder.setPositiveButton("Aceptar", (dialog, id) -> dialog.cancel());
            AlertDialog alert = builder.create();
            alert.show();
            return;
        }

        new MiTareaTokenize(GuardarMDP, Firma, Recarga).execute("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results that carry data are handled.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == MDP_SECONDARY_REQUEST) {

                // The id defaults to 0 and is narrowed to int for the DAO. An id with no row
                // returns null, which setMdpSecondary treats as clearing the selection.
                long id = data.getLongExtra("id", 0);
                try {
                    setMdpSecondary(getHelper().getMDPUsuarioDao().queryForId((int) id));
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }

            } else if (requestCode == ACTION_REQUEST) {
                // Results under ACTION_REQUEST go to the ActionController instance bound to this
                // activity.
                ActionController actionController = ActionController.getInstance(this, this);
                actionController.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onClickBack() {
        super.onBackPressed();
    }

    //Dialogo mensaje
    public void showMensaje(Context context, final String s, final int t) {
        // Slides the banner down with the text. After 4000 ms when t is 1, or 2000 ms otherwise,
        // it slides it up, hides it when the animation ends, and calls showMensajeEnd.
        Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        getMensajeview().startAnimation(slideDown);
        getMensajeview().setVisibility(View.VISIBLE);
        getMensajetv().setText(s);
        int time;
        if (t == 1) {
            time = 4000;
        } else {
            time = 2000;
        }
        getMensajeview().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                getMensajeview().startAnimation(slideUp);
                slideUp.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getMensajeview().setVisibility(View.GONE);
                        showMensajeEnd();
                    }
                });
            }
        }, time);
    }

    public View getMensajeview() {
        // Looked up once and cached.
        if (mensajeview == null) {
            mensajeview = findViewById(R.id.ab_mensaje);
        }
        return mensajeview;
    }

    public TextView getMensajetv() {
        // Looked up once and cached.
        if (mensajetv == null) {
            mensajetv = (TextView) findViewById(R.id.ab_mensajetv);
        }
        return mensajetv;
    }

    public void showMensajeEnd() {
        // Closes the screen with RESULT_OK only when finish has been set; otherwise the banner
        // just disappears.
        if (finish) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so late callbacks skip their dialogs while the screen is hidden.
        mActivityRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityRunning = true;
    }

    @Override
    public void PaymentOK(ResultWs pResultWs, int pErrorNumber, boolean savefirma, String title, String quotationId, ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices, double ticketAmount, Date ticketStartTime, Date ticketFinalTime, Date ticketTime, Ticket mTicket) {

    }

    @Override
    public void PaymentKO(ResultWs result, int code) {

    }

    @Override
    public void ActionOK(int mode) {

    }

    @Override
    public void ActionKO(int mode) {

    }

    @Override
    public void SubscriptionOK(ResultWs result, int code) {

    }

    @Override
    public void SubscriptionKO(ResultWs result, int code) {

    }

    @Override
    public void UpdateMdpOK(ResultWs result, int code) {

    }

    @Override
    public void UpdateMdpKO(ResultWs result, int code) {

    }

    /**
     * Downloads the server payment-method list. On a zero error code with a non-empty list, it
     * replaces the local MDPServer table (delete all, then insert each) and calls Iniciar. A
     * failing batch is logged and Iniciar still runs on whatever the table holds. An empty list or
     * an error code shows the server's error string.
     */
    private class MiTareaListMDP extends AsyncTask<String, Float, ResultWs> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultWs doInBackground(String... params) {

            // Common query parameters built by RestClient are appended to the method call.
            String cadena_parametros = RestClient.formarCadenaWS(VistaRecargar.this);

            String cadena_llamada = "https://ws.pay-service.example/?method=Service_ListMdP" + cadena_parametros;
            return RestClient.ListMDP(VistaRecargar.this, cadena_llamada);
        }

        @Override
        protected void onPostExecute(final ResultWs result) {
            // The result is dropped while isActivityRunning() is false.
            if (isActivityRunning()) {
                if (result.getErrorCode() == 0) {

                    final List<MDPServer> resultado = (List<MDPServer>) result.getResultado();

                    if (resultado != null && !resultado.isEmpty()) {
                        try {
                            // Delete and inserts run inside one DAO batch call rather than as
                            // separate calls.
                            getHelper().getMDPServerDao().callBatchTasks(() -> {
                                // Borramos datos
                                getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());
                                // Insertamos todo el listado de mdps
                                for (MDPServer MDPUsuario : resultado) {
                                    getHelper().getMDPServerDao().create(MDPUsuario);
                                }
                                return null;
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Iniciar();
                    } else {
                        NotificationDialog notificationDialog = new NotificationDialog(VistaRecargar.this, "Error", result.getErrorString());
                        notificationDialog.show();
                    }
                } else {
                    NotificationDialog notificationDialog = new NotificationDialog(VistaRecargar.this, "Error", result.getErrorString());
                    notificationDialog.show();
                }
            }
        }
    }

    /**
     * Fetches the field descriptors for idMDP behind a loading dialog. It then builds one input
     * row per non-email descriptor inside MdpParams2 and wires the confirm button.
     */
    private class MiTarea extends AsyncTask<String, Float, ResultWs> {

        @Override
        protected void onPreExecute() {
            mLoadingDialog = new LoadingDialog(VistaRecargar.this, getResources().getString(R.string.cargando_datos), "");
            mLoadingDialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... params) {

            String cadena_parametros = RestClient.formarCadenaWS(VistaRecargar.this);

            String cadena_llamada = "https://ws.pay-service.example/?method=Service_GetParamsMDP&Payment=" + idMDP + cadena_parametros;
            return RestClient.GetParamsMDP(VistaRecargar.this, cadena_llamada);
        }

        @Override
        protected void onPostExecute(final ResultWs result) {

            if (mLoadingDialog != null) {
                // Dismissed before the running check, so the spinner goes away even when the
                // result is then ignored.
                mLoadingDialog.dismiss();
            }

            if (isActivityRunning() && result.getErrorCode() != 0) {
                NotificationDialog notificationDialog = new NotificationDialog(VistaRecargar.this, "Error", result.getErrorString());
                notificationDialog.show();
            }
            if (isActivityRunning() && result.getErrorCode() == 0) {
                //Definimos los editText
                VistaRecargar.this.result = ((String[][]) result.getResultado());

                // A successful call with no descriptors is reported through LanzarError with code
                // 500.
                if (VistaRecargar.this.result == null) {
                    Funciones.LanzarError(VistaRecargar.this, getString(R.string.fallo_conexion_1), 500, null);
                } else {

                    LinearLayout idll = findViewById(R.id.MdpParams2);
                    // Clears any form from an earlier load before adding rows.
                    idll.removeAllViews();
                    //Rellenamos con los parámetros correspondientes
                    for (int i = 0; i < VistaRecargar.this.result.length; i++) {


                        // Email rows get no input; their value comes from mdpInterno when the
                        // Payment string is built.
                        if (!VistaRecargar.this.result[i][0].equals("email")) {
                            float scale = getResources().getDisplayMetrics().density;
                            LinearLayout llParams = new LinearLayout(VistaRecargar.this);

                            LinearLayout.LayoutParams llParamsP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            llParams.setLayoutParams(llParamsP);
                            llParams.setOrientation(LinearLayout.VERTICAL);

                            RelativeLayout fl = new RelativeLayout(VistaRecargar.this);
                            // 20 dp in pixels; for example, density 2.0 gives 40 px of padding on
                            // each side.
                            int padding = (int) (20 * scale);
                            fl.setPadding(padding, padding, padding, padding);
                            fl.setLayoutParams(llParamsP);


                            EditText txtbx = new EditText(getBaseContext());
                            txtbx.setBackgroundColor(Color.WHITE);
                            txtbx.setHint(VistaRecargar.this.result[i][2]);
                            txtbx.setTextColor(Color.BLACK);
                            txtbx.setHintTextColor(Color.parseColor("#87868A"));
                            txtbx.setSingleLine(true);

                            if (VistaRecargar.this.result[i][0].equals("tarjeta")) {
                                txtbx.setInputType(InputType.TYPE_CLASS_NUMBER);
                                // If several rows have the key "tarjeta", the last one wins.
                                editTextTarjeta = txtbx;
                            }

                            if (VistaRecargar.this.result[i][0].equals("cvv2"))
                                txtbx.setInputType(InputType.TYPE_CLASS_NUMBER);

                            if (VistaRecargar.this.result[i][0].equals("caducidad"))
                                txtbx.setInputType(InputType.TYPE_CLASS_NUMBER);

                            if (VistaRecargar.this.result[i][0].equals("email")) {
                                txtbx.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                editTextMail = txtbx;
                                editTextMail.setKeyListener(new TecladoEmail());

                                txtbx.setText(mdpInterno.getEmail());
                            }


                            // A "0" flag replaces any numeric type set above; for example, a
                            // "cvv2" row flagged "0" becomes a text password field.
                            if (VistaRecargar.this.result[i][3].equals("0"))
                                txtbx.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                            // The id equals the row index, so comprobaciones can find the field
                            // with findViewById(i).
                            txtbx.setId(i);

                            LinearLayout.LayoutParams txtbxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            txtbx.setLayoutParams(txtbxParams);

                            //Agrega el cuadro de texto
                            fl.addView(txtbx);
                            llParams.addView(fl);

                            // 1 dp in pixels for the grey line under each field.
                            int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

                            LinearLayout.LayoutParams lparamsd = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
                            lparamsd.setMargins(padding, 0, padding, 0);

                            View divider = new View(VistaRecargar.this);
                            divider.setBackgroundColor(Color.parseColor("#EEEFF1"));
                            divider.setLayoutParams(lparamsd);
                            llParams.addView(divider);

                            idll.addView(llParams);
                            //Agrega linea de separación vertical de los cuadros de texto
                            LinearLayout llseparator = new LinearLayout(VistaRecargar.this);
                            // Transparent 1.5 dp spacer after every field; at density 2.0 that is
                            // 3 px.
                            llseparator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1.5 * scale)));
                            idll.addView(llseparator);

                            // White separator between rows, skipped after the last descriptor
                            // index.
                            if (i < VistaRecargar.this.result.length - 1) {
                                int dp = (int) (1.5 * scale);
                                LinearLayout llSep = new LinearLayout(VistaRecargar.this);
                                llSep.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp));
                                llSep.setBackgroundColor(getResources().getColor(android.R.color.white));
                                idll.addView(llSep);
                            }
                        }
                    }
                    // Definir Botón OK
                    Button aceptar = findViewById(R.id.aceptar);
                    // Attached only after the descriptors load, so this handler can rely on result
                    // being set.
                    aceptar.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Three paths: stored method with a PIN confirms and recharges, stored
                            // method without a PIN opens the PIN dialog in pay mode, and no stored
                            // method validates the manual form.
                            if (mdpSecondary != null) {
                                if (mdpSecondary != null && pin != null) {
                                    final DecimalFormat df = new DecimalFormat("0 €");
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VistaRecargar.this);
                                    builder.setTitle("Recarga");
                                    // The amount shown and charged come from the same
                                    // actualprogress; step 20 shows "25 €" and sends 25.0.
                                    builder.setMessage("¿Desea recargar su cuenta con " + df.format(progressToAmount(actualprogress)) + "?");
                                    builder.setPositiveButton("Aceptar", new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            mLoadingDialog = new LoadingDialog(VistaRecargar.this, "Validando recarga", "");
                                            mLoadingDialog.show();
                                            MainController mainController = MainController.getInstance(VistaRecargar.this, VistaRecargar.this);
                                            mainController.doRecharge(mdpInterno, mdpSecondary, idMDP, pin, progressToAmount(actualprogress), 0);
                                            // Recorded as unfinished right after the request is
                                            // issued.
                                            ApplicationPreferences.getInstance().saveRechargeFinished(false);
                                        }
                                    });
                                    builder.setNegativeButton("Cancelar", (dialog, id) -> dialog.cancel());
                                    android.app.AlertDialog alert = builder.create();
                                    alert.show();
                                } else if (mdpSecondary != null && pin == null) {
                                    ventanaPin(null, true);
                                }
                            } else {
                                comprobaciones();
                            }
                        }

                        // Checks each non-email field against its regex. Matching is
                        // case-insensitive and uses find(), so an unanchored pattern passes when
                        // it matches anywhere in the text. An invalid regex is logged and that
                        // field is not checked. The first failing field shows a 4-second banner
                        // naming its key and stops everything else.
                        public void comprobaciones() {

                            for (int i = 0; i < VistaRecargar.this.result.length; i++) {

                                //El campo email está referido a la cuenta interna.
                                if (!VistaRecargar.this.result[i][0].equals("email")) {
                                    EditText campoEditText = findViewById(i);
                                    String textoEditText = campoEditText.getText().toString();
                                    String exp = VistaRecargar.this.result[i][1];
                                    Pattern p = null;

                                    if (exp.length() > 0) {

                                        try {
                                            p = Pattern.compile(exp, Pattern.CASE_INSENSITIVE);
                                            Funciones.log("", "exp regular válida: " + exp.toString());
                                        } catch (Exception e) {
                                            Funciones.log("", "exp regular NOo válida: " + exp);
                                        }

                                        if (p != null) {
                                            Matcher m2 = p.matcher(textoEditText);
                                            if (!m2.find()) {
                                                showMensaje(getApplicationContext(), "El formato del campo " + VistaRecargar.this.result[i][0] + " no es correcto.", 1);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }

                            try {
                                // For an internal server method, the alias is the email field text
                                // or "Cuenta". Otherwise it is nombreMDP plus the last four card
                                // digits: a 16-digit number ending in 5678 gives nombreMDP + "
                                // x-5678". Numbers of four digits or fewer give "Tarjeta
                                // Bancaria".
                                if (getHelper().getMDPServerDao().queryForId(idMDP).getInterno() == 1) {
                                    if (editTextMail != null) {
                                        alias = editTextMail.getText().toString();
                                    } else {
                                        alias = "Cuenta";
                                    }
                                } else {
                                    if (editTextTarjeta != null && editTextTarjeta.getText().toString().length() > 4) {
                                        alias = nombreMDP + " x-" + editTextTarjeta.getText().toString().substring((editTextTarjeta.getText().toString().length() - 4));
                                    } else {
                                        alias = "Tarjeta Bancaria";
                                    }
                                }
                            } catch (NumberFormatException | IllegalStateException | SQLException e) {
                                e.printStackTrace();
                            }




                            //Construimos la cadena con los parámetros individualizados
                            String Payment = "Payment=" + idMDP;
                            // Becomes false at the first empty value, which blocks tokenizing.
                            boolean condicion = true;

                            // Builds "Payment=<idMDP>&key=value..." in descriptor order. For rows
                            // tarjeta and cvv2 with idMDP 7, that gives
                            // Payment=7&tarjeta=...&cvv2=.... An email row takes mdpInterno's
                            // email and also sets email. An empty value for any key except "pass"
                            // breaks the loop.
                            for (int i = 0; i < VistaRecargar.this.result.length; i++) {
                                EditText campoEditText = findViewById(i);
                                String texto = null;

                                if (VistaRecargar.this.result[i][0].equals("email")) {
                                    texto = mdpInterno.getEmail();
                                } else {
                                    texto = campoEditText.getText().toString();
                                }
                                Payment += "&" + VistaRecargar.this.result[i][0] + "=" + texto;
                                if (VistaRecargar.this.result[i][0].equals("email")) {
                                    email = texto;
                                }
                                if (texto.length() == 0 && !VistaRecargar.this.result[i][0].equals("pass")) {
                                    condicion = false;
                                    break;
                                }
                            }
                            if (!condicion) { //si el texto campo esta vacio
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VistaRecargar.this);
                                builder.setTitle("Notificación");
                                builder.setMessage("No ha especificado todos los parámetros");
                                builder.setPositiveButton("Aceptar", (dialog, id) -> dialog.cancel());
                                android.app.AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                final String finalPayment = Payment;
                                // A ticked box asks for a new PIN and stores the method. Unticked
                                // calls GuardarMDP(SEED, ..., true, false), so tokenizing runs
                                // with savemdp false and the method is used only for this
                                // recharge, with pin set to the seed.
                                boolean guardarMdP = ((CheckBox) findViewById(R.id.guardarmdp_chbx)).isChecked();

                                final DecimalFormat df = new DecimalFormat("0 €");
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VistaRecargar.this);
                                builder.setTitle("Recarga");
                                builder.setMessage("¿Desea recargar su cuenta con " + df.format(progressToAmount(actualprogress)) + "?");
                                builder.setPositiveButton("Aceptar", (dialog, id) -> {
                                    if (guardarMdP) {
                                        ventanaPin(finalPayment, false);
                                    } else {
                                        GuardarMDP(RestClient.SEED, finalPayment, true, false);
                                    }
                                    dialog.cancel();
                                });

                                builder.setNegativeButton("Cancelar", new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                android.app.AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }

                        // In pay mode (pagar true, Payment null) it asks only for the stored
                        // method's PIN and then recharges. Otherwise it asks for a new PIN and its
                        // confirmation before tokenizing and storing the method.
                        public void ventanaPin(String Payment, boolean pagar) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VistaRecargar.this);

                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.pinmdp, null);

                            final TextView textViewEmail = view.findViewById(R.id.email);
                            textViewEmail.setText(alias);

                            final EditText pin1 = view.findViewById(R.id.pin1);
                            pin1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            pin1.setTransformationMethod(new PasswordTransformationMethod());

                            final EditText pin2 = view.findViewById(R.id.pin2);
                            pin2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            pin2.setTransformationMethod(new PasswordTransformationMethod());


                            // Shows the pencil icon only while the field is empty; pin2 below does
                            // the same.
                            pin1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    if (pin1.getText().toString().isEmpty()) {
                                        pin1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lapiz_azul_corto, 0, 0, 0);
                                    } else {
                                        pin1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });

                            pin2.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    if (pin2.getText().toString().isEmpty()) {
                                        pin2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lapiz_azul_corto, 0, 0, 0);
                                    } else {
                                        pin2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                }
                            });

                            // Pay mode replaces the text with the amount question, hides the
                            // confirmation field and relabels the cancel button.
                            if (pagar) {
                                final DecimalFormat df = new DecimalFormat("0 €");
                                TextView explicacion = view.findViewById(R.id.pinmdp_explicacion);
                                explicacion.setText("¿Desea recargar su cuenta con " + df.format(progressToAmount(actualprogress)) + "?");
                                view.findViewById(R.id.pinmdp_confirmar).setVisibility(View.GONE);
                                Button cancelar = view.findViewById(R.id.cancelar);
                                cancelar.setText(R.string.cancelar);
                            }

                            view.findViewById(R.id.cancelar).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // In save mode, cancel still tokenizes, using the seed as
                                    // signature with savepass and savemdp both true, so the method
                                    // and the seed PIN are stored.
                                    if (pagar)
                                        VistaRecargar.this.builder.cancel();
                                    else
                                        GuardarMDP(RestClient.SEED, Payment, true, true);
                                }
                            });
                            view.findViewById(R.id.aceptar).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Pay mode accepts any non-empty PIN and recharges with it.
                                    // Save mode needs a non-empty PIN equal to its confirmation,
                                    // then calls GuardarMDP(pin, ..., false, true): the method is
                                    // stored but the PIN is not saved.
                                    if (pagar) {
                                        if (pin1.getText().toString().length() > 0) {
                                            pin = pin1.getText().toString();
                                            VistaRecargar.this.builder.dismiss();

                                            MainController mainController = MainController.getInstance(VistaRecargar.this, VistaRecargar.this);
                                            mainController.doRecharge(mdpInterno, mdpSecondary, idMDP, pin, progressToAmount(actualprogress), 0);
                                            ApplicationPreferences.getInstance().saveRechargeFinished(false);
                                        } else {
                                            showMensaje(getApplicationContext(), "La firma personal debe tener cuatro dígitos", 1);
                                        }
                                    } else {
                                        if (pin1.getText().toString().length() > 0 && pin1.getText().toString().equals(pin2.getText().toString())) {
                                            GuardarMDP(pin1.getText().toString(), Payment, false, true);
                                        } else {
                                            showMensaje(getApplicationContext(), "La firma personal debe tener cuatro dígitos y estar confirmada correcamente.", 1);
                                        }
                                    }
                                }
                            });

                            builder.setView(view);

                            // Kept in the field so the button handlers above can close it; it is
                            // shown only while the activity is running.
                            VistaRecargar.this.builder = builder.create();
                            if (isActivityRunning())
                                VistaRecargar.this.builder.show();


                            // After the dialog is shown, removes its frame padding and paints it
                            // white behind the inflated view.
                            View parent = (View) view.getParent();
                            parent.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            parent.setPadding(0, 0, 0, 0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the encrypted payloads to TokenizeMDP and keeps the reply in token. With no token it
     * reports a connection error. Otherwise it builds a new MDPUsuario and sets pin to pass,
     * optionally stores the method, its name and (when savepass) its PIN, and then recharges. The
     * recharge still runs if storing fails.
     */
    private class MiTareaTokenize extends AsyncTask<String, Float, Integer> {

        boolean savepass, savemdp;
        String pass;

        public MiTareaTokenize(boolean savepass, String pass, boolean savemdp) {
            super();
            this.savepass = savepass;
            this.pass = pass;
            this.savemdp = savemdp;
        }

        public MiTareaTokenize(boolean savepass, boolean savemdp) {
            super();
            this.savemdp = savemdp;
            this.savepass = savepass;
            this.pass = null;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... params) {
            String parametros = RestClient.formarCadenaWS(VistaRecargar.this);

            String cadena_llamada = "https://ws.pay-service.example/?method=TokenizeMDP&MdPLocalKey=" + EncodedMDPLocalKey + "&Payment=" + EncodedPayment + parametros;
            token = RestClient.MetodoWrite(VistaRecargar.this, cadena_llamada);
            // The return value is fixed; onPostExecute reads the token field instead.
            return 1;

        }

        @Override
        protected void onPostExecute(Integer result) {
            // A null or empty reply is shown through LanzarError with code 500, and no recharge
            // starts.
            if (token == null || token.length() == 0) {
                Funciones.LanzarError(VistaRecargar.this, getString(R.string.fallo_conexion_1), 500, null);
            } else {
                try {
                    MDPServer s = getHelper().getMDPServerDao().queryForId(idMDP);
                    mdpSecondary = new MDPUsuario(encryptedLocalKey, token, email, alias, s);
                    // pin becomes the signature given to GuardarMDP: the typed PIN or
                    // RestClient.SEED.
                    pin = pass;
                    if (savemdp) {
                        getHelper().getMDPUsuarioDao().create(mdpSecondary);
                        ApplicationPreferences.getInstance().saveUserMdp(mdpSecondary.getNombre());
                        // The PIN is stored per method id only when savepass was set.
                        if (savepass)
                            ApplicationPreferences.getInstance().saveUserMdpPin(mdpSecondary.get_id(), pass);
                    }
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }
                MainController mainController = MainController.getInstance(VistaRecargar.this, VistaRecargar.this);
                mainController.doRecharge(mdpInterno, mdpSecondary, idMDP, pin, progressToAmount(actualprogress), 0);
                ApplicationPreferences.getInstance().saveRechargeFinished(false);
            }
        }
    }

}
