/*
 * Lets the user pick one payment method from a list shown in a RecyclerView, with a search field
 * that filters the list as the user types. In onCreate, the list given to the constructor is first
 * reduced to the methods whose card status is not 1. Every filter pass works on that reduced list
 * and rebuilds the adapter with the matches. The dialog listens to its own search field as a
 * TextWatcher and to the adapter as its AdapterListener. Picking an item reports it to the
 * listener and closes the dialog.
 */
package com.lorsalix.apparcaya.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.SelectPaymentAdapter;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.utils.Utils;

import java.util.ArrayList;

public class SelectPaymentDialog extends AlertDialog implements TextWatcher, SelectPaymentAdapter.AdapterListener {

    private Context mContext;
    private OnDialogInterface mListener;

    private SelectPaymentAdapter adapter;
    private RecyclerView rvActions;
    /**
     * Holds the methods left after the expiration check. It is filled in onCreate and not changed
     * afterwards, so it is the source for every search.
     */
    private ArrayList<MDPUsuario> mPaymentMethods;
    private ArrayList<MDPUsuario> mPaymentMethodsFiltered;
    /**
     * The unfiltered list as passed by the caller. It is only read.
     */
    private ArrayList<MDPUsuario> mPaymentMethodsBrut;

    private TextView tvTitle;

    /**
     * Empty by default, which keeps the layout's title text; only a non-empty title replaces it.
     */
    private String mTitle = "";

    public SelectPaymentDialog(Context context, ArrayList<MDPUsuario> paymentMethods, OnDialogInterface listener) {
        super(context);
        mContext = context;
        mListener = listener;
        mPaymentMethodsBrut = paymentMethods;
    }

    public SelectPaymentDialog(Context context, ArrayList<MDPUsuario> paymentMethods, String title, OnDialogInterface listener) {
        super(context);
        mContext = context;
        mListener = listener;
        mTitle = title;
        mPaymentMethodsBrut = paymentMethods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_mdp);

        mPaymentMethods = new ArrayList<>();
        mPaymentMethodsFiltered = new ArrayList<>();

        rvActions = findViewById(R.id.lvActions);
        EditText editText = findViewById(R.id.aparcamientos_buscar_s);
        View viewLineSearch = findViewById(R.id.aparcamientos_buscar_hint);
        tvTitle = findViewById(R.id.search_spinner_titulo_et);

        if (!mTitle.isEmpty()) {
            tvTitle.setText(mTitle);
        }

        // Fills mPaymentMethods before the adapter below receives that list.
        removeExpiredPayments();

        rvActions.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        adapter = new SelectPaymentAdapter(getContext(), mPaymentMethods, this);
        rvActions.setAdapter(adapter);

        editText.addTextChangedListener(this);

        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Key-up and other non-down events are ignored, so an Enter press is handled once, on
            // its down event.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            // A null event means the IME sent an editor action without a key press. Any such
            // action, the search action, or the Enter key hides the keyboard and clears focus.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // Clearing focus is posted, so it runs after this editor-action callback returns.
                // The loss of focus then triggers the focus listener below.
                editText.post(editText::clearFocus);
                return true;
            }
            return false;
        });
        editText.setOnFocusChangeListener((view, b) -> {
            if (view.getId() == R.id.aparcamientos_buscar_s && b) {
                viewLineSearch.setVisibility(View.GONE);
                ((EditText) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lupa_buscar, 0, 0, 0);
            } else if (view.getId() == R.id.aparcamientos_buscar_s && !b) {
                EditText v = (EditText) view;
                // The hint line comes back and the icon is removed only if the field is empty.
                // With text left in it, the search icon stays.
                if (v.length() == 0) {
                    viewLineSearch.setVisibility(View.VISIBLE);
                    v.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clearing these two window flags lets the search field take focus and raise the soft
            // keyboard inside the dialog.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
    }

    private void removeExpiredPayments() {
        for (MDPUsuario item : mPaymentMethodsBrut) {
            // The last four characters of each name are passed to the status check, and only a
            // status of 1 is dropped. For a name such as "Card 1226", the string "1226" is
            // checked. Each name must be at least four characters long, or substring throws.
            if (Utils.getCardExpirationStatus(item.getNombre().substring(item.getNombre().length() - 4)) != 1) {
                mPaymentMethods.add(item);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Builds a fresh list on each change. Each name is lowercased and tested for the
        // lowercased query, so "ca" matches "CARD 1226", and an empty query matches every entry.
        mPaymentMethodsFiltered = new ArrayList<>();
        for (MDPUsuario mdp : mPaymentMethods) {
            if (mdp.getNombre().toLowerCase().contains(s.toString().toLowerCase())) {
                mPaymentMethodsFiltered.add(mdp);
            }
        }
        // A new adapter replaces the old one on every change instead of the old one being updated
        // in place.
        adapter = new SelectPaymentAdapter(getContext(), mPaymentMethodsFiltered, this);
        rvActions.setAdapter(adapter);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onPaymentMethodSelected(MDPUsuario paymentMethod) {
        // The callback runs before dismiss, so the listener must be non-null.
        mListener.onPaymentSelected(paymentMethod);
        dismiss();
    }


    public interface OnDialogInterface {
        public void onPaymentSelected(MDPUsuario paymentMethod);
    }
}
