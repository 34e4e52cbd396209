/*
 * Binds the wheel_spinner_tramo_item layout to typed references: three TextViews and a RadioButton
 * under a RelativeLayout root. Both inflate overloads funnel into bind, which resolves the
 * children by ID one at a time and builds the object only when all four are present.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class WheelSpinnerTramoItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView offerAcumulated;

  @NonNull
  public final TextView offerAmount;

  @NonNull
  public final TextView offerDate;

  @NonNull
  public final RadioButton offerSelect;

  private WheelSpinnerTramoItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView offerAcumulated, @NonNull TextView offerAmount, @NonNull TextView offerDate,
      @NonNull RadioButton offerSelect) {
    this.rootView = rootView;
    this.offerAcumulated = offerAcumulated;
    this.offerAmount = offerAmount;
    this.offerDate = offerDate;
    this.offerSelect = offerSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WheelSpinnerTramoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WheelSpinnerTramoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attachToParent is handled by the addView
    // call, so true with a null parent fails there.
    View root = inflater.inflate(R.layout.wheel_spinner_tramo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelSpinnerTramoItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id at the first missing
    // child; the lookups run in the order acumulated, amount, date, select, and only the first
    // absent one is reported by the throw below.
    missingId: {
      id = R.id.offer_acumulated;
      TextView offerAcumulated = ViewBindings.findChildViewById(rootView, id);
      if (offerAcumulated == null) {
        break missingId;
      }

      id = R.id.offer_amount;
      TextView offerAmount = ViewBindings.findChildViewById(rootView, id);
      if (offerAmount == null) {
        break missingId;
      }

      id = R.id.offer_date;
      TextView offerDate = ViewBindings.findChildViewById(rootView, id);
      if (offerDate == null) {
        break missingId;
      }

      id = R.id.offer_select;
      RadioButton offerSelect = ViewBindings.findChildViewById(rootView, id);
      if (offerSelect == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; a root of another type raises ClassCastException here
      // rather than the missing-view error.
      return new WheelSpinnerTramoItemBinding((RelativeLayout) rootView, offerAcumulated,
          offerAmount, offerDate, offerSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
