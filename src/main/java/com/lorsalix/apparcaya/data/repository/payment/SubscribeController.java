/*
 * Subscribes to, or cancels, a subscription through the web service on background tasks, and
 * reports both outcomes through the same SubscribeOK and SubscribeKO callbacks. One shared
 * controller holds the context and listener. doSubscribe starts MiTareaSubscribe and doUnsubscribe
 * starts MiTareaUnSubscribe. Each task builds a signed query carrying a key and token encoded from
 * the PIN and the user's payment data, calls Service_GetPay, and reads Response in onPostExecute:
 * "0" means success and an unusable reply gives -889.
 */
package com.lorsalix.apparcaya.data.repository.payment;

import android.content.Context;
import android.os.AsyncTask;

import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Subcripcion;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeController {

    /**
     * Both tasks report through these two callbacks, so the same calls arrive whether the request
     * was a subscribe or an unsubscribe.
     */
    public interface OnInteractionListener {
        void SubscribeKO(ResultWs pResultWs, int pErrorNumber);

        void SubscribeOK(ResultWs pResultWs, int pErrorNumber);
    }

    private static SubscribeController mSubscribeController;
    private Context mContext;
    private OnInteractionListener mListener;
    private Subcripcion mSubcripcion;
    private boolean mIsSuscribe = true;

    /**
     * Lazily creates the single shared instance; later context and listener arguments are ignored
     * until removeController clears it.
     */
    public static SubscribeController getInstance(Context context, OnInteractionListener listener) {
        if (mSubscribeController == null) {
            mSubscribeController = new SubscribeController(context, listener);
        }
        return mSubscribeController;
    }

    private SubscribeController(Context context, OnInteractionListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void doSubscribe(Subcripcion pSubcripcion, boolean pSavefirma, String pPin, String pRegistration, Quotation pQuotation, MDPUsuario pMdpUsuario) {
        mSubcripcion = pSubcripcion;
        mIsSuscribe = true;
        // Each call starts a new task, and nothing waits for an earlier one to finish.
        new MiTareaSubscribe(pSubcripcion, pSavefirma, pPin, pRegistration, pQuotation, pMdpUsuario).execute();
    }

    /**
     * forceStop is passed through unchanged and ends up as the last query parameter before the
     * client parameters.
     */
    public void doUnsubscribe(Subcripcion pSubcripcion, String pPin, String pRegistration, MDPUsuario pMDPUsuario, int forceStop) {
        mSubcripcion = pSubcripcion;
        mIsSuscribe = false;
        new MiTareaUnSubscribe(pSubcripcion, pPin, pRegistration, pMDPUsuario, forceStop).execute();
    }

    public void removeController() {
        mSubscribeController = null;
    }

    private class MiTareaSubscribe extends AsyncTask<String, Float, ResultWs> {
        boolean savefirma;
        private String resultado;
        private String mensaje;
        private Subcripcion subcripcion;
        private String pin;
        private String vehiclePlate;
        private Quotation quotation;
        private MDPUsuario mdpUsuario;

        public MiTareaSubscribe(Quotation quotation, boolean savefirma) {
            super();
            this.quotation = quotation;
            this.savefirma = savefirma;
        }

        /**
         * Used by doSubscribe; doInBackground reads every one of these fields, so none may be null
         * there.
         */
        public MiTareaSubscribe(Subcripcion mSubcripcion, boolean mSaveFirma, String mPin,
                                String mVehiclePlate, Quotation mQuotation, MDPUsuario mMDPUsuario) {
            super();
            subcripcion = mSubcripcion;
            savefirma = mSaveFirma;
            pin = mPin;
            vehiclePlate = mVehiclePlate;
            quotation = mQuotation;
            mdpUsuario = mMDPUsuario;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            String vCadenaWs = RestClient.formarCadenaWS(mContext);
            // The query carries the URL-encoded plate, the quotation id, the subscription id,
            // accept_conditions fixed at 1, and the amount plus commission.
            String vCadena = "?method=Service_Subscribe"
                    + "&registration_number=" + RestClient.enc(vehiclePlate);
            vCadena = vCadena + "&QuotationID=" + quotation.get_id();
            vCadena = vCadena + "&subscriptionID=" + subcripcion.get_id();
            vCadena = vCadena + "&accept_conditions=1";
            vCadena = vCadena + "&Amount=" + (quotation.getAmount() + quotation.getComAmount());

            // Obtenemos los parametros de firma y cifrado.
            String vSigned = Funciones.GetSigned("Service_Subscribe", mdpUsuario.getMdp().getId(), vehiclePlate);
            // Derives key material from the PIN and the user's encrypted key. The token and that
            // material are encoded with the view and method labels before being appended after the
            // signature inputs.
            byte[] kdf = Utils.getSecureRandom(pin, mdpUsuario.getKeyEncripted());
            String vEncodedToken = Utils.getEncodedToken(mdpUsuario.getToken(), "VistaSubscripcion.java", "Service_Subscribe");
            String vEncodedKey = Utils.getEncodedSecure(kdf, "VistaSubscripcion.java", "Service_Subscribe");

            String vCadenaParams = vCadena + "&EncodedKey=" + vEncodedKey + "&EncodedToken=" + vEncodedToken + "&Signed=" + vSigned;

            // Invocamos al WS con la cadena de parametros.
            String vUrl = "https://ws.carpark.example/";
            vUrl += vCadenaParams + vCadenaWs;

            // A null result or a non-zero error code from this call is reported as SubscribeKO
            // with -889.
            return RestClient.Service_GetPay(mContext, vUrl);
        }

        protected void onPostExecute(ResultWs object) {
            if (object != null && object.getErrorCode() == 0) {
                try {
                    JSONObject json = (JSONObject) object.getResultado();
                    // Response and Error are read straight from the reply. A missing key or a null
                    // result leaves resultado null, which leads to -889.
                    this.resultado = json.getString("Response");
                    mensaje = json.getString("Error");
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
                if (resultado != null && !resultado.equalsIgnoreCase("null")
                        && !resultado.equalsIgnoreCase("")) {
                    if (Integer.parseInt(resultado) == 0) {
                        // removeUserMdpPin is called for this user only on a successful
                        // subscription with savefirma set, and before SubscribeOK runs.
                        if (savefirma) {
                            ApplicationPreferences.getInstance().removeUserMdpPin(mdpUsuario.get_id());
                        }
                        mListener.SubscribeOK(object, Integer.parseInt(resultado));
                    } else {
                        mListener.SubscribeKO(object, Integer.parseInt(resultado));
                    }
                } else {
                    mListener.SubscribeKO(object, -889);
                }
            } else {
                mListener.SubscribeKO(object, -889);
            }
        }
    }

    private class MiTareaUnSubscribe extends AsyncTask<String, Float, ResultWs> {
        private String resultado;
        private String mensaje;
        private Subcripcion subcripcion;
        private String pin;
        private String vehiclePlate;
        private MDPUsuario mdpUsuario;
        private int forceStop;

        public MiTareaUnSubscribe(Subcripcion mSubcripcion, String mPin,
                                  String mVehiclePlate, MDPUsuario mMDPUsuario, int pForceStop) {
            super();
            subcripcion = mSubcripcion;
            pin = mPin;
            vehiclePlate = mVehiclePlate;
            mdpUsuario = mMDPUsuario;
            forceStop = pForceStop;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            String vCadenaWs = RestClient.formarCadenaWS(mContext);
            // The subscription is identified by its account subscription id rather than its own
            // id. No plate or amount is sent, but the plate still goes into the signature.
            String vCadena = "?method=Service_Unsubscribe"
                    + "&subscriptionUserID=" + subcripcion.getAccountSubcripcion().get_id();

            // Obtenemos los parametros de firma y cifrado.
            String vSigned = Funciones.GetSigned("Service_Unsubscribe", mdpUsuario.getMdp().getId(), vehiclePlate);
            byte[] kdf = Utils.getSecureRandom(pin, mdpUsuario.getKeyEncripted());
            String vEncodedToken = Utils.getEncodedToken(mdpUsuario.getToken(), "VistaSubscripcion.java", "Service_Unsubscribe");
            String vEncodedKey = Utils.getEncodedSecure(kdf, "VistaSubscripcion.java", "Service_Unsubscribe");

            // forceStop follows Signed, and the client parameters from formarCadenaWS are added
            // after it.
            vCadena += "&EncodedKey=" + vEncodedKey + "&EncodedToken=" + vEncodedToken + "&Signed=" + vSigned + "&forceStop=" + forceStop;

            // Invocamos al WS con la cadena de parametros.
            String vUrl = "https://ws.carpark.example/";
            vUrl += vCadena + vCadenaWs;

            return RestClient.Service_GetPay(mContext, vUrl);
        }

        protected void onPostExecute(ResultWs object) {
            if (object != null && object.getErrorCode() == 0) {
                try {
                    JSONObject json = (JSONObject) object.getResultado();
                    this.resultado = json.getString("Response");
                    mensaje = json.getString("Error");
                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
                // As with subscribing, "0" gives SubscribeOK and any other number gives
                // SubscribeKO with that code. A successful unsubscribe does not call
                // removeUserMdpPin.
                if (resultado != null && !resultado.equalsIgnoreCase("null")
                        && !resultado.equalsIgnoreCase("")) {
                    if (Integer.parseInt(resultado) == 0) {
                        mListener.SubscribeOK(object, Integer.parseInt(resultado));
                    } else {
                        mListener.SubscribeKO(object, Integer.parseInt(resultado));
                    }
                } else {
                    mListener.SubscribeKO(object, -889);
                }
            } else {
                mListener.SubscribeKO(object, -889);
            }
        }
    }
}
