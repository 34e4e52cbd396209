package com.lorsalix.apparcaya.components.home.Park;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.AlarmReciverZA;
import com.lorsalix.apparcaya.components.home.CalendarSpinner;
import com.lorsalix.apparcaya.components.home.Historico.VistaTickets;
import com.lorsalix.apparcaya.components.home.Profile.MyProfileActivity;
import com.lorsalix.apparcaya.components.home.Profile.Vehicles.NewVehicleActivity;
import com.lorsalix.apparcaya.components.home.SearchSpinner;
import com.lorsalix.apparcaya.components.home.TicketDetail.VistaDetalleTicket;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPago;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.model.Dependencie;
import com.lorsalix.apparcaya.data.model.Equipo;
import com.lorsalix.apparcaya.data.model.ExtraInfo;
import com.lorsalix.apparcaya.data.model.InfoDependencie;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.PoiCategory;
import com.lorsalix.apparcaya.data.model.PoiRoute;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Route;
import com.lorsalix.apparcaya.data.model.Servicio;
import com.lorsalix.apparcaya.data.model.ServicioMDP;
import com.lorsalix.apparcaya.data.model.ServicioPoi;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.TicketDependents;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.payment.ActionController;
import com.lorsalix.apparcaya.data.repository.payment.MainController;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.dialogs.AlarmPermissionDialog;
import com.lorsalix.apparcaya.dialogs.ExtraInfoDialog;
import com.lorsalix.apparcaya.dialogs.ExtraInsuranceDialog;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.dialogs.NoCardErrorDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.dialogs.SelectPaymentDialog;
import com.lorsalix.apparcaya.dialogs.SelectVehicleDialog;
import com.lorsalix.apparcaya.dialogs.SelectZoneDialog;
import com.lorsalix.apparcaya.push.NotificacionInsertarService;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.utils.polygon.Point;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Implements the callbacks of the zone, vehicle, payment and insurance dialogs and of both payment
 * controllers, so every one of them reports back into this activity's setters and handlers.
 */
public class PagoSare extends ActionBarActivity implements SelectZoneDialog.OnDialogInterface, SelectVehicleDialog.OnDialogInterface, NoCardErrorDialog.OnDialogInterface, MainController.OnInteractionListener, ActionController.OnInteractionListener, SelectPaymentDialog.OnDialogInterface, ExtraInsuranceDialog.OnDialogInterface, ExtraInfoDialog.OnDialogInterface {
    /**
     * Request code of the action flow; onActivityResult forwards it to ActionController both on
     * RESULT_OK and on RESULT_CANCELED.
     */
    private static final int ACTION_REQUEST = 100;
    /**
     * Action of the broadcast sent after each successful quotation, with the Quotation as the
     * "quotation" extra.
     */
    public static final String BROADCAS_QUOTATION = "BROADCAS_QUOTATION";
    /**
     * Action this screen listens for; it leads to one refreshView once RestClient has both its
     * service and route lists.
     */
    public static final String BROADCAS_LISTSERVICESFINALIZADO = "BROADCAS_LISTSERVICESFINALIZADO";
    private TextView lugarsp;
    private TextView serviciosp;
    private TextView mdpsp;
    private TextView hiniciosp;
    private TextView hfinsp;
    private ConstraintLayout constExtra;
    private LinearLayout linPromoTitle;
    private RelativeLayout relPromoCode;
    private View viewSepPromo;
    private TextView routesp;
    private TextView vehiculosp;
    private ImageView ivVehicle;
    private TextView importesp;
    private ScrollView scroll;
    private View gestionFechasly;
    /**
     * Selected vehicle; getVehiculo resolves it from the "registration_number" extra or the
     * favourite stored vehicle, and a passed ticket replaces it with a placeholder in refreshView.
     */
    private Vehicle vehiculo;
    private TextView equiposp;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning picker apart
     * by these values, so each must stay distinct from the others and from ACTION_REQUEST.
     */
    private final static int POI_REQUEST = 1;
    private final static int POISEC_REQUEST = 5;
    private final static int IMPORTE_REQUEST = 6;
    private final static int CONFIRMAR_REQUEST = 7;
    private final static int RECIBO_REQUEST = 8;
    private final static int HINICIO_REQUEST = 9;
    private final static int HFIN_REQUEST = 10;
    private final static int SERVICIO_REQUEST = 2;
    private final static int EQUIPO_REQUEST = 13;
    private final static int MDP_SECONDARY_REQUEST = 11;
    private final static int ROUTE_REQUEST = 12;
    /**
     * Selected payment method; getMdp looks it up among the methods linked to the current service,
     * and it may be the "Seleccione método de pago" placeholder built by getSavedMdpFromList.
     */
    private MDPUsuario mdp;
    /**
     * Main selected place; getPoi fills it from the "poi" extra or from a database query over the
     * screen's categories.
     */
    private Poi poi;
    /**
     * Sub-place inside poi, picked from poi's subpois by the "poisec" extra and cleared whenever
     * setPoi changes the place.
     */
    private Poi poiSec;
    private Servicio servicio;
    /**
     * Ticket passed in the "ticket" extra; when present, refreshView swaps the vehicle for a
     * placeholder carrying the ticket's plate, and getRoute skips picking a place.
     */
    private Ticket tiquet;
    /**
     * Current quotation; null means no valid price yet, so aceptarOnClick shows the "calculating"
     * message instead of opening the confirmation.
     */
    private Quotation quotation;
    /**
     * Quotations of the service's dependencies, keyed by each dependency's position among those
     * that belong to this service; refreshDependences, showVistaConfirmarPago and crearTiquet walk
     * the dependencies in the same order to find them.
     */
    private Map<Integer, Quotation> quotationAditionalList;
    /**
     * The subset of quotationAditionalList whose switch the user turned on; it goes to doPayment
     * and to the confirmation and ticket lists.
     */
    private List<Quotation> quotationAditionalListChecked;
    /**
     * Place-to-service link of the current selection; its dependencies feed the extra-services
     * section and its fixed flag changes the amount text.
     */
    private ServicioPoi serviciopoi;
    private Equipo equipo;
    /**
     * Chosen amount; the quotation sends it and setValoresImporte shows it. getImporte derives a
     * default from the service's min or max while it is null.
     */
    private Double importe;
    /**
     * Bounds reported by the last quotation; importeSpinnerOnClick prefers them over the service's
     * own limits unless they are null or zero.
     */
    private Double importeMin;
    private Double importeMax;
    private Date hFin;
    private Date hInicio;
    /**
     * Expiry shown next to the amount; setQuotation sets it to the quotation's timeOut and clears
     * it when the quotation is cleared.
     */
    private Date limitePago;
    private Route route;
    /**
     * Category string from the "categories" extra; comparing it with RestClient's booking,
     * onstreet and complaint strings chooses this screen's mode.
     */
    private String categorias;
    /**
     * Gate for aceptarOnClick: set true in onEnterAnimationComplete and false once
     * showVistaConfirmarPago has started the confirmation screen, and while false a tap on the pay
     * button does nothing.
     */
    private boolean aceptable;
    /**
     * Category ids parsed from categorias; getRoute and getPoi filter the database by them.
     */
    private List<Integer> listacat;
    /**
     * The plain quotation task kept so the next quotationRun or a pay tap can cancel the previous
     * one before starting a new one.
     */
    private MiTareaServiceQuotation tareaquotation;
    /**
     * Created in a runnable that onCreate posts, so it is only set after onCreate has returned;
     * the quotation tasks show it and their results dismiss it.
     */
    private LoadingDialog mLoadingDialog = null;
    private ProgressBar progressbar;
    /**
     * Whether crearTiquet posts a notification and reminder alarms; the confirmation screen
     * returns it as "avisos", defaulting to true.
     */
    private boolean avisos;
    private LinearLayout mContainerView;
    /**
     * True between onResume and onPause; quotationRun does nothing while it is false.
     */
    private boolean mActivityVisisble;
    /**
     * Set when the user picks an option in SelectZoneDialog; while true, a new quotation carrying
     * a "select" action does not reopen the dialog. It is cleared on a requote error and when the
     * requote result brings no "extraText".
     */
    private boolean actionValueSelected = false;
    private String actionValue = "";
    /**
     * Main-thread handler that runs quotationRun; immediate refreshes post it with delay 0 and the
     * expiry refresh posts it with a delay, and removeCallbacks drops any that are still pending.
     */
    private Handler mHandler = new Handler();
    /**
     * True from the start of doPayment until PaymentOK or PaymentKO; MiTareaServiceQuotation skips
     * its server call while it is set.
     */
    private boolean mDoingPayment = false;
    /**
     * Set at the end of refreshView; onEnterAnimationComplete and the list receiver check it so
     * the full refresh runs once.
     */
    private boolean viewRefreshed;
    /**
     * Cleared by addCard so that onEnterAnimationComplete reloads the payment method, which picks
     * up a card added in the profile screen.
     */
    private boolean mMDPRefreshed;
    /**
     * From the "renew" extra; decides whether PaymentOK logs "renew_ticket" or "start_ticket".
     */
    private boolean mRenew = false;
    /**
     * These three flags mirror the registration of the three receivers, so onDestroy unregisters
     * only those that were registered.
     */
    private boolean isReceiverRegistered = false;
    private boolean isReceiverRegisteredF = false;
    private boolean isReceiverRegisteredListServicesFinalizado = false;
    private LinearLayout linUserNumTicket;
    /**
     * Set from the account login response; refreshDependences shows the extra-services section
     * only when it is true.
     */
    private boolean mUserAcceptDep = false;

    private RelativeLayout relMdp;
    private LinearLayout linHeaderMdp;
    private EditText etCodigoDescuento;
    private ImageView ivCodigoDescuento;

