/*
 * Confirmation dialog with two actions. The accept button calls the listener's
 * onClickRemoveAccount and then dismisses, while the cancel text dismisses without any callback,
 * so the caller only hears about the accept path.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;

public class RemoveAccountDialog extends AlertDialog {

    private OnDialogInteractionListener mListener;

    public RemoveAccountDialog(Context context, OnDialogInteractionListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_eliminar_cuenta);

        Button btnAceptar = findViewById(R.id.btnAceptar);
        TextView tvCancel = findViewById(R.id.tvCancel);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called unconditionally, so one must be supplied. It runs before
                // dismiss.
                mListener.onClickRemoveAccount();
                dismiss();
            }
        });
        tvCancel.setOnClickListener(view -> {
            dismiss();
        });

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public interface OnDialogInteractionListener {
        public void onClickRemoveAccount();
    }
}
