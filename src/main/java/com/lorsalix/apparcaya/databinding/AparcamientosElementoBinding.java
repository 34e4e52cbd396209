/*
 * Collects the views of the aparcamientos_elemento layout. inflate builds the tree and passes the
 * root to bind. bind looks up eight required children by id, including one of the app's
 * ActualizarBrujula type and one plain View, and throws NullPointerException naming the first
 * missing id. A ninth field, container, is the LinearLayout root itself, so it needs no lookup.
 * The private constructor stores all of these in public final fields, so every instance holds
 * non-null references.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.vista.ActualizarBrujula;

public final class AparcamientosElementoBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot. The container field refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's ActualizarBrujula, so the layout must declare that class under this id, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ActualizarBrujula aparcamientosBrujula;

  @NonNull
  public final RelativeLayout aparcamientosBrujularl;

  @NonNull
  public final TextView aparcamientosDistancia;

  @NonNull
  public final TextView aparcamientosElemNombre;

  @NonNull
  public final ImageView aparcamientosLibresiv;

  @NonNull
  public final TextView aparcamientosLibrestv;

  @NonNull
  public final ImageView aparcamientosTipoparking;

  /**
   * Declared as plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View aparcamientosUltimalinea;

  /**
   * Same object as the root, not a separate child. Changes made through container apply to the
   * root view.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Private, so bind is the only caller. It passes rootView twice, once as the root and once as
   * container.
   */
  private AparcamientosElementoBinding(@NonNull LinearLayout rootView,
      @NonNull ActualizarBrujula aparcamientosBrujula,
      @NonNull RelativeLayout aparcamientosBrujularl, @NonNull TextView aparcamientosDistancia,
      @NonNull TextView aparcamientosElemNombre, @NonNull ImageView aparcamientosLibresiv,
      @NonNull TextView aparcamientosLibrestv, @NonNull ImageView aparcamientosTipoparking,
      @NonNull View aparcamientosUltimalinea, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.aparcamientosBrujula = aparcamientosBrujula;
    this.aparcamientosBrujularl = aparcamientosBrujularl;
    this.aparcamientosDistancia = aparcamientosDistancia;
    this.aparcamientosElemNombre = aparcamientosElemNombre;
    this.aparcamientosLibresiv = aparcamientosLibresiv;
    this.aparcamientosLibrestv = aparcamientosLibrestv;
    this.aparcamientosTipoparking = aparcamientosTipoparking;
    this.aparcamientosUltimalinea = aparcamientosUltimalinea;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AparcamientosElementoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AparcamientosElementoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, not the parent, which bind expects. The parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.aparcamientos_elemento, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AparcamientosElementoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id beforehand, so a break reports the first missing view. Example: if the
    // brujula view is absent, the block exits immediately with id equal to
    // R.id.aparcamientos_brujula.
    missingId: {
      id = R.id.aparcamientos_brujula;
      ActualizarBrujula aparcamientosBrujula = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosBrujula == null) {
        break missingId;
      }

      id = R.id.aparcamientos_brujularl;
      RelativeLayout aparcamientosBrujularl = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosBrujularl == null) {
        break missingId;
      }

      id = R.id.aparcamientos_distancia;
      TextView aparcamientosDistancia = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosDistancia == null) {
        break missingId;
      }

      id = R.id.aparcamientos_elem_nombre;
      TextView aparcamientosElemNombre = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosElemNombre == null) {
        break missingId;
      }

      id = R.id.aparcamientos_libresiv;
      ImageView aparcamientosLibresiv = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosLibresiv == null) {
        break missingId;
      }

      id = R.id.aparcamientos_librestv;
      TextView aparcamientosLibrestv = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosLibrestv == null) {
        break missingId;
      }

      id = R.id.aparcamientos_tipoparking;
      ImageView aparcamientosTipoparking = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosTipoparking == null) {
        break missingId;
      }

      id = R.id.aparcamientos_ultimalinea;
      View aparcamientosUltimalinea = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosUltimalinea == null) {
        break missingId;
      }

      // The root is used as container directly, so this field has no missing-id case. The cast
      // requires a LinearLayout root.
      LinearLayout container = (LinearLayout) rootView;

      // Reached only when all eight child lookups succeeded.
      return new AparcamientosElementoBinding((LinearLayout) rootView, aparcamientosBrujula,
          aparcamientosBrujularl, aparcamientosDistancia, aparcamientosElemNombre,
          aparcamientosLibresiv, aparcamientosLibrestv, aparcamientosTipoparking,
          aparcamientosUltimalinea, container);
    }
    // Converts the id to its resource name, so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
