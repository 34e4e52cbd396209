/*
 * Holds typed references to the views of the map_layout resource so callers can reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands its root to bind. bind
 * looks up every required child by ID, stops at the first one that is absent, and otherwise passes
 * them all to the private constructor. The root must be a RelativeLayout, and it is exposed both
 * through getRoot and as activityHomeRl. The fields are fixed once bind returns, so nothing here
 * updates them if the view tree changes later.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class MapLayoutBinding implements ViewBinding {
  /**
   * This is the same object as activityHomeRl. Keeping it here lets getRoot return it as a
   * RelativeLayout instead of a plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityHomeRl;

  @NonNull
  public final TextView aparcamientosDistanciatv;

  @NonNull
  public final TextView aparcamientosElemNombre;

  @NonNull
  public final TextView aparcamientosVermas;

  @NonNull
  public final Button btPagar;

  @NonNull
  public final Button btReservar;

  @NonNull
  public final ImageView infowindowArrow;

  @NonNull
  public final RelativeLayout infowindowContent;

  @NonNull
  public final RelativeLayout mapInfowindow;

  @NonNull
  public final ImageView mapUserpositionIv;

  @NonNull
  public final RelativeLayout mapa;

  @NonNull
  public final Button pagarBt;

  @NonNull
  public final Button reservarBt;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null
   * when it is stored.
   */
  private MapLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout activityHomeRl,
      @NonNull TextView aparcamientosDistanciatv, @NonNull TextView aparcamientosElemNombre,
      @NonNull TextView aparcamientosVermas, @NonNull Button btPagar, @NonNull Button btReservar,
      @NonNull ImageView infowindowArrow, @NonNull RelativeLayout infowindowContent,
      @NonNull RelativeLayout mapInfowindow, @NonNull ImageView mapUserpositionIv,
      @NonNull RelativeLayout mapa, @NonNull Button pagarBt, @NonNull Button reservarBt) {
    this.rootView = rootView;
    this.activityHomeRl = activityHomeRl;
    this.aparcamientosDistanciatv = aparcamientosDistanciatv;
    this.aparcamientosElemNombre = aparcamientosElemNombre;
    this.aparcamientosVermas = aparcamientosVermas;
    this.btPagar = btPagar;
    this.btReservar = btReservar;
    this.infowindowArrow = infowindowArrow;
    this.infowindowContent = infowindowContent;
    this.mapInfowindow = mapInfowindow;
    this.mapUserpositionIv = mapUserpositionIv;
    this.mapa = mapa;
    this.pagarBt = pagarBt;
    this.reservarBt = reservarBt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no container to be resolved against, and
    // the returned view is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout's own root and not parent,
    // while parent still supplies the layout params. Because the view is added by hand afterwards,
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The root itself serves as activityHomeRl, so no lookup is done for it. A root that is not
      // a RelativeLayout fails here with ClassCastException, before any child is searched.
      RelativeLayout activityHomeRl = (RelativeLayout) rootView;

      // id is assigned before each lookup so that after a break it still holds the ID that was not
      // found. Lookups run in this fixed order, so when several views are missing only the first
      // one is reported.
      id = R.id.aparcamientos_distanciatv;
      TextView aparcamientosDistanciatv = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosDistanciatv == null) {
        break missingId;
      }

      id = R.id.aparcamientos_elem_nombre;
      TextView aparcamientosElemNombre = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosElemNombre == null) {
        break missingId;
      }

      id = R.id.aparcamientos_vermas;
      TextView aparcamientosVermas = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosVermas == null) {
        break missingId;
      }

      id = R.id.btPagar;
      Button btPagar = ViewBindings.findChildViewById(rootView, id);
      if (btPagar == null) {
        break missingId;
      }

      id = R.id.btReservar;
      Button btReservar = ViewBindings.findChildViewById(rootView, id);
      if (btReservar == null) {
        break missingId;
      }

      id = R.id.infowindow_arrow;
      ImageView infowindowArrow = ViewBindings.findChildViewById(rootView, id);
      if (infowindowArrow == null) {
        break missingId;
      }

      id = R.id.infowindow_content;
      RelativeLayout infowindowContent = ViewBindings.findChildViewById(rootView, id);
      if (infowindowContent == null) {
        break missingId;
      }

      id = R.id.map_infowindow;
      RelativeLayout mapInfowindow = ViewBindings.findChildViewById(rootView, id);
      if (mapInfowindow == null) {
        break missingId;
      }

      id = R.id.map_userposition_iv;
      ImageView mapUserpositionIv = ViewBindings.findChildViewById(rootView, id);
      if (mapUserpositionIv == null) {
        break missingId;
      }

      id = R.id.mapa;
      RelativeLayout mapa = ViewBindings.findChildViewById(rootView, id);
      if (mapa == null) {
        break missingId;
      }

      id = R.id.pagar_bt;
      Button pagarBt = ViewBindings.findChildViewById(rootView, id);
      if (pagarBt == null) {
        break missingId;
      }

      id = R.id.reservar_bt;
      Button reservarBt = ViewBindings.findChildViewById(rootView, id);
      if (reservarBt == null) {
        break missingId;
      }

      return new MapLayoutBinding((RelativeLayout) rootView, activityHomeRl,
          aparcamientosDistanciatv, aparcamientosElemNombre, aparcamientosVermas, btPagar,
          btReservar, infowindowArrow, infowindowContent, mapInfowindow, mapUserpositionIv, mapa,
          pagarBt, reservarBt);
    }
    // Example: if pagar_bt is absent and the ten lookups before it succeed, id still equals
    // R.id.pagar_bt here. getResourceName turns that int into the full package:type/entry name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to catch a layout mismatch must catch NullPointerException, because that
    // is the type thrown for a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
