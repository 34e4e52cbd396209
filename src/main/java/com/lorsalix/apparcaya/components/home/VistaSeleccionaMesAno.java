/*
 * Shows a dimmed dialog-style screen with two number pickers for month and year and returns the
 * chosen pair to the caller. The launching Intent supplies each picker's range and starting value
 * as int extras, read once through lazy getters and cached in fields. Arrow labels step each
 * picker up or down. Accepting returns both values with RESULT_OK, and closing ends the activity
 * without setting a result.
 */
package com.lorsalix.apparcaya.components.home;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.vista.NumberPicker;

public class VistaSeleccionaMesAno extends BaseActivity {

    private SimpleCursorAdapter adapter;
    /**
     * These fields stay null until their getter first reads the matching Intent extra, and later
     * calls reuse the cached value.
     */
    private Integer actMes;
    private Integer minMes;
    private Integer maxMes;
    private Integer actAno;
    private Integer minAno;
    private Integer maxAno;
    private NumberPicker npMes;
    private NumberPicker npAno;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dims the screen behind this window to half strength and asks for a blur, so the screen
        // behaves like a popup over the previous activity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.50f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(R.layout.activity_selecciona_mes_ano);

        // The range and start value come from the Intent. If every extra is missing, the month
        // picker gets a range of 0..0 with value 0.
        getNpMes().setMaxValue(getMaxMes());
        getNpMes().setMinValue(getMinMes());
        getNpMes().setValue(getActMes());
        getNpMes().setFocusable(true);
        getNpMes().setFocusableInTouchMode(true);

        getNpAno().setMaxValue(getMaxAno());
        getNpAno().setMinValue(getMinAno());
        getNpAno().setValue(getActAno());
        getNpAno().setFocusable(true);
        getNpAno().setFocusableInTouchMode(true);

        TextView flechaArribaMes = findViewById(R.id.flechaArribaMes);
        // The "up" arrow lowers the value, for example month 5 becomes 4. What happens below the
        // minimum depends on NumberPicker.setValue.
        flechaArribaMes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNpMes().setValue(getNpMes().getValue() - 1);
            }
        });

        TextView flechaAbajoMes = findViewById(R.id.flechaAbajoMes);
        // The "down" arrow raises the value, for example month 5 becomes 6.
        flechaAbajoMes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNpMes().setValue(getNpMes().getValue() + 1);
            }
        });

        TextView flechaArribaAno = findViewById(R.id.flechaArribaAno);
        flechaArribaAno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNpAno().setValue(getNpAno().getValue() - 1);
            }
        });

        TextView flechaAbajoAno = findViewById(R.id.flechaAbajoAno);
        flechaAbajoAno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNpAno().setValue(getNpAno().getValue() + 1);
            }
        });

    }

    /**
     * Ends without calling setResult, so the caller gets the Activity default RESULT_CANCELED and
     * no data.
     */
    public void cerrarOnClick(View v) {
        this.finish();
    }

    public void aceptarOnClick(View v) {
        // Returns the current picker values under "mes" and "ano" rather than the starting values
        // passed in.
        setResult(RESULT_OK, new android.content.Intent().putExtra("mes", getNpMes().getValue()).putExtra("ano", getNpAno().getValue()));
        this.finish();
    }

    /**
     * Reads the extra only once. A missing extra becomes 0 and is cached like any other value.
     */
    public Integer getActMes() {
        if (actMes == null) {
            actMes = getIntent().getIntExtra("actMes", 0);
        }
        return actMes;
    }

    public Integer getMinMes() {
        if (minMes == null) {
            minMes = getIntent().getIntExtra("minMes", 0);
        }
        return minMes;
    }

    public Integer getMaxMes() {
        if (maxMes == null) {
            maxMes = getIntent().getIntExtra("maxMes", 0);
        }
        return maxMes;
    }

    public Integer getActAno() {
        if (actAno == null) {
            actAno = getIntent().getIntExtra("actAno", 0);
        }
        return actAno;
    }

    public Integer getMinAno() {
        if (minAno == null) {
            minAno = getIntent().getIntExtra("minAno", 0);
        }
        return minAno;
    }

    public Integer getMaxAno() {
        if (maxAno == null) {
            maxAno = getIntent().getIntExtra("maxAno", 0);
        }
        return maxAno;
    }

    /**
     * Looks up the picker view once after setContentView and reuses it on later calls.
     */
    public NumberPicker getNpMes() {
        if (npMes == null) {
            npMes = (NumberPicker) this.<NumberPicker>findViewById(R.id.numberPickerMes);
        }
        return npMes;
    }

    public NumberPicker getNpAno() {
        if (npAno == null) {
            npAno = (NumberPicker) this.<NumberPicker>findViewById(R.id.numberPickerAno);
        }
        return npAno;
    }
}
