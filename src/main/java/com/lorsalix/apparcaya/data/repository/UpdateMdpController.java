/*
 * Sends a request to change the payment method used for a subscription and reports the outcome to
 * a single listener held by a static instance. `doUpdateMdp` looks up the card expiry stored under
 * the last four characters of the chosen method's name and formats it on the calling thread. An
 * AsyncTask then calls `RestClient.UploadMDP` in the background with ids taken from the
 * subscription and its account subscription. On the main thread the JSON "Response" is mapped to
 * `UpdateMdpOK` (value 0) or `UpdateMdpKO` (other value, or -889 when nothing usable came back).
 */
package com.lorsalix.apparcaya.data.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateMdpController {

    private static UpdateMdpController mUpdateMdpController;
    private Context mContext;
    private OnInteractionListener mListener;


    public interface OnInteractionListener {
        void UpdateMdpOK(ResultWs resultWs, int result);
        void UpdateMdpKO(ResultWs resultWs, int result);
    }


    /**
     * Only the first call's context and listener are kept; later calls return the same instance
     * until `removeController` clears it.
     */
    public static UpdateMdpController getInstance(Context context, OnInteractionListener listener){
        if(mUpdateMdpController == null){
            mUpdateMdpController = new UpdateMdpController(context, listener);
        }
        return mUpdateMdpController;
    }

    private UpdateMdpController(Context context,OnInteractionListener listener){
        mContext = context;
        mListener = listener;
    }

    /**
     * `mdpSelected` must not be null and its name must have at least four characters, because the
     * expiry lookup uses the last four. A stored "1126" is passed as "11-26"; an empty stored
     * value is passed as an empty string.
     */
    public void doUpdateMdp(String QutationIds, String mdpPin, Subcripcion subcripcionSelected, MDPUsuario mdpSelected){
        String cardExpiration = "";
        ApplicationPreferences pref = ApplicationPreferences.getInstance();
        String expirationDate = pref.getExpirationPayment(mdpSelected.getNombre().substring(mdpSelected.getNombre().length()-4));
        if(!expirationDate.isEmpty()){
            cardExpiration = expirationDate.substring(0,2)+"-"+expirationDate.substring(2);
        }
        new MiTareaUpdateMDP(QutationIds, mdpPin, subcripcionSelected, mdpSelected, cardExpiration).execute();
    }


    public void removeController(){
        mUpdateMdpController = null;
    }


    //region Async Task
    private class MiTareaUpdateMDP extends AsyncTask<String , Float , ResultWs> {

        private String resultado;
        private String mensaje;
        private String QuotationIds;
        private String mdpPin;
        private Subcripcion subcripcionSelected;
        private MDPUsuario mdpSelected;
        private String cardExpiration;

        public MiTareaUpdateMDP(String QuotationIds, String mdpPin, Subcripcion subcripcionSelected, MDPUsuario mdpSelected, String cardExpiration) {

            this.QuotationIds = QuotationIds;
            this.mdpPin = mdpPin;
            this.subcripcionSelected = subcripcionSelected;
            this.mdpSelected = mdpSelected;
            this.cardExpiration = cardExpiration;

        }

        protected void onPreExecute() {

        }

        @Override
        protected ResultWs doInBackground(String... strings) {

            // Passes the subscription id, the quotation ids, the account subscription's
            // registration number and id, the method and its mdp id, the PIN and the formatted
            // expiry.
            return RestClient.UploadMDP(mContext,String.valueOf(subcripcionSelected.get_id()),QuotationIds, String.valueOf(subcripcionSelected.getAccountSubcripcion().getRegistration_number()),mdpSelected,String.valueOf(subcripcionSelected.getAccountSubcripcion().get_id()), mdpSelected.getMdp().getId(), mdpPin, cardExpiration);
        }



        /**
         * A `NullPointerException` or `JSONException` while reading only prints the trace, leaving
         * `resultado` null so the listener gets -889.
         */
        protected void onPostExecute(ResultWs resultWS) {
            if (resultWS != null) {
                if (resultWS.getErrorCode() == 0) {
                    try {
                        JSONObject respuesta = (JSONObject) resultWS.getResultado();
                        resultado = respuesta.getString("Response");
                        mensaje = respuesta.getString("Error");
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Empty or literal "null" Response values count as no answer and are reported
                    // as -889, like a null result or a non-zero error code.
                    if (resultado != null && !resultado.equalsIgnoreCase("null") && !resultado.equalsIgnoreCase("")) {
                        if (Integer.parseInt(resultado) == 0) {
                            mListener.UpdateMdpOK(resultWS, Integer.parseInt(resultado));
                        } else {
                            mListener.UpdateMdpKO(resultWS, Integer.parseInt(resultado));
                        }
                    } else {
                        mListener.UpdateMdpKO(resultWS, -889);
                    }
                } else {
                    mListener.UpdateMdpKO(resultWS, -889);
                }
            } else {
                mListener.UpdateMdpKO(resultWS, -889);
            }
        }
    }
    //endregion

}
