/*
 * Screen for picking a parking amount on a circular SeekArc, where each step of progress is 0.05
 * above the minimum amount. Each time the amount changes, a background MiTareaServiceRequote sends
 * it to RestClient.ServiceRequote and shows the returned Quotation. At start and on the
 * "BROADCAS_QUOTATION" broadcast, MiTareaServiceRequoteStrech fetches the cost stretches and the
 * new maximum first, then starts that re-quote. The tasks share the tareaquotation field: each new
 * re-quote cancels the previous one, so only the latest result is applied. FastSelectionAdapter
 * lists the stretches for picking an amount directly, and aceptarOnClick returns the amount and
 * quotation to the caller.
 */
package com.lorsalix.apparcaya.components.home.Park;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.data.model.CostStretch;
import com.lorsalix.apparcaya.data.model.ExtraInfo;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.vista.SeekArc;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

public class WheelSpinner extends ActionBarActivity {

    /**
     * Wheel whose progress p stands for the amount minValue + p * 0.05; see amountToProgress and
     * progressToAmount.
     */
    SeekArc seekArc;
    private TextView importeTv;
    private Button importe_confirmar;
    private TextView mintv;
    private TextView maxtv;

    /**
     * Amount the caller passed in; it sets the starting wheel position and is re-quoted when the
     * user backs out. Like maxValue and minValue, it is loaded lazily from intent extras and
     * defaults to 0.
     */
    private Double importeAnterior;
    private Double maxValue;
    private Double minValue;
    private ArrayList<CostStretch> costStretch;
    private Quotation quotation;
    /**
     * Last progress that played a click, so repeated callbacks with the same value stay silent.
     */
    int actualprogress;
    private int quotationId;
    private int mSelectorType;
    /**
     * Amount used instead of the wheel when mSelectorType is 4; set from the caller's amount, then
     * from the stretch picked in the list.
     */
    private double mAmountSelected;

