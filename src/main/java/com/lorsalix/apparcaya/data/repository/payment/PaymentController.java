/*
 * Sends a parking service payment to the web service on a background task and reports the outcome
 * through a listener. One shared controller holds the context and listener. Each doPayment call
 * starts a fresh MiTareaPagar, which builds the query off the main thread: the main quotation, an
 * optional external ticket, the checked additional quotations as a JSON array, and then the
 * signature and the encoded key and token. It sends the query with RestClient.Service_GetPay.
 * onPostExecute parses the JSON reply and calls PaymentOK when Response parses to 0, and PaymentKO
 * with the server code or -889 otherwise.
 */
package com.lorsalix.apparcaya.data.repository.payment;

import android.content.Context;
import android.os.AsyncTask;

import com.lorsalix.apparcaya.data.model.Dependencie;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.JsonUrlEncoder;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentController {

    /**
     * Both callbacks are invoked from onPostExecute. PaymentKO gets -889 when there is no usable
     * reply or Response could not be read. PaymentOK gets the ticket data plus the additional
     * quotations, titles and services collected for the request.
     */
    public interface OnInteractionListener {
        void PaymentKO(ResultWs pResultWs, int pErrorNumber);

        void PaymentOK(ResultWs pResultWs, int pErrorNumber, boolean savefirma, String title, String quotationId,
                       ArrayList<Integer> aQuotations, ArrayList<String> aTitles, ArrayList<String> aServices,
                       double ticketAmount, Date ticketStartTime, Date ticketFinalTime,
                       Date ticketTime, Ticket mTicket);
    }

    private static PaymentController mPaymentController;

    private Context mContext;
    private OnInteractionListener mListener;

    /**
     * Lazily creates the single shared instance. After that, the context and listener passed here
     * are ignored, and the first ones stay in use until removeController clears the instance.
     */
    public static PaymentController getInstance(Context context, OnInteractionListener listener) {
        if (mPaymentController == null) {
            mPaymentController = new PaymentController(context, listener);
        }
        return mPaymentController;
    }

    private PaymentController(Context context, OnInteractionListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Each call creates and runs a new task, so overlapping calls send independent requests. The
     * empty string passed to execute is never read, and the lists passed in are read later on the
     * background thread.
     */
    public void doPayment(boolean pSaveFirma,
                          String pPin,
                          Poi pPoi,
                          String pServiceId,
                          String pVehiclePlate,
                          Quotation pQuotation,
                          String pTicket,
                          MDPUsuario pMdpUsuario,
                          List<Quotation> pQuotationAditionalListChecked,
                          Map<Integer, Quotation> pQuotationAditionalList,
                          ArrayList<Dependencie> pDependencies) {
        new MiTareaPagar(pSaveFirma, pPin, pPoi, pServiceId, pVehiclePlate, pQuotation, pTicket, pMdpUsuario, pQuotationAditionalListChecked, pQuotationAditionalList, pDependencies).execute("");
    }

    /**
     * Clearing the static reference makes the next getInstance build a controller with the new
     * context and listener. Tasks already started still report to the listener of the instance
     * that created them.
     */
    public void removeController() {
        mPaymentController = null;
    }

    private class MiTareaPagar extends AsyncTask<String, Float, ResultWs> {

        private String resultado;
        private String mensaje;
        private String title;
        private String quotationId;
        private ArrayList<Integer> aQuotations;
        private ArrayList<String> aTitles;
        private ArrayList<String> aServices;
        private double ticketAmount;
        private Date ticketStartTime;
        private Date ticketFinalTime;
        private Date ticketTime;
        private Ticket mTicket;
        private boolean savefirma;
        private String pin;
        private Poi poi;
        private String serviceId;
        private String vehiclePlate;
        private Quotation quotation;
        private String ticket;
        private MDPUsuario mdpUsuario;
        private List<Quotation> quotationAditionalListChecked;
        private Map<Integer, Quotation> quotationAditionalList;
        private ArrayList<Dependencie> dependencies;

        public MiTareaPagar(boolean mSaveFirma,
                            String mPin,
                            Poi mPoi,
                            String mServiceId,
                            String mVehiclePlate,
                            Quotation mQuotation,
                            String mTicket,
                            MDPUsuario mMdpUsuario,
                            List<Quotation> mQuotationAditionalListChecked,
                            Map<Integer, Quotation> mQuotationAditionalList,
                            ArrayList<Dependencie> mDependencies) {
            savefirma = mSaveFirma;
            pin = mPin;
            poi = mPoi;
            serviceId = mServiceId;
            vehiclePlate = mVehiclePlate;
            quotation = mQuotation;
            ticket = mTicket;
            mdpUsuario = mMdpUsuario;
            quotationAditionalListChecked = mQuotationAditionalListChecked;
            quotationAditionalList = mQuotationAditionalList;
            dependencies = mDependencies;
        }

        protected void onPreExecute() {
            // The lists are created here, before doInBackground runs. doInBackground adds to
            // aQuotations and aServices, and onPostExecute adds to aTitles.
            aTitles = new ArrayList<>();
            aQuotations = new ArrayList<>();
            aServices = new ArrayList<>();
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            String vCadenaWs = RestClient.formarCadenaWS(mContext);
            String vCadena = "?method=Service_Pay"
                    + "&Poi=" + poi.getId()
                    + "&Service=" + serviceId
                    + "&registration_number=" + RestClient.enc(vehiclePlate);
            vCadena = vCadena + "&QuotationID=" + quotation.get_id();
            // The sum of amount and commission is sent, so an amount of 2 with a commission of 1
            // sends a total of 3.
            vCadena = vCadena + "&Amount=" + (quotation.getAmount() + quotation.getComAmount());
            if (ticket != null) {
                vCadena += "&IDExtern=" + RestClient.enc(ticket);
            }
            // The Additional parameter is built only when at least one extra quotation is checked;
            // with none checked it is left out entirely.
            if(!quotationAditionalListChecked.isEmpty()) {
                JSONArray ja = new JSONArray();
                Set<Object> mAddedQuotations = new HashSet<>();
                // Each dependency is matched to the additional quotation at the same position
                int serviceIndex = 0;
                // quotationAditionalList is keyed by dependency position, so serviceIndex is boxed
                // to an Integer key. A quotation is included only when one exists at that
                // position, it is in the checked list, and its id has not been added yet. Example:
                // three dependencies, map {0: A, 2: B} and only B checked give one JSON entry,
                // built from B and the third dependency's service.
                for (Dependencie dep : dependencies) {
                    Quotation dependencieQuotation = quotationAditionalList.get(serviceIndex);
                    if (dependencieQuotation != null && quotationAditionalListChecked.contains(dependencieQuotation) && !mAddedQuotations.contains(dependencieQuotation.get_id())) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("QuotationID", dependencieQuotation.get_id());
                            json.put("Service", dep.getDependencie().get_id());
                            json.put("Poi", poi.getAutoId());
                            json.put("Amount", dependencieQuotation.getAmount() + dependencieQuotation.getComAmount());
                            ja.put(json);
                            // Recording the id stops the same quotation from being sent twice when
                            // several positions map to it. aQuotations and aServices grow
                            // together, so index i in both describes the same entry.
                            mAddedQuotations.add(dependencieQuotation.get_id());
                            aQuotations.add(Integer.valueOf(dependencieQuotation.get_id()));
                            aServices.add(dep.getDependencie().get_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    serviceIndex++;
                }
                try {
                    // If encoding the array text throws, Additional is dropped but the request
                    // still goes ahead.
                    vCadena += "&Additional=" + JsonUrlEncoder.encode(ja.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Obtenemos los parametros de firma y cifrado.
            String vSigned = Funciones.GetSigned("Service_Pay", mdpUsuario.getMdp().getId(), vehiclePlate);
            // Derives key material from the PIN and the user's encrypted key. That material and
            // the user's token become the EncodedKey and EncodedToken values, appended after the
            // business parameters.
            byte[] kdf = Utils.getSecureRandom(pin, mdpUsuario.getKeyEncripted());
            String vEncodedToken = Utils.getEncodedToken(mdpUsuario.getToken(), "PagoSare.java", "Service_Pay");
            String vEncodedKey = Utils.getEncodedSecure(kdf, "PagoSare.java", "Service_Pay");

            String vCadenaParams = vCadena + "&EncodedKey=" + vEncodedKey + "&EncodedToken=" + vEncodedToken + "&Signed=" + vSigned;

            // Invocamos al WS con la cadena de parametros.
            String vUrl = "https://ws.carpark.example/";
            vUrl += vCadenaParams + vCadenaWs;

            // onPostExecute treats a null result or a non-zero error code from this call as
            // failure.
            return RestClient.Service_GetPay(mContext, vUrl);
        }

        protected void onPostExecute(ResultWs object) {
            if (object != null && object.getErrorCode() == 0) {
                try {
                    // Inside this try, the local Vector named resultado hides the field; the
                    // checks after the try read the field. Vector layout is: 0 Response, 1 Error,
                    // 2 the main title when Title is present, then one entry per Additional title.
                    JSONObject json = (JSONObject) object.getResultado();
                    Vector<String> resultado = new Vector<>();
                    resultado.add(json.getString("Response"));
                    resultado.add(json.getString("Error"));
                    if (json.has("Title")) {
                        JSONObject jsonTitle = json.getJSONObject("Title");
                        mTicket = Ticket.parseTicketFromJson(jsonTitle);
                        ticketAmount = jsonTitle.getDouble("Amount");
                        // The three times arrive in seconds and are multiplied by 1000 because
                        // Date takes milliseconds, so 90 becomes 90000.
                        ticketStartTime = new Date(jsonTitle.getLong("StartTime") * 1000);
                        ticketFinalTime = new Date(jsonTitle.getLong("FinalTime") * 1000);
                        ticketTime = new Date(jsonTitle.getLong("Time") * 1000);
                        resultado.add(jsonTitle.getString("Title"));
                    }
                    if (json.has("Additional")) {
                        JSONArray jsonAdditional = json.getJSONArray("Additional");
                        for(int j = 0; j < jsonAdditional.length(); j++) {
                            JSONObject jsonTitle = (JSONObject)jsonAdditional.get(j);
                            resultado.add(jsonTitle.getString("Title"));
                        }
                    }

                    this.resultado = resultado.get(0);
                    mensaje = resultado.get(1);
                    // If Title was absent but Additional titles came back, element 2 is the first
                    // of those titles and becomes title.
                    if(resultado.size() > 2) {
                        title = resultado.get(2);
                        quotationId = "" + quotation.get_id();
                    }
                    // Titles from index 3 on are copied only when additional quotations were sent;
                    // otherwise they are dropped.
                    if(resultado.size() > 3) {
                        if(aQuotations != null && !aQuotations.isEmpty()) {
                            for(int i=3; i<resultado.size(); i++) {
                                aTitles.add(resultado.get(i));
                            }
                            title = resultado.get(2);
                            quotationId = "" + quotation.get_id();
                        }
                    }

                } catch (NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
                // Response is expected as integer text: "0" means success, and any other number is
                // passed on as the error code.
                if (resultado != null && !resultado.equalsIgnoreCase("null") && !resultado.equalsIgnoreCase("")) {
                    if (Integer.parseInt(resultado) == 0) {
                        // removeUserMdpPin is called for this user only after a successful payment
                        // with savefirma set, and before PaymentOK runs.
                        if (savefirma) {
                            ApplicationPreferences.getInstance().removeUserMdpPin(mdpUsuario.get_id());
                        }
                        mListener.PaymentOK(object, Integer.parseInt(resultado), savefirma, title, quotationId, aQuotations, aTitles, aServices, ticketAmount, ticketStartTime, ticketFinalTime, ticketTime, mTicket);
                    } else {
                        mListener.PaymentKO(object, Integer.parseInt(resultado));
                    }
                } else {
                    mListener.PaymentKO(object, -889);
                }
            } else {
                mListener.PaymentKO(object, -889);
            }
        }
    }
}
