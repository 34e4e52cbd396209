/*
 * Tops up a customer account from a secondary payment method through the payments web service,
 * using the same singleton-with-listener pattern as the payment flow. doRecharge starts a
 * MiTareaRecarga task. Its doInBackground decrypts the secondary method's stored key with a
 * PIN-derived key, re-encrypts that key and the token under WsKey256, signs the request with the
 * method, the id and the account email, and calls RestClient. A missing account or any crypto
 * exception returns null. onPostExecute calls RechargeOK only when Response parses to 0 and
 * RechargeKO otherwise.
 */
package com.lorsalix.apparcaya.data.repository;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.encode.AES;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeController {

    private static RechargeController mRechargeController;

    private Context mContext;
    private OnInteractionListener mListener;

    /**
     * Later calls ignore their arguments while an instance exists; call removeController before
     * registering a different listener.
     */
    public static RechargeController getInstance(Context context, OnInteractionListener onInteractionListener) {
        if (mRechargeController == null)
            mRechargeController = new RechargeController(context, onInteractionListener);
        return mRechargeController;
    }

    private RechargeController(Context context, OnInteractionListener onInteractionListener) {
        this.mContext = context;
        this.mListener = onInteractionListener;
    }

    public void doRecharge(MDPUsuario cuentaInternaSetData, MDPUsuario mdpRecarga, String codigo_mdp, String pin, double allCargar, int cargarSequence) {
        // allCargar becomes the Amount parameter and cargarSequence becomes the Sequence parameter
        // of the request.
        new MiTareaRecarga(cuentaInternaSetData, mdpRecarga, codigo_mdp, pin, allCargar, cargarSequence).execute();
    }

    /**
     * Running tasks keep reporting to the listener of the instance that started them.
     */
    public void removeController() {
        mRechargeController = null;
    }

    private class MiTareaRecarga extends AsyncTask<String, Float, ResultWs> {

        private MDPUsuario mdpInterno;
        private String idMDP;
        private String pin;
        private double progressAmount;
        private int sequence;
        private String resultado;
        private MDPUsuario mdpSecondary;
        private String mensaje;

        public MiTareaRecarga(MDPUsuario cuentaInterna, MDPUsuario mdpSecondary, String idMDP, String pin, double progressAmount, int sequence) {
            this.mdpInterno = cuentaInterna;
            this.mdpSecondary = mdpSecondary;
            this.idMDP = idMDP;
            this.pin = pin;
            this.progressAmount = progressAmount;
            this.sequence = sequence;
        }

        protected void onPreExecute() {

        }

        @Override
        protected ResultWs doInBackground(String... params) {
            CharSequence myParam = RestClient.formarCadenaWS(mContext);
            CharSequence variables;
            // Both the internal account and the secondary method are required; if either is null
            // the task returns null, which onPostExecute reports as RechargeKO with -889.
            if (mdpInterno != null && mdpSecondary != null) {
                String method = "CustomerAccountTopUp";
                String signed = Funciones.GetSigned(method, idMDP, mdpInterno.getEmail());

                byte iv[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
                // The PIN is turned into the AES key that decrypts the secondary method's stored
                // key.
                byte[] kdfPin = Funciones.kdf_pin_dev(pin);
                String secureEncripted = mdpSecondary.getKeyEncripted();
                byte secured[] = null;
                String encodedToken = "";
                String encodedKey = "";
                try {
                    // If decryption throws, the task ends with null, which is reported as
                    // RechargeKO with -889.
                    secured = AES.CBCdecrypt(kdfPin, iv, "ZeroBytePadding", secureEncripted);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
                try {
                    byte[] key = Funciones.WsKey256();
                    Funciones.log("", "key" + key.length);
                    // The token and the decrypted key are encrypted under the same WsKey256 key,
                    // each with its own random IV.
                    encodedToken = AES.encryptWithRandomIv(key, mdpSecondary.getToken());
                    encodedKey = AES.encryptWithRandomIv(key, new String(secured));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                variables = "?method=CustomerAccountTopUp&EncodedKey=" + encodedKey + "&EncodedToken=" + encodedToken + "&Signed=" + signed + "";
                // The internal account's email is sent, URL-encoded, as MultiPark.
                variables += "&MultiPark=" + RestClient.enc(mdpInterno.getEmail());
                variables += "&Amount=" + progressAmount;
                variables += "&Sequence=" + sequence;
                Log.e("WSDEVLOG", "RECHARGE seq=" + sequence);
                return RestClient.Service_GetPay(mContext, "https://ws.payments.example/" + variables + myParam);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ResultWs result) {
            int resul = -889; // Otro error

            // A null result or a non-zero transport error code skips parsing and goes straight to
            // RechargeKO with -889.
            if (result != null && result.getErrorCode() == 0) {
                try {
                    JSONObject jBody = (JSONObject) result.getResultado();
                    Vector<String> aStrings = new Vector<String>();

                    aStrings.add(jBody.getString("Response"));
                    aStrings.add(jBody.getString("Error"));

                    this.resultado = aStrings.get(0);
                    this.mensaje = aStrings.get(1);

                } catch (NullPointerException | JSONException ex) {
                    ex.printStackTrace();
                }

                if (resultado == null || resultado.equalsIgnoreCase("null") || resultado.equalsIgnoreCase("")) {
                    mListener.RechargeKO(result, resul);
                } else {

                    // The server's numeric Response becomes the code given to the listener; 0
                    // means success.
                    resul = Integer.parseInt(resultado);
                    if (resul == 0) {
                        mListener.RechargeOK(result, resul);
                    } else {
                        //Informar del error (hay que traducirlo a cadena)
                        mListener.RechargeKO(result, resul);
                    }
                }
            } else {
                mListener.RechargeKO(result, resul);
            }
        }
    }

    /**
     * Both callbacks run on the UI thread, because they are only called from onPostExecute.
     */
    public interface OnInteractionListener {
        void RechargeOK(ResultWs result, int code);

        void RechargeKO(ResultWs result, int code);
    }
}
