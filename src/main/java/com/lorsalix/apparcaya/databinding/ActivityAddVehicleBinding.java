/*
 * Binds the views of the add-vehicle layout to typed, non-null fields so that callers need no
 * per-view lookups. Both inflate overloads inflate the layout and pass its root to bind. bind
 * finds eleven child views by id and throws if any is absent, so a returned object always holds
 * all of them. getRoot returns the inflated root, which a caller can set as the screen content.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityAddVehicleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton amarillobt;

  @NonNull
  public final ImageButton azulbt;

  @NonNull
  public final ImageButton blancobt;

  @NonNull
  public final TextView color;

  @NonNull
  public final ImageButton grisbt;

  @NonNull
  public final EditText matricula;

  @NonNull
  public final ImageButton naranjabt;

  @NonNull
  public final ImageButton negrobt;

  @NonNull
  public final EditText nombre;

  @NonNull
  public final ImageButton rojobt;

  @NonNull
  public final ImageButton verdebt;

  private ActivityAddVehicleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton amarillobt, @NonNull ImageButton azulbt, @NonNull ImageButton blancobt,
      @NonNull TextView color, @NonNull ImageButton grisbt, @NonNull EditText matricula,
      @NonNull ImageButton naranjabt, @NonNull ImageButton negrobt, @NonNull EditText nombre,
      @NonNull ImageButton rojobt, @NonNull ImageButton verdebt) {
    this.rootView = rootView;
    this.amarillobt = amarillobt;
    this.azulbt = azulbt;
    this.blancobt = blancobt;
    this.color = color;
    this.grisbt = grisbt;
    this.matricula = matricula;
    this.naranjabt = naranjabt;
    this.negrobt = negrobt;
    this.nombre = nombre;
    this.rojobt = rojobt;
    this.verdebt = verdebt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so a non-null parent only supplies layout
    // params. Attaching is done by hand below. Passing true with a null parent makes the addView
    // call throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddVehicleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the view it could
    // not find. A full success returns from inside the block, so the code after it runs only when
    // a view is missing.
    missingId: {
      id = R.id.amarillobt;
      // The lookup is limited to views below rootView, and a null result means the layout has no
      // child with this id.
      ImageButton amarillobt = ViewBindings.findChildViewById(rootView, id);
      if (amarillobt == null) {
        break missingId;
      }

      id = R.id.azulbt;
      ImageButton azulbt = ViewBindings.findChildViewById(rootView, id);
      if (azulbt == null) {
        break missingId;
      }

      id = R.id.blancobt;
      ImageButton blancobt = ViewBindings.findChildViewById(rootView, id);
      if (blancobt == null) {
        break missingId;
      }

      id = R.id.color;
      TextView color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.grisbt;
      ImageButton grisbt = ViewBindings.findChildViewById(rootView, id);
      if (grisbt == null) {
        break missingId;
      }

      id = R.id.matricula;
      EditText matricula = ViewBindings.findChildViewById(rootView, id);
      if (matricula == null) {
        break missingId;
      }

      id = R.id.naranjabt;
      ImageButton naranjabt = ViewBindings.findChildViewById(rootView, id);
      if (naranjabt == null) {
        break missingId;
      }

      id = R.id.negrobt;
      ImageButton negrobt = ViewBindings.findChildViewById(rootView, id);
      if (negrobt == null) {
        break missingId;
      }

      id = R.id.nombre;
      EditText nombre = ViewBindings.findChildViewById(rootView, id);
      if (nombre == null) {
        break missingId;
      }

      id = R.id.rojobt;
      ImageButton rojobt = ViewBindings.findChildViewById(rootView, id);
      if (rojobt == null) {
        break missingId;
      }

      id = R.id.verdebt;
      ImageButton verdebt = ViewBindings.findChildViewById(rootView, id);
      if (verdebt == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. Any other root type throws a
      // ClassCastException here.
      return new ActivityAddVehicleBinding((RelativeLayout) rootView, amarillobt, azulbt, blancobt,
          color, grisbt, matricula, naranjabt, negrobt, nombre, rojobt, verdebt);
    }
    // Lookups run in a fixed order, so only the first missing view is reported. For example, if
    // both nombre and verdebt are absent, the message names nombre.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
