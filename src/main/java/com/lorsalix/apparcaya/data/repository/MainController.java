/*
 * Runs four kinds of server operation (payment, subscription, recharge and payment-method update).
 * For each one it records the request, persisting the first three to ApplicationPreferences, and
 * hands it to a dedicated sub-controller, which calls back into this class. A failure with code
 * 100–199 goes to ActionController under a mode number (0 payment, 1 subscription, 2 recharge, 3
 * update), and code -19 starts an asynchronous UID request; after either succeeds, the stored
 * request is replayed through the same do* method. Any other outcome reaches the listener, marks
 * the operation finished (except updates) and clears the singleton and every sub-controller, so
 * the next getInstance starts fresh.
 */
package com.lorsalix.apparcaya.data.repository;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.model.CurrentPayment;
import com.lorsalix.apparcaya.data.model.CurrentPaymentError;
import com.lorsalix.apparcaya.data.model.CurrentRecharge;
import com.lorsalix.apparcaya.data.model.CurrentSubscription;
import com.lorsalix.apparcaya.data.model.CurrentUpdateMdp;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.ServicioPoi;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements all five sub-controller listener interfaces, so each sub-controller gets this
 * instance as its callback target and reports results here rather than to the UI.
 */
public class MainController implements PaymentController.OnInteractionListener, ActionController.OnInteractionListener,
        SubscribeController.OnInteractionListener, RechargeController.OnInteractionListener,
        UpdateMdpController.OnInteractionListener {

    private static final String TAG_DEV = "LorsalixDev";
    private static final String TAG_3DS = "3DS";

    private Context mContext;
    private OnInteractionListener mListener;
    /**
     * Shared instance; removeControllers sets it back to null, so one instance normally lasts for
     * a single operation including its retries.
     */
    private static MainController mMainController;
    /**
     * Snapshot of the latest payment request, rebuilt on every doPayment and read back when
     * ActionOK or the UID task replays mode 0; replaying a mode requires its snapshot to have been
     * set.
     */
    private CurrentPayment mCurrentPayment;
    private CurrentSubscription mCurrentSubscription;
    private CurrentRecharge mCurrentRecharge;
    private CurrentUpdateMdp mCurrentUpdateMdp;
    /**
     * Last failure reported by any sub-controller, kept so ActionKO can pass the original error to
     * the listener instead of a generic one.
     */
    private CurrentPaymentError mCurrentPaymentError;
    /**
     * Recharge sequence number; after each doRecharge it holds one more than the number just sent.
     */
    private int mSequence = 0;


    /**
     * Private so instances come only from getInstance; context and listener are fixed for the life
     * of the instance.
     */
    private MainController(Context context, OnInteractionListener listener) {
        mContext = context;
        mListener = listener;
    }

    /*
     * PUBLIC METHODS
     */
    public static MainController getInstance(Context context, OnInteractionListener listener) {

        // Only the first call's context and listener are used; later calls return the existing
        // instance and ignore their arguments until removeControllers clears it.
        if (mMainController == null) {

            mMainController = new MainController(context, listener);

        }

        return mMainController;

    }

    public OnInteractionListener getmListener() {
        return mListener;
    }

    public void doPayment(boolean saveFirma, String pin, String pinSecondary, Poi poi, String serviceId, String vehiclePlate, Quotation quotation,
                          String ticket, MDPUsuario mdpUsuario, MDPUsuario mdpUsuarioSecondary, List<Quotation> quotationAditionalListChecked,
                          Map<Integer, Quotation> quotationAditionalList, ServicioPoi servicioSelected) {


        Log.e(TAG_DEV, "doPayment");

        // Only the poi's auto id and id are stored, and servicioSelected is stored as null, so a
        // replay rebuilds a bare Poi and passes null for the selected service. poi must be
        // non-null.
        mCurrentPayment = new CurrentPayment(saveFirma, pin, pinSecondary, poi.getAutoId(), poi.getId(), serviceId,
                vehiclePlate, quotation, ticket, mdpUsuario, mdpUsuarioSecondary, quotationAditionalListChecked, quotationAditionalList, null);

        // Persisted before the request starts, so the pending payment is recorded even if the
        // process stops mid-request.
        ApplicationPreferences.getInstance().saveCurrentPayment(mCurrentPayment);

        PaymentController.getInstance(mContext, this).doPayment(saveFirma, pin, pinSecondary, poi, serviceId, vehiclePlate, quotation, ticket,
                mdpUsuario, mdpUsuarioSecondary, quotationAditionalListChecked, quotationAditionalList, servicioSelected);

    }

    public void doSubscribe(Subcripcion subcripcionSelected, boolean saveFirma, String pin,
                            String pinSecondary, String vehiclePlate, Quotation quotation, MDPUsuario mdpSelected
            , MDPUsuario mdpSelectedSecondary) {

        Log.e(TAG_DEV, "doSubscribe");
        // Only the subscription id is kept; replays construct a new Subcripcion from that id
        // alone.
        mCurrentSubscription = new CurrentSubscription(subcripcionSelected.get_id(), saveFirma, pin, pinSecondary, vehiclePlate,
                quotation, mdpSelected, mdpSelectedSecondary);

        ApplicationPreferences.getInstance().saveCurrentSubscription(mCurrentSubscription);

        SubscribeController.getInstance(mContext, this).doSubscribe(subcripcionSelected, saveFirma, pin,
                pinSecondary, vehiclePlate, quotation, mdpSelected, mdpSelectedSecondary);
    }


    /**
     * Unsubscribe is not recorded as a current operation, so a failure here cannot be replayed
     * from a snapshot.
     */
    public void doUnsubscribe(Subcripcion subcripcion, String pin, String pinSecondary, MDPUsuario mdpUsuario, MDPUsuario mdpUsuarioSecondary, int mode) {

        Log.e(TAG_DEV, "doSubscribe");
        SubscribeController.getInstance(mContext, this).doUnsubscribe(subcripcion, pin, pinSecondary, mdpUsuario, mdpUsuarioSecondary, mode);
    }

    public void doUpdateMdp(String quotationId, String mdpPin, Subcripcion subcripcionSelected,
                            MDPUsuario mdpSelected) {
        Log.e(TAG_DEV, "doUpdateMdp");
        // The update snapshot lives only in memory; unlike the other operations it is not written
        // to preferences.
        mCurrentUpdateMdp = new CurrentUpdateMdp(quotationId, mdpPin, subcripcionSelected, mdpSelected);
        UpdateMdpController.getInstance(mContext, this).doUpdateMdp(quotationId, mdpPin, subcripcionSelected, mdpSelected);
    }


    public void doRecharge(MDPUsuario mdpSelected, MDPUsuario mdpSelectedSecondary, String idMDP, String pin,
                           double progressAmount, int mSequence2) {

        // Example: called with mSequence2 = 5, the controller sends 5, the stored CurrentRecharge
        // holds 6, and mSequence ends at 6.
        mSequence = mSequence2;
        Log.e("LorsalixDevo", "doRecharge Seq_num" + mSequence);
        mCurrentRecharge = new CurrentRecharge(mdpSelected, mdpSelectedSecondary, idMDP, pin, progressAmount, mSequence + 1);
        ApplicationPreferences.getInstance().saveCurrentRecharge(mCurrentRecharge);
        // The controller receives the current number, while the snapshot above already holds the
        // next one.
        RechargeController.getInstance(mContext, this).doRecharge(mdpSelected, mdpSelectedSecondary, idMDP, pin, progressAmount, mSequence);
        // Advanced after the call, so a later replay from ActionOK or the UID task passes the next
        // number instead of repeating the one just used.
        mSequence = mSequence + 1;

    }

    public void retryPayment(Action actionRetry) {
        // Mode numbers 0, 1 and 2 must match the cases in ActionOK and ActionKO, which pick the
        // operation to replay or report.
        ActionController.getInstance(mContext, this).executeAction(actionRetry, 0);
    }

    public void retrySubscribe(Action actionRetry) {
        ActionController.getInstance(mContext, this).executeAction(actionRetry, 1);
    }

    public void retryRecharge(Action actionRetry) {
        ActionController.getInstance(mContext, this).executeAction(actionRetry, 2);
    }

        /*
         * ACTIONS IMPLEMENTATION FROM INTERFACES
         */


    @Override
    public void PaymentOK(ResultWs pResultWs, int pErrorNumber, boolean savefirma, String title, String quotationId,
                          ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices,
                          double ticketAmount, Date ticketStartTime, Date ticketFinalTime, Date ticketTime) {

        Log.e(TAG_DEV, "PaymentOK");

        // The finished flag is saved before the listener is notified, and the controllers are
        // cleared last, so the listener still runs while this instance is the current singleton.
        ApplicationPreferences.getInstance().savePaymentFinished(true);
        mListener.PaymentOK(pResultWs, pErrorNumber, savefirma, title, quotationId,
                aQuotations, aTitles, aServices,
                ticketAmount, ticketStartTime, ticketFinalTime, ticketTime);

        removeControllers();

    }

    @Override
    public void PaymentKO(ResultWs ws, int code) {


        Log.e(TAG_DEV, "PaymentKO Result= " + ws);
        // Recorded before branching so that, if the follow-up action or replay fails, ActionKO can
        // report this original error.
        mCurrentPaymentError = new CurrentPaymentError(ws, code);

        // Inclusive range: code 150 goes to ActionController and code 200 goes to the listener.
        // Neither this branch nor the -19 branch marks the payment finished or clears the
        // controllers, because the operation continues.
        if (code >= 100 && code <= 199) {
            ActionController.getInstance(mContext, this).doAction(ws, 0);

        } else if (code == -19) {

            (new MiTareaRequestUID(0)).execute();

        } else {
            ApplicationPreferences.getInstance().savePaymentFinished(true);
            mListener.PaymentKO(ws, code);
            removeControllers();
        }
    }

    @Override
    public void SubscribeOK(ResultWs ws, int code) {

        // Subscription callbacks log under the 3DS tag rather than the general one.
        Log.e(TAG_3DS, "SubscribeOK");
        ApplicationPreferences.getInstance().saveSubscriptionFinished(true);
        // Forwarded under the listener's differently named method SubscriptionOK.
        mListener.SubscriptionOK(ws, code);
        removeControllers();

    }

    @Override
    public void SubscribeKO(ResultWs ws, int code) {

        Log.e(TAG_3DS, "SubscribeKO");
        mCurrentPaymentError = new CurrentPaymentError(ws, code);

        // Same three-way split as PaymentKO, with mode 1 so a successful action replays the
        // subscription.
        if (code >= 100 && code <= 199) {
            ActionController.getInstance(mContext, this).doAction(ws, 1);
        } else if (code == -19) {

            (new MiTareaRequestUID(1)).execute();

        } else {
            ApplicationPreferences.getInstance().saveSubscriptionFinished(true);
            mListener.SubscriptionKO(ws, code);
            removeControllers();
        }
    }

    @Override
    public void RechargeOK(ResultWs ws, int code) {

        Log.e(TAG_DEV, "RechargeOK");
        ApplicationPreferences.getInstance().saveRechargeFinished(true);
        mListener.RechargeOK(ws, code);
        removeControllers();

    }

    @Override
    public void RechargeKO(ResultWs ws, int code) {

        Log.e(TAG_DEV, "RechargeKO Result= " + ws);
        mCurrentPaymentError = new CurrentPaymentError(ws, code);

        // Same split with mode 2; a replay passes mSequence, which is already one past the number
        // this attempt used.
        if (code >= 100 && code <= 199) {

            ActionController.getInstance(mContext, this).doAction(ws, 2);

        } else if (code == -19) {

            (new MiTareaRequestUID(2)).execute();
        } else {
            ApplicationPreferences.getInstance().saveRechargeFinished(true);
            mListener.RechargeKO(ws, code);
            removeControllers();

        }
    }

    @Override
    public void UpdateMdpOK(ResultWs ws, int code) {
        Log.e(TAG_DEV, "RechargeOK");
        // No finished flag is saved for updates, unlike payments, subscriptions and recharges.
        mListener.UpdateMdpOK(ws, code);
        removeControllers();
    }

    @Override
    public void UpdateMdpKO(ResultWs ws, int code) {

        Log.e(TAG_DEV, "RechargeKO Result= " + ws);
        mCurrentPaymentError = new CurrentPaymentError(ws, code);

        // Mode 3 replays the in-memory update snapshot once the action or UID request succeeds.
        if (code >= 100 && code <= 199) {

            ActionController.getInstance(mContext, this).doAction(ws, 3);

        } else if (code == -19) {

            (new MiTareaRequestUID(3)).execute();
        } else {
            mListener.UpdateMdpKO(ws, code);
            removeControllers();
        }
    }

    @Override
    public void ActionOK(int mode) {

        Log.e(TAG_DEV, "ActionOK mode=" + mode);

        // Each case replays the matching snapshot through its public do* method, which also
        // rebuilds and, except for updates, re-persists the snapshot before delegating again.
        switch (mode) {

            case 0: //Payment

                // A bare Poi carrying only the two stored ids stands in for the original, since
                // doPayment reads nothing else from it before delegating.
                Poi poi = new Poi();
                poi.setAutoId(mCurrentPayment.getPoiAutoId());
                poi.setId(mCurrentPayment.getPoiId());

                doPayment(mCurrentPayment.isSaveFirma(), mCurrentPayment.getPin(),
                        mCurrentPayment.getPinSecondary(), poi, mCurrentPayment.getServiceId(),
                        mCurrentPayment.getVehiclePlate(), mCurrentPayment.getQuotation(),
                        mCurrentPayment.getTicket(), mCurrentPayment.getMdpUsuario(),
                        mCurrentPayment.getMdpUsuarioSecondary(), mCurrentPayment.getQuotationAditionalListChecked(),
                        mCurrentPayment.getQuotationAditionalList(), null);

                break;

            case 1: //Subscription
                doSubscribe(new Subcripcion(mCurrentSubscription.getSubcripcionId()), mCurrentSubscription.isSaveFirma(), mCurrentSubscription.getPin(),
                        mCurrentSubscription.getPinSecondary(),
                        mCurrentSubscription.getVehiclePlate(), mCurrentSubscription.getQuotation(),
                        mCurrentSubscription.getMdpUsuario(), mCurrentSubscription.getMdpUsuarioSecondary());

                break;

            case 2: //Recharge
                // Passing mSequence (already advanced) makes doRecharge send the next number, e.g.
                // 6 after a first attempt sent 5, and leave mSequence at 7.
                doRecharge(mCurrentRecharge.getMdpUsuario(),
                        mCurrentRecharge.getMdpUsuarioSecondary(),
                        mCurrentRecharge.getIdMDP(),
                        mCurrentRecharge.getPin(),
                        mCurrentRecharge.getProgressAmount(),
                        mSequence);
                break;

            case 3:
                doUpdateMdp(mCurrentUpdateMdp.getQuotationId(),
                        mCurrentUpdateMdp.getMdpPin(),
                        mCurrentUpdateMdp.getSubcripcionSelected(),
                        mCurrentUpdateMdp.getMdpSelected());
                break;
        }
    }

    @Override
    public void ActionKO(int mode) {

        Log.e(TAG_DEV, "ActionKO");

        CurrentPaymentError error;
        // Generic error with code -1, used only when no earlier failure with a ResultWs was
        // recorded.
        ResultWs ws = new ResultWs("ActionKO", 0, true, "LogicPaymentController.java", "ActionKO", "", "0", "0ms", -1, "", "null");

        // A copy of the recorded error is reported, keeping the server's original code rather than
        // a generic failure.
        if (mCurrentPaymentError != null && mCurrentPaymentError.getResultWs() != null)
            error = new CurrentPaymentError(mCurrentPaymentError.getResultWs(), mCurrentPaymentError.getCode());
        else
            error = new CurrentPaymentError(ws, -1);

        // Mode picks which listener callback reports the failure; an unknown mode notifies no one
        // but still clears the controllers below.
        switch (mode) {

            case 0:
                ApplicationPreferences.getInstance().savePaymentFinished(true);
                mListener.PaymentKO(error.getResultWs(), error.getCode());
                break;

            case 1:
                ApplicationPreferences.getInstance().saveSubscriptionFinished(true);
                mListener.SubscriptionKO(error.getResultWs(), error.getCode());
                break;

            case 2:
                ApplicationPreferences.getInstance().saveRechargeFinished(true);
                mListener.RechargeKO(error.getResultWs(), error.getCode());
                break;

            case 3:
                mListener.UpdateMdpKO(error.getResultWs(), error.getCode());
                break;
        }
        removeControllers();

    }

    /*
     * PRIVATE METHODS
     */
    private void removeControllers() {

        // Clearing the singleton makes the next getInstance create a new MainController with
        // whatever context and listener it is given.
        mMainController = null;
        // Each sub-controller is fetched with this instance as listener and asked to remove
        // itself, so retries of a finished operation cannot reach stale controllers.
        ActionController.getInstance(mContext, this).removeController();
        PaymentController.getInstance(mContext, this).removeController();
        SubscribeController.getInstance(mContext, this).removeController();
        RechargeController.getInstance(mContext, this).removeController();
        UpdateMdpController.getInstance(mContext, this).removeController();
    }

    /*
     * SOLID REQUEST UID
     */
    private class MiTareaRequestUID extends AsyncTask<Object, Float, Integer> {

        /**
         * Set on the background thread and read in onPostExecute, which runs after doInBackground
         * returns.
         */
        private ResultWs result;
        /**
         * Operation to replay after a successful UID request, using the same numbering as
         * ActionOK.
         */
        private int mMode;

        public MiTareaRequestUID(int mode) {
            mMode = mode;
        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Object... params) {

            // The network request runs off the main thread; the returned value is a placeholder,
            // since onPostExecute reads the result field instead.
            result = RestClient.RequestUID(mContext, 0);
            return 1;
        }

        @Override
        protected void onPostExecute(Integer percent2) {

            // getResultado is cast to Boolean, so it must return a non-null Boolean. On failure
            // the error handler is given a fresh task with the same mode, since an AsyncTask
            // instance can be executed only once.
            if (!(Boolean) (result.getResultado())) {
                Funciones.LanzarError(mContext, result.getErrorString(), result.getErrorCode(), new MiTareaRequestUID(mMode));
            } else {
                // Same replay as ActionOK, so recovery from a -19 code resumes the interrupted
                // operation with its stored request.
                switch (mMode) {
                    case 0:
                        Poi poi = new Poi();
                        poi.setAutoId(mCurrentPayment.getPoiAutoId());
                        poi.setId(mCurrentPayment.getPoiId());

                        doPayment(mCurrentPayment.isSaveFirma(), mCurrentPayment.getPin(),
                                mCurrentPayment.getPinSecondary(), poi, mCurrentPayment.getServiceId(),
                                mCurrentPayment.getVehiclePlate(), mCurrentPayment.getQuotation(),
                                mCurrentPayment.getTicket(), mCurrentPayment.getMdpUsuario(),
                                mCurrentPayment.getMdpUsuarioSecondary(), mCurrentPayment.getQuotationAditionalListChecked(),
                                mCurrentPayment.getQuotationAditionalList(), null);

                        break;

                    case 1:
                        doSubscribe(new Subcripcion(mCurrentSubscription.getSubcripcionId()), mCurrentSubscription.isSaveFirma(), mCurrentSubscription.getPin(),
                                mCurrentSubscription.getPinSecondary(),
                                mCurrentSubscription.getVehiclePlate(), mCurrentSubscription.getQuotation(),
                                mCurrentSubscription.getMdpUsuario(), mCurrentSubscription.getMdpUsuarioSecondary());

                        break;

                    case 2:
                        doRecharge(mCurrentRecharge.getMdpUsuario(),
                                mCurrentRecharge.getMdpUsuarioSecondary(),
                                mCurrentRecharge.getIdMDP(),
                                mCurrentRecharge.getPin(),
                                mCurrentRecharge.getProgressAmount(),
                                mSequence);
                        break;
                    case 3:
                        doUpdateMdp(mCurrentUpdateMdp.getQuotationId(),
                                mCurrentUpdateMdp.getMdpPin(),
                                mCurrentUpdateMdp.getSubcripcionSelected(),
                                mCurrentUpdateMdp.getMdpSelected());
                        break;
                }

            }

        }

    }

    /**
     * Implemented by the caller of getInstance; receives only final outcomes, never the
     * intermediate action or UID steps.
     */
    public interface OnInteractionListener {
        void PaymentOK(ResultWs pResultWs, int pErrorNumber, boolean savefirma, String title, String quotationId,
                       ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices,
                       double ticketAmount, Date ticketStartTime, Date ticketFinalTime, Date ticketTime);

        void PaymentKO(ResultWs ws, int code);

        void SubscriptionKO(ResultWs ws, int code);

        void SubscriptionOK(ResultWs ws, int code);

        void RechargeKO(ResultWs ws, int code);

        void RechargeOK(ResultWs ws, int code);

        void UpdateMdpOK(ResultWs ws, int code);

        void UpdateMdpKO(ResultWs ws, int code);
    }


}
