/*
 * Inflates activity_pago_parking, or binds an existing copy, and exposes the RelativeLayout root
 * with eight descendants as non-null fields, among them an EditText, a ProgressBar and a
 * ScrollView. inflate always delegates to bind. bind looks up each id in turn and builds the
 * binding only when every view is present, and otherwise throws naming the first absent id.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityPagoParkingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lugarsp;

  @NonNull
  public final TextView mdpsp;

  @NonNull
  public final LinearLayout pagoSareLly;

  @NonNull
  public final ScrollView pagoSareScroll;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView serviciosp;

  @NonNull
  public final EditText ticketet;

  @NonNull
  public final TextView vehiculosp;

  private ActivityPagoParkingBinding(@NonNull RelativeLayout rootView, @NonNull TextView lugarsp,
      @NonNull TextView mdpsp, @NonNull LinearLayout pagoSareLly,
      @NonNull ScrollView pagoSareScroll, @NonNull ProgressBar progress,
      @NonNull TextView serviciosp, @NonNull EditText ticketet, @NonNull TextView vehiculosp) {
    this.rootView = rootView;
    this.lugarsp = lugarsp;
    this.mdpsp = mdpsp;
    this.pagoSareLly = pagoSareLly;
    this.pagoSareScroll = pagoSareScroll;
    this.progress = progress;
    this.serviciosp = serviciosp;
    this.ticketet = ticketet;
    this.vehiculosp = vehiculosp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagoParkingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent-derived layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagoParkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches the root. Attaching is
    // done only by addView below, which throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_pago_parking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPagoParkingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for any failed lookup, with id left at the id that
    // had no view. For example, if progress is absent, four lookups succeed, id stays at
    // R.id.progress, and the remaining three lookups are skipped.
    missingId: {
      id = R.id.lugarsp;
      TextView lugarsp = ViewBindings.findChildViewById(rootView, id);
      if (lugarsp == null) {
        break missingId;
      }

      id = R.id.mdpsp;
      TextView mdpsp = ViewBindings.findChildViewById(rootView, id);
      if (mdpsp == null) {
        break missingId;
      }

      id = R.id.pago_sare_lly;
      LinearLayout pagoSareLly = ViewBindings.findChildViewById(rootView, id);
      if (pagoSareLly == null) {
        break missingId;
      }

      id = R.id.pago_sare_scroll;
      ScrollView pagoSareScroll = ViewBindings.findChildViewById(rootView, id);
      if (pagoSareScroll == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.serviciosp;
      TextView serviciosp = ViewBindings.findChildViewById(rootView, id);
      if (serviciosp == null) {
        break missingId;
      }

      id = R.id.ticketet;
      // ticketet is bound as an EditText, so a view of another class under this id throws
      // ClassCastException rather than taking the missing-view path.
      EditText ticketet = ViewBindings.findChildViewById(rootView, id);
      if (ticketet == null) {
        break missingId;
      }

      id = R.id.vehiculosp;
      TextView vehiculosp = ViewBindings.findChildViewById(rootView, id);
      if (vehiculosp == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeed. The root is cast to RelativeLayout, so binding a
      // root of another type throws here.
      return new ActivityPagoParkingBinding((RelativeLayout) rootView, lugarsp, mdpsp, pagoSareLly,
          pagoSareScroll, progress, serviciosp, ticketet, vehiculosp);
    }
    // The numeric id is resolved to its full resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
