/*
 * Turns a payment web-service result into an Action, saves it in ApplicationPreferences and
 * carries it out for the screen that started the payment. URL-sourced hidden, full or popup
 * actions open ModalWebActivity for a result from the host activity chosen by mode; wait-retry
 * actions show a loading dialog and report ActionOK after the wait. The host must forward
 * onActivityResult here so the result reaches the listener. One static instance keeps the context
 * and listener from its first creation until removeController clears it.
 */
package com.lorsalix.apparcaya.data.repository.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.lorsalix.apparcaya.components.home.Park.ModalWebActivity;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.Profile.MyProfile.VistaRecargar;
import com.lorsalix.apparcaya.components.home.Profile.MyProfileActivity;
import com.lorsalix.apparcaya.components.home.Profile.Subcriptions.VistaSubscripcion;
import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.dialogs.LoadingDialog;
import com.lorsalix.apparcaya.ws.ResultWs;

import org.json.JSONException;
import org.json.JSONObject;

// ActionController handles the different actions that can occur during a payment process
public class ActionController {

    //Modes of the screen that started the action
    private static final int MODE_SERVICE = 0;
    private static final int MODE_SUSCRIPTION = 1;
    private static final int MODE_PAYMENT = 2;
    private static final int MODE_PROFILE = 3;

    //Action controller singleton
    private static ActionController mActionController;

    //Interface for communication with activities/fragments that use this controller
    private OnInteractionListener mListener;

    //Context of the activity/fragment that uses this controller
    private Context mContext;

    //Mode of the current action
    private int mMode;

    //Loading dialog for showing progress during payment process
    private LoadingDialog mLoadingDialog;

    //Returns the singleton instance of ActionController
    public static ActionController getInstance(Context context, OnInteractionListener listener) {
        // While an instance exists the arguments are ignored, so a new screen gets the old context
        // and listener unless removeController ran first.
        if (mActionController == null) {
            mActionController = new ActionController(context, listener);
        }
        return mActionController;
    }

    //Constructor for ActionController
    private ActionController(Context context, OnInteractionListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void doAction(ResultWs result, int mode) {
        Log.e("LorsalixDev", "doAction ");
        Action action = new Action();

        try {
            // The payload must be a JSONObject holding "action". On JSONException the listener gets
            // ActionKO and nothing is saved or executed. Any other payload type throws
            // ClassCastException, which is not caught.
            JSONObject json_action = ((JSONObject) result.getResultado()).getJSONObject("action");
            // Gson fills Action from the object's JSON text by field name.
            action = new Gson().fromJson(String.valueOf(json_action), Action.class);
            Log.e("LorsaLixDev", "Action" + action);

        } catch (JSONException e) {
            e.printStackTrace();
            mListener.ActionKO(mode);
            return;
        }

        Log.e("LorsalixDev", "doAction MODE= " + action);
        // Saved before execution, so the action is stored even when executeAction launches
        // nothing.
        ApplicationPreferences.getInstance().saveCurrentAction(action);
        executeAction(action, mode);
    }

    //Executes the given action
    public void executeAction(Action action, int mode) {
        Log.e("3DS", "executeAction");
        if (action != null) {

            // The timer and onActivityResult read this later; a second executeAction before they
            // fire makes them report the newer mode.
            mMode = mode;

            switch (action.getMode()) {
                case Action.ACTION_MODE_HIDDEN:
                case Action.ACTION_MODE_FULL:
                case Action.ACTION_MODE_POPUP:

                    // For these three modes only URL sources do anything; any other source reaches
                    // the break with no listener callback.
                    if (action.getSource() == Action.ACTION_SOURCE_URL){

                        Log.e("LorsalixDev", "doAction SOURCE= " + action.getSource());

                        Intent intent = new Intent(mContext, ModalWebActivity.class);
                        intent.putExtra("mode", action.getMode());
                        intent.putExtra("url", action.getUrl());
                        intent.putExtra("content-type", action.getData().getContentType());
                        intent.putExtra("payload",  action.getData().getPayload());
                        intent.putExtra("params",  action.getData().getParams());
                        intent.putExtra("window_size_width",  action.getWindow_size_width());
                        intent.putExtra("window_size_height",  action.getWindow_size_height());


                        // The host cast follows mMode: MODE_SERVICE requires a PagoSare context,
                        // subscription and payment fall back to MyProfileActivity, and a profile
                        // action from another screen, or a mode outside 0 to 3, launches nothing
                        // and never calls the listener. Request code 100 is the one
                        // onActivityResult accepts.
                        switch (mMode) {
                            case MODE_SERVICE: {
                                ((PagoSare) mContext).startActivityForResult(intent, 100);
                                break;
                            }
                            case MODE_SUSCRIPTION: {
                                if (mContext instanceof VistaSubscripcion) {
                                    ((VistaSubscripcion) mContext).startActivityForResult(intent, 100);
                                } else {
                                    ((MyProfileActivity) mContext).startActivityForResult(intent, 100);
                                }
                                break;
                            }

                            case MODE_PAYMENT: {
                                if (mContext instanceof VistaRecargar) {
                                    ((VistaRecargar) mContext).startActivityForResult(intent, 100);
                                } else {
                                    ((MyProfileActivity) mContext).startActivityForResult(intent, 100);
                                }
                                break;
                            }

                            case MODE_PROFILE: {
                                if (mContext instanceof MyProfileActivity) {
                                    ((MyProfileActivity) mContext).startActivityForResult(intent, 100);
                                }
                                break;
                            }
                        }

                    }
                    break;

                case Action.ACTION_MODE_WAITRETRY:
                    // If show() throws BadTokenException because the window cannot be attached,
                    // the timer never starts and the listener gets no callback.
                    try {
                        mLoadingDialog = new LoadingDialog(mContext, "Validando pago", action.getData().getWait().getWaitMessage());
                        mLoadingDialog.show();

                        launchPaymentTimer(action.getData().getWait().getWaitFor());

                    } catch (WindowManager.BadTokenException e) {
                        Log.e("Dev", "BadTokenException");
                    }
                    break;

                default:
                    break;
            }
        }
    }
    //Starts a timer for the payment process
    private void launchPaymentTimer(int time) {
        // Passing waitFor as both duration and interval makes onFinish run once after waitFor
        // milliseconds; 3000 dismisses the dialog and reports ActionOK three seconds later. This
        // path only ever reports OK.
        new CountDownTimer(time, time) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                if (mLoadingDialog != null && mListener != null) {
                    mLoadingDialog.dismiss();
                    mListener.ActionOK(mMode);
                }

            }
        }.start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("3DS", "ActionController onActivityResult");
        if (requestCode == 100) {
            // Only request code 100 is handled, and result codes other than RESULT_OK and
            // RESULT_CANCELED produce no callback.
            if (resultCode == Activity.RESULT_OK) {
                mListener.ActionOK(mMode);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mListener.ActionKO(mMode);
            }
        }
    }

    public void removeController() {
        // The next getInstance then builds a controller with the new context and listener;
        // references already held keep the old one.
        mActionController = null;
    }

    public interface OnInteractionListener {
        void ActionOK(int mode);

        void ActionKO(int mode);
    }
}
