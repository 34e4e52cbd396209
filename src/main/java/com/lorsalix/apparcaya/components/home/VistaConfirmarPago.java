/*
 * Shows a payment or unparking confirmation screen built from values passed in the launching
 * Intent, and sends the user's choice back to the caller. onCreate sets the layout and calls
 * refreshView. refreshView reads each value through lazy getters that fetch an Intent extra on
 * first use and cache it in a field, and reaches each widget through getters that cache their
 * findViewById result. It hides rows whose values are missing or zero, clamps long descriptions
 * behind a toggle, adds one row per dependency and adds their amounts into the accept button's
 * total. Accept checks the signature and returns the signature, save-signature and alerts choices
 * with RESULT_OK; cancel just finishes.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.data.model.InfoDependencie;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Value fields start null and are filled from Intent extras by their getters. Widget fields start
 * null and are filled by findViewById on first access, so widget getters only work after setView
 * has run in onCreate.
 */
public class VistaConfirmarPago extends ActionBarActivity {
    private TextView importetv;
    private String importe;

    private String comision;
    private TextView comisiontv;

    private String hinicio;
    private TextView hiniciotv;


    private String servicio;
    private TextView serviciotv;


    private String vehiculo;
    private TextView vehiculotv;
    private View vehiculoly;

    private EditText firmaet;
    private View ubicacionly;
    private TextView ubicaciontv;
    private CheckBox avisoschbx;

    private String zonadesc;
    private TextView zonadesctv;
    private TextView tvZonaSeeMore;

    private String serviciodesc;
    private TextView serviciodesctv;
    private TextView tvServiceSeeMore;

    private String hfin;
    private TextView hfintv;

    private String zona;
    private TextView zonatv;

    private String centro;
    private TextView centrotv;

    private String ubicacion;

    /**
     * Null until isFirma first reads the Intent; afterwards it holds whether the signature field
     * is required.
     */
    private Boolean firma;

    private TextView titulotv;
    /**
     * Null until isLetStop reads the "letStop" extra; true switches the screen into its unparking
     * mode with no signature or alerts sections.
     */
    private Boolean letStop;

    private String hfinLabel;
    private TextView hfintvLabel;

    private String importeLabel;
    private TextView importetvLabel;

    private String comisionLabel;
    private TextView comisionTvLabel;

    private String extraInfoLabel;
    private TextView extraInfoTvLabel;

    private Button importeTotalTv;
    private TextView extraInfoTv;

    private String importeTotal;
    private TextView tvImporteTotalTasa;

    private String descuento;
    private TextView descuentotv;

    private String importeNeto;
    private TextView importeNetoTv;

    private String importeTotalTasa;

    private String extraInfo;
    private ArrayList<InfoDependencie> infoDependencies;

    private String extraInfoLabelSecondary;
    private TextView extraInfoTvLabelSecondary;

    private String extraInfoSecondary;
    private TextView extraInfoTvSecondary;
    private String extraInfoSegmentoSeleccionado;
    private TextView extraInfoTvSegmentoSeleccionado;

    private CheckBox savefirmachbx;
    private String importeMax;
    /**
     * Track whether each description is expanded; they start collapsed and are flipped only by the
     * two see-more handlers.
     */
    private boolean zoneSeeMoreActive = false;
    private boolean serviceSeeMoreActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before refreshView, because every widget getter resolves its view
        // with findViewById against it.
        setView(R.layout.activity_vista_confirmar_pago);

