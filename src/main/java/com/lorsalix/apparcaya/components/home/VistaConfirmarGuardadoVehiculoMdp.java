/*
 * Dimmed dialog-style screen that asks up to two yes/no questions, whether to save the vehicle and
 * whether to save the mdp, showing each only when its intent extra is true. Accepting returns both
 * answers as boolean extras with RESULT_OK; cancelling finishes without setting a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.lorsalix.apparcaya.components.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.lorsalix.apparcaya.R;

public class VistaConfirmarGuardadoVehiculoMdp extends Activity {

    private View vehiculoll; // Linear layout de la respuesta vehículo
    private View mdpll; // Linear layout de la respuesta mdp
    private CheckBox vehiculochbx; // Checkbox vehículo
    private CheckBox mdpchbx; // Checkbox mdp
    /**
     * Null until first read; then holds the extra's value, false when absent.
     */
    private Boolean preguntarPorVehiculo = null;
    private Boolean preguntarPorMdpUsuario = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        this.setContentView(R.layout.activity_vista_confirmar_guardado_vehiculo_mdp);
        refreshView();
    }

    private void refreshView() {
        // Rows for questions not asked are hidden; the others stay as the layout sets them.
        if (!isPreguntarPorMdpUsuario()) {
            getMdpll().setVisibility(View.GONE);
        }
        if (!isPreguntarPorVehiculo()) {
            getVehiculoll().setVisibility(View.GONE);
        }
    }

    /**
     * Each answer is true only if its question was asked and its box is checked, so a hidden box
     * never yields true.
     */
    public void aceptarOnClick(View view) {
        // PagoReserva reads these two answers from the result.
        setResult(RESULT_OK, new Intent().putExtra("guardarVehiculo", isPreguntarPorVehiculo() && getVehiculochbx().isChecked())
                .putExtra("guardarMdp", isPreguntarPorMdpUsuario() && getMdpchbx().isChecked()));
        finish();
    }

    /**
     * No result is set, so the caller sees RESULT_CANCELED.
     */
    public void cancelarOnClick(View view) {
        finish();
    }

    public View getMdpll() {
        if (mdpll == null) {
            mdpll = findViewById(R.id.confirmar_guardado_mdp_ll);
        }
        return mdpll;
    }

    public void setMdpll(View mdpll) {
        this.mdpll = mdpll;
    }

    public View getVehiculoll() {
        if (vehiculoll == null) {
            vehiculoll = findViewById(R.id.confirmar_guardado_vehiculo_ll);
        }
        return vehiculoll;
    }

    public void setVehiculoll(View vehiculoll) {
        this.vehiculoll = vehiculoll;
    }

    public CheckBox getVehiculochbx() {
        if (vehiculochbx == null) {
            vehiculochbx = findViewById(R.id.confirmar_guardado_vehiculo_chbx);
        }
        return vehiculochbx;
    }

    public void setVehiculochbx(CheckBox vehiculochbx) {
        this.vehiculochbx = vehiculochbx;
    }

    public void setMdpchbx(CheckBox mdpchbx) {
        this.mdpchbx = mdpchbx;
    }

    public CheckBox getMdpchbx() {
        if (mdpchbx == null) {
            mdpchbx = findViewById(R.id.confirmar_guardado_mdp_chbx);
        }
        return mdpchbx;
    }

    /**
     * Read from the extras once and cached; a later setter call changes what aceptarOnClick
     * returns but not which rows refreshView hid in onCreate.
     */
    public Boolean isPreguntarPorVehiculo() {
        if (this.preguntarPorVehiculo == null) {
            this.preguntarPorVehiculo = getIntent().hasExtra("preguntarPorVehiculo") ? getIntent().getExtras().getBoolean("preguntarPorVehiculo") : false;
        }
        return this.preguntarPorVehiculo;
    }

    public void setPreguntarPorVehiculo(boolean inBool) {
        this.preguntarPorVehiculo = inBool;
    }

    /**
     * Same caching as isPreguntarPorVehiculo, for the mdp question.
     */
    public Boolean isPreguntarPorMdpUsuario() {
        if (this.preguntarPorMdpUsuario == null) {
            this.preguntarPorMdpUsuario = getIntent().hasExtra("preguntarPorMdpUsuario") ? getIntent().getExtras().getBoolean("preguntarPorMdpUsuario") : false;
        }
        return this.preguntarPorMdpUsuario;
    }

    public void setPreguntarPorMdpUsuario(boolean inBool) {
        this.preguntarPorMdpUsuario = inBool;
    }
}
