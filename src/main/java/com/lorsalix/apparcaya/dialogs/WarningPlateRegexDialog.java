/*
 * Shows a warning layout with two choices and reports only one of them to the caller. Tapping
 * tvCancel calls the listener's onClickContinue and then closes, while tapping btnAceptar only
 * closes, with no callback.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;

public class WarningPlateRegexDialog extends AlertDialog {

    private OnDialogInteractionListener mListener;

    public WarningPlateRegexDialog(Context context, OnDialogInteractionListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning_plate_regex);

        Button btnAceptar = findViewById(R.id.btnAceptar);
        TextView tvCancel = findViewById(R.id.tvCancel);

        tvCancel.setOnClickListener(click -> {
            mListener.onClickContinue();
            dismiss();
        });

        btnAceptar.setOnClickListener(click -> dismiss());

        if(getWindow() != null){
            // A transparent window background leaves only the layout's own drawing visible,
            // without the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    public interface OnDialogInteractionListener{
        void onClickContinue();
    }
}
