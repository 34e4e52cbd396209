/*
 * Turns the "action" object of a web-service result into a step in the payment flow and reports
 * success or failure through OnInteractionListener. doAction parses and stores the action, then
 * executeAction either opens ModalWebActivity for a result or shows a waiting dialog with a timer.
 * The outcome later reaches the listener from onActivityResult or from the timer, tagged with the
 * caller's mode held in mMode. One shared instance keeps its first context and listener until
 * removeController clears it.
 */
package com.lorsalix.apparcaya.data.repository;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.lorsalix.apparcaya.components.home.MyProfile.MyProfile.VistaRecargar;
import com.lorsalix.apparcaya.components.home.MyProfile.MyProfileActivity;
import com.lorsalix.apparcaya.components.home.MyProfile.Subcriptions.VistaSubscripcion;
import com.lorsalix.apparcaya.components.home.Park.ModalWebActivity;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionController {

    /**
     * Request code for ModalWebActivity; onActivityResult ignores any other request code.
     */
    private static final int SHOW_3DS = 100;

    private static ActionController mActionController = null;
    private OnInteractionListener mListener;
    private Context mContext;
    private LoadingDialog mLoadingDialog;
    /**
     * The caller's mode from the last executeAction call, echoed to ActionOK and ActionKO; a newer
     * call overwrites it even if an earlier action has not finished.
     */
    private int mMode;

    /**
     * Later calls ignore their arguments and return the existing instance, so callbacks keep going
     * to the first listener until removeController is called.
     */
    public static ActionController getInstance(Context context, OnInteractionListener listener) {
        if (mActionController == null) {
            mActionController = new ActionController(context, listener);
        }
        return mActionController;
    }

    private ActionController(Context context, OnInteractionListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void doAction(ResultWs result, int MODE) {
        Log.e("LorsalixDev", "doAction ");

        Action action = new Action();
        try {
            JSONObject actionParams;
            // Expects resultado to hold an "action" key; if it is missing, a JSONException is
            // thrown and handled below by reporting ActionKO.
            JSONObject resultado = (JSONObject) result.getResultado();
            actionParams = resultado.getJSONObject("action");
            action = new Gson().fromJson(String.valueOf(actionParams), Action.class);
            Log.e("LorsaLixDev", "Action" + action);

        } catch (JSONException e) {
            // On a JSON error, nothing is saved or executed and the caller gets ActionKO.
            e.printStackTrace();
            mListener.ActionKO(MODE);
            return;
        }
        Log.e("LorsalixDev", "doAction MODE= " + action);
        // The action is saved before it runs, so it stays stored even when executeAction does
        // nothing for its mode.
        ApplicationPreferences.getInstance().saveCurrentAction(action);
        executeAction(action, MODE);
    }

    /* __________________ MODOS
     * 1, 2, 3 = Abre la URL en ModalWebActivity (solo si source == 1); el resultado llega por onActivityResult
     * 5 = Mensaje de espera (waitFor en milisegundos) y después ActionOK
     * -------------------
     */
    public void executeAction(Action action, int MODE) {
        Log.e("3DS", "executeAction");
        if (action != null) {
            // Set before dispatch so that the later result is tagged with this call's MODE.
            mMode = MODE;
            switch (action.getMode()) {
                case 1:
                case 2:
                case 3:
                    // Only source 1 opens the web view; for any other source this breaks out with
                    // no callback, so the listener never hears back.
                    if (action.getSource() == 1)
                    {
                        Log.e("LorsalixDev", "doAction SOURCE= " + action.getSource());
                        Intent newIntent = new Intent(mContext, ModalWebActivity.class);
                        newIntent.putExtra("mode", action.getMode());
                        newIntent.putExtra("url", action.getUrl());
                        newIntent.putExtra("content-type", action.getData().getContentType());
                        newIntent.putExtra("payload", action.getData().getPayload());
                        newIntent.putExtra("params", action.getData().getParams());
                        //Resize Window
                        newIntent.putExtra("window_size_width", action.getWindow_size_width());
                        newIntent.putExtra("window_size_height", action.getWindow_size_height());

                        // MODE chooses which activity starts ModalWebActivity, so the result
                        // returns to that activity's onActivityResult, which has to pass it on
                        // here. Mode 0 casts straight to PagoSare, and modes 1 and 2 fall back to
                        // MyProfileActivity. Mode 3 starts nothing unless the context is a
                        // MyProfileActivity, and any other mode starts nothing.
                        switch (mMode){
                            case 0:
                                ((PagoSare) mContext ).startActivityForResult(newIntent, SHOW_3DS);
                                break;
                            case 1:
                                if (mContext instanceof VistaSubscripcion)
                                    ((VistaSubscripcion) mContext).startActivityForResult(newIntent, SHOW_3DS);
                                else
                                    ((MyProfileActivity) mContext).startActivityForResult(newIntent, SHOW_3DS);
                                break;
                            case 2:
                                if (mContext instanceof VistaRecargar)
                                    ((VistaRecargar) mContext).startActivityForResult(newIntent, SHOW_3DS);
                                else
                                    ((MyProfileActivity) mContext).startActivityForResult(newIntent, SHOW_3DS);
                                break;
                            case 3:
                                if (mContext instanceof MyProfileActivity)
                                    ((MyProfileActivity) mContext).startActivityForResult(newIntent, SHOW_3DS);
                                break;
                        }
                    }
                    break;
                case 5: //Mensaje de espera
                    try {
                        mLoadingDialog = new LoadingDialog(mContext, "Validando pago", action.getData().getWait().getWaitMessage());
                        mLoadingDialog.show();
                        Objects.requireNonNull(mLoadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        launchPaymentTimer(action.getData().getWait().getWaitFor());
                    } catch (WindowManager.BadTokenException e) {
                        // If the window token is invalid the dialog cannot be shown; the timer is
                        // then never started and no callback follows.
                        Log.e("Dev", "BadTokenException");
                    }
                    break;
            }
        }
    }

    private void launchPaymentTimer(int millis) {
        // The total time and the tick interval are equal, so only onFinish matters: with waitFor
        // 3000 the dialog stays up about three seconds, then is dismissed and ActionOK is
        // reported.
        new CountDownTimer(millis, millis) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                if(mLoadingDialog != null && mListener != null) {


                    mLoadingDialog.dismiss();
                    mListener.ActionOK(mMode);
                }
            }
        }.start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("3DS", "ActionController onActivityResult");

        if (requestCode == SHOW_3DS) {
            // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; any other result code reports
            // nothing.
            if (resultCode == -1) {
                mListener.ActionOK(mMode);
            } else if (resultCode == 0) {
                mListener.ActionKO(mMode);
            }
        }
    }

    public interface OnInteractionListener {
        void ActionOK(int MODE);
        void ActionKO(int MODE);
    }

    /**
     * Clears only the static reference, so the next getInstance builds a fresh controller with a
     * new context and listener.
     */
    public void removeController(){
        mActionController = null;
    }

}
