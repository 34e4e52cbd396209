/*
 * Asks the user to confirm account removal using the dialog_eliminar_cuenta layout, built the same
 * way as the log-out dialog. The accept button calls onClickRemoveAccount on the constructor's
 * listener and then dismisses. The cancel text dismisses without any callback.
 */
package com.lorsalix.apparcaya.components.home.MyProfile.dialogs;

import android.app.AlertDialog;
import android.content.Context;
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

        final Button mBtnLogOut = findViewById(R.id.btnAceptar);
        final TextView mTvCancel = findViewById(R.id.tvCancel);

        mBtnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is notified while the dialog is still
                // showing.
                mListener.onClickRemoveAccount();
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(
                listener -> dismiss()
        );
    }

    public interface OnDialogInteractionListener {
        void onClickRemoveAccount();
    }

}
