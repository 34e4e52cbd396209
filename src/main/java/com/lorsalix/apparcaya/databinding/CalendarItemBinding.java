/*
 * Collects the single TextView of the calendar_item layout and its LinearLayout root. inflate
 * builds the tree and passes the root to bind. bind looks up the date view and throws
 * NullPointerException with its resource name if it is absent.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class CalendarItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  /**
   * Private, so bind is the only caller, and only after date was found.
   */
  private CalendarItemBinding(@NonNull LinearLayout rootView, @NonNull TextView date) {
    this.rootView = rootView;
    this.date = date;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root for bind. The parent only contributes layout params.
    View root = inflater.inflate(R.layout.calendar_item, parent, false);
    // A non-null parent is required when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarItemBinding bind(@NonNull View rootView) {
    // With only one child, the lookup throws directly rather than carrying the id out of a labeled
    // block.
    TextView date = ViewBindings.findChildViewById(rootView, R.id.date);
    if (date == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.date)));
    }
    // The cast requires a LinearLayout root.
    return new CalendarItemBinding((LinearLayout) rootView, date);
  }
}
