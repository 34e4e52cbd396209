/*
 * Confirmation dialog for cancelling a parking insurance: the accept button calls
 * onClickCancelInsurance on the listener and then dismisses, while the cancel text only dismisses
 * and calls nothing.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;

public class CancelParkingInsuranceDialog extends AlertDialog {

    private OnDialogInteractionListener mListener;

    public interface OnDialogInteractionListener {
        void onClickCancelInsurance();
    }

    public CancelParkingInsuranceDialog(Context context, OnDialogInteractionListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_parking_insurance);
        final Button btnActivate = findViewById(R.id.btnAceptar);
        TextView tvCancel = findViewById(R.id.tvCancel);

        // The listener runs before dismiss, so it is notified while the dialog is still showing; a
        // null listener would make this click throw.
        btnActivate.setOnClickListener(v -> {
            mListener.onClickCancelInsurance();
            dismiss();
        });

        tvCancel.setOnClickListener(v -> dismiss());

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

    }
}
