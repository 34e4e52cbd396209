/*
 * Shows the alarm-permission prompt with an activate button, a cancel link and a don't-show-again
 * checkbox. Activate notifies the listener and then dismisses, and cancel only dismisses. The
 * checkbox writes to the application preferences on every toggle, whichever button later closes
 * the dialog.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;

public class AlarmPermissionDialog extends AlertDialog {

    private Context mContext;
    private OnDialogInterface mListener;
    private CheckBox cbNoShowMore;

    public interface OnDialogInterface {
        void onClickActivate();
    }

    public AlarmPermissionDialog(Context context, OnDialogInterface listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alarm_permission);
        final Button btnActivate = findViewById(R.id.btnAceptar);
        TextView tvCancel = findViewById(R.id.tvCancel);
        cbNoShowMore = findViewById(R.id.cbNoShowMore);

        btnActivate.setOnClickListener(v -> {
            mListener.onClickActivate();
            dismiss();
        });

        tvCancel.setOnClickListener(v -> dismiss());

        cbNoShowMore.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Stored inverted: ticking the box saves false for showing the alert, and unticking it
            // saves true again.
            ApplicationPreferences.getInstance().saveShowAlarmPermissionAlert(!isChecked);
        });

        // A transparent window background leaves only what the layout draws visible instead of the
        // default dialog frame; getWindow can return null, hence the check.
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
}
