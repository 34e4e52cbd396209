/*
 * Binds the pinmdp layout: a RelativeLayout root holding accept and cancel buttons, two EditText
 * fields, a confirmation container and three text views. inflate builds the view tree and passes
 * it to bind. bind looks up each child by ID, stops at the first missing one, and otherwise builds
 * the binding with the root cast to RelativeLayout.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class PinmdpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button aceptar;

  @NonNull
  public final Button cancelar;

  @NonNull
  public final TextView email;

  @NonNull
  public final EditText pin1;

  @NonNull
  public final EditText pin2;

  @NonNull
  public final LinearLayout pinmdpConfirmar;

  @NonNull
  public final TextView pinmdpExplicacion;

  @NonNull
  public final TextView searchSpinnerTituloEt;

  /**
   * The arguments are stored in the order bind supplies them. Several share the TextView type, so
   * keeping that order aligned is what ties each field to its view.
   */
  private PinmdpBinding(@NonNull RelativeLayout rootView, @NonNull Button aceptar,
      @NonNull Button cancelar, @NonNull TextView email, @NonNull EditText pin1,
      @NonNull EditText pin2, @NonNull LinearLayout pinmdpConfirmar,
      @NonNull TextView pinmdpExplicacion, @NonNull TextView searchSpinnerTituloEt) {
    this.rootView = rootView;
    this.aceptar = aceptar;
    this.cancelar = cancelar;
    this.email = email;
    this.pin1 = pin1;
    this.pin2 = pin2;
    this.pinmdpConfirmar = pinmdpConfirmar;
    this.pinmdpExplicacion = pinmdpExplicacion;
    this.searchSpinnerTituloEt = searchSpinnerTituloEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinmdpBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the view is returned detached, and the root's layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinmdpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The returned view is always the pinmdp root because attachToRoot is false. When
    // attachToParent is true, the manual addView needs parent to be non-null.
    View root = inflater.inflate(R.layout.pinmdp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinmdpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Each ID is stored in id before it is searched, so a break out of the labelled block leaves
      // id naming the first view that was not found.
      id = R.id.aceptar;
      Button aceptar = ViewBindings.findChildViewById(rootView, id);
      if (aceptar == null) {
        break missingId;
      }

      id = R.id.cancelar;
      Button cancelar = ViewBindings.findChildViewById(rootView, id);
      if (cancelar == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.pin1;
      EditText pin1 = ViewBindings.findChildViewById(rootView, id);
      if (pin1 == null) {
        break missingId;
      }

      id = R.id.pin2;
      EditText pin2 = ViewBindings.findChildViewById(rootView, id);
      if (pin2 == null) {
        break missingId;
      }

      id = R.id.pinmdp_confirmar;
      LinearLayout pinmdpConfirmar = ViewBindings.findChildViewById(rootView, id);
      if (pinmdpConfirmar == null) {
        break missingId;
      }

      id = R.id.pinmdp_explicacion;
      TextView pinmdpExplicacion = ViewBindings.findChildViewById(rootView, id);
      if (pinmdpExplicacion == null) {
        break missingId;
      }

      id = R.id.search_spinner_titulo_et;
      TextView searchSpinnerTituloEt = ViewBindings.findChildViewById(rootView, id);
      if (searchSpinnerTituloEt == null) {
        break missingId;
      }

      // The root cast is done only here, after every lookup has passed. A missing child is
      // therefore reported before a root of the wrong type would throw ClassCastException.
      return new PinmdpBinding((RelativeLayout) rootView, aceptar, cancelar, email, pin1, pin2,
          pinmdpConfirmar, pinmdpExplicacion, searchSpinnerTituloEt);
    }
    // Example: if pin2 is absent but aceptar through pin1 are found, id still holds R.id.pin2, and
    // getResourceName yields its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
