/*
 * Binds the activity_register_finished layout to an object holding its thirteen required child
 * views in final fields. The inflate overloads build the hierarchy and pass its root to bind,
 * which may also be given a root inflated elsewhere. bind looks up each child by id and either
 * calls the private constructor or throws naming the first view not found. Once built, the object
 * holds only these references, and getRoot returns the top-level view.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

/**
 * All view references are fixed at construction; a binding reflects the hierarchy bind was given
 * and nothing re-reads it later.
 */
public final class ActivityRegisterFinishedBinding implements ViewBinding {
   /**
    * Private and typed ConstraintLayout, matching the cast bind applies to the root.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final Button btnAceptar;

   @NonNull
   public final ConstraintLayout consActionBar;

   /**
    * Cast to AppCompatImageView in bind, so the view under imageView6 must be that class or a
    * subclass.
    */
   @NonNull
   public final AppCompatImageView imageView6;

   @NonNull
   public final ScrollView scrollview;

   /**
    * shadow and view are plain View fields, so bind only checks that views with these ids exist.
    */
   @NonNull
   public final View shadow;

   @NonNull
   public final TextView textView3;

   @NonNull
   public final TextView textView4;

   @NonNull
   public final TextView tvActionTitle;

   @NonNull
   public final TextView tvClose;

   @NonNull
   public final TextView tvComprueba;

   @NonNull
   public final TextView tvNoEmail;

   @NonNull
   public final TextView tvTryAgain;

   @NonNull
   public final View view;

   /**
    * Private; bind is its only caller and passes non-null references throughout.
    */
   private ActivityRegisterFinishedBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAceptar, @NonNull ConstraintLayout consActionBar, @NonNull AppCompatImageView imageView6, @NonNull ScrollView scrollview, @NonNull View shadow, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView tvActionTitle, @NonNull TextView tvClose, @NonNull TextView tvComprueba, @NonNull TextView tvNoEmail, @NonNull TextView tvTryAgain, @NonNull View view) {
      this.rootView = rootView;
      this.btnAceptar = btnAceptar;
      this.consActionBar = consActionBar;
      this.imageView6 = imageView6;
      this.scrollview = scrollview;
      this.shadow = shadow;
      this.textView3 = textView3;
      this.textView4 = textView4;
      this.tvActionTitle = tvActionTitle;
      this.tvClose = tvClose;
      this.tvComprueba = tvComprueba;
      this.tvNoEmail = tvNoEmail;
      this.tvTryAgain = tvTryAgain;
      this.view = view;
   }

   /**
    * Returns the root passed to bind, the view to display or attach.
    */
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Delegates with no parent and no attaching, so the root is returned detached and without
    * container layout parameters.
    */
   @NonNull
   public static ActivityRegisterFinishedBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Inflates with attach always false, then adds the root to parent itself when attachToParent is
    * true, which needs a non-null parent or addView throws. The add happens before bind, so a bind
    * failure leaves the root in parent.
    */
   @NonNull
   public static ActivityRegisterFinishedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_register_finished, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Checks views in alphabetical field order and stores each id in id before looking it up, so
    * the error path reports the first absent view. Example: if tvClose and tvTryAgain are both
    * absent, tvClose is reported because it is checked ninth and tvTryAgain twelfth. A wrong-class
    * view under a right id throws ClassCastException instead.
    */
   @NonNull
   public static ActivityRegisterFinishedBinding bind(@NonNull View rootView) {
      int id = R.id.btnAceptar;
      Button btnAceptar = (Button)ViewBindings.findChildViewById(rootView, R.id.btnAceptar);
      if (btnAceptar != null) {
         id = R.id.consActionBar;
         ConstraintLayout consActionBar = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.consActionBar);
         if (consActionBar != null) {
            id = R.id.imageView6;
            AppCompatImageView imageView6 = (AppCompatImageView)ViewBindings.findChildViewById(rootView, R.id.imageView6);
            if (imageView6 != null) {
               id = R.id.scrollview;
               ScrollView scrollview = (ScrollView)ViewBindings.findChildViewById(rootView, R.id.scrollview);
               if (scrollview != null) {
                  id = R.id.shadow;
                  View shadow = ViewBindings.findChildViewById(rootView, R.id.shadow);
                  if (shadow != null) {
                     id = R.id.textView3;
                     TextView textView3 = (TextView)ViewBindings.findChildViewById(rootView, R.id.textView3);
                     if (textView3 != null) {
                        id = R.id.textView4;
                        TextView textView4 = (TextView)ViewBindings.findChildViewById(rootView, R.id.textView4);
                        if (textView4 != null) {
                           id = R.id.tvActionTitle;
                           TextView tvActionTitle = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvActionTitle);
                           if (tvActionTitle != null) {
                              id = R.id.tvClose;
                              TextView tvClose = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvClose);
                              if (tvClose != null) {
                                 id = R.id.tvComprueba;
                                 TextView tvComprueba = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvComprueba);
                                 if (tvComprueba != null) {
                                    id = R.id.tvNoEmail;
                                    TextView tvNoEmail = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvNoEmail);
                                    if (tvNoEmail != null) {
                                       id = R.id.tvTryAgain;
                                       TextView tvTryAgain = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvTryAgain);
                                       if (tvTryAgain != null) {
                                          id = R.id.view;
                                          View view = ViewBindings.findChildViewById(rootView, R.id.view);
                                          if (view != null) {
                                             // The root is cast last, after all thirteen children
                                             // were found, so a non-ConstraintLayout root fails
                                             // only at this point.
                                             return new ActivityRegisterFinishedBinding((ConstraintLayout)rootView, btnAceptar, consActionBar, imageView6, scrollview, shadow, textView3, textView4, tvActionTitle, tvClose, tvComprueba, tvNoEmail, tvTryAgain, view);
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // id names the first view not found, e.g. "com.lorsalix.apparcaya:id/tvTryAgain" when
      // that one is absent.
      String resourceName = rootView.getResources().getResourceName(id);
      // Throws instead of returning null, keeping the @NonNull contract so no caller receives a
      // partial binding.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
