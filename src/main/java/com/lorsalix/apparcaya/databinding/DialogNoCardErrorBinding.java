/*
 * Inflates the no-card dialog layout and resolves its two buttons by id into typed final fields.
 * Both inflate overloads inflate without attaching, add the root to the parent themselves only
 * when asked, and then pass the view to bind. bind looks up each required child in order and
 * builds the binding only when all are found. The first missing id is turned into its resource
 * name and thrown as a NullPointerException.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

/**
 * Binds R.layout.dialog_no_card_error (NoCardErrorDialog): the add-card and cancel buttons.
 */
public final class DialogNoCardErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAddCard;

  @NonNull
  public final AppCompatButton btnCancel;

  private DialogNoCardErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAddCard,
      @NonNull AppCompatButton btnCancel) {
    this.rootView = rootView;
    this.btnAddCard = btnAddCard;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  @CheckResult
  public static DialogNoCardErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @CheckResult
  public static DialogNoCardErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView below keeps attaching in this method's hands. With
    // attachToParent true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.dialog_no_card_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @CheckResult
  public static DialogNoCardErrorBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labelled block to the error path. id still holds the last
    // id tried, which is the one reported.
    missingId: {
      id = R.id.btnAddCard;
      AppCompatButton btnAddCard = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCard == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with a ClassCastException.
      return new DialogNoCardErrorBinding((ConstraintLayout) rootView, btnAddCard, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
