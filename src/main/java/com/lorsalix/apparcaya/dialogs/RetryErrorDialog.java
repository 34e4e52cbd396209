/*
 * Shows an error message with retry and back actions; each one calls the matching listener method
 * and then dismisses. The three-argument constructor sets only the message and leaves the title
 * and both button labels null, so the layout defaults stay. The six-argument constructor can
 * override all four texts. Any null or empty value again keeps the layout's own text.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.lorsalix.apparcaya.databinding.DialogRetryErrorBinding;

public class RetryErrorDialog extends AlertDialog {

    private Context mContext;
    private OnDialogInterface mListener;
    private DialogRetryErrorBinding binding;
    private String mErrorMessage;
    private String mTitleMsg;
    private String mBtnOk;
    private String mBtnKO;

    public RetryErrorDialog(Context context, OnDialogInterface listener, String msg) {
        super(context);
        mContext = context;
        mListener = listener;
        mErrorMessage = msg;
    }

    public RetryErrorDialog(Context context, OnDialogInterface listener, String title, String msg, String btnOk, String btnKo) {
        super(context);
        mContext = context;
        mListener = listener;
        mTitleMsg = title;
        mErrorMessage = msg;
        mBtnOk = btnOk;
        mBtnKO = btnKo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogRetryErrorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Unlike the other texts, the message is read here without a null test, so both
        // constructors must receive a non-null msg. An empty message keeps the layout's default
        // text.
        if (!mErrorMessage.equalsIgnoreCase("")) {
            binding.tvMsg.setText(mErrorMessage);
        }
        if (mTitleMsg != null && !mTitleMsg.equalsIgnoreCase("")) {
            binding.tvTitle.setText(mTitleMsg);
        }

        if (mBtnOk != null && !mBtnOk.equalsIgnoreCase("")) {
            binding.btnRetry.setText(mBtnOk);
        }
        if (mBtnKO != null && !mBtnKO.equalsIgnoreCase("")) {
            binding.tvBack.setText(mBtnKO);
        }
        binding.btnRetry.setOnClickListener(view -> onClickRetry());
        binding.tvBack.setOnClickListener(view -> onClickBack());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The callback runs first and then the dialog is dismissed. onClickBack keeps the same order.
     */
    public void onClickRetry() {
        mListener.onClickRetry();
        dismiss();
    }

    public void onClickBack() {
        mListener.onClickBack();
        dismiss();
    }

    public interface OnDialogInterface {
        public void onClickRetry();

        public void onClickBack();
    }
}
