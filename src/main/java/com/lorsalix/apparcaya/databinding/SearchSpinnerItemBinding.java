/*
 * Binds the search_spinner_item layout, a RelativeLayout root holding a View and a TextView, to
 * typed fields. Both inflate methods inflate the layout and hand it to bind. bind resolves the two
 * ids in order and either returns the binding or throws a NullPointerException carrying the name
 * of the first id it could not find.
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

public final class SearchSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View aparcamientosUltimalinea;

  @NonNull
  public final TextView searchSpinnerItemTv;

  private SearchSpinnerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View aparcamientosUltimalinea, @NonNull TextView searchSpinnerItemTv) {
    this.rootView = rootView;
    this.aparcamientosUltimalinea = aparcamientosUltimalinea;
    this.searchSpinnerItemTv = searchSpinnerItemTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through parent.addView rather than by the inflater, so bind
    // receives the same root whether or not it is attached.
    View root = inflater.inflate(R.layout.search_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSpinnerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup so that, after a break, it names exactly the view that
    // failed.
    missingId: {
      id = R.id.aparcamientos_ultimalinea;
      View aparcamientosUltimalinea = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosUltimalinea == null) {
        break missingId;
      }

      id = R.id.search_spinner_item_tv;
      TextView searchSpinnerItemTv = ViewBindings.findChildViewById(rootView, id);
      if (searchSpinnerItemTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even though both
      // children were found.
      return new SearchSpinnerItemBinding((RelativeLayout) rootView, aparcamientosUltimalinea,
          searchSpinnerItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
