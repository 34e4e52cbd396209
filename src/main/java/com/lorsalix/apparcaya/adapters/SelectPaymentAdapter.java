/*
 * Shows a list of MDPUsuario entries as tappable rows, each titled with the entry's getNombre
 * text, and passes the tapped entry to an AdapterListener. RecyclerView gets the row count from
 * getItemCount, creates rows from row_select_mdp in onCreateViewHolder, then fills them in
 * onBindViewHolder. The list and listener given to the constructor are kept for the adapter's
 * whole life and read on every bind and every tap.
 */
package com.lorsalix.apparcaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.MDPUsuario;

import java.util.ArrayList;

public class SelectPaymentAdapter extends RecyclerView.Adapter<SelectPaymentAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Stored by reference, not copied, so edits to the caller's list reach the screen only after
     * the caller calls one of the adapter's notify methods.
     */
    private ArrayList<MDPUsuario> mData;
    private AdapterListener mListener;

    // data is passed into the constructor
    public SelectPaymentAdapter(Context context, ArrayList<MDPUsuario> mData, AdapterListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        this.mListener = listener;
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public SelectPaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row gets layout params from it.
        View view = mInflater.inflate(R.layout.row_select_mdp, parent, false);
        return new SelectPaymentAdapter.ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(@NonNull SelectPaymentAdapter.ViewHolder holder, int position) {
        // The row reads the holder's absolute position instead of the position argument, and
        // formatting with %s prints a null name as the text null rather than failing.
        holder.tvTitle.setText(String.format("%s", mData.get(holder.getAbsoluteAdapterPosition()).getNombre()));
        // The entry is looked up again when the tap happens, not at bind time, so the listener
        // gets whatever entry is at that row at that moment.
        holder.container.setOnClickListener(view -> mListener.onPaymentMethodSelected(mData.get(holder.getAbsoluteAdapterPosition())));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout container;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * The hosting screen implements this and gets one call per tap with the chosen entry.
     */
    public interface AdapterListener {
        void onPaymentMethodSelected(MDPUsuario payment);
    }
}
