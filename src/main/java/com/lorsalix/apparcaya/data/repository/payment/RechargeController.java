/*
 * Tops up a customer account through the web service on a background task and reports the result
 * through RechargeOK or RechargeKO. A shared controller holds the context and listener. doRecharge
 * starts a MiTareaRecarga, which decrypts the secondary account's stored key with a PIN-derived
 * key and re-encrypts that key and the token under WsKey256. It then signs the request with the
 * principal account's email and sends it with the amount and sequence number.
 */
package com.lorsalix.apparcaya.data.repository.payment;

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

    public interface OnInteractionListener {
        void RechargeKO(ResultWs pResultWs, int pErrorNumber);

        void RechargeOK(ResultWs pResultWs, int pErrorNumber);
    }

    private static RechargeController mRechargeController;
    private Context mContext;
    private OnInteractionListener mListener;

    /**
     * Lazily creates the single shared instance; later context and listener arguments are ignored
     * until removeController clears it.
     */
    public static RechargeController getInstance(Context context, OnInteractionListener listener) {
        if (mRechargeController == null) {
            mRechargeController = new RechargeController(context, listener);
        }
        return mRechargeController;
    }

    private RechargeController(Context context, OnInteractionListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void doRecharge(MDPUsuario pMDPPrincipal,
                           MDPUsuario pMDPSecundario,
                           String pIDMdp,
                           String pPin,
                           double pProgressAmount,
                           int pSequence) {
        // Each call runs a new task; execute gets no parameters because doInBackground reads only
        // the fields set by the constructor.
        new MiTareaRecarga(pMDPPrincipal, pMDPSecundario, pIDMdp, pPin, pProgressAmount, pSequence).execute();
    }

    public void removeController() {
        mRechargeController = null;
    }

    private class MiTareaRecarga extends AsyncTask<String, Float, ResultWs> {

        private MDPUsuario mMDPPrincipal;
        private MDPUsuario mMDPSecundario;
        private String mIDMdp;
        private String mPin;
        private double mProgressAmount;
        private int mSequence;
        private String resultado;
        private String mensaje;

        public MiTareaRecarga(MDPUsuario pMDPPrincipal, MDPUsuario pMDPSecundario, String pIDMdp, String pPin, double pProgressAmount, int pSequence) {
            mMDPPrincipal = pMDPPrincipal;
            mMDPSecundario = pMDPSecundario;
            mIDMdp = pIDMdp;
            mPin = pPin;
            mProgressAmount = pProgressAmount;
            mSequence = pSequence;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            String vCadenaWs = RestClient.formarCadenaWS(mContext);
            // Both accounts are required. If either is null, no request is made, and the null
            // result reaches onPostExecute as RechargeKO with -889.
            if (mMDPPrincipal != null && mMDPSecundario != null) {
                // Obtenemos los parametros de firma y cifrado.
                String vSigned = Funciones.GetSigned("CustomerAccountTopUp", mIDMdp, mMDPPrincipal.getEmail());
                byte[] emptyIv = new byte[] {
                        0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07,
                        0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};
                byte[] kdf = Funciones.kdf_pin_dev(mPin);
                String k = mMDPSecundario.getKeyEncripted();
                byte[] secure = null;
                try {
                    // The key from kdf_pin_dev and the fixed IV decrypt the secondary account's
                    // encrypted key with zero-byte padding. Any exception returns null, which ends
                    // in RechargeKO with -889.
                    secure = AES.CBCdecrypt(kdf, emptyIv, "ZeroBytePadding", k);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                String vEncodedToken = "";
                String vEncodedKey = "";

                try {
                    byte[] key = Funciones.WsKey256();
                    Funciones.log("", "key" + key.length);
                    // The token and the decrypted secret are both encrypted with the same WsKey256
                    // key through encryptWithRandomIv. new String(secure) uses the platform
                    // default charset, and a failure here also returns null.
                    vEncodedToken = AES.encryptWithRandomIv(key, mMDPSecundario.getToken());
                    vEncodedKey = AES.encryptWithRandomIv(key, new String(secure));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return null;
                }

                String vCadenaParams = "?method=CustomerAccountTopUp&EncodedKey=" + vEncodedKey + "&EncodedToken=" + vEncodedToken + "&Signed=" + vSigned;
                vCadenaParams = vCadenaParams + "&MultiPark=" + RestClient.enc(mMDPPrincipal.getEmail());
                // The amount is appended as Java's text for a double, so 5 is sent as 5.0; the
                // sequence number is sent unchanged.
                vCadenaParams = vCadenaParams + "&Amount=" + mProgressAmount;
                vCadenaParams = vCadenaParams + "&Sequence=" + mSequence;

                Log.e("CARPARKDEVV", "RECHARGE seq=" + mSequence);

                // Invocamos al WS con la cadena de parametros.
                String vUrl = "https://ws.carpark.example/";
                vUrl += vCadenaParams + vCadenaWs;

                return RestClient.Service_GetPay(mContext, vUrl);
            } else {
                return null;
            }
        }

        protected void onPostExecute(ResultWs object) {
            // Inside the try, the local Vector hides the resultado field; the checks below read
            // the field. Response "0" calls RechargeOK, any other number calls RechargeKO with
            // that code, and an unread Response, a null result or an error code gives -889.
            if (object != null && object.getErrorCode() == 0) {
                try {
                    JSONObject json = (JSONObject) object.getResultado();
                    Vector<String> resultado = new Vector<String>();
                    resultado.add(json.getString("Response"));
                    resultado.add(json.getString("Error"));
                    this.resultado = resultado.get(0);
                    mensaje = resultado.get(1);

                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
                if (resultado != null && !resultado.equalsIgnoreCase("null") && !resultado.equalsIgnoreCase("")) {
                    if (Integer.parseInt(resultado) == 0) {
                        mListener.RechargeOK(object, Integer.parseInt(resultado));
                    } else {
                        mListener.RechargeKO(object, Integer.parseInt(resultado));
                    }
                } else {
                    mListener.RechargeKO(object, -889);
                }
            } else {
                mListener.RechargeKO(object, -889);
            }
        }
    }
}
