/*
 * Shows the signed-in user's parking tickets as a paged list with section headers, and drives the
 * stop-and-refund and ticket-document flows from each row. Each onResume resets paging, then
 * either opens registration and waits for a "finish_register" broadcast, or fetches subscriptions
 * first and then titles, dropping tickets whose service is subscribed. TicketsAdapter renders
 * rows, refreshes countdowns every second and asks for the next page of 10 when the last ticket
 * row is bound. Stop runs MiTareaServiceQuotation, then the confirmation screen, then
 * onActivityResult and MiTareaStop, and ends in either a receipt or updateTiquet, which
 * reschedules alarms and notifications. Error 111 from the list call triggers a token refresh that
 * either reloads from page 0 or logs out.
 */
package com.lorsalix.apparcaya.components.home.Historico;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.AlarmReciverZA;
import com.lorsalix.apparcaya.components.home.TicketDetail.VistaDetalleTicket;
import com.lorsalix.apparcaya.components.home.TicketDetail.dialogs.DocumentListDialog;
import com.lorsalix.apparcaya.components.home.TicketDetail.dialogs.DocumentOptionsDialog;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPagoStop;
import com.lorsalix.apparcaya.components.home.VistaReciboPagoStop;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.TicketDocument;
import com.lorsalix.apparcaya.data.model.TicketItem;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.data.response.ResponseBasic;
import com.lorsalix.apparcaya.data.response.ResponseSimple;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Actividad que muestra la lista de Tickets del usuario */
public class VistaTickets extends ActionBarActivity implements AdapterView.OnItemClickListener, DocumentListDialog.OnClickDocument,
        DocumentOptionsDialog.OnClickOptionDocument, NotificationDialog.OnDialogInterface
{

    /*VARIABLES*/
    private static int CONFIRMAR_REQUEST = 7; // Identifica el activity "VistaConfirmarPagoStop"
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares requestCode
     * against them to tell whether the confirmation or the receipt screen returned.
     */
    private static int RECIBO_REQUEST = 8; // Identifica el activity "VistaReciboPagoStop"

    /**
     * Set back to true on every onResume; after each page it becomes true only if the server
     * returned exactly 10 tickets, so a short page stops further paging.
     */
    private boolean mExistMorePages = true;
    /**
     * Zero-based page index sent as NumPage. onResume and a successful token refresh reset it to
     * 0, and the adapter increments it just before requesting the next page.
     */
    private int mNumPages;
    /**
     * True from MiTareaListTitles.onPreExecute until its onPostExecute clears it; the adapter
     * checks it so binding the last row repeatedly does not queue duplicate page requests.
     */
    private boolean mLoagingGetTitles = false;

    private ListView lista;
    /**
     * Raw tickets accumulate here across pages; mTickets is rebuilt from the whole of this list on
     * every page, so headers are always recomputed over all loaded tickets.
     */
    private ArrayList<Ticket> mTicketsRow; // Contiene todos los tiquets mostrados
    private ArrayList<TicketItem> mTickets; // Contiene todos los tiquets mostrados mas las cabeceras
    /**
     * Set when the documents dialog is opened for a row; the download, view and send callbacks
     * read its title because the document callbacks only receive the document itself.
     */
    private Ticket mTicketSelected;
    private TicketsAdapter adapter; // Adaptador que enseña los tiquets y las cabeceras

    private LoadingDialog mLoadingDialog = null;

    // Stop
    private Ticket ticketPulsado; // Ticket seleccionado
    /**
     * Filled by MiTareaServiceQuotation.onPostExecute when the confirmation screen is launched,
     * and read back in onActivityResult to start the stop with the same data.
     */
    private Quotation quotationPulsado; // Quotation del ticket seleccionado
    /**
     * Holds only the additional quotations that came back as Quotation objects, in the order they
     * were requested; MiTareaStop pairs them by index with the ticket's additional ids.
     */
    private ArrayList<Quotation> additionalPulsado; // Array de Quotation añadidas al quotation seleccionado
    /**
     * Shown in place of the list when the rebuilt item list is empty.
     */
    private TextView tvNoTickets;

    /**
     * Registered in onResume only when no MDP user exists. On "finish_register" it unregisters
     * itself and loads the current page directly, without the subscription fetch, so filtering
     * uses whatever mSuscriptionServices already holds.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled; any other intent delivered to the receiver is ignored
            // and the receiver stays registered.
            if (intent.getAction().equals("finish_register")) {
                unregisterReceiver(broadcastReceiver);
                new MiTareaListTitles(mNumPages).execute();
            }
        }
    };

    /**
     * Name of the last PDF that writePdfToDisk wrote successfully; openPdf and showNotification
     * rebuild the file path from it, so it must be set before either runs.
     */
    private String pdfName = "";

    /**
     * Service ids of the user's subscriptions, filled by MiTareaGetSubscriptions; tickets for
     * these services are dropped from each page before display.
     */
    private List<String> mSuscriptionServices = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_vista_tickets);
        // Broadcasts the BROADCAST_RESUME action each time the activity is created, before any
        // view setup.
        Intent intent = new Intent();
        intent.setAction("BROADCAST_RESUME");
        sendBroadcast(intent);

        // One loading dialog is created here and shared by the list, quotation and stop tasks,
        // which show and dismiss it in turn.
        mLoadingDialog = new LoadingDialog(getContext(), getResources().getString(R.string.cargando_datos), "");
        tvNoTickets = findViewById(R.id.tvNoTickets);

        // Logs a screen-view analytics event with the screen name "ListadoVehiculo".
        Bundle parametros = new Bundle();
        parametros.putString(FirebaseAnalytics.Param.SCREEN_NAME, "ListadoVehiculo");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, parametros);
    }

    /**
     * Metodo que pinta los tickets en la lista
     */
    private void reloadListTickets(ArrayList<Ticket> joinedTickets)
    {
        // The new page is appended to the accumulated raw list and TicketItem.fromTicket runs over
        // all of it; for example, after a page of 10 and a page of 4, all 14 tickets are regrouped
        // with their headers.
        mTicketsRow.addAll(joinedTickets);
        ArrayList<TicketItem> joinedTicketItems = (ArrayList<TicketItem>) TicketItem.fromTicket(getContext(), mTicketsRow);
        mTickets = new ArrayList<>();
        mTickets.addAll(joinedTicketItems);

        // Shares the rebuilt item list, headers included, with the TitlesDB singleton so other
        // screens can read the same items.
        TitlesDB.getInstance().setTicketItems(mTickets);
        if (mTickets.size() > 0) {
            tvNoTickets.setVisibility(View.GONE);
            getLista().setVisibility(View.VISIBLE);
            // The adapter's getCount, getItem and getView read its own elementos field, so
            // setElementos is what makes the new list visible; the list given to its constructor
            // is no longer used.
            adapter.setElementos(mTickets);
            adapter.notifyDataSetChanged();
        } else {
            tvNoTickets.setVisibility(View.VISIBLE);
            getLista().setVisibility(View.GONE);
        }

        // Closes the dialog that MiTareaListTitles.onPreExecute opened, whether or not any tickets
        // were found.
        mLoadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the screen restarts from page 0 with empty lists, so the list is always
        // reloaded rather than kept across pauses.
        mNumPages = 0;

        mTickets = new ArrayList<>();
        mTicketsRow = new ArrayList<>();

        // A new adapter is created on each resume, and its constructor starts a fresh one-second
        // timer; the previous adapter's timer was cancelled in onPause.
        adapter = new TicketsAdapter(this, android.R.layout.simple_list_item_1, mTickets);

        mExistMorePages = true;
        // A cache colour hint of 0 makes the list's scrolling cache transparent.
        getLista().setCacheColorHint(0);
        getLista().setOnItemClickListener(this);
        getLista().setAdapter(adapter);
        try {
            // Looks up MDP users whose "label" column is false. With none, the user is sent to
            // registration; otherwise data loading starts.
            List<MDPUsuario> mdpUsuarios = getHelper().getMDPUsuarioDao().queryForEq("label", false);
            if(mdpUsuarios.size() <= 0){
                // From API 33 the receiver is registered with the RECEIVER_EXPORTED flag
                // introduced at that level; older versions use the two-argument overload.
                if(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2){
                    registerReceiver(broadcastReceiver, new IntentFilter("finish_register"), RECEIVER_EXPORTED);
                }else{
                    registerReceiver(broadcastReceiver, new IntentFilter("finish_register"));
                }
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), RegisterEmailActivity.class);
                // The just_close extra is passed to the registration screen; when registration
                // finishes, the "finish_register" broadcast reaches the receiver above.
                intent.putExtra("just_close", true);
                startActivity(intent);
            } else {
                // Subscriptions are fetched before titles so the service filter is populated
                // first; MiTareaGetSubscriptions starts the titles task from its success branch.
                new MiTareaGetSubscriptions().execute();
            }
        } catch (SQLException e) {
            // A database failure here is rethrown unchecked and ends the activity with a crash.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the per-second countdown updates while the screen is not visible; a Timer cannot
        // be restarted after cancel, which is why onResume builds a new adapter.
        if (adapter != null) {
            adapter.cancelUpdateTimer();
        }
    }

    /**
     * Stores the ticket before showing the dialog, because the later document callbacks identify
     * the ticket only through mTicketSelected.
     */
    private void onClickDocuments(Ticket ticket) {
        mTicketSelected = ticket;
        new DocumentListDialog(this, ticket, this).show();
    }

    @Override
    public void onClickDocument(TicketDocument ticketDocument) {
        // Second step of the chain: the list dialog reports the chosen document here, and the
        // options dialog reports download, view or send back to this activity.
        new DocumentOptionsDialog(this, ticketDocument, this).show();
    }

    @Override
    public void onClickDownload(TicketDocument ticketDocument) {
        // Requests the PDF by the selected ticket's title and the document's series, then writes
        // it to the downloads folder before notifying.
        DataRepository.getInstance().doGetDocumentPDF(mTicketSelected.getTitulo(), ticketDocument.getSerie(), new RequestCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                boolean result = writePdfToDisk(model);
                if(result){
                    Context context = getApplicationContext(); // Get the application context
                    Intent intent = new Intent(context, VistaDetalleTicket.class);
                    // Notification id 1 is reused by every download, so a new download replaces
                    // the previous download notification rather than adding another.
                    showNotification(VistaTickets.this,"Descarga", "Ticket descargado correctamente", intent, 1);
                    new NotificationDialog(VistaTickets.this, VistaTickets.this,
                            "Ticket Descargado",
                            "Puedes ver tus tickets descargados en Descargas/Tickets",
                            "Aceptar").show();
                } else {
                    // Reached when writePdfToDisk returns false, including when only the closing
                    // of the streams failed.
                    new NotificationDialog(VistaTickets.this, VistaTickets.this,
                            "",
                            "No se ha podido guardar el ticket",
                            "Aceptar").show();
                }
            }

            @Override
            public void onError(String error) {
                new NotificationDialog(VistaTickets.this, VistaTickets.this,
                        "",
                        error,
                        "Aceptar").show();
            }
        });
    }

    @Override
    public void onClickSee(TicketDocument ticketDocument) {
        // Same download as onClickDownload, but a successful write opens the file at once instead
        // of posting a notification.
        DataRepository.getInstance().doGetDocumentPDF(mTicketSelected.getTitulo(), ticketDocument.getSerie(), new RequestCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody model) {
                boolean result = writePdfToDisk(model);
                if(result){
                    // pdfName has just been updated by the successful writePdfToDisk call, so
                    // openPdf opens this download.
                    openPdf(pdfName);
                } else {
                    new NotificationDialog(VistaTickets.this, VistaTickets.this,
                            "",
                            "No se ha podido guardar el ticket",
                            "Aceptar").show();
                }
            }

            @Override
            public void onError(String error) {
                new NotificationDialog(VistaTickets.this, VistaTickets.this,
                        "",
                        error,
                        "Aceptar").show();

            }
        });
    }

    @Override
    public void onClickSend(TicketDocument ticketDocument) {
        // Asks the server to send the document by email for the selected ticket's title and
        // series; the app itself sends nothing.
        DataRepository.getInstance().doGetDocumentsSendEmail(mTicketSelected.getTitulo(), ticketDocument.getSerie(), new RequestCallback<ResponseBasic>() {
            @Override
            public void onSuccess(ResponseBasic model) {
                // On success the server's message text from the response value is shown to the
                // user as-is.
                new NotificationDialog(VistaTickets.this, VistaTickets.this,
                        "",
                        model.getValue().getError(),
                        "Aceptar").show();
            }

            @Override
            public void onError(String error) {
                new NotificationDialog(VistaTickets.this, VistaTickets.this,
                        "",
                        error,
                        "Aceptar").show();
            }
        });
    }

    /**
     * Streams the response body to Download/Tickets/Ticket<yyyyMMdd_HHmmss>.pdf and returns true
     * on success. Two downloads within the same second get the same name, and the second
     * overwrites the first.
     */
    private boolean writePdfToDisk(ResponseBody body) {
        try {
            // Obtener la ruta de la carpeta Download/Tickets
            File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Tickets");

            // Crear el directorio si no existe
            if (!downloadDir.exists()) {
                // The result of mkdirs is not checked; if the folder cannot be created, opening
                // the output stream below throws and the method returns false.
                downloadDir.mkdirs();
            }

            // Obtener la fecha y hora actual para incluirlo en el nombre del archivo
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            String timeStamp = dateFormat.format(new Date());

            // Construir el nombre del archivo con la fecha y hora
            String fileName = "Ticket" + timeStamp + ".pdf";

            // Crear un objeto File para el archivo
            File file = new File(downloadDir.getPath() + File.separator + fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // The file is copied in 4096-byte chunks, so memory use does not grow with the
                // size of the PDF.
                byte[] fileReader = new byte[4096];

                // OkHttp's contentLength is -1 when the size is unknown; the value only feeds the
                // progress log and never limits the copy.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    // read returns -1 at end of stream, which is the only exit from the loop.
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // pdfName changes only after a complete write, so a failed download leaves the
                // previous name in place.
                pdfName = fileName;

                return true;
            } catch (IOException e) {
                // A failure while reading or writing returns false; the finally block still closes
                // whichever streams were opened.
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
            // Catches IOException thrown by the closes in the finally block, so a failed close
            // returns false even though pdfName was already updated.
            return false;
        }
    }

    private void openPdf(String fileName) {
        Uri bmpUri;
        // Rebuilds the path of the file written by writePdfToDisk from the external storage root
        // plus Download/Tickets.
        String path = Environment.getExternalStorageDirectory().toString() + "/Download/Tickets/" + fileName;
        File file = new File(path);
        if (Build.VERSION.SDK_INT < 24) {
            bmpUri = Uri.fromFile(file);
            Log.d("", "bmpUri : " + bmpUri);
        } else {
            String authorities = "net.smarturban.smartpark.provider";
            // The authority string must match a provider declared in the app manifest, or
            // getUriForFile throws.
            bmpUri = FileProvider.getUriForFile(getApplicationContext(), authorities, file);
            Log.d("", "bmpUri : " + bmpUri);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(bmpUri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Grants the chosen viewer read access to the content URI; without it the viewer could not
        // open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // A chooser lets the user pick a PDF viewer each time. When no app can handle the
            // intent, the exception is only logged and nothing is shown.
            startActivity(Intent.createChooser(intent, "Abrir PDF con..."));
        } catch (ActivityNotFoundException activityNotFoundException) {
            Log.e("", "");
        }
    }

    /**
     * Posts a status-bar notification that opens the last downloaded PDF. notificationId serves as
     * both the PendingIntent request code and the notification id, so repeated calls with the same
     * id replace each other.
     */
    public void showNotification(Context context, String title, String message, Intent intent, int notificationId) {
        Uri bmpUri;
        // Uses the pdfName field, not the intent parameter, to decide which file the notification
        // opens.
        String path = Environment.getExternalStorageDirectory().toString() + "/Download/Tickets/" + pdfName;
        File file = new File(path);

        if (Build.VERSION.SDK_INT < 24) {
            bmpUri = Uri.fromFile(file);
        } else {
            String authorities = "net.smarturban.smartpark.provider";
            bmpUri = FileProvider.getUriForFile(getApplicationContext(), authorities, file);
        }

        Intent intentNotification = new Intent(Intent.ACTION_VIEW);
        intentNotification.setDataAndType(bmpUri, "application/pdf");
        intentNotification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentNotification.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PendingIntent pendingIntent;
        // From API 31 every PendingIntent needs an explicit mutability flag, so FLAG_IMMUTABLE is
        // used there; older versions use FLAG_ONE_SHOT, which lets the intent fire only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId,  // Use a unique request code
                    intentNotification,
                    PendingIntent.FLAG_IMMUTABLE  // Use FLAG_IMMUTABLE for Android 12+
            );
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intentNotification, PendingIntent.FLAG_ONE_SHOT);
        }

        // The builder's channel id must match the channel created below on API 26 and later, or
        // the notification is not shown on those versions.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel_name")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist from API 26. Re-creating an existing channel id is allowed,
        // and an existing channel keeps its importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel = new android.app.NotificationChannel("channel_name", "Channel Name", android.app.NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * @return Objeto ListView de la Actividad
     */
    public ListView getLista()
    {
        // Looks up the ListView once and caches it. setLista can replace the cached reference, and
        // later calls then return that view.
        if (lista == null)
        {
            lista = findViewById(R.id.vista_tickets_lv);
        }
        return lista;
    }

    /**
     * @param lista Objeto ListView de la Actividad
     */
    public void setLista(ListView lista)
    {
        this.lista = lista;
    }

    //region MiTareaStop
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled confirmation, are ignored entirely.
        if (resultCode == RESULT_OK)
        {
            // The confirmation screen accepted the stop, so the ticket and quotations stored when
            // it was launched are sent to MiTareaStop.
            if (requestCode == CONFIRMAR_REQUEST)
                new MiTareaStop(ticketPulsado, quotationPulsado, additionalPulsado).execute("");
            if (requestCode == RECIBO_REQUEST)
            {
                // The receipt screen returns the stop result as a string. "null" and negative
                // values mean failure and keep the user on the list; parseInt throws on any other
                // non-numeric text.
                String resultado = data.getStringExtra("resultado"); // Resultado del stop
                if (resultado != null && !resultado.equals("null") && Integer.parseInt(resultado) >= 0)
                {
                    // On success the list is closed and the ticket's detail screen opens with the
                    // last stopped ticket and all list items.
                    finish();

                    // Nos vamos al detalle del ticket y le pasamos el ticket actual
                    Intent intent = new Intent(VistaTickets.this, VistaDetalleTicket.class);
                    intent.putExtra("tique", ticketPulsado); // Ticket actual
                    intent.putExtra("tiquets", mTickets);
                    startActivity(intent);
                }
            }
        }
    }
    //endregion

    @Override
    public void onClickDialog() {

    }

    /**
     * Adaptador de la lista de tickets y cabeceras
     */
    public class TicketsAdapter extends ArrayAdapter<TicketItem>
    {
        /**
         * Header rows and ticket rows use different layouts; with getViewTypeCount returning 2,
         * the ListView recycles each kind only into rows of the same kind.
         */
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private List<TicketItem> elementos;
        private Context context;
        /**
         * Created on the thread that builds the adapter (the UI thread in onResume), so timer
         * ticks posted to it update views on that thread.
         */
        private Handler mHandler = new Handler();
        /**
         * Reset on every bind, then filled from the local database with the zone of the ticket
         * being bound.
         */
        private Poi poiZone = null;
        /**
         * Every holder ever inflated is kept here, including header holders. Recycled holders stay
         * in the list and are updated for whichever ticket they were bound to last.
         */
        private final List<ViewElemento> lstHolders;
        private Timer mTimer;

        public TicketsAdapter(Context context, int textViewResourceId, ArrayList<TicketItem> objects) {
            super(context, textViewResourceId, objects);
            this.elementos = objects;
            this.context = context;
            this.lstHolders = new ArrayList<>();
            // The countdown timer starts as soon as the adapter exists, before any row is bound.
            startUpdateTimer();
        }

        private void cancelUpdateTimer() {
            if (mTimer != null) {
                // Stops future ticks. A cancelled Timer cannot schedule again, so only a new
                // adapter restarts the updates.
                mTimer.cancel();
            }
        }

        private void startUpdateTimer() {
            Timer timer = new Timer();
            mTimer = timer;
            // First tick after one second, then every second. The Timer runs on its own thread, so
            // it only posts the update runnable to the handler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(updateRemainingTimeRunnable);
                }
            }, 1000, 1000);
        }

        /**
         * Refreshes the countdown in every registered holder; header holders have no caduca view,
         * so their update does nothing.
         */
        private Runnable updateRemainingTimeRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (lstHolders) {
                    for (ViewElemento elemento : lstHolders) {
                        // Checked for each holder, so no views are touched after the activity
                        // stops running.
                        if (isActivityRunning()) {
                            elemento.updateTimeRemaining();
                        }
                    }
                }
            }
        };

        @Override
        public int getCount()
        {
            // Returns 0 while elementos is null.
            return this.elementos != null ? this.elementos.size() : 0;
        }

        public List<TicketItem> getElementos() {
            return elementos;
        }

        public void setElementos(List<TicketItem> elementos) {
            // Keeps the given list by reference without copying, then refreshes the list view.
            this.elementos = elementos;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position)
        {
            // Header items become separators and every other item becomes a ticket row.
            TicketItem ticket = elementos.get(position);
            return ticket.isHeader() ? TYPE_SEPARATOR : TYPE_ITEM;
        }

        public int getViewTypeCount()
        {
            return 2;
        }

        @Override
        public TicketItem getItem(int position)
        {
            return elementos.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewElemento etiqueta = null;
            final TicketItem elemento = elementos.get(position);
            final int type = getItemViewType(position);

            // The ListView only hands back a convertView of the same view type, so a recycled view
            // always has the matching holder in its tag.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                etiqueta = new ViewElemento();

                switch (type) {
                    case TYPE_ITEM:
                        v = inflater.inflate(R.layout.row_historico_tickets, null);
                        etiqueta.nombre = v.findViewById(R.id.vista_tickets_nombre_tv);
                        etiqueta.caduca = v.findViewById(R.id.vista_tickets_caduca_tv);
                        etiqueta.vehiculo = v.findViewById(R.id.vista_tickets_vehiculo_tv);
                        etiqueta.matricula = v.findViewById(R.id.vista_tickets_matricula_tv);
                        etiqueta.labelcaduca = v.findViewById(R.id.vista_tickets_caduca_label_tv);
                        etiqueta.fabDocuments = v.findViewById(R.id.fabDocuments);
                        etiqueta.stop = v.findViewById(R.id.vista_tickets_stop_bt);
                        etiqueta.background = v.findViewById(R.id.row_container);
                        break;

                    case TYPE_SEPARATOR:
                        v = inflater.inflate(R.layout.vista_tickets_header, null);
                        etiqueta.nombre = v.findViewById(R.id.vista_tickets_header_tv);
                        break;
                }

                // A holder is registered only when its view is first inflated, so the list's size
                // equals the number of rows ever created.
                synchronized (lstHolders) {
                    lstHolders.add(etiqueta);
                }

                v.setTag(etiqueta);
            } else {
                etiqueta = (ViewElemento) v.getTag();
            }

            switch (type) {
                case TYPE_ITEM:
                    Ticket ticket = elemento.getTicket();

                    // A null ticket leaves the recycled row showing its previous contents.
                    if (ticket != null) {
                        try {
                            // The zone is re-read from the local database on each bind and
                            // replaces the ticket's own zone object; a missing id or a lookup miss
                            // leaves the ticket with a null zone from then on.
                            poiZone = null;
                            if (ticket.getZona() != null) {
                                if (ticket.getZona().getId() != null) {
                                    // ZONA, OBTENEMOS LA ZONA ASOCIADA AL TICKET
                                    poiZone = getHelper().getPoiDao().queryForId(ticket.getZona().getId().toString());
                                }
                            }
                            ticket.setZona(poiZone);
                        } catch (SQLException e) {
                            throw new RuntimeException(e);
                        }

                        String nombreTicket = "";

                        // Muestra la matrícula del vehículo
                        if (ticket.getVehiculoString() != null) {
                            String matricula = ticket.getVehiculoString();
                            etiqueta.matricula.setText(matricula);
                        }

                        // Joins the zone name and the service name. For zone "Centro" and service
                        // "Azul" this gives "Centro - Azul"; without a zone name it is just
                        // "Azul", and without a service it is "Centro - ".
                        String serviceName = "", zoneName = "";

                        // Obtiene el nombre de la zona
                        if (ticket.getZona() != null) {
                            if (ticket.getZona().getNombre() != null && !ticket.getZona().getNombre().equalsIgnoreCase("")) {
                                zoneName = ticket.getZona().getNombre() + " - ";
                            }
                        }

                        // Obtiene el nombre del servicio, si ticket, value y nombre existen
                        if (ticket.getServicio() != null && ticket.getServicio().getNombre() != null && !ticket.getServicio().getNombre().equalsIgnoreCase("")) {
                            serviceName = ticket.getServicio().getNombre();
                        }

                        nombreTicket += zoneName + serviceName; // "Zona" + " - " + "Servicio"
                        etiqueta.nombre.setText(nombreTicket);

                        // Mostrar opción para hacer "Stop"
                        if (ticket.getLetStop().equals(true)) {
                            etiqueta.stop.setVisibility(View.VISIBLE);
                            etiqueta.stop.setOnClickListener(v1 -> new MiTareaServiceQuotation(ticket).execute());
                        } else {
                            etiqueta.stop.setVisibility(View.GONE);
                        }

                        // Diseño diferente si es activo o no
                        if (ticket.isActivo()) {
                            etiqueta.nombre.setTextColor(getResources().getColor(R.color.color_app));
                            etiqueta.caduca.setTextColor(getResources().getColor(R.color.color_secundario));
                            etiqueta.vehiculo.setTextColor(getResources().getColor(R.color.color_app));
                            etiqueta.matricula.setTextColor(getResources().getColor(R.color.color_app));
                        } else {
                            etiqueta.nombre.setTextColor(Color.parseColor("#6E6E6E"));
                            etiqueta.caduca.setTextColor(Color.parseColor("#6E6E6E"));
                            etiqueta.vehiculo.setTextColor(Color.parseColor("#6E6E6E"));
                            etiqueta.matricula.setTextColor(Color.parseColor("#6E6E6E"));
                        }

                        // A ticket with documents never shows the stop button, even when letStop
                        // is true, because this runs after the stop visibility was set above.
                        if (!ticket.getDocuments().isEmpty()) {
                            etiqueta.stop.setVisibility(View.GONE);
                            etiqueta.fabDocuments.setVisibility(View.VISIBLE);
                        } else {
                            etiqueta.fabDocuments.setVisibility(View.GONE);
                        }

                        // Opens the document list for this row's ticket.
                        etiqueta.fabDocuments.setOnClickListener(v1 -> {
                            Log.e("dd", "ddd");
                            onClickDocuments(ticket);
                        });

                        // Tapping the row container opens the detail screen with this ticket and
                        // all list items, headers included, just as onItemClick does.
                        etiqueta.background.setOnClickListener(v1 -> {
                            // Nos vamos al detalle del ticket y le pasamos el ticket actual
                            Intent intent = new Intent(VistaTickets.this, VistaDetalleTicket.class);
                            intent.putExtra("tique", ticket); // Ticket actual
                            intent.putExtra("tiquets", mTickets); // Todos los tiquets mostrados (con cabeceras)
                            startActivity(intent);
                        });

                        // Giving the holder the end time lets the per-second timer keep this row's
                        // countdown current.
                        if(ticket.getHfin() != null) {
                            etiqueta.time = ticket.getHfin();
                            etiqueta.updateTimeRemaining();

                            if (ticket.isActivo()) {
                                // More than 24 hours left shows a date label, anything less a
                                // countdown label. For example, 30 hours left gives "HASTA LA
                                // FECHA" and 3 hours gives "TIEMPO RESTANTE".
                                if (ticket.getHfin().getTime() - System.currentTimeMillis() > 24 * 60 * 60 * 1000) {
                                    etiqueta.labelcaduca.setText("HASTA LA FECHA");
                                } else {
                                    etiqueta.labelcaduca.setText("TIEMPO RESTANTE");
                                }
                            } else {
                                etiqueta.labelcaduca.setText("EN LA FECHA");
                            }
                            // Once the end time has passed, the stop button is hidden whatever
                            // letStop says.
                            if (System.currentTimeMillis() > ticket.getHfin().getTime()) {
                                etiqueta.stop.setVisibility(View.GONE);
                            }
                        } else {
                            // Clearing the time stops the timer from writing an old countdown into
                            // a recycled row.
                            etiqueta.time = null;
                            etiqueta.caduca.setText("");
                            etiqueta.labelcaduca.setText("");
                        }

                        // Al llegar al último elemento se pide la siguiente página
                        if (mExistMorePages && !mLoagingGetTitles) {
                            if (elementos.size() - 1 == position) {
                                mNumPages++;
                                new MiTareaListTitles(mNumPages).execute();
                            }
                        }
                    }
                    break;

                case TYPE_SEPARATOR:
                    // Header rows show only the group title.
                    etiqueta.nombre.setText(elemento.getTitle());
                    break;
            }

            return v;
        }
    }

    /**
     * Row holder. time is the end time of the ticket bound to the row, or null, and is read on
     * every timer tick.
     */
    private static class ViewElemento {
        ConstraintLayout background;
        TextView nombre;
        TextView vehiculo;
        TextView matricula;
        TextView caduca;
        TextView labelcaduca;
        ImageButton stop;
        ImageView fabDocuments;
        Date time;

        public void updateTimeRemaining() {
            if (caduca != null && time != null) {
                long currentTimeMillis = System.currentTimeMillis();
                long timeRemaining = time.getTime() - currentTimeMillis;

                // A countdown is shown only within 24 hours of the end and while
                // Funciones.isTimeAutomatic returns true for the view's context; otherwise the end
                // date is shown.
                if (timeRemaining <= 24 * 60 * 60 * 1000 && Funciones.isTimeAutomatic(caduca.getContext())) {
                    if (timeRemaining > 0) {
                        // Example: 3,725,000 ms remaining is 3,725 s, so 5 s, 62 min gives 2 m,
                        // and 1 h, shown as "1h 2m 5s".
                        int seconds = (int) (timeRemaining / 1000) % 60;
                        int minutes = (int) ((timeRemaining / (1000 * 60)) % 60);
                        int hours = (int) ((timeRemaining / (1000 * 60 * 60)) % 24);

                        caduca.setText(hours + "h " + minutes + "m " + seconds + "s");
                    } else {
                        // An end time already passed shows as a date. Dates are formatted in
                        // RestClient.TIME_ZONE, not the device's zone.
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        format.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                        caduca.setText(format.format(time));
                    }
                } else {
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    format.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                    caduca.setText(format.format(time));
                }
            }
        }
    }

    //region ACCIONES
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // Headers are ignored; only a ticket item opens the detail screen, with the full item list
        // included.
        TicketItem ticket = adapter.getItem(position);

        if (!ticket.isHeader()) {
            // Nos vamos al detalle del ticket y le pasamos el ticket actual
            Intent intent = new Intent(VistaTickets.this, VistaDetalleTicket.class);
            intent.putExtra("tique", ticket.getTicket()); // Ticket actual
            intent.putExtra("tiquets", mTickets); // Todos los tiquets mostrados (con cabeceras)
            startActivity(intent);
        }
    }
    //endregion

    /*****************************************************************************************************************/
    //region VERIFICAR TOKEN DE USUARIO
    private void resetUserToken(){
        // Takes the first MDP user whose "interno" column is true. A database error is only
        // printed and treated as no user, which leads to logout.
        MDPUsuario mdpUsuario = null;
        try {
            List<MDPUsuario> mdpUsuarios = getHelper().getMDPUsuarioDao().queryForEq("interno", true);
            if(!mdpUsuarios.isEmpty()) {
                mdpUsuario = mdpUsuarios.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if(mdpUsuario != null){
            /*Si hay mdp, lanzo el login y empezamos la tarea*/
            Log.e("LorsalixD","MiTareaAccountLoginByMdp");
            // With a stored MDP user, a new login with its key and token is attempted, and the
            // ticket list is reloaded on success.
            new MiTareaResetToken(mdpUsuario.getKeyEncripted(), mdpUsuario.getToken()).execute();
        }else{
            onClickLogOut();
        }
    }

    /**
     * Logs in again with the stored key and token after the list call reports error 111, then
     * restarts the list from page 0 or logs out.
     */
    private class MiTareaResetToken extends AsyncTask<String, Float, ResultWs>
    {
        private String keyEncriptedMdp = "";
        private String tokenMdp = "";

        public MiTareaResetToken(String keyEncriptedMdp, String tokenMdp)
        {
            this.keyEncriptedMdp = keyEncriptedMdp;
            this.tokenMdp = tokenMdp;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultWs doInBackground(String... params)
        {
            // formarCadenaWS supplies the common query parameters, which are appended after the
            // method name.
            String URL = RestClient.formarCadenaWS(getApplicationContext());
            String servicio = "?method=CustomerAccountLogin";
            String path = "https://api.service.example/"+servicio;

            // The encoded key is derived from RestClient.SEED and the stored encrypted key. The
            // file and function strings below are passed to both encoders along with the values.
            byte[] secure = Utils.getSecureRandom(RestClient.SEED, keyEncriptedMdp);

            String file = "Home.java";
            String function = "RefreshUserToken";

            String token = Utils.getEncodedToken(tokenMdp, file, function);
            String encodedSecure = Utils.getEncodedSecure(secure, file, function);

            URL += "&EncodedKey="+encodedSecure+"&EncodedToken="+token;
            path += URL;

            // Runs on the background thread; the parsed result is handled in onPostExecute.
            return RestClient.CustomerAccountLoginByMdp(getApplicationContext(), path);
        }

        @Override
        protected void onPostExecute(ResultWs result)
        {
            if (isActivityRunning())
            {
                // Only a transport code of 0 and a response of 0 count as success; any other
                // outcome logs the user out.
                if (result.getErrorCode() == 0)
                {
                    ResponseAccountLogin responseAccountLogin = (ResponseAccountLogin) result.getResultado();

                    if (responseAccountLogin != null && responseAccountLogin.getResponse() == 0)
                    {
                        // Guardo los datos devueltos por la llamada del servicio
                        ApplicationPreferences.getInstance().saveUserAccountSession(responseAccountLogin.getAccountSession());
                        ApplicationPreferences.getInstance().saveUserAccountID(responseAccountLogin.getAccountID());
                        mNumPages = 0;
                        mTicketsRow.clear();
                        new MiTareaListTitles(mNumPages).execute();
                    }else{
                        onClickLogOut();
                    }
                } else
                {
                    onClickLogOut();
                }
            }
        }
    }

    /**
     * Clears the local session: reads the account session, deletes all MDP server and user rows,
     * starts the server logout, wipes preferences and leaves the screen without waiting for the
     * server.
     */
    public void onClickLogOut()
    {
        try {
            // Read before clearData below wipes the preferences.
            String accountSession = ApplicationPreferences.getInstance().getUserAccountSession();
            getHelper().getMDPServerDao().delete(getHelper().getMDPServerDao().queryForAll());
            getHelper().getMDPUsuarioDao().delete(getHelper().getMDPUsuarioDao().queryForAll());
            new MiTareaLogOut(accountSession).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Borramos preferencias
        ApplicationPreferences.getInstance().clearData();
        // Leaves the screen straight away; the logout task may still finish later and go back
        // again if the activity is still running.
        onBackPressed();
    }

    /** Clase para hacer logout usuario */
    private class MiTareaLogOut extends AsyncTask<String, Float, ResultWs>
    {
        public MiTareaLogOut(String usuario)
        {

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ResultWs doInBackground(String... params)
        {
            String URL = RestClient.formarCadenaWS(getApplicationContext());
            String servicio = "?method=CustomerAccountLogout";
            String path = "https://api.service.example/"+servicio;

            // The logout request carries only the common query parameters from formarCadenaWS.
            URL += "";
            path += URL;

            return RestClient.CustomerAccountLogout(getApplicationContext(), path);
        }

        @Override
        protected void onPostExecute(ResultWs result)
        {
            Log.e("Logout ","DONE");
            if (isActivityRunning())
            {
                // A non-zero transport error is ignored, and the local data has already been
                // cleared by onClickLogOut.
                if (result.getErrorCode() != 0) {}
                else
                {
                    ResponseSimple responseAccountLogout = (ResponseSimple) result.getResultado();
                    if (responseAccountLogout == null)
                    {
                        Log.e("Service Logout","ERROR");
                    }else if (responseAccountLogout.getResponse() == 0)
                    {
                        Log.e("Service Logout","SUCCESS");
                        // After a server-confirmed logout the stored session is set to an empty
                        // string and the screen is left.
                        ApplicationPreferences.getInstance().saveUserAccountSession(""); // Meto un valor vacío en accountsession
                        onBackPressed();
                    } else
                    {
                        Log.e("Service Logout","ERROR");
                    }
                }
            }
        }
    }
    //endregion

    /*****************************************************************************************************************/
    //region LIST TITLES
    /**
     * Clase que hace una llamada a la función "ListTitles" para obtener la lista de tickets del
     * usuario
     */
    private class MiTareaListTitles extends AsyncTask<String, Float, ResultWs>
    {
        /**
         * The page index is fixed when the task is created, so later changes to mNumPages do not
         * affect a request already in flight.
         */
        private int numPage;

        public MiTareaListTitles(int numPage)
        {
            this.numPage = numPage;
        }

        @Override
        protected void onPreExecute()
        {
            // The flag is set before the request so the adapter will not start another page while
            // this one loads. The dialog is shown only while the window can still display it.
            mLoagingGetTitles = true;
            if (isActivityRunning() && !isFinishing() && !isDestroyed()) {
                mLoadingDialog.show();
            }
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            // Asks for the newest tickets first, with dependents and documents, 10 per page, for
            // the given zero-based page.
            String filtros = "&order=start_desc&dependents=1&documents=1";
            filtros +="&NumItems=10&NumPage="+numPage;
            return RestClient.ListTitles(VistaTickets.this, filtros);
        }

        @Override
        protected void onPostExecute(ResultWs result)
        {
            if (isActivityRunning())
            {
                if (result != null)
                {
                    // Si la llamada al servicio me devolvió algún error lo trato
                    if (result.getErrorCode() != 0)
                    {
                        // Error 111 starts a token refresh. The loading flag and dialog are left
                        // unchanged, and the reload that follows a successful refresh clears them.
                        if (result.getErrorCode() == 111)
                        {
                            resetUserToken();
                        } else
                        {
                            mLoagingGetTitles = false;
                            mLoadingDialog.dismiss();
                        }
                    } else
                    {
                        ArrayList<Ticket> joinedTickets = null;

                        try {
                            // Se descartan los tiquets de servicios con suscripción
                            ArrayList<Ticket> originalTickets = (ArrayList<Ticket>) result.getResultado();
                            ArrayList<Ticket> filteredTickets = new ArrayList<>();

                            for (Ticket ticket : originalTickets) {
                                if (!mSuscriptionServices.contains(ticket.getServicio().get_id())) {
                                    filteredTickets.add(ticket);
                                }
                            }

                            joinedTickets = filteredTickets;
                            // Measured on the unfiltered page. A page of 10 with 3 subscription
                            // tickets shows 7 but still allows another page, while a page of 9
                            // ends paging.
                            mExistMorePages = originalTickets.size() == 10;
                            reloadListTickets(joinedTickets);
                            mLoagingGetTitles = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            mLoagingGetTitles = false;
                            mLoadingDialog.dismiss();
                        }
                    }

                } else
                {
                    mLoagingGetTitles = false;
                    mLoadingDialog.dismiss();
                }
            }
        }
    }
    //endregion

    /*****************************************************************************************************************/
    //region GET SUSCRIPTIONS
    private class MiTareaGetSubscriptions extends AsyncTask<String, Float, ResultWs> {

        @Override
        protected void onPreExecute()
        {
            // CLAVE: De momento no hago nada
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            // Runs on the background thread and returns the raw result for onPostExecute.
            return RestClient.ListSubscriptions(VistaTickets.this);
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            if (result != null) {
                // On error only a log is written; the titles request starts only from the success
                // branch below.
                if (result.getErrorCode() != 0) {
                    Log.e("LorsaLixDEV", "MiTareaListSubscriptions Error");
                } else {
                    Collection<Subcripcion> resultado = (Collection<Subcripcion>) result.getResultado();
                    // Cleared first so repeated resumes do not add the same service id again.
                    mSuscriptionServices.clear();
                    for (Subcripcion subcripcion : resultado) {
                        mSuscriptionServices.add(subcripcion.getServicio().get_id());
                    }

                    // mNumPages is still 0 here because onResume reset it before this task
                    // started.
                    new MiTareaListTitles(mNumPages).execute();
                }
            }
        }
    }
    //endregion

    /*****************************************************************************************************************/
    //region SERVICE QUOTATION
    private class MiTareaServiceQuotation extends AsyncTask
    {
        Ticket ticket;
        /**
         * Results of the additional quotations, in the same order as the ticket's additional title
         * ids; failed or null results are skipped in onPostExecute.
         */
        ArrayList<ResultWs> aResultado;

        public MiTareaServiceQuotation(Ticket ticket)
        {
            super();
            this.ticket = ticket;
            this.aResultado = new ArrayList<>();
        }

        @Override
        protected void onPreExecute()
        {
            if (!this.isCancelled() && ticket != null)
            {
                mLoadingDialog.show();
            }
        }

        @Override
        protected Object doInBackground(Object... params)
        {
            // Missing start or end time, zone or service returns null, and onPostExecute then only
            // dismisses the dialog.
            if (!isActivityRunning() || this.isCancelled() || ticket.getHinicio() == null || ticket.getHfin() == null || ticket.getZona() == null || ticket.getServicio() == null)
                return null;

            // Quotes the main title with its service, previous quotation id, plate or
            // RestClient.deviceID when there is no plate, zone, location or 0, MDP and external
            // ticket number, with 0 as the parent quotation.
            ResultWs mainQuotation = RestClient.ServiceQuotation(VistaTickets.this,
                    ticket.getServicio().get_id(),
                    ticket.getQuotationId(),
                    ticket.getTitulo(),
                    ticket.getVehiculoString() == null ? RestClient.deviceID : ticket.getVehiculoString(),
                    ticket.getZona().getId().intValue(),
                    ticket.getUbicacion() == null ? 0 : ticket.getUbicacion().getId().intValue(),
                    ticket.getMdp(),
                    ticket.getNticket(),
                    0,
                    null);

            // Additional titles are quoted only when the main quotation came back as a Quotation,
            // because each one needs its id as the parent.
            if (mainQuotation != null && mainQuotation.getResultado() != null && mainQuotation.getResultado() instanceof Quotation)
            {
                Quotation quotationPrincipal = (Quotation) mainQuotation.getResultado();
                if (quotationPrincipal != null)
                {
                    int x = 0;
                    // Index x pairs each additional title with the service and quotation id at the
                    // same position, so those arrays must be at least as long as the title array.
                    for (String title : ticket.getTituloAdditionalId())
                    {
                        ResultWs quotation = RestClient.ServiceQuotation(VistaTickets.this,
                                ticket.getServicioAdditionalId()[x],
                                "" + ticket.getQuotationAdditionalId()[x],
                                title,
                                ticket.getVehiculoString() == null ? RestClient.deviceID : ticket.getVehiculoString(),
                                ticket.getZona().getId().intValue(),
                                ticket.getUbicacion() == null ? 0 : ticket.getUbicacion().getId().intValue(),
                                ticket.getMdp(),
                                ticket.getNticket(),
                                quotationPrincipal.get_id(),
                                null);
                        aResultado.add(quotation);
                        x++;
                    }
                }
            }

            // The main result is returned even if some additional quotations failed.
            return mainQuotation;
        }

        @Override
        protected void onPostExecute(Object resultado)
        {
            // The dialog is dismissed whenever the activity runs, even when the task was cancelled
            // or returned null.
            if (isActivityRunning())
                mLoadingDialog.dismiss();

            if (isActivityRunning() && resultado instanceof ResultWs && !this.isCancelled())
            {
                ResultWs result = (ResultWs) resultado;

                // Muestro el mensaje de error devuelto
                if (result.getErrorCode() == -10)
                {

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(VistaTickets.this);
                    alertDialog.setMessage(result.getErrorString());
                    alertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int wich)
                        {
                        }
                    });
                    alertDialog.show();
                } else if (result.getErrorCode() < 0)
                {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(VistaTickets.this);
                    alertDialog.setMessage(result.getErrorString());
                    alertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int wich) {

                        }
                    });
                    alertDialog.show();
                } else
                {
                    // Si sale un mensaje del servidor se lo enseño pero continuo
                    if (result.getErrorCode() > 0 && result.getErrorCode() != 2 && result.getErrorCode() != 3)
                    {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VistaTickets.this);
                        alertDialog.setMessage(result.getErrorString());
                        alertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int wich)
                            {
                            }
                        });
                        alertDialog.show();
                    }

                    Quotation quotation = (Quotation) result.getResultado();

                    if (quotation != null)
                    {
                        Funciones.log("Quotation", "Resultado=" + quotation.toString());

                        Calendar parkTime = Calendar.getInstance();
                        parkTime.setTime(quotation.getStart());
                        Calendar returnTime = Calendar.getInstance();
                        returnTime.setTime(quotation.getTimeOut());
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Rebuilt on every quotation, so additional quotations from an earlier
                        // stop attempt are never reused.
                        additionalPulsado = new ArrayList<>();

                        // Totals add each successful additional quotation to the main one. For
                        // example, 1.50 plus 0.10 commission on the main and 0.50 plus 0.05 on one
                        // additional gives importe 2.00 and comision 0.15.
                        Double totalImporte = quotation.getAmount();
                        Double totalComision = quotation.getComAmount();
                        if (aResultado != null && !aResultado.isEmpty())
                        {
                            for (ResultWs r : aResultado)
                            {
                                if (r != null && r.getResultado() != null && r.getResultado() instanceof Quotation)
                                {
                                    if (quotation != null)
                                    {
                                        additionalPulsado.add((Quotation) r.getResultado());
                                        totalImporte += ((Quotation) r.getResultado()).getAmount();
                                        totalComision += ((Quotation) r.getResultado()).getComAmount();
                                    }
                                }
                            }
                        }



                        // Start and end times are formatted in RestClient.TIME_ZONE as text for
                        // the confirmation screen.
                        SimpleDateFormat sdfDevice = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                        sdfDevice.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));

                        Intent intent = new Intent(VistaTickets.this, VistaConfirmarPagoStop.class);
                        // The DecimalFormat "0.00" pattern uses the default locale's decimal
                        // separator, so 2.0 may appear as "2,00".
                        intent.putExtra("importe", df.format(totalImporte)); // Importe total
                        intent.putExtra("ticketImporteCotizado", ticket.getImporte()); // Importe total cotizado
                        intent.putExtra("ticketImporteServicioDes", ticket.getImporteServicioDes()); // Importe servicio descuento aplicado
                        intent.putExtra("ticketImporteComision", ticket.getImporteComision()); // Importe comisión aplicada
                        intent.putExtra("quotationNettAmount", quotation.getNettAmount()); // Importe cotizado
                        intent.putExtra("quotationComAmount", quotation.getComAmount()); // Importe comisión cotizada
                        intent.putExtra("quotationAmount", quotation.getAmount()); // Importe cotizado final
                        intent.putExtra("comision", df.format(totalComision)); // Comisión
                        intent.putExtra("hinicio", sdfDevice.format(quotation.getStart())); // Inicio estacionamiento
                        intent.putExtra("hfin", sdfDevice.format(quotation.getTimeOut())); // Fin estacionamiento
                        intent.putExtra("zona", ticket.getZona().getNombre()); // Zona
                        if (ticket.getUbicacion() != null)
                            intent.putExtra("ubicacion", ticket.getUbicacion().getNombre());
                        else
                            intent.putExtra("ubicacion", "");
                        intent.putExtra("servicio", ticket.getServicio().getNombre()); // Servicio
                        intent.putExtra("vehiculo", ticket.getVehiculoString()); // Vehículo
                        // The service amount before discount is amount plus discount; for example,
                        // an amount of 1.20 with a 0.30 discount gives "1.50".
                        intent.putExtra("importeServicio", df.format(quotation.getAmount() + quotation.getDiscount())); // Servicio
                        intent.putExtra("importeDescuento", quotation.getDiscount()); // Servicio
                        intent.putExtra("letStop", true);
                        intent.putExtra("unparkTime", quotation.getUnparkTime());
                        // Optional extra information. The "bonmlt" branch requires "bonmltAmount"
                        // and "vehicleTypeText" to be present, or requireNonNull throws.
                        if (quotation.getExtraInfo() != null && !quotation.getExtraInfo().isEmpty()) {
                            if (quotation.getExtraInfo().containsKey("tariffAmount")) {
                                //Importe base
                                intent.putExtra("extraInfo", df.format(quotation.getExtraInfo().get("tariffAmount").getDoubleValue()) + " €");
                                intent.putExtra("extraInfoLabel", "Importe base");
                            }

                            if (quotation.getExtraInfo().containsKey("bonmlt")) {
                                //Reducción / Recargo
                                intent.putExtra("extraInfoSecondary", df.format(Objects.requireNonNull(quotation.getExtraInfo().get("bonmltAmount")).getDoubleValue()) + " €");
                                intent.putExtra("extraInfoLabelSecondary", "Reducción / Recargo: " + Objects.requireNonNull(quotation.getExtraInfo().get("bonmlt")).getStringValue() + "\n" + Objects.requireNonNull(quotation.getExtraInfo().get("vehicleTypeText")).getStringValue());
                            }

                            if (quotation.getExtraInfo().containsKey("extraText")) {
                                //Texto pantalla de confirmación
                                intent.putExtra("extraZoneSelected", Objects.requireNonNull(quotation.getExtraInfo().get("extraText")).getStringValue());
                            }
                        }

                        // The confirmation screen reports back through onActivityResult with
                        // CONFIRMAR_REQUEST.
                        startActivityForResult(intent, CONFIRMAR_REQUEST);

                        // Guardo el ticket y la quotation principal y el array de additional quotations
                        // por si hay que usarlas en el stop
                        ticketPulsado = ticket;
                        quotationPulsado = quotation;
                    }
                }
            }
        }
    }
    //endregion

    /*****************************************************************************************************************/
    //region STOP
    /** Clase que hace una llamada a la función "Service_Stop" que cierra un ticket y debe
     * llamarse cuando la duración está calculada mediante una quotation */
    private class MiTareaStop extends AsyncTask<String, Float, ResultWs> {
        private String resultado, quotationId; // Identificador (ERROR - EXITO) de la respuesta - Identificador de la quotation
        private String title;
        private String mensaje;
        private Ticket ticket;
        private Quotation quotation;
        /**
         * Holds the list passed in and is used in preference to the activity field of the same
         * name inside this task.
         */
        ArrayList<Quotation> additionalPulsado;

        /**
         * @param ticket            Ticket a cerrar
         * @param quotation         Quotation del ticket
         */
        public MiTareaStop(Ticket ticket, Quotation quotation, ArrayList<Quotation> additionalPulsado) {
            super();

            this.ticket = ticket;
            this.quotation = quotation;
            this.additionalPulsado = additionalPulsado;
        }

        @Override
        protected void onPreExecute() {
            // The dialog may already be showing from earlier steps, so it is opened only when it
            // is not.
            if (mLoadingDialog != null && !mLoadingDialog.isShowing())
                mLoadingDialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            // Builds a Service_Stop request for the ticket's zone, service, plate, title and
            // quotation. The amount sent is the quotation amount plus commission, written with
            // Double's default string form.
            String URL = RestClient.formarCadenaWS(VistaTickets.this);
            String services = "?method=Service_Stop";
            services += "&Poi=" + ticket.getZona().getId();
            services += "&Service=" + ticket.getServicio().get_id();
            services += "&registration_number=" + RestClient.enc(ticket.getVehiculoString());
            services += "&Title=" + ticket.getTitulo();
            services += "&QuotationID=" + quotation.get_id();
            services += "&Amount=" + (quotation.getAmount() + quotation.getComAmount());

            // The external ticket number and the secondary location are added only when the ticket
            // has them.
            if (ticket.getNticket() != null)
                services += "&IDExtern=" + RestClient.enc(ticket.getNticket());
            if (ticket.getUbicacion() != null)
                services += "&PoiSec=" + ticket.getUbicacion().getId();

            // For tickets with additional titles, each quotation is sent as a JSON entry with its
            // id, service, zone and amount plus commission.
            if (ticket.getTituloAdditionalId() != null && ticket.getTituloAdditionalId().length > 0)
            {
                JSONArray additionalJson = new JSONArray();
                // Entries are built only when every additional title has a quotation; otherwise an
                // empty JSON array is still sent.
                if (additionalPulsado.size() == ticket.getTituloAdditionalId().length) {
                    int x = 0;
                    for (String titAdditional : ticket.getTituloAdditionalId()) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("QuotationID", additionalPulsado.get(x).get_id());
                            json.put("Service", ticket.getServicioAdditionalId()[x]);
                            json.put("Poi", ticket.getZona().getId());
                            json.put("Amount", additionalPulsado.get(x).getAmount() + additionalPulsado.get(x).getComAmount());

                            additionalJson.put(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        x++;
                    }
                }
                try {
                    // The JSON is URL-encoded so it can travel as a single query parameter.
                    services += "&Additional=" + URLEncoder.encode(additionalJson.toString(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // The base address and method come first, followed by the common parameters from
            // formarCadenaWS.
            String path = "https://api.service.example/"+services;
            path += URL;
            return RestClient.Service_GetPay(VistaTickets.this, path);

        }

        @Override
        protected void onPostExecute(ResultWs result) {

            // Compruebo que la activity siga activa
            if (isActivityRunning()) {
                if (result != null) {
                    // Cierro el dialog de progreso descargando
                    try {
                        mLoadingDialog.dismiss();
                        // El resultado viene como "JSONObject"
                        JSONObject resultado = (JSONObject) result.getResultado();
                        Vector<String> responseTitle = new Vector<>();
                        responseTitle.add(resultado.getString("Response"));
                        responseTitle.add(resultado.getString("Error"));
                        if (resultado.has("Title")) {
                            JSONObject title = resultado.getJSONObject("Title");
                            responseTitle.add(title.getString("Title"));
                        }
                        if (resultado.has("Additional")) {
                            JSONArray jsonAdditional = resultado.getJSONArray("Additional");
                            for (int x = 0; x < jsonAdditional.length(); x++) {
                                JSONObject jsonObject = (JSONObject) jsonAdditional.get(x);
                                String additionalTitle = jsonObject.getString("Title");
                                responseTitle.add(additionalTitle);
                            }
                        }
                        // Compruebo si hubo algún problema
                        this.resultado = responseTitle.get(0);
                        this.mensaje = responseTitle.get(1);
                        if (responseTitle.size() > 2) {
                            this.title = responseTitle.get(2);
                            this.quotationId = quotation.get_id() + "";
                        }
                    } catch (NullPointerException | JSONException e) {
                        e.printStackTrace();
                    }
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Si hubo algún error muestro el recibo
                    if (quotation != null)
                        if (resultado == null || resultado.equals("null") || Integer.parseInt(resultado) < 0) {

                            Intent intent = new Intent(VistaTickets.this, VistaReciboPagoStop.class);

                            // Suma de la quotation principal y de todas las quotation additional
                            // Quotation principal
                            Double importePagado = quotation.getAmount() + quotation.getComAmount();
                            // Quotation additional
                            for (Quotation q : additionalPulsado)
                                importePagado += (q.getAmount() + q.getComAmount());

                            intent.putExtra("importe", df.format(importePagado)); // Importe total pagado
                            intent.putExtra("mensaje", mensaje);
                            intent.putExtra("resultado", resultado);

                            SimpleDateFormat sdfDevice = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                            sdfDevice.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                            intent.putExtra("hinicio", sdfDevice.format(quotation.getStart())); // Inicio estacionamiento
                            intent.putExtra("hfin", sdfDevice.format(quotation.getTimeOut())); // Fin estacionamiento
                            intent.putExtra("zona", ticket.getZona().getNombre()); // Zona
                            if (ticket.getUbicacion() != null)
                                intent.putExtra("ubicacion", ticket.getUbicacion().getNombre());
                            else
                                intent.putExtra("ubicacion", "");
                            intent.putExtra("servicio", ticket.getServicio().getNombre()); // Servicio
                            intent.putExtra("vehiculo", ticket.getVehiculoString()); // Vehículo
                            intent.putExtra("letStop", true);

                            // The receipt screen's result returns to onActivityResult under
                            // RECIBO_REQUEST, which opens the detail screen when its result is not
                            // negative.
                            startActivityForResult(intent, RECIBO_REQUEST);
                        }

                    // A zero or positive result skips the receipt and goes straight to updating
                    // the ticket.
                    if (resultado != null && !resultado.equals("null") && Integer.parseInt(resultado) >= 0)
                        updateTiquet();
                }
            }
        }

        /**
         * Método que actualiza un tiquet USADO EN CASO DE HABER HECHO STOP
         */
        private void updateTiquet()
        {
            // Registro el evento del "stop" en GA
            Bundle parametros = new Bundle();
            // Logs a "stop_ticket" event to both analytics loggers with the current day, hour and
            // zone.
            parametros.putString("day", Utils.getCurrentDay());
            parametros.putString("hours", Utils.getCurrentHour());
            parametros.putString("poiId", String.valueOf(ticket.getZona().getId()));
            parametros.putString("poiName", ticket.getZona().getDireccion() + " - " + ticket.getZona().getNombre());
            // Difference between the quoted amount and what the ticket had cost; for example, a
            // quotation of 1.20 on a 3.00 ticket logs -1.8.
            parametros.putString("amountReturn", String.valueOf(quotation.getAmount() - ticket.getImporte()));
            BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "stop_ticket", parametros);
            BaseApplication.logMetaEvent(getMetaLogger(), "stop_ticket", parametros);

            String ubicacionString = "";
            // Envío GA conversión
            if (ticket.getUbicacion() != null)
                ubicacionString = ticket.getUbicacion().getNombre();
            // ticketPago is the same object as ticket, so the new end time, the amount including
            // commission and letStop false are applied to ticket itself.
            Ticket ticketPago = ticket;
            ticketPago.setHfin(quotation.getTimeOut());
            ticketPago.setImporte(quotation.getAmount() + quotation.getComAmount());
            ticketPago.setLetStop(false);
            Double value = ticketPago.getImporte();
            Bundle parametrosFirebase = new Bundle();
            // The purchase event is always reported in euros, with the location name, service name
            // and ticket title.
            Currency currencyAmount = Currency.getInstance("EUR");
            parametrosFirebase.putDouble(FirebaseAnalytics.Param.VALUE, value);
            parametrosFirebase.putString(FirebaseAnalytics.Param.CURRENCY, String.valueOf(currencyAmount));
            parametrosFirebase.putString(FirebaseAnalytics.Param.ITEM_NAME, ubicacionString);
            parametrosFirebase.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, ticketPago.getServicio().getNombre());
            parametrosFirebase.putString(FirebaseAnalytics.Param.ITEM_ID, ticketPago.getTitulo());
            parametrosFirebase.putString(FirebaseAnalytics.Param.SUCCESS, String.valueOf(true));
            BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.PURCHASE, parametrosFirebase);
            BaseApplication.logMetaEvent(getMetaLogger(), FirebaseAnalytics.Event.PURCHASE, parametrosFirebase);

            // Obtenemos su _id
            ticket.set_id(ticketPago.get_id());

            // Actualizo las notificaciones.
            if (ApplicationPreferences.getInstance().getTicketAviso(ticket.getTitulo()))
            {
                // getQuotationId must be numeric. The parsed id names the end alarm,
                // idNotification + 10 names the orange alarm, and the status-bar notification uses
                // the same id so it can be replaced or cancelled; the alarms cancel it by that id.
                int id = Integer.parseInt(ticket.getQuotationId());
                int idNotification = Integer.parseInt(ticket.getQuotationId()); // Usamos el ID de la quotation
                // The old alarms for this quotation are cancelled before new ones are scheduled
                // from the updated end time.
                AlarmReciverZA.cancelAlarms(idNotification);
                long when = System.currentTimeMillis(); // notification time
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
                // The notification text is "Caduca: " followed by the new end time in
                // RestClient.TIME_ZONE.
                String context = "Caduca: " + sdf.format(ticket.getHfin());
                String titulo = ticket.getServicio().getNombre() + " " + ticket.getVehiculoString() + " - " + ticket.getZona().getNombre();
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                new Notification(R.drawable.punto_verde_activo, context, when);

                // Preparo el Intent que se levantará al pinchar en la notificación PARA CUALQUIER CASO
                String tipo = "interna";

                String titid = ticket.getTitulo();
                String message = context;

                // Minutos restantes hasta el fin del estacionamiento
                long timeRemaining = ticket.getHfin().getTime() - System.currentTimeMillis();
                int timeRemainingInt = 0;
                if (timeRemaining > 1) {
                    // Whole minutes left. Example: 2 h 25 min left is 8,700,000 ms, giving 145.
                    timeRemainingInt = (int) (timeRemaining / (60 * 1000));
                }

                // Alarma de fin
                if (timeRemainingInt > 1) {
                    Log.e("TERRA","ALARMA FIN ACTUALIZADA");
                    AlarmReciverZA.setAlarm(ticket.getZona().getId(), id, titulo, ticket.get_id(), sdf.format(ticket.getHfin()), ticket.getHfin().getTime(), idNotification, 2, ticket.getTitulo());
                }

                // Con más de 10 minutos: alarma naranja y notificación en verde
                if (timeRemainingInt > 10) {
                    // Actualizo la alarma
                    AlarmReciverZA.setAlarm(ticket.getZona().getId(), id, titulo, ticket.get_id(), sdf.format(ticket.getHfin()), ticket.getHfin().getTime() - RestClient.time_tiquet_naranja, idNotification + 10, 1, ticket.getTitulo());

                    // Actualizo la notificación que se visualiza en el estado del dispositivo
                    Intent notificationIntent = new Intent(VistaTickets.this, VistaDetalleTicket.class); // Cuando pinchemos la notificación iremos a otro activity
                    notificationIntent.putExtra("tipo", tipo);
                    notificationIntent.putExtra("poi", ticket.getZona().getId());
                    notificationIntent.putExtra("titulo", titulo);
                    notificationIntent.putExtra("idTitulo", titid);
                    notificationIntent.putExtra("mensaje", message);

                    PendingIntent pendingIntent;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { // Cualquier versión superior a la M
                        // FLAG_IMMUTABLE exists from API 23 and a mutability flag is required from
                        // API 31.
                        pendingIntent = PendingIntent.getActivity(VistaTickets.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(VistaTickets.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    // All three branches post on channel "notify_001" and use the quotation id as
                    // the notification id, so each post replaces the previous notification for
                    // this ticket.
                    String CHANNEL_ID = "notify_001"; // The id of the channel.
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(VistaTickets.this, CHANNEL_ID)
                            .setContentIntent(pendingIntent)
                            .setColor(getResources().getColor(R.color.nivel_verde))
                            .setSmallIcon(R.drawable.punto_verde_activo)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(notificationSound)
                            .setContentTitle(titulo);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence channelName = "Channel human readable title";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }

                    Notification notification = mBuilder.build();
                    Objects.requireNonNull(mNotificationManager).notify(Integer.parseInt(ticket.getQuotationId()), notification);

                    // Entre 1 y 10 minutos: notificación en naranja
                } else if (timeRemainingInt > 1) {
                    // Actualizo la notificación que se visualiza en el estado del dispositivo
                    Log.e("TERRA","ACTUALIZO ALARMA VISIBLE NARANJA (-10MIN)");

                    Intent notificationIntent = new Intent(VistaTickets.this, VistaDetalleTicket.class); // Cuando pinchemos la notificación iremos a otro activity
                    notificationIntent.putExtra("tipo", tipo);
                    notificationIntent.putExtra("poi", ticket.getZona().getId());
                    notificationIntent.putExtra("titulo", titulo);
                    notificationIntent.putExtra("idTitulo", titid);
                    notificationIntent.putExtra("mensaje", message);

                    PendingIntent pendingIntent;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { // Cualquier versión superior a la M
                        pendingIntent = PendingIntent.getActivity(VistaTickets.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(VistaTickets.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    String CHANNEL_ID = "notify_001"; // The id of the channel.
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(VistaTickets.this, CHANNEL_ID)
                            .setContentIntent(pendingIntent)
                            .setColor(getResources().getColor(R.color.nivel_naranja))
                            .setSmallIcon(R.drawable.punto_verde_activo)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(notificationSound)
                            .setContentTitle(titulo);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence channelName = "Channel human readable title";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }

                    Notification notification = mBuilder.build();
                    Objects.requireNonNull(mNotificationManager).notify(Integer.parseInt(ticket.getQuotationId()), notification);

                    // En otro caso borro la notificación
                } else {
                    // With one minute or less left, no alarm is set and the visible notification
                    // for this quotation is cancelled.
                    Log.e("TERRA","CANCELO ALARMA VISIBLE");
                    Intent notificationIntent = new Intent(VistaTickets.this, VistaDetalleTicket.class); // Cuando pinchemos la notificación iremos a otro activity
                    notificationIntent.putExtra("tipo", tipo);
                    notificationIntent.putExtra("poi", ticket.getZona().getId());
                    notificationIntent.putExtra("titulo", titulo);
                    notificationIntent.putExtra("idTitulo", titid);
                    notificationIntent.putExtra("mensaje", message);

                    PendingIntent pendingIntent;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { // Cualquier versión superior a la M
                        pendingIntent = PendingIntent.getActivity(VistaTickets.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(VistaTickets.this, Integer.parseInt(ticket.getQuotationId()), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    String CHANNEL_ID = "notify_001"; // The id of the channel.
                    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(VistaTickets.this, CHANNEL_ID)
                            .setContentIntent(pendingIntent)
                            .setColor(getResources().getColor(R.color.nivel_naranja))
                            .setSmallIcon(R.drawable.punto_verde_activo)
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(notificationSound)
                            .setContentTitle(titulo);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence channelName = "Channel human readable title";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }

                    Objects.requireNonNull(mNotificationManager).cancel(Integer.parseInt(ticket.getQuotationId()));
                }
            }
            // The detail screen receives the updated ticket, and the list is closed so it reloads
            // when opened again.
            Intent intent = new Intent(VistaTickets.this, VistaDetalleTicket.class);
            intent.putExtra("tique", ticket);
            startActivity(intent);
            finish();
        }
    }
    //endregion

    /**
     * Devuelve el usuario MDP para empezar una tarea
     * @return Usuario encontrado en BBDD
     */
    public MDPUsuario getMdpUsuario()
    {
        // Same query as resetUserToken: the first MDP user whose "interno" column is true.
        Log.e("LOLA","getMdpUsuario ***");
        MDPUsuario mdpUsuario = null;
        try {
            List<MDPUsuario> mdpUsuarios = getHelper().getMDPUsuarioDao().queryForEq("interno", true);
            if(!mdpUsuarios.isEmpty()) {
                mdpUsuario = mdpUsuarios.get(0);
            }
        } catch (SQLException e) {
            // Returns null when there is no such user, on a database error, or when the helper
            // throws IllegalStateException.
            Log.e("","");
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
        return mdpUsuario;
    }
}