    private DecimalFormat df;
    /**
     * Listens for the "BROADCAS_QUOTATION" action; it is registered in onResume and removed in
     * onPause.
     */
    private BroadcastReceiver receiberQuotation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WheelSpinner.this.isActivityResumed()) {
                // Reloads the stretches for the quotation id carried in the broadcast intent,
                // which also updates quotationId for later re-quotes.
                new MiTareaServiceRequoteStrech(((Quotation) intent.getSerializableExtra("quotation")).get_id()).execute();
            }
        }
    };

    private static int CONSTANTE_AUX_WHELL;

    private RecyclerView mRecyclerView;
    private FastSelectionAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private MiTareaServiceRequote tareaquotation;

    private MediaPlayer clickPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dims what lies behind this window to half strength.
        WindowManager.LayoutParams winParams = getWindow().getAttributes();
        winParams.dimAmount = 0.5f;
        getWindow().setAttributes(winParams);


        this.setView(R.layout.activity_wheel_spinner);
        seekArc = findViewById(R.id.seekArc);
        importe_confirmar = findViewById(R.id.importe_confirmar);
        importeTv = findViewById(R.id.importeTv);
        mRecyclerView = findViewById(R.id.my_recycler_view);

        // initView must run before setQuotation, because setQuotation formats with df, which
        // initView creates.
        initView();
        setQuotation(getQuotation());


        final MediaPlayer mediaPlayer;
        mediaPlayer = MediaPlayer.create(this, R.raw.clicks);
        // Volume is 1 - log(85)/log(100), roughly 1 - 0.965 = 0.035, so the click plays very
        // quietly on both channels.
        float log1 = (float) (Math.log(85) / Math.log(100));
        float finalLog = (float) (1 - log1);
        mediaPlayer.setVolume(finalLog, finalLog);
        clickPlayer = mediaPlayer;

        //iniciamos el calculo del importe intermedio(bacheo)
        new MiTareaServiceRequoteStrech(quotationId).execute();

        seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            // A re-quote starts only when the finger lifts, not on every step. It takes its amount
            // from the wheel position at that moment.
            public void onStopTrackingTouch(SeekArc seekArc) {


                if (tareaquotation != null) {
                    tareaquotation.cancel(true);
                }
                tareaquotation = new MiTareaServiceRequote(quotationId);
                tareaquotation.execute();
            }

            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Plays the click once per distinct step and always refreshes the amount label.
                if (actualprogress != progress) {
                    mediaPlayer.start();
                    actualprogress = progress;
                }

                importeTv.setText(df.format(getImporte(progress)));
            }
        });

        // When min equals max there is nothing to choose, so the list, wheel and collapse row are
        // hidden and only the quote remains.
        if (getMinValue().equals(getMaxValue())) {
            findViewById(R.id.my_recycler_view).setVisibility(View.GONE);
            findViewById(R.id.wheel_view).setVisibility(View.GONE);
            findViewById(R.id.importe_plegar_ly).setVisibility(View.GONE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter iF = new IntentFilter();

        iF.addAction("BROADCAS_QUOTATION");

        // The receiver is not exported, so only broadcasts from this app reach it.
        ContextCompat.registerReceiver(this, receiberQuotation, iF, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        if (clickPlayer != null) {
            clickPlayer.release();
            clickPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering throws if the receiver is not registered; that exception is swallowed
        // here.
        try {
            unregisterReceiver(receiberQuotation);
        } catch (Exception e) {
        }
    }

    /**
     * Backing out still re-quotes, using the caller's original amount instead of the wheel's,
     * before the activity finishes.
     */
    public void onBackPressed() {
        if (tareaquotation != null) {
            tareaquotation.cancel(true);
        }
        tareaquotation = new MiTareaServiceRequote(quotationId, this.getImporteAnterior());
        tareaquotation.execute();
        super.onBackPressed();
    }

    /**
     * Reads the selector type and the caller's amount, sizes the wheel from the max extra and
     * places it at the caller's amount. For example, with min 1.00 and max 5.00 the wheel has 80
     * steps.
     */
    private void initView() {

        df = new DecimalFormat("0.00");
        mSelectorType = getIntent().getIntExtra("selectorType", 0);
        mAmountSelected = getImporteAnterior();
        seekArc.setMax(amountToProgress(getMaxValue()));
        // Set to match the wheel so the first progress callback at this position does not click.
        actualprogress = amountToProgress(getImporteAnterior());
        seekArc.setProgress(amountToProgress(getImporteAnterior()));
        importeTv.setText(df.format(getImporte(seekArc.getProgress())));
        importe_confirmar.setText("Confirmar (" + df.format(getImporte(seekArc.getProgress())) + "€)");
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter starts with the stretches from the intent extra; setCostStretch swaps in the
        // fetched ones later.
        mAdapter = new FastSelectionAdapter(getCostStretch());
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Called after stretches arrive. Selector type 4 works only from the list: it forces the list
     * open, hides the arrow and stops the row from collapsing. Other types show the wheel.
     */
    private void showView() {
        if (mSelectorType == 4) {
            // seleccionRapidaOnClick toggles, so it is called only when the list is hidden; this
            // makes it open the list.
            if (findViewById(R.id.my_recycler_view).getVisibility() != View.VISIBLE) {
                seleccionRapidaOnClick(null);
            }
            findViewById(R.id.importe_plegar_imv).setVisibility(View.GONE);
            findViewById(R.id.importe_plegar_ly).setClickable(false);
        } else {
            findViewById(R.id.wheel_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts an amount to wheel steps of 0.05 above the minimum, rounded to the nearest step.
     * With min 1.00, 2.35 gives (1.35 / 0.05) = 27; amounts below min give negative steps.
     */
    private int amountToProgress(Double value) {
        double d = 0;
        d = (value - getMinValue()) / 0.05;
        Math.round(d);
        return (int) Math.round(d);
    }

    /**
     * Inverse of amountToProgress: with min 1.00, progress 27 gives 1.00 + 1.35 = 2.35, subject to
     * double rounding.
     */
    private double progressToAmount(int progress) {
        double d = 0;
        d = (progress * 0.05) + getMinValue();

        return d;
    }

    /**
     * In list-only mode the wheel position is ignored and the last chosen stretch amount wins.
     */
    private double getImporte(int progress) {
        if (mSelectorType == 4) {
            return mAmountSelected;
        }

        return progressToAmount(progress);
    }

    /**
     * Returns the launching intent as the result. For tipo "importe" it refuses while a re-quote
     * is still running, so the quotation sent back matches the chosen amount.
     */
    public void aceptarOnClick(View v) {
        Intent i = getIntent();
        String tipo = getIntent().getStringExtra("tipo");
        if (tipo.equals("importe") && tareaquotation != null && tareaquotation.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        // Removes the caller's quotation extra so that, for tipo "importe", the fresh quotation
        // replaces it; for other types the result carries no quotation.
        i.removeExtra("quotation");
        if (tipo.equals("importe")) {
            i.putExtra("importe", getImporte(seekArc.getProgress()));
            i.putExtra("quotation", quotation);
        }
        this.setResult(RESULT_OK, i);
        this.finish();
    }

    /**
     * Toggles between the stretch list and the wheel, clearing any list selection and flipping the
     * arrow icon. showView also uses it to force the list open.
     */
    public void seleccionRapidaOnClick(View v) {
        mAdapter.mSelectedItem = -1;
        mAdapter.notifyDataSetChanged();
        // List visible means it is collapsing: the wheel comes back and the arrow points down.
        if (findViewById(R.id.my_recycler_view).getVisibility() == View.VISIBLE) {
            findViewById(R.id.my_recycler_view).setVisibility(View.GONE);
            findViewById(R.id.wheel_view).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.importe_plegar_imv)).setImageResource(R.drawable.importeflechaabajo);
        } else {
            findViewById(R.id.my_recycler_view).setVisibility(View.VISIBLE);
            findViewById(R.id.wheel_view).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.importe_plegar_imv)).setImageResource(R.drawable.importeflechaarriba);
        }
    }

    /**
     * Closes without setting a result and without the re-quote that back navigation starts.
     */
    public void cancelarOnClick(View v) {
        this.finish();
    }

    /**
     * Jumps to the top step and re-quotes at once, cancelling any pending re-quote.
     */
    public void maxOnClick(View v) {
        seekArc.setProgress(amountToProgress(getMaxValue()));
        if (tareaquotation != null) {
            tareaquotation.cancel(true);
        }
        tareaquotation = new MiTareaServiceRequote(quotationId);
        tareaquotation.execute();
    }

    /**
     * Progress 0 is the minimum amount.
     */
    public void minOnClick(View v) {
        seekArc.setProgress(0);
        if (tareaquotation != null) {
            tareaquotation.cancel(true);
        }
        tareaquotation = new MiTareaServiceRequote(quotationId);
        tareaquotation.execute();
    }

    public Double getImporteAnterior() {
        if (this.importeAnterior == null) {
            this.importeAnterior = Double.valueOf(getIntent().getDoubleExtra("importeAnterior", 0d));
        }
        return this.importeAnterior;
    }

    public void setImporteAnterior(Double importeAnterior) {
        this.importeAnterior = importeAnterior;
    }

    public Double getMaxValue() {
        if (this.maxValue == null) {
            this.maxValue = Double.valueOf(getIntent().getDoubleExtra("maxValue", 0d));
        }
        return this.maxValue;
    }

    /**
     * After the wheel's max changes, the wheel is moved back to the caller's amount, not kept at
     * the user's current position.
     */
    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
        seekArc.setMax(amountToProgress(getMaxValue()));
        seekArc.setProgress(amountToProgress(getImporteAnterior()));
    }

    public Double getMinValue() {
        if (this.minValue == null) {
            this.minValue = Double.valueOf(getIntent().getDoubleExtra("minValue", 0d));
        }
        return this.minValue;
    }

    /**
     * Shows the quotation's valid-until weekday, date and hour, its accumulated time, and a
     * confirm label with the amount at actualprogress. A null quotation only clears the field,
     * leaving the labels as they were.
     */
    public void setQuotation(Quotation quotation) {
        this.quotation = quotation;
        // quotationId changes only with a non-null quotation, so clearing keeps the last id for
        // the next re-quote.
        if (quotation != null) {
            this.quotationId = quotation.get_id();
            TextView importe_confirmar_imv = (Button) findViewById(R.id.importe_confirmar);
            importe_confirmar_imv.setText(String.format("Confirmar (%s€)", new Object[]{this.df.format(getImporte(this.actualprogress))}));

            // Day and month names follow the device's default locale.
            SimpleDateFormat sdfFecha = new SimpleDateFormat("EEEE dd MMMM");
            SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm");
            TextView importe_fecha_valido_tv = findViewById(R.id.importe_fecha_valido);
            TextView importe_hora_valido_tv = findViewById(R.id.importe_hora_valido);
            importe_fecha_valido_tv.setText(sdfFecha.format(quotation.getTimeOut()));
            importe_hora_valido_tv.setText(sdfHora.format(quotation.getTimeOut()));

            TextView importe_acumulated_tv = findViewById(R.id.importe_acumulated_time);
            importe_acumulated_tv.setText(Funciones.segundosToHour(quotation.getAcumulatedTime()));
        }
    }

    public TextView getMintv() {
        if (this.mintv == null) {
            this.mintv = findViewById(R.id.wheel_spinner_min_tv);
        }
        return this.mintv;
    }

    public TextView getMaxtv() {
        if (this.maxtv == null) {
            this.maxtv = findViewById(R.id.wheel_spinner_max_tv);
        }
        return this.maxtv;
    }

    /**
     * Loaded from the launching intent's "quotation" extra whenever the field is null, including
     * just after a re-quote clears it. That also resets quotationId to the extra's id.
     */
    public Quotation getQuotation() {
        if (this.quotation == null) {
            this.quotation = (Quotation) getIntent().getSerializableExtra("quotation");
            if (this.quotation != null) {
                this.quotationId = this.quotation.get_id();
            }
        }
        return this.quotation;
    }

    /**
     * Unchecked cast of the "costStretch" extra; it may be null if the caller sent none.
     */
    public ArrayList<CostStretch> getCostStretch() {
        if (this.costStretch == null) {
            this.costStretch = (ArrayList<CostStretch>) getIntent().getSerializableExtra("costStretch");
        }
        return this.costStretch;
    }

    /**
     * Labels the ends of the wheel with the first and last stretch: accumulated time on one line,
     * amount in euros below. An empty or null list leaves both labels as they were but still
     * reaches the adapter, which then shows no rows.
     */
    public void setCostStretch(ArrayList<CostStretch> costStretch) {
        this.costStretch = costStretch;
        if (costStretch != null) {
            if (!costStretch.isEmpty()) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                TextView wheel_spinner_min_tv = getMintv();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(Funciones.segundosToHour(((CostStretch) costStretch.get(0)).getAcumulatedTime()));
                stringBuilder.append("\n");
                stringBuilder.append(decimalFormat.format(((CostStretch) costStretch.get(0)).getAmount()));
                stringBuilder.append(" €");
                wheel_spinner_min_tv.setText(stringBuilder.toString());
                TextView wheel_spinner_max_tv = getMaxtv();
                stringBuilder = new StringBuilder();
                stringBuilder.append(Funciones.segundosToHour(((CostStretch) costStretch.get(costStretch.size() - 1)).getAcumulatedTime()));
                stringBuilder.append("\n");
                stringBuilder.append(decimalFormat.format(((CostStretch) costStretch.get(costStretch.size() - 1)).getAmount()));
                stringBuilder.append(" €");
                wheel_spinner_max_tv.setText(stringBuilder.toString());
            }
        }
        mAdapter.setTimeStretch(costStretch);
    }

    /**
     * Re-quotes one amount for a quotation id. The result is applied only if this task was not
     * cancelled, so callers cancel the previous task before starting a new one.
     */
    private class MiTareaServiceRequote extends AsyncTask<Object, Void, Object> {
        Double importe;
        int quotationId;

        public MiTareaServiceRequote(int quotationId) {
            this.quotationId = quotationId;
            // Captures the amount when the task is built on the UI thread, not when it runs.
            this.importe = WheelSpinner.this.getImporte(WheelSpinner.this.seekArc.getProgress());
            Log.e("LorsalixD", "MiTareaServiceRequote CALL");
        }

        public MiTareaServiceRequote(int quotationId, Double importe) {
            this.quotationId = quotationId;
            this.importe = importe;
            Log.e("LorsalixD", "MiTareaServiceRequote CALL");
        }

        /**
         * Clearing the quotation here means getQuotation in doInBackground falls back to the
         * intent's quotation, and the "calculating" indicator shows until the result arrives.
         */
        protected void onPreExecute() {
            WheelSpinner.this.setQuotation(null);
            WheelSpinner.this.findViewById(R.id.importe_calculando).setVisibility(View.VISIBLE);
        }

        protected void onPostExecute(Object result) {
            Log.e("LorsalixD", "MiTareaServiceRequote onPostExecute");
            // Cancelled or late results are dropped, and the indicator stays as it is for them.
            if (WheelSpinner.this.isActivityRunning() && !isCancelled() && (result instanceof ResultWs)) {
                WheelSpinner.this.findViewById(R.id.importe_calculando).setVisibility(View.GONE);
                ResultWs ws = (ResultWs) result;
                Log.e("LorsalixD", "MiTareaServiceRequote Wheel ErrorCode= " + ws.getErrorCode());
                if (ws != null) {
                    // A negative error code leaves the screen through onBackPressed, which
                    // re-quotes the caller's original amount first.
                    if (ws.getErrorCode() < 0) {
                        WheelSpinner.this.onBackPressed();
                    } else {
                        Quotation quotation = (Quotation) ws.getResultado();
                        WheelSpinner.this.setQuotation(quotation);
                    }
                }
            }
        }

        @Override
        protected Object doInBackground(Object... objects) {
            String promoCode = null;
            if (WheelSpinner.this.isActivityRunning() && !isCancelled()) {
                // A promo code is sent only when the quotation's extra info has a "promo_code"
                // entry; otherwise null is sent.
                if (WheelSpinner.this.getQuotation() != null && WheelSpinner.this.getQuotation().getExtraInfo() != null && !WheelSpinner.this.getQuotation().getExtraInfo().isEmpty() && WheelSpinner.this.getQuotation().getExtraInfo().containsKey("promo_code")) {
                    promoCode = ((ExtraInfo) Objects.requireNonNull(WheelSpinner.this.getQuotation().getExtraInfo().get("promo_code"))).getStringValue();
                }
                // List-only mode passes 1 as the last argument and the wheel passes 0; the rest of
                // the call is the same.
                if (mSelectorType == 4) {
                    return RestClient.ServiceRequote(WheelSpinner.this, quotationId, importe, promoCode, null, 1);
                } else {
                    return RestClient.ServiceRequote(WheelSpinner.this, quotationId, importe, promoCode, null, 0);
                }
            }
            return null;
        }
    }

    /**
     * Asks the service to quote at the current maximum with last argument 1. The reply supplies
     * the stretches and a new maximum, and then a normal re-quote follows.
     */
    private class MiTareaServiceRequoteStrech extends AsyncTask<Object, Void, Object> {
        int quotationId;

        public MiTareaServiceRequoteStrech(int quotationId) {
            this.quotationId = quotationId;
            Log.e("LorsalixD", "MiTareaServiceRequoteStrech CALL");
        }

        protected void onPreExecute() {
            WheelSpinner.this.findViewById(R.id.importe_calculando).setVisibility(View.VISIBLE);
        }

        /**
         * Unlike MiTareaServiceRequote, this result is applied even if the task was cancelled, as
         * long as the activity is running.
         */
        protected void onPostExecute(Object result) {
            if (WheelSpinner.this.isActivityRunning() && (result instanceof ResultWs)) {
                Log.e("LorsalixD", "MiTareaServiceRequoteStrech onPostExecute");
                WheelSpinner.this.findViewById(R.id.importe_calculando).setVisibility(View.GONE);
                ResultWs ws = (ResultWs) result;
                // Both error branches act the same: code -10 and any other negative code leave the
                // screen.
                if (ws.getErrorCode() == -10) {
                    WheelSpinner.this.onBackPressed();
                } else if (ws.getErrorCode() < 0) {
                    WheelSpinner.this.onBackPressed();
                } else {
                    Quotation quotation = (Quotation) ws.getResultado();
                    WheelSpinner.this.setCostStretch(quotation.getCostStretch());
                    // The new maximum is the quoted amount plus its discount. For example, amount
                    // 4.50 and discount 0.50 give a max of 5.00, or 80 steps from min 1.00.
                    WheelSpinner.this.setMaxValue(quotation.getAmount() + quotation.getDiscount());
                    // The stretches and max must be set before the follow-up re-quote starts, so
                    // it reads the final wheel position.
                    if (tareaquotation != null) {
                        tareaquotation.cancel(true);
                    }
                    showView();
                    tareaquotation = new WheelSpinner.MiTareaServiceRequote(quotationId);
                    tareaquotation.execute();

                }
            }
        }

        /**
         * Unlike the other task, getQuotation is not null-checked here, so the intent must carry a
         * quotation.
         */
        @Override
        protected Object doInBackground(Object... objects) {
            if (WheelSpinner.this.isActivityRunning()) {
                String promoCode = null;
                if (WheelSpinner.this.getQuotation().getExtraInfo() != null && !WheelSpinner.this.getQuotation().getExtraInfo().isEmpty() && WheelSpinner.this.getQuotation().getExtraInfo().containsKey("promo_code")) {
                    promoCode = ((ExtraInfo) WheelSpinner.this.getQuotation().getExtraInfo().get("promo_code")).getStringValue();
                }
                return RestClient.ServiceRequote(WheelSpinner.this, quotationId, getMaxValue(), promoCode, null, 1);
            }
            return null;
        }
    }

    /**
     * Lists cost stretches with a radio button each; mSelectedItem is the checked row, or -1 for
     * none.
     */
    public class FastSelectionAdapter extends RecyclerView.Adapter<FastSelectionAdapter.MyViewHolder> {
        public int mSelectedItem = -1;
        private ArrayList<CostStretch> mDataset;


        public FastSelectionAdapter(ArrayList<CostStretch> dataset) {
            this.mDataset = dataset;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wheel_spinner_tramo_item, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Accepts null, which getItemCount treats as an empty list.
         */
        public void setTimeStretch(ArrayList<CostStretch> costStretch) {
            this.mDataset = costStretch;
            this.notifyDataSetChanged();
        }

        /**
         * New formatters are built per row. The date shows weekday, date, month and time after
         * "Hasta el".
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            SimpleDateFormat sdfFecha = new SimpleDateFormat("EEEE dd MMMM HH:mm");
            holder.mAmountTextView.setText(decimalFormat.format(mDataset.get(position).getAmount()) + " €");
            // Only the row at mSelectedItem is checked, since each click refreshes every row.
            holder.mRadio.setChecked(position == mSelectedItem);
            holder.mDateTextView.setText("Hasta el " + sdfFecha.format(mDataset.get(position).getTimeOut()));
            holder.mAcumulatedTextView.setText(Funciones.segundosToHour(mDataset.get(position).getAcumulatedTime()));
        }


        @Override
        public int getItemCount() {
            if (mDataset != null) {
                return mDataset.size();
            } else {
                return 0;
            }
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView mAmountTextView;
            public TextView mAcumulatedTextView;
            public TextView mDateTextView;
            public RadioButton mRadio;


            public MyViewHolder(View view) {
                super(view);

                mAmountTextView = view.findViewById(R.id.offer_amount);
                mRadio = view.findViewById(R.id.offer_select);
                mAcumulatedTextView = view.findViewById(R.id.offer_acumulated);
                mDateTextView = view.findViewById(R.id.offer_date);


                // The row and its radio share this handler: it records the row, makes its amount
                // current for list-only mode, moves the wheel to match, and replaces any pending
                // re-quote with a new one.
                View.OnClickListener clickListener = v -> {
                    mSelectedItem = getAdapterPosition();
                    mAmountSelected = mDataset.get(mSelectedItem).getAmount();
                    // Setting the progress first means the re-quote built next reads this amount
                    // even when the wheel drives getImporte.
                    seekArc.setProgress(amountToProgress(mDataset.get(mSelectedItem).getAmount()));
                    if (tareaquotation != null) {
                        tareaquotation.cancel(true);
                    }
                    tareaquotation = new WheelSpinner.MiTareaServiceRequote(quotationId);
                    tareaquotation.execute();
                    // Redraws every row so the previously checked radio is cleared.
                    notifyDataSetChanged();
                };
                itemView.setOnClickListener(clickListener);
                mRadio.setOnClickListener(clickListener);

            }
        }
    }
}
