/*
 * Binds the fragment_mdps layout to typed references for its root ConstraintLayout and six
 * required children. The inflate variants build the view tree and pass its root to bind. bind
 * looks up each child in a fixed order and either returns a holder or throws an exception naming
 * the first id it could not find. The private constructor stores the checked views in final
 * fields, so callers read them directly and never get null.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.lorsalix.apparcaya.R;

public final class FragmentMdpsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout anadirMdp;

    @NonNull
    public final ConstraintLayout consHeader;

    @NonNull
    public final SwipeListView swipeListview;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView12;

    @NonNull
    public final TextView tvNoVehicles;

    /**
     * Private, so bind is the only way to build an instance; it stores the six children that bind
     * has already checked for null.
     */
    private FragmentMdpsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout anadirMdp, @NonNull ConstraintLayout consHeader,
            @NonNull SwipeListView swipeListview, @NonNull TextView textView11,
            @NonNull TextView textView12, @NonNull TextView tvNoVehicles) {
        this.rootView = rootView;
        this.anadirMdp = anadirMdp;
        this.consHeader = consHeader;
        this.swipeListview = swipeListview;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.tvNoVehicles = tvNoVehicles;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMdpsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach, so the root is built on its own and nothing is
        // added to a view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMdpsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false here, so the parent only supplies layout parameters; the
        // explicit addView below attaches the view, and parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_mdps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMdpsBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Lookups run in field order. If tvNoVehicles and consHeader are both absent, id still
        // holds R.id.consHeader when the break happens, so consHeader is the one named.
        missingId: {
            id = R.id.anadirMdp;
            RelativeLayout anadirMdp = ViewBindings.findChildViewById(rootView, id);
            if (anadirMdp == null) {
                break missingId;
            }

            // R.id.consHeader is a single app-wide constant, so whether it is found depends only
            // on what lies under this rootView.
            id = R.id.consHeader;
            ConstraintLayout consHeader = ViewBindings.findChildViewById(rootView, id);
            if (consHeader == null) {
                break missingId;
            }

            id = R.id.swipe_listview;
            // The result is cast to SwipeListView when assigned, so a view with this id but of
            // another class throws ClassCastException rather than being reported as missing.
            SwipeListView swipeListview = ViewBindings.findChildViewById(rootView, id);
            if (swipeListview == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView12;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.tvNoVehicles;
            TextView tvNoVehicles = ViewBindings.findChildViewById(rootView, id);
            if (tvNoVehicles == null) {
                break missingId;
            }

            return new FragmentMdpsBinding((ConstraintLayout) rootView, anadirMdp, consHeader,
                    swipeListview, textView11, textView12, tvNoVehicles);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
