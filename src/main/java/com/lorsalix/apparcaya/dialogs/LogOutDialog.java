/*
 * Confirmation dialog with two actions. The accept button calls the listener's onClickLogOut and
 * closes the dialog, while the cancel text only closes it and notifies no one.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;

public class LogOutDialog extends AlertDialog {

    private OnDialogInteractionListener mListener;

    public LogOutDialog(Context context, OnDialogInteractionListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);

        Button btnAceptar = findViewById(R.id.btnAceptar);
        TextView tvCancel = findViewById(R.id.tvCancel);
        btnAceptar.setOnClickListener(view -> {
            // A listener must be supplied, since it is called unconditionally here, before the
            // dialog is dismissed.
            mListener.onClickLogOut();
            dismiss();
        });

        tvCancel.setOnClickListener(view -> {
            dismiss();
        });

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public interface OnDialogInteractionListener {
        public void onClickLogOut();
    }
}
