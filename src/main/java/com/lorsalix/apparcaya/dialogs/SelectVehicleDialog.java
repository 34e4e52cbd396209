/*
 * Shows the vehicles stored in ApplicationPreferences in a vertical list with a search box, and
 * returns the vehicle the user taps. The dialog is itself the TextWatcher for the search field, so
 * every edit runs onTextChanged, which filters the full list by name or number and installs a new
 * adapter. The adapter calls back onClickVehicle, which passes the vehicle to the
 * OnDialogInterface given to the constructor and then closes the dialog.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.SelectVehicleAdapter;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;

import java.util.ArrayList;

public class SelectVehicleDialog extends AlertDialog implements TextWatcher, SelectVehicleAdapter.AdapterListener {

    private SelectVehicleAdapter adapter;

    private ArrayList<Vehicle> mVehicles;
    /**
     * Holds the matches for the current query and is rebuilt from scratch on every text change.
     */
    private ArrayList<Vehicle> mVehiclesFiltered;

    private Context mContext;
    private RecyclerView rvActions;
    private OnDialogInterface mListener;

    public SelectVehicleDialog(Context context, OnDialogInterface mListener) {
        super(context);
        mContext = context;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_vehicle);

        // The full list is loaded once per onCreate, and every search filters this list rather
        // than the previous result, so deleting characters brings vehicles back.
        mVehicles = ApplicationPreferences.getInstance().getVehicles();
        mVehiclesFiltered = new ArrayList<>();
        rvActions = findViewById(R.id.lvActions);
        final EditText text = findViewById(R.id.aparcamientos_buscar_s);
        final View hint = findViewById(R.id.aparcamientos_buscar_hint);

        //Manejador del recyclerview de vehículos
        rvActions.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new SelectVehicleAdapter(getContext(), mVehicles ,this);
        rvActions.setAdapter(adapter);

        text.addTextChangedListener(this);

        text.setOnEditorActionListener((v, actionId, event) -> {
            // Only key presses are handled; the matching key release is ignored so Enter acts
            // once. A null event comes from an IME action and is accepted like the search action.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            } else if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
                // Clearing focus is posted so it runs after the current event, and losing focus
                // lets the focus listener restore the hint if the field is empty.
                text.post(() -> text.clearFocus());
                return true;
            }
            return false;
        });

        text.setOnFocusChangeListener((v, hasfocus) -> {

            if(v.getId() == R.id.aparcamientos_buscar_s && hasfocus){
                hint.setVisibility(View.GONE);
                ((EditText) v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lupa_buscar, 0, 0, 0);

            }else if(v.getId() == R.id.aparcamientos_buscar_s && !hasfocus){
                // If text is left in the field, the search icon stays and the hint stays hidden.
                if(((EditText) v).length() == 0){
                    hint.setVisibility(View.VISIBLE);
                    ((EditText) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });


        if(getWindow() != null){
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // Clearing these flags lets the search field take focus and raise the soft keyboard
            // inside the AlertDialog.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // s is the whole current text, matched case-insensitively as a substring. For example,
        // "ab" keeps a vehicle named "Cabrio", and empty text matches every vehicle.
        mVehiclesFiltered = new ArrayList<>();
        for(Vehicle vehicle : mVehicles){

            if(vehicle.getName().toLowerCase().contains(s.toString().toLowerCase())){
                mVehiclesFiltered.add(vehicle);
            }else if(vehicle.getNumber().toLowerCase().contains(s.toString().toLowerCase())){
                mVehiclesFiltered.add(vehicle);
            }
        }

        adapter = new SelectVehicleAdapter(getContext(), mVehiclesFiltered ,this);
        rvActions.setAdapter(adapter);
    }

    @Override
    public void onClickVehicle(Vehicle vehicle) {

        mListener.onVehicleSelected(vehicle);
        dismiss();
    }

    public interface OnDialogInterface{
        void onVehicleSelected(Vehicle vehicle);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
