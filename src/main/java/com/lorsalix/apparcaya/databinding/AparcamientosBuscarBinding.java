/*
 * Collects the views of the aparcamientos_buscar layout: an EditText and two containers under a
 * LinearLayout root. inflate builds the tree and passes the root to bind. bind looks up the three
 * children in order, throws NullPointerException naming the first one missing, and otherwise
 * builds the instance through the private constructor.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class AparcamientosBuscarBinding implements ViewBinding {
  /**
   * The layout root is a LinearLayout here, so bind's cast fails for any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText aparcamientosBuscar;

  @NonNull
  public final LinearLayout aparcamientosBuscarHint;

  @NonNull
  public final RelativeLayout aparcamientosBuscarLy;

  private AparcamientosBuscarBinding(@NonNull LinearLayout rootView,
      @NonNull EditText aparcamientosBuscar, @NonNull LinearLayout aparcamientosBuscarHint,
      @NonNull RelativeLayout aparcamientosBuscarLy) {
    this.rootView = rootView;
    this.aparcamientosBuscar = aparcamientosBuscar;
    this.aparcamientosBuscarHint = aparcamientosBuscarHint;
    this.aparcamientosBuscarLy = aparcamientosBuscarLy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AparcamientosBuscarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AparcamientosBuscarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root for bind. The parent, if given, only
    // contributes layout params.
    View root = inflater.inflate(R.layout.aparcamientos_buscar, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AparcamientosBuscarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves it on the first view not found. Example:
    // a missing hint container exits with id equal to R.id.aparcamientos_buscar_hint.
    missingId: {
      id = R.id.aparcamientos_buscar;
      EditText aparcamientosBuscar = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosBuscar == null) {
        break missingId;
      }

      id = R.id.aparcamientos_buscar_hint;
      LinearLayout aparcamientosBuscarHint = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosBuscarHint == null) {
        break missingId;
      }

      id = R.id.aparcamientos_buscar_ly;
      RelativeLayout aparcamientosBuscarLy = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosBuscarLy == null) {
        break missingId;
      }

      // Runs only after all three lookups returned views.
      return new AparcamientosBuscarBinding((LinearLayout) rootView, aparcamientosBuscar,
          aparcamientosBuscarHint, aparcamientosBuscarLy);
    }
    // Turns the id into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
