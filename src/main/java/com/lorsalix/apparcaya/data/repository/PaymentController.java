/*
 * Sends a payment for a parking service to the payments web service off the UI thread and reports
 * the outcome to one listener. getInstance keeps a single shared controller, and the first call
 * fixes its context and listener until removeController clears it. doPayment starts a MiTareaPagar
 * task. Its doInBackground builds a query with the main quotation, any checked additional
 * quotations as a URL-encoded JSON array, a signature, and an encoded key and token, then calls
 * RestClient. Its onPostExecute reads Response, Error and the ticket titles, and calls PaymentOK
 * only when Response parses to 0; every other outcome calls PaymentKO.
 */
package com.lorsalix.apparcaya.data.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.lorsalix.apparcaya.data.model.Dependencie;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.ServicioPoi;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentController {

    private static PaymentController mPaymentController;

    private Context mContext;
    private OnInteractionListener mListener;

    /**
     * While an instance exists, later calls ignore their context and listener arguments, so a
     * caller that needs a new listener must call removeController first.
     */
    public static PaymentController getInstance(Context context, OnInteractionListener onInteractionListener) {
        if (mPaymentController == null)
            mPaymentController = new PaymentController(context, onInteractionListener);
        return mPaymentController;
    }

    private PaymentController(Context context, OnInteractionListener onInteractionListener) {
        this.mContext = context;
        this.mListener = onInteractionListener;
    }

    public void doPayment(boolean savefirma, String pinTemp, String poiTemp, Poi myPoi, String serviceId, String plate, Quotation quotationDetail, String idExtern,
                          MDPUsuario myMdp, MDPUsuario mdpSecondary,
                          List<Quotation> quotationAditionalListChecked,
                          Map<Integer, Quotation> quotationAditionalList,
                          ServicioPoi servicioPoi) {
        // Each call builds a new task, since an AsyncTask can run only once; the single empty
        // string argument is never read by doInBackground.
        new MiTareaPagar(savefirma, pinTemp, myPoi, serviceId, plate, quotationDetail, idExtern, myMdp, quotationAditionalListChecked, quotationAditionalList, servicioPoi).execute(new String[]{""});
    }

    /**
     * This only drops the static reference. A task already running still holds the old instance
     * and reports to that instance's listener.
     */
    public void removeController() {
        mPaymentController = null;
    }

    private class MiTareaPagar extends AsyncTask<String, Float, ResultWs> {
        private MDPUsuario mdpUsuario;
        private String ticket;
        private Quotation quotation;
        private String vehiclePlate;
        private String serviceId;
        private Poi poi;
        private String pin;
        private boolean savefirma;

        /**
         * aQuotations and aServices are filled together in doInBackground, one entry per
         * additional quotation sent and in the same order; aTitles is filled from the response.
         */
        private ArrayList<String> aTitles;
        private ArrayList<Integer> aQuotations;
        private ArrayList<String> aServices;

        private String mensaje;
        private Map<Integer, Quotation> quotationAditionalList;
        private List<Quotation> quotationAditionalListChecked;
        private ServicioPoi servicioPoi;
        private double ticketAmount;
        private Date ticketStartTime, ticketFinalTime, ticketTime;
        private String title, quotationId;
        private String resultado;

        public MiTareaPagar(boolean savefirma, String pin, Poi poi, String serviceId, String vehiclePlate, Quotation quotationDetail, String idExtern,
                            MDPUsuario myMdpUsuario,
                            List<Quotation> quotationAditionalListChecked,
                            Map<Integer, Quotation> quotationAditionalList,
                            ServicioPoi servicioPoi) {
            this.savefirma = savefirma;
            this.pin = pin;
            this.poi = poi;
            this.serviceId = serviceId;
            this.vehiclePlate = vehiclePlate;
            this.quotation = quotationDetail;
            this.ticket = idExtern;
            this.mdpUsuario = myMdpUsuario;
            this.quotationAditionalListChecked = quotationAditionalListChecked;
            this.quotationAditionalList = quotationAditionalList;
            this.servicioPoi = servicioPoi;
        }

        /**
         * Runs on the UI thread before doInBackground, so the lists exist before the
         * additional-quotation loop adds to them.
         */
        protected void onPreExecute() {
            aTitles = new ArrayList<>();
            aQuotations = new ArrayList<>();
            aServices = new ArrayList<>();
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            CharSequence myParam = RestClient.formarCadenaWS(mContext);
            CharSequence datos = "?method=Service_Pay&Poi=" + poi.getId() + "&Service=" + serviceId + "&registration_number=" + RestClient.enc(vehiclePlate) + "";

            datos += "&QuotationID=" + quotation.get_id();
            // The amount sent is the quotation's amount plus its commission amount, for example
            // 1.5 + 0.1.
            datos += "&Amount=" + (quotation.getAmount() + quotation.getComAmount());
            if (ticket != null)
                datos += "&IDExtern=" + RestClient.enc(ticket);
            // quotationAditionalListChecked must be non-null; an empty list sends no Additional
            // parameter at all.
            if (!quotationAditionalListChecked.isEmpty()) {
                JSONArray arr = new JSONArray();
                JSONObject obj = null;
                int it = 0;
                // The map is keyed by dependency position, and it counts the dependencies in
                // order, advancing even when one is skipped. Example: with dependencies [A, B, C],
                // map {0:q0, 2:q2} and checked [q2], only C is sent, with q2.
                for (Dependencie dependencie : servicioPoi.getDependencies()) {
                    // contains relies on Quotation equality, so the checked list must hold objects
                    // that compare equal to the map's values.
                    if (quotationAditionalList.get(it) != null && quotationAditionalListChecked.contains(quotationAditionalList.get(it))) {
                        try {
                            obj = new JSONObject();
                            obj.put("QuotationID", quotationAditionalList.get(it).get_id());
                            aQuotations.add(quotationAditionalList.get(it).get_id());
                            aServices.add(dependencie.getDependencie().get_id());
                            obj.put("Service", dependencie.getDependencie().get_id());
                            obj.put("Poi", poi.getAutoId());
                            obj.put("Amount", quotationAditionalList.get(it).getAmount() + quotationAditionalList.get(it).getComAmount());
                            arr.put(obj);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    it++;
                }
                try {
                    // The JSON text contains braces and quotes, so it is URL-encoded before it
                    // goes into the query string.
                    datos += "&Additional=" + URLEncoder.encode(arr.toString(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            String method = "Service_Pay";
            // The signature covers the method name, the payment method id and the vehicle plate.
            String signed = Funciones.GetSigned(method, mdpUsuario.getMdp().getId(), vehiclePlate);// hay que añadir vehiclePlate
            // The PIN and the stored encrypted key produce the secure bytes, which are sent
            // encoded as EncodedKey.
            byte[] secure = Utils.getSecureRandom(pin, mdpUsuario.getKeyEncripted());
            String encodedToken = Utils.getEncodedToken(mdpUsuario.getToken(), "PagoSare.java", method);
            CharSequence var_datos = datos + "&EncodedKey=" + Utils.getEncodedSecure(secure, "PagoSare.java", method) + "&EncodedToken=" + encodedToken + "&Signed=" + signed + "";


            // The shared parameters from formarCadenaWS are appended after the request-specific
            // ones.
            return RestClient.Service_GetPay(mContext, "https://ws.payments.example/" + var_datos + myParam);

        }

        @Override
        protected void onPostExecute(ResultWs result) {
            // This code reaches PaymentKO whenever no numeric Response is available: a null
            // result, a non-zero transport error code, or a Response that is missing, empty or
            // "null".
            int resul = -889; // Otro error


            if (result != null && result.getErrorCode() == 0) {
                try {
                    JSONObject jBody = (JSONObject) result.getResultado();
                    Vector<String> aStrings = new Vector<String>();

                    // aStrings holds Response at index 0 and Error at index 1. From index 2 come
                    // the titles in the order they are added: the Title ticket's title first when
                    // present, then each Additional title.
                    aStrings.add(jBody.getString("Response"));
                    aStrings.add(new String(jBody.getString("Error")));
                    this.resultado = aStrings.get(0);
                    this.mensaje = aStrings.get(1);
                    if (jBody.has("Title")) {
                        JSONObject jTicket = jBody.getJSONObject("Title");
                        ticketAmount = jTicket.getDouble("Amount");
                        // The server times are in seconds and Date takes milliseconds, so a value
                        // of 60 becomes 60000 ms.
                        ticketStartTime = new Date(jTicket.getLong("StartTime") * 1000L);
                        ticketFinalTime = new Date(jTicket.getLong("FinalTime") * 1000L);
                        ticketTime = new Date(jTicket.getLong("Time") * 1000L);
                        aStrings.add(new String(jTicket.getString("Title")));

                    }

                    if (jBody.has("Additional")) {
                        JSONArray jTicketAdditional = jBody.getJSONArray("Additional");

                        for (int i = 0; i < jTicketAdditional.length(); i++) {
                            JSONObject jTicketAdditionalChild = (JSONObject) jTicketAdditional.get(i);
                            aStrings.add(new String(jTicketAdditionalChild.getString("Title")));
                        }
                    }


                    this.resultado = aStrings.get(0);
                    this.mensaje = aStrings.get(1);


                    // title and quotationId stay null when the response carried no titles.
                    if (aStrings.size() > 2) {
                        title = aStrings.get(2);
                        quotationId = "" + quotation.get_id();
                    }
                    // Titles from index 3 onward are copied into aTitles only when additional
                    // quotations were actually sent.
                    if (aStrings.size() > 3 && aQuotations != null && !aQuotations.isEmpty()) {
                        for (int i = 3; i < aStrings.size(); i++) {
                            aTitles.add(aStrings.get(i));
                        }
                        title = aStrings.get(2);
                        quotationId = "" + quotation.get_id();
                    }


                } catch (NullPointerException | JSONException ex) {
                    ex.printStackTrace();
                }
                if (resultado == null || resultado.equalsIgnoreCase("null") || resultado.equalsIgnoreCase("")) {
                    mListener.PaymentKO(result, resul);
                } else {
                    // The listener receives the numeric code parsed from Response, not the
                    // transport error code.
                    resul = Integer.parseInt(resultado);
                    if (resul == 0) {
                        // On success with savefirma set, the stored PIN entry for this payment
                        // method is removed through ApplicationPreferences before the listener is
                        // told.
                        if (savefirma) {
                            ApplicationPreferences.getInstance().removeUserMdpPin(mdpUsuario.get_id());
                        }
                        // If the response had no Title object, ticketAmount is 0 and the three
                        // dates are null.
                        mListener.PaymentOK(result, resul, savefirma, title, quotationId, aQuotations, aTitles, aServices, ticketAmount, ticketStartTime, ticketFinalTime, ticketTime);
                    } else {
                        //Informar del error (hay que traducirlo a cadena)
                        mListener.PaymentKO(result, resul);
                    }
                }
            } else {
                mListener.PaymentKO(result, resul);
            }
        }
    }

    /**
     * Both callbacks run on the UI thread, because they are only called from onPostExecute.
     */
    public interface OnInteractionListener {
        void PaymentOK(ResultWs pResultWs, int pErrorNumber, boolean savefirma, String title, String quotationId, ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices, double ticketAmount, Date ticketStartTime, Date ticketFinalTime, Date ticketTime);

        void PaymentKO(ResultWs result, int code);
    }
}
