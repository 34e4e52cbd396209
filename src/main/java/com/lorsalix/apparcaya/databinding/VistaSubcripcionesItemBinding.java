/*
 * Holds typed references to the views of the vista_subcripciones_item layout: a LinearLayout root
 * with three AppCompatImageViews, four TextViews, a ConstraintLayout and a nested LinearLayout.
 * The inflate pair inflates the layout and delegates to bind, and bind is also the entry point for
 * a view inflated elsewhere. bind finds the nine children by id one after another and passes them
 * to the private constructor only when none is missing. The first missing id ends the search with
 * an exception.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class VistaSubcripcionesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivCar;

  @NonNull
  public final AppCompatImageView ivChangeCard;

  @NonNull
  public final TextView vistaSubcripcionesDescripcion;

  @NonNull
  public final TextView vistaSubcripcionesNombre;

  @NonNull
  public final AppCompatImageView vistaSubcripcionesSuscritoIv;

  @NonNull
  public final TextView vistaSubcripcionesSuscritoTv;

  @NonNull
  public final ConstraintLayout vistaSubcripcionesVehiculoLy;

  @NonNull
  public final TextView vistaSubcripcionesVehiculoTv;

  /**
   * A LinearLayout child distinct from the root. The id vista_tickets_background is also looked up
   * by VistaTicketsItemBinding, and each binding searches only under the root it was given.
   */
  @NonNull
  public final LinearLayout vistaTicketsBackground;

  /**
   * Receives the nine children in the order bind finds them. The order matters only for matching
   * parameters, since each view is stored in its own final field.
   */
  private VistaSubcripcionesItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivCar, @NonNull AppCompatImageView ivChangeCard,
      @NonNull TextView vistaSubcripcionesDescripcion, @NonNull TextView vistaSubcripcionesNombre,
      @NonNull AppCompatImageView vistaSubcripcionesSuscritoIv,
      @NonNull TextView vistaSubcripcionesSuscritoTv,
      @NonNull ConstraintLayout vistaSubcripcionesVehiculoLy,
      @NonNull TextView vistaSubcripcionesVehiculoTv,
      @NonNull LinearLayout vistaTicketsBackground) {
    this.rootView = rootView;
    this.ivCar = ivCar;
    this.ivChangeCard = ivChangeCard;
    this.vistaSubcripcionesDescripcion = vistaSubcripcionesDescripcion;
    this.vistaSubcripcionesNombre = vistaSubcripcionesNombre;
    this.vistaSubcripcionesSuscritoIv = vistaSubcripcionesSuscritoIv;
    this.vistaSubcripcionesSuscritoTv = vistaSubcripcionesSuscritoTv;
    this.vistaSubcripcionesVehiculoLy = vistaSubcripcionesVehiculoLy;
    this.vistaSubcripcionesVehiculoTv = vistaSubcripcionesVehiculoTv;
    this.vistaTicketsBackground = vistaTicketsBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VistaSubcripcionesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, leaving the caller to place getRoot()
    // in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VistaSubcripcionesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling parent.addView attaches the same root the
    // binding holds. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.vista_subcripciones_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VistaSubcripcionesItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // ivCar is checked first, so a layout missing both ivCar and iv_change_card reports only
      // ivCar.
      id = R.id.ivCar;
      AppCompatImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.iv_change_card;
      AppCompatImageView ivChangeCard = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeCard == null) {
        break missingId;
      }

      id = R.id.vista_subcripciones_descripcion;
      TextView vistaSubcripcionesDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (vistaSubcripcionesDescripcion == null) {
        break missingId;
      }

      id = R.id.vista_subcripciones_nombre;
      TextView vistaSubcripcionesNombre = ViewBindings.findChildViewById(rootView, id);
      if (vistaSubcripcionesNombre == null) {
        break missingId;
      }

      id = R.id.vista_subcripciones_suscrito_iv;
      AppCompatImageView vistaSubcripcionesSuscritoIv = ViewBindings.findChildViewById(rootView, id);
      if (vistaSubcripcionesSuscritoIv == null) {
        break missingId;
      }

      id = R.id.vista_subcripciones_suscrito_tv;
      TextView vistaSubcripcionesSuscritoTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaSubcripcionesSuscritoTv == null) {
        break missingId;
      }

      id = R.id.vista_subcripciones_vehiculo_ly;
      // The ConstraintLayout and LinearLayout lookups rely on the generic return type of
      // findChildViewById. A view of a different class under that id throws ClassCastException
      // here rather than a missing-view error.
      ConstraintLayout vistaSubcripcionesVehiculoLy = ViewBindings.findChildViewById(rootView, id);
      if (vistaSubcripcionesVehiculoLy == null) {
        break missingId;
      }

      id = R.id.vista_subcripciones_vehiculo_tv;
      TextView vistaSubcripcionesVehiculoTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaSubcripcionesVehiculoTv == null) {
        break missingId;
      }

      id = R.id.vista_tickets_background;
      LinearLayout vistaTicketsBackground = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsBackground == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout happens after all nine lookups succeed, so a root of
      // another class fails only at this point.
      return new VistaSubcripcionesItemBinding((LinearLayout) rootView, ivCar, ivChangeCard,
          vistaSubcripcionesDescripcion, vistaSubcripcionesNombre, vistaSubcripcionesSuscritoIv,
          vistaSubcripcionesSuscritoTv, vistaSubcripcionesVehiculoLy, vistaSubcripcionesVehiculoTv,
          vistaTicketsBackground);
    }
    // For example, without ivCar the message becomes "Missing required view with ID:
    // com.lorsalix.apparcaya:id/ivCar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
