/*
 * Presents a ticket's documents in a dialog and hands the one the user taps back to the caller. On
 * creation it titles the dialog with the ticket's title and fills a vertical list through
 * TicketDocumentsAdapter, registering itself as that adapter's listener. A tap arrives in
 * onClickTicketDocument, which relays the document and then closes the dialog.
 */
package com.lorsalix.apparcaya.components.home.TicketDetail.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.home.TicketDetail.adapters.TicketDocumentsAdapter;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.TicketDocument;

public class DocumentListDialog extends AlertDialog implements TicketDocumentsAdapter.AdapterListener
{
    private Context mContext;

    private Ticket mTicket;

    private OnClickDocument mListener;

    public DocumentListDialog(@NonNull Context context, Ticket ticket, OnClickDocument listener)
    {
        super(context);
        mContext = context;
        mListener = listener;
        mTicket = ticket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Views can be looked up only after the content layout is set, so this call must come
        // before the findViewById calls.
        setContentView(R.layout.dialog_ticket_documents);
        RecyclerView rvDocuments = findViewById(R.id.rvDocuments);
        TextView tvTitle = findViewById(R.id.tvTitle);

        tvTitle.setText("Puedes descargar documentos asociados al Ticket " + mTicket.getTitulo());
        rvDocuments.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvDocuments.setAdapter(new TicketDocumentsAdapter(getContext(), mTicket.getDocuments(), this));
    }

    @Override
    public void onClickTicketDocument(TicketDocument ticketDoc)
    {
        // The caller is notified before the dialog closes.
        mListener.onClickDocument(ticketDoc);
        dismiss();
    }

    public interface OnClickDocument
    {
        void onClickDocument(TicketDocument document);
    }
}
