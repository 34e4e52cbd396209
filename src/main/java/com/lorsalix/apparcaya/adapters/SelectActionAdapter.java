/*
 * Lists ValueAction entries as rows showing the value's name and description, and passes the
 * tapped entry to AdapterListener.onClickAction.
 */
package com.lorsalix.apparcaya.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.ValueAction;

import java.util.ArrayList;

public class SelectActionAdapter extends RecyclerView.Adapter<SelectActionAdapter.ViewHolder> {

    private ArrayList<ValueAction> mData;
    private LayoutInflater mInflater;
    private AdapterListener mListener;

    /**
     * The list reference is kept as passed, so later changes to it appear only after the caller
     * notifies the adapter.
     */
    public SelectActionAdapter(Context context, ArrayList<ValueAction> data, AdapterListener listener) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_select_action, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to TextView of each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    holder.tvTitle.setText(mData.get(position).getValue().getName());
    holder.tvSubtitle.setText(mData.get(position).getValue().getDescription());

    // The entry is looked up by the holder's position at tap time, not the bind-time position, so
    // a moved row reports its current item.
    holder.container.setOnClickListener(view -> mListener.onClickAction(mData.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // Stores the row views.
    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        TextView tvTitle, tvSubtitle;

        ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubtitle = itemView.findViewById(R.id.tvDescription);
        }
    }


    /**
     * Implemented by the host to run the chosen action.
     */
    public interface AdapterListener {
        void onClickAction(ValueAction action);
    }
}
