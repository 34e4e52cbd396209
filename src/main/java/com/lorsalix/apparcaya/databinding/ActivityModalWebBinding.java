/*
 * Binds the activity_modal_web layout, whose root is a ConstraintLayout, to typed fields for its
 * action bar views, a progress bar and a WebView. The inflate overloads build the views from the
 * resource and pass the root to bind. bind looks up six children by ID and fills one field, cons,
 * from the root itself. Only when every lookup succeeds does it call the private constructor;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityModalWebBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout abAtras;

    @NonNull
    public final RelativeLayout actionbar;

    @NonNull
    public final TextView actionbarTitle;

    @NonNull
    public final LinearLayout actionbarTituloly;

    /**
     * The same object as rootView: bind assigns the root to both, so cons and getRoot() always
     * return one ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout cons;

    @NonNull
    public final ProgressBar pbLoading;

    @NonNull
    public final WebView webView;

    private ActivityModalWebBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull RelativeLayout abAtras,
        @NonNull RelativeLayout actionbar,
        @NonNull TextView actionbarTitle,
        @NonNull LinearLayout actionbarTituloly,
        @NonNull ConstraintLayout cons,
        @NonNull ProgressBar pbLoading,
        @NonNull WebView webView
    ) {
        this.rootView = rootView;
        this.abAtras = abAtras;
        this.actionbar = actionbar;
        this.actionbarTitle = actionbarTitle;
        this.actionbarTituloly = actionbarTituloly;
        this.cons = cons;
        this.pbLoading = pbLoading;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModalWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModalWebBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates without attaching. attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_modal_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModalWebBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A break leaves id on the last ID tried. For example, with the four action bar views
        // found but pbLoading missing, the error reports the resource name of R.id.pbLoading.
        missingId: {
            id = R.id.ab_atras;
            RelativeLayout abAtras = ViewBindings.findChildViewById(rootView, id);
            if (abAtras == null) {
                break missingId;
            }

            id = R.id.actionbar;
            RelativeLayout actionbar = ViewBindings.findChildViewById(rootView, id);
            if (actionbar == null) {
                break missingId;
            }

            id = R.id.actionbar_title;
            TextView actionbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (actionbarTitle == null) {
                break missingId;
            }

            id = R.id.actionbar_tituloly;
            LinearLayout actionbarTituloly = ViewBindings.findChildViewById(rootView, id);
            if (actionbarTituloly == null) {
                break missingId;
            }

            // There is no lookup for cons, because the root itself fills that field. This step can
            // never break out, and id keeps the previous value, which the next lookup overwrites.
            ConstraintLayout cons = (ConstraintLayout) rootView;

            id = R.id.pbLoading;
            ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
            if (pbLoading == null) {
                break missingId;
            }

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout twice, once for cons and once here. A root of
            // another class therefore fails at the earlier cast, before pbLoading or webView are
            // searched.
            return new ActivityModalWebBinding((ConstraintLayout) rootView, abAtras, actionbar,
                actionbarTitle, actionbarTituloly, cons, pbLoading, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view in lookup order is named in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
