/*
 * Shows a single subscription passed in the launching intent and lets the user either subscribe to
 * it or cancel it. When the user is not yet subscribed, the screen loads a default vehicle and
 * payment methods from the local database and asks the server for a price quotation. The quotation
 * is refreshed on a timer shortly before it expires, and again whenever the vehicle, secondary
 * payment method or promo code changes. Subscribing goes through a confirmation screen and then
 * MainController.doSubscribe. Cancelling needs an end-date choice and goes to doUnsubscribe.
 * Results come back through the controller callbacks, which are ignored while the activity is
 * paused.
 */
package com.lorsalix.apparcaya.components.home.MyProfile.Subcriptions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.MyProfile.Vehicles.AddVehicleActivity;
import com.lorsalix.apparcaya.components.home.SearchSpinner;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPago;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.data.model.ExtraInfo;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.ServicioMDP;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.data.model.Vehiculo;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.ActionController;
import com.lorsalix.apparcaya.data.repository.MainController;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.dialogs.RetryErrorDialog;
import com.lorsalix.apparcaya.dialogs.SelectPaymentDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.vista.MySpannable;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to MainController and ActionController results, to the retry dialog shown
 * on quotation errors, and to the payment picker dialog. The mActivityRunning flag is set in
 * onResume and cleared in onPause, and it gates the subscription callbacks.
 */
