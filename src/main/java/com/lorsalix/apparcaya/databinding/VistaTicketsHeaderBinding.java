/*
 * Binds the vista_tickets_header layout, a RelativeLayout root holding a single TextView, so
 * callers inflate it or bind an existing view and then reach the text through one field.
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

public final class VistaTicketsHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView vistaTicketsHeaderTv;

  private VistaTicketsHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView vistaTicketsHeaderTv) {
    this.rootView = rootView;
    this.vistaTicketsHeaderTv = vistaTicketsHeaderTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VistaTicketsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VistaTicketsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout parameters from parent, while
    // attaching stays under attachToParent. true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.vista_tickets_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VistaTicketsHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one id the labelled block has a single break, and id always holds
    // vista_tickets_header_tv when the throw below runs.
    missingId: {
      id = R.id.vista_tickets_header_tv;
      TextView vistaTicketsHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsHeaderTv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after the TextView is found, so a wrong root type
      // shows up as ClassCastException.
      return new VistaTicketsHeaderBinding((RelativeLayout) rootView, vistaTicketsHeaderTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
