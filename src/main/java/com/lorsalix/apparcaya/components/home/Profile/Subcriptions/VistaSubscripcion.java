/*
 * Shows one subscription's details and lets the user either subscribe to it or cancel it,
 * depending on whether the passed Subcripcion carries an account subscription. To subscribe, the
 * screen resolves a vehicle and a payment method, lazily from preferences and the local database,
 * and fetches a price quotation on a background AsyncTask. A Handler re-posts that request shortly
 * before the quote expires, and the quote is handed to VistaConfirmarPago; the returned signature
 * then drives MainController.doSubscribe. To cancel, the user picks an end option in a spinner,
 * which feeds mForzeStop into MainController.doUnsubscribe. The fields vehiculo, mdpSecondary,
 * quotation, tareaquotation and mActivityRunning are shared by these paths, and SubscriptionOK or
 * SubscriptionKO close the flow.
 */
package com.lorsalix.apparcaya.components.home.Profile.Subcriptions;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.lorsalix.apparcaya.components.home.Profile.Vehicles.NewVehicleActivity;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPago;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.data.model.ExtraInfo;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.ServicioMDP;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.payment.ActionController;
import com.lorsalix.apparcaya.data.repository.payment.MainController;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.dialogs.RetryErrorDialog;
import com.lorsalix.apparcaya.dialogs.SelectPaymentDialog;
import com.lorsalix.apparcaya.dialogs.SelectVehicleDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.vista.MySpannable;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the listener methods implemented here, only the subscription callbacks and the retry, vehicle
 * and payment dialog callbacks do anything; the action, payment, recharge and payment-method
 * update callbacks have empty bodies.
 */
