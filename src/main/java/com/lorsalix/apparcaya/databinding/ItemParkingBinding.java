/*
 * Binds the item_parking layout, exposing its ConstraintLayout root, a plain View, a nested
 * ConstraintLayout, two image views and three text views. inflate creates the tree and forwards it
 * to bind, which resolves six children by ID in field order and throws a NullPointerException
 * naming the first ID it cannot find. The container field is not looked up: bind reuses the root,
 * so container and getRoot return the same object. Once built, every field is final and non-null.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ItemParkingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View aparcamientosUltimalinea;

  @NonNull
  public final ConstraintLayout consImg;

  /**
   * Same object as rootView; it refers to no separate child view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivLibres;

  @NonNull
  public final ImageView ivTipoParking;

  @NonNull
  public final TextView ivTitle;

  @NonNull
  public final TextView tvLibres;

  @NonNull
  public final TextView tvdistancia;

  private ItemParkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aparcamientosUltimalinea, @NonNull ConstraintLayout consImg,
      @NonNull ConstraintLayout container, @NonNull ImageView ivLibres,
      @NonNull ImageView ivTipoParking, @NonNull TextView ivTitle, @NonNull TextView tvLibres,
      @NonNull TextView tvdistancia) {
    this.rootView = rootView;
    this.aparcamientosUltimalinea = aparcamientosUltimalinea;
    this.consImg = consImg;
    this.container = container;
    this.ivLibres = ivLibres;
    this.ivTipoParking = ivTipoParking;
    this.ivTitle = ivTitle;
    this.tvLibres = tvLibres;
    this.tvdistancia = tvdistancia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @CheckResult
  public static ItemParkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @CheckResult
  public static ItemParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since attaching is always done by
    // hand after inflation.
    View root = inflater.inflate(R.layout.item_parking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @CheckResult
  public static ItemParkingBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment precedes its lookup, so on a break id names the missing child; e.g. if
    // aparcamientos_ultimalinea and consImg resolve but ivLibres does not, the message ends with
    // com.lorsalix.apparcaya:id/ivLibres.
    missingId: {
      id = R.id.aparcamientos_ultimalinea;
      View aparcamientosUltimalinea = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosUltimalinea == null) {
        break missingId;
      }

      id = R.id.consImg;
      ConstraintLayout consImg = ViewBindings.findChildViewById(rootView, id);
      if (consImg == null) {
        break missingId;
      }

      // The root layout itself is the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Because container comes from the root and is never searched for, it can never be the ID
      // reported as missing.
      id = R.id.ivLibres;
      ImageView ivLibres = ViewBindings.findChildViewById(rootView, id);
      if (ivLibres == null) {
        break missingId;
      }

      id = R.id.ivTipoParking;
      ImageView ivTipoParking = ViewBindings.findChildViewById(rootView, id);
      if (ivTipoParking == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      TextView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.tvLibres;
      TextView tvLibres = ViewBindings.findChildViewById(rootView, id);
      if (tvLibres == null) {
        break missingId;
      }

      id = R.id.tvdistancia;
      TextView tvdistancia = ViewBindings.findChildViewById(rootView, id);
      if (tvdistancia == null) {
        break missingId;
      }

      // The root is cast twice, once here and once for container, and both casts need a
      // ConstraintLayout root.
      return new ItemParkingBinding((ConstraintLayout) rootView, aparcamientosUltimalinea, consImg,
          container, ivLibres, ivTipoParking, ivTitle, tvLibres, tvdistancia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
