/*
 * Coordinates four kinds of operation, numbered as modes 0 to 3: payment, subscription, recharge
 * and payment-method update. Each do* method records its arguments in a Current* object and hands
 * the work to a dedicated controller singleton, which reports back through the OK/KO callbacks
 * below. A KO with a code from 100 to 199 goes to ActionController, and its answer arrives in
 * ActionOK or ActionKO. A KO with code -19 starts a background UID request. On success, either
 * path replays the stored request through the same do* method, so the matching do* call must
 * already have run on this instance. Any other KO, every OK, and ActionKO notify the outer
 * listener and then call removeControllers, which drops this singleton.
 */
package com.lorsalix.apparcaya.data.repository.payment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.model.CurrentPayment;
import com.lorsalix.apparcaya.data.model.CurrentPaymentError;
import com.lorsalix.apparcaya.data.model.CurrentRecharge;
import com.lorsalix.apparcaya.data.model.CurrentSubscription;
import com.lorsalix.apparcaya.data.model.CurrentUpdateMdp;
import com.lorsalix.apparcaya.data.model.Dependencie;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This class is designed to manage payments
 * Singleton pattern is used
 * Modes: 0 payment, 1 subscription, 2 recharge, 3 update MDP
 */
public class MainController implements
        PaymentController.OnInteractionListener,
        ActionController.OnInteractionListener,
        SubscribeController.OnInteractionListener,
        RechargeController.OnInteractionListener,
        UpdateMdpController.OnInteractionListener {

    /**
     * Callbacks the calling screen implements. Each operation ends in exactly one OK or KO call
     * carrying the ResultWs and an integer code. PaymentOK forwards the ticket and quotation
     * details exactly as PaymentController delivered them.
     */
    public interface OnInteractionListener {
        void UpdateMdpOK(ResultWs resultWs, final int code);
        void UpdateMdpKO(ResultWs resultWs, final int code);
        void RechargeOK(ResultWs resultWs, final int code);
        void RechargeKO(ResultWs resultWs, final int code);
        void SubscriptionOK(ResultWs resultWs, final int code);
        void SubscriptionKO(ResultWs resultWs, final int code);

        void PaymentOK(
                ResultWs pResultWs,
                final int pErrorNumber, boolean savefirma, String title, String quotationId, ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices, double ticketAmount,
                Date ticketStartTime, Date ticketFinalTime, Date ticketTime, Ticket mTicket);
        void PaymentKO(ResultWs resultWs, final int code);
    }
    /**
     * Shared instance. removeControllers sets it back to null, so the next getInstance call builds
     * a new controller with that call's context and listener.
     */
    private static MainController mMainController;
    /**
     * The context and listener are fixed at construction. While the instance lives, later
     * getInstance calls return it and ignore the arguments they pass.
     */
    private Context mContext;
    private OnInteractionListener mListener;

    /**
     * Recharge sequence number. doRecharge copies its argument here, passes it to
     * RechargeController and then increments it. Retries pass this incremented value rather than
     * the one stored in mCurrentRecharge.
     */
    private int mSequence = 0;
    /**
     * The last request of each kind is kept so ActionOK and MiTareaRequestUID can replay it. Each
     * field is null until its do* method has run.
     */
    private CurrentPayment mCurrentPayment;
    private CurrentSubscription mCurrentSubscription;
    private CurrentRecharge mCurrentRecharge;
    private CurrentUpdateMdp mCurrentUpdateMdp;
    /**
     * The most recent KO result and code, set by every KO callback before it branches. ActionKO
     * reports this error instead of a generic one.
     */
    private CurrentPaymentError mCurrentPaymentError;

    // Class constructor
    private MainController(Context context, OnInteractionListener listener) {
        mContext = context;
        mListener = listener;
    }

    // "MainController" is a singleton.
    // Activities must invoke this method to obtain the singleton instance and, once obtained, call the class methods they require
    public static MainController getInstance(Context context, OnInteractionListener listener) {
        // Only the first caller's context and listener are used until removeControllers clears the
        // instance.
        if (mMainController == null) {
            mMainController = new MainController(context, listener);
        }
        return mMainController;
    }

    public OnInteractionListener  getmListener(){
        return mListener;
    }

    /**
     * Host making a payment
     * @param saveFirma
     * @param pin
     * @param poi
     * @param service_id
     * @param matricula
     * @param quotation
     * @param ticketId
     * @param mdpUsuario
     * @param aditionalChecked_list
     * @param aditionalQuotation_list
     * @param dependencies
     */
    public void doPayment(
            boolean saveFirma,
            String pin,
            Poi poi,
            String service_id,
            String matricula,
            Quotation quotation,
            String ticketId,
            MDPUsuario mdpUsuario,
            List<Quotation> aditionalChecked_list,
            Map<Integer, Quotation> aditionalQuotation_list,
            ArrayList<Dependencie> dependencies) {

        // Only the Poi's auto id and id are stored. Replays rebuild a bare Poi holding just those
        // two values, while the first attempt passes the caller's full Poi object.
        Log.e("LorsalixDev", "doPayment");
        mCurrentPayment = new CurrentPayment(saveFirma, pin, poi.getAutoId(), poi.getId(), service_id, matricula, quotation, ticketId, mdpUsuario, aditionalChecked_list, aditionalQuotation_list, dependencies);

        // We hand over the execution "doPayment" to the "PaymentController"
        PaymentController.getInstance(mContext, this).doPayment(
                saveFirma,
                pin,
                poi,
                service_id,
                matricula,
                quotation,
                ticketId,
                mdpUsuario,
                aditionalChecked_list,
                aditionalQuotation_list,
                dependencies);
    }

    /**
     * Host making a subscription
     */
    public void doSubscribe(Subcripcion subcripcion, boolean saveFirma, String pin, String matricula, Quotation quotation, MDPUsuario mdpUsuario) {

        // Unlike a payment, a subscription is also persisted through ApplicationPreferences, not
        // only held in memory.
        Log.e("LorsalixDev", "doSubscribe");
        // Guardamos los datos de la suscripción por si reintentamos la misma mas tarde
        mCurrentSubscription = new CurrentSubscription(subcripcion.get_id(), saveFirma, pin, matricula, quotation, mdpUsuario);
        ApplicationPreferences.getInstance().saveCurrentSubscription(mCurrentSubscription);

        // We hand over the execution "doSubscribe" to the "SubscribeController"
        SubscribeController.getInstance(mContext, this).doSubscribe(
                subcripcion,
                saveFirma,
                pin,
                matricula,
                quotation,
                mdpUsuario);
    }

    /**
     * No Current* object is recorded here, so neither ActionOK nor MiTareaRequestUID can replay an
     * unsubscribe.
     */
    public void doUnsubscribe(Subcripcion subcripcion, String pin, String matricula, MDPUsuario mdpUsuario, int typeService){

        Log.e("LorsalixDev", "doSubscribe");

        SubscribeController.getInstance(mContext, this) .doUnsubscribe(
                subcripcion,
                pin,
                matricula,
                mdpUsuario,
                typeService);
    }

    /**
     * host update of the payment method
     */
    public void doUpdateMdp(String quotationId, String mdpPin, Subcripcion subcripcionSelected, MDPUsuario mdpSelected) {

        Log.e("LorsalixDev", "doUpdateMdp");

        // The update request is kept only in memory and is not saved to preferences.
        mCurrentUpdateMdp = new CurrentUpdateMdp(quotationId, mdpPin, subcripcionSelected, mdpSelected);

        // We hand over the execution "doUpdateMdp" to the "UpdateMdpController"
        UpdateMdpController.getInstance(mContext, this).doUpdateMdp(
                quotationId,
                mdpPin,
                subcripcionSelected,
                mdpSelected);
    }

    /**
     * host recharge
     */
    public void doRecharge(MDPUsuario mdpUsuario, MDPUsuario mdpUsuarioSecondary, String idMDP, String pin, double progressAmount, int mSequence) {

        // Example: a call with 5 sets the field to 5, stores 6 in the saved recharge, sends 5 to
        // RechargeController, and leaves the field at 6. A replay from ActionOK then calls
        // doRecharge with 6, which sends 6, stores 7 and leaves the field at 7.
        this.mSequence = mSequence;

        Log.e("LorsalixDevo", "doRecharge Seq_num" + this.mSequence);

        // save data
        mCurrentRecharge = new CurrentRecharge(mdpUsuario, mdpUsuarioSecondary, idMDP, pin, progressAmount, mSequence+1);
        // The recharge is persisted together with its next sequence number.
        ApplicationPreferences.getInstance().saveCurrentRecharge(mCurrentRecharge);

        // We hand over the execution "doRecharge" to the "RechargeController"
        RechargeController.getInstance(mContext, this).doRecharge(
                mdpUsuario,
                mdpUsuarioSecondary,
                idMDP,
                pin,
                progressAmount,
                this.mSequence);

        // We increment For the next execution
        this.mSequence++;
    }

    /**
     * Each retry passes the Action straight to ActionController, tagged with that operation's mode
     * number (0 payment, 1 subscription, 2 recharge). The outcome comes back through ActionOK or
     * ActionKO with the same mode.
     */
    public void retryPayment(Action action){
        ActionController.getInstance(mContext, this).executeAction(action, 0);
    }
    public void retrySubscribe(Action action){
        ActionController.getInstance(mContext, this).executeAction(action, 1);
    }
    public void retryRecharge(Action action){
         ActionController.getInstance(mContext, this).executeAction(action, 2);
    }

    /**************************************************************************************************
     *
     *          Methods required for the use of the "OnInteractionListener" interfaces of the controllers
     *
     **************************************************************************************************/

    @Override
    public void PaymentOK(ResultWs pResultWs, final int pErrorNumber, boolean savefirma, String title, String quotationId, ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices, double ticketAmount, Date ticketStartTime, Date ticketFinalTime, Date ticketTime, Ticket mTicket) {
        Log.e("LorsalixDev", "PaymentOK");
        // The finished flag is saved before the listener is told. removeControllers runs last,
        // after the listener call has returned.
        ApplicationPreferences.getInstance().savePaymentFinished(true);
        mListener.PaymentOK(pResultWs, pErrorNumber, savefirma, title, quotationId, aQuotations, aTitles, aServices, ticketAmount, ticketStartTime, ticketFinalTime, ticketTime, mTicket);
        // We need to remove the singleton variables, as we no longer need them
        removeControllers();
    }
    @Override
    public void PaymentKO(ResultWs resultWs, final int code) {
        Log.e("LorsalixDev", "PaymentKO Result= "+resultWs);
        mCurrentPaymentError = new CurrentPaymentError(resultWs, code);
        // Codes are checked in this order. Any code from 100 to 199 inclusive, for example 150, is
        // handed to ActionController with mode 0. Exactly -19 starts a UID request for mode 0.
        // Everything else, for example 200 or -1, ends the payment as a failure.
        if ( 100 <= code && code <= 199 ) {
            ActionController.getInstance(mContext, this).doAction(resultWs, 0);
        } else if(code==-19) {
            new MiTareaRequestUID(0).execute();
        } else {
            // Indicamos que se ha terminado la ejecución
            ApplicationPreferences.getInstance().savePaymentFinished(true);

            // Reached only on the final branch, so a payment that is being retried is never
            // reported as KO at this point.
            mListener.PaymentKO(resultWs,code);
            // We need to remove the singleton variables, as we no longer need them
            removeControllers();
        }
    }

    @Override
    public void SubscribeOK(ResultWs resultWs, final int code) {
        Log.e("3DS", "SubscribeOK");
        // Indicamos que se ha terminado la ejecución
        ApplicationPreferences.getInstance().saveSubscriptionFinished(true);
        mListener.SubscriptionOK(resultWs,code);
        // We need to remove the singleton variables, as we no longer need them
        removeControllers();
    }
    @Override
    public void SubscribeKO(ResultWs resultWs, final int code) {
        Log.e("3DS", "SubscribeKO");
        // Same three-way split as PaymentKO, using mode 1 and the subscription finished flag.
        mCurrentPaymentError = new CurrentPaymentError(resultWs, code);
        if ( 100 <= code && code <= 199 ) {
            ActionController.getInstance(mContext, this).doAction(resultWs, 1);
        } else if(code==-19) {
            new MiTareaRequestUID(1).execute();
        } else {
            // Indicamos que se ha terminado la ejecución
            ApplicationPreferences.getInstance().saveSubscriptionFinished(true);
            mListener.SubscriptionKO(resultWs,code);
            // We need to remove the singleton variables, as we no longer need them
            removeControllers();
        }
    }
    @Override
    public void RechargeOK(ResultWs resultWs, final int code) {
        Log.e("LorsalixDev", "RechargeOK");
        // Indicamos que se ha terminado la ejecución
        ApplicationPreferences.getInstance().saveRechargeFinished(true);
        mListener.RechargeOK(resultWs, code);
        // We need to remove the singleton variables, as we no longer need them
        removeControllers();
    }
    @Override
    public void RechargeKO(ResultWs resultWs, final int code) {
        Log.e("LorsalixDev", "RechargeKO Result= "+resultWs);
        // Same split as PaymentKO, using mode 2. A replay of a recharge sends the incremented
        // mSequence.
        mCurrentPaymentError = new CurrentPaymentError(resultWs, code);
        if ( 100 <= code && code <= 199 ) {
            ActionController.getInstance(mContext, this).doAction(resultWs, 2);
        } else if(code==-19) {
            new MiTareaRequestUID(2).execute();
        } else {
            // Indicamos que se ha terminado la ejecución
            ApplicationPreferences.getInstance().saveRechargeFinished(true);
            mListener.RechargeKO(resultWs,code);
            // We need to remove the singleton variables, as we no longer need them
            removeControllers();
        }
    }

    @Override
    public void UpdateMdpOK(ResultWs resultWs, final int code) {
        Log.e("LorsalixDev", "RechargeOK");
        // No finished flag is saved for updates; the result only goes to the listener before the
        // singletons are removed.
        mListener.UpdateMdpOK(resultWs, code);
        // We need to remove the singleton variables, as we no longer need them
        removeControllers();
    }
    @Override
    public void UpdateMdpKO(ResultWs resultWs, final int code) {
        Log.e("LorsalixDev", "RechargeKO Result= "+resultWs);
        // Same split as PaymentKO, using mode 3. The final branch saves no finished flag in
        // preferences.
        mCurrentPaymentError = new CurrentPaymentError(resultWs, code);
        if ( 100 <= code && code <= 199 ) {
            ActionController.getInstance(mContext, this).doAction(resultWs, 3);
        } else if(code==-19) {
            new MiTareaRequestUID(3).execute();
        } else {
            mListener.UpdateMdpKO(resultWs,code);
            // We need to remove the singleton variables, as we no longer need them
            removeControllers();
        }
    }

    @Override
    public void ActionOK(int mode) {
        // Called when ActionController's action succeeds. It re-runs the stored request for the
        // mode through the public do* method, which records it again and hands it to a fresh
        // controller call. A mode outside 0 to 3 does nothing.
        Log.e("LorsalixDev", "ActionOK mode="+mode);
        switch (mode) {
            case 0:
                // Only the two stored identifiers can be restored, so the Poi passed on the retry
                // holds nothing else.
                Poi poi = new Poi();
                poi.setAutoId(mCurrentPayment.getPoiAutoId());
                poi.setId(mCurrentPayment.getPoiId());
        doPayment(
                mCurrentPayment.isSaveFirma(),
                mCurrentPayment.getPin(),
                poi,
                mCurrentPayment.getServiceId(),
                mCurrentPayment.getVehiclePlate(),
                mCurrentPayment.getQuotation(),
                mCurrentPayment.getTicket(),
                mCurrentPayment.getMdpUsuario(),
                mCurrentPayment.getQuotationAditionalListChecked(),
                mCurrentPayment.getQuotationAditionalList(),
                mCurrentPayment.getDependencies());
        break;
            case 1:
        // The Subcripcion is rebuilt from its stored id alone.
        doSubscribe(
                new Subcripcion(mCurrentSubscription.getSubcripcionId()),
                mCurrentSubscription.isSaveFirma(),
                mCurrentSubscription.getPin(),
                mCurrentSubscription.getVehiclePlate(),
                mCurrentSubscription.getQuotation(),
                mCurrentSubscription.getMdpUsuario());
                break;
            case 2:
        // The current mSequence is passed instead of the stored recharge's own sequence value, so
        // the number keeps increasing across retries.
        doRecharge(
                mCurrentRecharge.getMdpUsuario(),
                mCurrentRecharge.getMdpUsuarioSecondary(),
                mCurrentRecharge.getIdMDP(),
                mCurrentRecharge.getPin(),
                mCurrentRecharge.getProgressAmount(),
                mSequence);
                break;

            case 3:
                doUpdateMdp(
                        mCurrentUpdateMdp.getQuotationId(),
                        mCurrentUpdateMdp.getMdpPin(),
                        mCurrentUpdateMdp.getSubcripcionSelected(),
                        mCurrentUpdateMdp.getMdpSelected());
                break;
        }
    }

    @Override
    public void ActionKO(int mode) {
        Log.e("LorsalixDev", "ActionKO");
        // Generic error used only when no KO result was stored. Its code is -1.
        ResultWs resultWs = new ResultWs("ActionKO", 0, true, "LogicPaymentController.java", "ActionKO", "", "0", "0ms", -1, "", "null");
        CurrentPaymentError currentPaymentError;

        // A copy of the stored error is reported, so a failed action surfaces the original KO
        // code, for example 150, rather than a generic one.
        if ( mCurrentPaymentError != null && mCurrentPaymentError.getResultWs() != null ) {
            // We clone the stored error
            currentPaymentError = new CurrentPaymentError(mCurrentPaymentError.getResultWs(), mCurrentPaymentError.getCode());
        } else {
            currentPaymentError = new CurrentPaymentError(resultWs, -1);
        }

        // Modes 0 to 2 save their finished flag before reporting, mode 3 saves none, and any other
        // mode reports nothing. removeControllers runs for every mode.
        switch (mode) {
            case 0:
                // Indicamos que se ha terminado la ejecución
                ApplicationPreferences.getInstance().savePaymentFinished(true);
                mListener.PaymentKO(currentPaymentError.getResultWs(),currentPaymentError.getCode());
                break;
            case 1:
                // Indicamos que se ha terminado la ejecución
                ApplicationPreferences.getInstance().saveSubscriptionFinished(true);
                mListener.SubscriptionKO(currentPaymentError.getResultWs(),currentPaymentError.getCode());
                break;
            case 2:
                // Indicamos que se ha terminado la ejecución
                ApplicationPreferences.getInstance().saveRechargeFinished(true);
                mListener.RechargeKO(currentPaymentError.getResultWs(),currentPaymentError.getCode());
                break;
            case 3:
                mListener.UpdateMdpKO(currentPaymentError.getResultWs(),currentPaymentError.getCode());
                break;
        }
        // We need to remove the singleton variables, as we no longer need them
        removeControllers();
    }


    /**
     * Removes the singleton instances of "MainController" and of the controllers it uses
     */
    private void removeControllers() {
        // Clearing the static reference first means the next MainController.getInstance call
        // creates a new instance. The calls below each fetch a controller through its getInstance
        // and call removeController on it.
        mMainController = null;
        ActionController.getInstance(mContext, this).removeController();
        PaymentController.getInstance(mContext, this).removeController();
        SubscribeController.getInstance(mContext, this).removeController();
        RechargeController.getInstance(mContext, this).removeController();
        UpdateMdpController.getInstance(mContext, this).removeController();
    }

    /**
     * Requests a UID off the main thread after a -19 KO. On success it replays the stored request
     * for mMode, using the same switch as ActionOK.
     */
    private class MiTareaRequestUID extends AsyncTask<Object, Float, Integer> {
        private ResultWs result;
        /**
         * Mode number in the 0 to 3 scheme. It is always set by the constructor before execute.
         */
        private int mMode=-1;

        public MiTareaRequestUID(int mode) {
            this.mMode=mode;
        }
        protected void onPreExecute() {
        }

        protected Integer doInBackground(Object... params) {
            // Runs on a background thread. The ResultWs is kept in the field because onPostExecute
            // receives only the Integer return value.
            result = RestClient.RequestUID(mContext, 0);
            return 1;
        }

        protected void onPostExecute(Integer result) {
            // this.result is the ResultWs field; the parameter of the same name is only the
            // Integer from doInBackground. On failure, Funciones.LanzarError receives the error
            // text, the error code and a new task with the same mode. A new instance is needed
            // because an AsyncTask can be executed only once.
            if (!(boolean)this.result.getResultado()) {
                Funciones.LanzarError(mContext, this.result.getErrorString(), this.result.getErrorCode(), new MiTareaRequestUID(mMode));
            }
            else {

                // Runs on the main thread. Each case calls the same do* method as ActionOK, so the
                // request is recorded again before it is resent.
                switch (mMode) {
                    case 0:
                        // As in ActionOK, only the stored auto id and id are restored on the Poi.
                        Poi poi = new Poi();
                        poi.setAutoId(mCurrentPayment.getPoiAutoId());
                        poi.setId(mCurrentPayment.getPoiId());
                        doPayment(
                                mCurrentPayment.isSaveFirma(),
                                mCurrentPayment.getPin(),
                                poi,
                                mCurrentPayment.getServiceId(),
                                mCurrentPayment.getVehiclePlate(),
                                mCurrentPayment.getQuotation(),
                                mCurrentPayment.getTicket(),
                                mCurrentPayment.getMdpUsuario(),
                                mCurrentPayment.getQuotationAditionalListChecked(),
                                mCurrentPayment.getQuotationAditionalList(),
                                mCurrentPayment.getDependencies());
                        break;
                    case 1:
                        doSubscribe(
                                new Subcripcion(mCurrentSubscription.getSubcripcionId()),
                                mCurrentSubscription.isSaveFirma(),
                                mCurrentSubscription.getPin(),
                                mCurrentSubscription.getVehiclePlate(),
                                mCurrentSubscription.getQuotation(),
                                mCurrentSubscription.getMdpUsuario());
                        break;
                    case 2:
                        // Passes the incremented mSequence, matching the retry behaviour of
                        // ActionOK.
                        doRecharge(
                                mCurrentRecharge.getMdpUsuario(),
                                mCurrentRecharge.getMdpUsuarioSecondary(),
                                mCurrentRecharge.getIdMDP(),
                                mCurrentRecharge.getPin(),
                                mCurrentRecharge.getProgressAmount(),
                                mSequence);
                        break;

                    case 3:
                        // The stored subscription and payment method objects are passed as held in
                        // mCurrentUpdateMdp.
                        doUpdateMdp(
                                mCurrentUpdateMdp.getQuotationId(),
                                mCurrentUpdateMdp.getMdpPin(),
                                mCurrentUpdateMdp.getSubcripcionSelected(),
                                mCurrentUpdateMdp.getMdpSelected());
                        break;
                }

            }
        }

    }
}
