/*
 * Shows a confirmation dialog built from the dialog_logout layout and reports the choice to the
 * listener given at construction. Tapping the accept button calls onClickLogOut and then closes
 * the dialog. Tapping the cancel text only closes it, so the listener hears nothing on cancel.
 */
package com.lorsalix.apparcaya.components.home.MyProfile.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;

public class LogOutDialog extends AlertDialog {

    private OnDialogInteractionListener mListener;

    /**
     * The listener is stored as given and used on every accept tap, so a null listener makes that
     * tap throw NullPointerException.
     */
    public LogOutDialog(Context context, OnDialogInteractionListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);

        final Button mBtnLogOut = findViewById(R.id.btnAceptar);
        final TextView mTvCancel = findViewById(R.id.tvCancel);

        mBtnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickLogOut();
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnDialogInteractionListener {
        void onClickLogOut();
    }

}
