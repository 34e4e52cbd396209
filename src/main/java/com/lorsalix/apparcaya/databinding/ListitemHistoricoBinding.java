/*
 * Binds the listitem_historico layout: a LinearLayout root holding three text views and one image
 * view, exposed as final fields. inflate builds the tree and hands it to bind. bind resolves
 * concepto, dia, importe and vista_tickets_iv in that order and returns the binding only when all
 * four are present; otherwise it throws a NullPointerException that names the first absent ID.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ListitemHistoricoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView concepto;

  @NonNull
  public final TextView dia;

  @NonNull
  public final TextView importe;

  @NonNull
  public final ImageView vistaTicketsIv;

  private ListitemHistoricoBinding(@NonNull LinearLayout rootView, @NonNull TextView concepto,
      @NonNull TextView dia, @NonNull TextView importe, @NonNull ImageView vistaTicketsIv) {
    this.rootView = rootView;
    this.concepto = concepto;
    this.dia = dia;
    this.importe = importe;
    this.vistaTicketsIv = vistaTicketsIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  @CheckResult
  public static ListitemHistoricoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @CheckResult
  public static ListitemHistoricoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the attach is done separately so both
    // attach choices share one bind path, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_historico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @CheckResult
  public static ListitemHistoricoBinding bind(@NonNull View rootView) {
    int id;
    // A break carries the last assigned id to the throw. For example, a layout lacking dia but
    // holding concepto yields a message ending in com.lorsalix.apparcaya:id/dia, and importe and
    // vista_tickets_iv are never searched.
    missingId: {
      id = R.id.concepto;
      TextView concepto = ViewBindings.findChildViewById(rootView, id);
      if (concepto == null) {
        break missingId;
      }

      id = R.id.dia;
      TextView dia = ViewBindings.findChildViewById(rootView, id);
      if (dia == null) {
        break missingId;
      }

      id = R.id.importe;
      TextView importe = ViewBindings.findChildViewById(rootView, id);
      if (importe == null) {
        break missingId;
      }

      id = R.id.vista_tickets_iv;
      ImageView vistaTicketsIv = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsIv == null) {
        break missingId;
      }

      // The cast runs only after all four lookups pass, so a non-LinearLayout root surfaces as
      // ClassCastException rather than the missing-view message.
      return new ListitemHistoricoBinding((LinearLayout) rootView, concepto, dia, importe,
          vistaTicketsIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
