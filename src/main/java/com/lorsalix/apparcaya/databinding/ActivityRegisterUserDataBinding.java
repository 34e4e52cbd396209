/*
 * Binds the views of the activity_register_user_data layout to typed fields. The inflate overloads
 * create the view tree and pass its root to bind. bind looks up the required children one after
 * another by id. At the first lookup that returns null, bind leaves its block and throws a
 * NullPointerException naming that id. If all are present, bind calls the private constructor with
 * the root cast to ConstraintLayout, and getRoot returns that root.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityRegisterUserDataBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is the same view passed to bind, now typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAceptar;

  @NonNull
  public final ConstraintLayout consActionBar;

  /**
   * The seven EditText fields are each required. A layout lacking any of them makes bind throw
   * rather than return a binding with a gap.
   */
  @NonNull
  public final EditText etCalle;

  @NonNull
  public final EditText etCif;

  @NonNull
  public final EditText etCiudad;

  @NonNull
  public final EditText etCp;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etProvincia;

  @NonNull
  public final EditText etSurname;

  @NonNull
  public final RelativeLayout relActionBack;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final View shadow;

  /**
   * Typed AppCompatImageView here, so the view with this id must be that class or a subclass.
   * Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView switch1;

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
  public final TextView tvCalle;

  @NonNull
  public final TextView tvCif;

  @NonNull
  public final TextView tvCiudad;

  @NonNull
  public final TextView tvCp;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProvincia;

  @NonNull
  public final TextView tvSurame;

  @NonNull
  public final View view;

  /**
   * Takes the root plus twenty-six children and is called only from bind. Twelve TextView and
   * seven EditText parameters share types, so the argument order in bind must follow this list
   * exactly, since a mismatch still compiles.
   */
  private ActivityRegisterUserDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAceptar, @NonNull ConstraintLayout consActionBar,
      @NonNull EditText etCalle, @NonNull EditText etCif, @NonNull EditText etCiudad,
      @NonNull EditText etCp, @NonNull EditText etName, @NonNull EditText etProvincia,
      @NonNull EditText etSurname, @NonNull RelativeLayout relActionBack,
      @NonNull ScrollView scrollview, @NonNull View shadow, @NonNull AppCompatImageView switch1,
      @NonNull TextView textView10, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView tvActionOmitir, @NonNull TextView tvActionTitle, @NonNull TextView tvCalle,
      @NonNull TextView tvCif, @NonNull TextView tvCiudad, @NonNull TextView tvCp,
      @NonNull TextView tvName, @NonNull TextView tvProvincia, @NonNull TextView tvSurame,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.consActionBar = consActionBar;
    this.etCalle = etCalle;
    this.etCif = etCif;
    this.etCiudad = etCiudad;
    this.etCp = etCp;
    this.etName = etName;
    this.etProvincia = etProvincia;
    this.etSurname = etSurname;
    this.relActionBack = relActionBack;
    this.scrollview = scrollview;
    this.shadow = shadow;
    this.switch1 = switch1;
    this.textView10 = textView10;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.tvActionOmitir = tvActionOmitir;
    this.tvActionTitle = tvActionTitle;
    this.tvCalle = tvCalle;
    this.tvCif = tvCif;
    this.tvCiudad = tvCiudad;
    this.tvCp = tvCp;
    this.tvName = tvName;
    this.tvProvincia = tvProvincia;
    this.tvSurame = tvSurame;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent-derived layout params and no attaching. The caller is
    // responsible for placing the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflate call, so the inflater returns the layout's root rather
    // than the parent. The parent still supplies layout params, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.activity_register_user_data, parent, false);
    // Requires a non-null parent when true, since addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterUserDataBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Checks run top to bottom and end at the first miss. If etCif and tvCif are both absent, id
      // is left at R.id.etCif, and tvCif is never looked up, so fixing one missing view can reveal
      // the next on the following run.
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

      id = R.id.etCalle;
      // Each result is cast to the local's declared type. A view with the right id but an
      // incompatible class throws ClassCastException here instead of reaching the missing-view
      // message.
      EditText etCalle = ViewBindings.findChildViewById(rootView, id);
      if (etCalle == null) {
        break missingId;
      }

      id = R.id.etCif;
      EditText etCif = ViewBindings.findChildViewById(rootView, id);
      if (etCif == null) {
        break missingId;
      }

      id = R.id.etCiudad;
      EditText etCiudad = ViewBindings.findChildViewById(rootView, id);
      if (etCiudad == null) {
        break missingId;
      }

      id = R.id.etCp;
      EditText etCp = ViewBindings.findChildViewById(rootView, id);
      if (etCp == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etProvincia;
      EditText etProvincia = ViewBindings.findChildViewById(rootView, id);
      if (etProvincia == null) {
        break missingId;
      }

      id = R.id.etSurname;
      EditText etSurname = ViewBindings.findChildViewById(rootView, id);
      if (etSurname == null) {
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
      AppCompatImageView switch1 = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tvCalle;
      TextView tvCalle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalle == null) {
        break missingId;
      }

      id = R.id.tvCif;
      TextView tvCif = ViewBindings.findChildViewById(rootView, id);
      if (tvCif == null) {
        break missingId;
      }

      id = R.id.tvCiudad;
      TextView tvCiudad = ViewBindings.findChildViewById(rootView, id);
      if (tvCiudad == null) {
        break missingId;
      }

      id = R.id.tvCp;
      TextView tvCp = ViewBindings.findChildViewById(rootView, id);
      if (tvCp == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvProvincia;
      TextView tvProvincia = ViewBindings.findChildViewById(rootView, id);
      if (tvProvincia == null) {
        break missingId;
      }

      id = R.id.tvSurame;
      TextView tvSurame = ViewBindings.findChildViewById(rootView, id);
      if (tvSurame == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Only after all twenty-six children are found is the root cast. A root of another class
      // throws ClassCastException at this point.
      return new ActivityRegisterUserDataBinding((ConstraintLayout) rootView, btnAceptar,
          consActionBar, etCalle, etCif, etCiudad, etCp, etName, etProvincia, etSurname,
          relActionBack, scrollview, shadow, switch1, textView10, textView3, textView4,
          tvActionOmitir, tvActionTitle, tvCalle, tvCif, tvCiudad, tvCp, tvName, tvProvincia,
          tvSurame, view);
    }
    // getResourceName returns the "package:type/entry" form. A missing etCp gives "Missing
    // required view with ID: com.lorsalix.apparcaya:id/etCp".
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break leads here, and each break comes right after id was set, which both satisfies
    // Java's definite assignment rule and makes id the missing child's.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
