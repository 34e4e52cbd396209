/*
 * Displays a title and an optional message in a custom layout, and hides the message view whenever
 * its text is empty. The caller can swap both texts while the dialog is open through changeMsg,
 * which reuses the views found in onCreate.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;

public class LoadingDialog extends AlertDialog {

    private String mTitle;
    private String mMessage;

    private TextView tvTitle;
    private TextView tvMessage;

    public LoadingDialog(Context context, String title, String texto) {
        super(context);
        mTitle = title;
        mMessage = texto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        tvTitle = findViewById(R.id.tvTitle);
        tvMessage = findViewById(R.id.tvMessage);
        tvTitle.setText(mTitle);
        // An empty message hides the view, so a dialog built with the text "" shows only the
        // title.
        if (mMessage.equalsIgnoreCase("")) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(mMessage);
        }

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Uses the views found in onCreate, so it must only be called after the dialog has been
     * created. Before that, tvTitle and tvMessage are still null.
     */
    public void changeMsg(String title, String text) {
        mTitle = title;
        mMessage = text;
        tvTitle.setText(mTitle);
        if (mMessage.equalsIgnoreCase("")) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(mMessage);
        }
    }
}
