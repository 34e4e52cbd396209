/*
 * Requests a price quotation for a service at a point of interest on a background thread and
 * routes the reply back to the UI. onPreExecute removes any pending quotationRun from the shared
 * handler and shows the loading dialog, doInBackground calls RestClient, and onPostExecute
 * dispatches on the error code. A successful quotation is broadcast and, when it expires late
 * enough, quotationRun is posted again shortly before expiry, so the caller's runnable drives
 * repeated refreshes.
 */
package com.lorsalix.apparcaya.data.repository;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.Dependencie;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Servicio;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.util.List;

public class MiTareaServiceQuotation extends AsyncTask<Void, Void, Object> {
    private final Context context;
    private final Handler handler;
    private final boolean pagar;
    private final Runnable quotationRun;
    private final LoadingDialog loadingDialog;
    private final Poi poi;
    private final Servicio servicio;
    private final Double importe;
    private final List<Dependencie> dependencies;
    private final boolean isDoingPayment;
    /**
     * Both flags are fixed at construction, so the task does not notice the activity stopping or a
     * payment starting after it was created.
     */
    private final boolean isActivityRunning;

    public MiTareaServiceQuotation(Context context, Handler handler, boolean pagar, Runnable quotationRun,
                                   LoadingDialog loadingDialog, Poi poi, Servicio servicio, Double importe,
                                   List<Dependencie> dependencies, boolean isDoingPayment, boolean isActivityRunning) {
        this.context = context;
        this.handler = handler;
        this.pagar = pagar;
        this.quotationRun = quotationRun;
        this.loadingDialog = loadingDialog;
        this.poi = poi;
        this.servicio = servicio;
        this.importe = importe;
        this.dependencies = dependencies;
        this.isDoingPayment = isDoingPayment;
        this.isActivityRunning = isActivityRunning;
    }

    @Override
    protected void onPreExecute() {
        if (shouldProcessQuotation()) {
            processQuotationLimits();
            // Clearing the runnable stops a scheduled refresh from firing while this request is in
            // flight; it is posted again only on error code -4 or on a quotation that passes the
            // refresh check.
            handler.removeCallbacks(quotationRun);
        }
        // Shown only for a request that doInBackground sends, since a skipped one dismisses nothing.
        if (isActivityRunning && !isCancelled() && !isDoingPayment && shouldProcessQuotation()) {
            loadingDialog.show();
        }
    }

    @Override
    protected Object doInBackground(Void... voids) {
        if (isActivityRunning && !isCancelled() && !isDoingPayment && shouldProcessQuotation()) {
            return fetchQuotation();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result from a skipped request fails the instanceof check and is dropped;
        // onPreExecute showed no dialog in that case.
        if (isActivityRunning && !isCancelled() && result instanceof ResultWs) {
            handleResult((ResultWs) result);
        }
    }

    /**
     * Reduces to selectorType != 0 or pagar: selector 0 with pagar false sends nothing, while any
     * other combination proceeds. A null selector type throws NullPointerException.
     */
    private boolean shouldProcessQuotation() {
        return !servicio.getSelectorType().equals(0) || (pagar && servicio.getSelectorType().equals(0));
    }

    private void processQuotationLimits() {
        if (!importe.equals(servicio.getMax()) && !importe.equals(servicio.getMin())) {
        }
    }

    private Object fetchQuotation() {
        // Selector type 2 passes the service id in a later argument position and no amount; other
        // selectors pass the id first with importe. Both paths read poi.getId() as an int, so a
        // null id throws.
        if (servicio.getSelectorType().equals(2)) {
            return RestClient.ServiceQuotation(context, null, null, servicio.get_id(), null, null,
                    poi.getId().intValue(), 0, null, null, 0,null);
        } else {
            return RestClient.ServiceQuotation(context, servicio.get_id(), importe, null, poi.getId().intValue(), 0, null,
                    null, 0,null);
        }
    }

    private void handleResult(ResultWs result) {
        Log.e("MiTareaServiceQuotation", "ErrorCode= " + result.getErrorCode());
        // -10 must be tested before the general negative branch.
        if (result.getErrorCode() == -10) {
            showAlertDialog(result.getErrorString(), true);
        } else if (result.getErrorCode() < 0) {
            handleNegativeErrorCode(result);
        } else {
            handlePositiveResult(result);
        }
    }

    private void handleNegativeErrorCode(ResultWs result) {
        if (result.getErrorCode() == -4) {
            // Code -4 posts quotationRun with no delay instead of showing a message, and leaves
            // the loading dialog open.
            handler.postDelayed(quotationRun, 0);
        } else {
            showAlertDialog(result.getErrorString(), true);
        }
    }

    private void handlePositiveResult(ResultWs result) {
        // Reached for codes of zero or above; only 0 carries a quotation.
        if (result.getErrorCode() > 0) {
            showAlertDialog(result.getErrorString(), true);
        } else {
            // The cast is unchecked, so a payload of another type throws ClassCastException.
            Quotation quotation = (Quotation) result.getResultado();
            if (quotation == null) {
                logNullQuotation();
                return;
            }

            processQuotation(quotation);
        }
    }

    private void processQuotation(Quotation quotation) {
        // Broadcasting first means receivers get the quotation even when dependencies keep the
        // dialog open.
        sendQuotationBroadcast(quotation);
        updateQuotationLimits(quotation);
        updatePromoCode(quotation);

        if (dependencies.isEmpty() && isActivityRunning) {
            loadingDialog.dismiss();
        }

        processDependencies(quotation);

        if (shouldScheduleQuotationRefresh(quotation)) {
            // The refresh fires five seconds before expiry: an expire of 30 posts quotationRun
            // after 25000 ms.
            handler.postDelayed(quotationRun, (quotation.getExpire() - 5) * 1000L);
        }
    }

    private void sendQuotationBroadcast(Quotation quotation) {
        // Receivers must register for this exact action string.
        Intent intent = new Intent("BROADCAS_QUOTATION");
        intent.putExtra("quotation", quotation);
        context.sendBroadcast(intent);
    }

    private void processDependencies(Quotation quotation) {
        for (Dependencie dependency : dependencies) {
        }
    }

    private boolean shouldScheduleQuotationRefresh(Quotation quotation) {
        // Requires more than one second of lead: expire 6 gives 1000 and is not scheduled, expire
        // 7 gives 2000 and is.
        return isActivityRunning && (quotation.getExpire() - 5) * 1000L > 1000;
    }

    private void showAlertDialog(String message, boolean dismissLoadingDialog) {
        if (dismissLoadingDialog && isActivityRunning) {
            loadingDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // A null listener means the button only closes the alert.
        builder.setPositiveButton(context.getString(R.string.aceptar), null);
        builder.show();
    }

    private void logNullQuotation() {
        Log.e("MiTareaServiceQuotation", "Quotation is null");
    }

    private void updatePromoCode(Quotation quotation) {
    }

    private void updateQuotationLimits(Quotation quotation) {
    }
}
