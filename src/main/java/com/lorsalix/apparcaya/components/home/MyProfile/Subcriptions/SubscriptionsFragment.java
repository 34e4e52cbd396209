/*
 * Shows the catalog of subscription plans next to the ones the user's account already holds, and
 * lets the user open a plan or change the card a subscription is charged to. On resume, the
 * catalog is either fetched once into the local database by MiTareaAllSubscriptions or read
 * straight from it, and loadSubscriptions binds that list to SubcripcionAdapter.
 * MiTareaAccountSubscriptions then fetches the account's subscriptions and rewrites the same list
 * in place, so subscribed copies sit at the top. Changing a card runs through a chain of
 * callbacks: onClickChangeCard, onPaymentSelected, possibly onPinSet, then MiTareaServiceQuotation
 * and MainController.doUpdateMdp, whose UpdateMdpOK or UpdateMdpKO ends the flow.
 * mActivityRunning, set in onResume and cleared in onPause, gates view updates from the tasks,
 * while mLoading marks a card change in progress.
 */
package com.lorsalix.apparcaya.components.home.MyProfile.Subcriptions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.MyProfile.MyProfileActivity;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.AccountSubcripcion;
import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.MainController;
import com.lorsalix.apparcaya.data.repository.SubscribeController;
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
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Passes itself as the listener to MainController and to every dialog it opens, so dialog choices
 * and web-service outcomes come back through the callback methods below.
 */
public class SubscriptionsFragment extends Fragment implements MainController.OnInteractionListener, SelectPaymentDialog.OnDialogInterface, SetPaymentCodeDialog.OnDialogInterface, RetryErrorDialog.OnDialogInterface, NotificationDialog.OnDialogInterface {

    /**
     * Replaced by each loadSubscriptions call; its backing list is mAllSuscriptions.
     */
    private SubcripcionAdapter adapter;
    private ListView lista;

    /**
     * After loadSubscriptions this is the very list the adapter holds, so the account task edits
     * it in place and then calls notifyDataSetChanged; assigning a new list here would leave the
     * ListView showing the old one.
     */
    private List<Subcripcion> mAllSuscriptions;
    /**
     * Account subscriptions from the last successful fetch; null until then. Its size feeds the
     * counter and the "numero" extra.
     */
    private List<AccountSubcripcion> mAccountSubscription;

    private TextView numeroTv;
    private ImageView ivNumSubscriptions;
    private TextView tvTitleSubscriptions;

    private LoadingDialog mLoadingDialog;
    private boolean mActivityRunning = false;
    /**
     * True from onPaymentSelected until a notification or retry dialog from the card-change flow
     * resets it; while true, MiTareaAccountSubscriptions does not show the loading dialog.
     */
    private boolean mLoading = false;
    /**
     * Filled by loadExtras. Each is forwarded only when non-empty, and mSubscriptionID is cleared
     * once it has opened its plan.
     */
    private String mSubscriptionID = "", mRegistration_number = "", mIDExtern = "", mPromo_code = "";
    /**
     * Selection kept across the asynchronous card-change callbacks and read by
     * MiTareaServiceQuotation.
     */
    private Subcripcion mSubcripcionSelected;
    private MDPUsuario mMdpSelected;

    /**
     * Only stores the values, so it must run before onClickSuscription or the
     * account-subscriptions task for them to apply; null is treated like empty wherever they are
     * read.
     */
    public  void loadExtras(String idSubscription,String registration_number, String id_extern, String promo_code  ) {
        mSubscriptionID = idSubscription;
        mRegistration_number = registration_number;
        mIDExtern = id_extern;
        mPromo_code = promo_code;
    }

    /**
     * Acknowledgment from a notification dialog that received this fragment as its listener;
     * clearing mLoading ends the card-change flow.
     */
    @Override
    public void onClickDialog() {
        mLoading = false;
    }


