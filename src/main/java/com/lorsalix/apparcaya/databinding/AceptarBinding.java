/*
 * View binding for the aceptar layout, whose root LinearLayout is also exposed as the aceptar
 * field. inflate builds the layout and hands it to bind, which wraps the given view without any
 * child lookups.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorsalix.apparcaya.R;

public final class AceptarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aceptar;

  private AceptarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aceptar) {
    this.rootView = rootView;
    this.aceptar = aceptar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AceptarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AceptarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached and then adds the view itself, so bind always receives the layout root.
    // Passing true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.aceptar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AceptarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout or this cast throws ClassCastException.
    LinearLayout aceptar = (LinearLayout) rootView;

    return new AceptarBinding((LinearLayout) rootView, aceptar);
  }
}
