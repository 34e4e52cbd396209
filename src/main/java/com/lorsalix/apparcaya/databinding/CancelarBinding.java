/*
 * Wraps the cancelar layout, whose LinearLayout root is itself the only bound view. inflate builds
 * the tree and passes its root to bind. bind checks that root for null, casts it, and stores it
 * both as the root and as the public cancelar field.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorsalix.apparcaya.R;

public final class CancelarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, not a child found by id.
   */
  @NonNull
  public final LinearLayout cancelar;

  private CancelarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cancelar) {
    this.rootView = rootView;
    this.cancelar = cancelar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false returns the layout root for bind. The parent only supplies layout params.
    View root = inflater.inflate(R.layout.cancelar, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelarBinding bind(@NonNull View rootView) {
    // There are no child lookups, so this is the only check. A null argument raises
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the root is not a LinearLayout.
    LinearLayout cancelar = (LinearLayout) rootView;

    return new CancelarBinding((LinearLayout) rootView, cancelar);
  }
}
