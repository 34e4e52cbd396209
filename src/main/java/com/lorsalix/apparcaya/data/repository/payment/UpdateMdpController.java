/*
 * Sends a changed payment method for a subscription to the server on a background AsyncTask and
 * reports the outcome to one listener. getInstance keeps a single shared instance, and the context
 * and listener from the first call stay in use until removeController clears the static reference.
 * doUpdateMdp reads a stored value from ApplicationPreferences, formats it and starts a task. The
 * task calls RestClient.UploadMDP off the main thread. onPostExecute then reads "Response" from
 * the JSON result and calls UpdateMdpOK when it is 0, or UpdateMdpKO otherwise.
 */
package com.lorsalix.apparcaya.data.repository.payment;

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

    private Context mContext;
    private OnInteractionListener mListener;
    private static UpdateMdpController mUpdateMdpController;


    // Singleton
    public static UpdateMdpController getInstance(Context mContext, OnInteractionListener callback) {
        // Arguments count only when no instance exists, so a later call with another context or
        // listener still gets the first ones.
        if (mUpdateMdpController == null) {
            mUpdateMdpController = new UpdateMdpController(mContext, callback);
        }
        return mUpdateMdpController;
    }

    private UpdateMdpController(Context context, OnInteractionListener callback) {
        this.mContext = context;
        mListener = callback;
    }


    public void doUpdateMdp(String quotationId, String quotationNumber, Subcripcion subcripcion, MDPUsuario mdpUsuario){

        // The preference key is the last four characters of the payment method name, e.g. "card
        // 1234" gives "1234". A name shorter than four characters makes substring throw.
        String registration = ApplicationPreferences.getInstance().getExpirationPayment(mdpUsuario.getNombre().substring(mdpUsuario.getNombre().length() - 4));

        // Puts a dash after the first two characters, e.g. "1225" becomes "12-25". An empty value
        // is sent unchanged, and a one-character value makes substring(0, 2) throw.
        if(!registration.isEmpty())
            registration = registration.substring(0, 2) + '-' + registration.substring(2);

        new MiTareaUpdateMDP(quotationId, quotationNumber, subcripcion, mdpUsuario, registration).execute();
    }

    /**
     * Only drops the shared reference, so the next getInstance builds a fresh instance. Tasks
     * already started keep reporting to this instance's listener.
     */
    public void removeController() {
        mUpdateMdpController = null;
    }

    private class MiTareaUpdateMDP extends AsyncTask<String, Float, ResultWs> {

        private String quotationId;
        private String quotationNumber;
        private Subcripcion subcripcionSelected;
        private MDPUsuario mdpSelected;
        private String registration;

        public MiTareaUpdateMDP(String quotationId, String quotationNumber, Subcripcion subcripcionSelected, MDPUsuario mdpSelected, String registration) {
            this.quotationId = quotationId;
            this.quotationNumber = quotationNumber;
            this.subcripcionSelected = subcripcionSelected;
            this.mdpSelected = mdpSelected;
            this.registration = registration;
        }

        protected void onPreExecute() {
        }


        @Override
        protected ResultWs doInBackground(String... params) {
            ResultWs resultado = RestClient.UploadMDP(mContext,
                    String.valueOf(subcripcionSelected.get_id()),
                    quotationId,
                    String.valueOf(subcripcionSelected.getAccountSubcripcion().getRegistration_number()),
                    mdpSelected,
                    String.valueOf(subcripcionSelected.getAccountSubcripcion().get_id()),
                    mdpSelected.getMdp().getId(),
                    quotationNumber,
                    registration);

            return resultado;
        }

        protected void onPostExecute(ResultWs unused) {
            String resultado = "", mensaje = "";
            if (unused != null && unused.getErrorCode() == 0) {
                try {
                    JSONObject json = (JSONObject) unused.getResultado();

                    resultado = json.getString("Response");
                    mensaje = json.getString("Error");

                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }

                // org.json getString returns the text "null" for a JSON null. That text and the
                // empty default left by a failed parse both count as failure with code -889.
                if (resultado == null || resultado.equalsIgnoreCase("null") || resultado.equalsIgnoreCase("")) {
                    mListener.UpdateMdpKO(unused, -889);
                } else {

                    // "0" is the only success value, and a numeric Response like "3" goes to
                    // UpdateMdpKO with 3. Non-numeric text makes parseInt throw
                    // NumberFormatException.
                    if (Integer.parseInt(resultado) == 0) {
                        mListener.UpdateMdpOK(unused, Integer.parseInt(resultado));
                    } else {
                        mListener.UpdateMdpKO(unused, Integer.parseInt(resultado));
                    }
                }
            } else {
                // Reached for a null result or a non-zero error code from the web call.
                mListener.UpdateMdpKO(unused, -889);
            }
        }
    }


    public interface OnInteractionListener {

        void UpdateMdpOK(ResultWs resultado, int codigo);

        void UpdateMdpKO(ResultWs resultado, int codigo);
    }
}
