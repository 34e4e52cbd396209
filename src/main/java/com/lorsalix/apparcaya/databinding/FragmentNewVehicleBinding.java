/*
 * Binds the fragment_new_vehicle layout to typed references for its root ConstraintLayout and
 * twenty required children: two EditTexts, a Guideline, nine ImageViews, three RelativeLayouts and
 * five TextViews. The inflate variants create the view tree and pass its root to bind. bind looks
 * up each child in a fixed order and either creates the holder through the private constructor or
 * throws an exception naming the first missing id. Every field is final and set once, so a holder
 * never has a null view.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class FragmentNewVehicleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etVMatricula;

  @NonNull
  public final EditText etVName;

  /**
   * Guideline is a View subclass from ConstraintLayout, so it is found and checked like any other
   * child even though it draws nothing.
   */
  @NonNull
  public final Guideline guideline50;

  /**
   * The eight ivCar fields are separate required ImageViews; bind checks them in the order Black,
   * Blue, Green, Grey, Orange, Red, White, Yellow, which decides which one is named if several are
   * missing.
   */
  @NonNull
  public final ImageView ivCarBlack;

  @NonNull
  public final ImageView ivCarBlue;

  @NonNull
  public final ImageView ivCarGreen;

  @NonNull
  public final ImageView ivCarGrey;

  @NonNull
  public final ImageView ivCarOrange;

  @NonNull
  public final ImageView ivCarRed;

  @NonNull
  public final ImageView ivCarWhite;

  @NonNull
  public final ImageView ivCarYellow;

  @NonNull
  public final ImageView ivFav;

  /**
   * relAccept, relCancel and relRemove must be RelativeLayout instances or subclasses, since bind
   * casts each lookup result to that type.
   */
  @NonNull
  public final RelativeLayout relAccept;

  @NonNull
  public final RelativeLayout relCancel;

  @NonNull
  public final RelativeLayout relRemove;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvFav;

  @NonNull
  public final TextView tvVColor;

  @NonNull
  public final TextView tvVMatricula;

  @NonNull
  public final TextView tvVName;

  /**
   * Private; it takes the root plus 20 children in the same order as the call at the end of bind,
   * and assigns each field exactly once.
   */
  private FragmentNewVehicleBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etVMatricula,
      @NonNull EditText etVName, @NonNull Guideline guideline50, @NonNull ImageView ivCarBlack,
      @NonNull ImageView ivCarBlue, @NonNull ImageView ivCarGreen, @NonNull ImageView ivCarGrey,
      @NonNull ImageView ivCarOrange, @NonNull ImageView ivCarRed, @NonNull ImageView ivCarWhite,
      @NonNull ImageView ivCarYellow, @NonNull ImageView ivFav, @NonNull RelativeLayout relAccept,
      @NonNull RelativeLayout relCancel, @NonNull RelativeLayout relRemove, @NonNull TextView tvAccept,
      @NonNull TextView tvFav, @NonNull TextView tvVColor, @NonNull TextView tvVMatricula,
      @NonNull TextView tvVName) {
    this.rootView = rootView;
    this.etVMatricula = etVMatricula;
    this.etVName = etVName;
    this.guideline50 = guideline50;
    this.ivCarBlack = ivCarBlack;
    this.ivCarBlue = ivCarBlue;
    this.ivCarGreen = ivCarGreen;
    this.ivCarGrey = ivCarGrey;
    this.ivCarOrange = ivCarOrange;
    this.ivCarRed = ivCarRed;
    this.ivCarWhite = ivCarWhite;
    this.ivCarYellow = ivCarYellow;
    this.ivFav = ivFav;
    this.relAccept = relAccept;
    this.relCancel = relCancel;
    this.relRemove = relRemove;
    this.tvAccept = tvAccept;
    this.tvFav = tvFav;
    this.tvVColor = tvVColor;
    this.tvVMatricula = tvVMatricula;
    this.tvVName = tvVName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is built standalone and nothing is added
    // to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout's own root and the parent only
    // supplies layout parameters; attaching happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_new_vehicle, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewVehicleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Twenty lookups run in field order. For example, if only relCancel is missing, the thirteen
    // lookups before it succeed, id becomes R.id.relCancel, and the break skips the rest.
    missingId: {
      id = R.id.etVMatricula;
      // The result is cast to EditText on assignment, so a view of another class under this id
      // throws ClassCastException rather than counting as missing.
      EditText etVMatricula = ViewBindings.findChildViewById(rootView, id);
      if (etVMatricula == null) {
        break missingId;
      }

      id = R.id.etVName;
      EditText etVName = ViewBindings.findChildViewById(rootView, id);
      if (etVName == null) {
        break missingId;
      }

      id = R.id.guideline50;
      Guideline guideline50 = ViewBindings.findChildViewById(rootView, id);
      if (guideline50 == null) {
        break missingId;
      }

      id = R.id.ivCarBlack;
      ImageView ivCarBlack = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBlack == null) {
        break missingId;
      }

      id = R.id.ivCarBlue;
      ImageView ivCarBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivCarBlue == null) {
        break missingId;
      }

      id = R.id.ivCarGreen;
      ImageView ivCarGreen = ViewBindings.findChildViewById(rootView, id);
      if (ivCarGreen == null) {
        break missingId;
      }

      id = R.id.ivCarGrey;
      ImageView ivCarGrey = ViewBindings.findChildViewById(rootView, id);
      if (ivCarGrey == null) {
        break missingId;
      }

      id = R.id.ivCarOrange;
      ImageView ivCarOrange = ViewBindings.findChildViewById(rootView, id);
      if (ivCarOrange == null) {
        break missingId;
      }

      id = R.id.ivCarRed;
      ImageView ivCarRed = ViewBindings.findChildViewById(rootView, id);
      if (ivCarRed == null) {
        break missingId;
      }

      id = R.id.ivCarWhite;
      ImageView ivCarWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivCarWhite == null) {
        break missingId;
      }

      id = R.id.ivCarYellow;
      ImageView ivCarYellow = ViewBindings.findChildViewById(rootView, id);
      if (ivCarYellow == null) {
        break missingId;
      }

      id = R.id.ivFav;
      ImageView ivFav = ViewBindings.findChildViewById(rootView, id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.relAccept;
      RelativeLayout relAccept = ViewBindings.findChildViewById(rootView, id);
      if (relAccept == null) {
        break missingId;
      }

      id = R.id.relCancel;
      RelativeLayout relCancel = ViewBindings.findChildViewById(rootView, id);
      if (relCancel == null) {
        break missingId;
      }

      id = R.id.relRemove;
      RelativeLayout relRemove = ViewBindings.findChildViewById(rootView, id);
      if (relRemove == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvFav;
      TextView tvFav = ViewBindings.findChildViewById(rootView, id);
      if (tvFav == null) {
        break missingId;
      }

      id = R.id.tvVColor;
      TextView tvVColor = ViewBindings.findChildViewById(rootView, id);
      if (tvVColor == null) {
        break missingId;
      }

      id = R.id.tvVMatricula;
      TextView tvVMatricula = ViewBindings.findChildViewById(rootView, id);
      if (tvVMatricula == null) {
        break missingId;
      }

      id = R.id.tvVName;
      TextView tvVName = ViewBindings.findChildViewById(rootView, id);
      if (tvVName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root class fails this cast with
      // ClassCastException after all children were found.
      return new FragmentNewVehicleBinding((ConstraintLayout) rootView, etVMatricula, etVName,
          guideline50, ivCarBlack, ivCarBlue, ivCarGreen, ivCarGrey, ivCarOrange, ivCarRed,
          ivCarWhite, ivCarYellow, ivFav, relAccept, relCancel, relRemove, tvAccept, tvFav, tvVColor,
          tvVMatricula, tvVName);
    }
    // id holds the id of the lookup that returned null, and getResourceName turns it into a
    // readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // No holder exists when this is thrown, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
