/*
 * Confirmation dialog for deleting a plate, built from the dialog_remove_plate layout: accepting
 * calls onClickDelete and then closes, and cancelling closes without any callback.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;

public class DeletePlateDialog extends AlertDialog {

    private OnDialogInteractionListener mListener;

    public interface OnDialogInteractionListener {
        void onClickDelete();
    }

    public DeletePlateDialog(Context context, OnDialogInteractionListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_plate);
        final Button btnActivate = findViewById(R.id.btnAceptar);
        TextView tvCancel = findViewById(R.id.tvCancel);

        btnActivate.setOnClickListener(v -> {
            mListener.onClickDelete();
            dismiss();
        });

        // Cancelling sends no callback, so the listener cannot tell it apart from the dialog
        // closing any other way.
        tvCancel.setOnClickListener(v -> dismiss());

        // Replaces the default dialog background with a transparent one so only what the layout
        // draws is seen; getWindow can return null, hence the guard.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

    }
}
