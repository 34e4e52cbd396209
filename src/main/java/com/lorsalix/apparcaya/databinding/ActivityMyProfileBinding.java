/*
 * Inflates activity_my_profile, or binds an existing copy, and exposes the ConstraintLayout root
 * and eight descendants as non-null fields, including a BottomNavigationView and two
 * RelativeLayouts. inflate always goes through bind. bind looks up the ids in a fixed order and
 * throws on the first one with no view, so a caller either gets a fully populated binding or an
 * exception.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorsalix.apparcaya.R;

public final class ActivityMyProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consActionBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final RelativeLayout relActionBack;

  @NonNull
  public final RelativeLayout relActionSignOut;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView tvActionTitle;

  @NonNull
  public final View view;

  private ActivityMyProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consActionBar, @NonNull FrameLayout container,
      @NonNull BottomNavigationView navView, @NonNull RelativeLayout relActionBack,
      @NonNull RelativeLayout relActionSignOut, @NonNull View shadow,
      @NonNull TextView tvActionTitle, @NonNull View view) {
    this.rootView = rootView;
    this.consActionBar = consActionBar;
    this.container = container;
    this.navView = navView;
    this.relActionBack = relActionBack;
    this.relActionSignOut = relActionSignOut;
    this.shadow = shadow;
    this.tvActionTitle = tvActionTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-derived layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps build layout params but is not attached by the inflater. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyProfileBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block carries the unresolved id in id. Views found before it are
    // discarded, and views after it are never looked up.
    missingId: {
      id = R.id.consActionBar;
      ConstraintLayout consActionBar = ViewBindings.findChildViewById(rootView, id);
      if (consActionBar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.relActionBack;
      RelativeLayout relActionBack = ViewBindings.findChildViewById(rootView, id);
      if (relActionBack == null) {
        break missingId;
      }

      id = R.id.relActionSignOut;
      RelativeLayout relActionSignOut = ViewBindings.findChildViewById(rootView, id);
      if (relActionSignOut == null) {
        break missingId;
      }

      id = R.id.shadow;
      // shadow and view are typed as plain View, so any view class under these ids passes. Only
      // absence triggers the error path.
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tvActionTitle;
      TextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeed. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ActivityMyProfileBinding((ConstraintLayout) rootView, consActionBar, container,
          navView, relActionBack, relActionSignOut, shadow, tvActionTitle, view);
    }
    // The message uses the resolved resource name rather than the raw integer, so the failing id
    // can be read directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
