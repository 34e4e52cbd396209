/*
 * View binding for the activity_aparcamientos layout, giving a search EditText and a RecyclerView
 * under a ConstraintLayout root. bind looks up etSearch and then rvParkings, and throws
 * NullPointerException naming the first id not found.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityAparcamientosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvParkings;

  private ActivityAparcamientosBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearch, @NonNull RecyclerView rvParkings) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvParkings = rvParkings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAparcamientosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAparcamientosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind receives the layout root. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_aparcamientos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAparcamientosBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // A failed lookup jumps past the return to the throw, with id still set to that view's id.
    missingId: {
      id = R.id.etSearch;
      // Searches the views below rootView; the root itself is never matched.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvParkings;
      RecyclerView rvParkings = ViewBindings.findChildViewById(rootView, id);
      if (rvParkings == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityAparcamientosBinding((ConstraintLayout) rootView, etSearch, rvParkings);
    }
    // For example, with rvParkings absent, id is R.id.rvParkings and the message ends with its
    // resource name, package:id/rvParkings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
