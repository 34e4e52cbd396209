/*
 * Collects the city_name TextView of the city_holo_layout layout and its RelativeLayout root.
 * inflate builds the tree and passes the root to bind. bind looks up the one child and throws
 * NullPointerException with its resource name when the child is missing, otherwise it creates the
 * instance.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class CityHoloLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by bind under R.id.city_name and never null in a constructed instance.
   */
  @NonNull
  public final TextView cityName;

  private CityHoloLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView cityName) {
    this.rootView = rootView;
    this.cityName = cityName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CityHoloLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CityHoloLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, not the parent. The parent only provides layout
    // params.
    View root = inflater.inflate(R.layout.city_holo_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CityHoloLayoutBinding bind(@NonNull View rootView) {
    // A single lookup, so it throws at once instead of tracking the id in a labeled block.
    TextView cityName = ViewBindings.findChildViewById(rootView, R.id.city_name);
    if (cityName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.city_name)));
    }
    // The cast requires the layout root to be a RelativeLayout.
    return new CityHoloLayoutBinding((RelativeLayout) rootView, cityName);
  }
}
