/*
 * Shows a ticket's documents as a vertical list of rows. Each row is labelled with the document's
 * type, and the whole row can be tapped. Rows are inflated from one layout and bound in place. A
 * tap is forwarded to the listener given at construction, along with the document the row shows at
 * that moment.
 */
package com.lorsalix.apparcaya.components.home.TicketDetail.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.TicketDocument;

import java.util.ArrayList;

public class TicketDocumentsAdapter
        extends RecyclerView.Adapter<TicketDocumentsAdapter.ViewHolder> {

    /**
     * Holds the caller's list by reference, so later changes to it appear only after the adapter
     * is notified of them.
     */
    private ArrayList<TicketDocument> mData;
    private LayoutInflater mInflater;
    private AdapterListener mListener;

    public TicketDocumentsAdapter(Context context, ArrayList<TicketDocument> documents, AdapterListener listener) {
        mInflater = LayoutInflater.from(context);
        mData = documents;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_ticket_document, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(mData.get(position).getTipoDocumento());
        // Reads the holder's adapter position when the row is tapped instead of capturing the
        // bound position, so a row that has since moved still reports the document it now shows.
        holder.container.setOnClickListener((v) -> {
            mListener.onClickTicketDocument(mData.get(holder.getAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface AdapterListener{
        void onClickTicketDocument(TicketDocument ticketDoc);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout container;
        TextView tvTitle;

        ViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.container);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }
}
