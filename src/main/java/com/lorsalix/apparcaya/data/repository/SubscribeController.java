/*
 * Starts subscribe and unsubscribe calls to the web service for one subscription and reports the
 * outcome to a single listener. `doSubscribe` and `doUnsubscribe` each start an AsyncTask. The
 * task builds a query URL in the background, adding an encoded key, token and signature derived
 * from the user's payment method and PIN, and sends it with `RestClient.Service_GetPay`. Back on
 * the main thread the task reads the JSON "Response" field and calls `SubscribeOK` when it is 0
 * and `SubscribeKO` otherwise. Both controller methods share the context and listener of one
 * static instance.
 */
package com.lorsalix.apparcaya.data.repository;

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
     * Shared instance, created by the first `getInstance` call and cleared by `removeController`.
     */
    private static SubscribeController mSubscribeController;
    private Context mContext;
    private Subcripcion mSubcripcion;
    private OnInteractionListener mListener;
    /**
     * Set to true by `doSubscribe` and to false by `doUnsubscribe`, so it records which kind of
     * request was started last.
     */
    private boolean mIsSuscribe = true;


    /**
     * `result` is the numeric "Response" value from the server: 0 on `SubscribeOK`, non-zero on
     * `SubscribeKO`. It is -889 when there was no result, the result had a non-zero error code, or
     * it had no usable "Response".
     */
    public interface OnInteractionListener {
        void SubscribeOK(ResultWs resultWs, int result);
        void SubscribeKO(ResultWs resultWs, int result);
    }


    /**
     * The context and listener are stored only when the instance is created. Later calls return
     * the existing instance with its original listener and ignore the arguments, until
     * `removeController` clears it.
     */
    public static SubscribeController getInstance(Context context, OnInteractionListener listener){
        if(mSubscribeController == null){
            mSubscribeController = new SubscribeController(context, listener);
        }
        return mSubscribeController;
    }

    private SubscribeController(Context context,OnInteractionListener listener){
        mContext = context;
        mListener = listener;
    }

    /**
     * Returns at once; the outcome comes later through the listener. When `savefirma` is true and
     * the subscription succeeds, a stored PIN is removed.
     */
    public void doSubscribe(Subcripcion subcripcion,boolean savefirma, String pin, String pinSecondary, String matricula, Quotation quotation, MDPUsuario mdpUsuario, MDPUsuario mdpUsuarioSecondary){
        mSubcripcion = subcripcion;
        mIsSuscribe = true;
        new MiTareaSubscribe(subcripcion,savefirma, pin, pinSecondary, matricula,quotation, mdpUsuario, mdpUsuarioSecondary).execute();
    }

    /**
     * `forceStop` is sent to the server unchanged as the `forceStop` query parameter.
     */
    public void doUnsubscribe(Subcripcion subcripcion, String pin, String matricula, MDPUsuario mdpUsuario, MDPUsuario mdpUsuarioSecondary, int forceStop){
        mSubcripcion = subcripcion;
        mIsSuscribe = false;
        new MiTareaUnSubscribe(subcripcion, pin, matricula, mdpUsuario, mdpUsuarioSecondary, forceStop).execute();
    }

    /**
     * After this call, the next `getInstance` builds a new instance with the listener passed to
     * it.
     */
    public void removeController(){
        mSubscribeController = null;
    }

    //region Async Task
    private class MiTareaSubscribe extends AsyncTask<String , Float , ResultWs> {

        private Quotation quotation;
        private boolean savefirma;
        private String pin;
        private String pinSecondary;
        private String matricula;
        private String resultado;
        private String mensaje;
        private MDPUsuario mdpUsuario;
        private MDPUsuario mdpUsuarioSecondary;
        private Subcripcion subcripcion;

        /**
         * Sets only the quotation and `savefirma`, so all other fields stay null. `doSubscribe`
         * uses the full constructor instead.
         */
        public MiTareaSubscribe(Quotation quotation, boolean savefirma) {
            this.quotation = quotation;
            this.savefirma = savefirma;
        }

        public MiTareaSubscribe(Subcripcion subcripcion,boolean savefirma, String pin, String pinSecondary, String matricula, Quotation quotation, MDPUsuario mdpUsuario, MDPUsuario mdpUsuarioSecondary) {
            this.subcripcion = subcripcion;
            this.savefirma = savefirma;
            this.pin = pin;
            this.pinSecondary = pinSecondary;
            this.matricula = matricula;
            this.quotation = quotation;
            this.mdpUsuario = mdpUsuario;
            this.mdpUsuarioSecondary = mdpUsuarioSecondary;
        }

        protected void onPreExecute() {

        }


        @Override
        protected ResultWs doInBackground(String... strings) {
            String key;
            String token;
            String secondarykey = null;
            String secondarytoken = null;
            String signed = "";

            String Enlace = "";
            String cad = RestClient.formarCadenaWS(mContext);

            Enlace = "https://ws.service.example/";
            Enlace += "?method=Service_Subscribe";
            // Only the plate is passed through `RestClient.enc`; the other parameters are appended
            // as they are.
            Enlace += "&registration_number=" + RestClient.enc(matricula);
            Enlace += "&QuotationID=" + String.valueOf(quotation.get_id());
            Enlace += "&subscriptionID=" + String.valueOf(subcripcion.get_id());
            Enlace += "&accept_conditions="+(1);
            // The amount sent is the quotation amount plus its commission amount, added together
            // before being appended.
            Enlace += "&Amount="+(quotation.getAmount()+quotation.getComAmount());

            ApplicationPreferences pref = ApplicationPreferences.getInstance();

            // The expiry is looked up under the last four characters of the secondary method's
            // name, so a name ending in "4321" uses key "4321". That name must have at least four
            // characters. With no secondary method the result is empty and no `card_expiration`
            // parameter is added.
            String expirationDate = mdpUsuarioSecondary != null ? pref.getExpirationPayment(mdpUsuarioSecondary.getNombre().substring(mdpUsuarioSecondary.getNombre().length()-4)) : "";
            String expiration;
            if(!expirationDate.isEmpty()){
                // Puts a dash after the first two characters, so a stored "0327" is sent as
                // "03-27".
                expiration = expirationDate.substring(0,2)+"-"+expirationDate.substring(2);
                Enlace += "&card_expiration="+expiration;
            }

            //obtener key
            signed = Funciones.GetSigned("Service_Subscribe", mdpUsuario.getMdp().getId(), matricula);


            // Derives the primary key bytes from the PIN and the method's encrypted key. The
            // secondary bytes come from the secondary PIN, the secondary method and the primary
            // method's internal value.
            byte[] key_bytes = Utils.getSecureRandom(pin, mdpUsuario.getKeyEncripted());
            byte[] secondarykey_bytes = Utils.getSecureRandomSecondary(pinSecondary, mdpUsuarioSecondary, mdpUsuario.getInterno());

            token = Utils.getEncodedToken(mdpUsuario.getToken(), "VistaSubscripcion.java", "Service_Subscribe");

            key = Utils.getEncodedSecure(key_bytes, "VistaSubscripcion.java", "Service_Subscribe");

            if(secondarykey_bytes != null && mdpUsuarioSecondary != null && mdpUsuarioSecondary.getToken() != null) {
                secondarytoken = Utils.getEncodedToken(mdpUsuarioSecondary.getToken(), "VistaSubscripcion.java", "Service_Subscribe");

                secondarykey = Utils.getEncodedSecure(secondarykey_bytes, "VistaSubscripcion.java", "Service_Subscribe");
            }


            Enlace += "&EncodedKey="+ key + "&EncodedToken="+ token+"&Signed="+signed;

            if(secondarykey != null && secondarytoken != null) {
                Enlace += "&EncodedKeySecondary="+ secondarykey+ "&EncodedTokenSecondary="+secondarytoken;
            }

            Enlace += cad;

            return RestClient.Service_GetPay(mContext, Enlace);
        }



        /**
         * Runs on the main thread. A `NullPointerException` or `JSONException` while reading is
         * only printed; `resultado` then stays null and the task reports -889.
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

                    // A missing, empty or literal "null" Response is treated like a failed call
                    // and reported as -889.
                    if (resultado != null && !resultado.equalsIgnoreCase("null") && !resultado.equalsIgnoreCase("")) {
                        if (Integer.parseInt(resultado) == 0) {
                            // On success with `savefirma`, one stored PIN is removed. For an
                            // internal primary method with no secondary method or a label
                            // secondary, the primary's PIN is removed. For an internal primary
                            // with a non-label secondary, the secondary's PIN is removed. For a
                            // non-internal primary, the primary's PIN is removed.
                            if (savefirma) {
                                if(mdpUsuario.isInterno()){
                                    if(mdpUsuarioSecondary == null ||mdpUsuarioSecondary.isLabel()) {
                                        ApplicationPreferences.getInstance().removeUserMdpPin(mdpUsuario.get_id());
                                    }
                                    else{
                                        ApplicationPreferences.getInstance().removeUserMdpPin(mdpUsuarioSecondary.get_id());
                                    }
                                }
                                else{
                                    ApplicationPreferences.getInstance().removeUserMdpPin(mdpUsuario.get_id());
                                }

                            }
                            mListener.SubscribeOK(resultWS, Integer.parseInt(resultado));
                        } else {
                            mListener.SubscribeKO(resultWS, Integer.parseInt(resultado));
                        }
                    } else {
                        mListener.SubscribeKO(resultWS, -889);
                    }
                } else {
                    mListener.SubscribeKO(resultWS, -889);
                }
            } else {
                mListener.SubscribeKO(resultWS, -889);
            }
        }
    }


    /**
     * Same flow as the subscribe task, but with a shorter URL and no PIN removal on success.
     */
    private class MiTareaUnSubscribe extends AsyncTask<String , Float , ResultWs> {

        private int forceStop;
        private String pin;
        private String matricula;
        private String resultado;
        private String mensaje;
        private MDPUsuario mdpUsuario, mdpUsuarioSecondary;
        private Subcripcion subcripcion;

        public MiTareaUnSubscribe(Subcripcion subcripcion, String pin, String matricula, MDPUsuario mdpUsuario, MDPUsuario mdpUsuarioSecondary, int forceStop) {

            this.subcripcion = subcripcion;
            this.pin = pin;
            this.matricula = matricula;
            this.mdpUsuario = mdpUsuario;
            this.mdpUsuarioSecondary = mdpUsuarioSecondary;
            this.forceStop = forceStop;

        }

        protected void onPreExecute() {

        }


        @Override
        protected ResultWs doInBackground(String... strings) {
            String key;
            String token;
            String signed = "";
            String Enlace = "";
            String cad = RestClient.formarCadenaWS(mContext);

            Enlace = "https://ws.service.example/";
            Enlace += "?method=Service_Unsubscribe";
            // The subscription is identified by the id of its account subscription, not by the
            // subscription's own id.
            Enlace += "&subscriptionUserID=" + String.valueOf(subcripcion.getAccountSubcripcion().get_id());

            // The signature and key use only the primary payment method; no secondary parameters
            // are sent.
            signed = Funciones.GetSigned("Service_Unsubscribe", mdpUsuario.getMdp().getId(), matricula);

            byte[] key_bytes = Utils.getSecureRandom(pin, mdpUsuario.getKeyEncripted());

            token = Utils.getEncodedToken(mdpUsuario.getToken(), "VistaSubscripcion.java", "Service_Unsubscribe");

            key = Utils.getEncodedSecure(key_bytes, "VistaSubscripcion.java", "Service_Unsubscribe");

            Enlace += "&EncodedKey="+ key + "&EncodedToken="+ token+"&Signed="+signed + "&forceStop=" + forceStop;

            Enlace += cad;

            return RestClient.Service_GetPay(mContext, Enlace);
        }



        /**
         * Routes the result exactly as the subscribe task does: 0 goes to `SubscribeOK`, any other
         * number to `SubscribeKO`, and missing data to -889.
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

                    if (resultado != null && !resultado.equalsIgnoreCase("null") && !resultado.equalsIgnoreCase("")) {
                        if (Integer.parseInt(resultado) == 0) {
                            mListener.SubscribeOK(resultWS, Integer.parseInt(resultado));
                        } else {
                            mListener.SubscribeKO(resultWS, Integer.parseInt(resultado));
                        }
                    } else {
                        mListener.SubscribeKO(resultWS, -889);
                    }
                } else {
                    mListener.SubscribeKO(resultWS, -889);
                }
            } else {
                mListener.SubscribeKO(resultWS, -889);
            }
        }
    }
    //endregion

}
