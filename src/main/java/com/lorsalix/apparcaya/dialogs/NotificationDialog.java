/*
 * Shows a title, a message and a single button. The button always dismisses and then calls
 * onClickDialog, but only when a listener was supplied. The three-argument constructor has no
 * listener and leaves the button text empty, so the layout's own label is kept; the five-argument
 * one supplies both a listener and a label.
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

public class NotificationDialog extends AlertDialog {

    private String mTitle;
    private String mMessage;
    private OnDialogInterface mListener;
    /**
     * Defaults to empty, so the layout's button text stays unless the second constructor passes a
     * non-empty label.
     */
    private String mButtonMessage = "";

    public NotificationDialog(Context context, String title, String msg) {
        super(context);
        mTitle = title;
        mMessage = msg;
        mListener = null;
    }

    public NotificationDialog(Context context, OnDialogInterface listener, String title, String msg, String btnMessage) {
        super(context);
        mTitle = title;
        mMessage = msg;
        mButtonMessage = btnMessage;
        mListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification);

        Button btnAceptar = findViewById(R.id.btnAceptar);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvMessage = findViewById(R.id.tvMessage);

        if (mButtonMessage != null && !mButtonMessage.equalsIgnoreCase("")) {
            btnAceptar.setText(mButtonMessage);
        }

        // A null or empty title hides the title view entirely instead of showing an empty text
        // view.
        if (mTitle != null && !mTitle.equals("")){
            tvTitle.setText(mTitle);
        }else {
            tvTitle.setVisibility(View.GONE);
        }

        tvMessage.setText(mMessage);

        btnAceptar.setOnClickListener(view -> {
            dismiss();
            // Null when the dialog was built with the three-argument constructor, in which case
            // the click only dismisses.
            if (mListener != null) {
                mListener.onClickDialog();
            }
        });

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public interface OnDialogInterface {
        public void onClickDialog();
    }
}
