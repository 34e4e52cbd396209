/*
 * Binds the views of the activity_selecciona_mes_ano layout to final fields: four TextViews, a
 * RelativeLayout, a title TextView and two instances of the app's own NumberPicker. inflate
 * creates the layout and passes its root to bind, and bind can also be called alone on an existing
 * view. bind resolves the eight children one after another. If any child is missing, no instance
 * is built and the exception names the first missing ID. After construction the fields always
 * point at the same views, and getRoot returns the root that bind was given.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.vista.NumberPicker;

public final class ActivitySeleccionaMesAnoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView flechaAbajoAno;

  @NonNull
  public final TextView flechaAbajoMes;

  @NonNull
  public final TextView flechaArribaAno;

  @NonNull
  public final TextView flechaArribaMes;

  @NonNull
  public final RelativeLayout notfaceptar;

  /**
   * This is the app's own com.lorsalix.apparcaya.vista.NumberPicker, not
   * android.widget.NumberPicker. The layout must declare that class, or bind throws a
   * ClassCastException on assignment.
   */
  @NonNull
  public final NumberPicker numberPickerAno;

  /**
   * Uses the same app NumberPicker type as numberPickerAno, so the layout must declare that class
   * under this ID as well.
   */
  @NonNull
  public final NumberPicker numberPickerMes;

  @NonNull
  public final TextView searchSpinnerTituloEt;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been
   * checked.
   */
  private ActivitySeleccionaMesAnoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView flechaAbajoAno, @NonNull TextView flechaAbajoMes,
      @NonNull TextView flechaArribaAno, @NonNull TextView flechaArribaMes,
      @NonNull RelativeLayout notfaceptar, @NonNull NumberPicker numberPickerAno,
      @NonNull NumberPicker numberPickerMes, @NonNull TextView searchSpinnerTituloEt) {
    this.rootView = rootView;
    this.flechaAbajoAno = flechaAbajoAno;
    this.flechaAbajoMes = flechaAbajoMes;
    this.flechaArribaAno = flechaArribaAno;
    this.flechaArribaMes = flechaArribaMes;
    this.notfaceptar = notfaceptar;
    this.numberPickerAno = numberPickerAno;
    this.numberPickerMes = numberPickerMes;
    this.searchSpinnerTituloEt = searchSpinnerTituloEt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeleccionaMesAnoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment. Use the three-argument form when the root needs
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeleccionaMesAnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is this layout's root even when a parent is
    // given. Attaching, if requested, happens in the next step.
    View root = inflater.inflate(R.layout.activity_selecciona_mes_ano, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null. Passing a parent alone, with false,
      // only shapes layout parameters.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeleccionaMesAnoBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.flechaAbajoAno;
      // Searches only below rootView, so the root can never match one of these IDs.
      TextView flechaAbajoAno = ViewBindings.findChildViewById(rootView, id);
      if (flechaAbajoAno == null) {
        break missingId;
      }

      id = R.id.flechaAbajoMes;
      TextView flechaAbajoMes = ViewBindings.findChildViewById(rootView, id);
      if (flechaAbajoMes == null) {
        break missingId;
      }

      id = R.id.flechaArribaAno;
      TextView flechaArribaAno = ViewBindings.findChildViewById(rootView, id);
      if (flechaArribaAno == null) {
        break missingId;
      }

      id = R.id.flechaArribaMes;
      TextView flechaArribaMes = ViewBindings.findChildViewById(rootView, id);
      if (flechaArribaMes == null) {
        break missingId;
      }

      id = R.id.notfaceptar;
      RelativeLayout notfaceptar = ViewBindings.findChildViewById(rootView, id);
      if (notfaceptar == null) {
        break missingId;
      }

      id = R.id.numberPickerAno;
      // Assigning the result here is where a layout declaring a different picker class fails,
      // before numberPickerMes is ever looked up.
      NumberPicker numberPickerAno = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerAno == null) {
        break missingId;
      }

      id = R.id.numberPickerMes;
      NumberPicker numberPickerMes = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerMes == null) {
        break missingId;
      }

      id = R.id.search_spinner_titulo_et;
      TextView searchSpinnerTituloEt = ViewBindings.findChildViewById(rootView, id);
      if (searchSpinnerTituloEt == null) {
        break missingId;
      }

      // The root cast happens only after every child has been found. A root that is not a
      // RelativeLayout therefore passes all eight lookups and then throws ClassCastException.
      return new ActivitySeleccionaMesAnoBinding((RelativeLayout) rootView, flechaAbajoAno,
          flechaAbajoMes, flechaArribaAno, flechaArribaMes, notfaceptar, numberPickerAno,
          numberPickerMes, searchSpinnerTituloEt);
    }
    // The ID is turned into its resource name for the message. It is the ID of the first failed
    // lookup, because each failure leaves the loop straight away.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
