/*
 * Binds the views of the activity_register_new_user layout to typed fields so callers can use them
 * without doing their own lookups. Both inflate overloads build the view tree and hand its root to
 * bind. bind searches for each required child by id in a fixed order, and the first one not found
 * ends the search with a NullPointerException that names it. When every child is found, bind
 * passes them with the root to the private constructor, and getRoot later returns that same root.
 * An instance holds nothing beyond these final references.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityRegisterNewUserBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout, so callers reach the root only through getRoot, which
   * hands back this same instance on every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAceptar;

  @NonNull
  public final ConstraintLayout consActionBar;

  @NonNull
  public final EditText etConfEmail;

  @NonNull
  public final EditText etConfPass;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPass;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final RelativeLayout relActionBack;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final View shadow;

  /**
   * Declared as ImageView, so the layout's view with this id must be an ImageView or a subclass,
   * or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView switch1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvActionOmitir;

  @NonNull
  public final TextView tvActionTitle;

  @NonNull
  public final TextView tvConfEmail;

  @NonNull
  public final TextView tvConfPass;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPass;

  @NonNull
  public final TextView tvPassMsg;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final View view;

  /**
   * Private, so bind is the only caller and its null checks always run before an instance exists.
   * The parameter order must match the argument order in bind: many parameters share the TextView
   * and EditText types, so a swap would still compile but wire the wrong views.
   */
  private ActivityRegisterNewUserBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAceptar,
      @NonNull ConstraintLayout consActionBar, @NonNull EditText etConfEmail,
      @NonNull EditText etConfPass, @NonNull EditText etEmail, @NonNull EditText etPass,
      @NonNull EditText etPhone, @NonNull RelativeLayout relActionBack,
      @NonNull ScrollView scrollview, @NonNull View shadow, @NonNull ImageView switch1,
      @NonNull TextView textView10, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView tvActionOmitir, @NonNull TextView tvActionTitle,
      @NonNull TextView tvConfEmail, @NonNull TextView tvConfPass, @NonNull TextView tvEmail,
      @NonNull TextView tvPass, @NonNull TextView tvPassMsg, @NonNull TextView tvPhone,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.consActionBar = consActionBar;
    this.etConfEmail = etConfEmail;
    this.etConfPass = etConfPass;
    this.etEmail = etEmail;
    this.etPass = etPass;
    this.etPhone = etPhone;
    this.relActionBack = relActionBack;
    this.scrollview = scrollview;
    this.shadow = shadow;
    this.switch1 = switch1;
    this.textView10 = textView10;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.tvActionOmitir = tvActionOmitir;
    this.tvActionTitle = tvActionTitle;
    this.tvConfEmail = tvConfEmail;
    this.tvConfPass = tvConfPass;
    this.tvEmail = tvEmail;
    this.tvPass = tvPass;
    this.tvPassMsg = tvPassMsg;
    this.tvPhone = tvPhone;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterNewUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a parent and is
    // left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterNewUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false lets the inflater create layout params for
    // that parent while still returning the layout's own root, which bind needs. With true,
    // inflate would return the parent instead.
    View root = inflater.inflate(R.layout.activity_register_new_user, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterNewUserBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one id is ever reported. If
      // etConfEmail and etPhone are both absent, the break at etConfEmail leaves id at
      // R.id.etConfEmail, and etPhone is never searched.
      id = R.id.btnAceptar;
      // findChildViewById searches below rootView, not rootView itself. Its generic result is cast
      // to the declared type here, so a view with this id but of another class throws
      // ClassCastException instead of breaking out.
      Button btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      id = R.id.consActionBar;
      ConstraintLayout consActionBar = ViewBindings.findChildViewById(rootView, id);
      if (consActionBar == null) {
        break missingId;
      }

      id = R.id.etConfEmail;
      EditText etConfEmail = ViewBindings.findChildViewById(rootView, id);
      if (etConfEmail == null) {
        break missingId;
      }

      id = R.id.etConfPass;
      EditText etConfPass = ViewBindings.findChildViewById(rootView, id);
      if (etConfPass == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.relActionBack;
      RelativeLayout relActionBack = ViewBindings.findChildViewById(rootView, id);
      if (relActionBack == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.switch1;
      ImageView switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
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

      id = R.id.tvConfEmail;
      TextView tvConfEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvConfEmail == null) {
        break missingId;
      }

      id = R.id.tvConfPass;
      TextView tvConfPass = ViewBindings.findChildViewById(rootView, id);
      if (tvConfPass == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvPass;
      TextView tvPass = ViewBindings.findChildViewById(rootView, id);
      if (tvPass == null) {
        break missingId;
      }

      id = R.id.tvPassMsg;
      TextView tvPassMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPassMsg == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast only after every child was found. A root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view message.
      return new ActivityRegisterNewUserBinding((ConstraintLayout) rootView, btnAceptar,
          consActionBar, etConfEmail, etConfPass, etEmail, etPass, etPhone, relActionBack,
          scrollview, shadow, switch1, textView10, textView3, textView4, tvActionOmitir,
          tvActionTitle, tvConfEmail, tvConfPass, tvEmail, tvPass, tvPassMsg, tvPhone, view);
    }
    // getResourceName returns the "package:type/entry" form. A missing etPhone gives "Missing
    // required view with ID: com.lorsalix.apparcaya:id/etPhone".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, and every break follows an assignment to id, which is what
    // lets Java accept reading id here. A successful bind has already returned inside the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
