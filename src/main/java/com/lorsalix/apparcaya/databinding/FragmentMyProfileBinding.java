/*
 * Binds the fragment_my_profile layout to typed references for its root ConstraintLayout and
 * thirty required child views: containers, three image views, a ScrollView, many TextViews and six
 * plain Views. The inflate variants create the view tree and pass its root to bind. bind looks up
 * every child in a fixed order and either builds the holder through the private constructor or
 * throws an exception naming the first missing id. Each field is final and non-null once an
 * instance exists, so callers use the fields directly without null checks.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class FragmentMyProfileBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; it is typed as ConstraintLayout because
     * bind casts the root to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout consHeader;

    @NonNull
    public final ConstraintLayout consProfile;

    /**
     * ivCheck, ivEdit and ivRemoveAccount are held as AppCompatImageView, so the layout must
     * provide views of that class or a subclass under these ids.
     */
    @NonNull
    public final AppCompatImageView ivCheck;

    @NonNull
    public final AppCompatImageView ivEdit;

    @NonNull
    public final AppCompatImageView ivRemoveAccount;

    @NonNull
    public final ScrollView scrollview;

    /**
     * Each TextView field from here to tvValidate is required: bind fails if any one of them is
     * absent from the layout.
     */
    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView13;

    @NonNull
    public final TextView tvBaja;

    @NonNull
    public final TextView tvCif;

    @NonNull
    public final TextView tvDireccion;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final TextView tvNombre;

    @NonNull
    public final TextView tvPhone;

    @NonNull
    public final TextView tvRecharge;

    @NonNull
    public final TextView tvSaldo;

    @NonNull
    public final TextView tvSeguro;

    @NonNull
    public final TextView tvTitleCif;

    @NonNull
    public final TextView tvTitleDireccion;

    @NonNull
    public final TextView tvTitleNombre;

    @NonNull
    public final TextView tvTitlePhone;

    @NonNull
    public final TextView tvTitleSaldo;

    @NonNull
    public final TextView tvTitleSeguro;

    @NonNull
    public final TextView tvValidate;

    /**
     * view2 to view7 are typed as plain View, so bind accepts any view class for these six ids and
     * checks only that they are present.
     */
    @NonNull
    public final View view2;

    @NonNull
    public final View view3;

    @NonNull
    public final View view4;

    @NonNull
    public final View view5;

    @NonNull
    public final View view6;

    @NonNull
    public final View view7;

    /**
     * Private and called only from bind after all 30 lookups succeed, so every field is non-null
     * for the life of the instance; the argument order must match the call at the end of bind.
     */
    private FragmentMyProfileBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout consHeader, @NonNull ConstraintLayout consProfile,
            @NonNull AppCompatImageView ivCheck, @NonNull AppCompatImageView ivEdit,
            @NonNull AppCompatImageView ivRemoveAccount, @NonNull ScrollView scrollview,
            @NonNull TextView textView11, @NonNull TextView textView13, @NonNull TextView tvBaja,
            @NonNull TextView tvCif, @NonNull TextView tvDireccion, @NonNull TextView tvEmail,
            @NonNull TextView tvNombre, @NonNull TextView tvPhone, @NonNull TextView tvRecharge,
            @NonNull TextView tvSaldo, @NonNull TextView tvSeguro, @NonNull TextView tvTitleCif,
            @NonNull TextView tvTitleDireccion, @NonNull TextView tvTitleNombre,
            @NonNull TextView tvTitlePhone, @NonNull TextView tvTitleSaldo,
            @NonNull TextView tvTitleSeguro, @NonNull TextView tvValidate, @NonNull View view2,
            @NonNull View view3, @NonNull View view4, @NonNull View view5, @NonNull View view6,
            @NonNull View view7) {
        this.rootView = rootView;
        this.consHeader = consHeader;
        this.consProfile = consProfile;
        this.ivCheck = ivCheck;
        this.ivEdit = ivEdit;
        this.ivRemoveAccount = ivRemoveAccount;
        this.scrollview = scrollview;
        this.textView11 = textView11;
        this.textView13 = textView13;
        this.tvBaja = tvBaja;
        this.tvCif = tvCif;
        this.tvDireccion = tvDireccion;
        this.tvEmail = tvEmail;
        this.tvNombre = tvNombre;
        this.tvPhone = tvPhone;
        this.tvRecharge = tvRecharge;
        this.tvSaldo = tvSaldo;
        this.tvSeguro = tvSeguro;
        this.tvTitleCif = tvTitleCif;
        this.tvTitleDireccion = tvTitleDireccion;
        this.tvTitleNombre = tvTitleNombre;
        this.tvTitlePhone = tvTitlePhone;
        this.tvTitleSaldo = tvTitleSaldo;
        this.tvTitleSeguro = tvTitleSeguro;
        this.tvValidate = tvValidate;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view7 = view7;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root view that bind received, narrowed to ConstraintLayout.
        return rootView;
    }

    @NonNull
    public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the root is created standalone and the caller
        // decides where it goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root rather than the
        // parent; the parent is passed only so the root's layout parameters can be built against
        // it.
        View root = inflater.inflate(R.layout.fragment_my_profile, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a required child is missing the exception is thrown
        // after the view has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentMyProfileBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Each lookup first stores its id in id, then breaks out of the block on null. Leaving the
        // block therefore means a lookup failed, and the return inside it is reached only when all
        // 30 succeed.
        missingId: {
            // consHeader is looked up first, so it is the one reported when several views,
            // including it, are missing.
            id = R.id.consHeader;
            ConstraintLayout consHeader = ViewBindings.findChildViewById(rootView, id);
            if (consHeader == null) {
                break missingId;
            }

            id = R.id.consProfile;
            ConstraintLayout consProfile = ViewBindings.findChildViewById(rootView, id);
            if (consProfile == null) {
                break missingId;
            }

            // The generic result is cast to AppCompatImageView when assigned, so a view of an
            // unrelated class under this id throws ClassCastException instead of being reported as
            // missing.
            id = R.id.ivCheck;
            AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.ivEdit;
            AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.ivRemoveAccount;
            AppCompatImageView ivRemoveAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivRemoveAccount == null) {
                break missingId;
            }

            // findChildViewById searches below rootView, so these ids may sit inside consProfile
            // or scrollview rather than directly under the root.
            id = R.id.scrollview;
            ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
            if (scrollview == null) {
                break missingId;
            }

            id = R.id.textView11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.textView13;
            TextView textView13 = ViewBindings.findChildViewById(rootView, id);
            if (textView13 == null) {
                break missingId;
            }

            id = R.id.tvBaja;
            TextView tvBaja = ViewBindings.findChildViewById(rootView, id);
            if (tvBaja == null) {
                break missingId;
            }

            id = R.id.tvCif;
            TextView tvCif = ViewBindings.findChildViewById(rootView, id);
            if (tvCif == null) {
                break missingId;
            }

            id = R.id.tvDireccion;
            TextView tvDireccion = ViewBindings.findChildViewById(rootView, id);
            if (tvDireccion == null) {
                break missingId;
            }

            id = R.id.tvEmail;
            TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.tvNombre;
            TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
            if (tvNombre == null) {
                break missingId;
            }

            id = R.id.tvPhone;
            TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.tvRecharge;
            TextView tvRecharge = ViewBindings.findChildViewById(rootView, id);
            if (tvRecharge == null) {
                break missingId;
            }

            // If tvSaldo is absent but all earlier views exist, id is R.id.tvSaldo at the break,
            // and the exception message ends with a name of the form package:id/tvSaldo.
            id = R.id.tvSaldo;
            TextView tvSaldo = ViewBindings.findChildViewById(rootView, id);
            if (tvSaldo == null) {
                break missingId;
            }

            id = R.id.tvSeguro;
            TextView tvSeguro = ViewBindings.findChildViewById(rootView, id);
            if (tvSeguro == null) {
                break missingId;
            }

            id = R.id.tvTitleCif;
            TextView tvTitleCif = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleCif == null) {
                break missingId;
            }

            id = R.id.tvTitleDireccion;
            TextView tvTitleDireccion = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleDireccion == null) {
                break missingId;
            }

            id = R.id.tvTitleNombre;
            TextView tvTitleNombre = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleNombre == null) {
                break missingId;
            }

            id = R.id.tvTitlePhone;
            TextView tvTitlePhone = ViewBindings.findChildViewById(rootView, id);
            if (tvTitlePhone == null) {
                break missingId;
            }

            id = R.id.tvTitleSaldo;
            TextView tvTitleSaldo = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSaldo == null) {
                break missingId;
            }

            id = R.id.tvTitleSeguro;
            TextView tvTitleSeguro = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSeguro == null) {
                break missingId;
            }

            id = R.id.tvValidate;
            TextView tvValidate = ViewBindings.findChildViewById(rootView, id);
            if (tvValidate == null) {
                break missingId;
            }

            // Typed as View, so this assignment never fails on class; only a missing id stops bind
            // here.
            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.view3;
            View view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view4;
            View view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            id = R.id.view5;
            View view5 = ViewBindings.findChildViewById(rootView, id);
            if (view5 == null) {
                break missingId;
            }

            id = R.id.view6;
            View view6 = ViewBindings.findChildViewById(rootView, id);
            if (view6 == null) {
                break missingId;
            }

            id = R.id.view7;
            View view7 = ViewBindings.findChildViewById(rootView, id);
            if (view7 == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root class
            // throws ClassCastException here, even after every child has been found.
            return new FragmentMyProfileBinding((ConstraintLayout) rootView, consHeader, consProfile,
                    ivCheck, ivEdit, ivRemoveAccount, scrollview, textView11, textView13, tvBaja,
                    tvCif, tvDireccion, tvEmail, tvNombre, tvPhone, tvRecharge, tvSaldo, tvSeguro,
                    tvTitleCif, tvTitleDireccion, tvTitleNombre, tvTitlePhone, tvTitleSaldo,
                    tvTitleSeguro, tvValidate, view2, view3, view4, view5, view6, view7);
        }
        // id still holds the value set just before the failed lookup; getResourceName turns it
        // into a readable package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that catch that type also catch a layout
        // missing a required view; nothing is partly bound, because no instance is created.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
