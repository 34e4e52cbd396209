/*
 * Binds the views of the activity_search_spinner layout to typed, final fields so callers can
 * reach them without their own ID lookups. Both inflate overloads end in bind, and code that
 * already holds the inflated view can call bind directly. bind looks up six child views in a fixed
 * order and builds the instance only when every lookup succeeds. If a view is absent, bind stops
 * at the first one and throws a NullPointerException that names its ID. The fields never change
 * afterwards, so one instance stays tied to one view tree.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivitySearchSpinnerBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which hands back the exact view that bind
   * received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText aparcamientosBuscar;

  @NonNull
  public final LinearLayout aparcamientosBuscarHint;

  @NonNull
  public final RelativeLayout aparcamientosBuscarLy;

  @NonNull
  public final LinearLayout aparcamientosFocus;

  @NonNull
  public final ListView searchSpinnerLv;

  @NonNull
  public final TextView searchSpinnerTituloEt;

  private ActivitySearchSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText aparcamientosBuscar, @NonNull LinearLayout aparcamientosBuscarHint,
      @NonNull RelativeLayout aparcamientosBuscarLy, @NonNull LinearLayout aparcamientosFocus,
      @NonNull ListView searchSpinnerLv, @NonNull TextView searchSpinnerTituloEt) {
    this.rootView = rootView;
    this.aparcamientosBuscar = aparcamientosBuscar;
    this.aparcamientosBuscarHint = aparcamientosBuscarHint;
    this.aparcamientosBuscarLy = aparcamientosBuscarLy;
    this.aparcamientosFocus = aparcamientosFocus;
    this.searchSpinnerLv = searchSpinnerLv;
    this.searchSpinnerTituloEt = searchSpinnerTituloEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent is available to turn the layout root's layout_ attributes into
    // layout parameters, and nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters. Passing false makes
    // the inflater return the layout's own root rather than the parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.activity_search_spinner, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, because with a null parent
      // this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchSpinnerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.aparcamientos_buscar;
      // The generic result is cast to the declared widget type at assignment. An ID attached to a
      // different widget class therefore throws ClassCastException here instead of returning null.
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

      id = R.id.aparcamientos_focus;
      LinearLayout aparcamientosFocus = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosFocus == null) {
        break missingId;
      }

      id = R.id.search_spinner_lv;
      ListView searchSpinnerLv = ViewBindings.findChildViewById(rootView, id);
      if (searchSpinnerLv == null) {
        break missingId;
      }

      id = R.id.search_spinner_titulo_et;
      TextView searchSpinnerTituloEt = ViewBindings.findChildViewById(rootView, id);
      if (searchSpinnerTituloEt == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null. The cast also requires the layout root
      // to be a RelativeLayout.
      return new ActivitySearchSpinnerBinding((RelativeLayout) rootView, aparcamientosBuscar,
          aparcamientosBuscarHint, aparcamientosBuscarLy, aparcamientosFocus, searchSpinnerLv,
          searchSpinnerTituloEt);
    }
    // id still holds the lookup that failed. For example, if only the ListView is absent, the
    // first four lookups pass and the message names search_spinner_lv; views after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
