/*
 * Asks for a four-character PIN twice for the payment method whose name is shown, and reports it
 * to the caller. Each PIN field switches between masked and plain text when its right-hand icon is
 * tapped, and each keeps its own visibility flag. The confirm button checks both entries, and only
 * when they pass does it hand the PIN to onPinSet and close. The back text calls onPinSetCanceled
 * instead.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.SelectPaymentAdapter;

public class SetPaymentCodeDialog extends AlertDialog {

    private SelectPaymentAdapter adapter;

    private Context mContext;
    private RecyclerView rvActions;
    private OnDialogInterface mListener;
    private String mMdpName;
    private TextView tvTitle;
    /**
     * These record whether etPin and etConfPin show their text unmasked, and both are reset to
     * false in each onCreate.
     */
    private boolean mPinVisible, mPinVisible2;

    public SetPaymentCodeDialog(Context context, String payment, OnDialogInterface mListener) {
        super(context);
        mContext = context;
        mMdpName = payment;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_payment_code);

        final EditText etPin = findViewById(R.id.etPin);
        final EditText etConfPin = findViewById(R.id.etConfPin);
        Button btnRetry = findViewById(R.id.btnRetry);
        TextView tvBack = findViewById(R.id.tvBack);
        TextView tvCreditCard = findViewById(R.id.tvCreditCard);

        tvCreditCard.setText(mMdpName);
        mPinVisible = false;
        mPinVisible2 = false;

        etPin.setOnTouchListener((v, event) -> {

            // This is the index of the right drawable in the getCompoundDrawables array, which is
            // ordered left, top, right, bottom.
            final int DRAWABLE_RIGHT = 2;

            if(event.getAction() == MotionEvent.ACTION_UP) {
                // A touch hits the icon if it ends within the icon's width of the right edge. For
                // a 300 px field with a 48 px icon, any x from 252 up toggles. The layout must
                // supply a right drawable for this lookup.
                if(event.getX() >= (etPin.getWidth() - etPin.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                    if(mPinVisible){
                        etPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        // The cursor goes back to the end after the transformation changes, so
                        // typing continues after the existing text.
                        etPin.setSelection(etPin.getText().length());
                        mPinVisible = false;
                    }else{
                        etPin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        etPin.setSelection(etPin.getText().length());
                        mPinVisible = true;
                    }
                }
            }

            // Returning false leaves the touch to the EditText, so it still takes focus and places
            // the cursor.
            return false;
        });

        etConfPin.setOnTouchListener((v, event) -> {

            final int DRAWABLE_RIGHT = 2;

            if(event.getAction() == MotionEvent.ACTION_UP) {
                // This is the same icon hit test and toggle as the first field, tracked by
                // mPinVisible2.
                if(event.getX() >= (etConfPin.getWidth() - etConfPin.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                    if(mPinVisible2){
                        etConfPin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        etConfPin.setSelection(etConfPin.getText().length());
                        mPinVisible2 = false;
                    }else{
                        etConfPin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        etConfPin.setSelection(etConfPin.getText().length());
                        mPinVisible2 = true;
                    }
                }
            }

            return false;
        });

        btnRetry.setOnClickListener(v -> {

            // Checks run in order and stop at the first failure, which is shown on that field.
            // "123" fails on the first field, while "1234" and "1243" pass both length checks and
            // fail the match on the confirmation field.
            if(etPin.getText().length() != 4){
                etPin.setError("Formato incorrecto");
                return;
            }else if(etConfPin.getText().length() != 4){
                etConfPin.setError("Formato incorrecto");
                return;
            }else if(!etPin.getText().toString().equals(etConfPin.getText().toString())){
                etConfPin.setError("Las firmas deben coincidir");
                return;
            }

            mListener.onPinSet(etPin.getText().toString());
            dismiss();
        });

        tvBack.setOnClickListener(click -> {
            mListener.onPinSetCanceled();
            dismiss();
        });

        if(getWindow() != null){
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    public interface OnDialogInterface{

        void onPinSet(String pin);
        void onPinSetCanceled();
    }
}