public class VistaSubscripcion extends ActionBarActivity implements MainController.OnInteractionListener,
        ActionController.OnInteractionListener, RetryErrorDialog.OnDialogInterface, SelectPaymentDialog.OnDialogInterface {

    /**
     * Request codes for startActivityForResult. onActivityResult compares against
     * CONFIRMAR_REQUEST, VEHICULO_REQUEST and ACTION_REQUEST.
     */
    private static int CONFIRMAR_REQUEST = 7;
    private static int VEHICULO_REQUEST = 3;
    private static int MDP_SECONDARY_REQUEST = 11;

    private static int ACTION_REQUEST = 100;

    /**
     * Lazily loaded by getVehiculo(), getMdp() and getMdpSecondary(). A null field means the next
     * getter call queries the database again.
     */
    private Vehiculo vehiculo;
    private MDPUsuario mdp;
    private MDPUsuario mdpSecondary;
    /**
     * The quotation request currently running, if any. It is cancelled before a new one is started
     * so that only the latest request updates the screen.
     */
    private MiTareaServiceQuotation tareaquotation;
    private TextView mdpSecondarysp;
    private TextView nombre;
    private TextView descripcion;
    private TextView vehiculoTv;
    private TextView condiciones;
    private TextView periodoTv;


    private LoadingDialog mLoadingDialog;
    private Quotation quotation;
    private Subcripcion subcripcion;


    private TextView numeroTv;
    private Spinner spinCountry;

    /**
     * True when the subscription already has an account subscription. In that case the button
     * cancels instead of subscribing, and no quotation is requested.
     */
    private boolean mIsSubscribe;

    /**
     * Runs quotationRun on the main thread, both immediately (delay 0) and as the timed refresh
     * before a quotation expires.
     */
    private Handler mHandler = new Handler();
    private boolean mActivityRunning = false;
    /**
     * End-date choice for a cancellation: -1 means none chosen, and 1 or 0 are set from spinner
     * positions 1 and 2. subscribirOnClick refuses to cancel while it is -1.
     */
    private int mForzeStop = -1;
    private RelativeLayout relPromoCode;

    private EditText etPromoCode;
    private RelativeLayout relBottom;
    /**
     * False from the moment a promo code is typed until the next quotation response arrives.
     * subscribirOnClick does not open the confirmation screen while it is false.
     */
    private boolean loadedPromoCode = true;

    private ImageView ivPromoCode;

    /**
     * Optional extras from the launching intent. getStringExtra returns null when an extra is
     * absent, so each use checks for null as well as for empty.
     */
    private String mExtraPromoCode = "";
    private String mExtraRegistrationNumber = "";
    private String mExtraIdExtern = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_vista_subscripcion);

        // The subscription extra is required; the code below dereferences it without a null check.
        subcripcion = (Subcripcion) getIntent().getSerializableExtra("subcripcion");

        mForzeStop = subcripcion.getForceStop();
        // The server uses 0 where this screen uses -1 for "no end date chosen", so 0 is normalised
        // before the spinner or the cancel button reads it.
        if (mForzeStop == 0) {
            mForzeStop = -1;
        }
        mExtraPromoCode = getIntent().getStringExtra("promo_code");
        mExtraRegistrationNumber = getIntent().getStringExtra("registration_number");
        mExtraIdExtern = getIntent().getStringExtra("id_extern");

        mLoadingDialog = new LoadingDialog(this, getResources().getString(R.string.cargando_datos), "");

        // Sends a broadcast with the BROADCAST_RESUME action to any receivers registered for it.
        Intent intent = new Intent();
        intent.setAction("BROADCAST_RESUME");
        sendBroadcast(intent);

        relPromoCode = findViewById(R.id.relPromoCode);
        relBottom = findViewById(R.id.relBottom);
        etPromoCode = findViewById(R.id.etPromoCode);
        ivPromoCode = findViewById(R.id.ivPromoCode);

        // The promo code row and its listeners exist only when the subscription allows promo
        // codes. Every later use of etPromoCode for display is guarded by the same flag.
        if (subcripcion.getAllow_promocodes()) {
            relPromoCode.setVisibility(View.VISIBLE);
            // Typing a code dims the bottom bar and makes it unclickable until a quotation
            // confirms the code. Clearing the field, including the clearing done by setQuotation
            // when the server rejects a code, turns the bar back on.
            etPromoCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() != 0) { //se ha escrito un nuevo cp
                        loadedPromoCode = false;
                        relBottom.setAlpha(.60f);
                        relBottom.setClickable(false);
                    } else { //se ha borrado el cp
                        loadedPromoCode = true;
                        relBottom.setAlpha(1);
                        relBottom.setClickable(true);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Pressing Enter on a non-empty code asks for a new quotation at once. The key-down
            // event is consumed so the field does not insert a line break.
            etPromoCode.setOnKeyListener((v, keyCode, event) -> {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (!etPromoCode.getText().toString().equalsIgnoreCase("")) {
                        mHandler.postDelayed(quotationRun, 0);
                    }
                    return true;
                }
                return false;
            });
        }

        // The vehicle row is hidden unless the subscription's params include "registration_n".
        // matParam records that match for the non-subscribed branch below.
        findViewById(R.id.vista_subcripciones_vehiculo_ly).setVisibility(View.GONE);
        boolean matParam = false;
        if (subcripcion.getParams() != null) {
            for (int i = 0; i < subcripcion.getParams().length; i++) {
                if (subcripcion.getParams()[i].equals("registration_n")) {
                    findViewById(R.id.vista_subcripciones_vehiculo_ly).setVisibility(View.VISIBLE);
                    matParam = true;
                }
            }
        }

        // Already subscribed: the screen becomes a read-only cancel form. The vehicle comes from
        // the account subscription's registration, the conditions box is pre-checked and disabled,
        // and the payment row is hidden.
        if (subcripcion.getAccountSubcripcion() != null) {
            mIsSubscribe = true;
            if (subcripcion.getAccountSubcripcion().getRegistration_number() != null && !subcripcion.getAccountSubcripcion().getRegistration_number().isEmpty()) {
                vehiculo = new Vehiculo("", subcripcion.getAccountSubcripcion().getRegistration_number(), "negro");
            }
            ((TextView) findViewById(R.id.pagar_bt)).setText("Cancelar suscripcion");
            ((TextView) findViewById(R.id.vista_subcripciones_suscrito_tv)).setText("Suscrito");
            getNombre().setTextColor(getResources().getColor(R.color.color_secundario));
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // Dates are formatted in RestClient.TIME_ZONE rather than the device zone, so the
            // period matches the server's calendar days.
            sdf.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
            getPeriodoTv().setText(sdf.format(subcripcion.getAccountSubcripcion().getStart()) + " - " + sdf.format(subcripcion.getAccountSubcripcion().getTimeOut()));
            findViewById(R.id.vista_subcripciones_condiciones_cb).setEnabled(false);
            ((CheckBox) findViewById(R.id.vista_subcripciones_condiciones_cb)).setChecked(true);
            findViewById(R.id.vista_subcripciones_mdp_ly).setVisibility(View.GONE);
            findViewById(R.id.vista_subcripciones_vehiculo_flecha).setVisibility(View.GONE);
            // The end-date selector appears only when the server supplied no stop value. Otherwise
            // mForzeStop already holds a usable choice.
            if (mForzeStop == -1) {
                findViewById(R.id.relEndDate).setVisibility(View.VISIBLE);
            }
            getVehiculoTv().setText(subcripcion.getAccountSubcripcion().getRegistration_number());

            spinCountry = findViewById(R.id.spEndDate);
            String[] countries = getResources().getStringArray(R.array.suscription_end_date_options);
            ArrayAdapter<String> adapterCountry = new ArrayAdapter<>(this, R.layout.custom_spinner_tv, countries);
            adapterCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinCountry.setAdapter(adapterCountry);
            spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                    Log.e("", "");
                    // Spinner positions map to stop values: position 1 gives 1, position 2 gives
                    // 0, and anything else, including position 0, resets to -1 so the cancel
                    // button asks again.
                    if (position == 1) {
                        mForzeStop = 1;
                    } else if (position == 2) {
                        mForzeStop = 0;
                    } else {
                        mForzeStop = -1;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            mIsSubscribe = false;
            ((TextView) findViewById(R.id.vista_subcripciones_suscrito_tv)).setText("No suscrito");
            ((TextView) findViewById(R.id.pagar_bt)).setText("Suscribirme a este servicio");
            getNombre().setTextColor(getResources().getColor(R.color.color_app));
            // Not subscribed: reiniciarQuotation calls getVehiculo() and getMdp(), which load the
            // defaults from the database and start the first quotation if both exist.
            reiniciarQuotation();
            if (getVehiculo() != null) {
                getVehiculoTv().setText(getVehiculo().getMatricula());
            }
            // When the subscription does not ask for a registration number, the main payment
            // method's name stands in as the vehicle registration. showVistaConfirmarPago later
            // hides this by comparing the registration with that name. Because the new vehicle
            // differs from any loaded one, setVehiculo restarts the quotation.
            if (!matParam) {
                if (getMdp() != null) {
                    setVehiculo(new Vehiculo("", getMdp().getNombre(), ""));
                }
            }
        }

        getNombre().setText(subcripcion.getNombre());
        getDescripcion().setText(Html.fromHtml(subcripcion.getDescripcion()));
        getCondiciones().setText(Html.fromHtml(subcripcion.getCondiciones()));

        // Collapses the conditions to two lines followed by a "... Leer más" link.
        makeTextViewResizable(getCondiciones(), 2, "... Leer más", true);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "DetalleSuscripción");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, params);

        // A registration number from the intent overrides whatever vehicle text was set above.
        if (mExtraRegistrationNumber != null && !mExtraRegistrationNumber.isEmpty()) {
            getVehiculoTv().setText(mExtraRegistrationNumber);
        }

        if (subcripcion.getAllow_promocodes()) {
            // A promo code from the intent is typed into the field, which dims the bottom bar
            // through the watcher. A quotation is then requested straight away so the code can be
            // validated.
            if (mExtraPromoCode != null && !mExtraPromoCode.isEmpty()) {
                etPromoCode.setText(mExtraPromoCode);
                mHandler.postDelayed(quotationRun, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityRunning = true;
        // Only a non-subscribed user needs a payment method, a vehicle and a card. Missing
        // prerequisites send the user to the matching registration screen, or show a warning whose
        // button goes back.
        if (!mIsSubscribe) {
            //comprobar si tengo una matricula, una tarjeta de credito y un vehiculo registrados
            if (getMdp() == null) {
                Intent intent = new Intent(VistaSubscripcion.this, RegisterEmailActivity.class);
                intent.putExtra("interno", 1);
                startActivity(intent);
                finish();
            } else if (getVehiculo() == null) {
                Intent intent = new Intent(VistaSubscripcion.this, AddVehicleActivity.class);
                intent.putExtra("id", -1);
                startActivity(intent);
                finish();
            } else if (getMdpSecondary() == null) {
                NotificationDialog messageDialog = new NotificationDialog(VistaSubscripcion.this, () -> onBackPressed(), "Advertencia", "Debe registrar una tarjeta en su cuenta para poder suscribirse", "");
                messageDialog.show();
                messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            if (getVehiculo() != null) {
                getVehiculoTv().setText(getVehiculo().getMatricula());
            }
            // Requests a quotation again if the last one was dropped while paused.
            if (getQuotation() == null && getVehiculo() != null && getMdp() != null && (tareaquotation == null || tareaquotation.getStatus() == AsyncTask.Status.FINISHED)) {
                reiniciarQuotation();
            }
        }
    }

    /**
     * Does the same work as reiniciarQuotation, plus a foreground check, so that timed refreshes
     * and Enter-key requests do not start network calls while the app is in the background.
     * Removing its own pending callbacks first keeps at most one refresh queued.
     */
    public Runnable quotationRun = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(quotationRun);
            if (!Funciones.isAppOnForeground(VistaSubscripcion.this)) {
                return;
            }
            if (tareaquotation != null) {
                tareaquotation.cancel(true);
            }
            setQuotation(null);
            if (getVehiculo() != null && getMdp() != null) {
                tareaquotation = new MiTareaServiceQuotation();
                tareaquotation.execute();
            }
        }
    };

    /**
     * Fetches a quotation on a background thread and, on success, stores it and schedules the next
     * refresh. The pagar flag is only set by the constructors.
     */
    private class MiTareaServiceQuotation extends AsyncTask {
        boolean pagar;

        public MiTareaServiceQuotation() {
            this.pagar = false;
        }

        public MiTareaServiceQuotation(boolean pagar) {
            this.pagar = pagar;
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog is recreated if it was cleared, and it is not shown once the
            // activity is finishing.
            if (!isFinishing()) {
                mHandler.removeCallbacks(quotationRun);
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(VistaSubscripcion.this, getResources().getString(R.string.cargando_datos), "");
                }
                mLoadingDialog.show();

                //noinspection ConstantConditions
                mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            if (!isActivityRunning() || isCancelled()) {
                return null;
            }
            // The promo code is sent only when the main payment method is internal and a secondary
            // method exists that is not a label, and then the secondary method's id is priced.
            // Otherwise the main method's id is used and no promo code is sent.
            if (getMdp().isInterno() && getMdpSecondary() != null && !getMdpSecondary().isLabel()) {
                return RestClient.ServiceQuotation(VistaSubscripcion.this, getVehiculo().getMatricula(), getMdpSecondary().getMdp().getId(), subcripcion.get_id().intValue(), etPromoCode.getText().toString());
            } else {
                return RestClient.ServiceQuotation(VistaSubscripcion.this, getVehiculo().getMatricula(), getMdp().getMdp().getId(), subcripcion.get_id().intValue(), null);
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // A result that arrives after the activity paused or the task was cancelled is
            // dropped. Only the loading dialog is closed.
            if (!isActivityRunning() || isCancelled()) {
                if (!isFinishing()) {
                    mLoadingDialog.dismiss();
                }
                return;
            }
            if (o instanceof ResultWs) {
                mLoadingDialog.dismiss();
                ResultWs wsResult = (ResultWs) o;
                // A non-zero error code opens RetryErrorDialog, whose retry button calls
                // onClickRetry and so starts a new quotation.
                if (wsResult.getErrorCode() != 0) {
                    String error = wsResult.getErrorString();
                    RetryErrorDialog dialog = new RetryErrorDialog(VistaSubscripcion.this, VistaSubscripcion.this, error);
                    dialog.show();
                    //noinspection ConstantConditions
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                } else {
                    relBottom.setAlpha(1);
                    relBottom.setClickable(true);
                    Quotation quotation = (Quotation) wsResult.getResultado();
                    setQuotation(quotation);
                    if (isActivityRunning() && getVehiculo() != null && getMdp() != null && quotation != null) {
                        // The refresh fires 5 seconds before the quotation's expire value, which
                        // is treated as seconds. For example, expire 60 gives (60 − 5) × 1000 =
                        // 55000 ms. A value of 5 or less gives a delay of zero or below, which
                        // Handler runs as soon as possible.
                        mHandler.postDelayed(quotationRun, ((quotation.getExpire() - 5L)) * 1000L);
                    }
                }
                // Set after any server result, error or success, so a pending promo code no longer
                // blocks the subscribe button.
                loadedPromoCode = true;
            }
        }
    }


    /**
     * Cancels the pending timed refresh and any running request, clears the displayed quotation,
     * and starts a fresh request only when both a vehicle and a main payment method are available.
     * It is called after every change to the inputs that affect price.
     */
    private void reiniciarQuotation() {
        mHandler.removeCallbacks(quotationRun);
        if (tareaquotation != null) {
            tareaquotation.cancel(true);
        }
        setQuotation(null);
        if (getVehiculo() != null && getMdp() != null) {
            tareaquotation = new MiTareaServiceQuotation();
            tareaquotation.execute();
        }
    }

    /**
     * Truncates the text view to maxLine lines with a clickable expandText link, or, when maxLine
     * is negative, shows the full text followed by the link. The untruncated text is stored once
     * in the view's tag so that later toggles can restore it. The work waits for the next global
     * layout, because line ends are only known after layout.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                String text;
                int lineEndIndex;
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself so that the setText calls below, which trigger
                // another layout, do not run the truncation again.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() - 1) + expandText;
                } else if (maxLine > 0 && tv.getLineCount() > maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    // Leave room for the link: the kept text ends expandText.length() + 1
                    // characters before the line end. With the second line ending at 120 and "...
                    // Leer más" (12 characters), the first 107 characters are kept. The line end
                    // must be at least that long, otherwise nothing of the text is kept.
                    text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() - 1)) + expandText;
                } else if (maxLine > 0 && tv.getLineCount() <= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText() + "";
                } else {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " <br> " + expandText;
                }
                tv.setText(text);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Makes the first occurrence of spanableText clickable. The click restores the stored full
     * text and toggles the view: an expand link re-runs makeTextViewResizable with -1 and "Leer
     * menos", and a collapse link goes back to 2 lines with "... Leer más". If the text does not
     * contain spanableText, the builder is returned without a span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText((CharSequence) tv.getTag(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, "Leer menos", false);
                    } else {
                        makeTextViewResizable(tv, 2, "... Leer más", true);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);
        }
        return ssb;
    }


    /**
     * Payment, action, recharge and payment-method update results are not acted on by this screen.
     */
    @Override
    public void PaymentOK(ResultWs pResultWs, int pErrorNumber, boolean savefirma, String title, String quotationId, ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices, double ticketAmount, Date ticketStartTime, Date ticketFinalTime, Date ticketTime) {

    }

    @Override
    public void PaymentKO(ResultWs ws, int code) {

    }

    @Override
    public void ActionOK(int code) {

    }

    @Override
    public void ActionKO(int code) {

    }

    @Override
    public void RechargeOK(ResultWs ws, int code) {

    }

    @Override
    public void RechargeKO(ResultWs ws, int code) {

    }

    /**
     * Logs a "cancel_subscription" or "subscription" event to both analytics loggers, with day,
     * hour, subscription id and name. Logging errors are caught so that they cannot stop the
     * result handling. Nothing happens while the activity is paused.
     */
    @Override
    public void SubscriptionOK(ResultWs ws, int code) {
        if (mActivityRunning) {
            try {
                Bundle params = new Bundle();
                params.putString("day", Utils.getCurrentDay());
                params.putString("hours", Utils.getCurrentHour());
                params.putString("subscriptionId", String.valueOf(subcripcion.get_id()));
                params.putString("name", subcripcion.getNombre());

                if (mIsSubscribe) {
                    BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "cancel_subscription", params);
                    BaseApplication.logMetaEvent(getMetaLogger(), "cancel_subscription", params);
                } else {
                    BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "subscription", params);
                    BaseApplication.logMetaEvent(getMetaLogger(), "subscription", params);
                }
            } catch (Exception e) {
                Log.e("DEV", "Exception = " + e);
            }

            if (!isFinishing()) {
                mLoadingDialog.dismiss();
            }
            // After a cancellation the server's "Error" text is shown as the message, falling back
            // to a fixed notice if the result is missing or lacks that key, and the screen closes
            // when the dialog is dismissed. After a new subscription the screen simply closes.
            if (subcripcion.getAccountSubcripcion() != null) {
                String message = "";
                try {
                    message = ((JSONObject) ws.getResultado()).getString("Error");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    message = "*El usuario ha sido dado de baja de la subscripción";
                } catch (JSONException e) {
                    e.printStackTrace();
                    message = "*El usuario ha sido dado de baja de la subscripción";
                }
                NotificationDialog messageDialog = new NotificationDialog(VistaSubscripcion.this, () -> finish(), "", message, "");
                messageDialog.show();
                messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } else {
                finish();
            }
        }

    }

    @Override
    public void SubscriptionKO(ResultWs ws, int code) {
        if (mActivityRunning) {
            if (!isFinishing()) {
                mLoadingDialog.dismiss();
            }
            String error = "";
            // The server's "Error" field is used when present. A null result, a missing key or a
            // result that is not JSON falls back to a generic message.
            if (ws == null || ws.getResultado() == null) {
                error = "Ha habido un error. Inténtalo mas tarde";
            } else {
                try {
                    error = ((JSONObject) ws.getResultado()).getString("Error");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    error = "Ha habido un error. Inténtalo mas tarde";
                } catch (JSONException e) {
                    e.printStackTrace();
                    error = "Ha habido un error. Inténtalo mas tarde";
                }
            }
            NotificationDialog errorDialog = new NotificationDialog(this, "Error", error);
            errorDialog.show();
            //noinspection ConstantConditions
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A fresh quotation is requested so the user can retry with a price that has not been
            // consumed or expired.
            reiniciarQuotation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivityRunning = false;
    }

    @Override
    public void UpdateMdpOK(ResultWs ws, int code) {

    }

    @Override
    public void UpdateMdpKO(ResultWs ws, int code) {

    }

    /**
     * The view getters look each view up once and cache it in its field, so they can be called
     * before or after the onCreate branches without repeating findViewById.
     */
    public TextView getNombre() {
        if (nombre == null) {
            nombre = findViewById(R.id.vista_subcripciones_nombre);
        }
        return nombre;
    }

    public TextView getDescripcion() {
        if (descripcion == null) {
            descripcion = findViewById(R.id.vista_subcripciones_descripcion);
        }
        return descripcion;
    }

    public TextView getVehiculoTv() {
        if (vehiculoTv == null) {
            vehiculoTv = findViewById(R.id.vista_subcripciones_vehiculo_tv);
        }
        return vehiculoTv;
    }

    public TextView getCondiciones() {
        if (condiciones == null) {
            condiciones = findViewById(R.id.vista_subcripciones_condiciones);
        }
        return condiciones;
    }

    public TextView getPeriodoTv() {
        if (periodoTv == null) {
            periodoTv = findViewById(R.id.vista_subcripciones_periodo);
        }
        return periodoTv;
    }

    public Quotation getQuotation() {
        return quotation;
    }

    /**
     * Only a quotation that differs from the current one updates the screen. Passing null clears
     * it without touching the views. A non-null quotation shows its start and end dates and sets
     * the promo icon.
     */
    public void setQuotation(Quotation quotation) {
        if (this.quotation == null || !this.quotation.equals(quotation)) {
            this.quotation = quotation;
            if (quotation != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                sdf.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                getPeriodoTv().setText(sdf.format(quotation.getStart()) + " - " + sdf.format(quotation.getTimeOut()));
                if (subcripcion.getAllow_promocodes()) {
                    if (etPromoCode.getText().toString().isEmpty()) {
                        ivPromoCode.setImageResource(R.drawable.ic_promo_code);
                    } else {
                        // A code the server accepted comes back in the quotation's extra info
                        // under "promo_code" and lights the icon. Otherwise the field is cleared,
                        // and the watcher then re-enables the bottom bar.
                        if (quotation.getExtraInfo() != null && quotation.getExtraInfo().containsKey("promo_code")) {
                            ivPromoCode.setImageResource(R.drawable.ic_promo_code_active);
                        } else {
                            etPromoCode.setText("");
                            ivPromoCode.setImageResource(R.drawable.ic_promo_code);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onClickRetry() {
        reiniciarQuotation();
    }


    /**
     * Builds the extras for the confirmation screen from the quotation and the current vehicle and
     * payment methods, then waits for CONFIRMAR_REQUEST. Amounts use the "0.00" pattern with the
     * default locale's symbols.
     */
    private void showVistaConfirmarPago(final Quotation quotation) {
        if (quotation != null) {
            DecimalFormat df = new DecimalFormat("0.00");
            Intent intent = new Intent(this, VistaConfirmarPago.class);
            intent.putExtra("importe", df.format(quotation.getAmount()));
            // The first "importe" put above is overwritten here. With "bonmlt" in the extra info
            // the shown amount is the tariffAmount entry, otherwise it is the quotation amount.
            if (quotation.getExtraInfo() != null && !quotation.getExtraInfo().isEmpty() && quotation.getExtraInfo().containsKey("bonmlt")) {
                intent.putExtra("importe", df.format(((ExtraInfo) quotation.getExtraInfo().get("tariffAmount")).getDoubleValue()));
            } else {
                intent.putExtra("importe", df.format(quotation.getAmount()));
            }
            // The total adds the service fee. For example, amount 12.5 and commission 0.75 give
            // "13.25 €", or "13,25 €" in a locale that uses a decimal comma.
            intent.putExtra("importeTotal", df.format(quotation.getAmount() + quotation.getComAmount()) + " €");
            intent.putExtra("descuento", df.format(quotation.getDiscount()));
            intent.putExtra("comision", df.format(quotation.getComAmount()));
            intent.putExtra("comisionLabel", "Coste de servicio\n" + quotation.getPercentComAmount() + "% (mínimo " + df.format(quotation.getMinComAmount()) + "€) IVA incluido");
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
            intent.putExtra("hinicio", sdf.format(quotation.getStart()));
            intent.putExtra("hfin", sdf.format(quotation.getTimeOut()));
            if (subcripcion.getPoi() != null && subcripcion.getPoi().getNombre() != null) {
                intent.putExtra("zona", subcripcion.getPoi().getNombre());
            } else {
                intent.putExtra("zona", "");
            }
            intent.putExtra("zonadesc", "");
            intent.putExtra("ubicacion", "");
            intent.putExtra("importeLabel", "Importe de alta");

            // With "bonmlt" present, the reduction or surcharge amount, its label with the vehicle
            // type text, and the full fee amount are passed as extra rows. The code assumes the
            // bonmltAmount, bonmlt and vehicleTypeText entries all exist.
            if (quotation.getExtraInfo() != null && !quotation.getExtraInfo().isEmpty() && quotation.getExtraInfo().containsKey("bonmlt")) {
                intent.putExtra("extraInfo", df.format(((ExtraInfo) quotation.getExtraInfo().get("bonmltAmount")).getDoubleValue()) + " €");
                intent.putExtra("extraInfoLabel", "Reducción / Recargo: " + ((ExtraInfo) quotation.getExtraInfo().get("bonmlt")).getStringValue() + "\n" + ((ExtraInfo) quotation.getExtraInfo().get("vehicleTypeText")).getStringValue());
                intent.putExtra("extraInfoSecondary", df.format(quotation.getAmount()) + " €");
                intent.putExtra("extraInfoLabelSecondary", "Importe total tasa");
            }

            if (subcripcion.getServicio() != null && subcripcion.getServicio().getNombre() != null) {
                intent.putExtra("servicio", subcripcion.getServicio().getNombre());
            } else {
                intent.putExtra("servicio", "");
            }
            intent.putExtra("serviciodesc", "");
            if (getVehiculo().getMatricula().equals(getMdp().getNombre())) {
                intent.putExtra("vehiculo", "");
            } else {
                intent.putExtra("vehiculo", getVehiculo().getMatricula());
            }

            // The stored PIN comes from the method that pays: the secondary method when the main
            // one is internal and a non-label secondary exists, otherwise the main method.
            String PinMDP = "";
            if (getMdp().isInterno()) {
                if (getMdpSecondary() != null && !getMdpSecondary().isLabel()) {
                    PinMDP = ApplicationPreferences.getInstance().getUserMdpPin(getMdpSecondary().get_id());
                } else {
                    PinMDP = ApplicationPreferences.getInstance().getUserMdpPin(getMdp().get_id());
                }
            } else {
                PinMDP = ApplicationPreferences.getInstance().getUserMdpPin(getMdp().get_id());
            }
            // no signature needed when a pin is stored or there is no usable secondary payment method
            if (!PinMDP.isEmpty() || (getMdp().getInterno() && (getMdpSecondary() == null || getMdpSecondary().isLabel()))) {
                intent.putExtra("firma", false);
            }

            intent.putExtra("quotation", quotation);
            startActivityForResult(intent, CONFIRMAR_REQUEST);
        }
    }

    /**
     * The vehicle can be changed only before subscribing. The picker gets the current vehicle id
     * to preselect it, and its result arrives as VEHICULO_REQUEST.
     */
    public void vehiculoSpinnerOnClick(View v) {
        if (subcripcion.getAccountSubcripcion() == null) {
            Intent vehiculoIntent;
            vehiculoIntent = new Intent(this, SearchSpinner.class);
            vehiculoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            vehiculoIntent.putExtra("tipo", "vehiculo");
            if (getVehiculo() != null) {
                vehiculoIntent.putExtra("id", getVehiculo().get_id());
            }
            vehiculoIntent.putExtra("titulo", "Seleccione Vehículo");
            vehiculoIntent.putExtra("viewId", v.getId());
            startActivityForResult(vehiculoIntent, VEHICULO_REQUEST);
        }
    }


    /**
     * On a cache miss, loads the active vehicles. With an intent registration number it picks the
     * case-insensitive match, or creates a new vehicle with that number; either goes through
     * setVehiculo, which restarts the quotation. Without one it takes the first active vehicle
     * directly. No vehicles or a database error leaves the result null.
     */
    public Vehiculo getVehiculo() {
        if (vehiculo == null) {
            try {
                List<Vehiculo> lista = getHelper().getVehiculoDao().queryForEq("activo", 1);
                if (mExtraRegistrationNumber != null && !mExtraRegistrationNumber.isEmpty()) {
                    for (Vehiculo vehiculo : lista) {
                        if (vehiculo.getMatricula().equalsIgnoreCase(mExtraRegistrationNumber)) {
                            setVehiculo(vehiculo);
                            break;
                        }
                    }
                    if (mExtraRegistrationNumber != null && this.vehiculo == null) {
                        setVehiculo(new Vehiculo("Coche", mExtraRegistrationNumber, "negro"));
                    }
                } else if (lista.size() > 0) {
                    vehiculo = lista.get(0);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return vehiculo;
    }

    /**
     * Only a different vehicle updates the label and restarts the quotation. Because the field is
     * assigned before getVehiculo() is called, there is no repeated database lookup. Passing null,
     * however, makes getVehiculo() reload the default from the database.
     */
    public void setVehiculo(Vehiculo vehiculo) {
        if (this.vehiculo == null || !this.vehiculo.equals(vehiculo)) {
            this.vehiculo = vehiculo;
            if (getVehiculo() != null) {
                getVehiculoTv().setText(getVehiculo().getMatricula());
            }
            reiniciarQuotation();
        }
    }


    /**
     * Loads the first distinct internal payment method that is linked through MDPServer to a
     * ServicioMDP. When it is internal, the secondary method is loaded too; since getMdpSecondary
     * assigns its field before calling the setter, that setter call only refreshes the payment
     * label.
     */
    public MDPUsuario getMdp() {
        if (mdp == null) {
            try {
                QueryBuilder<ServicioMDP, Integer> sqb = getHelper().getServicioMDPDao().queryBuilder();
                QueryBuilder<MDPServer, String> mqb = getHelper().getMDPServerDao().queryBuilder();
                mqb.join(sqb);
                QueryBuilder<MDPUsuario, Integer> qb = getHelper().getMDPUsuarioDao().queryBuilder();
                qb.where().eq("interno", true);
                qb.distinct();
                qb.join(mqb);
                List<MDPUsuario> lista = qb.query();
                if (lista.size() > 0) {
                    mdp = lista.get(0);
                    if (mdp.getInterno()) {
                        setMdpSecondary(getMdpSecondary());
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return mdp;
    }


    /**
     * Same joined query for non-internal methods, taking the first. The field is set before
     * setMdpSecondary, so the setter's change check fails: it shows the label but does not save
     * the preference or restart the quotation.
     */
    public MDPUsuario getMdpSecondary() {
        if (mdpSecondary == null) {
            try {
                QueryBuilder<ServicioMDP, Integer> sqb = getHelper().getServicioMDPDao().queryBuilder();
                QueryBuilder<MDPServer, String> mqb = getHelper().getMDPServerDao().queryBuilder();
                mqb.join(sqb);
                QueryBuilder<MDPUsuario, Integer> qb = getHelper().getMDPUsuarioDao().queryBuilder();
                qb.where().eq("interno", false);
                qb.distinct();
                qb.join(mqb);
                List<MDPUsuario> lista = qb.query();
                if (lista.size() > 0) {
                    mdpSecondary = lista.get(0);
                    setMdpSecondary(mdpSecondary);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return mdpSecondary;
    }

    /**
     * Lists every non-internal payment method for the picker. A database error is rethrown
     * unchecked. Clearing the two window flags lets the dialog take focus and show the soft
     * keyboard.
     */
    public void mdpSecondarySpinnerOnClick(View v) {
        ArrayList<MDPUsuario> lista = null;
        try {
            List<MDPUsuario> dbList = getHelper().getMDPUsuarioDao().queryForEq("interno", false);
            lista = new ArrayList<MDPUsuario>(dbList);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        SelectPaymentDialog dialog = new SelectPaymentDialog(this, lista, this);
        dialog.show();
        //noinspection ConstantConditions
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    public void onPaymentSelected(MDPUsuario mdp) {
        setMdpSecondary(mdp);
    }


    /**
     * For a non-null method, the label is shown, and the row is made visible only when the user is
     * not yet subscribed. A new method's name is saved synchronously under "mdpSecondary" in the
     * app's private preferences, and the quotation is restarted. Null clears the field and hides
     * the row.
     */
    public void setMdpSecondary(MDPUsuario mdpSecondary) {
        if (mdpSecondary != null) {
            if (getMdpSecondarysp() != null && mdpSecondary.getNombre() != null) {
                if (subcripcion.getAccountSubcripcion() == null) {
                    findViewById(R.id.vista_subcripciones_mdp_ly).setVisibility(View.VISIBLE);
                }
                getMdpSecondarysp().setText(mdpSecondary.getNombre());
            }
            if (this.mdpSecondary == null || !this.mdpSecondary.equals(mdpSecondary)) {
                this.mdpSecondary = mdpSecondary;
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString("mdpSecondary", this.mdpSecondary.getNombre()).commit();
                reiniciarQuotation();
            }
        } else {
            this.mdpSecondary = null;
            if (getMdpSecondarysp() != null) {
                findViewById(R.id.vista_subcripciones_mdp_ly).setVisibility(View.GONE);
            }
        }
    }

    public TextView getMdpSecondarysp() {
        if (mdpSecondarysp == null) {
            mdpSecondarysp = findViewById(R.id.vista_subcripciones_mdp_tv);
        }
        return mdpSecondarysp;
    }

    /**
     * For an existing subscription, it cancels with the chosen end date, or asks for one first.
     * Otherwise it opens the confirmation screen, but only when a quotation exists, the conditions
     * are accepted and no promo code is awaiting validation. A missing quotation or a pending code
     * does nothing, with no message.
     */
    public void subscribirOnClick(View v) {
        if (subcripcion.getAccountSubcripcion() != null) {
            if (mForzeStop == -1) {
                showMensaje(this, "Debe seleccionar una fecha fin de la suscripción", Toast.LENGTH_SHORT);
            } else {
                String seed = RestClient.SEED;
                if (!isFinishing()) {
                    mLoadingDialog = new LoadingDialog(VistaSubscripcion.this, "Validando pago", "");
                    mLoadingDialog.show();
                    //noinspection ConstantConditions
                    mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // The registration is sent as an empty string when no vehicle is known.
                MainController.getInstance(VistaSubscripcion.this, VistaSubscripcion.this).doUnsubscribe(subcripcion, seed, getVehiculo() != null ? getVehiculo().getMatricula() : "", getMdp(), getMdpSecondary(), mForzeStop);
            }
        } else {
            if (getQuotation() != null) {
                if (((CheckBox) findViewById(R.id.vista_subcripciones_condiciones_cb)).isChecked()) {
                    if (loadedPromoCode) {
                        showVistaConfirmarPago(getQuotation());
                    }
                } else {
                    showMensaje(this, "Debe aceptar las condiciones", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String mdpPin = null;
        if (resultCode == RESULT_OK) {
            ((TextView) findViewById(R.id.pagar_bt)).setEnabled(true);
            if (data != null) {
                if (requestCode == CONFIRMAR_REQUEST) {
                    mdpPin = ApplicationPreferences.getInstance().getUserMdpPin(getMdp().get_id());
                    // The secondary PIN falls back to the signature returned by the confirmation
                    // screen. If neither exists, mdpPin2 is null, which still passes the check
                    // below. For example, a stored main PIN with no secondary PIN and no "firma"
                    // extra proceeds to doSubscribe.
                    String mdpPin2 = ApplicationPreferences.getInstance().getUserMdpPin(getMdpSecondary().get_id());
                    if (mdpPin2.isEmpty()) {
                        mdpPin2 = data.getStringExtra("firma");
                    }
                    Quotation quotation = (Quotation) data.getSerializableExtra("quotation");
                    if (mdpPin.length() > 0 && (mdpPin2 == null || mdpPin2.length() > 0)) {
                        boolean guardarFirma = data.getBooleanExtra("savefirma", false);
                        if (!isFinishing()) {
                            mLoadingDialog = new LoadingDialog(VistaSubscripcion.this, "Validando pago", "");
                            mLoadingDialog.show();
                            //noinspection ConstantConditions
                            mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        MainController.getInstance(VistaSubscripcion.this, VistaSubscripcion.this).doSubscribe(subcripcion, guardarFirma, mdpPin, mdpPin2, getVehiculo().getMatricula(), quotation, getMdp(), getMdpSecondary());
                        // Marks the subscription flow as not finished in preferences while
                        // doSubscribe runs.
                        ApplicationPreferences.getInstance().saveSubscriptionFinished(false);
                    } else {
                        showMensaje(getApplicationContext(), "El código personal del medio de pago elegido no es correcto", Toast.LENGTH_LONG);
                    }
                } else if (requestCode == VEHICULO_REQUEST) {
                    // The picker returns the id as a long, and it is narrowed to int for the DAO
                    // lookup. A missing id gives 0.
                    long id = data.getLongExtra("id", 0);
                    try {
                        setVehiculo(getHelper().getVehiculoDao().queryForId((int) id));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == ACTION_REQUEST) {
                    // Results for ACTION_REQUEST are passed on to ActionController, which issued
                    // that request.
                    ActionController.getInstance(VistaSubscripcion.this, VistaSubscripcion.this).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

}
