/*
 * Inflates activity_new_vehicle, or binds an existing copy, and exposes the ConstraintLayout root
 * and six descendant views as final fields. Each inflate overload ends in bind. bind resolves
 * every id in a fixed order before it calls the private constructor, and throws on the first id
 * with no matching view.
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

import com.lorsalix.apparcaya.R;

public final class ActivityNewVehicleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consActionBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout relActionBack;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView tvActionTitle;

  @NonNull
  public final View view;

  private ActivityNewVehicleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consActionBar, @NonNull FrameLayout container,
      @NonNull RelativeLayout relActionBack, @NonNull View shadow,
      @NonNull TextView tvActionTitle, @NonNull View view) {
    this.rootView = rootView;
    this.consActionBar = consActionBar;
    this.container = container;
    this.relActionBack = relActionBack;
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
  public static ActivityNewVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. The parent only shapes layout params, and
    // attaching happens through addView, which fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_new_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewVehicleBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id at the unresolved id and jumps past the return. For instance, with
    // no relActionBack present, consActionBar and container resolve and id ends at
    // R.id.relActionBack.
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

      id = R.id.relActionBack;
      RelativeLayout relActionBack = ViewBindings.findChildViewById(rootView, id);
      if (relActionBack == null) {
        break missingId;
      }

      id = R.id.shadow;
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
      // view is typed as plain View, so any view class with this id is accepted.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Runs only after all six lookups return non-null. The root must be a ConstraintLayout or
      // the cast throws.
      return new ActivityNewVehicleBinding((ConstraintLayout) rootView, consActionBar, container,
          relActionBack, shadow, tvActionTitle, view);
    }
    // getResourceName gives the readable resource name of the first unresolved id, which goes into
    // the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