    /**
     * Row view holder, kept in each inflated row's tag so recycled rows skip findViewById.
     */
    private static class ViewElemento {
        TextView nombre;
        TextView descripcion;
        TextView suscritotv;
        ImageView suscritoiv;
        View vehiculoly;
        TextView vehiculotv;
        TextView condiciones;
        View background;
        ImageView ivChangeCard;
    }

    public class SubcripcionAdapter extends ArrayAdapter<Subcripcion> {

        private List<ViewElemento> lstHolders;
        private Context context;
        private ArrayList<Subcripcion> elementos;

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_SEPARATOR = 1;
        private Handler mHandler = new Handler();


        /**
         * Stores the same list reference given to super, so getItem and the adapter's count read
         * one list.
         */
        public SubcripcionAdapter(@NonNull Context context, int resource, @NonNull ArrayList<Subcripcion> objects) {
            super(context, resource, objects);
            this.elementos = objects;
            this.context = context;
            lstHolders = new ArrayList<ViewElemento>();

        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View item = convertView;
            ViewElemento holder;

            // No view to recycle: inflate the row, look up its views once, and attach the holder
            // as the tag for later reuse.
            if (item == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                holder = new ViewElemento();
                item = inflater.inflate(R.layout.vista_subcripciones_item, null);
                holder.nombre = (TextView) item.findViewById(R.id.vista_subcripciones_nombre);
                holder.descripcion = (TextView) item.findViewById(R.id.vista_subcripciones_descripcion);

                holder.suscritotv = (TextView) item.findViewById(R.id.vista_subcripciones_suscrito_tv);
                holder.suscritoiv = (ImageView) item.findViewById(R.id.vista_subcripciones_suscrito_iv);

                holder.vehiculoly = (View) item.findViewById(R.id.vista_subcripciones_vehiculo_ly);
                holder.vehiculotv = (TextView) item.findViewById(R.id.vista_subcripciones_vehiculo_tv);
                holder.background = (View) item.findViewById(R.id.vista_tickets_background);
                holder.ivChangeCard = (ImageView)  item.findViewById(R.id.iv_change_card);

                synchronized (lstHolders) {
                    lstHolders.add(holder);
                }
                item.setTag(holder);

            } else {
                holder = (ViewElemento) item.getTag();
            }

            // Reads from elementos, the shared list, so in-place edits followed by
            // notifyDataSetChanged show up here.
            final Subcripcion s = getItem(position);

            if (s != null) {

                holder.nombre.setText(s.getNombre());
                holder.descripcion.setText(Html.fromHtml(s.getDescripcion()));

                // An attached account subscription marks a plan the user holds; the subscribed
                // copies built by MiTareaAccountSubscriptions carry one.
                if (s.getAccountSubcripcion() != null) {

                    holder.suscritotv.setText("Suscrito");
                    holder.ivChangeCard.setVisibility(View.VISIBLE);
                    holder.nombre.setTextColor(ContextCompat.getColor(requireActivity(),  R.color.color_secundario));

                    // Icon reflects whether the start/timeout range is still current, as judged by
                    // Utils.suscripcionVigente.
                    if (Utils.suscripcionVigente(s.getAccountSubcripcion().getStart(), s.getAccountSubcripcion().getTimeOut())) {
                        holder.suscritoiv.setImageResource(R.drawable.suscrito);
                    } else {
                        holder.suscritoiv.setImageResource(R.drawable.ic_alert);
                    }

                    // Hidden first, because a recycled row may still show the previous item's
                    // vehicle.
                    holder.vehiculoly.setVisibility(View.GONE);

                    // The vehicle row appears only for plans whose params contain
                    // "registration_n", and then shows the account subscription's registration
                    // number.
                    if (s.getParams() != null) {
                        for (int i = 0; i < s.getParams().length; i++) {
                            if (s.getParams()[i].equals("registration_n")) {
                                holder.vehiculoly.setVisibility(View.VISIBLE);
                                holder.vehiculotv.setText(s.getAccountSubcripcion().getRegistration_number());
                            }
                        }
                    }
                    // A disabled account subscription (its renewal is cancelled, per
                    // onClickSuscription) gets no change-card button.
                    if (s.getAccountSubcripcion().isDisabled()) {
                        holder.ivChangeCard.setVisibility(View.GONE);
                    }
                } else {

                    // Every optional element is reset in this branch too, since the row may have
                    // been recycled from a subscribed item.
                    holder.suscritotv.setText( "No suscrito");
                    holder.nombre.setTextColor(ContextCompat.getColor( getActivity(), R.color.color_app));
                    holder.suscritoiv.setImageResource(R.drawable.a_adir_suscripcion);
                    holder.vehiculoly.setVisibility(View.GONE);
                    holder.ivChangeCard.setVisibility(View.GONE);
                }


            }

            // Listeners are set again on each bind so a recycled row acts on the item it now
            // shows, not the one it was inflated for.
            View.OnClickListener touchReservas = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onClickSuscription(s);
                }
            };
            holder.background.setOnClickListener(touchReservas);
            holder.ivChangeCard.setOnClickListener(new View.OnClickListener()
            {
                @Override

                public void onClick(View v){
                    onClickChangeCard(s);
                }
            });
            return item;
        }

        public Subcripcion getItem(int position) {
            return elementos.get(position);
        }



     }

    /**
     * With renewal cancelled, shows when the subscription ends instead of opening the plan;
     * otherwise starts VistaSubscripcion with the plan and whichever optional extras are set.
     */
    public void onClickSuscription( Subcripcion s) {

        boolean continuar = true;

        if (s.getAccountSubcripcion() != null) {
            if (s.getAccountSubcripcion().isDisabled())
            {
                continuar = false;
                try {
                    // For example, a timeout on 5 March 2025 reads "05/03/2025" in the message.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    String strDAte = sdf.format(s.getAccountSubcripcion().getTimeOut());
                    NotificationDialog sdialog =  new NotificationDialog(requireActivity(), null, "Renovación Cancelada", "Tu suscripción continuará activa hasta el " + strDAte, "Aceptar");
                    sdialog.show();
                    Objects.requireNonNull(sdialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                catch (Exception e) {
                    // Any failure while formatting the date, such as a missing timeout, falls back
                    // to the same message without a date.
                    NotificationDialog sdialog =  new NotificationDialog(requireActivity(), null, "Renovación Cancelada", "Tu suscripción continuará activa", "Aceptar");
                    sdialog.show();
                    Objects.requireNonNull(sdialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }

        if (continuar)
        {
            Intent intent = new Intent(getActivity(), VistaSubscripcion.class);
            intent.putExtra("subcripcion", s);
            // "numero" is sent only once account subscriptions have been loaded.
            if (mAccountSubscription != null) {
                intent.putExtra("numero", mAccountSubscription.size());
            }
            if (mPromo_code != null && !mPromo_code.isEmpty()) {
                intent.putExtra("promo_code", mPromo_code);
            }
            if (mRegistration_number != null && !mRegistration_number.isEmpty()) {
                intent.putExtra("registration_number", mRegistration_number);
            }
            if (mIDExtern != null && !mIDExtern.isEmpty()) {
                intent.putExtra("id_extern", mIDExtern);
            }
            startActivity(intent);}

    }

    /**
     * Offers the user's own payment methods (rows with interno false); picking one continues in
     * onPaymentSelected through the dialog callback.
     */
    public void onClickChangeCard( Subcripcion s) {
        mSubcripcionSelected = s;
        ArrayList<MDPUsuario> Mdps;
        try {
            // A database error is rethrown unchecked, so it is not turned into a message for the
            // user.
            Mdps = new ArrayList<>(getHelper().getMDPUsuarioDao().queryForEq("interno", false));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        if (Mdps.size() > 0)
        {
        SelectPaymentDialog sdialog =  new SelectPaymentDialog(requireActivity(), Mdps, "Seleccione nuevo medio de pago", this);
        sdialog.show();
        Objects.requireNonNull(sdialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        else
        {
            NotificationDialog sdialog =  new NotificationDialog(requireActivity(), null, "Información", "No has añadido ninguna tarjeta", "Aceptar");
            sdialog.show();
            Objects.requireNonNull(sdialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

                    @Override
    public void onPaymentSelected(MDPUsuario mdpUsuario) {

                        mMdpSelected = mdpUsuario;

                        String pin = ApplicationPreferences.getInstance().getUserMdpPin(mdpUsuario.get_id());
                        // Set before either branch, so the account-subscriptions task stays quiet
                        // from here until a dialog from this flow calls onClickDialog.
                        mLoading = true;

                        if (!pin.isEmpty()) {
                            doQuotation(pin);
                        } else {
                            SetPaymentCodeDialog sdialog =  new SetPaymentCodeDialog(requireActivity(), mdpUsuario.getNombre(), this);
                            sdialog.show();
                            Objects.requireNonNull(sdialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Allow the dialog to take focus and show the soft keyboard
                            sdialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        }
                    }

                    @Override
    public void onPinSet(String pin) {
        doQuotation(pin);
    }

    @Override
    public void onPinSetCanceled() {
        // Passing this as listener means accepting the message runs onClickDialog, which clears
        // mLoading.
        NotificationDialog sdialog =  new NotificationDialog(requireActivity(), this, "Información", "No se ha podido proceder al cambio de método de pago", "Aceptar");
        sdialog.show();
        Objects.requireNonNull(sdialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

      /**
       * The quotation runs off the main thread; its success path hands over to
       * MainController.doUpdateMdp, whose result returns through UpdateMdpOK or UpdateMdpKO.
       */
      private void doQuotation(String pin) {

        new MiTareaServiceQuotation(pin).execute();

    }

    @Override
    public void UpdateMdpOK(ResultWs ws, int code) {

        if (mLoadingDialog != null)  mLoadingDialog.dismiss();
        Log.e("","");
        NotificationDialog dialog = new NotificationDialog(requireActivity(), this, "Información", "Se ha cambiado el método de pago" , "Aceptar");
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void UpdateMdpKO(ResultWs ws, int code) {
        if (mLoadingDialog != null)  mLoadingDialog.dismiss();

        NotificationDialog dialog = new NotificationDialog(requireActivity(), this, "Información", "No se ha completado el cambio de método de pago. Inténtelo de nuevo mas tarde" , "Aceptar");
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
public void PaymentKO(ResultWs ws, int code) {

                    }

                    @Override
    public void PaymentOK(ResultWs pResultWs, int pErrorNumber, boolean savefirma, String title, String quotationId,
                                      ArrayList<Integer> aQuotations, ArrayList<String> aTitles,
                                      ArrayList<String> aServices, double ticketAmount,
                                      Date ticketStartTime, Date ticketFinalTime, Date ticketTime) {


                    }

                    @Override
    public void RechargeKO(ResultWs ws, int code) {

                    }

                    @Override
    public void RechargeOK(ResultWs ws, int code) {

                    }

                    @Override
    public void SubscriptionKO(ResultWs ws, int code) {

                    }

                    @Override
    public void SubscriptionOK(ResultWs ws, int code) {

                    }

                    @Override
    public void onClickBack() {

                    }

                    @Override
    public void onClickRetry() {

                    }

    /**
     * Raw AsyncTask, so the result arrives as Object and is type-checked in onPostExecute.
     */
    private class MiTareaServiceQuotation extends AsyncTask implements SubscribeController.OnInteractionListener {

        private String mdpPin;

        public MiTareaServiceQuotation(String mMdpPin) {
            super();
            this.mdpPin = mMdpPin;
        }

        @Override
        protected void onPreExecute() {

            // Created lazily here as well as in onCreateView, so the task works whichever created
            // it first.
            if (mLoadingDialog == null)
                mLoadingDialog = new LoadingDialog(requireActivity(), getResources().getString(R.string.cargando_datos), "");
            mLoadingDialog.show();
            Objects.requireNonNull(mLoadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }


        @Override
        protected Object doInBackground(Object[] objects)
        {
            // Asks for a quotation for the selected subscription's registration number, charged to
            // the chosen payment method, using the verification service and point of interest
            // stored in preferences.
            return RestClient.ServiceQuotation(requireActivity(),
                    ApplicationPreferences.getInstance().getCardVerificationService(),
                    null, String.valueOf(mSubcripcionSelected.getAccountSubcripcion().getRegistration_number()),
                    ApplicationPreferences.getInstance().getCardVerificationPoi(), 0, mMdpSelected.getMdp().getId(), null, 0, null);
        }

        @Override
        protected void onPostExecute(Object Result)
        {
            if  (Result instanceof ResultWs) {

                ResultWs result = (ResultWs) Result;

                // A non-zero error code ends the flow: mLoading is cleared and the loading dialog
                // closed before the retry dialog shows the server's error text.
                if (result.getErrorCode() != 0) {
                    mLoading = false;
                    mLoadingDialog.dismiss();

                    RetryErrorDialog dialog = new RetryErrorDialog(requireActivity(), SubscriptionsFragment.this, result.getErrorString());
                    dialog.show();
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                 }
                else {
                    // On success the quotation's id, the PIN and both selections go to
                    // doUpdateMdp; the loading dialog stays open until UpdateMdpOK or UpdateMdpKO
                    // closes it.
                    Quotation lstResultado = (Quotation) result.getResultado();

                    Log.e("","");
                    MainController.getInstance(requireActivity(), SubscriptionsFragment.this).doUpdateMdp(String.valueOf(lstResultado.get_id()), mdpPin, mSubcripcionSelected, mMdpSelected);

                }
            }
        }

        @Override
        public void SubscribeOK(ResultWs ws, int code) {

            Log.e("","");
        }

        @Override
        public void SubscribeKO(ResultWs ws, int code) {
            Log.e("","");
        }
    }

    /**
     * Fetches the full plan catalog and mirrors it into the local Subcripcion table, then rebinds
     * the list from that table.
     */
    private class MiTareaAllSubscriptions extends AsyncTask<String, Float, ResultWs> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            return RestClient.ListSubscriptions(getActivity());
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            // Results arriving after onPause, or null results, are dropped without touching the
            // views.
            if (mActivityRunning && result != null) {
                if (result.getErrorCode() != 0) {
                    Log.e("LorsaLixDEV", "MiTareaListSubscriptions Error");
                } else {
                    try {
                        // Delete-all then insert runs as one batch, so the table is replaced with
                        // the server's list as a whole.
                        getHelper().getSubcripcionDao().callBatchTasks(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {

                                List<Subcripcion> lstAux = getHelper().getSubcripcionDao().queryForAll();
                                getHelper().getSubcripcionDao().delete(lstAux);
                                Collection<Subcripcion> a = (Collection<Subcripcion>) result.getResultado();
                                for (Subcripcion b : a) {
                                    getHelper().getSubcripcionDao().create(b);
                                }
                                return null;
                            }
                        });

                        // The static flag lets later onResume calls skip the download; it stays
                        // false after a failure, so the next resume fetches again.
                        RestClient.listSubscriptionsRealizado= true;
                    } catch (Exception e) {
                        RestClient.listSubscriptionsRealizado= false;
                        e.printStackTrace();
                    }
                    // Runs after a failed store as well, then showing whatever the table holds.
                    loadSubscriptions();
                }
            }
        }
    }




    /**
     * Fetches the account's subscriptions and merges them into the shown catalog, marking
     * subscribed plans and updating the counter.
     */
    private class MiTareaAccountSubscriptions extends AsyncTask<String, Float, ResultWs> {

        MDPUsuario mdp;

        /**
         * Picks the first internal payment method (interno true); without one, doInBackground
         * skips the request and returns null. The cast assumes the host activity is
         * MyProfileActivity.
         */
        public MiTareaAccountSubscriptions() {

            if (mActivityRunning) {

                try {
                    List<MDPUsuario> lst = ((MyProfileActivity)getActivity()).getHelper().getMDPUsuarioDao().queryForEq("interno", true);
                    if (lst.isEmpty() == false) mdp = lst.get(0);
                }
                catch ( java.sql.SQLException e) { e.printStackTrace();}
                catch (  java.lang.IllegalStateException s) { s.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {

            Log.e("LorsaLixD", "Refresh MiTareaAccountSubscriptions");
            if (mActivityRunning) {
                // The shared loading dialog is not shown while a card change is in progress.
                if (!mLoading) {
                    mLoadingDialog.show();
                    Objects.requireNonNull(mLoadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }

        @Override
        protected ResultWs doInBackground(String... params)  {


            if (mActivityRunning) {

                String add = RestClient.formarCadenaWS(getActivity()) ;
                // The request URL is the ListAccountSubscriptions method on the service with the
                // parameter string from formarCadenaWS appended.
                String add2 = "https://ws.service.example/?method=ListAccountSubscriptions" + add;

                if (mdp != null) return RestClient.ListAccountSubscriptions(getActivity(), add2);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            // Dismissed whatever the outcome, even when the fragment has paused meanwhile.
            mLoadingDialog.dismiss();
            if (mActivityRunning) {

                Log.e("LorsaLixD", "MiTareaAccountSubscriptions Resultado" + (result != null ? result.getErrorString() : null));

                // Needs both a result and a catalog already loaded; otherwise nothing, including
                // the counter, changes.
                if (result != null && result.getResultado() != null && mAllSuscriptions != null) {

                    mAccountSubscription = (List<AccountSubcripcion>) result.getResultado();

                    // An empty account list leaves the catalog as loaded and only updates the
                    // counter.
                    if (! mAccountSubscription.isEmpty()) {

                        // Start again from the plain catalog, keeping the list instance the
                        // adapter holds.
                        try {
                            // Reloaded from the table so copies from an earlier merge do not pile
                            // up; clear and addAll keep the adapter's list instance.
                            List<Subcripcion> lstPlanes = getHelper().getSubcripcionDao().queryForAll();
                            mAllSuscriptions.clear();
                            mAllSuscriptions.addAll(lstPlanes);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        Iterator it2;

                        // Iterates over a snapshot because the loop inserts into and removes from
                        // mAllSuscriptions.
                        for (Subcripcion sub : new ArrayList<>(mAllSuscriptions)) {

                            // A plan that already carries an account subscription is taken out
                            // instead of being merged again.
                            if (sub.getAccountSubcripcion() != null) mAllSuscriptions.remove(sub);
                            else {
                                boolean existeMatricula = false;
                                it2 = mAccountSubscription.iterator();
                                while (it2.hasNext()) {
                                    AccountSubcripcion accsub = (AccountSubcripcion) it2.next();
                                    // Each account subscription of this plan gets its own copy at
                                    // the top. A plan without params is then removed once, since
                                    // existeMatricula stops repeats, while a plan with params
                                    // stays offerable. Example: catalog [A (no params), B
                                    // (params)] with account subscriptions a1 to A and b1, b2 to B
                                    // gives [B+b2, B+b1, A+a1, B].
                                    if (sub.get_id().equals(accsub.getSubcripcion().get_id())) {

                                        Subcripcion subscription = new Subcripcion(sub);
                                        subscription.setAccountSubcripcion(accsub);
                                        mAllSuscriptions.add(0, subscription);
                                        if (existeMatricula == false) {
                                            if (sub.getParams() == null || sub.getParams().length == 0) {
                                                mAllSuscriptions.remove(sub);
                                                existeMatricula = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Header styling follows whether the account holds any subscription.
                    if (mAccountSubscription.size() > 0) {

                        tvTitleSubscriptions.setTextColor(ContextCompat.getColor(requireActivity(), R.color.textcolor_title));
                        ivNumSubscriptions.setImageResource(R.drawable.circulo_color_secundario);
                    } else {
                        tvTitleSubscriptions.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gris_oscuro));
                        ivNumSubscriptions.setImageResource(R.drawable.circulo_color_grey);
                    }
                    numeroTv.setText(String.format("%d", mAccountSubscription.size()));
                    adapter.notifyDataSetChanged();

                    // A pending subscription id opens its plan once: the first match in list
                    // order, where subscribed copies come first.
                    if (mSubscriptionID != null && mSubscriptionID.isEmpty() == false) {

                        for (Subcripcion s : mAllSuscriptions) {

                            if (s.get_id().toString().equals(mSubscriptionID)) {

                                // Detached from its account subscription so onClickSuscription
                                // goes straight to the detail screen instead of the
                                // cancelled-renewal notice.
                                s.setAccountSubcripcion(null);

                                onClickSuscription(s);
                                mSubscriptionID = "";
                                return;
                            }
                        }
                    }
                }

            }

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
    public void onResume() {
        super.onResume();

        // Set before any task starts, because the tasks check it both when built and when done.
        mActivityRunning = true;

                // The catalog is downloaded only while the static flag says no download has
                // succeeded; otherwise the list is bound from the local table.
                if (RestClient.listSubscriptionsRealizado == false) {
        new MiTareaAllSubscriptions().execute();
                } else {
            loadSubscriptions();
                }
    }

    @Override
    public void onPause() {
        // Cleared first so tasks finishing from now on leave the views alone.
        mActivityRunning = false;
        super.onPause();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_subscriptions, container, false);

        numeroTv = (TextView) v.findViewById(R.id.vista_subcripciones_numero_tv);
        ivNumSubscriptions = (ImageView) v.findViewById(R.id.vista_subcripciones_numero_iv);
        tvTitleSubscriptions =(TextView) v.findViewById(R.id.textView11);
        lista = (ListView) v.findViewById(R.id.vista_tickets_lv);

        // Created here because MiTareaAccountSubscriptions shows and dismisses it without a null
        // check.
        mLoadingDialog = new LoadingDialog(requireActivity(), getResources().getString(R.string.cargando_datos), "");

        // A subscription marked unfinished in preferences is retried with the saved action, if
        // any, and then marked finished, so the retry is attempted once per pending state.
        if (!ApplicationPreferences.getInstance().getSubscriptionFinished()) {
            Log.e("3DS", "OnResume SubsCriptionFragment Retry");

            Action action = ApplicationPreferences.getInstance().getCurrentAction();
            if (action != null) {
                MainController.getInstance(requireActivity(),  this).retrySubscribe(action);
            }

            ApplicationPreferences.getInstance().saveSubscriptionFinished(true);
        }

        return v;
    }


    private void loadSubscriptions() {

        try {

             // Catalog rows only; account subscriptions are merged in later by
             // MiTareaAccountSubscriptions.
             mAllSuscriptions = getHelper().getSubcripcionDao().queryForAll();

            // The cast means the list returned by the DAO must be an ArrayList; the adapter then
            // shares this instance with mAllSuscriptions.
            adapter = new SubcripcionAdapter(getActivity(), android.R.layout.simple_list_item_1, (ArrayList<Subcripcion>) mAllSuscriptions);

            lista.setCacheColorHint(0x00000000);
            lista.setAdapter(adapter);
        }
        catch ( java.sql.SQLException e)
        {
            e.printStackTrace();
        }
        catch (  java.lang.IllegalStateException s)
        {
            s.printStackTrace();
        }
    }

    public void loadMySubscriptions() {

        new MiTareaAccountSubscriptions().execute();
    }


    /**
     * The database helper lives on the application object and is reached through the attached
     * activity.
     */
    public DatabaseHelper getHelper() {
        return ((BaseApplication) requireActivity().getApplication())
                .getHelper();
    }

}
