/*
 * Shows the catalogue of subscriptions and marks which ones the signed-in account holds, and lets
 * the user change the card paying for a held subscription. On resume the catalogue is either
 * downloaded by a background task, which replaces the database rows and then loads them, or read
 * straight from the database. A separate account task, started through loadMySubscriptions, merges
 * the account's subscriptions into that same list, so it needs the catalogue and adapter to be
 * loaded first. Changing a card runs from payment choice through PIN, a quotation task and
 * MainController.doUpdateMdp, ending in UpdateMdpOK or UpdateMdpKO. The mActivityRunning and
 * mLoading flags and the selected subscription and payment method are shared along these paths.
 */
package com.lorsalix.apparcaya.components.home.Profile.Subcriptions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.Profile.MyProfileActivity;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.AccountSubcripcion;
import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.payment.MainController;
import com.lorsalix.apparcaya.data.repository.payment.SubscribeController;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.dialogs.RetryErrorDialog;
import com.lorsalix.apparcaya.dialogs.SelectPaymentDialog;
import com.lorsalix.apparcaya.dialogs.SetPaymentCodeDialog;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SubscriptionsFragment extends Fragment implements  MainController.OnInteractionListener,
        SelectPaymentDialog.OnDialogInterface, SetPaymentCodeDialog.OnDialogInterface, RetryErrorDialog.OnDialogInterface,
        NotificationDialog.OnDialogInterface {

    private TextView numeroTv;
    private ListView lista;
    private ImageView ivNumSubscriptions;

    /**
     * The adapter is built on this same list object, so the merge in the account task changes the
     * rows in place and only needs notifyDataSetChanged to redraw.
     */
    private List<Subcripcion> mAllSuscriptions;
    /**
     * The account's subscriptions from the last successful account fetch, null until then; its
     * size is shown in the header and sent as the "numero" extra.
     */
    private List<AccountSubcripcion> mAccountSubscription;

    private SubcripcionAdapter adapter;

    /**
     * True from onResume until onPause; background tasks check it before touching views, so
     * results that arrive while paused are dropped.
     */
    private boolean mActivityRunning = false;
    /**
     * Set while a card change is in progress, so the account task does not show its own loading
     * dialog over that flow; cleared on PIN cancel, on a quotation error, or when the closing
     * notification is accepted.
     */
    private boolean mLoading = false;
    private LoadingDialog mLoadingDialog;

    /**
     * Set by onClickChangeCard and onPaymentSelected and read later by the quotation task and
     * doUpdateMdp, so both must be set before a quotation starts.
     */
    private Subcripcion mSubcripcionSelected;
    private MDPUsuario mMdpSelected;
    private TextView tvTitleSubscriptions;

    /**
     * These four extras come from loadExtras; an empty or null value means "not given" and is left
     * out of the detail intent.
     */
    private String mSubscriptionID = "";
    private String mRegistration_number = "";
    private String mIDExtern = "";
    private String mPromo_code = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_subscriptions,  container, false);

        numeroTv = view.findViewById(R.id.vista_subcripciones_numero_tv);
        ivNumSubscriptions = view.findViewById(R.id.vista_subcripciones_numero_iv);
        tvTitleSubscriptions= view.findViewById(R.id.textView11);
        lista = view.findViewById(R.id.vista_tickets_lv);

        // Created once per view; the quotation task recreates it only if it is null.
        mLoadingDialog = new LoadingDialog(requireActivity(), getResources().getString(R.string.cargando_datos), "");

        // When preferences say the last subscription did not finish, the stored action is retried
        // with this fragment as listener. The flag is set back to finished whether or not an
        // action was stored, so each unfinished flag leads to at most one retry.
        if (!ApplicationPreferences.getInstance().getSubscriptionFinished()) {
            Log.e("3DS", "OnResume SubsCriptionFragment Retry");
            Action action = ApplicationPreferences.getInstance().getCurrentAction();

            if (action != null) {
                MainController.getInstance(requireActivity(), this).retrySubscribe(action);
            }

            ApplicationPreferences.getInstance().saveSubscriptionFinished(true);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        mActivityRunning = true;

       // RestClient.listSubscriptionsRealizado is static and becomes true only after a download
       // has been stored, so later resumes read the database instead of the network.
       MiTareaAllSubscriptions tarea=null;

        // Si el listado de suscripciones ya se ha descargado se carga desde la base de datos
        if(!RestClient.listSubscriptionsRealizado) {
            tarea= new MiTareaAllSubscriptions();
            tarea.execute();
        }
        else{
            loadSubscriptions();
        }
    }


    /**
     * Rereads every catalogue row and builds a fresh adapter on it each call. The cast needs the
     * DAO to return an ArrayList. A database error, or the IllegalStateException that
     * requireActivity in getHelper raises when the fragment is detached, is logged and the current
     * list is kept.
     */
    private void loadSubscriptions(){
        try {
            mAllSuscriptions = getHelper().getSubcripcionDao().queryForAll();

            adapter = new SubcripcionAdapter(getActivity(), android.R.layout.simple_list_item_1, (ArrayList<Subcripcion>) mAllSuscriptions);
            // A cache colour hint of 0 is transparent, so the list background shows through while
            // scrolling.
            lista.setCacheColorHint(0);
            lista.setAdapter(adapter);
        }catch (SQLException | IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * The merge and the header update happen in the task's onPostExecute, and nothing is merged
     * unless loadSubscriptions has already filled mAllSuscriptions.
     */
    public void loadMySubscriptions() {
        new MiTareaAccountSubscriptions().execute();
    }

    /**
     * Only stores the values; they are used when a row is opened and, for subscriptionID, to open
     * one row automatically after the next account merge.
     */
    public void loadExtras(String subscriptionID, String registrationNumber, String idExtern, String promo_code) {
        this.mSubscriptionID = subscriptionID;
        this.mRegistration_number = registrationNumber;
        this.mIDExtern = idExtern;
        this.mPromo_code = promo_code;
    }

    @Override
    public void onClickDialog() {
        mLoading = false;
    }

    public class SubcripcionAdapter extends ArrayAdapter<Subcripcion> {

        private ArrayList<Subcripcion> elementos;
        private Context context;

        private Handler mHandler = new Handler();

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;

        private List<ViewElemento> lstHolders;

        public SubcripcionAdapter(Context context, int resource, ArrayList<Subcripcion> elementos) {
            super(context, resource, elementos);
            this.elementos = elementos;
            this.context = context;
            lstHolders = new ArrayList<>();
        }

        /**
         * A row counts as subscribed when an account subscription is attached, which only the
         * merge does. Every visibility and colour is set on both branches because converted views
         * are reused and would otherwise keep a previous row's state.
         */
        @SuppressLint("SetTextI18n")
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            ViewElemento holder;
            final Subcripcion subs = elementos.get(position);

            if (v == null) {
                LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                holder = new ViewElemento();

                // Inflated without a parent, so layout parameters from the item's root are not
                // applied against the list.
                v = vi.inflate(R.layout.vista_subcripciones_item, null);

                holder.nombre = v.findViewById(R.id.vista_subcripciones_nombre);
                holder.descripcion = v.findViewById(R.id.vista_subcripciones_descripcion);
                holder.suscritotv = v.findViewById(R.id.vista_subcripciones_suscrito_tv);
                holder.suscritoiv = v.findViewById(R.id.vista_subcripciones_suscrito_iv);
                holder.vehiculoly = v.findViewById(R.id.vista_subcripciones_vehiculo_ly);
                holder.vehiculotv = v.findViewById(R.id.vista_subcripciones_vehiculo_tv);
                holder.background = v.findViewById(R.id.vista_tickets_background);
                holder.ivChangeCard= v.findViewById(R.id.iv_change_card);

                synchronized (lstHolders){ lstHolders.add(holder); }
                v.setTag(holder);
            }
            else{ holder = (ViewElemento)v.getTag();}

            if (subs != null) {
                holder.nombre.setText(subs.getNombre());
                holder.descripcion.setText(Html.fromHtml(subs.getDescripcion()));

                if (subs.getAccountSubcripcion() != null) {
                    holder.suscritotv.setText("Suscrito");

                    // The change-card icon is shown for every held subscription and hidden again
                    // below when the account subscription is disabled.
                    holder.ivChangeCard.setVisibility(View.VISIBLE);

                    holder.nombre.setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_secundario));

                    // The icon is a check while Utils.suscripcionVigente accepts the start and
                    // timeout dates, and an alert icon otherwise.
                    if (Utils.suscripcionVigente(subs.getAccountSubcripcion().getStart(), subs.getAccountSubcripcion().getTimeOut()))
                        holder.suscritoiv.setImageResource(R.drawable.suscrito);
                    else
                        holder.suscritoiv.setImageResource(R.drawable.ic_alert);

                    // The vehicle row starts hidden and is shown only when the subscription's
                    // params include "registration_n", filled with the account's registration
                    // number.
                    holder.vehiculoly.setVisibility(View.GONE);
                    if (subs.getParams() != null) {
                        for (int i = 0; i < subs.getParams().length; i++) {
                            switch (subs.getParams()[i]) {
                                case "registration_n":
                                    holder.vehiculoly.setVisibility(View.VISIBLE);
                                    holder.vehiculotv.setText(subs.getAccountSubcripcion().getRegistration_number());
                                    break;

                            }
                        }
                    }

                    if (subs.getAccountSubcripcion().isDisabled())
                        holder.ivChangeCard.setVisibility(View.GONE);
                }
                else {
                    holder.suscritotv.setText("No suscrito");
                    holder.nombre.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_app));
                    holder.suscritoiv.setImageResource(R.drawable.a_adir_suscripcion);
                    holder.vehiculoly.setVisibility(View.GONE);
                    holder.ivChangeCard.setVisibility(View.GONE);
                }
            }

            // Listeners are set on every bind so a reused row acts on the subscription it now
            // shows.
            holder.background.setOnClickListener(view1 -> onClickSuscription(subs));

            holder.ivChangeCard.setOnClickListener(view1 -> onClickChangeCard(subs));

            return v;
        }

        @Override
        public Subcripcion getItem(int position) {
            return elementos.get(position);
        }
    }

    private static class ViewElemento {
        TextView nombre;
        TextView descripcion;
        TextView suscritotv;
        TextView vehiculotv;
        ImageView suscritoiv;
        ImageView ivChangeCard;
        TextView condiciones;
        View vehiculoly;
        View background;
    }



    /**
     * A disabled account subscription opens no screen and only shows a notice with its end date as
     * dd/MM/yyyy. If formatting throws, for example on a null timeout, the notice is shown without
     * the date. Any other row opens VistaSubscripcion.
     */
    public void onClickSuscription(Subcripcion subs) {
        if (subs.getAccountSubcripcion()!= null && subs.getAccountSubcripcion().isDisabled()) {
            String date = null;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").format(subs.getAccountSubcripcion().getTimeOut());

                new NotificationDialog(requireActivity(), null,"Renovación Cancelada", "Tu suscripción continuará activa hasta el " + date, "Aceptar").show();
            }catch (Exception e){
                new NotificationDialog(requireActivity(), null,"Renovación Cancelada", "Tu suscripción continuará activa", "Aceptar").show();
            }

        } else {
            Intent actividadSuscripcion = new Intent(getActivity(), VistaSubscripcion.class);
            actividadSuscripcion.putExtra("subcripcion", subs);

            // The count is only sent once an account fetch has set the list.
            if(mAccountSubscription!= null){
                actividadSuscripcion.putExtra("numero", mAccountSubscription.size());

            }

            // Each stored extra is sent only when non-empty, so the detail screen can tell a
            // missing value from one that was given.
            if (mPromo_code != null && !mPromo_code.isEmpty())
                actividadSuscripcion.putExtra("promo_code", mPromo_code);

            if (mRegistration_number != null && !mRegistration_number.isEmpty())
                actividadSuscripcion.putExtra("registration_number", mRegistration_number);

            if (mIDExtern != null && !mIDExtern.isEmpty())
                actividadSuscripcion.putExtra("id_extern", mIDExtern);

            startActivity(actividadSuscripcion);
        }
    }


    /**
     * Offers only payment methods whose "interno" column is false; with none, the user is told no
     * card has been added. A database error is rethrown unchecked rather than shown.
     */
    public void onClickChangeCard(Subcripcion subcripcion) {

        mSubcripcionSelected = subcripcion;

        ArrayList<MDPUsuario> listMdp;

        try {
            listMdp = new ArrayList<>(getHelper().getMDPUsuarioDao().queryForEq("interno", false));

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        if (listMdp.size() > 0) {
            new SelectPaymentDialog(requireActivity(), listMdp, "Seleccione nuevo medio de pago", this).show();
        } else {
            new NotificationDialog(requireActivity(), null, "Información", "No has añadido ninguna tarjeta", "Aceptar").show();
        }
    }


    @Override
    public void onPaymentSelected(MDPUsuario mdp) {
        // Kept for the quotation task and doUpdateMdp.
        mMdpSelected = mdp;

        // The PIN is stored per payment method id; an empty value means none was saved, so the
        // user is asked for one and onPinSet continues the same flow.
        String pin = ApplicationPreferences.getInstance().getUserMdpPin(mdp.get_id());

        // Raised before either branch so a cancel or error path has a flag to clear.
        mLoading = true;

        if (!pin.isEmpty()) {
            doQuotation(pin);
        } else {
            new SetPaymentCodeDialog(requireActivity(), mdp.getNombre(), this).show();
        }
    }

    @Override
    public void onPinSet(String pin) {
        doQuotation(pin);
    }

    /**
     * Cancelling the PIN ends the flow and shows a notice.
     */
    @Override
    public void onPinSetCanceled() {
        mLoading = false;
        new NotificationDialog(requireActivity(), null, "Información", "No se ha podido proceder al cambio de método de pago", "Aceptar").show();
    }

    private void doQuotation(String pin) {
        // A new task per attempt, since an AsyncTask can be executed only once.
        MiTareaServiceQuotation tarea = new MiTareaServiceQuotation(pin);
        tarea.execute();
    }

    /**
     * Only the UpdateMdp callbacks act in this fragment; the other dialog and controller callbacks
     * below do nothing.
     */
    @Override
    public void onClickRetry() {

    }

    @Override
    public void onClickBack() {

    }

    @Override
    public void PaymentOK(final ResultWs pResultWs, final int pErrorNumber,
                          final boolean savefirma, final String title,
                          final String quotationId, final ArrayList<Integer> aQuotations,
                          final ArrayList<String> aTitles, final ArrayList<String> aServices,
                          final double ticketAmount, final Date ticketStartTime, final Date ticketFinalTime, final Date ticketTime, final Ticket mTicket) {

    }

    @Override
    public void PaymentKO(final ResultWs resultado, final int code) {

    }

    @Override
    public void RechargeOK(ResultWs resultado, int code) {
    }

    @Override
    public void RechargeKO(ResultWs resultado, int code) {
    }

    @Override
    public void SubscriptionOK(ResultWs resultado, int code) {

    }

    @Override
    public void SubscriptionKO(ResultWs resultado, int code) {

    }

    @Override
    public void UpdateMdpOK(ResultWs resultado, int code) {
        // Closes the loading dialog that the quotation task left open while doUpdateMdp ran.
        if(mLoadingDialog != null) mLoadingDialog.dismiss();
        // Passing this fragment as listener means accepting the notice calls onClickDialog, which
        // clears mLoading.
        new NotificationDialog(requireActivity(), this, "Información", "Se ha cambiado el método de pago", "Aceptar").show();
    }

    @Override
    public void UpdateMdpKO(ResultWs resultado, int code) {
        // Same ending as the success path, with a failure message, so the user can retry the card
        // change later.
        if(mLoadingDialog != null) mLoadingDialog.dismiss();
        new NotificationDialog(requireActivity(), this, "Información", "No se ha completado el cambio de método de pago. Inténtelo de nuevo mas tarde", "Aceptar").show();
    }


    /**
     * Descargar todas las suscripciones en segundo plano
     */
    private class MiTareaAllSubscriptions extends AsyncTask<String, Float, ResultWs> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ResultWs doInBackground(String... paramss) {
            return RestClient.ListSubscriptions(getActivity());
        }

        @Override
        protected void onPostExecute(ResultWs resultado) {
            // Results that arrive while paused, or null results, are ignored. A non-zero error
            // code is only logged, so the flag stays false and the next resume downloads again.
            if (mActivityRunning && resultado != null) {
                if (resultado.getErrorCode() != 0) {
                    Log.e("LorsaLixDEV", "MiTareaListSubscriptions Error");
                } else {
                    try {
                        // The delete of every old row and the insert of each downloaded one run as
                        // one batch, so the table is replaced as a whole.
                        getHelper().getSubcripcionDao().callBatchTasks(() -> {
                            getHelper().getSubcripcionDao().delete(getHelper().getSubcripcionDao().queryForAll());
                            // The result is cast without a check to a collection of Subcripcion.
                            for (Subcripcion subcripcion : (Collection<Subcripcion>) resultado.getResultado()) {
                                getHelper().getSubcripcionDao().create(subcripcion);
                            }
                            return null;
                        });
                        // Set only after the batch succeeded; a failure resets it so the next
                        // resume downloads again.
                        RestClient.listSubscriptionsRealizado=true;
                    } catch (Exception e) {
                        RestClient.listSubscriptionsRealizado=false;
                        e.printStackTrace();
                    }
                    // Runs even when storing failed, so the list then shows whatever rows the
                    // database still holds.
                    loadSubscriptions();
                }
            }
        }
    }


    /**
     * Fetches the account's subscriptions only when an internal payment method (where "interno" is
     * true) exists. The hosting activity must be a MyProfileActivity for the constructor's cast.
     */
    private class MiTareaAccountSubscriptions extends AsyncTask<String, Float, ResultWs> {

        MDPUsuario mdp;

        public MiTareaAccountSubscriptions() {
            // The constructor runs on the calling thread, so this database read happens there
            // before execute.
            if (mActivityRunning) {
                try {
                    List<MDPUsuario> listMdp = ((MyProfileActivity) getActivity()).getHelper().getMDPUsuarioDao().queryForEq("interno", true);

                    if (!listMdp.isEmpty()) {
                        mdp = listMdp.get(0);
                    }

                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {

            Log.e("LorsaLixD", "Refresh MiTareaAccountSubscriptions");

            // The loading dialog is skipped while a card change is in progress, so it does not
            // cover that flow.
            if (mActivityRunning && !mLoading)
                mLoadingDialog.show();
        }

        @Override
        protected ResultWs doInBackground(String... paramss) {
            // Returns null when the fragment paused before the work started or no internal payment
            // method was found; onPostExecute then leaves the list unchanged.
            if (mActivityRunning) {
                String parametros = RestClient.formarCadenaWS(getActivity());

                if (mdp != null) {
                    return RestClient.ListAccountSubscriptions(getActivity(), "https://ws.example/?method=ListAccountSubscriptions" + parametros);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(ResultWs resultado) {
            // Dismissed even when the fragment has paused meanwhile.
            mLoadingDialog.dismiss();
            if (mActivityRunning) {
                if (resultado == null) {
                    return;
                }
                Log.e("LorsaLixD", "MiTareaAccountSubscriptions Resultado" + resultado.getErrorString());

                // This merges the account subscriptions into the catalogue list, and runs only
                // once both have loaded. It walks a copy because the list is changed in the loop.
                // The catalogue is first reloaded from the database, so rows from an earlier merge
                // are dropped. Each plain row gets one copy per matching account subscription,
                // with that account attached and inserted at the front. The plain row is removed
                // after its first match only when it has no params. Example: catalogue [A (no
                // params), B (params)] with account subscriptions A, B1 and B2 becomes [B2', B1',
                // A', B]. B stays so the user can subscribe it again.
                if (resultado.getResultado() != null && mAllSuscriptions != null) {

                    mAccountSubscription = (List<AccountSubcripcion>) resultado.getResultado();

                    if( !mAccountSubscription.isEmpty()) {

                        try {
                            List<Subcripcion> catalogo = getHelper().getSubcripcionDao().queryForAll();
                            mAllSuscriptions.clear();
                            mAllSuscriptions.addAll(catalogo);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        for (Subcripcion sub : new ArrayList<>(mAllSuscriptions)) {
                            if (sub.getAccountSubcripcion() != null) {
                                mAllSuscriptions.remove(sub);
                            } else {

                                boolean noSuscritoAlguno = false;

                                for (AccountSubcripcion accsub : mAccountSubscription) {
                                    // Catalogue rows and account subscriptions are matched by
                                    // equal _id values, compared with equals.
                                    if (sub.get_id().equals(accsub.getSubcripcion().get_id())) {

                                        Subcripcion subscription = new Subcripcion(sub);
                                        subscription.setAccountSubcripcion(accsub);

                                        mAllSuscriptions.add(0, subscription);

                                        if (!noSuscritoAlguno && (sub.getParams() == null || sub.getParams().length == 0)) {
                                            noSuscritoAlguno = true;
                                            mAllSuscriptions.remove(sub);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // With zero account subscriptions the header title and counter circle turn
                    // grey; otherwise they take the title and secondary colours.
                    if( mAccountSubscription.size()>0){

                        tvTitleSubscriptions.setTextColor(ContextCompat.getColor(requireActivity(), R.color.textcolor_title));
                        ivNumSubscriptions.setImageResource(R.drawable.circulo_color_secundario);
                    }
                    else{

                        tvTitleSubscriptions.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gris_oscuro));
                        ivNumSubscriptions.setImageResource(R.drawable.circulo_color_grey);
                    }
                    numeroTv.setText(String.format("%d", mAccountSubscription.size()));
                    // Uses the adapter built by loadSubscriptions.
                    adapter.notifyDataSetChanged();

                    // Opens the first row in list order whose id matches the stored subscription
                    // id, which after the merge is one of the account copies at the front. Its
                    // account is cleared so onClickSuscription opens the detail screen instead of
                    // the cancelled-renewal notice. The id is then emptied so this happens only
                    // once.
                    if (mSubscriptionID != null && !mSubscriptionID.isEmpty()) {
                        for (Subcripcion sub : mAllSuscriptions) {
                            if (sub.get_id().toString().equals(mSubscriptionID)) {
                                sub.setAccountSubcripcion(null);

                                onClickSuscription(sub);
                                mSubscriptionID = "";
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks for a quotation for the card verification service, then hands its id to
     * MainController.doUpdateMdp with the PIN and the selected subscription and payment method. It
     * only runs for a subscription with an account attached, since it reads that account's
     * registration number.
     */
    private class MiTareaServiceQuotation extends AsyncTask implements SubscribeController.OnInteractionListener {

        String mdpPin;

        public MiTareaServiceQuotation(String pin) {
            mdpPin = pin;
        }

        @Override
        protected void onPreExecute() {
            // Recreated only if missing, so the same dialog can later be dismissed by UpdateMdpOK
            // or UpdateMdpKO.
            if (mLoadingDialog == null)
                mLoadingDialog = new LoadingDialog(requireActivity(), getResources().getString(R.string.cargando_datos), "");

            mLoadingDialog.show();
        }

        @Override
        protected void onPostExecute(Object output) {

            // Output that is not a ResultWs is ignored and leaves the loading dialog showing.
            if (output instanceof ResultWs) {

                ResultWs resultado = (ResultWs) output;

                // An error ends the card-change flow and offers a retry dialog whose callbacks do
                // nothing here.
                if ((resultado.getErrorCode() != 0)) {
                    mLoading = false;
                    mLoadingDialog.dismiss();
                    new RetryErrorDialog(requireActivity(), SubscriptionsFragment.this, resultado.getErrorString()).show();
                } else {
                    Quotation quotation = (Quotation) resultado.getResultado();
                    Log.e("", "");

                    // On success the loading dialog stays open; the UpdateMdp callbacks on this
                    // fragment close it.
                    MainController.getInstance(requireActivity(), SubscriptionsFragment.this).doUpdateMdp(String.valueOf(quotation.get_id()), mdpPin, mSubcripcionSelected, mMdpSelected);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The quotation is for the configured verification service and point of interest, with
            // the selected subscription's registration number and the chosen payment method's id.
            return RestClient.ServiceQuotation(requireActivity(), ApplicationPreferences.getInstance().getCardVerificationService(), null, String.valueOf(mSubcripcionSelected.getAccountSubcripcion().getRegistration_number()),
                    ApplicationPreferences.getInstance().getCardVerificationPoi(), 0, mMdpSelected.getMdp().getId(), null, 0, null);
        }

        @Override
        public void SubscribeOK(ResultWs resultado, int pErrorNumber) {
            Log.e("", "");
        }

        @Override
        public void SubscribeKO(ResultWs resultado, int pErrorNumber) {
            Log.e("", "");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onPause() {
        // Cleared before super so any task that finishes after this point skips its view updates.
        mActivityRunning = false;

        super.onPause();
    }

    public DatabaseHelper getHelper(){
        // The database helper belongs to the application; requireActivity throws
        // IllegalStateException when the fragment is not attached.
        return ((BaseApplication) requireActivity().getApplication()).getHelper();
    }


}