        refreshView();
    }

    private void refreshView() {
        // The pattern formats 0.0 as "0.00" or "0,00" depending on the default locale, so
        // comparing against decimal.format(0.0) matches a zero amount written in the device's own
        // decimal style.
        DecimalFormat decimal = new DecimalFormat("0.00");

        // The maximum amount row is shown only when the extra is present, non-empty and not the
        // locale-formatted zero; the euro sign is appended here, so the extra is expected without
        // it.
        if (getImporteMax() != null && !getImporteMax().isEmpty() && !getImporteMax().equals(decimal.format(0.0))) {
            findViewById(R.id.confirmar_pago_importe_ly).setVisibility(View.VISIBLE);
            getImportetv().setText(getImporteMax() + " €");
        } else {
            findViewById(R.id.confirmar_pago_importe_ly).setVisibility(View.GONE);
        }

        // The total-fee row follows the same rule as the amount row, checking null, empty and the
        // locale-formatted zero.
        if (getServiceAmount() != null && !getServiceAmount().isEmpty() && !getServiceAmount().equals(decimal.format(0.0))) {
            findViewById(R.id.linImporteTotalTasa).setVisibility(View.VISIBLE);
            getTvImporteTotalTasa().setText(getServiceAmount() + " €");
        } else {
            findViewById(R.id.linImporteTotalTasa).setVisibility(View.GONE);
        }


        // Commission also rejects the literal "0.0", which is what getComision returns when the
        // extra is absent, so a missing commission hides the row in any locale.
        if (getComision() != null && !getComision().isEmpty() && !getComision().equals(decimal.format(0.0)) && !getComision().equals("0.0")) {
            findViewById(R.id.confirmar_pago_comisionly).setVisibility(View.VISIBLE);
            getComisiontv().setText(getComision() + " €");
        } else {
            findViewById(R.id.confirmar_pago_comisionly).setVisibility(View.GONE);
        }


        // The discount is shown with a leading minus, e.g. "1.50" becomes "-1.50 €". The net
        // amount row is handled only inside this branch, so without a discount its visibility is
        // left as the layout defines it.
        if (getDescuento() != null && !getDescuento().isEmpty() && !getDescuento().equals(decimal.format(0.0)) && !getDescuento().equals("0.0")) {
            findViewById(R.id.confirmar_pago_descuento_ly).setVisibility(View.VISIBLE);
            getDescuentotv().setText("-" + getDescuento() + " €");

            if (getImporteNeto() != null && !getImporteNeto().isEmpty() && !getImporteNeto().equals(decimal.format(0.0))) {
                findViewById(R.id.lin_confirmar_pago_importe_neto).setVisibility(View.VISIBLE);
                getImporteNetoTv().setText(getImporteNeto() + " €");
            } else {
                findViewById(R.id.lin_confirmar_pago_importe_neto).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.confirmar_pago_descuento_ly).setVisibility(View.GONE);
        }

        // Descriptions are rendered as HTML, so tags in the extra become styling rather than
        // visible text; an empty description hides the view.
        if (getZonaDesc() != null && !getZonaDesc().isEmpty()) {
            getZonaDesctv().setVisibility(View.VISIBLE);
            getZonaDesctv().setText(Html.fromHtml(getZonaDesc()));

            // Line count is only known after layout, so the check waits for the next global layout
            // pass and removes its own listener first so it runs a single time. Text longer than
            // two lines is clamped to two and the see-more toggle is revealed; otherwise the
            // toggle keeps its layout visibility.
            getZonaDesctv().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getZonaDesctv().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (getZonaDesctv().getLineCount() > 2) {
                        getZonaDesctv().setMaxLines(2);
                        getTvZonaSeeMore().setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            getZonaDesctv().setVisibility(View.GONE);
        }

        // Same two-line truncation as the zone description, driving the service see-more toggle.
        if (getServicioDesc() != null && !getServicioDesc().isEmpty()) {
            getServicioDesctv().setVisibility(View.VISIBLE);
            getServicioDesctv().setText(Html.fromHtml(getServicioDesc()));

            getServicioDesctv().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getServicioDesctv().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (getServicioDesctv().getLineCount() > 2) {
                        getServicioDesctv().setMaxLines(2);
                        getTvServiceSeeMore().setVisibility(View.VISIBLE);
                    }

                }
            });
        } else {
            getServicioDesctv().setVisibility(View.GONE);
        }

        getHiniciotv().setText(getHinicio());


        // getCentro never returns null, so this reduces to an emptiness test; an empty centre
        // hides its whole row.
        if (getCentro() != null & !getCentro().isEmpty()) {
            getCentrotv().setText(getCentro());
        } else {
            findViewById(R.id.confirmar_pago_centroly).setVisibility(View.GONE);
        }

        // The caption under the save-signature checkbox describes the current state: checked means
        // the signature will be asked for again in later operations.
        getSaverFirmachbx().setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ((TextView) findViewById(R.id.save_firma_tv)).setText("Se solicitará en las próximas operaciones");
            } else {
                ((TextView) findViewById(R.id.save_firma_tv)).setText("No se solicitará en las próximas operaciones");
            }
        });

        // These texts are set even when the value is null; the vehicle and location rows are then
        // hidden below when their value is null or empty.
        getHfintv().setText(getHfin());
        getZonatv().setText(getZona());
        getUbicaciontv().setText(getUbicacion());
        getServiciotv().setText(getServicio());
        getVehiculotv().setText(getVehiculo());

        if (getVehiculo() == null || getVehiculo().equals("")) {
            getVehiculoLy().setVisibility(View.GONE);
        } else {
            getVehiculoLy().setVisibility(View.VISIBLE);
        }

        if (getUbicacion() == null || getUbicacion().equals("")) {
            getUbicacionly().setVisibility(View.GONE);
        } else {
            getUbicacionly().setVisibility(View.VISIBLE);
        }

        // Custom labels replace the layout's default texts only when supplied; otherwise the
        // default text stays.
        if (getHfinLabel() != null && !getHfinLabel().isEmpty()) {
            getHfintvLabel().setText(getHfinLabel());
        }
        if (getImporteLabel() != null && !getImporteLabel().isEmpty()) {
            getImportetvLabel().setText(getImporteLabel());
        }
        if (getComisionLabel() != null && !getComisionLabel().isEmpty()) {
            getComisionTvLabel().setText(getComisionLabel());
        }

        // Labels the accept button with the total when it differs from the base amount and is not
        // a zero in either decimal style. The extra is compared with its euro suffix included.
        if (!getImporte().equals(getImporteTotal()) && getImporteTotal() != null && !getImporteTotal().isEmpty() && !getImporteTotal().equals("0.00 €") && !getImporteTotal().equals("0,00 €")) {
            getImporteTotalTv().setText(getString(R.string.confirmar) + " (" + getImporteTotal() + ")");
        }

        // Each optional extra-info section is made visible only when its label is non-empty. These
        // getters default to an empty string, so a missing extra leaves the section as the layout
        // defines it.
        if (!getExtraInfoLabel().equalsIgnoreCase("")) {
            findViewById(R.id.linExtraInfo1).setVisibility(View.VISIBLE);
            getExtraInfoTvLabel().setText(getExtraInfoLabel());
            getExtraInfoTv().setText(getExtraInfo());
        }

        if (!getExtraInfoLabelSecondary().equalsIgnoreCase("")) {
            findViewById(R.id.linExtraInfo2).setVisibility(View.VISIBLE);
            getExtraInfoTvLabelSecondary().setText(getExtraInfoLabelSecondary());
            getExtraInfoTvSecondary().setText(getExtraInfoSecondary());
        }

        if (!getExtraInfoSegmentoSeleccionado().equalsIgnoreCase("")) {
            findViewById(R.id.linSegmentoCalle).setVisibility(View.VISIBLE);
            getExtraInfoTvSegmentoSeleccionado().setText(getExtraInfoSegmentoSeleccionado());
        }

        // Clearing the container first keeps rows from piling up if the view is refreshed again.
        LinearLayout dependenciesContainer = findViewById(R.id.dependenciesContainer);
        dependenciesContainer.removeAllViews();

        double dependenciesAmount = 0;
        if (getInfoDependencies() != null && getInfoDependencies().size() > 0) {
            dependenciesContainer.setVisibility(View.VISIBLE);

            LayoutInflater layoutInflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (InfoDependencie item : getInfoDependencies()) {
                // Rows are inflated with attachToRoot false so the container's layout params
                // apply, then added explicitly below.
                View dependencieLayout = layoutInflate.inflate(R.layout.row_info_dependence, dependenciesContainer, false);

                TextView title = dependencieLayout.findViewById(R.id.tvTitle);
                TextView description = dependencieLayout.findViewById(R.id.tvDescription);
                TextView tvImporte = dependencieLayout.findViewById(R.id.tvImporte);

                title.setText(item.getName());
                description.setText(item.getSummaryText());
                DecimalFormat dependenceDecimal = new DecimalFormat("0.00");

                tvImporte.setText(dependenceDecimal.format(item.getAmount()) + " €");
                // Each dependency amount is shown with two decimals and also added to the running
                // sum that later raises the button's total; an empty or missing list leaves the
                // sum at zero.
                dependenciesAmount += item.getAmount();

                dependenciesContainer.addView(dependencieLayout);

            }

        } else {
            dependenciesContainer.setVisibility(View.GONE);
        }

        // Whenever a total was passed, the button label is rebuilt here, replacing the text set
        // earlier. The total is parsed after dropping " €" and turning a comma into a dot, e.g.
        // "12,50 €" gives 12.5. With dependencies of 1.20 the label shows 13.70, formatted by
        // String.format in the default locale, so the separator may come out as a comma. A total
        // that is not numeric after this clean-up makes parseDouble throw.
        String importeTotalString = getImporteTotal();
        if (!importeTotalString.isEmpty()) {
            double importeTotalDouble = Double.parseDouble(importeTotalString.replace(" €", "").replace(",", "."));
            importeTotalDouble += dependenciesAmount;

            getImporteTotalTv().setText(getString(R.string.confirmar) + " (" + String.format("%.2f", importeTotalDouble) + " €)");
        }


        // Unparking mode runs after the total label is built, so its "Desaparcar" text replaces
        // that label. It also hides the signature, save-signature and alerts sections regardless
        // of the firma flag.
        if (isLetStop()) {
            getTitulotv().setText("Desaparcar");
            Button acceptBtn = findViewById(R.id.confirmar_pago_aceptar_bt);
            acceptBtn.setText("Desaparcar");

            findViewById(R.id.confirmar_pago_firma_ly).setVisibility(View.GONE);
            findViewById(R.id.save_firma_ly).setVisibility(View.GONE);
            findViewById(R.id.confirmar_pago_avisos_ly).setVisibility(View.GONE);
        } else if (!isFirma()) {
            findViewById(R.id.confirmar_pago_firma_ly).setVisibility(View.GONE);
            findViewById(R.id.save_firma_ly).setVisibility(View.GONE);
        } else {
            // The pencil icon acts as a hint on the empty signature field. It is removed as soon
            // as any text is typed and restored when the field is cleared again.
            getFirmaet().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getFirmaet().getText().toString().isEmpty()) {
                        getFirmaet().setCompoundDrawablesWithIntrinsicBounds(R.drawable.lapiz_azul_corto, 0, 0, 0);
                    } else {
                        getFirmaet().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // A screen-view analytics event named "ModalInfoPago" is logged each time the view is
        // refreshed.
        Bundle screenValues = new Bundle();
        screenValues.putString(FirebaseAnalytics.Param.SCREEN_NAME, "ModalInfoPago");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, screenValues);

    }

    /**
     * A signature of fewer than 4 characters is rejected only when a signature is required and the
     * screen is not in unparking mode. The scroll then jumps to the bottom so the field is visible
     * next to the toast.
     */
    public void aceptarOnClick(View v) {
        if (isFirma() && !isLetStop() && getFirmaet().getText().toString().length() < 4) {
            Toast.makeText(this, "La firma debe contener al menos 4 caracteres",
                    Toast.LENGTH_SHORT).show();
            ScrollView scroll = findViewById(R.id.confirmar_pago_scroll);
            scroll.fullScroll(View.FOCUS_DOWN);
        } else {
            // The launching Intent is reused as the result, so every extra it carried goes back to
            // the caller alongside the three added here. "savefirma" is the inverse of the
            // checkbox, so it is true when the user chose not to be asked again. The signature
            // text is sent even when its field was hidden, possibly empty.
            Intent result = getIntent();
            result.putExtra("firma", getFirmaet().getText().toString());
            result.putExtra("savefirma", !getSaverFirmachbx().isChecked());
            result.putExtra("avisos", getAvisoschbx().isChecked());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Toggles the zone description between two lines and up to sixteen, swapping the toggle label.
     * It starts collapsed, matching the clamp applied after layout.
     */
    public void onClickZoneSeeMore(View view) {
        if (zoneSeeMoreActive) {
            getZonaDesctv().setMaxLines(2);
            getTvZonaSeeMore().setText("Ver más");
            zoneSeeMoreActive = false;
        } else {
            getZonaDesctv().setMaxLines(16);
            getTvZonaSeeMore().setText("Ver menos");
            zoneSeeMoreActive = true;
        }
    }

    /**
     * Same expand and collapse toggle for the service description, with its own state flag.
     */
    public void onClickServiceSeeMore(View view) {
        if (serviceSeeMoreActive) {
            getServicioDesctv().setMaxLines(2);
            getTvServiceSeeMore().setText("Ver más");
            serviceSeeMoreActive = false;
        } else {
            getServicioDesctv().setMaxLines(16);
            getTvServiceSeeMore().setText("Ver menos");
            serviceSeeMoreActive = true;
        }
    }

    /**
     * Finishes without calling setResult, so the caller receives the platform's default cancelled
     * result.
     */
    public void cancelarOnClick(View v) {
        finish();
    }

    /**
     * Returns null when the extra is missing, unlike most value getters below, which fall back to
     * an empty string or "0.0". A non-null value set through setImporte is kept, and the Intent is
     * not read again.
     */
    public String getImporte() {
        if (importe == null) {
            importe = getIntent().getStringExtra("importe");
        }
        return importe;
    }

    /**
     * Read from the "importe_max" extra and shown in the amount row; it may be null.
     */
    public String getImporteMax() {
        if (importeMax == null) {
            importeMax = getIntent().getStringExtra("importe_max");
        }
        return importeMax;
    }

    /**
     * Cached in importeTotalTasa and shown in the total-fee row; it may be null.
     */
    public String getServiceAmount() {
        if (importeTotalTasa == null) {
            importeTotalTasa = getIntent().getStringExtra("importeTotalTasa");
        }
        return importeTotalTasa;
    }

    public void setImporte(String importe) {
        this.importe = importe;
    }

    /**
     * Falls back to "0.0" when the extra is missing, which refreshView treats as no commission.
     */
    public String getComision() {
        if (comision == null) {
            comision = getIntent().getStringExtra("comision");
            if (comision == null) {
                comision = "0.0";
            }
        }
        return comision;
    }

    /**
     * Same "0.0" fallback as the commission, which hides the discount row and with it the net
     * amount branch.
     */
    public String getDescuento() {
        if (descuento == null) {
            descuento = getIntent().getStringExtra("descuento");
            if (descuento == null) {
                descuento = "0.0";
            }
        }
        return descuento;
    }

    /**
     * Falls back to "0.0"; it is only displayed when a discount is present.
     */
    public String getImporteNeto() {
        if (importeNeto == null) {
            importeNeto = getIntent().getStringExtra("importe_neto");
            if (importeNeto == null) {
                importeNeto = "0.0";
            }
        }
        return importeNeto;
    }

    public void setComision(String comision) {
        this.comision = comision;
    }

    /**
     * The empty-string fallback lets refreshView test for emptiness without a null check.
     */
    public String getCentro() {
        if (centro == null) {
            centro = getIntent().getStringExtra("centro");
            if (centro == null) {
                centro = "";
            }
        }
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }

    public String getZonaDesc() {
        if (zonadesc == null) {
            zonadesc = getIntent().getStringExtra("zonadesc");
            if (zonadesc == null) {
                zonadesc = "";
            }
        }
        return zonadesc;
    }

    public String getImporteLabel() {
        if (importeLabel == null) {
            importeLabel = getIntent().getStringExtra("importeLabel");
            if (importeLabel == null) {
                importeLabel = "";
            }
        }
        return importeLabel;
    }


    public String getHfinLabel() {
        if (hfinLabel == null) {
            hfinLabel = getIntent().getStringExtra("hfinLabel");
            if (hfinLabel == null) {
                hfinLabel = "";
            }
        }
        return hfinLabel;
    }

    public String getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = getIntent().getStringExtra("extraInfo");
            if (extraInfo == null) {
                extraInfo = "";
            }
        }
        return extraInfo;
    }

    public String getExtraInfoSecondary() {
        if (extraInfoSecondary == null) {
            extraInfoSecondary = getIntent().getStringExtra("extraInfoSecondary");
            if (extraInfoSecondary == null) {
                extraInfoSecondary = "";
            }
        }
        return extraInfoSecondary;
    }

    /**
     * Kept with its euro suffix as received; the empty fallback skips both button-label updates in
     * refreshView.
     */
    public String getImporteTotal() {
        if (importeTotal == null) {
            importeTotal = getIntent().getStringExtra("importeTotal");
            if (importeTotal == null) {
                importeTotal = "";
            }
        }
        return importeTotal;
    }

    public String getComisionLabel() {
        if (comisionLabel == null) {
            comisionLabel = getIntent().getStringExtra("comisionLabel");
            if (comisionLabel == null) {
                comisionLabel = "";
            }
        }
        return comisionLabel;
    }

    public String getExtraInfoLabel() {
        if (extraInfoLabel == null) {
            extraInfoLabel = getIntent().getStringExtra("extraInfoLabel");
            if (extraInfoLabel == null) {
                extraInfoLabel = "";
            }
        }
        return extraInfoLabel;
    }

    public String getExtraInfoLabelSecondary() {
        if (extraInfoLabelSecondary == null) {
            extraInfoLabelSecondary = getIntent().getStringExtra("extraInfoLabelSecondary");
            if (extraInfoLabelSecondary == null) {
                extraInfoLabelSecondary = "";
            }
        }
        return extraInfoLabelSecondary;
    }

    /**
     * Reads the "extraZoneSelected" extra, whose key differs from the field name.
     */
    public String getExtraInfoSegmentoSeleccionado() {
        if (extraInfoSegmentoSeleccionado == null) {
            extraInfoSegmentoSeleccionado = getIntent().getStringExtra("extraZoneSelected");
            if (extraInfoSegmentoSeleccionado == null) {
                extraInfoSegmentoSeleccionado = "";
            }
        }
        return extraInfoSegmentoSeleccionado;
    }

    /**
     * The serialized extra is cast unchecked to an ArrayList of InfoDependencie; a missing extra
     * becomes an empty list so callers need no null check.
     */
    private ArrayList<InfoDependencie> getInfoDependencies() {
        if (infoDependencies == null) {
            infoDependencies = (ArrayList<InfoDependencie>) getIntent().getSerializableExtra("dependencieList");
            if (infoDependencies == null) {
                infoDependencies = new ArrayList<>();
            }
        }
        return infoDependencies;
    }

    public void setFirma(Boolean firma) {
        this.firma = firma;
    }

    /**
     * An explicit "firma" extra wins. Otherwise the default is the negation of "firmaOcultada", so
     * with neither extra a signature is required.
     */
    public Boolean isFirma() {
        if (firma == null) {
            firma = getIntent().getBooleanExtra("firma", !getIntent().getBooleanExtra("firmaOcultada", false)); // PagoReserva hides it for a typed card
        }
        return firma;
    }

    public void setZonadesc(String zonadesc) {
        this.zonadesc = zonadesc;
    }

    public String getServicioDesc() {
        if (serviciodesc == null) {
            serviciodesc = getIntent().getStringExtra("serviciodesc");
            if (serviciodesc == null) {
                serviciodesc = "";
            }
        }
        return serviciodesc;
    }

    public void setServicioDesc(String serviciodesc) {
        this.serviciodesc = serviciodesc;
    }

    /**
     * Like the other schedule and place getters below, returns null when the extra is missing,
     * with no fallback.
     */
    public String getHinicio() {
        if (hinicio == null) {
            hinicio = getIntent().getStringExtra("hinicio");
        }
        return hinicio;
    }

    public void setHinicio(String hinicio) {
        this.hinicio = hinicio;
    }

    public String getHfin() {
        if (hfin == null) {
            hfin = getIntent().getStringExtra("hfin");
        }
        return hfin;
    }

    public void setHfin(String hfin) {
        this.hfin = hfin;
    }

    public String getZona() {
        if (zona == null) {
            zona = getIntent().getStringExtra("zona");
        }
        return zona;
    }

    public void setZona(String zona) {
        this.zona = zona;
    }

    public String getUbicacion() {
        if (ubicacion == null) {
            ubicacion = getIntent().getStringExtra("ubicacion");
        }
        return ubicacion;
    }

    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public String getServicio() {
        if (servicio == null) {
            servicio = getIntent().getStringExtra("servicio");
        }
        return servicio;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }


    /**
     * The "letStop" extra defaults to false, so the normal payment mode is used when it is absent.
     */
    public boolean isLetStop() {
        if (letStop == null) {
            letStop = getIntent().getBooleanExtra("letStop", false);
        }
        return letStop;
    }

    /**
     * Autoboxes into the Boolean cache, so a later isLetStop call returns this value instead of
     * the extra.
     */
    public void setLetStop(boolean letStop) {
        this.letStop = letStop;
    }

    public String getVehiculo() {
        if (vehiculo == null) {
            vehiculo = getIntent().getStringExtra("vehiculo");
        }
        return vehiculo;
    }

    public void setVehiculo(String vehiculo) {
        this.vehiculo = vehiculo;
    }

    /**
     * Widget getters resolve the view on first call and cache it. A call before setView gets null,
     * which is not cached, so the lookup is retried next time.
     */
    public TextView getImportetv() {
        if (importetv == null) {
            importetv = findViewById(R.id.confirmar_pago_importe);
        }
        return importetv;
    }

    public void setImportetv(TextView importetv) {
        this.importetv = importetv;
    }

    public TextView getComisiontv() {
        if (comisiontv == null) {
            comisiontv = findViewById(R.id.confirmar_pago_comision);
        }
        return comisiontv;
    }

    public TextView getDescuentotv() {
        if (descuentotv == null) {
            descuentotv = findViewById(R.id.confirmar_pago_descuento);
        }
        return descuentotv;
    }

    public TextView getImporteNetoTv() {
        if (importeNetoTv == null) {
            importeNetoTv = findViewById(R.id.confirmar_pago_importe_neto);
        }
        return importeNetoTv;
    }

    public void setComisiontv(TextView comisiontv) {
        this.comisiontv = comisiontv;
    }

    public TextView getHiniciotv() {
        if (hiniciotv == null) {
            hiniciotv = findViewById(R.id.confirmar_pago_hinicio);
        }
        return hiniciotv;
    }

    public void setHiniciotv(TextView hiniciotv) {
        this.hiniciotv = hiniciotv;
    }

    public TextView getZonaDesctv() {
        if (zonadesctv == null) {
            zonadesctv = findViewById(R.id.confirmar_pago_zonadesc);
        }
        return zonadesctv;
    }

    public TextView getTvZonaSeeMore() {
        if (tvZonaSeeMore == null) {
            tvZonaSeeMore = findViewById(R.id.tvZonaSeeMore);
        }
        return tvZonaSeeMore;
    }

    public TextView getTvServiceSeeMore() {
        if (tvServiceSeeMore == null) {
            tvServiceSeeMore = findViewById(R.id.tvServiceSeeMore);
        }
        return tvServiceSeeMore;
    }

    public void setZonaDesctv(TextView zonadesctv) {
        this.zonadesctv = zonadesctv;
    }

    public TextView getServicioDesctv() {
        if (serviciodesctv == null) {
            serviciodesctv = findViewById(R.id.confirmar_pago_serviciodesc);
        }
        return serviciodesctv;
    }

    public void setServicioDesctv(TextView serviciodesctv) {
        this.serviciodesctv = serviciodesctv;
    }

    public TextView getHfintv() {
        if (hfintv == null) {
            hfintv = findViewById(R.id.confirmar_pago_hfin);
        }
        return hfintv;
    }

    public void setHfintv(TextView hfintv) {
        this.hfintv = hfintv;
    }

    public TextView getCentrotv() {
        if (centrotv == null) {
            centrotv = findViewById(R.id.confirmar_pago_centro);
        }
        return centrotv;
    }

    public void setCentrotv(TextView centrotv) {
        this.centrotv = centrotv;
    }

    public TextView getZonatv() {
        if (zonatv == null) {
            zonatv = findViewById(R.id.confirmar_pago_zona);
        }
        return zonatv;
    }

    public void setZonatv(TextView zonatv) {
        this.zonatv = zonatv;
    }

    public TextView getUbicaciontv() {
        if (ubicaciontv == null) {
            ubicaciontv = findViewById(R.id.confirmar_pago_ubicacion);
        }
        return ubicaciontv;
    }

    public void setUbicaciontv(TextView ubicaciontv) {
        this.ubicaciontv = ubicaciontv;
    }

    public TextView getServiciotv() {
        if (serviciotv == null) {
            serviciotv = findViewById(R.id.confirmar_pago_servicio);
        }
        return serviciotv;
    }

    public void setServiciotv(TextView serviciotv) {
        this.serviciotv = serviciotv;
    }

    public TextView getVehiculotv() {
        if (vehiculotv == null) {
            vehiculotv = findViewById(R.id.confirmar_pago_vehiculo);
        }
        return vehiculotv;
    }

    public View getVehiculoLy() {
        if (vehiculoly == null) {
            vehiculoly = findViewById(R.id.confirmar_pago_vehiculo_ly);
        }
        return vehiculoly;
    }

    public TextView getHfintvLabel() {
        if (hfintvLabel == null) {
            hfintvLabel = findViewById(R.id.confirmar_pago_hfin_label);
        }
        return hfintvLabel;
    }

    public TextView getImportetvLabel() {
        if (importetvLabel == null) {
            importetvLabel = findViewById(R.id.confirmar_pago_importe_label);
        }
        return importetvLabel;
    }

    public TextView getExtraInfoTv() {
        if (extraInfoTv == null) {
            extraInfoTv = findViewById(R.id.confirmar_pago_extra_info);
        }
        return extraInfoTv;
    }

    public TextView getExtraInfoTvSecondary() {
        if (extraInfoTvSecondary == null) {
            extraInfoTvSecondary = findViewById(R.id.confirmar_pago_extra_info_secondary);
        }
        return extraInfoTvSecondary;
    }

    /**
     * Despite the name this returns the accept button, whose text refreshView replaces with the
     * total or the unparking label.
     */
    public Button getImporteTotalTv() {
        if (importeTotalTv == null) {
            importeTotalTv = findViewById(R.id.confirmar_pago_aceptar_bt);
        }
        return importeTotalTv;
    }

    public TextView getTvImporteTotalTasa() {
        if (tvImporteTotalTasa == null) {
            tvImporteTotalTasa = findViewById(R.id.tvImporteTotalTasa);
        }
        return tvImporteTotalTasa;
    }

    public TextView getComisionTvLabel() {
        if (comisionTvLabel == null) {
            comisionTvLabel = findViewById(R.id.confirmar_pago_comision_label);
        }
        return comisionTvLabel;
    }

    public TextView getExtraInfoTvLabel() {
        if (extraInfoTvLabel == null) {
            extraInfoTvLabel = findViewById(R.id.confirmar_pago_extra_info_label);
        }
        return extraInfoTvLabel;
    }

    public TextView getExtraInfoTvLabelSecondary() {
        if (extraInfoTvLabelSecondary == null) {
            extraInfoTvLabelSecondary = findViewById(R.id.confirmar_pago_extra_info_label_secondary);
        }
        return extraInfoTvLabelSecondary;
    }

    public TextView getExtraInfoTvSegmentoSeleccionado() {
        if (extraInfoTvSegmentoSeleccionado == null) {
            extraInfoTvSegmentoSeleccionado = findViewById(R.id.tvSegmentoSeleccionado);
        }
        return extraInfoTvSegmentoSeleccionado;
    }

    public void setVehiculotv(TextView vehiculotv) {
        this.vehiculotv = vehiculotv;
    }

    /**
     * aceptarOnClick reads this field even when the signature section is hidden, so the view must
     * exist in the layout.
     */
    public EditText getFirmaet() {
        if (firmaet == null) {
            firmaet = findViewById(R.id.confirmar_pago_firma);
        }
        return firmaet;
    }

    public void setFirmaet(EditText firmaet) {
        this.firmaet = firmaet;
    }

    public View getUbicacionly() {
        if (ubicacionly == null) {
            ubicacionly = findViewById(R.id.confirmar_pago_ubicacion_ly);
        }
        return ubicacionly;
    }

    public void setUbicacionly(View ubicacionly) {
        this.ubicacionly = ubicacionly;
    }

    public CheckBox getAvisoschbx() {
        if (avisoschbx == null) {
            avisoschbx = findViewById(R.id.confirmar_pago_chbx);
        }
        return avisoschbx;
    }

    /**
     * The getter name differs from the field savefirmachbx; its state feeds the inverted
     * "savefirma" result.
     */
    public CheckBox getSaverFirmachbx() {
        if (savefirmachbx == null) {
            savefirmachbx = findViewById(R.id.save_firma_chbx);
        }
        return savefirmachbx;
    }

    public void setAvisoschbx(CheckBox avisoschbx) {
        this.avisoschbx = avisoschbx;
    }

    /**
     * Each pause delegates to the inherited cleanReceiver after the platform's own onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cleanReceiver();

    }

}
