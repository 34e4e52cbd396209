/*
 * Gives typed access to the vista_detalle_info_layout views: a LinearLayout root with six
 * ImageViews, two RelativeLayouts and six TextViews. Code reaches the binding either through
 * inflate, which inflates the layout and calls bind, or through bind on an existing view. bind
 * walks fourteen ids in a fixed order and stops at the first one it cannot find. The private
 * constructor receives only views that were all found, which is what lets every public field carry
 * @NonNull.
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

public final class VistaDetalleInfoLayoutBinding implements ViewBinding {
  /**
   * The root view returned by getRoot; it is the view passed to bind, cast to LinearLayout, not
   * one of the looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView caCubierto;

  @NonNull
  public final ImageView caSalidaDiscapacitados;

  @NonNull
  public final ImageView caSeguridad;

  @NonNull
  public final ImageView caVideovigilancia;

  @NonNull
  public final ImageView caWc;

  @NonNull
  public final RelativeLayout vistaDetalleComprar;

  @NonNull
  public final TextView vistaDetalleDireccionTv;

  @NonNull
  public final TextView vistaDetalleDistancia;

  @NonNull
  public final ImageView vistaDetalleFavoritoIm;

  @NonNull
  public final TextView vistaDetalleHorario;

  @NonNull
  public final TextView vistaDetalleNombreTv;

  @NonNull
  public final TextView vistaDetallePlazasLibres;

  @NonNull
  public final TextView vistaDetallePlazasTotales;

  @NonNull
  public final RelativeLayout vistaDetalleReservar;

  /**
   * Private so that instances come only from bind, which guarantees that none of the fourteen
   * arguments is null.
   */
  private VistaDetalleInfoLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView caCubierto, @NonNull ImageView caSalidaDiscapacitados,
      @NonNull ImageView caSeguridad, @NonNull ImageView caVideovigilancia,
      @NonNull ImageView caWc, @NonNull RelativeLayout vistaDetalleComprar,
      @NonNull TextView vistaDetalleDireccionTv, @NonNull TextView vistaDetalleDistancia,
      @NonNull ImageView vistaDetalleFavoritoIm, @NonNull TextView vistaDetalleHorario,
      @NonNull TextView vistaDetalleNombreTv, @NonNull TextView vistaDetallePlazasLibres,
      @NonNull TextView vistaDetallePlazasTotales,
      @NonNull RelativeLayout vistaDetalleReservar) {
    this.rootView = rootView;
    this.caCubierto = caCubierto;
    this.caSalidaDiscapacitados = caSalidaDiscapacitados;
    this.caSeguridad = caSeguridad;
    this.caVideovigilancia = caVideovigilancia;
    this.caWc = caWc;
    this.vistaDetalleComprar = vistaDetalleComprar;
    this.vistaDetalleDireccionTv = vistaDetalleDireccionTv;
    this.vistaDetalleDistancia = vistaDetalleDistancia;
    this.vistaDetalleFavoritoIm = vistaDetalleFavoritoIm;
    this.vistaDetalleHorario = vistaDetalleHorario;
    this.vistaDetalleNombreTv = vistaDetalleNombreTv;
    this.vistaDetallePlazasLibres = vistaDetallePlazasLibres;
    this.vistaDetallePlazasTotales = vistaDetallePlazasTotales;
    this.vistaDetalleReservar = vistaDetalleReservar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VistaDetalleInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without parent layout parameters and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VistaDetalleInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches here. When attachToParent is true the root is added with
    // addView afterwards, which requires parent to be non-null or the call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.vista_detalle_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VistaDetalleInfoLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets every failed lookup jump with break to the single throw below
    // instead of repeating it fourteen times. Each path through the block ends in either that
    // break or the return.
    missingId: {
      // Lookups run in declaration order, so when several views are absent the exception reports
      // only the first of them, here ca_cubierto before any later id.
      id = R.id.ca_cubierto;
      ImageView caCubierto = ViewBindings.findChildViewById(rootView, id);
      if (caCubierto == null) {
        break missingId;
      }

      id = R.id.ca_salida_discapacitados;
      ImageView caSalidaDiscapacitados = ViewBindings.findChildViewById(rootView, id);
      if (caSalidaDiscapacitados == null) {
        break missingId;
      }

      id = R.id.ca_seguridad;
      ImageView caSeguridad = ViewBindings.findChildViewById(rootView, id);
      if (caSeguridad == null) {
        break missingId;
      }

      id = R.id.ca_videovigilancia;
      ImageView caVideovigilancia = ViewBindings.findChildViewById(rootView, id);
      if (caVideovigilancia == null) {
        break missingId;
      }

      id = R.id.ca_wc;
      ImageView caWc = ViewBindings.findChildViewById(rootView, id);
      if (caWc == null) {
        break missingId;
      }

      // findChildViewById has a generic return type, so the assignment compiles for any declared
      // type. A view of another class under vista_detalle_comprar or vista_detalle_reservar fails
      // with ClassCastException at the assignment, not with the missing-view error.
      id = R.id.vista_detalle_comprar;
      RelativeLayout vistaDetalleComprar = ViewBindings.findChildViewById(rootView, id);
      if (vistaDetalleComprar == null) {
        break missingId;
      }

      id = R.id.vista_detalle_direccion_tv;
      TextView vistaDetalleDireccionTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaDetalleDireccionTv == null) {
        break missingId;
      }

      id = R.id.vista_detalle_distancia;
      TextView vistaDetalleDistancia = ViewBindings.findChildViewById(rootView, id);
      if (vistaDetalleDistancia == null) {
        break missingId;
      }

      id = R.id.vista_detalle_favorito_im;
      ImageView vistaDetalleFavoritoIm = ViewBindings.findChildViewById(rootView, id);
      if (vistaDetalleFavoritoIm == null) {
        break missingId;
      }

      id = R.id.vista_detalle_horario;
      TextView vistaDetalleHorario = ViewBindings.findChildViewById(rootView, id);
      if (vistaDetalleHorario == null) {
        break missingId;
      }

      id = R.id.vista_detalle_nombre_tv;
      TextView vistaDetalleNombreTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaDetalleNombreTv == null) {
        break missingId;
      }

      id = R.id.vista_detalle_plazas_libres;
      TextView vistaDetallePlazasLibres = ViewBindings.findChildViewById(rootView, id);
      if (vistaDetallePlazasLibres == null) {
        break missingId;
      }

      id = R.id.vista_detalle_plazas_totales;
      TextView vistaDetallePlazasTotales = ViewBindings.findChildViewById(rootView, id);
      if (vistaDetallePlazasTotales == null) {
        break missingId;
      }

      id = R.id.vista_detalle_reservar;
      RelativeLayout vistaDetalleReservar = ViewBindings.findChildViewById(rootView, id);
      if (vistaDetalleReservar == null) {
        break missingId;
      }

      // The root cast is checked only now, after all lookups, so a root of the wrong type throws
      // ClassCastException rather than the missing-view error.
      return new VistaDetalleInfoLayoutBinding((LinearLayout) rootView, caCubierto,
          caSalidaDiscapacitados, caSeguridad, caVideovigilancia, caWc, vistaDetalleComprar,
          vistaDetalleDireccionTv, vistaDetalleDistancia, vistaDetalleFavoritoIm,
          vistaDetalleHorario, vistaDetalleNombreTv, vistaDetallePlazasLibres,
          vistaDetallePlazasTotales, vistaDetalleReservar);
    }
    // Reached only through break, when id holds the resource of the absent view. The message
    // carries its full resource name, for example "com.lorsalix.apparcaya:id/ca_cubierto".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
