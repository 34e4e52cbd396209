/*
 * Binds the activity_vista_subscripciones layout, a RelativeLayout root holding an ImageView, two
 * TextViews and a ListView, to final fields of one object. The inflate overloads inflate the
 * layout and hand the root to bind, which looks up all four views, builds the binding only when
 * every one is found, and otherwise throws with the name of the first missing id.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

/**
 * Objeto de código para vincular con el layout de la vista de Subscripciones.
 */
public final class ActivityVistaSubscripcionesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView vistaSubcripcionesNumeroIv;
    @NonNull
    public final TextView vistaSubcripcionesNumeroLbl;
    @NonNull
    public final TextView vistaSubcripcionesNumeroTv;
    /**
     * The ListView's id, vista_tickets_lv, also appears in the tickets layout binding; since bind
     * searches only under the root it is given, the shared id does not mix the two screens.
     */
    @NonNull
    public final ListView vistaTicketsLv;

    private ActivityVistaSubscripcionesBinding(@NonNull RelativeLayout rootView, @NonNull ImageView vistaSubcripcionesNumeroIv,
                                               @NonNull TextView vistaSubcripcionesNumeroLbl, @NonNull TextView vistaSubcripcionesNumeroTv,
                                               @NonNull ListView vistaTicketsLv) {
        this.rootView = rootView;
        this.vistaSubcripcionesNumeroIv = vistaSubcripcionesNumeroIv;
        this.vistaSubcripcionesNumeroLbl = vistaSubcripcionesNumeroLbl;
        this.vistaSubcripcionesNumeroTv = vistaSubcripcionesNumeroTv;
        this.vistaTicketsLv = vistaTicketsLv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVistaSubscripcionesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVistaSubscripcionesBinding
    inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the root to the parent afterwards only when asked;
        // attachToParent true with a null parent fails in addView.
        View root = inflater.inflate(R.layout.activity_vista_subscripciones, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVistaSubscripcionesBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported by its id.
        int id;
        // Lookups run in field order: if both the numero label and the list were missing, the
        // exception would name vista_subcripciones_numero_lbl because it is checked first.
        missingId: {
            id = R.id.vista_subcripciones_numero_iv;
            ImageView vistaSubcripcionesNumeroIv = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesNumeroIv == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_numero_lbl;
            TextView vistaSubcripcionesNumeroLbl = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesNumeroLbl == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_numero_tv;
            TextView vistaSubcripcionesNumeroTv = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesNumeroTv == null) {
                break missingId;
            }

            id = R.id.vista_tickets_lv;
            ListView vistaTicketsLv = ViewBindings.findChildViewById(rootView, id);
            if (vistaTicketsLv == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, after all four lookups, so a wrong
            // root type surfaces as a ClassCastException.
            return new ActivityVistaSubscripcionesBinding((RelativeLayout) rootView,
                    vistaSubcripcionesNumeroIv, vistaSubcripcionesNumeroLbl, vistaSubcripcionesNumeroTv, vistaTicketsLv);
        }
        // id still holds the lookup that broke out of the block, and its full resource name goes
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