public class VistaSubscripcion extends ActionBarActivity  implements MainController.OnInteractionListener,
        ActionController.OnInteractionListener, RetryErrorDialog.OnDialogInterface,
        SelectPaymentDialog.OnDialogInterface, SelectVehicleDialog.OnDialogInterface {

    /**
     * Request code that onActivityResult forwards to ActionController together with the result
     * data.
     */
    private static int ACTION_REQUEST = 100;
    /**
     * Request code for the confirmation screen opened by showVistaConfirmarPago; an OK result with
     * this code starts the subscribe request.
     */
    private static int CONFIRMAR_REQUEST = 7;
    private static int MDP_SECONDARY_REQUEST = 11;
    /**
     * Read from the intent in onCreate and never replaced; a non-null getAccountSubcripcion()
     * switches the whole screen into cancel mode.
     */
    private Subcripcion subcripcion;
    /**
     * Payment method actually used for quotes and payments; getMdp fills it lazily from the
     * database and setMdpSecondary replaces it.
     */
    private MDPUsuario mdpSecondary;
    private MDPUsuario mdp;
    private TextView nombre;
    private TextView descripcion;
    private TextView numeroTv;
    private TextView vehiculoTv;
    private TextView condiciones;
    private TextView periodoTv;
    private TextView mdpSecondarysp;
    private LoadingDialog mLoadingDialog;

    private Handler mHandler = new Handler();
    /**
     * At most one quotation task is kept; starting a new one cancels this one first, so an older
     * response cannot overwrite a newer quote.
     */
    private MiTareaServiceQuotation tareaquotation;

    /**
     * Null while a quotation is being fetched or after a reset; subscribirOnClick does nothing in
     * subscribe mode until it is set.
     */
    private Quotation quotation;
    private Vehicle vehiculo;
    /**
     * True only between onResume and onPause; the background task and the subscription callbacks
     * check it and drop their results while the screen is paused.
     */
    private boolean mActivityRunning = false;
    private boolean mIsSubscribe;

    private Spinner spinCountry;
    private RelativeLayout relPromoCode;
    private RelativeLayout relBottom;
    private EditText etPromoCode;
    private ImageView ivPromoCode;
    /**
     * -1 means no end option chosen yet; the spinner sets 1 for position 1 and 0 for position 2,
     * and this value is passed to doUnsubscribe.
     */
    private int mForzeStop = -1;
    /**
     * False while promo code text has been typed but no quotation has come back for it; the
     * confirmation screen only opens while this is true.
     */
    private boolean loadedPromoCode = true;
    /**
     * Optional intent extras that can preset the promo code, the vehicle registration and an
     * external id; each may be null.
     */
    private String mExtraPromoCode = "";
    private String mExtraRegistrationNumber = "";
    private String mExtraIdExtern = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_vista_subscripcion);

        // The subscription extra is required: its getters are called right away without a null
        // check.
        subcripcion = (Subcripcion) getIntent().getSerializableExtra("subcripcion");
        mForzeStop = subcripcion.getForceStop();
        // A stored force-stop of 0 is treated the same as "not chosen", so the end-date row stays
        // available and the user must pick again.
        if(mForzeStop == 0)
            mForzeStop = -1;
        mExtraPromoCode = getIntent().getStringExtra("promo_code");
        mExtraRegistrationNumber = getIntent().getStringExtra("registration_number");
        mExtraIdExtern = getIntent().getStringExtra("id_extern");

        mLoadingDialog = new LoadingDialog(this, getResources().getString(R.string.cargando_datos), "");

        // Sends an app-defined broadcast with the action BROADCAST_RESUME when this screen is
        // created.
        Intent i = new Intent();
        i.setAction("BROADCAST_RESUME");
        sendBroadcast(i);

        relPromoCode = findViewById(R.id.relPromoCode);
        relBottom = findViewById(R.id.relBottom);
        etPromoCode = findViewById(R.id.etPromoCode);
        ivPromoCode = findViewById(R.id.ivPromoCode);

        // The promo code row and its listeners exist only for subscriptions that allow promo
        // codes; elsewhere etPromoCode stays hidden and unused.
        if (subcripcion.getAllow_promocodes()) {
            relPromoCode.setVisibility(View.VISIBLE);
            etPromoCode.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Typing any character dims and disables the bottom bar until onPostExecute
                // restores it with a new quotation; clearing the field re-enables it at once,
                // because no promo quote is pending any more.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.length() != 0) {
                        loadedPromoCode = false;
                        relBottom.setAlpha((float) 0.6);
                        relBottom.setClickable(false);
                    }
                    else {
                        loadedPromoCode = true;
                        relBottom.setAlpha((float) 1.0);
                        relBottom.setClickable(true);
                    }
                }
            });
            // Enter on a non-empty field requests a fresh quotation immediately through
            // quotationRun; Enter on an empty field is consumed but requests nothing.
            etPromoCode.setOnKeyListener((v, keyCode, event) -> {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (!etPromoCode.getText().toString().equalsIgnoreCase(""))
                        mHandler.postDelayed(quotationRun, 0);
                    return true;
                }
                return false;
            });
        }

        findViewById(R.id.vista_subcripciones_vehiculo_ly).setVisibility(View.GONE);
        // Records whether the subscription asks for a registration number through a
        // "registration_n" param; only then is the vehicle row shown, and without it a default
        // vehicle named after the payment method may be used.
        boolean params = false;
        if(this.subcripcion.getParams() != null){
            for (int i2 = 0; i2 < this.subcripcion.getParams().length; i2++) {
                if(this.subcripcion.getParams()[i2].equals("registration_n")){
                    findViewById(R.id.vista_subcripciones_vehiculo_ly).setVisibility(View.VISIBLE);
                    params = true;
                }

            }
        }
        // Cancel mode: the user already holds this subscription, so the period, vehicle and
        // conditions come from the stored account subscription and no quotation is requested.
        if(subcripcion.getAccountSubcripcion()!=null){
            mIsSubscribe = true;

            if(subcripcion.getAccountSubcripcion().getRegistration_number() != null && !subcripcion.getAccountSubcripcion().getRegistration_number().isEmpty()){
                // Builds a Vehicle from the stored registration number so getVehiculo returns it
                // instead of searching the saved vehicles.
                vehiculo = new Vehicle(-1, "", "negro", subcripcion.getAccountSubcripcion().getRegistration_number(), false, 1);
            }

            ((TextView) findViewById(R.id.pagar_bt)).setText("Cancelar suscripcion");
            ((TextView) findViewById(R.id.vista_subcripciones_suscrito_tv)).setText("Suscrito");
            getNombre().setTextColor(getResources().getColor(R.color.color_secundario));
            // Dates are formatted as dd/MM/yyyy in RestClient.TIME_ZONE, so the user sees the
            // period in that zone whatever the device zone is.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
            getPeriodoTv().setText(simpleDateFormat.format(subcripcion.getAccountSubcripcion().getStart()) + " - " + simpleDateFormat.format(subcripcion.getAccountSubcripcion().getTimeOut()));
            // The conditions were accepted when subscribing, so the box is shown checked and
            // locked.
            findViewById(R.id.vista_subcripciones_condiciones_cb).setEnabled(false);
            ((CheckBox) findViewById(R.id.vista_subcripciones_condiciones_cb)).setChecked(true);
            findViewById(R.id.vista_subcripciones_mdp_ly).setVisibility(View.GONE);
            findViewById(R.id.vista_subcripciones_vehiculo_flecha).setVisibility(View.GONE);
            // The end date can only be chosen when no forced stop is set
            if(mForzeStop == -1)
                findViewById(R.id.relEndDate).setVisibility(View.VISIBLE);
            getVehiculoTv().setText(subcripcion.getAccountSubcripcion().getRegistration_number());
            // Spinner for select the date of subscription finish
            spinCountry = findViewById(R.id.spEndDate);
            // The spinner entries come from R.array.suscription_end_date_options; only their
            // positions matter here, and they are mapped to mForzeStop below.
            ArrayAdapter<String> myAdapter =new ArrayAdapter<String>(VistaSubscripcion.this, R.layout.custom_spinner_tv,
                    getResources().getStringArray(R.array.suscription_end_date_options));
            myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinCountry.setAdapter(myAdapter);
            // Position 1 maps to 1, position 2 to 0 and any other position to -1, which
            // subscribirOnClick rejects with a message.
            spinCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("","");
                    if(position==1){
                        mForzeStop = 1;
                    }else if(position==2){
                        mForzeStop = 0;
                    }else{
                        mForzeStop = -1;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        else{

            // Subscribe mode: the labels are set and a quotation is requested straight away if
            // getVehiculo and getMdp can both resolve something.
            mIsSubscribe = false;

            ((TextView) findViewById(R.id.vista_subcripciones_suscrito_tv)).setText("No suscrito");
            ((TextView) findViewById(R.id.pagar_bt)).setText("Suscribirme a este servicio");
            getNombre().setTextColor(getResources().getColor(R.color.color_app));
            reiniciarQuotation();
            if(getVehiculo() != null)
                getVehiculoTv().setText(getVehiculo().getNumber());
            // Without a registration param, the vehicle becomes a placeholder whose number is the
            // payment method's name; showVistaConfirmarPago later sends an empty "vehiculo" for
            // exactly this case. setVehiculo restarts the quotation for it.
            if(!params && getMdp() != null)
                setVehiculo(new Vehicle(-1, "Mi Vehiculo", "#FFFFFF", getMdp().getNombre(), false, 0));
        }

        getNombre().setText(this.subcripcion.getNombre());
        // Description and conditions arrive as HTML and are rendered through Html.fromHtml.
        getDescripcion().setText(Html.fromHtml(this.subcripcion.getDescripcion()));
        getCondiciones().setText(Html.fromHtml(this.subcripcion.getCondiciones()));
        // Collapses the conditions to two lines with a tappable "... Leer más" that expands them.
        makeTextViewResizable(getCondiciones(), 2, "... Leer más", true);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "DetalleSuscripción");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        // A registration number passed in the intent overrides the vehicle label, including in
        // cancel mode.
        if(mExtraRegistrationNumber != null && !mExtraRegistrationNumber.isEmpty())
            getVehiculoTv().setText(mExtraRegistrationNumber);
        if(subcripcion.getAllow_promocodes()) {
            // Setting the text fires the TextWatcher, which dims the bar, and then the quote is
            // requested at once so the promo code gets validated without pressing Enter.
            if (mExtraPromoCode != null && !mExtraPromoCode.isEmpty()) {
                etPromoCode.setText(mExtraPromoCode);
                mHandler.postDelayed(quotationRun, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again after returning from the registration or new-vehicle
        // screens, so the missing-data checks repeat on every resume.
        super.onResume();
        mActivityRunning = true;
        // Only in subscribe mode: with no payment method the user is sent to email registration
        // (extra "interno" = 1) and this screen closes; with no vehicle the new-vehicle screen
        // opens and this screen stays underneath.
        if(!mIsSubscribe) {
            if (getMdp() == null) {
                Intent intent = new Intent(VistaSubscripcion.this, RegisterEmailActivity.class);
                intent.putExtra("interno", 1);
                startActivity(intent);
                finish();
            } else if (getVehiculo() == null) {
                Intent intent = new Intent(VistaSubscripcion.this, NewVehicleActivity.class);
                startActivity(intent);
            } else if (getMdp() == null) {
                NotificationDialog dialog = new NotificationDialog(VistaSubscripcion.this, () -> onBackPressed(), "Advertencia", "Debe registrar una tarjeta en su cuenta para poder suscribirse", "");
                dialog.show();
            }
            // Refreshes the label in case a vehicle was just created in the new-vehicle screen and
            // is now found by getVehiculo.
            if (getVehiculo() != null)
                getVehiculoTv().setText(getVehiculo().getNumber());
            // Requests a quotation again if the last one was dropped while paused.
            if (getQuotation() == null && getVehiculo() != null && getMdp() != null && (tareaquotation == null || tareaquotation.getStatus() == AsyncTask.Status.FINISHED)) {
                reiniciarQuotation();
            }
        }
    }

    /**
     * Posted with delay 0 for promo codes and with a delay before quote expiry from onPostExecute.
     * It first removes other pending copies of itself, and it only refetches while Funciones
     * reports the app in the foreground.
     */
    public Runnable quotationRun = new Runnable() {

        public void run() {
            mHandler.removeCallbacks(quotationRun);
            if (Funciones.isAppOnForeground(VistaSubscripcion.this)) {
                // Cancelling the old task means AsyncTask calls its onCancelled instead of
                // onPostExecute, so its result is never applied.
                if(tareaquotation != null){
                    tareaquotation.cancel(true);
                }

                setQuotation(null);
                if(getVehiculo() != null && getMdp() != null) {
                    tareaquotation = new MiTareaServiceQuotation();
                    tareaquotation.execute();
                }
            }
        }
    };

    /**
     * Same refetch as quotationRun but without the foreground check; used after a vehicle or
     * payment change, on retry and after a failed subscription.
     */
    private void reiniciarQuotation(){
        mHandler.removeCallbacks(quotationRun);
        if(tareaquotation != null){
            tareaquotation.cancel(true);
        }

        // Clearing the quote first keeps subscribirOnClick inert until the new response arrives;
        // if vehicle or payment method is missing, the quote simply stays null.
        setQuotation(null);
        if(getVehiculo() != null && getMdp() != null) {
            tareaquotation = new MiTareaServiceQuotation();
            tareaquotation.execute();
        }
    }

    /**
     * Makes a TextView collapse to maxLine lines with a link, or expand fully with maxLine -1. The
     * first call stores the full text in the view's tag so later toggles can restore it.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        // Line counts and line ends exist only after layout, so the work waits for the next global
        // layout and removes the listener so it runs once per call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);

                String text;
                int lineEndIndex;
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() - 1) + expandText;
                } else if (maxLine > 0 && tv.getLineCount() > maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    // Math.max clamps the cut so a very short last line cannot produce a negative
                    // end index.
                    text = tv.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() - 1))  + expandText;
                } else {
                    // Text that already fits in maxLine lines is left whole and gets no link,
                    // because the link text is not added.
                    if (maxLine > 0 && tv.getLineCount() <= maxLine) {
                        lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                        text = tv.getText()+"";
                    } else {
                        // Expanded mode with a negative maxLine: the full text gets an HTML line
                        // break and the collapse link appended at the end.
                        lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                        text = tv.getText().subSequence(0, lineEndIndex) + " <br> " + expandText;
                    }
                }
                tv.setText(text);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The text is re-read as HTML so the appended "<br>" becomes a real line break
                // before the link span is attached.
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
            }
        });

    }

    /**
     * Turns the first occurrence of expandText into a click target and returns the text unchanged
     * if it does not occur. A click restores the full text from the tag and calls
     * makeTextViewResizable again, toggling between expanded and collapsed.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int lineEndIndex, final String expandText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(expandText)) {

            ssb.setSpan(new MySpannable(false){
                @Override
                public void onClick(View widget) {

                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText((CharSequence) tv.getTag(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    // viewMore true means the view is collapsed now, so the click expands it with
                    // a "Leer menos" link; otherwise it collapses back to two lines.
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, "Leer menos", false);
                    } else {
                        makeTextViewResizable(tv, 2, "... Leer más", true);
                    }

                }}, str.indexOf(expandText), str.indexOf(expandText) + expandText.length(), 0);

        }
        return ssb;

    }

    /**
     * This and the other view getters look the view up on first use and cache it in its field.
     */
    public TextView getNombre() {
        if(this.nombre == null){
            this.nombre = findViewById(R.id.vista_subcripciones_nombre);
        }
        return this.nombre;
    }

    public TextView getDescripcion() {
        if(this.descripcion == null){
            this.descripcion = findViewById(R.id.vista_subcripciones_descripcion);
        }
        return this.descripcion;
    }

    public TextView getVehiculoTv() {
        if(this.vehiculoTv == null){
            this.vehiculoTv = findViewById(R.id.vista_subcripciones_vehiculo_tv);
        }
        return this.vehiculoTv;
    }

    public TextView getCondiciones() {
        if(this.condiciones == null){
            this.condiciones = findViewById(R.id.vista_subcripciones_condiciones);
        }
        return this.condiciones;
    }

    public TextView getPeriodoTv() {
        if(this.periodoTv == null){
            this.periodoTv = findViewById(R.id.vista_subcripciones_periodo);
        }
        return this.periodoTv;
    }

    public Quotation getQuotation() {
        return quotation;
    }

    /**
     * Only a quotation different from the current one is applied, or any value while the current
     * one is null. A non-null quote updates the shown period and the promo code icon.
     */
    public void setQuotation(Quotation quotation) {
        if(this.quotation == null || !this.quotation.equals(quotation)){
            this.quotation = quotation;
            if(this.quotation != null){
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                getPeriodoTv().setText(simpleDateFormat.format(quotation.getStart()) + " - " + simpleDateFormat.format(quotation.getTimeOut()));
                if(subcripcion.getAllow_promocodes()) {
                    // -- Empty field shows the inactive icon; otherwise the icon turns active when the
                    // returned info has the promo_code field, and if it doesn't the field is cleared --
                    if (etPromoCode.getText().toString().isEmpty()) {
                        ivPromoCode.setImageResource(R.drawable.ic_promo_code);
                    } else {
                        if (quotation.getExtraInfo() != null && quotation.getExtraInfo().containsKey("promo_code")) {
                            ivPromoCode.setImageResource(R.drawable.ic_promo_code_active);
                        } else {
                            // Clearing the field fires the TextWatcher's empty branch, which sets
                            // loadedPromoCode back to true and re-enables the bottom bar without
                            // the rejected code.
                            etPromoCode.setText("");
                            ivPromoCode.setImageResource(R.drawable.ic_promo_code);
                        }
                    }
                }
            }
        }
    }

    /**
     * Background fetch of one quotation for the current vehicle, payment method and subscription.
     * Callers start it only when both getVehiculo and getMdp are non-null.
     */
    private class MiTareaServiceQuotation extends AsyncTask {

        boolean pagar = false;

        public MiTareaServiceQuotation() {
        }

        public MiTareaServiceQuotation(boolean pagar) {
            this.pagar = pagar;
        }

        /**
         * Drops any pending scheduled refresh so it cannot start a second task while this one is
         * loading, and shows the loading dialog unless the activity is finishing.
         */
        protected void onPreExecute() {


            if(!isFinishing()) {
                mHandler.removeCallbacks(quotationRun);
                if (mLoadingDialog == null) {
                    mLoadingDialog = new LoadingDialog(VistaSubscripcion.this, getResources().getString(R.string.cargando_datos), "");
                }
                mLoadingDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Skips the network call when the screen is paused or the task was cancelled; the null
            // result is then ignored by onPostExecute.
            if (isActivityRunning() && !isCancelled()) {
                return RestClient.ServiceQuotation(VistaSubscripcion.this, getVehiculo().getNumber(), getMdp().getMdp().getId(), subcripcion.get_id(), null);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // A result that arrives while paused is discarded, but quotation stays null, so
            // onResume requests it again.
            if (isActivityRunning()) {
                if (!isCancelled() && result instanceof ResultWs) {
                    mLoadingDialog.dismiss();
                    ResultWs resultado = (ResultWs) result;
                    // A non-zero error code shows RetryErrorDialog, whose retry calls
                    // reiniciarQuotation and whose back button leaves the screen.
                    if (resultado.getErrorCode() != 0) {
                        String errorMsg = resultado.getErrorString();
                        RetryErrorDialog dialog = new RetryErrorDialog(VistaSubscripcion.this, VistaSubscripcion.this, errorMsg);
                        dialog.show();
                    } else {
                        relBottom.setAlpha((float) 1.0);
                        relBottom.setClickable(true);
                        Quotation quotationResult = (Quotation) resultado.getResultado();
                        setQuotation(quotationResult);
                        if (isActivityRunning() && getVehiculo() != null && getMdp() != null) {
                            if (quotationResult != null) {
                                // Refreshes the quote five seconds before it expires, reading
                                // getExpire as seconds: an expire of 60 posts quotationRun after
                                // (60 - 5) * 1000 = 55000 ms. An expire of 5 or less gives no
                                // delay.
                                mHandler.postDelayed(quotationRun, (quotationResult.getExpire() - 5L) * 1000L);
                            }
                        }
                    }
                    // Set after any completed response, error or not, so the confirmation screen
                    // is not blocked for good by a failed promo code quote.
                    loadedPromoCode = true;
                }
            } else if (!isFinishing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onClickRetry() {
        reiniciarQuotation();
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    /**
     * Packs the quotation into display strings for VistaConfirmarPago; amounts use the "0.00"
     * pattern with the default locale's decimal separator. For example, amount 12.5 plus
     * commission 0.75 gives an importeTotal of 13.25 or 13,25, followed by " €".
     */
    private void showVistaConfirmarPago(Quotation quotation) {
        if(quotation != null){
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            Intent i1 = new Intent(VistaSubscripcion.this, VistaConfirmarPago.class);

            // When the extra info has "bonmlt", the headline amount is the "tariffAmount" entry
            // and the full amount moves to a secondary line; "tariffAmount", "bonmltAmount" and
            // "vehicleTypeText" are then cast to ExtraInfo and must be present.
            if (quotation.getExtraInfo() != null && !quotation.getExtraInfo().isEmpty() && quotation.getExtraInfo().containsKey("bonmlt")) {
                i1.putExtra("importe", decimalFormat.format(((ExtraInfo) quotation.getExtraInfo().get("tariffAmount")).getDoubleValue()));
            }
            else
                i1.putExtra("importe", decimalFormat.format(quotation.getAmount()));
            i1.putExtra("importeTotal", decimalFormat.format((quotation.getAmount() + quotation.getComAmount()))+" €");
            i1.putExtra("descuento", decimalFormat.format(quotation.getDiscount()));
            i1.putExtra("comision", decimalFormat.format(quotation.getComAmount()));
            i1.putExtra("comisionLabel", "Coste de servicio\n"+quotation.getPercentComAmount()+"% (mínimo "+decimalFormat.format(quotation.getMinComAmount())+"€) IVA incluido");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
            i1.putExtra("hinicio", dateFormat.format(quotation.getStart()));
            i1.putExtra("hfin", dateFormat.format(quotation.getTimeOut()));
            if (subcripcion.getPoi() != null && subcripcion.getPoi().getNombre() != null) {
                i1.putExtra("zona", subcripcion.getPoi().getNombre());
            } else {
                i1.putExtra("zona", "");
            }
            i1.putExtra("zonadesc", "");
            i1.putExtra("ubicacion", "");
            i1.putExtra("importeLabel", "Importe de alta");
            if (quotation.getExtraInfo() != null && !quotation.getExtraInfo().isEmpty() && quotation.getExtraInfo().containsKey("bonmlt")) {
                i1.putExtra("extraInfo", decimalFormat.format(((ExtraInfo) quotation.getExtraInfo().get("bonmltAmount")).getDoubleValue())+" €");
                i1.putExtra("extraInfoLabel", "Reducción / Recargo: " + ((ExtraInfo) quotation.getExtraInfo().get("bonmlt")).getStringValue() + "\n" + ((ExtraInfo) quotation.getExtraInfo().get("vehicleTypeText")).getStringValue());
                i1.putExtra("extraInfoSecondary", decimalFormat.format(quotation.getAmount())+" €");
                i1.putExtra("extraInfoLabelSecondary", "Importe total tasa");
            }
            if (subcripcion.getServicio() != null && subcripcion.getServicio().getNombre() != null) {
                i1.putExtra("servicio", subcripcion.getServicio().getNombre());
            } else {
                i1.putExtra("servicio", "");
            }
            i1.putExtra("serviciodesc", "");
            // The placeholder vehicle whose number is the payment method's name is shown as no
            // vehicle.
            if (getVehiculo().getNumber().equals(getMdp().getNombre())) {
                i1.putExtra("vehiculo", "");
            } else {
                i1.putExtra("vehiculo", getVehiculo().getNumber());
            }
            // "firma" is sent as false when a PIN is already stored for this payment method or the
            // method is internal; otherwise the extra is left out.
            if (!ApplicationPreferences.getInstance().getUserMdpPin(getMdp().get_id()).isEmpty() || getMdp().getInterno()) {
                i1.putExtra("firma", false);
            }
            i1.putExtra("quotation", quotation);
            startActivityForResult(i1, CONFIRMAR_REQUEST);
        }
    }

    /**
     * Vehicles can only be changed in subscribe mode; the chosen one arrives in onVehicleSelected
     * and restarts the quotation through setVehiculo.
     */
    public void OnClickSelectVehicle(View view) {
        if(subcripcion.getAccountSubcripcion()==null) {
            SelectVehicleDialog selectVehicleDialog = new SelectVehicleDialog(this, this);
            selectVehicleDialog.show();
        }
    }

    @Override
    public void onVehicleSelected(Vehicle vehicle) {
        setVehiculo(vehicle);
    }

    /**
     * Resolves the vehicle once. With a registration extra it takes the saved vehicle whose number
     * matches ignoring case, or a new one with that number; otherwise it takes the favorite of the
     * saved vehicles. With nothing saved it stays null, and onResume then opens the new-vehicle
     * screen.
     */
    public Vehicle getVehiculo() {
        if(this.vehiculo == null){
            try {
                List<Vehicle> vehicles = ApplicationPreferences.getInstance().getVehicles();
                if (mExtraRegistrationNumber != null && !mExtraRegistrationNumber.isEmpty()) {
                    for (Vehicle mVehicle : vehicles) {
                        if (mVehicle.getNumber().equalsIgnoreCase(mExtraRegistrationNumber)) {
                            // setVehiculo stores the field before it calls getVehiculo again, so
                            // this lookup does not recurse, and it also restarts the quotation.
                            setVehiculo(mVehicle);
                            break;
                        }
                    }
                    if (mExtraRegistrationNumber != null && vehiculo == null) {
                        setVehiculo(new Vehicle(-1, "Mi Vehiculo", "#FFFFFF", mExtraRegistrationNumber, false, 0));
                    }
                } else if(!vehicles.isEmpty()) this.vehiculo = Vehicle.getFavoriteVehicle(vehicles);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
        return this.vehiculo;
    }

    /**
     * Acts only on a real change: it updates the label and restarts the quotation; a null vehicle
     * clears the quote without starting a new request.
     */
    public void setVehiculo(Vehicle vehiculo) {
        if(this.vehiculo == null || !this.vehiculo.equals(vehiculo)) {
            this.vehiculo = vehiculo;
            if(getVehiculo() != null)
                getVehiculoTv().setText(getVehiculo().getNumber());
            reiniciarQuotation();
        }
    }

    /**
     * Lazily picks the first non-internal payment method that has a server row joined to at least
     * one service row (the joins are inner). The field is assigned before setMdpSecondary runs, so
     * that call only updates the label and does not save or re-quote.
     */
    public MDPUsuario getMdp() {
        if(this.mdpSecondary == null){
            try {
                QueryBuilder<ServicioMDP, Integer> servicioMDPQb = getHelper().getServicioMDPDao().queryBuilder();
                QueryBuilder<MDPServer, String> mdpServerQb = getHelper().getMDPServerDao().queryBuilder();
                mdpServerQb.join(servicioMDPQb);

                QueryBuilder<MDPUsuario, Integer> mdpUsuarioQb = getHelper().getMDPUsuarioDao().queryBuilder();
                mdpUsuarioQb.where().eq("interno", false);
                mdpUsuarioQb.distinct();
                mdpUsuarioQb.join(mdpServerQb);

                List<MDPUsuario> mdps = mdpUsuarioQb.query();
                // With no matching payment method the result stays null, and onResume sends the
                // user to registration.
                if(!mdps.isEmpty()){
                    mdpSecondary = mdps.get(0);
                    setMdpSecondary(mdpSecondary);
                }
            } catch (SQLException | IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
        return this.mdpSecondary;
    }

    /**
     * Lists every non-internal payment method for the picker, without the server and service joins
     * that getMdp uses; a database error is rethrown unchecked.
     */
    public void mdpSpinnerOnClick(View view) {
        List<MDPUsuario> mdpsTemp;
        ArrayList<MDPUsuario> mdps;
        try {
            mdpsTemp = getHelper().getMDPUsuarioDao().queryForEq("interno", false);
            mdps = new ArrayList<>(mdpsTemp);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        SelectPaymentDialog selectPaymentDialog = new SelectPaymentDialog(this, mdps, this);
        selectPaymentDialog.show();
    }

    @Override
    public void onPaymentSelected(MDPUsuario mdp) {
        setMdpSecondary(mdp);
    }

    /**
     * Non-null: shows the method's name, showing the row only in subscribe mode, and on a real
     * change saves the name under "mdpSecondary" in the package's preferences synchronously and
     * restarts the quotation. Null: clears the method and hides the row.
     */
    public void setMdpSecondary(MDPUsuario mdpSecondary) {
        if(mdpSecondary != null){
            if(getMdpSecondarysp() != null && mdpSecondary.getNombre() != null) {
                if(subcripcion.getAccountSubcripcion()==null)
                    findViewById(R.id.vista_subcripciones_mdp_ly).setVisibility(View.VISIBLE);
                getMdpSecondarysp().setText(mdpSecondary.getNombre());
            }
            if(this.mdpSecondary == null || !this.mdpSecondary.equals(mdpSecondary)){
                this.mdpSecondary = mdpSecondary;
                SharedPreferences preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                preferences.edit().putString("mdpSecondary", this.mdpSecondary.getNombre()).commit();
                reiniciarQuotation();
            }
        } else {
            this.mdpSecondary = null;
            if(getMdpSecondarysp() != null){
                findViewById(R.id.vista_subcripciones_mdp_ly).setVisibility(View.GONE);
            }
        }
    }

    public TextView getMdpSecondarysp() {
        if(this.mdpSecondarysp == null){
            this.mdpSecondarysp = findViewById(R.id.vista_subcripciones_mdp_tv);
        }
        return this.mdpSecondarysp;
    }

    /**
     * Cancel mode needs an end option and calls doUnsubscribe with RestClient.SEED, the
     * registration number or "" and mForzeStop. Subscribe mode needs a quote, accepted conditions
     * and no pending promo code; a missing quote or a pending promo code makes the tap do nothing.
     */
    public void subscribirOnClick(View view) {
        if(subcripcion.getAccountSubcripcion()!=null){
            if(mForzeStop==-1) {
                showMensaje(VistaSubscripcion.this, "Debe seleccionar una fecha fin de la suscripción", 0);
                return;
            }
            String seed = RestClient.SEED;
            if(!isFinishing()) {
                mLoadingDialog = new LoadingDialog(this, "Validando pago", "");
                mLoadingDialog.show();
            }
            MainController.getInstance(this, this).doUnsubscribe(subcripcion, seed, getVehiculo() != null ? getVehiculo().getNumber() : "", getMdp(), mForzeStop);
        }else if(getQuotation() != null){
            if(((CheckBox) findViewById(R.id.vista_subcripciones_condiciones_cb)).isChecked()){
                if(loadedPromoCode)
                    showVistaConfirmarPago(getQuotation());
            }else{
                showMensaje(VistaSubscripcion.this, "Debe aceptar las condiciones", 0);
            }
        }
    }

    /**
     * Only OK results are handled. A confirmation result starts the subscribe request, and
     * ACTION_REQUEST results go to ActionController.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ((TextView) findViewById(R.id.pagar_bt)).setEnabled(true);
            if (data != null) {
                if (requestCode == CONFIRMAR_REQUEST) {
                    // Signature priority: an internal payment method always uses RestClient.SEED;
                    // otherwise a stored PIN wins, and the confirmation screen's "firma" extra is
                    // the fallback. requireNonNull throws if none of these gives a value.
                    String firma = ApplicationPreferences.getInstance().getUserMdpPin(getMdp().get_id());
                    if (getMdp().getInterno()) {
                        firma = RestClient.SEED;
                    } else if (firma.isEmpty()) {
                        firma = data.getStringExtra("firma");
                    }
                    if (!Objects.requireNonNull(firma).isEmpty()) {
                        boolean savefirma = data.getBooleanExtra("savefirma", false);
                        if(!isFinishing()) {
                            mLoadingDialog = new LoadingDialog(this, "Validando pago", "");
                            mLoadingDialog.show();
                        }
                        MainController.getInstance(this, this).doSubscribe(subcripcion, savefirma, firma, getVehiculo().getNumber(), quotation, getMdp());
                        // Marks the subscription as not finished in preferences while the
                        // subscribe request is in flight.
                        ApplicationPreferences.getInstance().saveSubscriptionFinished(false);
                    } else {
                        showMensaje(getApplicationContext(), "El código personal del medio de pago elegido no es correcto", Toast.LENGTH_LONG);
                    }
                    return;
                } else if(requestCode == ACTION_REQUEST){
                    ActionController.getInstance(this, this).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void ActionOK(int mode) {

    }

    @Override
    public void ActionKO(int mode) {

    }

    /**
     * Runs for both subscribe and cancel results, only while the screen is running. A cancellation
     * is logged as a purchase with negative value, a subscription as a positive one; any exception
     * while building these events is only logged, so the dialog and finish still run.
     */
    @Override
    public void SubscriptionOK(ResultWs result, int code) {
        if(mActivityRunning){
            try {
                Bundle bundle = new Bundle();
                bundle.putString("day", Utils.getCurrentDay());
                bundle.putString("hours", Utils.getCurrentHour());
                bundle.putString("subscriptionId", String.valueOf(subcripcion.get_id()));
                bundle.putString("name", subcripcion.getNombre());
                if(mIsSubscribe) {
                    Bundle purchase = new Bundle();
                    purchase.putDouble("value", -(quotation.getAmount()+quotation.getComAmount()));
                    purchase.putString("currency", String.valueOf(Currency.getInstance("EUR")));
                    purchase.putString("item_name", "Cancel - " + subcripcion.getNombre());
                    purchase.putString("item_category", subcripcion.getServicio().getNombre());
                    purchase.putString("item_id", subcripcion.get_id().toString());
                    purchase.putString("success", String.valueOf(true));
                    BaseApplication.logAnalyticsEventTicket(getFirebaseAnalytics(), FirebaseAnalytics.Event.PURCHASE, purchase);

                    BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "cancel_subscription", bundle);
                    BaseApplication.logMetaEvent(getMetaLogger(), "cancel_subscription", bundle);
                }else {
                    Bundle purchase = new Bundle();
                    purchase.putDouble("value", (quotation.getAmount()+quotation.getComAmount()));
                    purchase.putString("currency", String.valueOf(Currency.getInstance("EUR")));
                    purchase.putString("item_name", subcripcion.getNombre());
                    purchase.putString("item_category", subcripcion.getServicio().getNombre());
                    purchase.putString("item_id", subcripcion.get_id().toString());
                    purchase.putString("success", String.valueOf(true));
                    BaseApplication.logAnalyticsEventTicket(getFirebaseAnalytics(), FirebaseAnalytics.Event.PURCHASE, purchase);

                    BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "subscription", bundle);
                    BaseApplication.logMetaEvent(getMetaLogger(), "subscription", bundle);
                }
            }
            catch (Exception e){
                Log.e("DEV", "Exception = " + e);
            }

            if(!isFinishing())
                mLoadingDialog.dismiss();
            // After a cancellation, the server's "Error" text from the JSON result is shown, or a
            // fixed fallback when it is missing, and the screen closes when the dialog is
            // dismissed; a new subscription closes the screen at once.
            if(subcripcion.getAccountSubcripcion()!=null){
                String mensajeFirebase = "";
                try {
                    JSONObject jsonObject = (JSONObject) result.getResultado();
                    mensajeFirebase = jsonObject.getString("Error");
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                    mensajeFirebase = "*El usuario ha sido dado de baja de la subscripción";
                }
                new NotificationDialog(VistaSubscripcion.this, () -> finish(), "", mensajeFirebase, "").show();
            }else {
                finish();
            }
        }
    }

    /**
     * Shows the server's "Error" text or a generic message, then requests a fresh quotation so the
     * user can try again with a valid quote.
     */
    @Override
    public void SubscriptionKO(ResultWs result, int code) {
        if(mActivityRunning){
            if(!isFinishing())
                mLoadingDialog.dismiss();
            String mensajeFirebase = "";
            if(result != null && result.getResultado() != null) {
                try {
                    JSONObject jsonObject = (JSONObject) result.getResultado();
                    mensajeFirebase = jsonObject.getString("Error");
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                    mensajeFirebase = "Ha habido un error. Inténtalo mas tarde";
                }
            }else
                mensajeFirebase = "Ha habido un error. Inténtalo mas tarde";
            NotificationDialog dialog = new NotificationDialog(VistaSubscripcion.this, "Error", mensajeFirebase);
            dialog.show();
            reiniciarQuotation();
        }
    }

    @Override
    public void PaymentOK(ResultWs pResultWs, int pErrorNumber, boolean savefirma, String title, String quotationId, ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices, double ticketAmount, Date ticketStartTime, Date ticketFinalTime, Date ticketTime, Ticket mTicket) {

    }

    @Override
    public void PaymentKO(ResultWs result, int code) {

    }

    @Override
    public void RechargeOK(ResultWs result, int code) {

    }

    @Override
    public void RechargeKO(ResultWs result, int code) {

    }

    @Override
    public void UpdateMdpOK(ResultWs result, int code) {

    }

    @Override
    public void UpdateMdpKO(ResultWs result, int code) {

    }

    /**
     * Clearing the flag makes quotation responses and subscription callbacks that arrive while
     * paused be ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        mActivityRunning = false;
    }
}
