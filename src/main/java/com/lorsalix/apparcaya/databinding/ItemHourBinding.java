/*
 * Binds the item_hour layout, whose root is itself a TextView with no children to resolve. inflate
 * produces that view and bind only rejects null and casts it, so the binding just gives typed
 * access to the root.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorsalix.apparcaya.R;

public final class ItemHourBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemHourBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  @CheckResult
  public static ItemHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @CheckResult
  public static ItemHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @CheckResult
  public static ItemHourBinding bind(@NonNull View rootView) {
    // With no child IDs to check, this null test is the sole validation; a root that is not a
    // TextView fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemHourBinding((TextView) rootView);
  }
}
