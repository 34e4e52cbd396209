/*
 * Binds the activity_light layout. The inflate overloads turn the resource into views, and bind
 * collects six required children by ID into final fields, building the binding only when each of
 * them is found. The root must be a LinearLayout. The first missing child, in the order bind
 * checks them, ends bind with a NullPointerException that names that ID.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityLightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout cancelar1;

    @NonNull
    public final TextView flechaAbajo;

    @NonNull
    public final TextView flechaArriba;

    @NonNull
    public final TextView importeMax;

    @NonNull
    public final TextView importeMin;

    @NonNull
    public final LinearLayout pagar1;

    /**
     * Private, so instances come only from bind, after all six lookups have returned non-null
     * views.
     */
    private ActivityLightBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout cancelar1,
        @NonNull TextView flechaAbajo,
        @NonNull TextView flechaArriba,
        @NonNull TextView importeMax,
        @NonNull TextView importeMin,
        @NonNull LinearLayout pagar1
    ) {
        this.rootView = rootView;
        this.cancelar1 = cancelar1;
        this.flechaAbajo = flechaAbajo;
        this.flechaArriba = flechaArriba;
        this.importeMax = importeMax;
        this.importeMin = importeMin;
        this.pagar1 = pagar1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLightBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates with attachToParent false and adds the root by hand afterwards. parent must be
        // non-null whenever attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.activity_light, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLightBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup sets id before it searches, so a break leaves id naming the view that
        // failed. For example, with cancelar1 and flechaAbajo present but flechaArriba absent, the
        // error names R.id.flechaArriba.
        missingId: {
            id = R.id.cancelar1;
            LinearLayout cancelar1 = ViewBindings.findChildViewById(rootView, id);
            if (cancelar1 == null) {
                break missingId;
            }

            id = R.id.flechaAbajo;
            TextView flechaAbajo = ViewBindings.findChildViewById(rootView, id);
            if (flechaAbajo == null) {
                break missingId;
            }

            id = R.id.flechaArriba;
            TextView flechaArriba = ViewBindings.findChildViewById(rootView, id);
            if (flechaArriba == null) {
                break missingId;
            }

            id = R.id.importeMax;
            TextView importeMax = ViewBindings.findChildViewById(rootView, id);
            if (importeMax == null) {
                break missingId;
            }

            id = R.id.importeMin;
            TextView importeMin = ViewBindings.findChildViewById(rootView, id);
            if (importeMin == null) {
                break missingId;
            }

            id = R.id.pagar1;
            LinearLayout pagar1 = ViewBindings.findChildViewById(rootView, id);
            if (pagar1 == null) {
                break missingId;
            }

            // Casting rootView to LinearLayout throws ClassCastException if bind is given a root
            // of another class.
            return new ActivityLightBinding((LinearLayout) rootView, cancelar1, flechaAbajo,
                flechaArriba, importeMax, importeMin, pagar1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined to the package:type/entry name of the failed ID;
        // getResourceName throws instead if the ID is unknown to these resources.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
