/*
 * Wraps the row_vehicle layout resource so callers reach its root and five child views through
 * final fields instead of repeated lookups. Callers either inflate the layout through one of the
 * two inflate methods, which both end in bind, or pass an already inflated view straight to bind.
 * bind looks up each child by id in a fixed order and builds the binding only when every one is
 * found. Otherwise it throws, naming the first id it could not find.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class RowVehicleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as the root: bind casts rootView to ConstraintLayout for this field
   * instead of looking it up, so getRoot() and container return one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvPlate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vColorVehicle;

  private RowVehicleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivFav, @NonNull ImageView ivType,
      @NonNull TextView tvPlate, @NonNull TextView tvTitle, @NonNull View vColorVehicle) {
    this.rootView = rootView;
    this.container = container;
    this.ivFav = ivFav;
    this.ivType = ivType;
    this.tvPlate = tvPlate;
    this.tvTitle = tvTitle;
    this.vColorVehicle = vColorVehicle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout parameters. The view is added by hand only when asked, so attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.row_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVehicleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivFav;
      ImageView ivFav = ViewBindings.findChildViewById(rootView, id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.ivType;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tvPlate;
      TextView tvPlate = ViewBindings.findChildViewById(rootView, id);
      if (tvPlate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vColorVehicle;
      View vColorVehicle = ViewBindings.findChildViewById(rootView, id);
      if (vColorVehicle == null) {
        break missingId;
      }

      return new RowVehicleBinding((ConstraintLayout) rootView, container, ivFav, ivType, tvPlate,
          tvTitle, vColorVehicle);
    }
    // Reached only by a break, with id still set to the lookup that failed; if ivFav was found but
    // ivType was not, the message names the ivType id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
