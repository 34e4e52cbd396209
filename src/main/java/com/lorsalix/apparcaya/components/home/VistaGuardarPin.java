/*
 * Collects a numeric PIN twice in a dimmed overlay screen and returns it to the caller as an
 * activity result. onCreate shows the alias passed in the launching intent, masks both fields and
 * attaches watchers that toggle a pencil icon. The two click handlers end the screen:
 * aceptarOnClick validates and returns the PIN, and cerrarOnClick broadcasts and opens the ticket
 * list instead. The view getters look up and cache widgets, so they only find them after setView
 * has run.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.home.Historico.VistaTickets;

public class VistaGuardarPin extends ActionBarActivity {

    private String alias;
    private TextView mailtv;
    private EditText pin1;
    private EditText pin2;
    private ImageView estadotiquetiv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dims whatever lies behind this window to half brightness and also asks for a blur, so
        // the screen reads as an overlay on the previous one.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        // Must come before the getter calls below, because they look their widgets up in this
        // layout.
        setView(R.layout.pinmdp);

        getMailtv().setText(getAlias());
        // Number keypad with a password variation; the transformation method also masks the digits
        // already typed.
        getPin1().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        getPin1().setTransformationMethod(new PasswordTransformationMethod());
        getPin2().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        getPin2().setTransformationMethod(new PasswordTransformationMethod());

        getPin1().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the pencil hint at the left only while the field is empty; it runs only
                // when the text changes, so the icon shown at first comes from the layout.
                if (getPin1().getText().toString().isEmpty())
                    getPin1().setCompoundDrawablesWithIntrinsicBounds(R.drawable.lapiz_azul_corto,0,0,0);
                else
                    getPin1().setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getPin2().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getPin2().getText().toString().isEmpty())
                    getPin2().setCompoundDrawablesWithIntrinsicBounds(R.drawable.lapiz_azul_corto,0,0,0);
                else
                    getPin2().setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the parking status icon of the shared bar on every resume; this class overrides
        // the getter so that the icon is found in its own layout.
        getEstadotiquetiv().setVisibility(View.GONE);
    }

    public void cerrarOnClick(View v) {
        Intent returnIntent = new Intent();
        returnIntent.setAction("BROADCAS_IRMain");
        sendBroadcast(returnIntent);

        // Closing never calls setResult, so the caller receives a cancelled result while the
        // ticket list opens.
        Intent i = new Intent(this, VistaTickets.class);
        startActivity(i);
        this.finish();
    }

    public void aceptarOnClick(View v) {
        // Rejects a first PIN shorter than four characters or a confirmation that differs:
        // "123"/"123" fails on length, "1234"/"1243" fails on the match, and "1234"/"1234" passes.
        if (getPin1().getText().toString().length() < 4 || !getPin1().getText().toString().equals(getPin2().getText().toString())) {
            showMensaje(getApplicationContext(), "La firma personal debe tener cuatro dígitos y estar confirmada correctamente.", 1);
        } else {
            // Reuses the launching intent as the result data, so the caller gets back its own
            // extras, such as alias, plus the PIN.
            Intent returnIntent = getIntent();
            returnIntent.putExtra("pin",pin1.getText().toString());
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    public String getAlias() {
        // Read from the launching intent's "alias" extra and cached; a missing extra stays null
        // and is read again on the next call.
        if (alias == null)
            this.alias = getIntent().getStringExtra("alias");
        return alias;
    }

    public TextView getMailtv() {
        if (mailtv == null)
            this.mailtv = findViewById(R.id.email);
        return mailtv;
    }

    public EditText getPin1() {
        // A null from findViewById is not cached, so a call made before setView simply looks the
        // view up again later.
        if (pin1 == null)
            this.pin1 = findViewById(R.id.pin1);
        return pin1;
    }

    public EditText getPin2() {
        if (pin2 == null)
            this.pin2 = findViewById(R.id.pin2);
        return pin2;
    }

    @Override
    public ImageView getEstadotiquetiv() {
        if (estadotiquetiv == null)
            this.estadotiquetiv = findViewById(R.id.main_bar_estadoparkingiv);
        return estadotiquetiv;
    }

}
