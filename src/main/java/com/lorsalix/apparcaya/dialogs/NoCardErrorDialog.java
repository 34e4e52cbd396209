/*
 * Shows a view-bound error layout with two buttons. The add-card button closes the dialog and then
 * calls the listener's addCard, while the cancel button only closes it.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.lorsalix.apparcaya.databinding.DialogNoCardErrorBinding;

public class NoCardErrorDialog extends AlertDialog {
    private Context mContext;
    private OnDialogInterface mListener;
    private DialogNoCardErrorBinding binding;

    public NoCardErrorDialog(Context context, OnDialogInterface listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogNoCardErrorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnAddCard.setOnClickListener(view -> onClickAddCard());
        binding.btnCancel.setOnClickListener(view -> onClickCancel());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void onClickAddCard() {
        // Here dismiss runs before the callback, so the listener can open another screen or dialog
        // with this one already closed.
        dismiss();
        mListener.addCard();
    }

    public void onClickCancel() {
        dismiss();
    }

    public interface OnDialogInterface {
        public void addCard();
    }
}
