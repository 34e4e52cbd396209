/*
 * Inflates the activity_modo_inicio layout, or wraps an already inflated copy, and exposes its
 * RelativeLayout root and eight child views as typed final fields. Both inflate overloads end in
 * bind. bind resolves every required id under the root before it calls the private constructor, so
 * a returned binding never holds a null view. If an id is absent, bind stops at the first one and
 * throws instead of returning a partial binding.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityModoInicioBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton modoinicioAparcamientos;

  @NonNull
  public final ImageView modoinicioImagen;

  @NonNull
  public final LinearLayout modoinicioLy;

  @NonNull
  public final RadioButton modoinicioMapa;

  @NonNull
  public final RadioButton modoinicioParking;

  @NonNull
  public final RadioGroup modoinicioRadiogroup;

  @NonNull
  public final RadioButton modoinicioSare;

  @NonNull
  public final ScrollView pagoSareScroll;

  private ActivityModoInicioBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton modoinicioAparcamientos, @NonNull ImageView modoinicioImagen,
      @NonNull LinearLayout modoinicioLy, @NonNull RadioButton modoinicioMapa,
      @NonNull RadioButton modoinicioParking, @NonNull RadioGroup modoinicioRadiogroup,
      @NonNull RadioButton modoinicioSare, @NonNull ScrollView pagoSareScroll) {
    this.rootView = rootView;
    this.modoinicioAparcamientos = modoinicioAparcamientos;
    this.modoinicioImagen = modoinicioImagen;
    this.modoinicioLy = modoinicioLy;
    this.modoinicioMapa = modoinicioMapa;
    this.modoinicioParking = modoinicioParking;
    this.modoinicioRadiogroup = modoinicioRadiogroup;
    this.modoinicioSare = modoinicioSare;
    this.pagoSareScroll = pagoSareScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModoInicioBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is not attached to
    // anything here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModoInicioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a non-null parent only supplies layout params and attaching
    // is done by addView below. A null parent with attachToParent true reaches addView and fails
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_modo_inicio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModoInicioBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // not found. For example, if modoinicio_mapa is absent, the first three lookups succeed, id
    // stays at R.id.modoinicio_mapa, and the remaining lookups never run.
    missingId: {
      id = R.id.modoinicio_aparcamientos;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // this id. A view of another class under this id fails the cast with ClassCastException
      // rather than taking the missing-view path.
      RadioButton modoinicioAparcamientos = ViewBindings.findChildViewById(rootView, id);
      if (modoinicioAparcamientos == null) {
        break missingId;
      }

      id = R.id.modoinicio_imagen;
      ImageView modoinicioImagen = ViewBindings.findChildViewById(rootView, id);
      if (modoinicioImagen == null) {
        break missingId;
      }

      id = R.id.modoinicio_ly;
      LinearLayout modoinicioLy = ViewBindings.findChildViewById(rootView, id);
      if (modoinicioLy == null) {
        break missingId;
      }

      id = R.id.modoinicio_mapa;
      RadioButton modoinicioMapa = ViewBindings.findChildViewById(rootView, id);
      if (modoinicioMapa == null) {
        break missingId;
      }

      id = R.id.modoinicio_parking;
      RadioButton modoinicioParking = ViewBindings.findChildViewById(rootView, id);
      if (modoinicioParking == null) {
        break missingId;
      }

      id = R.id.modoinicio_radiogroup;
      RadioGroup modoinicioRadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (modoinicioRadiogroup == null) {
        break missingId;
      }

      id = R.id.modoinicio_sare;
      RadioButton modoinicioSare = ViewBindings.findChildViewById(rootView, id);
      if (modoinicioSare == null) {
        break missingId;
      }

      id = R.id.pago_sare_scroll;
      ScrollView pagoSareScroll = ViewBindings.findChildViewById(rootView, id);
      if (pagoSareScroll == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed. The root is cast to RelativeLayout, so a root
      // of any other type throws here.
      return new ActivityModoInicioBinding((RelativeLayout) rootView, modoinicioAparcamientos,
          modoinicioImagen, modoinicioLy, modoinicioMapa, modoinicioParking, modoinicioRadiogroup,
          modoinicioSare, pagoSareScroll);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
