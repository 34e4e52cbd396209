/*
 * Binds the number_picker_with_selector_wheel layout, whose views are inflated directly into a
 * caller-supplied parent. The parent then acts as this binding's root, and the layout's one input
 * text view is exposed as a field.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class NumberPickerWithSelectorWheelBinding implements ViewBinding {
  /**
   * This is typed as a plain View because it is whatever parent was passed to inflate, or whatever
   * view was passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView npNumberpickerInput;

  private NumberPickerWithSelectorWheelBinding(@NonNull View rootView,
      @NonNull TextView npNumberpickerInput) {
    this.rootView = rootView;
    this.npNumberpickerInput = npNumberpickerInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberPickerWithSelectorWheelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check means a null parent fails here with the message "parent", before
    // inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the inflated views to parent.
    // That is why bind then searches parent rather than the returned view.
    inflater.inflate(R.layout.number_picker_with_selector_wheel, parent);
    return bind(parent);
  }

  @NonNull
  public static NumberPickerWithSelectorWheelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.np__numberpicker_input;
      TextView npNumberpickerInput = ViewBindings.findChildViewById(rootView, id);
      if (npNumberpickerInput == null) {
        break missingId;
      }

      // The cast to View does not change anything at runtime. Any view whose descendants include
      // the input ID is accepted as the root.
      return new NumberPickerWithSelectorWheelBinding((View) rootView, npNumberpickerInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
