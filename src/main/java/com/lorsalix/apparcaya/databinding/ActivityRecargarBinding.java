/*
 * Binds the views of the activity_recargar layout to typed, final fields, including a SeekArc view
 * from the app's vista package. inflate builds the tree and passes it to bind, or callers can call
 * bind on a tree inflated elsewhere. bind resolves each required id under the root in a fixed
 * order. It builds the binding only when all are present, and otherwise throws with the name of
 * the first missing id.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.vista.SeekArc;

/**
 * Instances exist only through bind, because the constructor is private, so every field is
 * non-null once a caller holds a binding.
 */
public final class ActivityRecargarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field keeps the capital letter of its layout id, MdpParams2, as bind assigns it.
   */
  @NonNull
  public final LinearLayout MdpParams2;

  @NonNull
  public final LinearLayout MdpParams2Ly;

  @NonNull
  public final RelativeLayout abMensaje;

  @NonNull
  public final TextView abMensajetv;

  @NonNull
  public final Button aceptar;

  @NonNull
  public final LinearLayout confirmarGuardadoVehiculoLl;

  @NonNull
  public final ConstraintLayout consActionBar;

  /**
   * The CheckBox's checked state lives in the widget, so it is read from this reference whenever
   * needed.
   */
  @NonNull
  public final CheckBox guardarmdpChbx;

  @NonNull
  public final TextView importe;

  @NonNull
  public final RelativeLayout mdpsecondaryLy;

  @NonNull
  public final TextView mdpsecondarysp;

  @NonNull
  public final RelativeLayout relActionBack;

  @NonNull
  public final RelativeLayout relActionSignOut;

  /**
   * Typed as the app's own SeekArc class. The layout element with this id must be that class or a
   * subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final SeekArc seekArc;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView tvActionTitle;

  /**
   * Declared as plain View, like shadow, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final TextView wheelSpinnerMaxTv;

  @NonNull
  public final TextView wheelSpinnerMinTv;

  @NonNull
  public final LinearLayout wheelView;

  /**
   * The parameters follow the same order as the constructor call in bind. Adding a view means
   * changing the field, this list, the assignments and that call together.
   */
  private ActivityRecargarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout MdpParams2, @NonNull LinearLayout MdpParams2Ly,
      @NonNull RelativeLayout abMensaje, @NonNull TextView abMensajetv, @NonNull Button aceptar,
      @NonNull LinearLayout confirmarGuardadoVehiculoLl,
      @NonNull ConstraintLayout consActionBar, @NonNull CheckBox guardarmdpChbx,
      @NonNull TextView importe, @NonNull RelativeLayout mdpsecondaryLy,
      @NonNull TextView mdpsecondarysp, @NonNull RelativeLayout relActionBack,
      @NonNull RelativeLayout relActionSignOut, @NonNull SeekArc seekArc, @NonNull View shadow,
      @NonNull TextView tvActionTitle, @NonNull View view,
      @NonNull TextView wheelSpinnerMaxTv, @NonNull TextView wheelSpinnerMinTv,
      @NonNull LinearLayout wheelView) {
    this.rootView = rootView;
    this.MdpParams2 = MdpParams2;
    this.MdpParams2Ly = MdpParams2Ly;
    this.abMensaje = abMensaje;
    this.abMensajetv = abMensajetv;
    this.aceptar = aceptar;
    this.confirmarGuardadoVehiculoLl = confirmarGuardadoVehiculoLl;
    this.consActionBar = consActionBar;
    this.guardarmdpChbx = guardarmdpChbx;
    this.importe = importe;
    this.mdpsecondaryLy = mdpsecondaryLy;
    this.mdpsecondarysp = mdpsecondarysp;
    this.relActionBack = relActionBack;
    this.relActionSignOut = relActionSignOut;
    this.seekArc = seekArc;
    this.shadow = shadow;
    this.tvActionTitle = tvActionTitle;
    this.view = view;
    this.wheelSpinnerMaxTv = wheelSpinnerMaxTv;
    this.wheelSpinnerMinTv = wheelSpinnerMinTv;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind received and cast.
    return rootView;
  }

  @NonNull
  public static ActivityRecargarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecargarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies the layout params. Attaching,
    // when asked, is done on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recargar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Delegates to bind, so a layout missing any required id fails during inflate.
    return bind(root);
  }

  @NonNull
  public static ActivityRecargarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still set.
    int id;
    // After a break out of this block, id holds the first id that was not found. The only way to
    // return normally is through the constructor call at its end.
    missingId: {
      id = R.id.MdpParams2;
      LinearLayout MdpParams2 = ViewBindings.findChildViewById(rootView, id);
      if (MdpParams2 == null) {
        break missingId;
      }

      // Underscore ids map to camel-case names, so MdpParams2_ly is held as MdpParams2Ly.
      id = R.id.MdpParams2_ly;
      LinearLayout MdpParams2Ly = ViewBindings.findChildViewById(rootView, id);
      if (MdpParams2Ly == null) {
        break missingId;
      }

      id = R.id.ab_mensaje;
      RelativeLayout abMensaje = ViewBindings.findChildViewById(rootView, id);
      if (abMensaje == null) {
        break missingId;
      }

      id = R.id.ab_mensajetv;
      TextView abMensajetv = ViewBindings.findChildViewById(rootView, id);
      if (abMensajetv == null) {
        break missingId;
      }

      id = R.id.aceptar;
      Button aceptar = ViewBindings.findChildViewById(rootView, id);
      if (aceptar == null) {
        break missingId;
      }

      id = R.id.confirmar_guardado_vehiculo_ll;
      LinearLayout confirmarGuardadoVehiculoLl = ViewBindings.findChildViewById(rootView, id);
      if (confirmarGuardadoVehiculoLl == null) {
        break missingId;
      }

      id = R.id.consActionBar;
      ConstraintLayout consActionBar = ViewBindings.findChildViewById(rootView, id);
      if (consActionBar == null) {
        break missingId;
      }

      id = R.id.guardarmdp_chbx;
      CheckBox guardarmdpChbx = ViewBindings.findChildViewById(rootView, id);
      if (guardarmdpChbx == null) {
        break missingId;
      }

      id = R.id.importe;
      TextView importe = ViewBindings.findChildViewById(rootView, id);
      if (importe == null) {
        break missingId;
      }

      id = R.id.mdpsecondary_ly;
      RelativeLayout mdpsecondaryLy = ViewBindings.findChildViewById(rootView, id);
      if (mdpsecondaryLy == null) {
        break missingId;
      }

      id = R.id.mdpsecondarysp;
      TextView mdpsecondarysp = ViewBindings.findChildViewById(rootView, id);
      if (mdpsecondarysp == null) {
        break missingId;
      }

      id = R.id.relActionBack;
      RelativeLayout relActionBack = ViewBindings.findChildViewById(rootView, id);
      if (relActionBack == null) {
        break missingId;
      }

      id = R.id.relActionSignOut;
      RelativeLayout relActionSignOut = ViewBindings.findChildViewById(rootView, id);
      if (relActionSignOut == null) {
        break missingId;
      }

      id = R.id.seekArc;
      // The lookup result is assigned as SeekArc. A wrong view class throws here instead of taking
      // the break.
      SeekArc seekArc = ViewBindings.findChildViewById(rootView, id);
      if (seekArc == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tvActionTitle;
      TextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.wheel_spinner_max_tv;
      TextView wheelSpinnerMaxTv = ViewBindings.findChildViewById(rootView, id);
      if (wheelSpinnerMaxTv == null) {
        break missingId;
      }

      id = R.id.wheel_spinner_min_tv;
      TextView wheelSpinnerMinTv = ViewBindings.findChildViewById(rootView, id);
      if (wheelSpinnerMinTv == null) {
        break missingId;
      }

      id = R.id.wheel_view;
      LinearLayout wheelView = ViewBindings.findChildViewById(rootView, id);
      if (wheelView == null) {
        break missingId;
      }

      // The root is cast only after all 20 child lookups succeed. A non-RelativeLayout root then
      // throws a ClassCastException.
      return new ActivityRecargarBinding((RelativeLayout) rootView, MdpParams2, MdpParams2Ly,
          abMensaje, abMensajetv, aceptar, confirmarGuardadoVehiculoLl, consActionBar,
          guardarmdpChbx, importe, mdpsecondaryLy, mdpsecondarysp, relActionBack, relActionSignOut,
          seekArc, shadow, tvActionTitle, view, wheelSpinnerMaxTv, wheelSpinnerMinTv, wheelView);
    }
    // Converts the id left by the break into its resource name, for example package:id/seekArc if
    // that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id, since later lookups were skipped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