    /**
     * Requests a fresh quotation. Posting it with delay 0 is how every setter asks for a new
     * price, and a run that finds a quotation task already in flight drops the request rather than
     * queueing it.
     */
    public Runnable quotationRun = new Runnable() {
        @Override
        public void run() {
            // mDoingQuotation is true between onPreExecute and onPostExecute of
            // MiTareaServiceQuotation, so a second request while one is running is ignored.
            if (mDoingQuotation) {
                Log.e("LOL", "Quotation already running");
                return;
            }
            // Removes any copies still queued, including the expiry refresh; when two setters both
            // post with delay 0, the first run removes the second and they collapse into one
            // request.
            mHandler.removeCallbacks(this);
            // Quotes only while the app is in the foreground and this activity is resumed;
            // otherwise nothing is rescheduled, and the price is refreshed the next time something
            // posts this runnable.
            if (Funciones.isAppOnForeground(PagoSare.this) && mActivityVisisble) {
                // cancel(true) on an AsyncTask means its onPostExecute is not called, so a late
                // answer from the old request cannot overwrite the new one.
                if (tareaquotation != null)
                    tareaquotation.cancel(true);

                // Clearing the quotation first makes aceptarOnClick wait for the new price;
                // setQuotation(null) also clears the expiry shown next to the amount.
                setQuotation(null);

                // Needs both a vehicle and a payment method. Only prepaid services (prepaid 1)
                // whose selector type is not 0 are quoted here; type 0 is quoted when the pay
                // button is tapped, through MiTareaServiceQuotation(true).
                if (getVehiculo() != null && getMdp() != null) {
                    if (getServicio().getPrepaid().equals(1) && !getServicio().getSelectorType().equals(0)) {
                        // A name containing "Seleccione" is the placeholder from
                        // getSavedMdpFromList, meaning no real payment method is chosen, so the
                        // user is asked for one instead of quoting.
                        if (getMdp().getNombre().contains("Seleccione")) {
                            showMensaje(PagoSare.this, "Seleccione Medio de Pago", 0);
                        } else {
                            tareaquotation = new MiTareaServiceQuotation();
                            tareaquotation.execute();
                        }
                    }
                }
            }
        }
    };
    /**
     * Registered in onEnterAnimationComplete for BROADCAS_LISTSERVICESFINALIZADO; it refreshes the
     * view only once RestClient has finished both the service and the route lists and no refresh
     * has run yet.
     */
    private BroadcastReceiver receiberListServicesFinalizado = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (RestClient.listservicesRealizado && RestClient.listRoutesRealizado) {
                if (!isViewRefreshed()) {
                    // The scroll view is made visible together with the first refresh, so the form
                    // appears only once there is data to fill it.
                    getScroll().setVisibility(View.VISIBLE);
                    refreshView();
                }
            }
        }
    };

    /**
     * Closes the screen on "close_pagosare_activity"; registered in onEnterAnimationComplete and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver broadcastReceiverF = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("close_pagosare_activity".equals(intent.getAction())) {
                // Cerrar la actividad actual (PagoSare en este caso)
                finish();
            }
        }
    };
    /**
     * Place id to service, read and written only by getServicioNew.
     */
    private Map<Integer, Servicio> servicioCache = new HashMap<>();
    private boolean mDoingQuotation = false;
    /**
     * These three lists run parallel to the dependency rows drawn by refreshDependences, indexed
     * by the same position as quotationAditionalList; they are cleared and refilled on each
     * redraw, and the row listeners reach their views through them.
     */
    private List<TextView> tvExtraDescrList = new ArrayList<>();
    private List<TextView> tvExtraDescrBajaList = new ArrayList<>();
    private List<SwitchCompat> switches = new ArrayList<>();
    /**
     * Registered by refreshView before it sends the user to register an email or add a vehicle, so
     * that flow can close this screen by broadcasting "finish_activity_pago_sare".
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context localContext, Intent intent) {
            // Unregistering inside onReceive leaves isReceiverRegistered true; onDestroy then
            // tries again and its IllegalArgumentException catch absorbs the second attempt.
            if (intent.getAction().equals("finish_activity_pago_sare")) {
                try {
                    // Desregistrar el BroadcastReceiver
                    unregisterReceiver(broadcastReceiver);
                } catch (Exception e) {
                    // Si no se logra desregistrar, por cualquier razón, se ignora la excepción.
                }

                finish();
            }

        }
    };

    /**
     * Only inflates the layout and shows the loading dialog; the selections and the first refresh
     * happen in onEnterAnimationComplete.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_pago_sare);
        // Held false while this screen exists and set back to true in onDestroy.
        RestClient.listPoisAuxCanRun = false;
        setAvisos(true);
        // A local handler that shadows the field; posting defers building the loading dialog until
        // after onCreate has returned.
        Handler mHandler = new Handler();
        mHandler.post(() -> {
            mLoadingDialog = new LoadingDialog(PagoSare.this,
                    getResources().getString(R.string.cargando_datos), "");
            mLoadingDialog.show();;
        });
    }

    /**
     * Main setup: restores the promo code, adapts the screen to the category mode, wires the promo
     * key, registers the receivers, then either refreshes the whole view or re-quotes. Its flags
     * (receiver flags, viewRefreshed, mMDPRefreshed) keep repeated calls from registering twice or
     * refreshing twice.
     */
    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        Log.e("LOLIS", "onEnterAnimationComplete");

        // The saved promo code is restored first, and a non-empty "promo_code" extra overrides it.
        String promoCodeSave = ApplicationPreferences.getInstance().getUserPromoCode();
        getEtCodigoDescuento().setText(promoCodeSave);

        if (getIntent().getStringExtra("promo_code") != null && !getIntent().getStringExtra("promo_code").isEmpty()) {
            getEtCodigoDescuento().setText(getIntent().getStringExtra("promo_code"));
        }

        if (getIntent().getBooleanExtra("renew", false))
            mRenew = true;

        // A new task that is only cancelled, never run: quotationRun and aceptarOnClick replace it
        // with a new instance before they execute anything.
        tareaquotation = new MiTareaServiceQuotation();

        // Booking mode hides the amount, shows the hours and labels the button "reservar";
        // complaint mode hides the hours and labels it "anular"; every other mode hides the hours
        // and labels it "comprar". Each branch logs its own screen name. showSelector, called
        // next, can still change the visibility of both rows according to the service's selector
        // type.
        if ((getCategorias().equals(RestClient.booking_categories))) {
            findViewById(R.id.importesp_ly).setVisibility(View.GONE);
            findViewById(R.id.horas_ly).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.pagar_bt)).setText(R.string.reservar);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "PagoParking");
            BaseApplication.logAnalyticsEvent(
                    getFirebaseAnalytics(),
                    FirebaseAnalytics.Event.SCREEN_VIEW,
                    bundle);
        } else if ((getCategorias().equals(RestClient.complaint_categories))){
            findViewById(R.id.horas_ly).setVisibility(View.GONE);
            ((Button)findViewById(R.id.pagar_bt)).setText(R.string.anular);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "PagoDenuncia");
            BaseApplication.logAnalyticsEvent(
                    getFirebaseAnalytics(),
                    FirebaseAnalytics.Event.SCREEN_VIEW,
                    bundle);
        } else {
            findViewById(R.id.horas_ly).setVisibility(View.GONE);
            ((Button)findViewById(R.id.pagar_bt)).setText(R.string.comprar);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "PagoRegulado");
            BaseApplication.logAnalyticsEvent(
                    getFirebaseAnalytics(),
                    FirebaseAnalytics.Event.SCREEN_VIEW,
                    bundle);
        }

        // KeyListener: capturar la tecla "Enter" en el código de descuento
        getEtCodigoDescuento().setOnKeyListener((view, keyCode, event) -> {
            // Verificamos si la acción es “Key Down”
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Si la tecla es la de “Enter”
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // A non-empty code triggers a quotation, which sends the code through
                    // getCodigoDescuento; an empty code resets the icon and the saved code at once
                    // without asking the server.
                    if (!getEtCodigoDescuento().getText().toString().equalsIgnoreCase("")) {
                        mHandler.postDelayed(quotationRun, 0);
                    } else {
                        getivCodigoDescuento().setImageResource(R.drawable.ic_edit_gray);
                        ApplicationPreferences.getInstance().saveUserPromoCode("");
                    }
                    // Returning true consumes Enter, so the key does not reach the field as a new
                    // line.
                    return true; // indicamos que ya manejamos este evento
                }
            }
            // Si no es la tecla de Enter, devolvemos false para que continúe el flujo normal
            return false;
        });

        // Runs after the mode branch above, so the service's selector type has the last word on
        // which of the amount and hours rows is visible.
        showSelector();

        // The flag is set before registering, so a registration that throws still counts as
        // registered; onDestroy's catch handles the unregister that then fails.
        try {
            if(!isReceiverRegisteredListServicesFinalizado){
                IntentFilter filter = new IntentFilter();
                filter.addAction(BROADCAS_LISTSERVICESFINALIZADO);
                isReceiverRegisteredListServicesFinalizado = true;
                // From Android 13, registerReceiver for broadcasts that are not system broadcasts
                // needs an explicit export flag, hence the version split.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.registerReceiver(receiberListServicesFinalizado, filter, RECEIVER_EXPORTED);
                } else {
                    this.registerReceiver(receiberListServicesFinalizado, filter);
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e("PagoSare", "Receiver ya registrado: receiberListServicesFinalizado", e);
        } catch (Exception e) {
            Log.e("PagoSare", "Error al registrar el receiver: receiberListServicesFinalizado", e);
        }

        try {
            if (!isReceiverRegisteredF) {
                IntentFilter filter = new IntentFilter("close_pagosare_activity");
                isReceiverRegisteredF = true; // Marcar como registrado
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    this.registerReceiver(broadcastReceiverF, filter, RECEIVER_EXPORTED);
                } else {
                    this.registerReceiver(broadcastReceiverF, filter);
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e("PagoSare", "Receiver ya registrado: broadcastReceiverF", e);
        } catch (Exception e) {
            Log.e("PagoSare", "Error al registrar el receiver: broadcastReceiverF", e);
        }

        // Three cases: lists ready and nothing drawn yet, so refresh everything; a payment in
        // progress or no quotation, so reload the payment method once after addCard and re-quote;
        // otherwise, in on-street mode with a quotation, re-quote it at the current amount.
        if (RestClient.listservicesRealizado && RestClient.listRoutesRealizado && !isViewRefreshed()) {
            getScroll().setVisibility(View.VISIBLE);
            refreshView();
        } else if (mDoingPayment || getQuotation() == null) {
            if (!isMDPRefreshed()) {
                // Clearing the field makes getMdp query the database again, so a card added in the
                // profile screen becomes selectable.
                mdp = null;

                if (getMdp() != null) {
                    getMdpsp().setText(getMdp().getNombre());
                }

                setMdpRefreshed(true);
                mHandler.postDelayed(quotationRun, 0);
            }
        } else if (RestClient.onstreet_categories != null && getCategorias().equals(RestClient.onstreet_categories)) {
            // A local variable that shadows the field; MiTareaServiceRequotation clears the
            // current quotation in its onPreExecute and replaces it with the server's answer.
            MiTareaServiceRequotation tareaquotation = new MiTareaServiceRequotation(getQuotation().get_id(), getImporte(), null);
            tareaquotation.execute();
        }

        // Re-arms the pay button, and the zone-action choice starts over on every entry.
        aceptable = true;

        actionValueSelected = false;
        actionValue = "";
    }

    /**
     * Lazy and cached: the "categories" extra, or RestClient.onstreet_categories when it is
     * absent, so an intent without the extra ends up in on-street mode.
     */
    public String getCategorias() {
        if (categorias == null) {
            categorias = getIntent().getStringExtra("categories");
            if (categorias == null)
                categorias = RestClient.onstreet_categories;
        }
        return categorias;
    }

    /**
     * Selector type 0 hides both rows; types 1, 3 and 4 show the amount row; type 2 shows the
     * hours row. A missing service, a null type or any other value leaves the rows as they are.
     */
    private void showSelector() {
        if (getServicio() != null && getServicio().getSelectorType() != null && getServicio().getSelectorType().equals(0)) {
            findViewById(R.id.importesp_ly).setVisibility(View.GONE);
            findViewById(R.id.horas_ly).setVisibility(View.GONE);
        } else if (getServicio() != null && getServicio().getSelectorType() != null && (getServicio().getSelectorType().equals(1) || getServicio().getSelectorType().equals(3) || getServicio().getSelectorType().equals(4))) {
            findViewById(R.id.importesp_ly).setVisibility(View.VISIBLE);
            findViewById(R.id.horas_ly).setVisibility(View.GONE);

        } else if (getServicio() != null && getServicio().getSelectorType() != null && getServicio().getSelectorType().equals(2)) {
            findViewById(R.id.importesp_ly).setVisibility(View.GONE);
            findViewById(R.id.horas_ly).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("LOLIS", "onResume");
        // quotationRun checks this flag, so quotations only start while the screen is resumed.
        mActivityVisisble = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityVisisble = false;
    }

    /**
     * Restores RestClient.listPoisAuxCanRun and unregisters each receiver whose flag is set; an
     * IllegalArgumentException means the receiver was already gone, as happens after
     * broadcastReceiver unregisters itself.
     */
    @Override
    protected void onDestroy() {
        RestClient.listPoisAuxCanRun = true;
        if (!this.isFinishing())
            mLoadingDialog.dismiss();

        if (isReceiverRegistered) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("PagoSare", "Receiver no registrado: broadcastReceiver");
            }
            isReceiverRegistered = false;
        }
        if (isReceiverRegisteredF) {
            try {
                unregisterReceiver(broadcastReceiverF);
            } catch (IllegalArgumentException e) {
                Log.e("PagoSare", "Receiver no registrado: broadcastReceiverF");
            }
            isReceiverRegisteredF = false;
        }
        if (isReceiverRegisteredListServicesFinalizado) {
            try {
                unregisterReceiver(receiberListServicesFinalizado);
            } catch (IllegalArgumentException e) {
                Log.e("PagoSare", "Receiver no registrado: receiberListServicesFinalizado");
            }
            isReceiverRegisteredListServicesFinalizado = false;
        }

        super.onDestroy();
    }

    /**
     * Clears every cached selection so that the lazy getters recompute everything from the intent
     * and the database. Then it requires a service, a payment method and a vehicle, in that order,
     * sending the user elsewhere when one is missing, before filling every label and scheduling
     * the first quotation. getServicio itself calls getPoi, and getMdp calls getServicio, so each
     * check also resolves the selections before it.
     */
    private void refreshView() {
        poi = null;
        servicio = null;
        mdp = null;
        vehiculo = null;
        hInicio = null;
        hFin = null;
        this.quotation = null;

        // isActivityRunning comes from the base activity; leaving here keeps all selections null
        // until the next refresh.
        if (!isActivityRunning())
            return;

        if (getServicio() == null) {

            // The reservation URL setting holds the text "null" when none is configured. With one
            // configured, booking mode opens the place's own URL when it has one, otherwise the
            // configured URL, in a browser, and closes this screen.
            if (RestClient.booking_categories != null && getCategorias().equals(RestClient.booking_categories) && !ApplicationPreferences.getInstance().getConfigReservUrl().equalsIgnoreCase("null")) {

                if (getPoi() != null && getPoi().getUrl() != null && !getPoi().getUrl().equalsIgnoreCase("")) {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(getPoi().getUrl()));
                    startActivity(i);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(ApplicationPreferences.getInstance().getConfigReservUrl()));
                    startActivity(i);

                }
                finish();
            } else if (RestClient.onstreet_categories != null && getCategorias().equals(RestClient.onstreet_categories) && !ApplicationPreferences.getInstance().getConfigOnstreetUrl().equalsIgnoreCase("null")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(ApplicationPreferences.getInstance().getConfigOnstreetUrl()));
                startActivity(i);
                finish();
            } else {
                // With no service and no URL to open, the only way out is closing: both the accept
                // button and cancelling the dialog finish the activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Notificación");
                builder.setMessage("No hay servicios activos");
                builder.setPositiveButton(getString(R.string.aceptar), (dialog1, which) -> finish());
                builder.setOnCancelListener(dialog13 -> finish());
                builder.show();
            }
            return;
        } else if (getMdp() == null) {
            try {
                isReceiverRegisteredListServicesFinalizado = false;
                unregisterReceiver(receiberListServicesFinalizado);
                isReceiverRegistered = true;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    this.registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_pago_sare"), RECEIVER_EXPORTED);
                } else {
                    this.registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_pago_sare"));
                }
            } catch (Exception ex) {

            }

            startActivity(new Intent(this, RegisterEmailActivity.class));
            return;
        } else if (getVehiculo() == null) {
            try {
                isReceiverRegistered = true;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    this.registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_pago_sare"), RECEIVER_EXPORTED);
                } else {
                    // Passing null for the permission and the scheduler is the same as the
                    // two-argument form: no permission is required and onReceive runs on the main
                    // thread.
                    this.registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_pago_sare"), null, null);
                }
            } catch (Exception ex) {

            }
            startActivity(new Intent(this, NewVehicleActivity.class));
            return;
        }

        // With a ticket passed in, the vehicle becomes a placeholder with id -1 and a white colour
        // carrying the ticket's plate; setVehiculo also resets the amount and posts a quotation.
        if (getTiquet() != null) {
            setVehiculo(new Vehicle(-1, "Mi Vehiculo", "#FFFFFF", getTiquet().getVehiculoString(), false, 0));
        }

        // Pre-fills the external ticket field shown by refreshUserFields.
        if (getIntent().hasExtra("IDExtern")) {

            String ticketz = getIntent().getStringExtra("IDExtern");
            if (ticketz != null) {
                TextView ticket = findViewById(R.id.ticketet);
                ticket.setText(ticketz);
            }
        }

        if (getRoute() != null) {
            getRoutesp().setText(Html.fromHtml("<b>" + getRoute().getName() + "</b>"));
            findViewById(R.id.route_ly).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.route_ly).setVisibility(View.GONE);
        }

        if (getPoi() != null) {
            getLugarsp().setText(getPoi().getNombre());
        }

        if (getServicio() != null)
            getServiciosp().setText(getServicio().getNombre());

        if (getVehiculo() != null) {
            getVehiculosp().setText(String.format("%s %s", getVehiculo().getName(), getVehiculo().getNumber()));
            getIvVehiculo().setImageResource(Utils.getVehicleResource(getVehiculo().getColor()));
        }

        if (getEquipo() != null)
            getEquiposp().setText(getEquipo().getNombre());

        if (getMdp() != null) {
            getMdpsp().setText(getMdp().getNombre());
        }

        // A sub-place extends the label as "place - sub-place", overwriting the plain name set
        // above.
        if (getPoisec() != null)
            getLugarsp().setText(getPoi().getNombre() + " - " + getPoisec().getNombre());

        // Booking mode, or a time-based service (selector type 2), with no start yet gets a
        // default window: start one hour and five minutes from now (adding 0 seconds changes
        // nothing), end one day after that start. For example, at 10:00 the start is 11:05 today
        // and the end 11:05 tomorrow.
        if (getHInicio() == null && (getCategorias().equals(RestClient.booking_categories) || (getServicio() != null && getServicio().getSelectorType() != null && getServicio().getSelectorType().equals(2)))) {
            final Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR_OF_DAY, 1);
            cal.add(Calendar.MINUTE, 5);
            cal.add(Calendar.SECOND, 0);
            Date date = cal.getTime();

            cal.add(Calendar.DAY_OF_YEAR, 1);
            Date date2 = cal.getTime();
            // At this point hInicio is still null, so setHInicio's getHFin call derives no end and
            // posts nothing; the single quotation comes from the explicit post below, after both
            // dates are set.
            setHInicio(date);
            setHFin(date2);

            mHandler.postDelayed(quotationRun, 0);
        }

        // checkLogin answers asynchronously and only updates mUserAcceptDep, which the next
        // refreshDependences reads.
        checkLogin();
        checkPermissionss();

        setValoresImporte();

        // Posted so the scroll runs after the layout pass that the label changes above trigger.
        getScroll().post(() -> getScroll().fullScroll(ScrollView.FOCUS_DOWN));

        refreshUserFields();

        // Marks the refresh done so neither the list receiver nor onEnterAnimationComplete repeats
        // it.
        setViewRefreshed(true);

        setMdpRefreshed(true);

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }

    }

    /**
     * Logs the account in to learn whether it accepts dependencies: by stored session when there
     * is one, otherwise with the key and token of the first internal payment method, otherwise not
     * at all. Either login only sets mUserAcceptDep.
     */
    private void checkLogin() {
        String user = ApplicationPreferences.getInstance().getUserAccountSession();

        // miramos si existe el MDP interno
        MDPUsuario intern_mdp = null;
        try {
            // An SQLException leaves intern_mdp null, so without a session no login runs.
            List<MDPUsuario> mdps_intern = getHelper().getMDPUsuarioDao().queryForEq("interno", true);
            if (!mdps_intern.isEmpty())
                intern_mdp = mdps_intern.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (!user.isEmpty()) {
            Log.e("LorsalixD", "MiTareaAccountLoginBySession");
            new MiTareaAccountLoginBySession().execute();
        } else if (intern_mdp != null) {
            Log.e("LorsalixD", "MiTareaAccountLoginByMdp");
            new MiTareaAccountLoginByMdp(intern_mdp.getKeyEncripted(), intern_mdp.getToken()).execute();
        } else {
            Log.e("LorsalixD", "OnResume WTF");
        }
    }

    /**
     * From Android 12, exact alarms need a permission the user can revoke; the dialog is offered
     * only when that permission is missing and the stored preference still allows the alert.
     * crearTiquet sets its reminders through AlarmReciverZA.
     */
    private void checkPermissionss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) BaseActivity.getAppContext().getSystemService(Context.ALARM_SERVICE);
            if (!alarmManager.canScheduleExactAlarms() && ApplicationPreferences.getInstance().getShowAlarmPermissionAlert())
                new AlarmPermissionDialog(this, this).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Any successful pick re-enables the pay button, which the quotation error dialogs
            // disable.
            findViewById(R.id.pagar_bt).setEnabled(true);

            if (data != null) {

                // Each picker returns the chosen id as an extra; a failed lookup is only printed
                // and keeps the previous selection.
                if (requestCode == POI_REQUEST) {
                    String id = data.getStringExtra("id");
                    try {
                        Poi poiz = getHelper().getPoiDao().queryForId(id);
                        // setPoi cascades: it picks a service, which picks the payment method and
                        // amount, and it posts a new quotation.
                        setPoi(poiz);
                    } catch (SQLException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == SERVICIO_REQUEST) {
                    String id = data.getStringExtra("id");
                    try {
                        setServicio(getHelper().getServicioDao().queryForId(id));
                    } catch (SQLException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == ROUTE_REQUEST) {
                    String id = data.getStringExtra("id");
                    try {
                        setRoute(getHelper().getRouteDao().queryForId(id));
                    } catch (SQLException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == HINICIO_REQUEST) {

                    // The format must match what CalendarSpinner returns and what
                    // hInicioSpinnerOnClick sends it, in RestClient.TIME_ZONE, for example
                    // "dd/MM/yyyy - 14:30" for half past two.
                    String stringdate = data.getStringExtra("date");
                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
                    df.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                    Date finicio = null;

                    try {
                        // A ParseException leaves the start unchanged and requests no quotation.
                        finicio = df.parse(stringdate);
                        setHInicio(finicio);

                        // setHInicio has already posted a quotation when an end exists; the
                        // duplicate post collapses, because quotationRun removes its own pending
                        // copies.
                        mHandler.postDelayed(quotationRun, 0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == HFIN_REQUEST) {
                    String stringdate = data.getStringExtra("date");

                    DateFormat df = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
                    df.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                    Date finicio = null;
                    try {
                        finicio = df.parse(stringdate);
                        setHFin(finicio);
                        mHandler.postDelayed(quotationRun, 0);
                        Funciones.log("Quotation", "2null");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == EQUIPO_REQUEST) {
                    // The equipment id comes as a long, defaulting to 0 when absent, and the DAO
                    // is keyed by int.
                    long id = data.getLongExtra("id", 0);
                    try {
                        setEquipo(getHelper().getEquipoDao().queryForId((int) id));
                    } catch (SQLException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == POISEC_REQUEST) {
                    String id = data.getStringExtra("id");
                    try {
                        setPoisec(getHelper().getPoiDao().queryForId(id));
                    } catch (SQLException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == IMPORTE_REQUEST) {

                    // Reacts only when the wheel returned an amount different from the current
                    // one. The wheel may return a quotation of its own, which is adopted as is;
                    // without one, and for a prepaid service with a vehicle and payment method,
                    // the new amount is stored and a fresh quotation requested.
                    if (getImporte() != null && !getImporte().equals(data.getDoubleExtra("importe", 0))) {
                        this.setQuotation((Quotation) data.getSerializableExtra("quotation"));

                        if (getQuotation() == null) {
                            if (getVehiculo() != null && getMdp() != null && getServicio().getPrepaid().equals(1)) {
                                setImporte(data.getDoubleExtra("importe", 0));
                                mHandler.postDelayed(quotationRun, 0);
                            }
                        }
                    }
                } else if (requestCode == CONFIRMAR_REQUEST) {

                    // The signature comes from, in order: RestClient.SEED for an internal payment
                    // method, the PIN stored for this method, or the value typed on the
                    // confirmation screen. requireNonNull throws when none of these yields a
                    // value, and an empty one shows the wrong-code message instead of paying.
                    String firma = ApplicationPreferences.getInstance().getUserMdpPin(getMdp().get_id());


                    if (getMdp().getInterno()) {
                        firma = RestClient.SEED;
                    } else if (firma.isEmpty())
                        firma = data.getStringExtra("firma");

                    setAvisos(data.getBooleanExtra("avisos", true));
                    if (!Objects.requireNonNull(firma).isEmpty()) {

                        // The quotation can be cleared while the confirmation screen is open;
                        // nothing is paid then, and mDoingPayment stays false.
                        if (getQuotation() == null)
                            return;

                        boolean savefirma = data.getBooleanExtra("savefirma", false);
                        // From here until PaymentOK or PaymentKO, quotation tasks skip their
                        // server calls so the price being paid is not replaced.
                        mDoingPayment = true;
                        if (!this.isFinishing()) {
                            mLoadingDialog = new LoadingDialog(this, "Validando pago", "");
                            mLoadingDialog.show();
                        }

                        // Copies every dependency of the ServicioPoi unfiltered, unlike the
                        // confirmation and ticket lists, which keep only those of this service.
                        ArrayList<Dependencie> dependencieList = new ArrayList<>();

                        if (getServiciopoi() != null && getServiciopoi().getDependencies() != null) {
                            for (Dependencie dependencie : getServiciopoi().getDependencies()) {
                                dependencieList.add(dependencie);
                            }
                        }


                        // The answer arrives asynchronously in PaymentOK or PaymentKO, which
                        // dismiss the "Validando pago" dialog.
                        MainController.getInstance(this, this).doPayment(savefirma, firma, getPoi(), getServicio().get_id(), getVehiculo().getNumber(), getQuotation(),
                                getTicket(), this.getMdp(), this.getQuotationAditionalListChecked(), this.getQuotationAditionalList(), dependencieList);
                        ApplicationPreferences.getInstance().savePaymentFinished(false);
                    } else {
                        showMensaje(getApplicationContext(), "El código personal del medio de pago elegido no es correcto", 1);
                    }

                } else if (requestCode == ACTION_REQUEST) {

                    ActionController.getInstance(this, this).onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == ACTION_REQUEST) {

                ActionController.getInstance(this, this).onActivityResult(requestCode, resultCode, data);
            }
        }

        // Checked for any result code. A non-negative integer "resultado" sends BROADCAS_IRMain,
        // opens the ticket list and closes this screen; the text "null" or a negative number
        // leaves the screen open.
        if (requestCode == RECIBO_REQUEST && data != null) {
            String resultado = data.getStringExtra("resultado");

            if (resultado != null && !resultado.equals("null")) {

                if (Integer.parseInt(resultado) >= 0) {
                    Intent intent = new Intent();
                    intent.setAction("BROADCAS_IRMain");
                    sendBroadcast(intent);

                    Intent intent1 = new Intent(PagoSare.this, VistaTickets.class);
                    startActivity(intent1);
                    finish();
                }
            }
        }
    }

    /**
     * Lazy default once a service exists. On-street mode picks by selector type: 0, 1 and 4 take
     * the service's max, and 2, 3 and any other value take its min; every other mode takes the
     * max. For example, an on-street type 2 service with min 0.50 and max 3.00 starts at 0.50.
     * setServicio repeats the same mapping, so a change here belongs there too.
     */
    public Double getImporte() {
        if (importe == null && getServicio() != null) {
            if (getCategorias().equals(RestClient.onstreet_categories)) {
                switch (getServicio().getSelectorType()) {
                    case 0:
                        importe = getServicio().getMax();
                        break;
                    case 1:
                        importe = getServicio().getMax();
                        break;
                    case 2:
                        importe = getServicio().getMin();
                        break;
                    case 3:
                        importe = getServicio().getMin();
                        break;
                    case 4:
                        importe = getServicio().getMax();
                        break;
                    default:
                        importe = getServicio().getMin();
                        break;
                }
            } else
                importe = getServicio().getMax();
        }

        return importe;
    }

    /**
     * Redraws the amount text only when the value actually changes; a null value always goes
     * through while the current one is null, and getImporte derives a fresh default afterwards.
     */
    public void setImporte(Double importez) {
        if (importe == null || !importe.equals(importez)) {
            this.importe = importez;
            if (getImportesp() != null)
                setValoresImporte();
        }
    }

    /**
     * Booking mode shows only the amount plus the quotation's commission, in a second row, when
     * both exist. Other modes show one of these texts: "Importe fijo X€" for a fixed ServicioPoi,
     * "amount€ - expiry" when both exist, the expiry alone, or "-- € - --". Amounts use "0.00"
     * with the default locale's decimal separator, for example 1.5 becomes "1.50€ - " followed by
     * the expiry in "dd MMM yyyy HH:mm:ss".
     */
    public void setValoresImporte() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        showSelector();
        if ((getCategorias().equals(RestClient.booking_categories))) {
            findViewById(R.id.importesp_ly).setVisibility(View.GONE);
            if (importe != null && getQuotation() != null) {
                // For example, amount 2.00 with a 0.15 commission shows 2.15.
                Double dotacion2 = importe + getQuotation().getComAmount();
                TextView importewp2sp = findViewById(R.id.importe2sp);
                importewp2sp.setText(decimalFormat.format(dotacion2));
                findViewById(R.id.importesp2_ly).setVisibility(View.VISIBLE);
            }
        } else {
            DateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));

            if (getImporte() != null && getServiciopoi().getFixed() == 1) {
                getImportesp().setText("Importe fijo " + decimalFormat.format(getImporte()) + "€");
            } else if (getImporte() != null && getLimitePago() != null) {
                getImportesp().setText(decimalFormat.format(getImporte()) + "€ - " + df.format(getLimitePago()));
            } else if (getImporte() != null && getLimitePago() == null) {
                getImportesp().setText("-- € - --");
            } else if (getImporte() == null && getLimitePago() != null) {
                getImportesp().setText("-- € - " + df.format(getLimitePago()));
            } else
                getImportesp().setText("-- € - --");
        }
    }

    /**
     * Lazy. It tries the "routeid" extra, then the routes in the screen's categories ordered by
     * "strict" ascending, matching the one that contains the current place. With no matching route
     * the field stays null, so the lookup runs again on the next call.
     */
    public Route getRoute() {
        if (this.route == null) {
            String routeid = getIntent().getStringExtra("routeid");

            // Primer intento: buscar la ruta por ID
            if (routeid != null) {
                try {
                    this.route = getHelper().getRouteDao().queryForId(routeid);
                } catch (SQLException | IllegalStateException e) {
                    Log.e("getRoute", "Error al obtener la ruta por ID", e);
                }
            }

            // Si no se encontró la ruta, proceder con la consulta de rutas por categorías
            if (this.route == null) {
                try {
                    QueryBuilder<Route, String> queryBuilder = getHelper().getRouteDao().queryBuilder();
                    queryBuilder.distinct();
                    Where<Route, String> where = queryBuilder.where();
                    boolean first = true;
                    // Builds one equality per category joined by OR; categories 3 and 7 give catID
                    // = 3 OR catID = 7.
                    for (Integer catId : getListacat()) {
                        if (!first) where.or();
                        where.eq("catID", catId);
                        first = false;
                    }

                    queryBuilder.orderBy("strict", true);
                    List<Route> routes = queryBuilder.query();
                    // No route in these categories: null is returned without caching anything.
                    if (routes.isEmpty()) {
                        return null;
                    }

                    // Si la ubicación está disponible, buscar la ruta adecuada según el POI
                    if (getLocation() != null) {
                        for (Route routex : routes) {
                            for (PoiRoute poiRoute : routex.getPois()) {
                                if (getPoi().equals(poiRoute.getPoi())) {
                                    this.route = routex;
                                    return routex;
                                }
                            }
                        }
                    } else {
                        // Relación con POI si la ubicación no está disponible
                        getLocation();
                        int poi = getIntent().getIntExtra("poi", 0);
                        Long tiquetId = getIntent().getLongExtra("tiquet", 0);

                        // With a place or ticket id in the intent, the place is loaded from the
                        // extra (when given) and the first route containing it is chosen.
                        if (poi != 0 || tiquetId != 0) {
                            try {
                                if (poi != 0) {
                                    this.poi = getHelper().getPoiDao().queryForId(String.valueOf(poi));
                                    setPoi(this.poi);
                                }

                                for (Route routex : routes) {
                                    for (PoiRoute poiRoute : routex.getPois()) {
                                        if (getPoi().equals(poiRoute.getPoi())) {
                                            this.route = routex;
                                            return routex;
                                        }
                                    }
                                }
                            } catch (SQLException | IllegalStateException e) {
                                Log.e("getRoute", "Error al procesar Poi o Ticket", e);
                            }
                        } else {
                            // Si no hay POI ni Ticket, asignar la primera ruta disponible y buscar su POI correspondiente
                            this.route = routes.get(0);
                            setRoute(this.route);

                            try {
                                if (this.route != null && getTiquet() == null) {
                                    QueryBuilder<PoiRoute, String> poiRouteQueryBuilder = getHelper().getPoiRouteDao().queryBuilder();
                                    poiRouteQueryBuilder.where().eq("route__id", this.route.getId());
                                    List<PoiRoute> poiRoutes = poiRouteQueryBuilder.query();

                                    if (!poiRoutes.isEmpty()) {
                                        setPoi(poiRoutes.get(0).getPoi());
                                    }
                                }
                            } catch (SQLException | IllegalStateException e) {
                                Log.e("getRoute", "Error al configurar el primer Poi", e);
                            }
                        }
                    }
                } catch (SQLException | IllegalStateException e) {
                    Log.e("getRoute", "Error al construir la consulta de rutas", e);
                }
            }
        }
        return this.route;
    }

    /**
     * Lazy. Takes the "poi" extra when non-zero, otherwise queries the places that are in the
     * screen's categories and have a service (booking: only prepaid services; on-street: also
     * belonging to a route). It assigns the field directly, so unlike setPoi no service is picked
     * here.
     */
    public Poi getPoi() {
        if (poi == null) {
            int poiz = getIntent().getIntExtra("poi", 0);
            if (poiz != 0) {
                try {
                    poi = getHelper().getPoiDao().queryForId(poiz + "");
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            if (poi == null) {
                try {
                    QueryBuilder<PoiCategory, Integer> poicat_qb = getHelper().getPoiCategoryDao().queryBuilder();
                    poicat_qb.where().in("catId", getListacat());

                    QueryBuilder<Poi, String> poiQb = getHelper().getPoiDao().queryBuilder();
                    poiQb.distinct();
                    poiQb.join(poicat_qb);

                    QueryBuilder<ServicioPoi, Integer> servicioQb = getHelper().getServicioPoiDao().queryBuilder();
                    QueryBuilder<Servicio, String> zonasQb = getHelper().getServicioDao().queryBuilder();
                    QueryBuilder<PoiRoute, String> poiRouteQueryBuilder = getHelper().getPoiRouteDao().queryBuilder();
                    if (getCategorias().equals(RestClient.booking_categories))
                        zonasQb.where().eq("prepaid", 1);

                    servicioQb.join(zonasQb);
                    poiQb.join(servicioQb);
                    if (getCategorias().equals(RestClient.onstreet_categories))
                        poiQb.join(poiRouteQueryBuilder);

                    // Copied into a new list so the sort below can reorder it.
                    List<Poi> results = new ArrayList<>(poiQb.query());

                    // With a location, the place whose polygon contains it wins. The optional sort
                    // by the places' natural order, used when the setting is "1", only decides
                    // which one becomes the fallback below.
                    if (getLocation() != null) {
                        if (ApplicationPreferences.getInstance().getConfigPaySelSortPlacesByDistance().equalsIgnoreCase("1")) {
                            Collections.sort(results);
                        }

                        poi = Utils.getContentPoiInPolygon(new Point(getLocation().getLatitude(), getLocation().getLongitude()), getCategorias());
                    }

                    // Without a location or a containing polygon, the first row of the query
                    // becomes the place.
                    if (poi == null && !results.isEmpty()) {
                        poi = results.get(0);
                    }
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        return poi;
    }

    /**
     * On a real change: stores the route, selects its first place (cascading through setPoi),
     * updates the route row and redraws the dependencies. Setting the same route again does
     * nothing.
     */
    public void setRoute(Route route) {
        if (this.route == null || !this.route.equals(route)) {
            this.route = route;

            if (route != null) {
                try {
                    // Consultar los POIs asociados a la ruta
                    QueryBuilder<PoiRoute, String> routeQueryBuilder = getHelper().getPoiRouteDao().queryBuilder();
                    routeQueryBuilder.where().eq("route__id", route.getId());
                    List<PoiRoute> routePois = routeQueryBuilder.query();

                    // Establecer el primer POI encontrado en la ruta
                    setPoi(routePois.get(0).getPoi());
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // Actualizar la vista según la disponibilidad de la ruta y el POI
            if (route == null) {
                findViewById(R.id.route_ly).setVisibility(View.GONE);
            } else if (getRoutesp() != null) {
                getRoutesp().setText(Html.fromHtml("<b>" + getRoute().getName() + "</b>"));
                findViewById(R.id.route_ly).setVisibility(View.VISIBLE);
            }

            refreshDependences();
        }
    }

    /**
     * On a real change: stores the place, picks its service (in booking mode the first prepaid
     * one, otherwise the first), updates the label, drops the sub-place and requests a quotation.
     * Passing the same place does nothing.
     */
    public void setPoi(Poi poi) {
        if (this.poi == null || !this.poi.equals(poi)) {
            this.poi = poi;

            try {
                if (poi != null) {
                    QueryBuilder<ServicioPoi, Integer> servicioQueryBuilder = getHelper().getServicioPoiDao().queryBuilder();
                    servicioQueryBuilder.where().eq("poi__id", poi.getId());
                    List<ServicioPoi> servicios = servicioQueryBuilder.query();

                    if (getCategorias().equals(RestClient.booking_categories)) {
                        if (!servicios.isEmpty()) {
                            for (ServicioPoi servicio : servicios) {
                                if (servicio.getServicio().getPrepaid().equals(1)) {
                                    // setServicio cascades to the payment method, the amount and
                                    // the ServicioPoi, and may post a quotation of its own; the
                                    // post at the end of this method collapses with it.
                                    setServicio(servicio.getServicio());
                                    break;
                                }
                            }
                        }
                    } else {
                        if (!servicios.isEmpty()) {
                            setServicio(servicios.get(0).getServicio());
                        }
                    }
                }
            } catch (SQLException | IllegalStateException e) {
                e.printStackTrace();
                Toast.makeText(this.getApplicationContext(), "SQLException", Toast.LENGTH_LONG)
                        .show();
            }

            // Actualizar la vista con el nombre del POI
            if (getLugarsp() != null) {
                getLugarsp().setText(getPoi().getNombre());
            }

            // Restablecer el POI secundario
            setPoisec(null);


            mHandler.postDelayed(quotationRun, 0);
        }
    }

    public Poi getPoisec() {
        if (poiSec == null) {
            // Callers put the sub-place as its id or as its key text ("id:parent").
            Object extra = getIntent().getExtras() != null ? getIntent().getExtras().get("poisec") : null;
            // For example, an extra of 12 or "12:5" both give 12, and no extra gives 0. A
            // non-numeric first part would throw NumberFormatException.
            int poisez = extra != null ? Integer.parseInt(extra.toString().split(":")[0]) : 0;

            if (poisez != 0) {
                // With no matching sub-place the field stays null and the lookup repeats on the
                // next call.
                for (Poi poi : getPoi().getSubpois()) {
                    if (poi.getId() == poisez) {
                        poiSec = poi;
                        break;
                    }
                }
            }
        }
        return poiSec;
    }

    /**
     * Stores only; callers update the place label themselves.
     */
    public void setPoisec(Poi poisec) {
        poiSec = poisec;
    }

    /**
     * Lazy: a "registration_number" extra is matched case-insensitively against the stored
     * vehicles, and an unknown plate becomes a placeholder vehicle with id -1; without the extra
     * the favourite stored vehicle is used. The match and the placeholder go through setVehiculo,
     * which resets the amount and requests a quotation, while the favourite is assigned directly.
     */
    public Vehicle getVehiculo() {
        if (vehiculo == null) {
            try {
                List<Vehicle> vehicles = ApplicationPreferences.getInstance().getVehicles();

                if (getIntent().hasExtra("registration_number")) {
                    String plate = getIntent().getStringExtra("registration_number");

                    for (Vehicle vehicle : vehicles) {
                        if (vehicle.getNumber().equalsIgnoreCase(plate)) {
                            setVehiculo(vehicle);
                            break;
                        }
                    }

                    if (plate != null && vehiculo == null) {
                        setVehiculo(new Vehicle(-1, "Mi Vehiculo", "#FFFFFF", plate, false, 0));
                    }
                } else if (vehicles != null && !vehicles.isEmpty()) {
                    vehiculo = Vehicle.getFavoriteVehicle(vehicles);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return vehiculo;
    }

    /**
     * On a real change: updates the label and icon and resets the amount, to the service's min in
     * on-street mode and otherwise to null, so getImporte derives a new default, then asks for a
     * quotation.
     */
    public void setVehiculo(Vehicle vehiculo) {
        if (this.vehiculo == null || !this.vehiculo.equals(vehiculo)) {
            this.vehiculo = vehiculo;
            try {

                if (this.getVehiculosp() != null)
                    getVehiculosp().setText(this.getVehiculo().getName() + " " + vehiculo.getNumber());
                if (this.getIvVehiculo() != null)
                    getIvVehiculo().setImageResource(Utils.getVehicleResource(vehiculo.getColor()));
                if (getCategorias().equals(RestClient.onstreet_categories))
                    setImporte(getServicio().getMin());
                else
                    setImporte(null);


                mHandler.postDelayed(quotationRun, 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lazy: the first stored equipment, or null when the table is empty or the query fails.
     */
    public Equipo getEquipo() {
        if (equipo == null) {
            try {
                List<Equipo> equipos = getHelper().getEquipoDao().queryForAll();
                if (!equipos.isEmpty())
                    equipo = equipos.get(0);
            } catch (SQLException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return equipo;
    }

    public void setEquipo(Equipo equipo) {
        if (this.equipo == null || !this.equipo.equals(equipo)) {
            this.equipo = equipo;
            try {

                if (getEquiposp() != null)
                    getEquiposp().setText(getEquipo().getNombre());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each picker below gets a "tipo" and the current id, and answers through onActivityResult
     * with the request code it was started with.
     */
    public void lugarSpinnerOnClick(View view) {

        Intent intent = new Intent(this, SearchSpinner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("tipo", "poi");
        if (getPoi() != null)
            intent.putExtra("id", getPoi().getAutoId());
        // The picker receives the raw category string and the current route id, so it can offer
        // the same set of places that getPoi searches.
        intent.putExtra("listacat", getCategorias());
        if (getRoute() != null)
            intent.putExtra("ruta", getRoute().getId());
        intent.putExtra("titulo", "Seleccione Zona");
        intent.putExtra("viewId", view.getId());
        startActivityForResult(intent, POI_REQUEST);
    }

    public void routeSpinnerOnClick(View view) {
        Intent intent = new Intent(this, SearchSpinner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Uses ROUTE_REQUEST, whose result goes through setRoute and so also changes the place.
        intent.putExtra("tipo", "route");
        if (getPoi() != null)
            intent.putExtra("id", getRoute().getId());
        intent.putExtra("listacat", getCategorias());

        intent.putExtra("titulo", "Seleccione Zona");
        intent.putExtra("viewId", view.getId());
        Log.e("Ruta Id", "** " + getRoute().getId());
        Log.e("Categorías", "** " + getCategorias());

        startActivityForResult(intent, ROUTE_REQUEST);
    }

    public void servicioSpinnerOnClick(View view) {
        Intent intent = new Intent(this, SearchSpinner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("tipo", "servicio");
        if (getPoi() != null)
            intent.putExtra("poi", getPoi().getAutoId());
        if (getServicio() != null)
            intent.putExtra("id", getServicio().get_id());
        intent.putExtra("titulo", "Seleccione Servicio");
        intent.putExtra("viewId", view.getId());
        // In booking mode the picker is limited to prepaid services, matching what setPoi and
        // getServicio select automatically.
        if (getCategorias().equals(RestClient.booking_categories))
            intent.putExtra("prepaid", 1);
        startActivityForResult(intent, SERVICIO_REQUEST);
    }

    /**
     * Sends the current start label and the present time, both in the "dd/MM/yyyy - HH:mm" format
     * that onActivityResult parses back.
     */
    public void hInicioSpinnerOnClick(View view) {
        Intent intent = new Intent(this, CalendarSpinner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        df.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
        intent.putExtra("date", getHInicioSp().getText().toString());
        intent.putExtra("fechaSombreo", df.format(Calendar.getInstance().getTime()));
        intent.putExtra("fechaSeleccionada", getHInicioSp().getText().toString());
        startActivityForResult(intent, HINICIO_REQUEST);
    }

    public void hFinSpinnerOnClick(View view) {
        Intent intent = new Intent(this, CalendarSpinner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("date", getHfinSp().getText().toString());
        // With a start set, the marked date is that start minus one day; without one it is the
        // present time.
        Calendar hoy = Calendar.getInstance();
        if (getHInicio() != null) {
            hoy.setTime(getHInicio());
            hoy.add(Calendar.DATE, -1);
        }

        DateFormat df = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        df.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
        intent.putExtra("fechaSombreo", df.format((getHInicio() == null) ? Calendar.getInstance().getTime() : hoy.getTime()));
        intent.putExtra("fechaSeleccionada", getHfinSp().getText().toString());

        startActivityForResult(intent, HFIN_REQUEST);
    }

    /**
     * Works only for services with a visible amount (selector type not 0) and an existing
     * quotation. The previous amount sent is amount plus discount, the same pre-discount value
     * setQuotation stores: a quotation of 1.80 with a 0.20 discount sends 2.00.
     */
    public void importeSpinnerOnClick(View v) {
        if (!getServicio().getSelectorType().equals(0) && getQuotation() != null) {
            Intent intent = new Intent(this, WheelSpinner.class);
            intent.putExtra("tipo", "importe");
            intent.putExtra("quotation", getQuotation());
            intent.putExtra("selectorType", getServicio().getSelectorType());
            intent.putExtra("importeAnterior", getQuotation().getAmount() + getQuotation().getDiscount());
            if (getServicio() != null) {
                // The quotation's bounds are preferred; a null or zero bound falls back to the
                // service's own limit.
                if (importeMax != null && !importeMax.equals(0d))
                    intent.putExtra("maxValue", importeMax);
                else
                    intent.putExtra("maxValue", getServicio().getMax());

                if (importeMin != null && !importeMin.equals(0d))
                    intent.putExtra("minValue", importeMin);
                else
                    intent.putExtra("minValue", getServicio().getMin());
            }
            startActivityForResult(intent, IMPORTE_REQUEST);
        }
    }

    public void cancelarOnClick(View v) {
        this.finish();
    }

    /**
     * Requires a vehicle and a real payment method. Selector type 0 has no visible price, so the
     * tap itself requests a quotation with pagar set, and the confirmation opens when it succeeds.
     * Other types need the current quotation and open the confirmation at once.
     */
    public void aceptarOnClick(View v) {
        if (aceptable) {
            if (getVehiculo() != null) {
                if (getMdp() != null && !getMdp().getNombre().contains("Seleccione")) {
                    if (getServicio().getSelectorType().equals(0)) {
                        // Replaces any running quotation, whose late answer would otherwise
                        // compete with this one.
                        if (tareaquotation != null)
                            tareaquotation.cancel(true);

                        tareaquotation = new MiTareaServiceQuotation(true);
                        tareaquotation.execute();
                    } else {
                        if (this.getQuotation() == null) {
                            showMensaje(this, getString(R.string.calculandoimporte), 0);
                        } else {
                            showVistaConfirmarPago();
                        }
                    }
                } else
                    showMensaje(this, "Introduzca un Medio de Pago", 0);
            } else
                showMensaje(this, "Introduzca un Vehículo", 0);
        }
    }

    /**
     * Offers every stored payment method, not only those linked to the service as getMdp does; a
     * failed query shows an empty list.
     */
    public void mdpSpinnerOnClick(View view) {
        List<MDPUsuario> mdps = new ArrayList<>();

        try {
            mdps = getHelper().getMDPUsuarioDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        ArrayList<MDPUsuario> mdps_list = new ArrayList<>(mdps);

        SelectPaymentDialog selectPaymentDialog = new SelectPaymentDialog(this, mdps_list, this);
        selectPaymentDialog.show();
    }

    @Override
    public void onPaymentSelected(MDPUsuario mdpUsuario) {
        // setMdp clears the quotation and requests a new one when the choice changes.
        setMdp(mdpUsuario);
    }

    public void OnClickSelectVehicle(View view) {
        SelectVehicleDialog selectVehicleDialog = new SelectVehicleDialog(this, this);
        selectVehicleDialog.show();
    }

    public void equipoSpinnerOnClick(View view) {
        Intent intent = new Intent(this, SearchSpinner.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("tipo", "equipo");
        if (getVehiculo() != null)
            intent.putExtra("id", getEquipo().get_id());
        intent.putExtra("titulo", "Seleccione Equipo");
        intent.putExtra("viewId", view.getId());
        startActivityForResult(intent, EQUIPO_REQUEST);
    }

    @Override
    public void onVehicleSelected(Vehicle vehicle) {
        setVehiculo(vehicle);
    }

    /**
     * Like every view getter here, it caches findViewById, which returns null before the layout is
     * set or when the layout has no such id; the setters test for null before writing.
     */
    public TextView getLugarsp() {
        if (lugarsp == null)
            lugarsp = findViewById(R.id.lugarsp);
        return lugarsp;
    }

    public TextView getRoutesp() {
        if (routesp == null)
            routesp = findViewById(R.id.routesp);
        return routesp;
    }

    public TextView getVehiculosp() {
        if (vehiculosp == null)
            vehiculosp = findViewById(R.id.vehiculosp);
        return vehiculosp;
    }

    public TextView getEquiposp() {
        if (equiposp == null)
            equiposp = findViewById(R.id.equiposp);
        return equiposp;
    }

    public ImageView getIvVehiculo() {
        if (ivVehicle == null)
            ivVehicle = findViewById(R.id.ivVehicle);

        return ivVehicle;
    }

    public TextView getServiciosp() {
        if (serviciosp == null)
            serviciosp = findViewById(R.id.serviciosp);
        return serviciosp;
    }

    public ScrollView getScroll() {
        if (scroll == null)
            scroll = findViewById(R.id.pago_sare_scroll);
        return scroll;
    }

    /**
     * Lazy. Needs a place, and reads the services linked to it. In booking mode with a "serviceID"
     * extra only the matching prepaid service is accepted, with no fallback; without the extra the
     * first prepaid one is taken. In other modes an id picks the matching service, with no
     * fallback, and no id takes the first through setServicio.
     */
    public Servicio getServicio() {
        if (servicio == null) {
            try {
                Poi poiz = getPoi();
                if (poiz != null) {
                    // Callers put the service id as a number or as its text (Servicio ids are text).
                    Object extra = getIntent().getExtras() != null ? getIntent().getExtras().get("serviceID") : null;
                    // For example, an extra of 15 or "15" gives 15; no extra gives 0, which means
                    // take the first suitable service. A non-numeric text would throw
                    // NumberFormatException.
                    int servicioz = extra != null ? Integer.parseInt(extra.toString()) : 0;

                    QueryBuilder<ServicioPoi, Integer> servicioQb = getHelper().getServicioPoiDao().queryBuilder();
                    servicioQb.where().eq("poi__id", poiz.getId());

                    List<ServicioPoi> stmt = servicioQb.query();
                    if (getCategorias().equals(RestClient.booking_categories)) {
                        if (!stmt.isEmpty()) {
                            for (ServicioPoi servPoi : stmt) {
                                // With an id given, this condition holds for every prepaid entry,
                                // so a prepaid entry whose id differs is skipped rather than taken
                                // by the branch below.
                                if (servicioz != 0 && servPoi.getServicio().getPrepaid().equals(1)) {
                                    if (servPoi.getServicio().get_id().equals(servicioz + "")) {
                                        // The id-matched paths set the field directly and skip
                                        // setServicio's cascade; only the no-id path below runs
                                        // it.
                                        servicio = servPoi.getServicio();
                                        setServiciopoi(servPoi);
                                        break;
                                    }
                                } else if (servPoi.getServicio().getPrepaid().equals(1)) {
                                    servicio = servPoi.getServicio();
                                    setServiciopoi(servPoi);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (servicioz != 0) {
                            for (ServicioPoi servPoi : stmt) {
                                if (servPoi.getServicio().get_id().equals(servicioz + "")) {
                                    servicio = servPoi.getServicio();
                                    setServiciopoi(servPoi);
                                    break;
                                }
                            }
                        } else if (!stmt.isEmpty()) {
                            // setServicio calls getServicio again, but the field is already set by
                            // then, so there is no recursion.
                            setServicio(stmt.get(0).getServicio());
                        }
                    }
                }

            } catch (SQLException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return servicio;
    }

    /**
     * A cached variant of getServicio keyed by place id; buscarServicioEnLista does the choosing
     * and runs setServicio's full cascade for the service it finds.
     */
    public Servicio getServicioNew() {
        if (servicio == null) {
            try {
                Poi poiz = getPoi();
                if (poiz != null) {
                    int poiId = poiz.getId();
                    int servicioId = getIntent().getIntExtra("serviceID", 0);

                    if (servicioCache.containsKey(poiId)) {
                        // Si el servicio ya está en caché, lo devolvemos directamente
                        servicio = servicioCache.get(poiId);
                    } else {
                        // Realizamos la consulta a la base de datos
                        QueryBuilder<ServicioPoi, Integer> servicioQb = getHelper().getServicioPoiDao().queryBuilder();
                        servicioQb.where().eq("poi__id", poiId);

                        List<ServicioPoi> stmt = servicioQb.query();
                        if (!stmt.isEmpty()) {
                            servicio = buscarServicioEnLista(stmt, servicioId);
                        }

                        // Guardamos el servicio encontrado en la caché
                        if (servicio != null) {
                            servicioCache.put(poiId, servicio);
                        }
                    }
                }
            } catch (SQLException | IllegalStateException e) {
                Log.e("getServicio", "Error al obtener el servicio", e);
            }
        }
        return servicio;
    }

    // Método auxiliar para buscar el servicio en la lista
    private Servicio buscarServicioEnLista(List<ServicioPoi> stmt, int servicioId) {
        for (ServicioPoi servPoi : stmt) {
            Servicio servicioActual = servPoi.getServicio();
            if (getCategorias().equals(RestClient.booking_categories)) {
                if (servicioId != 0 && servicioActual.getPrepaid().equals(1) && servicioActual.get_id().equals(String.valueOf(servicioId))) {
                    this.setServiciopoi(servPoi);
                    this.setServicio(servicioActual);
                    return servicioActual;
                }
                if (servicioActual.getPrepaid().equals(1)) {
                    this.setServiciopoi(servPoi);
                    this.setServicio(servicioActual);
                    return servicioActual;
                }
            } else {
                if (servicioId != 0 && servicioActual.get_id().equals(String.valueOf(servicioId))) {
                    this.setServiciopoi(servPoi);
                    this.setServicio(servicioActual);
                    return servicioActual;
                }
            }
        }
        // Si no se encuentra el servicio deseado, tomamos el primer servicio de la lista
        Servicio primerServicio = stmt.get(0).getServicio();
        this.setServiciopoi(stmt.get(0));
        this.setServicio(primerServicio);
        return primerServicio;
    }

    /**
     * Stores the service, clears the quotation, then re-derives its payment method, ServicioPoi,
     * promo and payment sections, default amount, expiry and external-ticket field, and requests a
     * quotation when a payment method is set. Unlike most setters here it runs even for the same
     * service.
     */
    public void setServicio(Servicio servicio) {
        this.servicio = servicio;

        setQuotation(null);

        try {
            if (getServicio() != null) {
                QueryBuilder<ServicioMDP, Integer> servicioMDPQB = getHelper().getServicioMDPDao().queryBuilder();
                servicioMDPQB.query();
                servicioMDPQB.where().eq("servicio__id", getServicio().get_id());

                QueryBuilder<MDPServer, String> mdpServerQb = getHelper().getMDPServerDao().queryBuilder();
                // Joins through ServicioMDP and MDPServer, so only the user's payment methods that
                // the service accepts are found.
                mdpServerQb.join(servicioMDPQB);

                QueryBuilder<MDPUsuario, Integer> MDPQB = getHelper().getMDPUsuarioDao().queryBuilder();
                MDPQB.distinct();
                MDPQB.join(mdpServerQb);

                List<MDPUsuario> mdpusuarios = MDPQB.query();

                if (!mdpusuarios.isEmpty()) {
                    // Prefers the method saved under "mdp"; otherwise the placeholder goes through
                    // setMdp, which shows the "Seleccione" text.
                    setMdp(getSavedMdpFromList(mdpusuarios, "mdp"));
                }

                QueryBuilder<ServicioPoi, Integer> servicioPoiQB = getHelper().getServicioPoiDao().queryBuilder();
                // Keeps the ServicioPoi in step with the place and service pair, since
                // getServiciopoi only looks it up when it is null.
                servicioPoiQB.where().eq("poi__id", getPoi().getAutoId()).and().eq("servicio__id", getServicio().get_id());

                List<ServicioPoi> servicioPoi = servicioPoiQB.query();
                if (!servicioPoi.isEmpty())
                    setServiciopoi(servicioPoi.get(0));

                // The promo title, field and separator are shown or hidden together.
                if (servicio.isAllowPromocodes()) {
                    getLinPromoTitle().setVisibility(View.VISIBLE);
                    getRelPromoCode().setVisibility(View.VISIBLE);
                    getViewPromoCode().setVisibility(View.VISIBLE);
                } else {
                    getLinPromoTitle().setVisibility(View.GONE);
                    getRelPromoCode().setVisibility(View.GONE);
                    getViewPromoCode().setVisibility(View.GONE);
                }

                // A service whose name contains "Seleccione" hides the payment method header and
                // row.
                if (servicio.getNombre().contains("Seleccione")) {
                    getLinHeaderMdp().setVisibility(View.GONE);
                    getRelMdp().setVisibility(View.GONE);
                } else {
                    getLinHeaderMdp().setVisibility(View.VISIBLE);
                    getRelMdp().setVisibility(View.VISIBLE);
                }
            }

        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        }

        // Same mapping as getImporte: selector types 0, 1 and 4 take max, and 2, 3 and other
        // values take min, in on-street mode; other modes clear the amount so getImporte derives
        // it later.
        if (getCategorias().equals(RestClient.onstreet_categories)) {
            Double importe;
            switch (servicio.getSelectorType()) {
                case 0:
                    importe = servicio.getMax();
                    break;
                case 1:
                    importe = servicio.getMax();
                    break;
                case 2:
                    importe = servicio.getMin();
                    break;
                case 3:
                    importe = servicio.getMin();
                    break;
                case 4:
                    importe = servicio.getMax();
                    break;
                default:
                    importe = servicio.getMin();
                    break;
            }

            setImporte(importe);
        } else
            setImporte(null);

        // The old expiry belongs to the cleared quotation.
        setLimitePago(null);
        refreshUserFields();

        if (this.getServiciosp() != null)
            this.getServiciosp().setText(getServicio().getNombre());

        // Reads the field rather than getMdp so that no new lookup starts here; with a method
        // chosen above, this is where the new quotation is requested.
        if (this.mdp != null) {
            if (this.getMdpsp() != null) {
                this.getMdpsp().setText(this.mdp.getNombre());
                mHandler.postDelayed(quotationRun, 0);
            }
        }
    }

    /**
     * Lazy. Queries the user's payment methods linked to the current service and returns the saved
     * one or the placeholder, so it is non-null whenever at least one linked method exists. Null,
     * with no service or no linked method, makes refreshView send the user to register an email.
     */
    public MDPUsuario getMdp() {
        if (mdp == null) {
            try {
                Servicio servicioz = getServicio();
                if (servicioz != null) {
                    QueryBuilder<MDPUsuario, Integer> MDPQB = getHelper().getMDPUsuarioDao().queryBuilder();
                    QueryBuilder<MDPServer, String> mdpServerQb = getHelper().getMDPServerDao().queryBuilder();

                    QueryBuilder<ServicioMDP, Integer> servicioMDPQB = getHelper().getServicioMDPDao().queryBuilder();
                    servicioMDPQB.where().eq("servicio__id", servicioz.get_id());

                    mdpServerQb.join(servicioMDPQB);

                    MDPQB.distinct();
                    MDPQB.join(mdpServerQb);

                    List<MDPUsuario> mdpusuarios = MDPQB.query();

                    if (!mdpusuarios.isEmpty()) {
                        mdp = getSavedMdpFromList(mdpusuarios, "mdp");
                    }
                }
            } catch (SQLException | IllegalStateException e) {
                Log.e("getMdp", "Error al obtener el MDPUsuario", e);
            }
        }
        return mdp;
    }

    public void setMdp(MDPUsuario mdp) {
        try {
            getHelper().getMDPUsuarioDao().queryForAll();
            Log.e("", "");
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // For a non-null method the label always updates; the quotation is cleared and
        // re-requested only when the method changes or the current one is the placeholder.
        if (mdp != null) {

            if (this.getMdpsp() != null && mdp.getNombre() != null)
                getMdpsp().setText(mdp.getNombre());
            if (this.mdp == null || !this.mdp.equals(mdp) || this.mdp.getNombre().contains("Seleccione")) {

                setQuotation(null);
                this.mdp = mdp;

                if (this.mdp != null) {
                    // The choice is remembered by name under "mdp" in the app's private
                    // preferences, which getSavedMdpFromList reads. The placeholder is saved too,
                    // and since no stored method has that name, the next lookup returns the
                    // placeholder again.
                    this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE)
                            .edit().putString("mdp", this.mdp.getNombre()).apply();
                }

                mHandler.postDelayed(quotationRun, 0);
            }
        } else {
            // Null clears both field and label; PaymentKO follows this with setMdp(getMdp()) to
            // pick a replacement.
            this.mdp = null;

            if (getMdpsp() != null)
                getMdpsp().setText("");
        }
    }


    public TextView getMdpsp() {
        if (mdpsp == null)
            mdpsp = findViewById(R.id.mdpsp);
        return mdpsp;
    }

    public void setMdpsp(TextView mdpsp) {
        this.mdpsp = mdpsp;
    }

    /**
     * Matches the saved name against non-internal methods only; otherwise it returns a new
     * placeholder named "Seleccione método de pago", whose name the rest of the screen tests for
     * "Seleccione".
     */
    public MDPUsuario getSavedMdpFromList(List<MDPUsuario> mdpusuarios, String key) {
        String savedData = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).getString(key, null);
        MDPUsuario item_seleccione = new MDPUsuario("Seleccione método de pago");

        if (savedData != null) {
            for (MDPUsuario mdpusuario : mdpusuarios) {
                if (mdpusuario.getNombre().equals(savedData) && !mdpusuario.getInterno()) {
                    return mdpusuario;
                }
            }
        }
        return item_seleccione;
    }

    public TextView getHInicioSp() {
        if (hiniciosp == null)
            hiniciosp = findViewById(R.id.horainiciosp);
        return hiniciosp;
    }

    public LinearLayout getLinNumTicket() {
        if (linUserNumTicket == null)
            linUserNumTicket = findViewById(R.id.userFieldContainer);
        return linUserNumTicket;
    }

    public LinearLayout getLinPromoTitle() {
        if (linPromoTitle == null)
            linPromoTitle = findViewById(R.id.linPromoTitle);
        return linPromoTitle;
    }

    public RelativeLayout getRelPromoCode() {
        if (relPromoCode == null)
            relPromoCode = findViewById(R.id.relPromoCode);
        return relPromoCode;
    }

    public View getViewPromoCode() {
        if (viewSepPromo == null)
            viewSepPromo = findViewById(R.id.viewSepPromo);
        return viewSepPromo;
    }

    public EditText getEtCodigoDescuento() {
        if (etCodigoDescuento == null)
            etCodigoDescuento = findViewById(R.id.etCodigoDescuento);
        return etCodigoDescuento;
    }

    public LinearLayout getLinHeaderMdp() {
        if (linHeaderMdp == null)
            linHeaderMdp = findViewById(R.id.linHeaderMdp);
        return linHeaderMdp;
    }

    public RelativeLayout getRelMdp() {
        if (relMdp == null)
            relMdp = findViewById(R.id.relMdp);
        return relMdp;
    }

    public ImageView getivCodigoDescuento() {
        if (ivCodigoDescuento == null)
            ivCodigoDescuento = findViewById(R.id.ivCodigoDescuento);
        return ivCodigoDescuento;

    }

    public View getGestionFechasly() {
        if (gestionFechasly == null)
            gestionFechasly = findViewById(R.id.gestion_fechas_ly);
        return gestionFechasly;
    }

    /**
     * An empty field gives null, so the quotation request carries no promo code.
     */
    private String getCodigoDescuento() {
        if (getEtCodigoDescuento().getText().toString().equals("")) {

            return null;
        }
        return getEtCodigoDescuento().getText().toString();
    }

    private TextView gestionFechasTv;

    public TextView getHfinSp() {
        if (hfinsp == null)
            hfinsp = findViewById(R.id.horafinsp);
        return hfinsp;
    }

    /**
     * With a start but no end, the end is derived as one second after the start (for example
     * 11:05:00 gives 11:05:01) and cached.
     */
    public Date getHFin() {
        if (hFin == null && hInicio != null) {
            hFin = new Date();
            hFin.setTime(hInicio.getTime() + 1000);
        }

        return hFin;
    }

    /**
     * A non-null end updates the label and the field; null only blanks the label and keeps the
     * previous end.
     */
    public void setHFin(Date hfinz) {
        if (hfinz != null) {
            if (getHfinSp() != null && hfinz != null) {
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
                df.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                getHfinSp().setText(df.format(hfinz));
            }

            if (hFin == null || !hFin.equals(hfinz)) {
                hFin = hfinz;
            }
        } else {
            getHfinSp().setText("");
        }
    }

    public Date getHInicio() {
        return hInicio;
    }

    public void setHInicio(Date hiniciox) {
        setHInicio(hiniciox, true);
    }

    /**
     * With refresh true and an end already known, hides the date management row and requests a
     * quotation. setQuotation passes false, because with true each arriving quotation would
     * request the next. getHFin is consulted before the start changes, so a derived end comes from
     * the previous start.
     */
    public void setHInicio(Date hiniciox, boolean refresh) {
        if (hiniciox != null) {
            if (getHFin() != null && refresh) { // podria hacerse chequeo de fecha minima)
                getGestionFechasly().setVisibility(View.GONE);
                mHandler.postDelayed(quotationRun, 0);
            }
            if (getHInicioSp() != null) {
                DateFormat df = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
                df.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                getHInicioSp().setText(df.format(hiniciox));
            }
            if (hInicio == null || !hInicio.equals(hiniciox)) {
                hInicio = hiniciox;
            }
        } else {
            // A null start only blanks the label and keeps the previous start.
            getHInicioSp().setText("");
        }
    }

    public Date getLimitePago() {
        return limitePago;
    }

    /**
     * Redraws the amount text only when the expiry changes.
     */
    public void setLimitePago(Date limitePagox) {
        if (limitePago == null || !limitePago.equals(limitePagox)) {
            limitePago = limitePagox;

            if (getImportesp() != null)
                setValoresImporte();
        }
    }

    public TextView getImportesp() {
        if (importesp == null)
            importesp = findViewById(R.id.importesp);

        return importesp;
    }

    public void setImportesp(TextView importesp) {
        this.importesp = importesp;
    }

    public Quotation getQuotation() {
        return quotation;
    }

    /**
     * A new quotation carries its own start, end, amount and expiry into the screen; null only
     * clears the expiry. An equal quotation again does nothing. The amount kept is the one chosen,
     * before the promo discount (as importeSpinnerOnClick reads it), since the next quotation sends
     * it again with the code.
     */
    public void setQuotation(Quotation quotationz) {

        if (this.quotation == null || !this.quotation.equals(quotationz)) {
            this.quotation = quotationz;
            if (quotationz == null) {
                setLimitePago(null);
            } else {
                setHInicio(quotationz.getStart(), false);
                setHFin(quotationz.getTimeOut());
                setImporte(quotationz.getAmount() + quotationz.getDiscount());
                setLimitePago(quotationz.getTimeOut());

            }
        }
    }

    /**
     * Lazy; each call also logs every entry's position and quotation id.
     */
    public Map<Integer, Quotation> getQuotationAditionalList() {
        if (quotationAditionalList == null)
            quotationAditionalList = new HashMap<>();

        for (Map.Entry<Integer, Quotation> entry : quotationAditionalList.entrySet()) {
            int position = entry.getKey();
            Quotation quotation = entry.getValue();
            Log.d("QuotationDebug", "Posición: " + position + ", QuotationID: " + quotation.get_id());
        }
        return quotationAditionalList;
    }

    public void setQuotationAditionalList(Map<Integer, Quotation> listOfQuoatations) {
        this.quotationAditionalList = listOfQuoatations;
    }

    public List<Quotation> getQuotationAditionalListChecked() {
        if (quotationAditionalListChecked == null)
            quotationAditionalListChecked = new ArrayList<>();

        for (int i = 0; i < quotationAditionalListChecked.size(); i++) {
            Quotation quotation = quotationAditionalListChecked.get(i);
            Log.d("QuotationCheckedDebug", "Index: " + i + ", QuotationID: " + quotation.get_id() + ", Amount: " + quotation.getAmount());
        }

        return quotationAditionalListChecked;

    }

    /**
     * Replaces the list of checked quotations.
     */
    public void getQuotationAditionalListChecked(List<Quotation> listOfQuoatations) {
        this.quotationAditionalListChecked = listOfQuoatations;
    }

    /**
     * Returns the typed external ticket only when the service declares an idExtern label;
     * otherwise null, and the quotation sends none.
     */
    public String getTicket() {
        if (getLinNumTicket() != null)
            if (getServicio().getIdExtern() != null && !getServicio().getIdExtern().isEmpty())
                return ((EditText) getLinNumTicket().findViewById(R.id.ticketet)).getText().toString();
        return null;
    }

    /**
     * Packs the current quotation into formatted extras for VistaConfirmarPago and starts it with
     * CONFIRMAR_REQUEST, whose result pays. Amounts use "0.00" and dates "dd MMM yyyy HH:mm:ss" in
     * RestClient.TIME_ZONE.
     */
    private void showVistaConfirmarPago() {
        if (this.getQuotation() != null) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            Intent intent = new Intent(this, VistaConfirmarPago.class);

            if (this.getRoute() != null)
                intent.putExtra("centro", this.getRoute().getName());

            intent.putExtra("importe", decimalFormat.format(this.getQuotation().getAmount()));
            // A service with letStop 1 also sends the maximum amount and leaves out the end and
            // total labels.
            if (this.getServicio().getLetStop() != null && this.getServicio().getLetStop().equals(1))
                intent.putExtra("importe_max", decimalFormat.format(this.getQuotation().getMaxAmount()));
            // For example, amount 2.00 with commission 0.15 gives "2.15 €".
            intent.putExtra("importeTotal", decimalFormat.format(this.getQuotation().getAmount() + this.getQuotation().getComAmount()) + " €");
            intent.putExtra("descuento", decimalFormat.format(this.getQuotation().getDiscount()));
            intent.putExtra("importe_neto", decimalFormat.format(this.getQuotation().getNettAmount()));
            intent.putExtra("comision", decimalFormat.format(this.getQuotation().getComAmount()));


            // For example, a 10 percent commission with a 0.25 minimum reads "10% (mínimo 0.25€)
            // IVA incluido" under the first line.
            intent.putExtra("comisionLabel", "Coste de servicio\n" + this.getQuotation().getPercentComAmount() + "% (mínimo " + decimalFormat.format(this.getQuotation().getMinComAmount()) + "€) IVA incluido");

            DateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));

            intent.putExtra("hinicio", df.format(this.getQuotation().getStart()));
            intent.putExtra("hfin", df.format(this.getQuotation().getTimeOut()));
            intent.putExtra("zona", this.getPoi().getNombre());
            intent.putExtra("zonadesc", this.getPoi().getDescripcion());
            if (this.getPoisec() != null) {
                intent.putExtra("ubicacion", this.getPoisec().getNombre());
            } else {
                intent.putExtra("ubicacion", "");
            }

            if (this.getServicio().getLetStop() == null || !this.getServicio().getLetStop().equals(1)) {
                intent.putExtra("hfinLabel", "Hora de Fin");
                intent.putExtra("importeTotalLabel", "Importe total");
            }
            intent.putExtra("importeTotalTasa", decimalFormat.format(this.getQuotation().getServiceAmount()));

            // Optional extraInfo keys: "tariffAmount" replaces the shown amount with the base
            // tariff, "bonmlt" adds a reduction or surcharge line built from "bonmltAmount",
            // "bonmlt" and "vehicleTypeText", and "extraText" carries the selected extra zone.
            if (this.getQuotation().getExtraInfo() != null && !this.getQuotation().getExtraInfo().isEmpty()) {
                if (this.getQuotation().getExtraInfo().containsKey("tariffAmount")) {
                    intent.putExtra("extraInfo", decimalFormat.format(Objects.requireNonNull(this.getQuotation().getExtraInfo().get("tariffAmount")).getDoubleValue()) + " €");
                    intent.putExtra("extraInfoLabel", "Importe base");
                    intent.putExtra("importe", decimalFormat.format(Objects.requireNonNull(this.getQuotation().getExtraInfo().get("tariffAmount")).getDoubleValue()) + " €");
                }
                if (this.getQuotation().getExtraInfo().containsKey("bonmlt")) {
                    intent.putExtra("extraInfoSecondary", decimalFormat.format(this.getQuotation().getExtraInfo().get("bonmltAmount").getDoubleValue()) + " €");
                    intent.putExtra("extraInfoLabelSecondary", "Reducción / Recargo: " + this.getQuotation().getExtraInfo().get("bonmlt").getStringValue() + "\n" + this.getQuotation().getExtraInfo().get("vehicleTypeText").getStringValue());
                }
                if (this.getQuotation().getExtraInfo().containsKey("extraText")) {
                    intent.putExtra("extraZoneSelected", this.getQuotation().getExtraInfo().get("extraText").getStringValue());
                }
            }

            String servicio = this.getServicio().getNombre();
            String serviciodesc = this.getServicio().getDescription();

            ArrayList<InfoDependencie> DependenciesList = new ArrayList<>();

            // Needs a ServicioPoi. Only dependencies belonging to this service are listed, each
            // with its own quotation from quotationAditionalList when that one is checked.
            int position = 0;
            for (Dependencie dependencie : getServiciopoi().getDependencies()) {

                if (getServiciopoi().getServicio().get_id().equalsIgnoreCase(dependencie.getService().get_id())) {
                    Quotation quotation = getQuotationAditionalList().get(position);
                    position++;

                    if (quotation != null && this.getQuotationAditionalListChecked().contains(quotation)) {

                        DependenciesList.add(new InfoDependencie(dependencie.getDependencie().getNombre(), dependencie.getDependencie().getSummaryText(), quotation.getAmount()));
                    }
                }

            }

            intent.putExtra("dependencieList", DependenciesList);

            intent.putExtra("servicio", servicio);
            intent.putExtra("serviciodesc", serviciodesc);
            intent.putExtra("vehiculo", this.getVehiculo().getNumber());
            // With a stored PIN or an internal method, "firma" false is sent, and onActivityResult
            // then supplies the signature itself.
            if (!ApplicationPreferences.getInstance().getUserMdpPin(this.getMdp().get_id()).isEmpty() || this.getMdp().getInterno())
                intent.putExtra("firma", false);

            startActivityForResult(intent, CONFIRMAR_REQUEST);
            // Blocks further pay taps once the confirmation screen is started.
            aceptable = false;
        }
    }

    /**
     * Logs the ticket start, or its renewal when mRenew is set, to Firebase and through
     * logMetaEvent with amount, place, sub-place and any saved promo code; then builds the ticket
     * and releases the payment lock.
     */
    @Override
    public void PaymentOK(ResultWs pResultWs, int pErrorNumber, boolean savefirma, String title, String quotationId, ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices, double ticketAmount, Date ticketStartTime, Date ticketFinalTime, Date ticketTime, Ticket mTicket) {
        // Registrar el inicio de un ticket o su renovación en Firebase y Meta Analytics
        Bundle params = new Bundle();
        params.putString("amount", String.valueOf(ticketAmount)); // Revenue obtenido en el ticket
        params.putString("poiId", String.valueOf(this.getPoi().getId()));
        params.putString("poiName", this.getPoi().getDireccion() + " - " + this.getPoi().getNombre());

        if (this.getPoisec() != null) {
            params.putString("poiSecId", String.valueOf(this.getPoisec().getId()));
            params.putString("poiSecName", this.getPoisec().getDireccion() + " - " + this.getPoisec().getNombre());
        }


        // The saved promo code is the one the last quotation accepted, since failed codes are
        // saved as empty.
        String userPromoCode = ApplicationPreferences.getInstance().getUserPromoCode();
        if (!userPromoCode.equals(""))
            params.putString("promotionalCode", userPromoCode); // Código promocional usado

        if (mRenew)
            BaseApplication.logAnalyticsEvent(
                    getFirebaseAnalytics(),
                    "renew_ticket",
                    params);
        else
            BaseApplication.logAnalyticsEvent(
                    getFirebaseAnalytics(),
                    "start_ticket",
                    params);

        if (mRenew)
            BaseApplication.logMetaEvent(getMetaLogger(), "renew_ticket", params);
        else
            BaseApplication.logMetaEvent(getMetaLogger(), "start_ticket", params);

        if (!this.isFinishing())
            mLoadingDialog.dismiss();

        crearTiquet(title, quotationId, aQuotations, aTitles, aServices, ticketAmount, ticketStartTime, ticketFinalTime, ticketTime, mTicket);
        mDoingPayment = false;

    }

    /**
     * -2 offers NoCardErrorDialog, whose addCard opens the profile. -99 deletes the payment method
     * and its PIN and selects another. -889 shows the server's message and re-quotes. Every other
     * code shows a generic error and re-quotes. The first two codes request no new quotation.
     */
    @Override
    public void PaymentKO(ResultWs ws, int error) {
        if (!this.isFinishing())
            mLoadingDialog.dismiss();

        switch (error) {
            case -2:

                NoCardErrorDialog noCardErrorDialog = new NoCardErrorDialog(this, this);

                if (!this.isFinishing())
                    noCardErrorDialog.show();

                break;
            case -99:
                try {
                    this.getHelper().getMDPUsuarioDao().delete(this.getMdp());
                    ApplicationPreferences.getInstance().removeUserMdpPin(this.getMdp().get_id());
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }
                this.setMdp(null);
                // The field is null after the first call, so getMdp queries the database again and
                // the removed method can no longer be chosen.
                this.setMdp(this.getMdp());
                break;
            case -889:
                NotificationDialog confirmationDialog = new NotificationDialog(this, "Error", ws.getErrorString());

                if (!this.isFinishing()) {
                    confirmationDialog.show();
                }

                mHandler.postDelayed(quotationRun, 0);
                break;
            default:
                if (this.mActivityVisisble && !this.isFinishing()) {
                    confirmationDialog = new NotificationDialog(this, "Error", "El pago no se ha procesado correctamente. Inténtalo mas tarde");
                    confirmationDialog.show();
                }
                mHandler.postDelayed(quotationRun, 0);
        }

        mDoingPayment = false;
    }

    /**
     * Logs the purchase, builds the local Ticket (id from the current time), adds the checked
     * dependency quotations, updates the on-street renewal memory, stores the ticket, sets the
     * notification and alarms when wanted, then shows the ticket detail and closes this screen.
     */
    private void crearTiquet(String title, String quotationId, ArrayList<Integer> aQuotations,
                             ArrayList<String> aTitles, ArrayList<String> aServices,
                             double amount, Date ticketStartTime, Date ticketFinalTime, Date ticketTime, Ticket tiquet) {


        // Crear un Bundle con el ticketAmount y otros parámetros
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount); // Revenue obtenido en el ticket
        Log.d("DEBUG_ANALYTICS", "ticketAmount enviado: " + amount); // Log para verificar el valor

        // Currency's toString is the ISO code, so this sends "EUR".
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, String.valueOf(Currency.getInstance("EUR")));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getPoi().getNombre());
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, this.getServicio().getNombre());
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, title);
        bundle.putString("success", String.valueOf(true));

        // Usar el método personalizado que incluye ticketAmount en el Bundle
        BaseApplication.logAnalyticsEventTicket(
                getFirebaseAnalytics(),
                FirebaseAnalytics.Event.PURCHASE,
                bundle); // Log en Firebase

        BaseApplication.logMetaEvent(getMetaLogger(), FirebaseAnalytics.Event.PURCHASE, bundle);


        Ticket reciboserializable = new Ticket(System.currentTimeMillis(), this.isAvisos(), this.getPoi(),
                this.getPoisec(), amount, ticketStartTime, ticketFinalTime, ticketTime, this.getServicio(),
                this.getVehiculo().getNumber(), this.getVehiculo().getColor(), title, quotationId,
                this.getMdp().getMdp().getId(),
                this.getServicio().getLetStop().equals(1), aQuotations, aTitles, aServices);

        // The service and commission amounts come from the ticket the payment controller returned,
        // not from the quotation.
        reciboserializable.setImporteServicioDes(tiquet.getImporteServicioDes());
        reciboserializable.setImporteComision(tiquet.getImporteComision());

        ArrayList<TicketDependents> dependents = new ArrayList<>();

        int position = 0;
        // Walks the dependencies in the same order and counting as showVistaConfirmarPago, so each
        // position finds the quotation drawn in its row.
        for (Dependencie dependencie : getServiciopoi().getDependencies()) {
            if (getServiciopoi().getServicio().get_id().equalsIgnoreCase(dependencie.getService().get_id())) {
                Quotation quotation = getQuotationAditionalList().get(position);
                position++;
                if (quotation != null && this.getQuotationAditionalListChecked().contains(quotation)) {
                    dependents.add(new TicketDependents("test", Integer.parseInt(dependencie.getDependencie().get_id()), dependencie.getDependencie().getNombre(), quotation.getAmount()));
                }

            }
        }
        if (!dependents.isEmpty())
            reciboserializable.setDependents(dependents);

        // On-street only: paying again for the same plate and place as the last ticket sets
        // activeRenovar false, and any other combination sets it true; then this plate, place and
        // service become the last ones.
        if (this.getCategorias().equals(RestClient.onstreet_categories)) {
            if (this.getVehiculo().getNumber().equalsIgnoreCase(ApplicationPreferences.getInstance().getLastTicketPlate()) && this.getPoi().getId() == ApplicationPreferences.getInstance().getLastTicketPoi()) {
                ApplicationPreferences.getInstance().activeRenovar(false);
            } else {
                ApplicationPreferences.getInstance().activeRenovar(true);
            }

            ApplicationPreferences.getInstance().saveLastTicketPlate(this.getVehiculo().getNumber());
            ApplicationPreferences.getInstance().saveLastTicketPoi(this.getPoi().getId());
            ApplicationPreferences.getInstance().saveLastTicketService(this.getServicio().get_id());
        }

        TitlesDB.getInstance().addTicket(reciboserializable);

        ApplicationPreferences.getInstance().saveTicketAviso(reciboserializable.getTitulo(), reciboserializable.getAvisos());


        // Complaint tickets and tickets without reminders get neither the notification nor the
        // alarms.
        if (this.isAvisos() && !getCategorias().equals(RestClient.complaint_categories)) {
            Date fecha;
            long notifyWhen = System.currentTimeMillis(); // Set the time that the Notification will appear in the notification area.
            Notification notificacion;

            DateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));

            fecha = ticketFinalTime;

            String contentTitle = "Caduca: " + df.format(fecha);
            String contentText = this.getServicio().getNombre() + " " + reciboserializable.getVehiculoString() + " - " + this.getPoi().getNombre();

            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    NOTIFICATION_SERVICE);
            notificacion = new Notification(R.drawable.punto_verde_activo, contentTitle, notifyWhen);


            Intent notificationIntent = new Intent(this, VistaDetalleTicket.class);
            notificationIntent.putExtra("tipo", "interna");

            notificationIntent.putExtra("poi", this.getPoi().getId());
            notificationIntent.putExtra("titulo", contentText);
            notificationIntent.putExtra("idTitulo", reciboserializable.getTitulo());
            notificationIntent.putExtra("mensaje", contentTitle);

            PendingIntent contentIntent;
            // From Android 12 a PendingIntent must state mutability, and FLAG_IMMUTABLE exists
            // from Android 6. The request code is the notification's id, so each ticket keeps its
            // own extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                contentIntent = PendingIntent.getActivity(this, Integer.parseInt(reciboserializable.getQuotationId()), notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            else
                contentIntent = PendingIntent.getActivity(this, Integer.parseInt(reciboserializable.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id must match the one created below; from Android 8 a notification on a
            // channel that does not exist is not shown.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "notify_001")
                    .setContentIntent(contentIntent)
                    .setColor(this.getResources().getColor(R.color.nivel_verde))
                    .setSmallIcon(R.drawable.punto_verde_activo)
                    .setContentText(contentTitle)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setContentTitle(contentText);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "notify_001";
                NotificationChannel channel = new NotificationChannel(
                        channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                // Creating a channel that already exists with this id performs no new operation,
                // so this is repeated on every ticket.
                Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
            }
            notificacion = mBuilder.build();

            int ticketID = reciboserializable.get_id().intValue();
            int serviceID = Integer.parseInt(reciboserializable.getQuotationId());

            // Using the quotation id as notification id means a second notification for the same
            // quotation replaces the first.
            Objects.requireNonNull(notificationManager).notify(Integer.parseInt(reciboserializable.getQuotationId()), notificacion);

            // Two alarms: an early one at expiry minus RestClient.time_tiquet_naranja with id
            // quotation id + 10 and type 1, and one at expiry with id quotation id and type 2. For
            // quotation 500 the ids are 510 and 500.
            AlarmReciverZA.setAlarm(this.getPoi().getId(), serviceID, contentText, reciboserializable.get_id(), df.format(fecha),
                    (fecha.getTime() - RestClient.time_tiquet_naranja), serviceID + 10, 1, reciboserializable.getTitulo());

            AlarmReciverZA.setAlarm(this.getPoi().getId(), serviceID, contentText, reciboserializable.get_id(), df.format(fecha),
                    fecha.getTime(), serviceID, 2, reciboserializable.getTitulo());
        }

        Intent intentx = new Intent(this, VistaDetalleTicket.class);
        intentx.putExtra("tique", reciboserializable);
        this.startActivity(intentx);
        this.finish();
    }

    /**
     * Opens profile tab 2 and clears mMDPRefreshed, so onEnterAnimationComplete reloads the
     * payment method once the user comes back.
     */
    @Override
    public void addCard() {
        Intent intent = new Intent(this, MyProfileActivity.class);
        intent.putExtra("tab", 2);

        this.setMdpRefreshed(false);

        this.startActivity(intent);
    }

    /**
     * Lazy: the serializable "ticket" extra, when present.
     */
    public Ticket getTiquet() {
        if (tiquet == null) {
            Ticket serializable = (Ticket) this.getIntent().getExtras().getSerializable("ticket");

            if (serializable != null) {
                tiquet = serializable;
            }
        }
        return tiquet;
    }

    /**
     * These controller callbacks come with the implemented interfaces; this screen takes no action
     * on them.
     */
    @Override
    public void RechargeOK(ResultWs ws, int code) {

    }

    @Override
    public void RechargeKO(ResultWs ws, int code) {

    }

    @Override
    public void UpdateMdpOK(ResultWs ws, int code) {

    }

    @Override
    public void UpdateMdpKO(ResultWs ws, int code) {

    }

    @Override
    public void SubscriptionOK(ResultWs ws, int code) {

    }

    @Override
    public void SubscriptionKO(ResultWs ws, int code) {

    }

    @Override
    public void ActionOK(int mode) {


    }

    @Override
    public void ActionKO(int mode) {
    }

    /**
     * Called with the option picked in SelectZoneDialog: remembers it so the dialog is not
     * reopened, and requotes the current quotation at the service's maximum amount with that
     * action.
     */
    @Override
    public void onActionSelected(String mSelectedActon) {
        actionValueSelected = true;
        actionValue = mSelectedActon;

        if (mLoadingDialog != null && !this.isFinishing())
            mLoadingDialog.show();

        MiTareaServiceRequotation mt = new MiTareaServiceRequotation(this.getQuotation().get_id(), getServicio().getMax(), actionValue);
        mt.execute();
    }

    /**
     * Requests a quotation on a background thread. With pagar true it opens the confirmation
     * screen on success, which aceptarOnClick uses for services with no visible price.
     */
    private class MiTareaServiceQuotation extends AsyncTask {
        Poi poi;
        boolean pagar = false;

        public MiTareaServiceQuotation(boolean pagar) {
            this.pagar = pagar;
        }

        public MiTareaServiceQuotation() {

        }

        @Override
        protected void onPreExecute() {
            // Marks a quotation in flight, so quotationRun ignores new requests until
            // onPostExecute.
            mDoingQuotation = true;
            findViewById(R.id.pagar_bt).setEnabled(true);

            if (!getServicio().getSelectorType().equals(0) || (getServicio().getSelectorType().equals(0) && pagar)) {

                if (getImporte().equals(getServicio().getMax())) {
                    servicio = getServicio();
                }
                if (getImporte().equals(getServicio().getMin())) {
                    servicio = getServicio();
                }

                // A fresh quotation is starting, so any scheduled expiry refresh is dropped; the
                // result schedules a new one.
                mHandler.removeCallbacks(quotationRun);
            }

            if (isActivityRunning()) {
                if (!this.isCancelled())
                    mLoadingDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Releasing the flag first lets later quotationRun calls proceed whatever this result
            // turns out to be.
            mDoingQuotation = false;

            if (isActivityRunning()) {
                if (!this.isCancelled()) {
                    // A null result, from a request that doInBackground skipped, ends here without
                    // touching the screen.
                    if (!(result instanceof ResultWs))
                        return;

                    ResultWs cuota = (ResultWs) result;
                    Log.e("LorsalixD", "MiTareaServiceQuotation ErrorCode= " + cuota.getErrorCode());


                    Log.e("LOL", "QUOTATION Response result= " + result);

                    // -10 and any other negative code except -4 show the server's message and
                    // disable the pay button when accepted; -4 retries straight away; a positive
                    // code shows the message and leaves the button enabled; 0 carries a quotation.
                    if (cuota.getErrorCode() == -10) {
                        if (isActivityRunning())
                            mLoadingDialog.dismiss();

                        AlertDialog.Builder builder0 = new AlertDialog.Builder(PagoSare.this);
                        builder0.setMessage(cuota.getErrorString());
                        builder0.setPositiveButton(getString(R.string.aceptar), (dialog1, which) -> findViewById(R.id.pagar_bt).setEnabled(false));

                        builder0.show();

                    } else if (cuota.getErrorCode() < 0) {
                        if (cuota.getErrorCode() == -4) {
                            mHandler.postDelayed(quotationRun, 0);
                        } else {
                            if (isActivityRunning())
                                mLoadingDialog.dismiss();

                            AlertDialog.Builder builder = new AlertDialog.Builder(PagoSare.this);
                            builder.setMessage(cuota.getErrorString());

                            builder.setPositiveButton(getString(R.string.aceptar), (dialog, which) -> findViewById(R.id.pagar_bt).setEnabled(false));

                            builder.show();
                        }
                    } else {
                        if (cuota.getErrorCode() > 0) {
                            if (isActivityRunning())
                                mLoadingDialog.dismiss();

                            AlertDialog.Builder builder = new AlertDialog.Builder(PagoSare.this);
                            builder.setMessage(cuota.getErrorString());

                            builder.setPositiveButton(getString(R.string.aceptar), (dialog, which) -> {
                            });

                            builder.show();
                        } else {
                            Quotation quotationz = (Quotation) cuota
                                    .getResultado();

                            // A success without a quotation is reported as a non-fatal crash with
                            // the service, plate, place and payment method ids, and the screen is
                            // left as it was.
                            if (quotationz == null) {
                                BaseApplication.logNonFatalCrash("Null Quotation", RestClient.UID, getServicio().get_id(), getVehiculo().getNumber(), String.valueOf(getPoi().getId()), getMdp().getMdp().getId());
                                return;
                            }

                            Intent intent = new Intent();
                            intent.setAction(BROADCAS_QUOTATION);
                            intent.putExtra("quotation", quotationz);
                            sendBroadcast(intent);

                            // The quotation's limits become the wheel's bounds in
                            // importeSpinnerOnClick.
                            importeMax = quotationz.getMaxAmount();
                            importeMin = quotationz.getMinAmount();

                            // When the quotation's minimum differs from the service's, the service
                            // takes the new minimum, and an amount that sat on the old minimum
                            // moves with it.
                            if (!(getServicio().getMin() == importeMin)) {
                                if (getImporte() == getServicio().getMin()) {
                                    setImporte(importeMin);
                                }
                                getServicio().setMin(importeMin);
                            }

                            // Promo icon: an empty field shows the edit icon. A code that earned a
                            // discount and is echoed back as the "promo_code" extra info shows the
                            // check and is saved; anything else shows the failure icon and clears
                            // the saved code.
                            if (TextUtils.isEmpty(getEtCodigoDescuento().getText().toString())) {

                                getivCodigoDescuento().setImageResource(R.drawable.ic_edit_gray);
                                ApplicationPreferences.getInstance().saveUserPromoCode("");
                            } else {

                                if (quotationz.getDiscount() > 0 && quotationz.getExtraInfo() != null && quotationz.getExtraInfo().containsKey("promo_code") && quotationz.getExtraInfo().get("promo_code").getStringValue().equals(getEtCodigoDescuento().getText().toString())) {
                                    getivCodigoDescuento().setImageResource(R.drawable.ic_check_ok);
                                    ApplicationPreferences.getInstance().saveUserPromoCode(getEtCodigoDescuento().getText().toString());
                                } else {
                                    getivCodigoDescuento().setImageResource(R.drawable.ic_check_ko);
                                    ApplicationPreferences.getInstance().saveUserPromoCode("");
                                }
                            }

                            // Stores the start, end, pre-discount amount and expiry without
                            // requesting another quotation.
                            setQuotation(quotationz);


                            // Old dependency quotations belong to the previous price. Redrawing
                            // with an empty map hides the extra-services section until the new
                            // ones arrive.
                            getQuotationAditionalList().clear();
                            getQuotationAditionalListChecked().clear();
                            refreshDependences();

                            int position = 0;

                            // Starts one extra quotation per dependency of this service, numbering
                            // them from 0 in iteration order; refreshDependences and the
                            // confirmation list rely on the same numbering.
                            for (Dependencie dependencie : getServiciopoi().getDependencies()) {

                                if (getServiciopoi().getServicio().get_id().equalsIgnoreCase(dependencie.getService().get_id())) {

                                    MiTareaServiceQuotationAdditional mhilo = new MiTareaServiceQuotationAdditional(dependencie, position, quotationz);
                                    mhilo.execute();
                                    position++;
                                }
                            }

                            // With dependencies of this service, the loading dialog stays up
                            // until their quotations return.
                            if (position == 0 && isActivityRunning())
                                mLoadingDialog.dismiss();

                            if (isActivityRunning()) {
                                if(getServicio() != null) {
                                    if (getImporte() != null) {
                                        if (getVehiculo() != null) {
                                            if (getPoi() != null) {
                                                if (getMdp() != null) {
                                                    if (quotationz != null) {
                                                        // Schedules the next quotation 5 seconds before this
                                                        // one expires, only when that delay exceeds one
                                                        // second: expire 300 gives 295000 ms, while expire 6
                                                        // gives exactly 1000 ms and schedules nothing.
                                                        if (((quotationz.getExpire() - 5) * 1000) > 1000) {
                                                            mHandler.postDelayed(quotationRun, (quotationz.getExpire() - 5) * 1000);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // A "select" action, not yet answered, opens SelectZoneDialog, whose
                            // choice comes back in onActionSelected; otherwise a pay-tap quotation
                            // goes on to the confirmation.
                            if (quotationz.getmAction().getName() != null && quotationz.getmAction().getName().equalsIgnoreCase("select") && !actionValueSelected) {
                                Action action = quotationz.getmAction();
                                SelectZoneDialog selectZoneDialog = new SelectZoneDialog(PagoSare.this, action, PagoSare.this);
                                selectZoneDialog.show();
                            } else if (pagar) {
                                showVistaConfirmarPago();
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            // Resolves the selections on the background thread; the getters may query the
            // database.
            poi = getPoi();
            Object result = null;

            if (isActivityRunning()) {
                if (!this.isCancelled()) {
                    // Skipped while a payment runs, giving a null result that onPostExecute
                    // ignores.
                    if (!mDoingPayment) {
                        Log.e("LOL", "QUOTATION");

                        if (!getServicio().getSelectorType().equals(0) || (getServicio().getSelectorType().equals(0) && pagar)) {

                            // Time-based services (selector type 2) with both dates are quoted by
                            // start and end, using the device id when no vehicle is set; every
                            // other case is quoted by amount. 0 stands for no sub-place, and the
                            // other 0 is the parent quotation id that only dependency quotations
                            // fill in.
                            if (getHInicio() != null && getHFin() != null && getServicio() != null && getServicio().getSelectorType() != null && getServicio().getSelectorType().equals(2)) {
                                result = RestClient.ServiceQuotation(PagoSare.this, getHInicio(), getHFin(), getServicio().get_id(), null, getVehiculo() == null ? RestClient.deviceID : getVehiculo().getNumber(), getPoi().getId(), getPoisec() == null ? 0 : getPoisec().getId(), getMdp().getMdp().getId(), getTicket(), 0, getCodigoDescuento());
                            } else {
                                result = RestClient.ServiceQuotation(PagoSare.this, getServicio().get_id(), getImporte(), getVehiculo().getNumber(), getPoi().getId(), getPoisec() == null ? 0 : getPoisec().getId(), getMdp().getMdp().getId(), getTicket(), 0, getCodigoDescuento());
                            }
                        } else {
                            result = null;
                        }
                    }
                }
            }
            return result;
        }

    }

    /**
     * Asks the server to requote an existing quotation id at a given amount, with an optional
     * selected action; used after onEnterAnimationComplete on on-street screens and after a
     * SelectZoneDialog choice.
     */
    private class MiTareaServiceRequotation extends AsyncTask {
        int quotationId;
        String mSelectedActon;
        double importe;

        public MiTareaServiceRequotation(int quotation_id, double importe, String mSelectedActon) {
            this.quotationId = quotation_id;
            this.mSelectedActon = mSelectedActon;
            this.importe = importe;

        }

        @Override
        protected void onPreExecute() {
            if (isActivityRunning()) {
                if (!this.isCancelled())  // si paramos loadingdialog con cancel pero no reencendemos el handler principal... podria quedarse "parado"
                    mLoadingDialog.show();
            }

            // Runs on the main thread, so the old quotation is gone before the request starts and
            // the pay button waits for the answer.
            setQuotation(null);
        }

        @Override
        protected void onPostExecute(Object result) {
            if (isActivityRunning()) {
                if (!this.isCancelled()) {

                    if (!(result instanceof ResultWs))
                        return;

                    ResultWs quotation_result = (ResultWs) result;

                    if (quotation_result != null) {
                        Log.e("LorsalixD", "MiTareaServiceRequote Response ErrorCode= " + quotation_result.getErrorCode());
                        Log.e("LOL", "REQUOTE Response ErrorCode= " + quotation_result.getErrorCode());
                        // -4 falls back to a full new quotation; other negative codes drop the
                        // action choice and show the server's message.
                        if (quotation_result.getErrorCode() == -4) {
                            if (isActivityRunning())
                                mLoadingDialog.dismiss();

                            mHandler.postDelayed(quotationRun, 0);
                        } else {
                            if (quotation_result.getErrorCode() < 0) {
                                if (isActivityRunning())
                                    mLoadingDialog.dismiss();

                                actionValueSelected = false;
                                actionValue = "";
                                if (isActivityRunning())
                                    mLoadingDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(PagoSare.this);
                                builder.setMessage(quotation_result.getErrorString());
                                builder.setPositiveButton(getString(R.string.aceptar), (dialog1, which) -> {
                                });
                                builder.show();


                            } else {

                                // Counts all dependencies of the ServicioPoi; when there are any,
                                // the additional quotation tasks dismiss the loading dialog
                                // instead.
                                if (getServiciopoi().getDependencies().isEmpty() && isActivityRunning())
                                    mLoadingDialog.dismiss();


                                getQuotationAditionalList().clear();
                                getQuotationAditionalListChecked().clear();

                                Log.e("QuotationCheckedDebug", "Clear QuotationAditionalList & getQuotationAditionalListChecked Items= " + getQuotationAditionalList().size() + " - " + getQuotationAditionalListChecked().size());

                                Quotation quotation = (Quotation) quotation_result.getResultado();
                                setQuotation(quotation);

                                int position = 0;

                                // Same numbering as in MiTareaServiceQuotation, so positions line
                                // up with the rows.
                                for (Dependencie dependencie : getServiciopoi().getDependencies()) {

                                    if (getServiciopoi().getServicio().get_id().equalsIgnoreCase(dependencie.getService().get_id())) {

                                        MiTareaServiceQuotationAdditional mhilo = new MiTareaServiceQuotationAdditional(dependencie, position, quotation);
                                        mhilo.execute();
                                        position++;
                                    }
                                }

                                // A quotation with an action that has no name and an "extraText"
                                // means the chosen extra zone was applied. For selector types
                                // other than 1 and 3 the confirmation opens directly; any other
                                // result clears the remembered action.
                                if (quotation != null && quotation.getmAction() != null && quotation.getmAction().getName() == null && quotation.getExtraInfo().containsKey("extraText")) {
                                    if (getServicio().getSelectorType() != null && !getServicio().getSelectorType().equals(1) && !getServicio().getSelectorType().equals(3)) {
                                        showVistaConfirmarPago();
                                    }
                                } else {
                                    actionValueSelected = false;
                                    actionValue = "";
                                }
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            Object result = null;
            if (isActivityRunning()) {
                if (!this.isCancelled()) {
                    Log.e("LOL", "REQUOTE");
                    // Selector type 4 sends 1 in the last argument, every other type sends 0.
                    if (getServicio().getSelectorType().equals(4)) {
                        result = RestClient.ServiceRequote(PagoSare.this, quotationId, importe, null, mSelectedActon, 1);
                    } else {
                        result = RestClient.ServiceRequote(PagoSare.this, quotationId, importe, null, mSelectedActon, 0);
                    }
                }
            }
            return result;
        }

    }

    /**
     * Rebuilds the extra-services rows from scratch. The section shows only when the account
     * accepts dependencies, the ServicioPoi has a service dependency and at least one additional
     * quotation has arrived. Rows cover only the dependencies of this service, numbered like
     * quotationAditionalList, and every arriving additional quotation redraws them.
     */
    private void refreshDependences() {

        mContainerView = findViewById(R.id.dependenciesContainer);
        constExtra = findViewById(R.id.constExtra);

        // Clearing the parallel lists together with the views keeps their indexes equal to the row
        // positions.
        mContainerView.removeAllViews();
        tvExtraDescrList.clear();
        tvExtraDescrBajaList.clear();
        switches.clear();
        // Verifica si mUserAcceptDep es true y si hay algún servicio con dependencias
        if (mUserAcceptDep && getServiciopoi() != null && !getServiciopoi().getDependencies().isEmpty() && getServiciopoi().hasServiceDependency() && getQuotationAditionalList() != null && !getQuotationAditionalList().isEmpty()) {
            // Agregar la sección

            constExtra.setVisibility(View.VISIBLE);
            mContainerView.setVisibility(View.VISIBLE);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int position = 0;

            for (Dependencie dependencie : getServiciopoi().getDependencies()) {

                if (getServiciopoi().getServicio().get_id().equalsIgnoreCase(dependencie.getService().get_id())) {
                    // Infla la vista de cada dependencia
                    View view1 = inflater.inflate(R.layout.row_dependence, null);

                    TextView tvTitle = view1.findViewById(R.id.tvTitle);
                    tvTitle.setText(dependencie.getDependencie().getNombre());

                    // Crear TextViews para la descripción y otros elementos
                    TextView TvDescription = view1.findViewById(R.id.tvDescription);
                    TvDescription.setText(dependencie.getDependencie().getDescription());
                    tvExtraDescrList.add(TvDescription); // Agregar a la lista

                    TextView TvDescriptionBaja = view1.findViewById(R.id.tvDescriptionBaja);
                    TvDescriptionBaja.setText(dependencie.getDependencie().getDescrUnenrollmentInfo());
                    tvExtraDescrBajaList.add(TvDescriptionBaja); // Agregar a la lista

                    TextView tvInfo = view1.findViewById(R.id.tvInfo);
                    tvInfo.setText(dependencie.getDependencie().getLiteralExtraInfo());

                    final int index = position;

                    tvInfo.setOnClickListener(v -> {
                        ExtraInsuranceDialog extraInsuranceDialog = new ExtraInsuranceDialog(this, dependencie.getDependencie().getExtraInfo(), dependencie, false, index, this);
                        extraInsuranceDialog.show();
                    });

                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    TextView tvAmount = view1.findViewById(R.id.tvImporte);
                    // A row whose quotation has not arrived yet keeps the layout's default amount
                    // text.
                    if (getQuotationAditionalList().get(position) != null) {
                        tvAmount.setText(decimalFormat.format(getQuotationAditionalList().get(position).getAmount()) + " €");
                    }

                    final int finalPosition = position; // Usar una variable final en el lambda

                    SwitchCompat mSwitchCompat = view1.findViewById(R.id.swDependence);

                    // With the insurance preference already active, the row starts switched on and
                    // its quotation joins the checked list once. The switch is set before its
                    // listener is attached, so this does not open the confirmation dialog.
                    if (ApplicationPreferences.getInstance().isInsuranceActive()) {
                        // Si el seguro adicional ya está activo
                        mSwitchCompat.setChecked(true);
                        if (!getQuotationAditionalListChecked().contains(getQuotationAditionalList().get(position)))
                            getQuotationAditionalListChecked().add(getQuotationAditionalList().get(position));
                        TvDescription.setText(dependencie.getDependencie().getDescrOn());
                    }

                    switches.add(mSwitchCompat); // Guardamos referencia al switch
                    // Each row gets its own listener, bound to its position and dependency.
                    mSwitchCompat.setOnCheckedChangeListener(crearListenerDependencia(finalPosition, dependencie));


                    // Añadir la vista al contenedor
                    mContainerView.addView(view1);
                    position++;
                }
            }
        } else {
            // No mostrar la sección si no hay datos
            constExtra.setVisibility(View.GONE);
            mContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Switching on hides the withdrawal text and opens ExtraInsuranceDialog, whose accept or
     * cancel callback then adds the quotation or turns the switch back off. Switching off clears
     * an active insurance preference and shows the withdrawal text, hiding it otherwise, restores
     * the plain description and removes the row's quotation from the checked list.
     */
    private CompoundButton.OnCheckedChangeListener crearListenerDependencia(int position, Dependencie dependencie) {
        return (buttonView, isChecked) -> {
            if (isChecked) {
                tvExtraDescrBajaList.get(position).setVisibility(View.GONE);
                ExtraInsuranceDialog extraInsuranceDialog = new ExtraInsuranceDialog(this, dependencie.getDependencie().getExtraInfo(), dependencie, true, position, this);
                extraInsuranceDialog.show();
            }else{
                if (ApplicationPreferences.getInstance().isInsuranceActive()) {
                    ApplicationPreferences.getInstance().saveInsuranceActive(false); // Desactivar el seguro adicional si es necesario
                    tvExtraDescrList.get(position).setText(dependencie.getDependencie().getDescription());
                    tvExtraDescrBajaList.get(position).setVisibility(View.VISIBLE);
                }else{
                    tvExtraDescrList.get(position).setText(dependencie.getDependencie().getDescription());
                    tvExtraDescrBajaList.get(position).setVisibility(View.GONE);
                }

                if (getQuotationAditionalListChecked().contains(getQuotationAditionalList().get(position)))
                    getQuotationAditionalListChecked().remove(getQuotationAditionalList().get(position));
            }
        };
    }

    /**
     * Proceeds when the terms were already accepted for this dependency, when it has no one-time
     * text (empty or "null") or when this is not an adhesion; otherwise the one-time terms come
     * first through ExtraInfoDialog, whose accept leads to onClickAcceptOneTimeExtraInfo.
     */
    @Override
    public void onClickAcceptExtraInsurance(Dependencie dependencie, boolean isAdhesion, int position) {

        if (ApplicationPreferences.getInstance().getHasAcceptedInsuranceTerms(dependencie.getDependencie().get_id()) || (dependencie.getDependencie().getOneTimeExtraInfo().equalsIgnoreCase("null")|| dependencie.getDependencie().getOneTimeExtraInfo().equalsIgnoreCase(""))  || !isAdhesion) {
            // Only an adhesion whose quotation has arrived is added to the checked list and
            // switched on.
            if (isAdhesion && getQuotationAditionalList().get(position) != null) {
                showExtraInsuranceInfo(dependencie, position);
                getQuotationAditionalListChecked().add(getQuotationAditionalList().get(position));

                if (position >= 0 && position < switches.size()) {
                    SwitchCompat sw = switches.get(position);
                    // The listener is detached while switching, so the change does not reopen the
                    // dialog, and is then re-attached.
                    sw.setOnCheckedChangeListener(null); // desactivar listener
                    sw.setChecked(true);                 // cambiar el estado
                    sw.setOnCheckedChangeListener(crearListenerDependencia(position, dependencie)); // volver a activar tu lógica
                }
            }
        }else{
            ExtraInfoDialog extraInfoDialog = new ExtraInfoDialog(this, dependencie.getDependencie().getOneTimeExtraInfo(), dependencie, true, position, this);
            extraInfoDialog.show();
        }
    }

    /**
     * Nothing was added when the switch went on, so turning it back off silently leaves the
     * checked list untouched.
     */
    @Override
    public void onClickCancelExtraInsurance(Dependencie dependencie, int position) {
        if (position >= 0 && position < switches.size()) {
            SwitchCompat sw = switches.get(position);
            sw.setOnCheckedChangeListener(null); // desactivar listener
            sw.setChecked(false);                // cambiar el estado
            sw.setOnCheckedChangeListener(crearListenerDependencia(position, dependencie)); // volver a activar tu lógica
        }
    }

    /**
     * Writes to the description of the row at the given position.
     */
    private void showExtraInsuranceInfo(Dependencie dependencie, int position) {
        // Uses the "on" description when there is one, otherwise the plain one.
        if (!dependencie.getDependencie().getDescrOn().isEmpty())
            tvExtraDescrList.get(position).setText(dependencie.getDependencie().getDescrOn());
        else
            tvExtraDescrList.get(position).setText(dependencie.getDependencie().getDescription());
    }

    @Override
    public void onClickAcceptOneTimeExtraInfo(Dependencie dependencie, boolean isAdhesion, int position) {
        // Saves the acceptance per dependency id, so onClickAcceptExtraInsurance skips the
        // one-time dialog next time.
        ApplicationPreferences.getInstance().saveHasAcceptedInsuranceTerms(dependencie.getDependencie().get_id()); // Guardamos que sí hemos aceptado

        if (isAdhesion && getQuotationAditionalList().get(position) != null) {
            showExtraInsuranceInfo(dependencie, position);
            getQuotationAditionalListChecked().add(getQuotationAditionalList().get(position));

            if (position >= 0 && position < switches.size()) {
                SwitchCompat sw = switches.get(position);
                sw.setOnCheckedChangeListener(null); // desactivar listener
                sw.setChecked(true);                 // cambiar el estado
                sw.setOnCheckedChangeListener(crearListenerDependencia(position, dependencie)); // volver a activar tu lógica
            }
        }
    }

    /**
     * Same silent revert as onClickCancelExtraInsurance, for the one-time terms dialog.
     */
    @Override
    public void onClickCancelOnTimeExtraInfo(Dependencie dependencie, int position) {
        if (position >= 0 && position < switches.size()) {
            SwitchCompat sw = switches.get(position);
            sw.setOnCheckedChangeListener(null); // desactivar listener
            sw.setChecked(false);                // cambiar el estado
            sw.setOnCheckedChangeListener(crearListenerDependencia(position, dependencie)); // volver a activar tu lógica
        }
    }

    /**
     * Shows the external ticket field when the service declares an idExtern label (not empty and
     * not "null"), using that label as the hint.
     */
    private void refreshUserFields() {
        if (getServicio().getIdExtern() != null && !getServicio().getIdExtern().isEmpty() && !getServicio().getIdExtern().equalsIgnoreCase("null")) {
            getLinNumTicket().setVisibility(View.VISIBLE);

            TextView ticketet = getLinNumTicket().findViewById(R.id.ticketet);
            ticketet.setHint(getServicio().getIdExtern());
            // Al pulsar "Hecho" en el teclado se recalcula la cotización
            ticketet.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done re-quotes only when a ticket was typed, since getTicket sends the
                    // field's text with the quotation; the keyboard closes either way.
                    if (!ticketet.getText().toString().equalsIgnoreCase("")) {
                        mHandler.postDelayed(quotationRun, 0);
                    }
                    Utils.hideKeyboard(this);
                    ticketet.clearFocus();
                    return true;
                }
                return false;
            });

            getCategorias().equals(RestClient.offstreet_categories);
        } else {
            getLinNumTicket().setVisibility(View.GONE);
        }
    }

    public void setTiquet(Ticket tiquet) {
        this.tiquet = tiquet;
    }

    public boolean isAvisos() {
        return avisos;
    }

    public void setAvisos(boolean avisos) {
        this.avisos = avisos;
    }

    /**
     * Lazy: parses categorias into integer ids once, through Funciones.strToListInteger.
     */
    public List<Integer> getListacat() {
        if (listacat == null)
            listacat = Funciones.strToListInteger(getCategorias());
        return listacat;
    }

    public void setListacat(List<Integer> listacat) {
        this.listacat = listacat;
    }

    public boolean isViewRefreshed() {
        return viewRefreshed;
    }

    public void setViewRefreshed(boolean viewRefreshed) {
        this.viewRefreshed = viewRefreshed;
    }

    public boolean isMDPRefreshed() {
        return mMDPRefreshed;
    }

    public void setMdpRefreshed(boolean mdpRefreshed) {
        this.mMDPRefreshed = mdpRefreshed;
    }

    /**
     * Lazy: the link for the current place, in booking mode the first with a prepaid service,
     * otherwise the first. setServicio later replaces it with the pair that matches the chosen
     * service.
     */
    public ServicioPoi getServiciopoi() {
        if (serviciopoi == null) {
            try {
                Poi poiz = getPoi();
                if (poiz != null) {
                    QueryBuilder<ServicioPoi, Integer> servicioPoiQb = getHelper().getServicioPoiDao().queryBuilder();
                    servicioPoiQb.where().eq("poi__id", poiz.getId());

                    List<ServicioPoi> servicioPois = servicioPoiQb.query();
                    if (!servicioPois.isEmpty()) {
                        if (getCategorias().equals(RestClient.booking_categories)) {
                            for (ServicioPoi servPoi : servicioPois) {
                                if (servPoi.getServicio().getPrepaid().equals(1)) {
                                    serviciopoi = servPoi;
                                    break;
                                }
                            }
                        } else {
                            serviciopoi = servicioPois.get(0);
                        }
                    }
                }
            } catch (SQLException | IllegalStateException e) {
                Log.e("getServiciopoi", "Error al obtener el ServicioPoi", e);
            }
        }
        return serviciopoi;
    }

    /**
     * The selector type, and so the visible rows, follows the service of this link.
     */
    public void setServiciopoi(ServicioPoi serviciopoi) {
        this.serviciopoi = serviciopoi;
        showSelector();
    }

    /**
     * Logs the account in with the stored session; on error code 0 and response 0 only
     * mUserAcceptDep changes.
     */
    private class MiTareaAccountLoginBySession extends AsyncTask<String, Float, ResultWs> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultWs doInBackground(String... strings) {

            String datosWS = RestClient.formarCadenaWS(BaseActivity.getAppContext());

            String urlWSCustomerAccountLogin = "https://ws.payments-host.example/?method=CustomerAccountLogin" + datosWS;

            ResultWs resultWs = RestClient.CustomerAccountLoginBySession(BaseActivity.getAppContext(), urlWSCustomerAccountLogin);

            return resultWs;
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            if (result.getErrorCode() == 0) {
                ResponseAccountLogin response = (ResponseAccountLogin) result.getResultado();

                if (response != null && response.getResponse() == 0) {
                    mUserAcceptDep = response.isAcceptDep();
                }
            }
        }
    }

    /**
     * Same login, authenticated by an internal payment method's key and token encoded with
     * RestClient.SEED through the Utils helpers and added as EncodedKey and EncodedToken.
     */
    private class MiTareaAccountLoginByMdp extends AsyncTask<String, Float, ResultWs> {

        private String keyEncriptedMdp;
        private String tokenMdp;

        public MiTareaAccountLoginByMdp(String keyEncriptedMdp, String tokenMdp) {
            this.keyEncriptedMdp = keyEncriptedMdp;
            this.tokenMdp = tokenMdp;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ResultWs doInBackground(String... strings) {

            String datosWS = RestClient.formarCadenaWS(BaseActivity.getAppContext());

            String randomSeed = RestClient.SEED;

            byte[] secure = Utils.getSecureRandom(randomSeed, keyEncriptedMdp);
            String encodedToken = Utils.getEncodedToken(tokenMdp, "MyProfileFragment.java", "CustomerAccountLoginByMdp");

            String secureKey = Utils.getEncodedSecure(secure, "MyProfileFragment.java", "CustomerAccountLoginByMdp");

            datosWS = datosWS + "&EncodedKey=" + secureKey + "&EncodedToken=" + encodedToken;

            String urlWSCustomerAccountLoginByMdp = "https://ws.payments-host.example/?method=CustomerAccountLogin" + datosWS;

            ResultWs resultWs = RestClient.CustomerAccountLoginByMdp(BaseActivity.getAppContext(), urlWSCustomerAccountLoginByMdp);

            return resultWs;
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            if (result.getErrorCode() == 0) {
                ResponseAccountLogin response = (ResponseAccountLogin) result.getResultado();

                if (response != null && response.getResponse() == 0) {
                    mUserAcceptDep = response.isAcceptDep();
                }
            }
        }
    }

    /**
     * Quotes one dependency's own service tied to the parent quotation's id, and stores the answer
     * at its position in quotationAditionalList.
     */
    private class MiTareaServiceQuotationAdditional extends AsyncTask {

        Quotation fQuotation;
        int position;
        Dependencie dependencie;
        Poi poi;
        Servicio servicio;

        public MiTareaServiceQuotationAdditional(Dependencie dependencie, int position, Quotation quotation) {
            this.dependencie = dependencie;
            this.position = position;
            this.fQuotation = quotation;
        }

        @Override
        protected void onPreExecute() {
            servicio = dependencie.getDependencie();
        }

        @Override
        protected void onPostExecute(Object result) {

            if (isActivityRunning()) {

                if (result instanceof ResultWs) {

                    ResultWs quotation_result = (ResultWs) result;

                    if (quotation_result != null) {

                        // -10 shows the server's message, and accepting it moves to the next place
                        // in the table's order, or the previous one when the current place is
                        // last. With 5 places and the current at index 4 the place becomes index
                        // 3; a single place stays.
                        if (quotation_result.getErrorCode() == -10) {

                            AlertDialog.Builder builder0 = new AlertDialog.Builder(PagoSare.this);
                            builder0.setMessage(quotation_result.getErrorString());
                            builder0.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    List<Poi> pois = null;
                                    try {
                                        pois = getHelper().getPoiDao().queryForAll();

                                        int indexz = pois.indexOf(getPoi());

                                        if (indexz != -1) {
                                            if (indexz + 1 < pois.size()) {
                                                setPoi(pois.get(indexz + 1));
                                            } else if (indexz != -1 && indexz != 0) {
                                                if (indexz - 1 < pois.size())
                                                    setPoi(pois.get(indexz - 1));
                                            }
                                        }

                                    } catch (SQLException | IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            builder0.show();
                        } else if (quotation_result.getErrorCode() < 0) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(PagoSare.this);
                            builder.setMessage(quotation_result.getErrorString());

                            builder.setPositiveButton(getString(R.string.aceptar), (dialog12, which) -> {

                            });

                            builder.show();
                            return;
                        } else if (quotation_result.getErrorCode() == 500) {
                            Funciones.LanzarError(PagoSare.this, getString(R.string.fallo_conexion_1), 500, null);

                        } else {
                            Quotation quotationz = (Quotation) quotation_result.getResultado();

                            Log.e("LOLI", "Resultado Additional: " + quotation_result.getResultado());

                            // A success without a quotation triggers a full new quotation and
                            // redraws the rows.
                            if (quotationz == null) {
                                mHandler.postDelayed(quotationRun, 0);
                                refreshDependences();

                                return;
                            }

                            // Each stored answer redraws the section, so rows fill in as their
                            // quotations arrive.
                            getQuotationAditionalList().put(position, quotationz);
                            refreshDependences();
                        }
                    }
                }

                // The first answer to arrive dismisses the loading dialog that the main quotation
                // left up.
                if (isActivityRunning())
                    mLoadingDialog.dismiss();

            } else {
                if (isActivityRunning())
                    mLoadingDialog.dismiss();
            }
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            poi = getPoi();
            Object result = null;

            if (isActivityRunning()) {

                // position counts only this service's dependencies, so it stays below the full
                // list's size.
                List<Dependencie> dependenciesList = new ArrayList<>(getServiciopoi().getDependencies());

                if ((position < dependenciesList.size()) && dependencie.getDependencie() != null) {


                    // With both dates set, any service is quoted by time here; otherwise by the
                    // current amount. No external ticket is sent, and the parent quotation id
                    // links the answer to the main quotation.
                    if (getHInicio() != null && getHFin() != null) {
                        result = RestClient.ServiceQuotation(PagoSare.this, getHInicio(), getHFin(), dependencie.getDependencie().get_id(), null, getVehiculo() == null ? RestClient.deviceID : getVehiculo().getNumber(), getPoi().getId(), getPoisec() == null ? 0 : getPoisec().getId(), getMdp().getMdp().getId(), null, fQuotation.get_id(), getCodigoDescuento());
                    } else {
                        result = RestClient.ServiceQuotation(PagoSare.this, dependencie.getDependencie().get_id(), getImporte(), getVehiculo().getNumber(), getPoi().getId(), getPoisec() == null ? 0 : getPoisec().getId(), getMdp().getMdp().getId(), null, fQuotation.get_id(), getCodigoDescuento());
                    }
                }
            }
            return result;
        }
    }
}
