/*
 * Shows a dialog of five checkboxes for map filters: camera, disabled access, roof, guard and WC.
 * intentFor puts the caller's FiltroMapa flags into the intent. Each isX getter reads its extra
 * once, defaults to false and caches it in a nullable Boolean, and each setter updates both the
 * field and its checkbox. Accept sends the five current values back with RESULT_OK, while cancel
 * closes without setting a result. Opening the screen also logs a screen-view event to Firebase
 * Analytics.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.data.model.FiltroMapa;

public class FiltroHome extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Boolean camara, minusvalidos, techo, vigilante, wc;

    private CheckBox camarachb, minusvalidoschb, techochb, vigilantechb, wcchb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(R.layout.activity_filtro_home);
        // Has to come after setContentView, because the checkbox getters find their views by id.
        iniciar();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "FiltroMapa");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }


    /** The intent that opens this screen with the filter's five flags as its starting values. */
    public static Intent intentFor(Context context, FiltroMapa filtro) {
        Intent intent = new Intent(context, FiltroHome.class);
        intent.putExtra("camara", filtro.isCamara());
        intent.putExtra("minusvalidos", filtro.isMinusvalidos());
        intent.putExtra("techo", filtro.isTecho());
        intent.putExtra("vigilante", filtro.isVigilante());
        intent.putExtra("wc", filtro.isWc());
        return intent;
    }

    private void iniciar() {
        // Pushes each starting value into its checkbox before any listener is attached, so these
        // first setChecked calls do not reach onCheckedChanged.
        setCamara(isCamara());
        setMinusvalidos(isMinusvalidos());
        setTecho(isTecho());
        setVigilante(isVigilante());
        setWc(isWc());

        getCamarachb().setOnCheckedChangeListener(this);
        getMinusvalidoschb().setOnCheckedChangeListener(this);
        getTechochb().setOnCheckedChangeListener(this);
        getVigilantechb().setOnCheckedChangeListener(this);
        getWcchb().setOnCheckedChangeListener(this);
    }

    public void aceptarOnClick(View v) {
        // Reuses the launching intent and overwrites only these five keys, so any other extras the
        // caller sent come back unchanged.
        Intent intent = getIntent();
        intent.putExtra("camara", isCamara());
        intent.putExtra("minusvalidos", isMinusvalidos());
        intent.putExtra("techo", isTecho());
        intent.putExtra("vigilante", isVigilante());
        intent.putExtra("wc", isWc());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * No setResult call here, so the caller receives Android's default RESULT_CANCELED and keeps
     * its filter.
     */
    public void cancelarOnClick(View v) {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps each checkbox id to its setter. The setter then calls setChecked with the value the
        // box already holds, which does not fire the listener again, so this does not loop.
        switch (buttonView.getId()) {
            case R.id.filtro_camara:
                setCamara(isChecked);
                break;
            case R.id.filtro_minusvalidos:
                setMinusvalidos(isChecked);
                break;
            case R.id.filtro_techo:
                setTecho(isChecked);
                break;
            case R.id.filtro_vigilante:
                setVigilante(isChecked);
                break;
            case R.id.filtro_wc:
                setWc(isChecked);
                break;

            default:
                break;
        }
    }

    /**
     * A null field means the extra has not been read yet. After the first call, the field, rather
     * than the intent, holds the value.
     */
    public Boolean isCamara() {
        if (camara == null) {
            camara = getIntent().getBooleanExtra("camara", false);
        }
        return camara;
    }

    /**
     * The argument must be non-null, because setChecked takes a primitive boolean and Java unboxes
     * it here.
     */
    public void setCamara(Boolean camara) {
        this.camara = camara;
        if (getCamarachb() != null) {
            getCamarachb().setChecked(camara);
        }
    }

    public Boolean isMinusvalidos() {
        if (minusvalidos == null) {
            minusvalidos = getIntent().getBooleanExtra("minusvalidos", false);
        }
        return minusvalidos;
    }

    public void setMinusvalidos(Boolean minusvalidos) {
        this.minusvalidos = minusvalidos;
        if (getMinusvalidoschb() != null) {
            getMinusvalidoschb().setChecked(minusvalidos);
        }
    }

    public Boolean isTecho() {
        if (techo == null) {
            techo = getIntent().getBooleanExtra("techo", false);
        }
        return techo;
    }

    public void setTecho(Boolean techo) {
        this.techo = techo;
        if (getTechochb() != null) {
            getTechochb().setChecked(techo);
        }
    }

    public Boolean isVigilante() {
        if (vigilante == null) {
            vigilante = getIntent().getBooleanExtra("vigilante", false);
        }
        return vigilante;
    }

    public void setVigilante(Boolean vigilante) {
        this.vigilante = vigilante;
        if (getVigilantechb() != null) {
            getVigilantechb().setChecked(vigilante);
        }
    }

    public Boolean isWc() {
        if (wc == null) {
            wc = getIntent().getBooleanExtra("wc", false);
        }
        return wc;
    }

    public void setWc(Boolean wc) {
        this.wc = wc;
        if (getWcchb() != null) {
            getWcchb().setChecked(wc);
        }
    }

    /**
     * Returns null if called before setContentView, which is why the setters check for null before
     * using it.
     */
    public CheckBox getCamarachb() {
        if (camarachb == null) {
            camarachb = (CheckBox) findViewById(R.id.filtro_camara);
        }
        return camarachb;
    }

    public void setCamarachb(CheckBox camarachb) {
        this.camarachb = camarachb;
    }

    public CheckBox getMinusvalidoschb() {
        if (minusvalidoschb == null) {
            minusvalidoschb = (CheckBox) findViewById(R.id.filtro_minusvalidos);
        }
        return minusvalidoschb;
    }

    public void setMinusvalidoschb(CheckBox minusvalidoschb) {
        this.minusvalidoschb = minusvalidoschb;
    }

    public CheckBox getTechochb() {
        if (techochb == null) {
            techochb = (CheckBox) findViewById(R.id.filtro_techo);
        }
        return techochb;
    }

    public void setTechochb(CheckBox techochb) {
        this.techochb = techochb;
    }

    public CheckBox getVigilantechb() {
        if (vigilantechb == null) {
            vigilantechb = (CheckBox) findViewById(R.id.filtro_vigilante);
        }
        return vigilantechb;
    }

    public void setVigilantechb(CheckBox vigilantechb) {
        this.vigilantechb = vigilantechb;
    }

    public CheckBox getWcchb() {
        if (wcchb == null) {
            wcchb = (CheckBox) findViewById(R.id.filtro_wc);
        }
        return wcchb;
    }

    public void setWcchb(CheckBox wcchb) {
        this.wcchb = wcchb;
    }
}
