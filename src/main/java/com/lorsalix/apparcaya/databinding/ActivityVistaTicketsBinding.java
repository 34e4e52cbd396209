/*
 * Binds the activity_vista_tickets layout, a RelativeLayout root with a TextView and a ListView,
 * into one object whose fields are filled once. Both inflate overloads end in bind, which finds
 * the two views by id and either returns the binding or throws naming the first id not found.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

/**
 * Objeto de código para vincular con el layout de la vista de Tickets.
 */
public final class ActivityVistaTicketsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * tvNoTickets is looked up first, so if both views are missing the error names it rather than
     * the list.
     */
    @NonNull
    public final TextView tvNoTickets;
    @NonNull
    public final ListView vistaTicketsLv;

    private ActivityVistaTicketsBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvNoTickets,
                                        @NonNull ListView vistaTicketsLv) {
        this.rootView = rootView;
        this.tvNoTickets = tvNoTickets;
        this.vistaTicketsLv = vistaTicketsLv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVistaTicketsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVistaTicketsBinding
    inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflation so that bind always receives the layout's own
        // root rather than the parent.
        View root = inflater.inflate(R.layout.activity_vista_tickets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVistaTicketsBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported by its id.
        int id;
        missingId: {
            id = R.id.tvNoTickets;
            TextView tvNoTickets = ViewBindings.findChildViewById(rootView, id);
            if (tvNoTickets == null) {
                break missingId;
            }

            id = R.id.vista_tickets_lv;
            ListView vistaTicketsLv = ViewBindings.findChildViewById(rootView, id);
            if (vistaTicketsLv == null) {
                break missingId;
            }

            // Requires the root to be a RelativeLayout; any other root type throws
            // ClassCastException here even when both views exist.
            return new ActivityVistaTicketsBinding((RelativeLayout) rootView, tvNoTickets, vistaTicketsLv);
        }
        // Turns the failing id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
