/*
 * Binds the historico layout, whose RelativeLayout root holds a single required ListView,
 * LstHistorico. inflate builds the tree and forwards it to bind, which looks up that one ID and
 * either returns the binding or throws a NullPointerException naming the ID.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class HistoricoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView LstHistorico;

  private HistoricoBinding(@NonNull RelativeLayout rootView, @NonNull ListView LstHistorico) {
    this.rootView = rootView;
    this.LstHistorico = LstHistorico;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  @CheckResult
  public static HistoricoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @CheckResult
  public static HistoricoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for that parent
    // while leaving the attach decision to the next lines, which need a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.historico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @CheckResult
  public static HistoricoBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break here always reports R.id.LstHistorico; on success the cast
    // requires the root to be a RelativeLayout.
    missingId: {
      id = R.id.LstHistorico;
      ListView LstHistorico = ViewBindings.findChildViewById(rootView, id);
      if (LstHistorico == null) {
        break missingId;
      }

      return new HistoricoBinding((RelativeLayout) rootView, LstHistorico);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
