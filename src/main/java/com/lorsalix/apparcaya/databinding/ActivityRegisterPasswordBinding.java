/*
 * Binds the views of the activity_register_password layout to typed fields. inflate builds the
 * tree and passes its root to bind. bind looks up each required child by id in a fixed order and
 * stops at the first one missing, throwing a NullPointerException that names it. Otherwise it
 * builds the instance through the private constructor, and getRoot returns that root.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityRegisterPasswordBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout and exposed only through getRoot. bind casts the root to this type
   * after all child lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and receives a view that bind has already null-checked, so none
   * can be null on a constructed instance.
   */
  @NonNull
  public final Button btnAceptar;

  @NonNull
  public final ConstraintLayout consActionBar;

  @NonNull
  public final EditText editTextPass;

  /**
   * The view carrying this id must be an AppCompatImageView or a subclass, since bind assigns its
   * lookup result to this type.
   */
  @NonNull
  public final AppCompatImageView imageView6;

  @NonNull
  public final RelativeLayout relActionBack;

  @NonNull
  public final View shadow;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvActionOmitir;

  @NonNull
  public final TextView tvActionTitle;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvOlvidadoContraseA;

  @NonNull
  public final View view;

  /**
   * Reachable only from bind. Its arguments are matched by position, and several TextView
   * parameters sit side by side, so reordering either list silently mixes up fields.
   */
  private ActivityRegisterPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAceptar, @NonNull ConstraintLayout consActionBar,
      @NonNull EditText editTextPass, @NonNull AppCompatImageView imageView6,
      @NonNull RelativeLayout relActionBack, @NonNull View shadow, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView tvActionOmitir, @NonNull TextView tvActionTitle,
      @NonNull TextView tvEmail, @NonNull TextView tvOlvidadoContraseA, @NonNull View view) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.consActionBar = consActionBar;
    this.editTextPass = editTextPass;
    this.imageView6 = imageView6;
    this.relActionBack = relActionBack;
    this.shadow = shadow;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.tvActionOmitir = tvActionOmitir;
    this.tvActionTitle = tvActionTitle;
    this.tvEmail = tvEmail;
    this.tvOlvidadoContraseA = tvOlvidadoContraseA;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is standalone until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here even when attachToParent is true, so the returned view is the
    // layout's root and not the parent. Attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_register_password, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterPasswordBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // The order below decides which id is reported. If editTextPass and tvEmail are both absent,
      // the break at editTextPass leaves id at R.id.editTextPass, and the tvEmail lookup never
      // runs.
      id = R.id.btnAceptar;
      Button btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      id = R.id.consActionBar;
      ConstraintLayout consActionBar = ViewBindings.findChildViewById(rootView, id);
      if (consActionBar == null) {
        break missingId;
      }

      id = R.id.editTextPass;
      EditText editTextPass = ViewBindings.findChildViewById(rootView, id);
      if (editTextPass == null) {
        break missingId;
      }

      id = R.id.imageView6;
      AppCompatImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.relActionBack;
      RelativeLayout relActionBack = ViewBindings.findChildViewById(rootView, id);
      if (relActionBack == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tvActionOmitir;
      TextView tvActionOmitir = ViewBindings.findChildViewById(rootView, id);
      if (tvActionOmitir == null) {
        break missingId;
      }

      id = R.id.tvActionTitle;
      TextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      // The resource id is spelled tvOlvidadoContraseña while the field is tvOlvidadoContraseA.
      // Code reading the view uses the field name, and the layout must declare the id name.
      id = R.id.tvOlvidadoContraseña;
      TextView tvOlvidadoContraseA = ViewBindings.findChildViewById(rootView, id);
      if (tvOlvidadoContraseA == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // A non-ConstraintLayout root throws ClassCastException here, only after all thirteen
      // children were found.
      return new ActivityRegisterPasswordBinding((ConstraintLayout) rootView, btnAceptar,
          consActionBar, editTextPass, imageView6, relActionBack, shadow, textView3, textView4,
          tvActionOmitir, tvActionTitle, tvEmail, tvOlvidadoContraseA, view);
    }
    // The message carries the full name, for example "com.lorsalix.apparcaya:id/editTextPass".
    String missingId = rootView.getResources().getResourceName(id);
    // Every path into this code passes a break that was preceded by setting id, so the name looked
    // up is always that of the child that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
