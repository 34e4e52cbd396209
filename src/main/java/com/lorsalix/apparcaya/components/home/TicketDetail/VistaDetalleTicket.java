/*
 * Activity that shows one parking ticket: vehicle, tariff, amount, start, end and creation times,
 * a live countdown, optional dependent services and downloadable documents. The ticket comes from
 * the "tique" extra or, failing that, is looked up by "idTitulo". Stopping runs
 * MiTareaServiceQuotation, which quotes the stop, saves ticketPulsado, quotationPulsado and
 * additionalPulsado and opens a confirmation screen; on RESULT_OK onActivityResult runs
 * MiTareaStop, whose success path updateTiquet reschedules alarms and reopens this screen with
 * "stopped". Two Handlers refresh the countdown every second and the renewal button every ten
 * seconds. Document dialogs call back into methods that write a PDF and share its file name
 * through pdfName.
 */
package com.lorsalix.apparcaya.components.home.TicketDetail;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.AlarmReciverZA;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.TicketDetail.dialogs.DocumentListDialog;
import com.lorsalix.apparcaya.components.home.TicketDetail.dialogs.DocumentOptionsDialog;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPagoStop;
import com.lorsalix.apparcaya.components.home.VistaReciboPagoStop;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Servicio;
import com.lorsalix.apparcaya.data.model.ServicioPoi;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.TicketDependents;
import com.lorsalix.apparcaya.data.model.TicketDocument;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.data.response.ResponseBasic;
import com.lorsalix.apparcaya.dialogs.ExtraInsuranceActiveDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.push.NotificacionInsertarService;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.ws.RequestCallback;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Vector;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VistaDetalleTicket extends ActionBarActivity implements DocumentListDialog.OnClickDocument, DocumentOptionsDialog.OnClickOptionDocument, NotificationDialog.OnDialogInterface, ExtraInsuranceActiveDialog.OnDialogInterface {

    /**
     * Request code for the stop-confirmation screen; onActivityResult starts MiTareaStop only when
     * a result with this code comes back as RESULT_OK.
     */
    private static int CONFIRMAR_REQUEST = 7;
    /**
     * Request code for the receipt screen that MiTareaStop opens when the stop call returns no
     * result, "null" or a negative code.
     */
    private static int RECIBO_REQUEST = 8;
    /**
     * One non-cancelable progress dialog shared by both background tasks: each task shows it in
     * onPreExecute and dismisses it in onPostExecute.
     */
    private ProgressDialog dialog;
    /**
     * The next three fields carry state between the quotation task and onActivityResult.
     * MiTareaServiceQuotation fills them after a successful quote, and the confirmation result
     * reuses them to build MiTareaStop, so they must stay set while the confirmation screen is
     * open.
     */
    private Ticket ticketPulsado;
    private Quotation quotationPulsado;
    /**
     * Quotes for the ticket's additional titles, rebuilt on every quotation run; it may hold fewer
     * entries than the ticket has additional titles when some quotes failed.
     */
    private ArrayList<Quotation> additionalPulsado;

    private TextView matriculaTv;
    private TextView tarifaTv;
    private TextView importeTv;
    private TextView hInicioTv;
    private TextView hFinTv;
    private TextView fechaInicioTv;
    private TextView fechaFinTv;
    private TextView tvFechaCreacion;
    private TextView tvFechaCreacionHora;
    private TextView tvTitFechaCreacion;

    private ImageView matriculaIv;

    private TextView caducaTv;
    private TextView caducaLabelTv;

    private View renovarLy;
    private View pararLy;
    private ConstraintLayout renovarmsg;
    private ConstraintLayout pararmsg;
    /**
     * Ticket on display. onCreate dereferences it without a null check, so after getTiquet it must
     * be non-null.
     */
    private Ticket ticket;
    /**
     * True only when this screen was reopened by updateTiquet after a successful stop; it blocks
     * the per-second countdown loop and the "No activo" state.
     */
    private boolean mStopped = false;

    /**
     * Snapshot of all tickets taken once in onCreate; isRenewActive counts matching tickets in it,
     * so tickets added later are not seen until the activity is recreated.
     */
    private ArrayList<Ticket> mTickets;
    private FloatingActionButton fabDownload;
    /**
     * File name of the last PDF fully written by writePdfToDisk; openPdf and showNotification
     * rebuild the path from it. It stays empty until the first successful write.
     */
    private String pdfName = "";
    /**
     * One switch per dependent-service row, kept in the order the rows are added.
     */
    private List<SwitchCompat> switches = new ArrayList<>();
    /**
     * Set when the global insurance preference was already on while the dependent rows were built.
     */
    private boolean mInsuranceAlreadyActive = false;


    /**
     * Builds the whole screen in one pass: resolve the ticket, refresh its zone and service from
     * the local database, fill the fixed fields, pick the stop or renewal hints, build dependent
     * rows, then start the two refresh loops.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setView(R.layout.activity_detalle_ticket);
        fabDownload = findViewById(R.id.fabDownload);
        // The dialog is created before any task can run, because both tasks call show and dismiss
        // on it without creating it.
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.cargando_datos));
        dialog.setCancelable(false);
        // An implicit broadcast carrying only the action "BROADCAST_RESUME" goes out on every
        // creation, before the ticket is even read.
        Intent intent = new Intent();
        intent.setAction("BROADCAST_RESUME");
        sendBroadcast(intent);
        // The serialized "tique" extra takes priority; getTiquet falls back to the "idTitulo"
        // lookup only when this leaves ticket null.
        if (getIntent().hasExtra("tique"))
            ticket = (Ticket) getIntent().getSerializableExtra("tique");
        if (getIntent().hasExtra("stopped"))
            mStopped = getIntent().getBooleanExtra("stopped", false);

        // Taken before getTiquet; the list is used later for renewal checks, not for finding this
        // ticket.
        mTickets = TitlesDB.getInstance().getTickets();

        // The return value is ignored; the call matters for its side effect of filling the ticket
        // field.
        getTiquet();

        // Looks up the ServicioPoi link rows so the ticket's zone and service are replaced by the
        // local database copies. With a zone, both poi and service ids must match; without one,
        // any row for the service matches, and only the first row found is used.
        try {
            QueryBuilder<ServicioPoi, Integer> qb = getHelper().getServicioPoiDao().queryBuilder();
            if (ticket.getZona() != null)
                qb.where().eq("poi__id", ticket.getZona().getId()).and().eq("servicio__id", ticket.getServicio().get_id());
            else
                qb.where().eq("servicio__id", ticket.getServicio().get_id());
            List<ServicioPoi> serviciosPoi = qb.query();
            if (!serviciosPoi.isEmpty()) {
                ticket.setZona(serviciosPoi.get(0).getPoi());
                ticket.setServicio(serviciosPoi.get(0).getServicio());

                // A fixed service whose start equals its end describes a single moment, so the end
                // date, end time and expiry fields are hidden and the start label becomes "Fecha".
                // A fixed service with distinct start and end keeps the normal layout.
                if (serviciosPoi.get(0).getFixed() == 1 && ticket.getHinicio() != null && ticket.getHfin() != null && ticket.getHinicio().equals(ticket.getHfin())) {
                    findViewById(R.id.vista_tickets_caduca_label_tv).setVisibility(View.GONE);
                    findViewById(R.id.vista_tickets_caduca_tv).setVisibility(View.GONE);
                    findViewById(R.id.tvTitFin).setVisibility(View.GONE);
                    findViewById(R.id.activity_detalle_ticket_fin_hora_tv).setVisibility(View.GONE);
                    findViewById(R.id.activity_detalle_ticket_fin_fecha_tv).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.activity_detalle_ticket_inicio_hora_label_tv)).setText("Fecha");

                }
            }
        } catch (SQLException | IllegalStateException e) {
            // Database or state errors are only logged; the ticket keeps the zone and service it
            // arrived with and the screen is still built.
            e.printStackTrace();
        }


        // An upcoming ticket that has not just been stopped shows "No activo" instead of a
        // countdown. The label is made INVISIBLE, so it keeps its space; updateTimeRemaining
        // leaves this text alone while the ticket stays upcoming.
        if (ticket.isProximo() && !mStopped) {
            findViewById(R.id.vista_tickets_caduca_label_tv).setVisibility(View.INVISIBLE);
            getCaducaTv().setTextColor(getResources().getColor(R.color.color_app));
            getCaducaTv().setText("No activo");
        }
        // When device time is not set automatically, the countdown and creation-date fields are
        // hidden. updateTimeRemaining still writes to them, but the user never sees the result.
        if (!Funciones.isTimeAutomatic(this)) {
            findViewById(R.id.vista_tickets_caduca_label_tv).setVisibility(View.GONE);
            findViewById(R.id.vista_tickets_caduca_tv).setVisibility(View.GONE);
            findViewById(R.id.tvTitFechaCreacion).setVisibility(View.GONE);
            findViewById(R.id.tvFechaCreacionHora).setVisibility(View.GONE);
            findViewById(R.id.tvFechaCreacion).setVisibility(View.GONE);
        }

        // The "0.00" pattern always prints two decimals, and the separator follows the default
        // locale: 1.5 becomes "1.50 €", or "1,50 €" under a Spanish locale.
        DecimalFormat df = new DecimalFormat("0.00");
        getImporteTv().setText(df.format(ticket.getImporte()) + " €");


        // Both formatters use RestClient.TIME_ZONE, so the times shown follow that zone, not the
        // device zone. The time pattern prints, for example, "09:05 h.".
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");
        sdfDate.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
        SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm 'h'.");
        sdfHora.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));

        // Creation, end and start dates are each shown twice, once as a date and once as a time;
        // all three must be non-null here because format does not accept null.
        getFechaCreationFin().setText(sdfDate.format(ticket.getCreationTime()));
        getFechaFin().setText(sdfDate.format(ticket.getHfin()));
        getFechaInicio().setText(sdfDate.format(ticket.getHinicio()));

        getHCreationFin().setText(sdfHora.format(ticket.getCreationTime()));
        getHFin().setText(sdfHora.format(ticket.getHfin()));
        getHInicio().setText(sdfHora.format(ticket.getHinicio()));

        // The tariff label joins zone and service names: zone "Centro" with service "Azul" gives
        // "Centro - Azul". A missing or blank zone name leaves just the service name, and a
        // missing service leaves "Centro - ".
        String sTarifa = "";
        if (ticket.getZona() != null) {
            if (ticket.getZona().getNombre() != null && !ticket.getZona().getNombre().equalsIgnoreCase("")) {
                sTarifa = ticket.getZona().getNombre() + " - ";
            }
        }
        if (ticket.getServicio() != null) {
            if (ticket.getServicio().getNombre() != null && !ticket.getServicio().getNombre().equalsIgnoreCase(""))
                sTarifa += ticket.getServicio().getNombre();
        }
        getTarifa().setText(sTarifa);
        getMatricula().setText(ticket.getVehiculoString());
        // The color string is matched exactly and case-sensitively; "blanco" and any unknown value
        // both use the white car. The color must be non-null, because equals is called on it.
        if (ticket.getVehiculoColor().equals("rojo")) {
            getMatriculaIV().setImageDrawable(getResources().getDrawable(R.drawable.coche_rojo));
        } else if (ticket.getVehiculoColor().equals("azul")) {
            getMatriculaIV().setImageDrawable(getResources().getDrawable(R.drawable.coche_azul));
        } else if (ticket.getVehiculoColor().equals("negro")) {
            getMatriculaIV().setImageDrawable(getResources().getDrawable(R.drawable.coche_negro));
        } else if (ticket.getVehiculoColor().equals("gris")) {
            getMatriculaIV().setImageDrawable(getResources().getDrawable(R.drawable.coche_gris));
        } else if (ticket.getVehiculoColor().equals("naranja")) {
            getMatriculaIV().setImageDrawable(getResources().getDrawable(R.drawable.coche_naranja));
        } else if (ticket.getVehiculoColor().equals("amarillo")) {
            getMatriculaIV().setImageDrawable(getResources().getDrawable(R.drawable.coche_amarillo));
        } else if (ticket.getVehiculoColor().equals("verde")) {
            getMatriculaIV().setImageDrawable(getResources().getDrawable(R.drawable.coche_verde));
        } else if (ticket.getVehiculoColor().equals("blanco")) {
            getMatriculaIV().setImageDrawable(getResources().getDrawable(R.drawable.coche_blanco));
        } else {
            getMatriculaIV().setImageDrawable(getResources().getDrawable(R.drawable.coche_blanco));
        }
        // Each tap runs a new quotation task; the stop itself only happens after the confirmation
        // screen returns RESULT_OK.
        getParar().setOnClickListener(v -> {
            //Lanzo la Tarea
            new MiTareaServiceQuotation(ticket).execute();
        });
        TextView noMostrar = findViewById(R.id.tvNoMostrarP);
        Log.e("TERRA", "ticket.getLetStop()= " + ticket.getLetStop());
        // When the ticket can be stopped, the stop button replaces renewal. The stop hint uses its
        // own preferences file named after the package plus "PararMsg", with the same key; the
        // default of true means it shows until dismissed. Tapping the hint panel hides it now and
        // on later visits.
        if (ticket.getLetStop()) {
            getRenovar().setVisibility(View.GONE);
            getParar().setVisibility(View.VISIBLE);
            SharedPreferences sPref = getSharedPreferences(getPackageName() + "PararMsg", Context.MODE_PRIVATE);
            if (sPref.getBoolean("PararMsg", true)) {
                getPararMsg().setVisibility(View.VISIBLE);
                getPararMsg().setOnClickListener(v -> {
                    SharedPreferences.Editor editor = sPref.edit();
                    editor.putBoolean("PararMsg", false);
                    editor.apply();
                    getPararMsg().setVisibility(View.GONE);
                });
            } else {
                getPararMsg().setVisibility(View.GONE);
            }
            getRenovarMsg().setVisibility(View.GONE);

        } else {
            // On-street zones show the renewal hint instead. It is dismissed through the separate
            // "tvNoMostrarP" view, not the panel itself, and the flag lives in another preferences
            // file. For other zones the hint visibilities keep their layout defaults.
            if (ticket.getZona() != null && Funciones.isCategory(RestClient.onstreet_categories, ticket.getZona())) {
                //pago en via pública
                SharedPreferences sPref = getSharedPreferences(getPackageName() + "RenovarMsg", Context.MODE_PRIVATE);
                if (sPref.getBoolean("RenovarMsg", true)) {
                    getRenovarMsg().setVisibility(View.VISIBLE);
                    noMostrar.setOnClickListener(v -> {
                        SharedPreferences.Editor editor = sPref.edit();
                        editor.putBoolean("RenovarMsg", false);
                        editor.apply();
                        getRenovarMsg().setVisibility(View.GONE);
                    });
                } else {
                    getRenovarMsg().setVisibility(View.GONE);
                }
                getPararMsg().setVisibility(View.GONE);
            }
        }


        // The download button appears only when the ticket has at least one document; a null list
        // counts as empty.
        if (ticket.getDocuments() != null && ticket.getDocuments().size() > 0)
            fabDownload.setVisibility(View.VISIBLE);
        else
            fabDownload.setVisibility(View.GONE);

        fabDownload.setOnClickListener(view -> onClickDocuments());

        // Builds one row per dependent service. Each row loads its Servicio by id from the local
        // database; a SQLException is rethrown as a RuntimeException, so a database failure here
        // ends onCreate. The loaded service must exist, because the code reads its fields without
        // a null check.
        if (ticket.getDependents() != null && !ticket.getDependents().isEmpty()) {
            findViewById(R.id.constDependents).setVisibility(View.VISIBLE);
            LinearLayout llDependent = findViewById(R.id.dependenciesContainer);
            // Cleared first so the container holds exactly one row per dependent service.
            llDependent.removeAllViews();
            llDependent.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            int i = 0;
            for(TicketDependents ticketDependents : ticket.getDependents()) {
                View vItem = inflater.inflate(R.layout.row_ticket_dependent, llDependent, false);
                Servicio servicio;
                try {
                    servicio = getHelper().getServicioDao().queryForId(String.valueOf(ticketDependents.getServiceID()));
                } catch (SQLException e) {
                    throw new RuntimeException(e);
                }
                TextView titleTv = vItem.findViewById(R.id.tvTitle);
                TextView descriptionTv = vItem.findViewById(R.id.tvDescription);
                TextView infoTv = vItem.findViewById(R.id.tvInfo);
                TextView importeTV = vItem.findViewById(R.id.tvImporte);
                SwitchCompat dependentSwitch = vItem.findViewById(R.id.swDependence);
                switches.add(dependentSwitch);

                titleTv.setText(ticketDependents.getServiceName());
                // The quoted amount uses the same "0.00" pattern as the main amount, with the
                // locale decimal separator.
                importeTV.setText(new DecimalFormat("0.00").format(ticketDependents.getImporteCotizado()) + " €");

                // Empty descriptions fall back to fixed Spanish text; both strings must be
                // non-null, because isEmpty is called on them.
                if (servicio.getDescrEnrollmentInfo().isEmpty()){
                    descriptionTv.setText("Activar para futuros aparcamientos");
                } else {
                    descriptionTv.setText(servicio.getDescrEnrollmentInfo());
                }
                if (servicio.getLiteralEnrollmentInfo().isEmpty()){
                    infoTv.setText("Más información");
                } else {
                    infoTv.setText(servicio.getLiteralEnrollmentInfo());
                }

                // The info link opens the same insurance dialog as the switch, but passes false as
                // its fourth argument where the switch passes true.
                infoTv.setOnClickListener(v -> {
                    new ExtraInsuranceActiveDialog(this, servicio.getEnrollmentInfo(), servicio.getNombre(), false, this).show();
                });

                // The insurance flag is global, not per service, so when it is on every dependent
                // switch starts checked. The state is set before the listener is attached, so this
                // setChecked does not open the dialog.
                if (ApplicationPreferences.getInstance().isInsuranceActive()) {
                    dependentSwitch.setChecked(true);
                    mInsuranceAlreadyActive = true;
                }
                dependentSwitch.setOnCheckedChangeListener(crearListenerDependencia(i, servicio));
                llDependent.addView(vItem);
                i++;
            }
        }

        // Called once now so the renewal button is correct before the first ten-second tick.
        showRenewal();
        // Draws the countdown at once; the loop below takes over a second later.
        updateTimeRemaining(ticket.getHfin());
        final Handler handler = new Handler();
        // Per-second countdown. Each tick removes any pending copy of itself, then reposts only
        // while the activity runs, the end time is still ahead, the ticket is not upcoming and
        // mStopped is false. Once any test fails the loop ends for good, and the last drawn value
        // stays.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(this);
                if (isActivityRunning() && ticket.getHfin().getTime() - System.currentTimeMillis() > 0 && !ticket.isProximo() && !mStopped) {
                    updateTimeRemaining(ticket.getHfin());
                    handler.postDelayed(this, 1 * 1000); // waitTime
                }
            }
        }, 1000); // delay

        final Handler handlerRenewal = new Handler();
        // Renewal check every ten seconds. It has no end-time condition, so it keeps running until
        // isActivityRunning returns false.
        handlerRenewal.postDelayed(new Runnable() {
            @Override
            public void run() {
                handlerRenewal.removeCallbacks(this);
                if (isActivityRunning()) {
                    showRenewal();
                    handlerRenewal.postDelayed(this, 10 * 1000); // waitTime
                }
            }
        }, 10 * 1000); // delay

        // Logs a "screen_view" analytics event with the screen name "DetalleTicket".
        Bundle params = new Bundle();
        params.putString("screen_name", "DetalleTicket");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "screen_view", params);
    }

    /**
     * Turning a switch on opens the insurance dialog in its accept mode, and the flag is saved as
     * true only when onClickAcceptExtraInsurance fires. Turning it off stores false at once, with
     * no dialog.
     */
    private CompoundButton.OnCheckedChangeListener crearListenerDependencia(final int i, final Servicio servicio) {
        return (buttonView, isChecked) -> {
            if (isChecked) {
                    new ExtraInsuranceActiveDialog(this, servicio.getEnrollmentInfo(), servicio.getNombre(), true, this).show();
            } else {
                ApplicationPreferences.getInstance().saveInsuranceActive(false);
            }
        };
    }

    /**
     * Dialog callback: accepting stores the global insurance flag as true; the switch is already
     * on, since it started the dialog.
     */
    @Override
    public void onClickAcceptExtraInsurance() {
        ApplicationPreferences.getInstance().saveInsuranceActive(true);
    }

    /**
     * Dialog callback: cancelling stores false and leaves the switch state as it is.
     */
    @Override
    public void onClickCancelExtraInsurance() {
        ApplicationPreferences.getInstance().saveInsuranceActive(false);
    }

    /**
     * Fallback lookup for a screen opened without "tique", for example from a ticket notification
     * that carries "idTitulo". It searches TitlesDB by that title id only while ticket is null; a
     * missing, empty or unknown id leaves ticket null.
     */
    public Ticket getTiquet() {
        if (ticket == null) {
            if (getIntent().hasExtra("idTitulo")) {
                String idTicket = getIntent().getStringExtra("idTitulo");
                if (idTicket != null && !idTicket.equalsIgnoreCase("")) {
                    Ticket ticketNotificacion = TitlesDB.getInstance().getTicketByTitle(idTicket);
                    if (ticketNotificacion != null) {
                        ticket = ticketNotificacion;
                    }
                }
            }
        }
        return ticket;
    }

    /**
     * Each view getter below looks its view up once, caches it in its field and returns the cached
     * view on later calls, so repeated calls from the refresh loops cost no lookups.
     */
    public View getRenovar() {
        if (renovarLy == null)
            renovarLy = findViewById(R.id.activity_detalle_ticket_renovar_bt);
        return renovarLy;
    }


    public View getParar() {
        if (pararLy == null)
            pararLy = findViewById(R.id.activity_detalle_ticket_parar_bt);
        return pararLy;
    }

    public ConstraintLayout getRenovarMsg() {
        if (renovarmsg == null)
            renovarmsg = findViewById(R.id.activity_detalle_ticket_renovar_msg);
        return renovarmsg;
    }

    public ConstraintLayout getPararMsg() {
        if (pararmsg == null)
            pararmsg = findViewById(R.id.activity_detalle_ticket_parar_msg);
        return pararmsg;
    }


    public ImageView getMatriculaIV() {
        if (matriculaIv == null)
            matriculaIv = findViewById(R.id.vista_tickets_vehiculo_color_iv);
        return matriculaIv;
    }

    public TextView getHInicio() {
        if (hInicioTv == null)
            hInicioTv = findViewById(R.id.activity_detalle_ticket_inicio_hora_tv);
        return hInicioTv;
    }

    public TextView getHFin() {
        if (hFinTv == null)
            hFinTv = findViewById(R.id.activity_detalle_ticket_fin_hora_tv);
        return hFinTv;
    }

    public TextView getMatricula() {
        if (matriculaTv == null)
            matriculaTv = findViewById(R.id.vista_tickets_vehiculo_tv);
        return matriculaTv;
    }

    /**
     * Replaces the cached view; getMatricula then returns the given view without a lookup.
     */
    public void setMatricula(TextView matricula) {
        this.matriculaTv = matricula;
    }

    public TextView getTarifa() {
        if (tarifaTv == null)
            tarifaTv = findViewById(R.id.vista_tickets_nombre_tv);
        return tarifaTv;
    }

    public TextView getFechaInicio() {
        if (fechaInicioTv == null)
            fechaInicioTv = findViewById(R.id.activity_detalle_ticket_inicio_fecha_tv);
        return fechaInicioTv;
    }

    public TextView getFechaFin() {
        if (fechaFinTv == null)
            fechaFinTv = findViewById(R.id.activity_detalle_ticket_fin_fecha_tv);
        return fechaFinTv;
    }

    public TextView getFechaCreationFin() {
        if (tvFechaCreacion == null)
            tvFechaCreacion = findViewById(R.id.tvFechaCreacion);
        return tvFechaCreacion;
    }

    public TextView getHCreationFin() {
        if (tvFechaCreacionHora == null)
            tvFechaCreacionHora = findViewById(R.id.tvFechaCreacionHora);
        return tvFechaCreacionHora;
    }

    public TextView getCaducaTv() {
        if (caducaTv == null)
            caducaTv = findViewById(R.id.vista_tickets_caduca_tv);
        return caducaTv;
    }


    public TextView getCaducaLabelTv() {
        if (caducaLabelTv == null)
            caducaLabelTv = findViewById(R.id.vista_tickets_caduca_label_tv);
        return caducaLabelTv;
    }


    public TextView getImporteTv() {
        if (importeTv == null)
            importeTv = findViewById(R.id.activity_detalle_ticket_importe_tv);
        return importeTv;
    }

    /**
     * First step of the document flow: the list dialog calls onClickDocument, whose options dialog
     * then calls onClickDownload, onClickSee or onClickSend.
     */
    private void onClickDocuments() {
        DocumentListDialog dialog = new DocumentListDialog(this, ticket, this);
        dialog.show();
    }

    @Override
    public void onClickDocument(TicketDocument ticketDocument) {
        DocumentOptionsDialog dialog = new DocumentOptionsDialog(this, ticketDocument, this);
        dialog.show();
    }

    /**
     * Fetches the PDF for this ticket's title and the document's series. After a successful write
     * it posts a system notification with request code 1, which opens the file, and shows a dialog
     * naming the folder; a failed write or request shows an error dialog.
     */
    @Override
    public void onClickDownload(TicketDocument document) {
        DataRepository.getInstance().doGetDocumentPDF(ticket.getTitulo(), document.getSerie(), new RequestCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                if (writePdfToDisk(value)) {
                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, VistaDetalleTicket.class);
                    // showNotification reads the pdfName just set by writePdfToDisk, so the write
                    // must come first. The fixed code 1 means each new download replaces the
                    // previous download notification.
                    showNotification(VistaDetalleTicket.this, "Descarga", "Ticket descargado correctamente", intent, 1);
                    NotificationDialog dialog = new NotificationDialog(VistaDetalleTicket.this,VistaDetalleTicket.this,"Ticket Descargado","Puedes ver tus tickets descargados en Descargas/Tickets","Aceptar");
                    dialog.show();
                } else {
                    NotificationDialog dialog = new NotificationDialog(VistaDetalleTicket.this, VistaDetalleTicket.this,"","No se ha podido guardar el ticket","Aceptar");
                    dialog.show();
                }

            }

            @Override
            public void onError(String error) {
                NotificationDialog dialog = new NotificationDialog(VistaDetalleTicket.this, VistaDetalleTicket.this,"",error,"Aceptar");
                dialog.show();
            }
        });
    }

    /**
     * Same fetch as onClickDownload, but the file is opened straight away; openPdf relies on
     * pdfName being updated by the write just before it.
     */
    @Override
    public void onClickSee(TicketDocument document) {
        DataRepository.getInstance().doGetDocumentPDF(ticket.getTitulo(), document.getSerie(), new RequestCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                if (writePdfToDisk(value)) {
                    openPdf(pdfName);
                } else {
                    NotificationDialog dialog = new NotificationDialog(VistaDetalleTicket.this, VistaDetalleTicket.this,"","No se ha podido guardar el ticket","Aceptar");
                    dialog.show();
                }
            }

            @Override
            public void onError(String error) {
                NotificationDialog dialog = new NotificationDialog(VistaDetalleTicket.this, VistaDetalleTicket.this,"",error,"Aceptar");
                dialog.show();
            }
        });
    }

    /**
     * Asks the server to email the document. Both outcomes only show a dialog; on success the text
     * shown is the response's error field, so the server decides the wording, and getValue must be
     * non-null.
     */
    @Override
    public void onClickSend(TicketDocument document) {
        DataRepository.getInstance().doGetDocumentsSendEmail(ticket.getTitulo(), document.getSerie(), new RequestCallback<ResponseBasic>() {
            @Override
            public void onSuccess(ResponseBasic value) {
                NotificationDialog dialog = new NotificationDialog(VistaDetalleTicket.this, VistaDetalleTicket.this,"",value.getValue().getError(),"Aceptar");
                dialog.show();
            }

            @Override
            public void onError(String error) {
                NotificationDialog dialog = new NotificationDialog(VistaDetalleTicket.this,VistaDetalleTicket.this,"",error,"Aceptar");
                dialog.show();
            }
        });
    }

    /**
     * Writes the response body into a "Tickets" folder under the public Downloads directory and
     * returns true only after the whole stream is copied and flushed. Any IOException, including
     * one from mkdirs, opening, reading or closing, gives false.
     */
    private boolean writePdfToDisk(ResponseBody body) {
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Tickets");
            // The result of mkdirs is ignored; if the folder cannot be made, FileOutputStream
            // throws and the method returns false.
            if (!dir.exists())
                dir.mkdirs();

            // The yyyyMMdd_HHmmss stamp has one-second resolution, so two downloads in the same
            // second get the same name and the second overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String fileName = "Ticket" + timeStamp + ".pdf";
            File pdfFile = new File(dir.getPath() + File.separator + fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks until read returns -1. contentLength can be -1 when
                // the size is unknown; it is only used in the progress log.
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(pdfFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();
                // pdfName changes only after a complete copy, so a failed copy leaves the previous
                // name in place.
                pdfName = fileName;
                return true;

            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens a saved PDF through a chooser. The path is rebuilt from the external storage root plus
     * "/Download/Tickets/", so it must name the same folder writePdfToDisk used.
     */
    private void openPdf(String fileName) {

        Uri path;
        String extStore = Environment.getExternalStorageDirectory().toString() + "/Download/Tickets/" + fileName;
        File file = new File(extStore);

        // Below API 24 a plain file URI is used. From API 24 a FileProvider content URI is built
        // instead, and its authority string must match a provider the app declares.
        if (Build.VERSION.SDK_INT < 24) {
            path = Uri.fromFile(file);
            Log.d("", "bmpUri : " + path);
        } else {
            path = FileProvider.getUriForFile(getApplicationContext(), "net.smarturban.smartpark.provider", file);
            Log.d("", "bmpUri : " + path);
        }


        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The read grant lets the chosen viewer open the content URI without storage permission.
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With no app able to view PDFs, the exception is only logged and the user sees nothing.
        try {
            startActivity(Intent.createChooser(pdfIntent, "Abrir PDF con..."));
        } catch (ActivityNotFoundException e) {
            Log.e("", "");
        }
    }

    /**
     * Posts a notification that opens the last saved PDF, using the same path and URI rules as
     * openPdf. If the file at that path does not exist, nothing is posted and only an error is
     * logged.
     */
    public void showNotification(Context context, String title, String message, Intent intent, int reqCode) {
        Intent nIntent;
        Uri path;
        String extStore = Environment.getExternalStorageDirectory().toString() + "/Download/Tickets/" + pdfName;
        File file = new File(extStore);
        if (file.exists()) {
            if (Build.VERSION.SDK_INT < 24) {
                path = Uri.fromFile(file);
            } else {
                path = FileProvider.getUriForFile(context, "net.smarturban.smartpark.provider", file);
            }

            nIntent = new Intent(Intent.ACTION_VIEW);
            nIntent.setDataAndType(path, "application/pdf");
            nIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            nIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            PendingIntent pendingIntent;
            // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added;
            // older versions use FLAG_ONE_SHOT, so the tap intent works once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, reqCode, nIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, reqCode, nIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_name")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // From API 26 a notification needs a channel, so "channel_name" is created before
            // notify; creating it again on later downloads is allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("channel_name", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            // reqCode doubles as the notification id, so a later post with the same code replaces
            // this one.
            notificationManager.notify(reqCode, builder.build());
        } else {
            Log.e("showNotification", "File does not exist: " + extStore);
        }
    }


    /**
     * Sends the confirmed stop to the server, using the quotation chosen on the confirmation
     * screen plus the additional quotes. A non-negative numeric "Response" runs updateTiquet; a
     * missing, "null" or negative one opens the receipt screen. Its ticket and additionalPulsado
     * fields shadow the activity's fields of the same names.
     */
    private class MiTareaStop extends AsyncTask<String, Float, ResultWs> {

        private Ticket ticket;
        private Quotation quotation;
        private String resultado;
        private String mensaje;
        private String title;
        private String quotationId;
        ArrayList<Quotation> additionalPulsado;

        /**
         * CONSTRUCTOR
         */
        public MiTareaStop(Ticket ticket, Quotation pQuotation, ArrayList<Quotation> additionalPulsado) {
            this.ticket = ticket;
            this.quotation = pQuotation;
            this.additionalPulsado = additionalPulsado;
        }

        @Override
        protected void onPreExecute() {
            // Shown only if not already visible, because the quotation task may have used the same
            // dialog just before.
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... params) {


            /*Preparo parametros de validacion WS*/
            String parametros = RestClient.formarCadenaWS(VistaDetalleTicket.this);
            /*LLamada Al WS */
            String metodo = "?method=Service_Stop&Poi=" + ticket.getZona().getId() + "&Service=" + ticket.getServicio().get_id() + "&registration_number=" + RestClient.enc(ticket.getVehiculoString()) + "&Title=" + ticket.getTitulo();
            // QuotationID picks the stop quote. Amount is amount plus commission joined as a Java
            // double, so it always uses a dot: 1.5 plus 0.25 gives "Amount=1.75".
            metodo += "&QuotationID=" + quotation.get_id();
            metodo += "&Amount=" + (quotation.getAmount() + quotation.getComAmount());
            // IDExtern and PoiSec are sent only when the ticket has them.
            if (ticket.getNticket() != null)
                metodo += "&IDExtern=" + RestClient.enc(ticket.getNticket());
            if (ticket.getUbicacion() != null)
                metodo += "&PoiSec=" + ticket.getUbicacion().getId();

            // When the ticket has additional titles, an "Additional" array holds one object per
            // title, giving its QuotationID, Service, Poi and Amount. Entries are added only when
            // the quote count equals the title count; otherwise "[]" is still sent. The array is
            // URL-encoded as UTF-8.
            if (ticket.getTituloAdditionalId() != null && ticket.getTituloAdditionalId().length > 0) {
                JSONArray datos = new JSONArray();
                int pos = 0;
                if (additionalPulsado.size() == ticket.getTituloAdditionalId().length) {
                    for (String aTicket : ticket.getTituloAdditionalId()) {
                        try {
                            JSONObject dato = new JSONObject();
                            dato.put("QuotationID", additionalPulsado.get(pos).get_id());
                            dato.put("Service", ticket.getServicioAdditionalId()[pos]);
                            dato.put("Poi", ticket.getZona().getId());
                            dato.put("Amount", additionalPulsado.get(pos).getAmount() + additionalPulsado.get(pos).getComAmount());
                            datos.put(dato);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pos++;
                    }
                }

                try {
                    metodo += "&Additional=" + URLEncoder.encode(datos.toString(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

            // The final URL is the base address, then the method query, then the validation
            // parameters.
            String url = "https://ws.api.example/" + metodo + parametros;
            /*Realizo la transacción*/
            ResultWs resultWs = RestClient.Service_GetPay(VistaDetalleTicket.this, url);

            return resultWs;
        }

        @Override
        protected void onPostExecute(ResultWs result) {

            // If the activity is no longer running the result is dropped, and the dialog is left
            // as it is.
            if (!isActivityRunning())
                return;

            // Only a JSONObject result is parsed; a null result or any other type just closes the
            // dialog.
            if (result != null && result.getResultado() != null) {
                if (result.getResultado() instanceof JSONObject) {
                    try {
                        dialog.dismiss();
                        JSONObject json = (JSONObject) result.getResultado();
                        // valores holds Response, then Error, then the main Title if present, then
                        // one Title per additional entry. A size above two therefore means at
                        // least one title came back.
                        Vector valores = new Vector();
                        valores.add(json.getString("Response"));
                        valores.add(json.getString("Error"));
                        if (json.has("Title"))
                            valores.add(json.getJSONObject("Title").getString("Title"));

                        if (json.has("Additional")) {
                            JSONArray array = json.getJSONArray("Additional");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject additional = (JSONObject) array.get(i);
                                valores.add(additional.getString("Title"));
                            }
                        }
                        // If parsing threw above, resultado and mensaje keep their earlier values,
                        // null on the first run, which leads to the receipt branch.
                        resultado = (String) valores.get(0);
                        mensaje = (String) valores.get(1);
                        if (valores.size() > 2) {
                            title = (String) valores.get(2);
                            quotationId = quotation.get_id() + "";
                        }

                    } catch (NullPointerException | JSONException e) {
                        e.printStackTrace();
                    }
                    DecimalFormat df = new DecimalFormat("0.00");
                    if (quotation != null) {
                        // Failure path: the receipt shows the full total, main amount plus
                        // commission plus each additional amount plus commission. For example,
                        // main 1.50 + 0.10 and one additional 0.50 + 0.00 give "2.10". The
                        // ticket's zone and service must be non-null here.
                        if (resultado == null || resultado.equals("null") || Integer.parseInt(resultado) < 0) {
                            Intent intent = new Intent(VistaDetalleTicket.this, VistaReciboPagoStop.class);
                            double importe = quotation.getAmount() + quotation.getComAmount();
                            for (Quotation additionalQuotation : additionalPulsado) {
                                importe += additionalQuotation.getAmount() + additionalQuotation.getComAmount();
                            }
                            intent.putExtra("importe", df.format(importe));
                            intent.putExtra("mensaje", mensaje);
                            intent.putExtra("resultado", resultado);


                            // The month is written as an abbreviation in the default locale, in
                            // the RestClient.TIME_ZONE zone.
                            DateFormat df0 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");

                            df0.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));

                            intent.putExtra("hinicio", df0.format(quotation.getStart()));
                            intent.putExtra("hfin", df0.format(quotation.getTimeOut()));
                            intent.putExtra("zona", ticket.getZona().getNombre());
                            if (ticket.getUbicacion() != null)
                                intent.putExtra("ubicacion", ticket.getUbicacion().getNombre());
                            else
                                intent.putExtra("ubicacion", "");
                            intent.putExtra("servicio", ticket.getServicio().getNombre());
                            intent.putExtra("vehiculo", ticket.getVehiculoString());
                            intent.putExtra("letStop", true);

                            // The receipt result is handled in onActivityResult under
                            // RECIBO_REQUEST.
                            startActivityForResult(intent, RECIBO_REQUEST);
                        }
                    }
                    // The success test is the exact opposite of the receipt test, so a numeric
                    // response runs exactly one of the two branches.
                    if (resultado != null && !resultado.equals("null") && Integer.parseInt(resultado) >= 0) {
                        updateTiquet();
                    }
                } else {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }

        }

        /**
         * Applies a successful stop locally: logs "stop_ticket", moves the ticket's end and amount
         * to the quote's values and clears letStop. It then logs "purchase", reschedules alarms
         * and the notification if notices are on for this title, and reopens the screen.
         */
        private void updateTiquet() {

            Bundle params = new Bundle();
            params.putString("day", Utils.getCurrentDay());
            params.putString("hours", Utils.getCurrentHour());
            params.putString("poiId", String.valueOf(ticket.getZona().getId()));
            params.putString("poiName", ticket.getZona().getDireccion() + " - " + ticket.getZona().getNombre());
            // amountReturn is the quote amount minus the old ticket amount, for example 1.20 -
            // 2.00 = -0.8. It must be computed before setImporte replaces the old amount below.
            params.putString("amountReturn", String.valueOf(quotation.getAmount() - ticket.getImporte()));
            BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "stop_ticket", params);
            BaseApplication.logMetaEvent(getMetaLogger(), "stop_ticket", params);

            String location;
            if (ticket.getUbicacion() != null)
                location = ticket.getUbicacion().getNombre();
            else
                location = "";
            // The new amount includes commission, unlike the amountReturn figure above, which uses
            // the quote amount alone.
            ticket.setHfin(quotation.getTimeOut());
            ticket.setImporte(quotation.getAmount() + quotation.getComAmount());
            ticket.setLetStop(false);
            // An alias of the same object, not a copy, so it already carries the new end and
            // amount.
            Ticket ticketLogAnalytics = ticket;

            Bundle paramsLogAnalytics = new Bundle();
            paramsLogAnalytics.putDouble("value", ticketLogAnalytics.getImporte());
            // Currency.toString returns the ISO code, so this puts "EUR".
            paramsLogAnalytics.putString("currency", String.valueOf(Currency.getInstance("EUR")));
            paramsLogAnalytics.putString("item_name", location);
            paramsLogAnalytics.putString("item_category", ticketLogAnalytics.getServicio().getNombre());
            paramsLogAnalytics.putString("item_id", ticketLogAnalytics.getTitulo());
            paramsLogAnalytics.putString("success", String.valueOf(true));

            BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "purchase", paramsLogAnalytics);
            BaseApplication.logMetaEvent(getMetaLogger(), "purchase", paramsLogAnalytics);

            ticket.set_id(ticket.get_id());

            // Alarms and the ticket notification are touched only when notices are enabled for
            // this title. getQuotationId must parse as an int, because it is used as both alarm id
            // and notification id.
            if (ApplicationPreferences.getInstance().getTicketAviso(ticket.getTitulo())) {
                // The alarms cancel the notification by this id: the one it is posted under below.
                int idAlarma = Integer.parseInt(ticket.getQuotationId());
                int idQuotation = Integer.parseInt(ticket.getQuotationId());
                // Existing alarms for this quotation are cancelled first, so none still fires at
                // the old end time.
                AlarmReciverZA.cancelAlarms(idQuotation);

                // Post time for the legacy Notification object built below.
                long when = System.currentTimeMillis();

                DateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                df.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));

                String textoNoTicket = "Caduca: " + df.format(ticket.getHfin());
                String titulo = ticket.getServicio().getNombre() + " " + ticket.getVehiculoString() + " - " + ticket.getZona().getNombre();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                @SuppressWarnings("deprecation")
                Notification notification = new Notification(R.drawable.punto_verde_activo, textoNoTicket, when);
                //get Time
                int tiempoRestanteMin = 0;

                // Time left until the new end. For example, 2 h 5 min left gives 7,500,000 ms.
                long tiempoRestante = ticket.getHfin().getTime() - System.currentTimeMillis();

                if (tiempoRestante > 1) {
                    // Whole minutes left; for example, 2 h 5 min gives 125. The thresholds below
                    // (>1, >10) are tested against this value.
                    tiempoRestanteMin = (int) (tiempoRestante / (1000 * 60));
                }
                //update finish alarm
                if (tiempoRestanteMin > 1) {
                    Log.e("TERRA", "ALARMA FIN ACTUALIZADA");
                    // End alarm of type 2 at the exact new end time, set only when more than one
                    // whole minute is left.
                    AlarmReciverZA.setAlarm(ticket.getZona().getId(), idAlarma, titulo, ticket.get_id(), df.format(ticket.getHfin()), ticket.getHfin().getTime(), idQuotation, 2, ticket.getTitulo());
                }

                // More than ten minutes left: add a type 2 alarm at end minus time_tiquet_naranja
                // under id idQuotation + 10, and post a green notification. With 125 minutes left
                // both alarms are set and the notification is green; with 5 minutes only the end
                // alarm is set and the next branch posts an orange one; with 1 minute or less no
                // alarm is set and the notification is cancelled.
                if (tiempoRestanteMin > 10) {
                    AlarmReciverZA.setAlarm(ticket.getZona().getId(), idAlarma, titulo, ticket.get_id(), df.format(ticket.getHfin()), ticket.getHfin().getTime() - RestClient.time_tiquet_naranja, idQuotation + 10, 1, ticket.getTitulo());

                    Intent notificationIntent;
                    // The tap reopens this screen with "idTitulo" but no "tique", so getTiquet
                    // finds the ticket by its title id.
                    notificationIntent = new Intent(VistaDetalleTicket.this, VistaDetalleTicket.class);
                    notificationIntent.putExtra("tipo", "interna");
                    notificationIntent.putExtra("poi", ticket.getZona().getId());
                    notificationIntent.putExtra("titulo", titulo);
                    notificationIntent.putExtra("idTitulo", ticket.getTitulo());
                    notificationIntent.putExtra("mensaje", textoNoTicket);

                    PendingIntent contentIntent;
                    // FLAG_IMMUTABLE is added from API 23. Request code is the quotation id, and
                    // FLAG_UPDATE_CURRENT refreshes the extras of an earlier PendingIntent with
                    // the same code.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        contentIntent = PendingIntent.getActivity(VistaDetalleTicket.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        contentIntent = PendingIntent.getActivity(VistaDetalleTicket.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }


                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Notices for a ticket use the "notify_001" channel at default importance,
                    // separate from the download channel.
                    String CHANNEL_ID = "notify_001";
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(VistaDetalleTicket.this, CHANNEL_ID);
                    builder.setContentIntent(contentIntent)//pending
                            .setColor(VistaDetalleTicket.this.getResources().getColor(R.color.nivel_verde))
                            .setSmallIcon(R.drawable.punto_verde_activo) //a resource for your custom small icon
                            .setContentText(textoNoTicket)
                            .setAutoCancel(true) //dismiss the notification from the notification area when the user clicks on it
                            .setSound(sound)
                            .setContentTitle(titulo);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Channel human readable title",
                                NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notification = builder.build();

                    // Posted under the quotation id, so it replaces any notice already shown for
                    // this ticket.
                    Objects.requireNonNull(notificationManager).notify(Integer.parseInt(ticket.getQuotationId()), notification);
                } else if (tiempoRestanteMin > 1) {
                    Log.e("TERRA", "ACTUALIZO ALARMA VISIBLE NARANJA (-10MIN)");
                    Intent notificationIntent;
                    notificationIntent = new Intent(VistaDetalleTicket.this, VistaDetalleTicket.class);
                    notificationIntent.putExtra("tipo", "interna");
                    notificationIntent.putExtra("poi", ticket.getZona().getId());
                    notificationIntent.putExtra("titulo", titulo);
                    notificationIntent.putExtra("idTitulo", ticket.getTitulo());
                    notificationIntent.putExtra("mensaje", textoNoTicket);

                    PendingIntent contentIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        contentIntent = PendingIntent.getActivity(VistaDetalleTicket.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        contentIntent = PendingIntent.getActivity(VistaDetalleTicket.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    String CHANNEL_ID = "notify_001";
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(VistaDetalleTicket.this, CHANNEL_ID);
                    builder.setContentIntent(contentIntent)//pending
                            .setColor(VistaDetalleTicket.this.getResources().getColor(R.color.nivel_naranja))
                            .setSmallIcon(R.drawable.punto_verde_activo) //a resource for your custom small icon
                            .setContentText(textoNoTicket)
                            .setAutoCancel(true) //dismiss the notification from the notification area when the user clicks on it
                            .setSound(sound)
                            .setContentTitle(titulo);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Channel human readable title",
                                NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notification = builder.build();

                    Objects.requireNonNull(notificationManager).notify(Integer.parseInt(ticket.getQuotationId()), notification);
                } else {
                    Log.e("TERRA", "CANCELO ALARMA VISIBLE");
                    Intent notificationIntent;
                    notificationIntent = new Intent(VistaDetalleTicket.this, VistaDetalleTicket.class);
                    notificationIntent.putExtra("tipo", "interna");
                    notificationIntent.putExtra("poi", ticket.getZona().getId());
                    notificationIntent.putExtra("titulo", titulo);
                    notificationIntent.putExtra("idTitulo", ticket.getTitulo());
                    notificationIntent.putExtra("mensaje", textoNoTicket);

                    PendingIntent contentIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        contentIntent = PendingIntent.getActivity(VistaDetalleTicket.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        contentIntent = PendingIntent.getActivity(VistaDetalleTicket.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }


                    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    String CHANNEL_ID = "notify_001";
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(VistaDetalleTicket.this, CHANNEL_ID);
                    builder.setContentIntent(contentIntent)//pending
                            .setColor(VistaDetalleTicket.this.getResources().getColor(R.color.nivel_naranja))
                            .setSmallIcon(R.drawable.punto_verde_activo) //a resource for your custom small icon
                            .setContentText(textoNoTicket)
                            .setAutoCancel(true) //dismiss the notification from the notification area when the user clicks on it
                            .setSound(sound)
                            .setContentTitle(titulo);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Channel human readable title",
                                NotificationManager.IMPORTANCE_DEFAULT);
                        notificationManager.createNotificationChannel(channel);
                    }
                    Objects.requireNonNull(notificationManager).cancel(Integer.parseInt(ticket.getQuotationId()));
                }
            }
            // Reopens the screen with the updated ticket and stopped set to true, then closes this
            // one. The new screen draws one countdown value and runs no per-second loop, because
            // mStopped blocks it.
            Intent intent = new Intent(VistaDetalleTicket.this, VistaDetalleTicket.class);
            intent.putExtra("tique", ticket);
            intent.putExtra("stopped", true);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Quotes a stop: first for the main title, then, if that quote succeeds, one per additional
     * title linked to the main quote's id. Additional results are kept in aResultado for
     * onPostExecute, which builds the confirmation screen.
     */
    private class MiTareaServiceQuotation extends AsyncTask {
        ArrayList<ResultWs> aResultado;
        Ticket ticket;

        /**
         * CONSTRUCTOR
         */
        public MiTareaServiceQuotation(Ticket ticket) {
            aResultado = new ArrayList<ResultWs>();
            this.ticket = ticket;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown only for a non-null ticket; doInBackground still runs either
            // way.
            if (!isCancelled() && this.ticket != null) {
                dialog.show();
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Without a running activity, start, end, zone and service, no request is made and
            // null is returned, so onPostExecute only closes the dialog.
            if (isActivityRunning() && !isCancelled() && ticket.getHinicio() != null && ticket.getHfin() != null && ticket.getZona() != null && ticket.getServicio() != null) {
                // When the ticket has no vehicle, RestClient.deviceID takes its place, and a
                // missing location is sent as 0. The 0 before the last argument is the parent
                // quote id, and the main quote has none.
                ResultWs resultado = RestClient.ServiceQuotation(VistaDetalleTicket.this, ticket.getServicio().get_id(), ticket.getQuotationId(), ticket.getTitulo(), (ticket.getVehiculoString() == null) ? RestClient.deviceID : ticket.getVehiculoString(), ticket.getZona().getId(), (ticket.getUbicacion() == null) ? 0 : ticket.getUbicacion().getId(), ticket.getMdp(), ticket.getNticket(), 0, null);
                if (resultado.getResultado() != null && resultado.getResultado() instanceof Quotation) {
                    Quotation quotation = (Quotation) resultado.getResultado();

                    // Additional quotes need the main quote. The service and quotation id arrays
                    // are read at the same index as each title, so they must be at least as long
                    // as getTituloAdditionalId.
                    if (quotation != null && ticket.getTituloAdditionalId() != null) {
                        int pos = 0;
                        for (String aTicket : ticket.getTituloAdditionalId()) {
                            // Each additional request passes the main quote's id as its parent, so
                            // the two quotes stay linked.
                            aResultado.add(RestClient.ServiceQuotation(VistaDetalleTicket.this, ticket.getServicioAdditionalId()[pos], "" + ticket.getQuotationAdditionalId()[pos], aTicket, (ticket.getVehiculoString() == null) ? RestClient.deviceID : ticket.getVehiculoString(), ticket.getZona().getId(), (ticket.getUbicacion() == null) ? 0 : ticket.getUbicacion().getId(), ticket.getMdp(), ticket.getNticket(), quotation.get_id(), null));
                            pos++;
                        }
                    }
                }

                // The main result is returned even when it is not a Quotation; onPostExecute
                // checks its error code.
                return resultado;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Dismissed before the result is inspected, so every path below runs with the dialog
            // closed.
            if (isActivityRunning()) {
                dialog.dismiss();
            }
            if (isActivityRunning() && result instanceof ResultWs && !isCancelled()) {
                ResultWs respuesta = (ResultWs) result;
                // Error code -10 and every other negative code both show the server message and
                // end the flow. Positive codes other than 2 and 3 show the message as a warning
                // and continue; 2, 3 and 0 continue silently.
                if (respuesta.getErrorCode() == -10) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VistaDetalleTicket.this);
                    builder.setMessage(respuesta.getErrorString());
                    builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
                else if (respuesta.getErrorCode() < 0) {
                    //Recodificar dando avisso

                    AlertDialog.Builder builder = new AlertDialog.Builder(VistaDetalleTicket.this);
                    builder.setMessage(respuesta.getErrorString());
                    builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();

                } else {
                    if (respuesta.getErrorCode() > 0) {
                        //Generó avisos pero puede continuar
                        if (respuesta.getErrorCode() != 2 && respuesta.getErrorCode() != 3) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(VistaDetalleTicket.this);
                            builder.setMessage(respuesta.getErrorString());
                            builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }
                    }

                    //Siguiente Paso Recoger amounts y hacer la venta
                    Quotation title = (Quotation) respuesta.getResultado();
                    if (title != null) {
                        Funciones.log("Quotation", "Resultado=" + title.toString());
                        Date dInicio = title.getStart();
                        Calendar cInicio = Calendar.getInstance();
                        cInicio.setTime(dInicio);

                        Date dFin = title.getTimeOut();
                        Calendar cFin = Calendar.getInstance();
                        cFin.setTime(dFin);
                        DecimalFormat df = new DecimalFormat("0.00");

                        // Rebuilt from scratch each run, keeping only additional results that hold
                        // a Quotation. MiTareaStop later sends an empty "Additional" array when
                        // this list is shorter than the title list.
                        additionalPulsado = new ArrayList<Quotation>();
                        //General
                        Double amounts = title.getAmount();
                        Double comissions = title.getComAmount();
                        //Adicionales
                        if (aResultado != null && !aResultado.isEmpty()) {
                            for (ResultWs resultadoQuotation : aResultado) {
                                if (resultadoQuotation != null && resultadoQuotation.getResultado() != null && resultadoQuotation.getResultado() instanceof Quotation) {
                                    if (title != null) {
                                        additionalPulsado.add((Quotation) resultadoQuotation.getResultado());
                                        amounts += ((Quotation) resultadoQuotation.getResultado()).getAmount();
                                        comissions += ((Quotation) resultadoQuotation.getResultado()).getComAmount();
                                    }
                                }
                            }
                        }

                        Intent intent = new Intent(VistaDetalleTicket.this, VistaConfirmarPagoStop.class);
                        intent.putExtra("importe", df.format(amounts));
                        // The ticket's current figures are sent beside the new quote's, so the
                        // confirmation screen can compare what was paid with the stop price.
                        intent.putExtra("ticketImporteCotizado", this.ticket.getImporte());
                        intent.putExtra("ticketImporteServicioDes", this.ticket.getImporteServicioDes());
                        intent.putExtra("ticketImporteComision", this.ticket.getImporteComision());
                        intent.putExtra("quotationNettAmount", title.getNettAmount());
                        intent.putExtra("quotationComAmount", title.getComAmount());
                        intent.putExtra("quotationAmount", title.getAmount());
                        intent.putExtra("comision", df.format(comissions));
                        DateFormat df0 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                        df0.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                        intent.putExtra("hinicio", df0.format(title.getStart()));
                        intent.putExtra("hfin", df0.format(title.getTimeOut()));
                        if (this.ticket.getZona() != null)
                            intent.putExtra("zona", this.ticket.getZona().getNombre());
                        if (this.ticket.getUbicacion() != null)
                            intent.putExtra("ubicacion", this.ticket.getUbicacion().getNombre());
                        else
                            intent.putExtra("ubicacion", "");
                        intent.putExtra("servicio", this.ticket.getServicio().getNombre());
                        intent.putExtra("vehiculo", this.ticket.getVehiculoString());
                        // Amount plus discount gives the price before discount: 1.50 + 0.30 shows
                        // "1.80".
                        intent.putExtra("importeServicio", df.format(title.getAmount() + title.getDiscount()));
                        intent.putExtra("importeDescuento", title.getDiscount());
                        intent.putExtra("letStop", true);
                        intent.putExtra("unparkTime", title.getUnparkTime());
                        // extraInfo keys are optional. When "bonmlt" is present, "bonmltAmount"
                        // and "vehicleTypeText" must be present too, or requireNonNull throws.
                        if (title.getExtraInfo() != null && !title.getExtraInfo().isEmpty()) {
                            if (title.getExtraInfo().containsKey("tariffAmount")) {
                                intent.putExtra("extraInfo", df.format(title.getExtraInfo().get("tariffAmount").getDoubleValue()) + " €");
                                intent.putExtra("extraInfoLabel", "Importe base");
                            }
                            if (title.getExtraInfo().containsKey("bonmlt")) {
                                intent.putExtra("extraInfoSecondary", df.format(Objects.requireNonNull(title.getExtraInfo().get("bonmltAmount")).getDoubleValue()) + " €");
                                intent.putExtra("extraInfoLabelSecondary", "Reducción / Recargo: " + Objects.requireNonNull(title.getExtraInfo().get("bonmlt")).getStringValue() + "\n" + Objects.requireNonNull(title.getExtraInfo().get("vehicleTypeText")).getStringValue());
                            }
                            if (title.getExtraInfo().containsKey("extraText")) {
                                intent.putExtra("extraZoneSelected", Objects.requireNonNull(title.getExtraInfo().get("extraText")).getStringValue());
                            }
                        }

                        // ticketPulsado and quotationPulsado are stored right after the launch;
                        // the result is delivered later on the main thread, so they are set before
                        // onActivityResult reads them.
                        startActivityForResult(intent, CONFIRMAR_REQUEST);

                        ticketPulsado = this.ticket;
                        quotationPulsado = title;
                    }
                }
            }
        }

    }


    /**
     * Only RESULT_OK results act. Confirmation starts the stop with the stored quote. A receipt
     * result with a non-negative "resultado" closes this screen and reopens it for ticketPulsado
     * without the stopped flag; data must be non-null there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //comprobamos resultCode para saber si se ha devuelto algún resultado
        if (resultCode == RESULT_OK) {
            if (requestCode == CONFIRMAR_REQUEST) {
                if (ticketPulsado != null && quotationPulsado != null) {
                    // additionalPulsado is passed as the live list, so the stop uses the quotes
                    // from the latest quotation run.
                    MiTareaStop t = new MiTareaStop(ticketPulsado, quotationPulsado, additionalPulsado);
                    t.execute("");
                }
            }
            if (requestCode == RECIBO_REQUEST) {
                String auth = data.getStringExtra("resultado");
                if (auth != null && !auth.equals("null"))
                    if (Integer.parseInt(auth) >= 0) {
                        finish();
                        Intent intent = new Intent(VistaDetalleTicket.this, VistaDetalleTicket.class);
                        intent.putExtra("tique", ticketPulsado);
                        startActivity(intent);
                    }

            }
        }
    }

    /**
     * Shows or hides the renewal button. Runs every ten seconds, so the click listener is simply
     * set again each time. A click opens PagoSare for the first category set the zone belongs to,
     * checked in the order on-street, off-street, booking, complaint, and only on-street adds
     * "renew". The screen then closes, even when no category matched.
     */
    private void showRenewal() {
        if (isRenewActive()) {
            getRenovar().setVisibility(View.VISIBLE);
            getRenovar().setBackgroundDrawable(getResources().getDrawable(R.drawable.button_fondo));
            getRenovar().setOnClickListener(arg0 -> {
                if (Funciones.isCategory(RestClient.onstreet_categories, ticket.getZona())) {
                    Intent renewIntent = new Intent(VistaDetalleTicket.this, PagoSare.class);
                    renewIntent.putExtra("categories", RestClient.onstreet_categories);
                    renewIntent.putExtra("poi", ticket.getZona().getId());
                    // The service id is kept as a string and parsed here, so it must hold an
                    // integer.
                    renewIntent.putExtra("serviceID", Integer.parseInt(ticket.getServicio().get_id()));
                    renewIntent.putExtra("renew", true);
                    Bundle extrasPago = new Bundle();
                    extrasPago.putSerializable("ticket", ticket);
                    renewIntent.putExtras(extrasPago);
                    startActivity(renewIntent);
                } else if (Funciones.isCategory(RestClient.offstreet_categories, ticket.getZona())) {
                    Intent renewIntent = new Intent(VistaDetalleTicket.this, PagoSare.class);
                    renewIntent.putExtra("categories", RestClient.offstreet_categories);
                    renewIntent.putExtra("poi", ticket.getZona().getId());
                    renewIntent.putExtra("serviceID", Integer.parseInt(ticket.getServicio().get_id()));
                    Bundle extrasPago = new Bundle();
                    extrasPago.putSerializable("ticket", ticket);
                    renewIntent.putExtras(extrasPago);
                    startActivity(renewIntent);
                } else if (Funciones.isCategory(RestClient.booking_categories, ticket.getZona())) {
                    Intent renewIntent = new Intent(VistaDetalleTicket.this, PagoSare.class);
                    renewIntent.putExtra("categories", RestClient.booking_categories);
                    renewIntent.putExtra("poi", ticket.getZona().getId());
                    renewIntent.putExtra("serviceID", Integer.parseInt(ticket.getServicio().get_id()));
                    Bundle extrasPago = new Bundle();
                    extrasPago.putSerializable("ticket", ticket);
                    renewIntent.putExtras(extrasPago);
                    startActivity(renewIntent);
                } else if (Funciones.isCategory(RestClient.complaint_categories, ticket.getZona())) {
                    Intent renewIntent = new Intent(VistaDetalleTicket.this, PagoSare.class);
                    renewIntent.putExtra("categories", RestClient.complaint_categories);
                    renewIntent.putExtra("poi", ticket.getZona().getId());
                    renewIntent.putExtra("serviceID", Integer.parseInt(ticket.getServicio().get_id()));
                    Bundle extrasPago = new Bundle();
                    extrasPago.putSerializable("ticket", ticket);
                    renewIntent.putExtras(extrasPago);
                    startActivity(renewIntent);
                }
                finish();
            });
        } else {
            getRenovar().setVisibility(View.GONE);
        }
    }

    /**
     * Draws the countdown. For example, 93,784,000 ms left splits into 1 day, 2 h, 3 min and 4 s,
     * shown as "1d 2h 3m 4s"; with zero days the day part is dropped. A time already past, or an
     * upcoming ticket that was just stopped, shows the red finished state and hides the stop
     * button.
     */
    public void updateTimeRemaining(Date target) {
        if (getCaducaTv() == null || target == null)
            return;

        if (ticket == null)
            return;

        long timeDiff = target.getTime() - System.currentTimeMillis();

        if (timeDiff > 0) {
            if (!ticket.isProximo()) {
                // Each unit is the remainder after removing larger units, so seconds stay in 0–59,
                // minutes in 0–59 and hours in 0–23, while days is unbounded.
                int seconds = (int) (timeDiff / 1000) % 60;
                int minutes = (int) ((timeDiff / (1000 * 60)) % 60);
                int hours = (int) ((timeDiff / (1000 * 60 * 60)) % 24);
                int days = (int) (timeDiff / (1000 * 60 * 60 * 24));

                if (days == 0)
                    getCaducaTv().setText(String.format("%dh %dm %ds", hours, minutes, seconds));
                else
                    getCaducaTv().setText(String.format("%dd %dh %dm %ds", days, hours, minutes, seconds));

                // The stop button is shown again on each tick while stopping is allowed, since the
                // finished state hides it.
                if (ticket.getLetStop()) {
                    getParar().setVisibility(View.VISIBLE);
                }
                getCaducaTv().setTextColor(getResources().getColor(R.color.color_secundario));
                getCaducaLabelTv().setText("Tiempo Restante");
                getCaducaLabelTv().setTextColor(Color.parseColor("#5A5959"));
            } else {
                // An upcoming ticket that was not stopped keeps the "No activo" text set in
                // onCreate.
                if (mStopped) {
                    getCaducaTv().setText("0h 0m 0s");
                    getCaducaTv().setTextColor(Color.parseColor("#C30016"));
                    getCaducaLabelTv().setText("¡Tique finalizado!");
                    getCaducaLabelTv().setTextColor(Color.parseColor("#C30016"));
                    getParar().setVisibility(View.GONE);
                }
            }
        } else {
            getCaducaTv().setText("0h 0m 0s");
            getCaducaTv().setTextColor(Color.parseColor("#C30016"));
            getCaducaLabelTv().setText("¡Tique finalizado!");
            getCaducaLabelTv().setTextColor(Color.parseColor("#C30016"));
            getParar().setVisibility(View.GONE);
        }
    }

    /**
     * Renewal applies only to on-street zones. A service with activeTitles of 0 always allows it.
     * Otherwise the snapshot is searched for tickets with the same vehicle (case-insensitive),
     * service id and zone id that end later than now plus renewalTime seconds. Renewal is allowed
     * while that count stays below activeTitles.
     */
    private boolean isRenewActive() {

        if (mTickets == null)
            return false;

        if (ticket.getZona() == null)
            return false;

        if (Funciones.isCategory(RestClient.onstreet_categories, ticket.getZona())) {

            if (ticket.getServicio().getActiveTitles() == 0) {
                return true;
            }

            int mCount = 0;
            for (Ticket ticketActual : mTickets) {
                if (ticketActual == null)
                    continue;
                // The shown ticket's vehicle string must be non-null. The shown ticket itself is
                // counted if it is in the snapshot.
                if (ticket.getVehiculoString().equalsIgnoreCase(ticketActual.getVehiculoString())) {
                    if (ticket.getServicio() == null || ticketActual.getServicio() == null)
                        continue;
                    if (ticket.getServicio().get_id().equalsIgnoreCase(ticketActual.getServicio().get_id())) {
                        if (ticket.getZona() == null || ticketActual.getZona() == null)
                            continue;
                        if (ticket.getZona().getId().equals(ticketActual.getZona().getId())) {
                            // renewalTime is in seconds and is cast to long before multiplying, so
                            // large values do not overflow int. With activeTitles 1 and
                            // renewalTime 300, a matching ticket ending more than five minutes
                            // from now makes the count 1 and hides renewal; within the last five
                            // minutes the count drops to 0 and renewal appears.
                            if (System.currentTimeMillis() + ((long) ticket.getServicio().getRenewalTime()) * 1000 < ticketActual.getHfin().getTime()) {
                                mCount++;
                            }
                        }
                    }
                }
            }
            if (ticket.getServicio().getActiveTitles() > mCount) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * NotificationDialog callback; none of the dialogs shown from this screen need any action when
     * the user closes them.
     */
    @Override
    public void onClickDialog() {

    }

}
