/*
 * Lets the user pick one value of an Action from a searchable list and returns that value's key.
 * The constructor stores the Action, and onCreate fills the title and message from its caption and
 * description and lists its ValueAction entries. Edits to the search field filter those entries by
 * value name through onTextChanged. Both a tapped row and the cancel button end in onClickAction,
 * which reports a key to OnDialogInterface and closes the dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.SelectActionAdapter;
import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.model.ValueAction;

import java.util.ArrayList;

public class SelectZoneDialog extends AlertDialog implements SelectActionAdapter.AdapterListener, TextWatcher {

    private SelectActionAdapter adapter;

    private Action mAction;
    private Context mContext;
    private RecyclerView rvActions;
    private OnDialogInterface mListener;

    public SelectZoneDialog(Context context, Action action, OnDialogInterface mListener) {
        super(context);
        mAction = action;
        mContext = context;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_zone);

        rvActions = findViewById(R.id.lvActions);
        Button btCancel = findViewById(R.id.btnCancel);
        final EditText text = findViewById(R.id.aparcamientos_buscar_s);
        final View hint = findViewById(R.id.aparcamientos_buscar_hint);
        TextView title = findViewById(R.id.search_spinner_titulo_et);
        TextView message = findViewById(R.id.tvMessage);

        // Only non-empty text replaces the layout's default message; the title below follows the
        // same rule.
        if(mAction.getDescription() != null && !mAction.getDescription().isEmpty()){
            message.setText(mAction.getDescription());
        }

        if(mAction.getCaption() != null && !mAction.getCaption().isEmpty()){
            title.setText(mAction.getCaption());
        }

        //Manejador del recyclerview de zonas
        rvActions.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new SelectActionAdapter(getContext(), mAction.getValueAction(),this);
        rvActions.setAdapter(adapter);

        // Cancelling is reported as a choice of the first entry, so the Action's list must hold at
        // least one entry.
        btCancel.setOnClickListener(click -> onClickAction(mAction.getValueAction().get(0)));

        text.addTextChangedListener(this);

        // Key releases are ignored so Enter acts once. On an Enter press, the search action, or an
        // IME action with no key event, the keyboard is hidden and focus is cleared after the
        // current event.
        text.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            } else if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(text.getWindowToken(), 0);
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
                // The hint and the cleared icon come back only if the field was left empty.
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
    public void onClickAction(ValueAction action) {

        // The first entry whose key equals the tapped one, ignoring case, wins, and its key is
        // reported as stored. If nothing matches, the listener receives the initial empty string.
        String key = "";
        for(ValueAction actionKey : mAction.getValueAction()){
            if (actionKey.getKey().equalsIgnoreCase(action.getKey())){
                key = actionKey.getKey();
                break;
            }
        }

        mListener.onActionSelected(key);
        dismiss();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        ArrayList<ValueAction> actions = new ArrayList<>();
        for(ValueAction valueAction : mAction.getValueAction()){

            // Only the value's name is searched, case-insensitively, against the whole field text,
            // and empty text keeps every entry. A new list and adapter are built on each edit,
            // always from the Action's full list.
            if(valueAction.getValue().getName().toLowerCase().contains(s.toString().toLowerCase())){
                actions.add(valueAction);
            }
        }

        adapter = new SelectActionAdapter(getContext(), actions ,this);
        rvActions.setAdapter(adapter);
    }

    public interface OnDialogInterface{
        void onActionSelected(String key);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
