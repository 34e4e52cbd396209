/*
 * Wraps the fragment_subscriptions layout so callers reach its header container, two text views,
 * an image view and a list view as typed final fields instead of repeated lookups. The inflate
 * overloads build the view tree and hand it to bind. bind finds each required child by ID and
 * throws a NullPointerException naming the first ID it cannot find; otherwise it stores the views
 * in the constructor's fields. The root must be a ConstraintLayout, since bind casts it, and an
 * instance can only be obtained through inflate or bind.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class FragmentSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout consHeader;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final ImageView vistaSubcripcionesNumeroIv;

  @NonNull
  public final TextView vistaSubcripcionesNumeroTv;

  @NonNull
  public final ListView vistaTicketsLv;

  private FragmentSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout consHeader, @NonNull TextView textView11,
      @NonNull ImageView vistaSubcripcionesNumeroIv, @NonNull TextView vistaSubcripcionesNumeroTv,
      @NonNull ListView vistaTicketsLv) {
    this.rootView = rootView;
    this.consHeader = consHeader;
    this.textView11 = textView11;
    this.vistaSubcripcionesNumeroIv = vistaSubcripcionesNumeroIv;
    this.vistaSubcripcionesNumeroTv = vistaSubcripcionesNumeroTv;
    this.vistaTicketsLv = vistaTicketsLv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @CheckResult
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to build layout params for the root; use the
    // three-argument form when the view will be placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  @CheckResult
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it; attaching is
    // always deferred and done by hand below, so both attach choices share one bind path. When
    // attachToParent is true, parent must be non-null, otherwise addView is invoked on null.
    View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @CheckResult
  public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before searching, so a break leaves id holding the ID that
    // failed, and lookups run in field order, so the first missing view is the one reported.
    // Example: if consHeader is found but textView11 is not, the block exits with id =
    // R.id.textView11 and the message ends with com.lorsalix.apparcaya:id/textView11, while the
    // three later views are never searched.
    missingId: {
      id = R.id.consHeader;
      ConstraintLayout consHeader = ViewBindings.findChildViewById(rootView, id);
      if (consHeader == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.vista_subcripciones_numero_iv;
      ImageView vistaSubcripcionesNumeroIv = ViewBindings.findChildViewById(rootView, id);
      if (vistaSubcripcionesNumeroIv == null) {
        break missingId;
      }

      id = R.id.vista_subcripciones_numero_tv;
      TextView vistaSubcripcionesNumeroTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaSubcripcionesNumeroTv == null) {
        break missingId;
      }

      id = R.id.vista_tickets_lv;
      ListView vistaTicketsLv = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsLv == null) {
        break missingId;
      }

      return new FragmentSubscriptionsBinding((ConstraintLayout) rootView, consHeader, textView11,
          vistaSubcripcionesNumeroIv, vistaSubcripcionesNumeroTv, vistaTicketsLv);
    }
    // Reached only through a break; getResourceName turns the numeric ID into package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
