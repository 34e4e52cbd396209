/*
 * Offers three actions on a single ticket document (download, view and send) under a title showing
 * the document's type. Tapping any of the three option areas closes the dialog and then calls the
 * matching listener method, passing the same document.
 */
package com.lorsalix.apparcaya.components.home.TicketDetail.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.TicketDocument;

public class DocumentOptionsDialog extends AlertDialog
{
    private TicketDocument mTicketDoc;
    private Context mContext;

    private OnClickOptionDocument mListener;

    /**
     * The ticket parameter is the document the options act on; it is kept for onCreate and the
     * click handlers.
     */
    public DocumentOptionsDialog(@NonNull Context context, TicketDocument ticket, OnClickOptionDocument listener)
    {
        super(context);
        mContext = context;
        mListener = listener;
        mTicketDoc = ticket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_document_options);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(mTicketDoc.getTipoDocumento());

        ConstraintLayout clDownload = findViewById(R.id.clDownload);
        clDownload.setOnClickListener((v) -> {
            // Unlike the document list, which notifies first, this dialog closes itself before
            // calling the listener, so the caller's action runs after the dialog is already
            // dismissed.
            dismiss();
            mListener.onClickDownload(mTicketDoc);
        });

        ConstraintLayout clSeeDoc = findViewById(R.id.clSeeDoc);
        clSeeDoc.setOnClickListener((v) -> {
            dismiss();
            mListener.onClickSee(mTicketDoc);
        });

        ConstraintLayout clSend = findViewById(R.id.clSend);
        clSend.setOnClickListener((v) -> {
            dismiss();
            mListener.onClickSend(mTicketDoc);
        });
    }

    public interface OnClickOptionDocument
    {
        void onClickDownload(TicketDocument document);
        void onClickSee(TicketDocument document);
        void onClickSend(TicketDocument document);
    }
}
