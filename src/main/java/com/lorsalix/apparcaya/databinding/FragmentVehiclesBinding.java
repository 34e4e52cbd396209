/*
 * Binds the fragment_vehicles layout, exposing a RelativeLayout, a RecyclerView and a TextView as
 * typed final fields. Callers go through inflate, which creates the tree and passes it to bind.
 * bind resolves the three children by ID in the order anadirMdp, rvVehicles, tvNoVehicles and
 * throws a NullPointerException naming the first one absent. The layout root must be a
 * ConstraintLayout, because bind casts it before building the instance.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class FragmentVehiclesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout anadirMdp;

  @NonNull
  public final RecyclerView rvVehicles;

  @NonNull
  public final TextView tvNoVehicles;

  private FragmentVehiclesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout anadirMdp, @NonNull RecyclerView rvVehicles,
      @NonNull TextView tvNoVehicles) {
    this.rootView = rootView;
    this.anadirMdp = anadirMdp;
    this.rvVehicles = rvVehicles;
    this.tvNoVehicles = tvNoVehicles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @CheckResult
  public static FragmentVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @CheckResult
  public static FragmentVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; parent only supplies layout params, and because of the
    // manual addView below, attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_vehicles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @CheckResult
  public static FragmentVehiclesBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor call and falls through to the throw with id
    // still set to the view that was not found, e.g. R.id.rvVehicles when anadirMdp resolved but
    // the list did not.
    missingId: {
      id = R.id.anadirMdp;
      RelativeLayout anadirMdp = ViewBindings.findChildViewById(rootView, id);
      if (anadirMdp == null) {
        break missingId;
      }

      id = R.id.rvVehicles;
      RecyclerView rvVehicles = ViewBindings.findChildViewById(rootView, id);
      if (rvVehicles == null) {
        break missingId;
      }

      id = R.id.tvNoVehicles;
      TextView tvNoVehicles = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVehicles == null) {
        break missingId;
      }

      // A root of any other type makes this cast throw ClassCastException even when all three
      // children exist.
      return new FragmentVehiclesBinding((ConstraintLayout) rootView, anadirMdp, rvVehicles,
          tvNoVehicles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
