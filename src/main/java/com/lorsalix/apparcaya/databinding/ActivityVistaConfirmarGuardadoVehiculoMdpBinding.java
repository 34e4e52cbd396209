/*
 * Binds the activity_vista_confirmar_guardado_vehiculo_mdp layout: two checkboxes, each with a
 * LinearLayout, and a title TextView under a RelativeLayout root. inflate creates the layout and
 * sends its root to bind, and bind also accepts a view inflated elsewhere. bind checks the five
 * children in a fixed order and builds the instance only if all are present. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityVistaConfirmarGuardadoVehiculoMdpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox confirmarGuardadoMdpChbx;

  @NonNull
  public final LinearLayout confirmarGuardadoMdpLl;

  @NonNull
  public final CheckBox confirmarGuardadoVehiculoChbx;

  @NonNull
  public final LinearLayout confirmarGuardadoVehiculoLl;

  @NonNull
  public final TextView searchSpinnerTituloEt;

  /**
   * Private and called only from bind, once all five views are known to be non-null.
   */
  private ActivityVistaConfirmarGuardadoVehiculoMdpBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox confirmarGuardadoMdpChbx, @NonNull LinearLayout confirmarGuardadoMdpLl,
      @NonNull CheckBox confirmarGuardadoVehiculoChbx,
      @NonNull LinearLayout confirmarGuardadoVehiculoLl, @NonNull TextView searchSpinnerTituloEt) {
    this.rootView = rootView;
    this.confirmarGuardadoMdpChbx = confirmarGuardadoMdpChbx;
    this.confirmarGuardadoMdpLl = confirmarGuardadoMdpLl;
    this.confirmarGuardadoVehiculoChbx = confirmarGuardadoVehiculoChbx;
    this.confirmarGuardadoVehiculoLl = confirmarGuardadoVehiculoLl;
    this.searchSpinnerTituloEt = searchSpinnerTituloEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVistaConfirmarGuardadoVehiculoMdpBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVistaConfirmarGuardadoVehiculoMdpBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view, and the optional parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_vista_confirmar_guardado_vehiculo_mdp, parent,
        false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, and it runs before bind, so a
      // failed bind leaves the view already attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVistaConfirmarGuardadoVehiculoMdpBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirmar_guardado_mdp_chbx;
      // A view found under this ID but of another class fails with ClassCastException at this
      // assignment.
      CheckBox confirmarGuardadoMdpChbx = ViewBindings.findChildViewById(rootView, id);
      if (confirmarGuardadoMdpChbx == null) {
        break missingId;
      }

      id = R.id.confirmar_guardado_mdp_ll;
      LinearLayout confirmarGuardadoMdpLl = ViewBindings.findChildViewById(rootView, id);
      if (confirmarGuardadoMdpLl == null) {
        break missingId;
      }

      id = R.id.confirmar_guardado_vehiculo_chbx;
      CheckBox confirmarGuardadoVehiculoChbx = ViewBindings.findChildViewById(rootView, id);
      if (confirmarGuardadoVehiculoChbx == null) {
        break missingId;
      }

      id = R.id.confirmar_guardado_vehiculo_ll;
      LinearLayout confirmarGuardadoVehiculoLl = ViewBindings.findChildViewById(rootView, id);
      if (confirmarGuardadoVehiculoLl == null) {
        break missingId;
      }

      // Other layouts use the same ID, but the lookup searches only below this rootView, so those
      // layouts' views cannot match here.
      id = R.id.search_spinner_titulo_et;
      TextView searchSpinnerTituloEt = ViewBindings.findChildViewById(rootView, id);
      if (searchSpinnerTituloEt == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A non-RelativeLayout root therefore fails
      // with ClassCastException, not the missing-view exception.
      return new ActivityVistaConfirmarGuardadoVehiculoMdpBinding((RelativeLayout) rootView,
          confirmarGuardadoMdpChbx, confirmarGuardadoMdpLl, confirmarGuardadoVehiculoChbx,
          confirmarGuardadoVehiculoLl, searchSpinnerTituloEt);
    }
    // Resolves the ID of the lookup that broke out of the block, for example
    // confirmar_guardado_mdp_chbx when the first checkbox is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
