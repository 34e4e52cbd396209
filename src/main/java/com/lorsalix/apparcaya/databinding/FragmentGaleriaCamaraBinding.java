/*
 * Binds the fragment_galeria_camara layout to typed view references: either inflate variant builds
 * the layout and passes its root to bind, which finds the image view and progress bar under that
 * root and creates the holder. If a view is absent, bind throws an exception naming the first
 * missing id. Instances come only from bind, and each field is fixed at construction.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class FragmentGaleriaCamaraBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView activityGaleriaImagen;

    @NonNull
    public final ProgressBar progress;

    private FragmentGaleriaCamaraBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView activityGaleriaImagen, @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.activityGaleriaImagen = activityGaleriaImagen;
        this.progress = progress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGaleriaCamaraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGaleriaCamaraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
        // parameters and the view is added by hand below; the value returned is the layout's own
        // root view.
        View root = inflater.inflate(R.layout.fragment_galeria_camara, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGaleriaCamaraBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        missingId: {
            id = R.id.activity_galeria_imagen;
            ImageView activityGaleriaImagen = ViewBindings.findChildViewById(rootView, id);
            if (activityGaleriaImagen == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout; any other root class throws
            // ClassCastException here, after both lookups have passed.
            return new FragmentGaleriaCamaraBinding((RelativeLayout) rootView,
                    activityGaleriaImagen, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
