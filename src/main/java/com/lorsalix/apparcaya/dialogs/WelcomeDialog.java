/*
 * Greets the user with a message built from a string resource and the configured friendly app
 * name, and offers a check toggle whose state is reported to the caller on every tap. Closing
 * through btnAceptar sends no callback, so the caller keeps the value from the most recent toggle.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;

public class WelcomeDialog extends AlertDialog {

    private ImageView switchShow;
    private Context mContext;
    private OnDialogInterface mListener;
    private boolean mShowTutorial = true;

    public WelcomeDialog(Context context, OnDialogInterface mListener) {
        super(context);
        mContext = context;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welcome);

        // Each creation starts from true, whatever was toggled in an earlier showing.
        mShowTutorial = true;

        Button btnAceptar = findViewById(R.id.btnAceptar);
        TextView tv = findViewById(R.id.textView4);

        switchShow = findViewById(R.id.switch1);

        String message = String.format(mContext.getResources().getString(R.string.pensando_en_aparcar), ApplicationPreferences.getInstance().getConfigFriendlyAppName());
        tv.setText(message);

        btnAceptar.setOnClickListener(click -> dismiss());

        switchShow.setOnClickListener(click -> {

            // The checked icon means the tutorial is off. The first tap shows ic_check_ok and
            // reports false, and the next tap shows ic_chek_off and reports true.
            if(mShowTutorial){
                switchShow.setImageResource(R.drawable.ic_check_ok);
                mShowTutorial = false;
            }else{
                switchShow.setImageResource(R.drawable.ic_chek_off);
                mShowTutorial = true;
            }

            mListener.onClickWelcome(mShowTutorial);
        });

        if(getWindow() != null){
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    public interface OnDialogInterface{
        void onClickWelcome(boolean show);
    }
}
