/*
 * Binds the main_bar layout, a RelativeLayout root whose twelve required children become final
 * fields: five RelativeLayouts, three ImageViews, two TextViews, a ProgressBar and a LinearLayout.
 * inflate creates the tree and passes it to bind. bind resolves the twelve IDs one by one in field
 * order and stops at the first that is absent, throwing a NullPointerException with that ID's
 * resource name. Only when every lookup succeeds is the root cast to RelativeLayout and the
 * binding returned.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class MainBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout abAtras;

  @NonNull
  public final RelativeLayout abLupa;

  @NonNull
  public final RelativeLayout abMensaje;

  @NonNull
  public final TextView abMensajetv;

  @NonNull
  public final RelativeLayout abMenu;

  @NonNull
  public final RelativeLayout actionbarBackground;

  @NonNull
  public final ImageView actionbarLogo;

  @NonNull
  public final ProgressBar actionbarProgress;

  @NonNull
  public final TextView actionbarTitle;

  @NonNull
  public final LinearLayout actionbarTituloly;

  @NonNull
  public final ImageView imageMenu;

  @NonNull
  public final ImageView mainBarEstadoparkingiv;

  /**
   * Only bind calls this private constructor, so every child argument has already been checked
   * non-null by its lookup.
   */
  private MainBarBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout abAtras,
      @NonNull RelativeLayout abLupa, @NonNull RelativeLayout abMensaje,
      @NonNull TextView abMensajetv, @NonNull RelativeLayout abMenu,
      @NonNull RelativeLayout actionbarBackground, @NonNull ImageView actionbarLogo,
      @NonNull ProgressBar actionbarProgress, @NonNull TextView actionbarTitle,
      @NonNull LinearLayout actionbarTituloly, @NonNull ImageView imageMenu,
      @NonNull ImageView mainBarEstadoparkingiv) {
    this.rootView = rootView;
    this.abAtras = abAtras;
    this.abLupa = abLupa;
    this.abMensaje = abMensaje;
    this.abMensajetv = abMensajetv;
    this.abMenu = abMenu;
    this.actionbarBackground = actionbarBackground;
    this.actionbarLogo = actionbarLogo;
    this.actionbarProgress = actionbarProgress;
    this.actionbarTitle = actionbarTitle;
    this.actionbarTituloly = actionbarTituloly;
    this.imageMenu = imageMenu;
    this.mainBarEstadoparkingiv = mainBarEstadoparkingiv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  @CheckResult
  public static MainBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @CheckResult
  public static MainBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is never attached directly; parent only shapes the root's layout params, and
    // because of the manual addView, attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.main_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @CheckResult
  public static MainBarBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twelve steps sets id first and breaks on a null result, so the throw below names
    // the first missing child and later ones are not searched. Example: with ab_atras, ab_lupa and
    // ab_mensaje present but ab_mensajetv absent, id ends as R.id.ab_mensajetv and the message
    // ends with com.lorsalix.apparcaya:id/ab_mensajetv.
    missingId: {
      id = R.id.ab_atras;
      RelativeLayout abAtras = ViewBindings.findChildViewById(rootView, id);
      if (abAtras == null) {
        break missingId;
      }

      id = R.id.ab_lupa;
      RelativeLayout abLupa = ViewBindings.findChildViewById(rootView, id);
      if (abLupa == null) {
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

      id = R.id.ab_menu;
      RelativeLayout abMenu = ViewBindings.findChildViewById(rootView, id);
      if (abMenu == null) {
        break missingId;
      }

      id = R.id.actionbar_background;
      RelativeLayout actionbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (actionbarBackground == null) {
        break missingId;
      }

      id = R.id.actionbar_logo;
      ImageView actionbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (actionbarLogo == null) {
        break missingId;
      }

      id = R.id.actionbar_progress;
      ProgressBar actionbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (actionbarProgress == null) {
        break missingId;
      }

      id = R.id.actionbar_title;
      TextView actionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitle == null) {
        break missingId;
      }

      id = R.id.actionbar_tituloly;
      LinearLayout actionbarTituloly = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTituloly == null) {
        break missingId;
      }

      id = R.id.image_menu;
      ImageView imageMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageMenu == null) {
        break missingId;
      }

      id = R.id.main_bar_estadoparkingiv;
      ImageView mainBarEstadoparkingiv = ViewBindings.findChildViewById(rootView, id);
      if (mainBarEstadoparkingiv == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass, so a root that is not a RelativeLayout surfaces
      // as ClassCastException rather than the missing-view message.
      return new MainBarBinding((RelativeLayout) rootView, abAtras, abLupa, abMensaje, abMensajetv,
          abMenu, actionbarBackground, actionbarLogo, actionbarProgress, actionbarTitle,
          actionbarTituloly, imageMenu, mainBarEstadoparkingiv);
    }
    // getResourceName formats the numeric id as package:type/name. It throws
    // Resources.NotFoundException if the id is not a known resource, in which case that exception
    // replaces the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
