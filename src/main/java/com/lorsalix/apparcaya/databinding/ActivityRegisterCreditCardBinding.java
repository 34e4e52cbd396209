/*
 * Binds the activity_register_credit_card layout to an object whose final fields point at its
 * nineteen required child views. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated root to bind. Both paths end in bind, which looks up every
 * child by id and hands them all to the private constructor. bind either returns a complete
 * binding or throws, so a caller never holds a binding with an absent view. The instance only
 * keeps references and does no further work, and getRoot gives the top-level view for the caller
 * to display.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
 * Implements ViewBinding so code that handles any binding can reach the root through getRoot.
 * Every field is set once in the constructor and never changes afterwards.
 */
public final class ActivityRegisterCreditCardBinding implements ViewBinding {
   /**
    * Kept private and typed ConstraintLayout because bind casts the root to that class; it is
    * exposed only through getRoot.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final Button btnAceptar;

   @NonNull
   public final ConstraintLayout consActionBar;

   @NonNull
   public final EditText etCvv;

   @NonNull
   public final EditText etExpDate;

   @NonNull
   public final EditText etNumCard;

   @NonNull
   public final AppCompatImageView ivScan;

   @NonNull
   public final RelativeLayout relActionBack;

   @NonNull
   public final ScrollView scrollview;

   /**
    * shadow and view are declared as plain View, so bind applies no cast to them and a view of any
    * class with these ids is accepted.
    */
   @NonNull
   public final View shadow;

   @NonNull
   public final TextView textView3;

   @NonNull
   public final TextView textView4;

   @NonNull
   public final TextView tvActionOmitir;

   @NonNull
   public final TextView tvActionTitle;

   @NonNull
   public final TextView tvCvv;

   @NonNull
   public final TextView tvExpData;

   @NonNull
   public final TextView tvNumCard;

   @NonNull
   public final TextView tvOmitir;

   @NonNull
   public final TextView tvScan;

   /**
    * Last in bind's lookup order, so it is checked only after the other eighteen views were all
    * found.
    */
   @NonNull
   public final View view;

   /**
    * Private, so bind is the only way to build an instance, and every argument stored here has
    * already passed a non-null check.
    */
   private ActivityRegisterCreditCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAceptar, @NonNull ConstraintLayout consActionBar, @NonNull EditText etCvv, @NonNull EditText etExpDate, @NonNull EditText etNumCard, @NonNull AppCompatImageView ivScan, @NonNull RelativeLayout relActionBack, @NonNull ScrollView scrollview, @NonNull View shadow, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView tvActionOmitir, @NonNull TextView tvActionTitle, @NonNull TextView tvCvv, @NonNull TextView tvExpData, @NonNull TextView tvNumCard, @NonNull TextView tvOmitir, @NonNull TextView tvScan, @NonNull View view) {
      this.rootView = rootView;
      this.btnAceptar = btnAceptar;
      this.consActionBar = consActionBar;
      this.etCvv = etCvv;
      this.etExpDate = etExpDate;
      this.etNumCard = etNumCard;
      this.ivScan = ivScan;
      this.relActionBack = relActionBack;
      this.scrollview = scrollview;
      this.shadow = shadow;
      this.textView3 = textView3;
      this.textView4 = textView4;
      this.tvActionOmitir = tvActionOmitir;
      this.tvActionTitle = tvActionTitle;
      this.tvCvv = tvCvv;
      this.tvExpData = tvExpData;
      this.tvNumCard = tvNumCard;
      this.tvOmitir = tvOmitir;
      this.tvScan = tvScan;
      this.view = view;
   }

   /**
    * Returns the same object that was passed to bind; for inflate results this is the freshly
    * inflated layout root.
    */
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflates with no parent, so the root gets no layout parameters from a container and stays
    * detached until the caller adds it somewhere.
    */
   @NonNull
   public static ActivityRegisterCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Always inflates with attachToParent false and then adds the root itself, so parent, when
    * given, only supplies layout parameters to the inflater. Passing attachToParent true with a
    * null parent fails at parent.addView with a NullPointerException. Because the root is attached
    * before bind runs, a failing bind leaves the view already inside parent.
    */
   @NonNull
   public static ActivityRegisterCreditCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_register_credit_card, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Looks up each required view in alphabetical order of field name, nesting one null check per
    * view, and reaches the constructor only when all nineteen are found. id is reassigned just
    * before each lookup, so on falling out of the nest it holds the id of the first absent view.
    * For example, if both etCvv and tvScan are absent, the error names etCvv because it is checked
    * third. A view found under the right id but of another class makes its cast throw
    * ClassCastException instead.
    */
   @NonNull
   public static ActivityRegisterCreditCardBinding bind(@NonNull View rootView) {
      int id = R.id.btnAceptar;
      Button btnAceptar = (Button)ViewBindings.findChildViewById(rootView, R.id.btnAceptar);
      if (btnAceptar != null) {
         id = R.id.consActionBar;
         ConstraintLayout consActionBar = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.consActionBar);
         if (consActionBar != null) {
            id = R.id.etCvv;
            EditText etCvv = (EditText)ViewBindings.findChildViewById(rootView, R.id.etCvv);
            if (etCvv != null) {
               id = R.id.etExpDate;
               EditText etExpDate = (EditText)ViewBindings.findChildViewById(rootView, R.id.etExpDate);
               if (etExpDate != null) {
                  id = R.id.etNumCard;
                  EditText etNumCard = (EditText)ViewBindings.findChildViewById(rootView, R.id.etNumCard);
                  if (etNumCard != null) {
                     id = R.id.ivScan;
                     AppCompatImageView ivScan = (AppCompatImageView)ViewBindings.findChildViewById(rootView, R.id.ivScan);
                     if (ivScan != null) {
                        id = R.id.relActionBack;
                        RelativeLayout relActionBack = (RelativeLayout)ViewBindings.findChildViewById(rootView, R.id.relActionBack);
                        if (relActionBack != null) {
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
                                       id = R.id.tvActionOmitir;
                                       TextView tvActionOmitir = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvActionOmitir);
                                       if (tvActionOmitir != null) {
                                          id = R.id.tvActionTitle;
                                          TextView tvActionTitle = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvActionTitle);
                                          if (tvActionTitle != null) {
                                             id = R.id.tvCvv;
                                             TextView tvCvv = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvCvv);
                                             if (tvCvv != null) {
                                                id = R.id.tvExpData;
                                                TextView tvExpData = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvExpData);
                                                if (tvExpData != null) {
                                                   id = R.id.tvNumCard;
                                                   TextView tvNumCard = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvNumCard);
                                                   if (tvNumCard != null) {
                                                      id = R.id.tvOmitir;
                                                      TextView tvOmitir = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvOmitir);
                                                      if (tvOmitir != null) {
                                                         id = R.id.tvScan;
                                                         TextView tvScan = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvScan);
                                                         if (tvScan != null) {
                                                            id = R.id.view;
                                                            View view = ViewBindings.findChildViewById(rootView, R.id.view);
                                                            if (view != null) {
                                                               // rootView is cast only here, after every lookup has
                                                               // succeeded, so a root that is not a
                                                               // ConstraintLayout throws ClassCastException even
                                                               // when all its children exist.
                                                               return new ActivityRegisterCreditCardBinding((ConstraintLayout)rootView, btnAceptar, consActionBar, etCvv, etExpDate, etNumCard, ivScan, relActionBack, scrollview, shadow, textView3, textView4, tvActionOmitir, tvActionTitle, tvCvv, tvExpData, tvNumCard, tvOmitir, tvScan, view);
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
                     }
                  }
               }
            }
         }
      }

      // getResourceName gives the package:type/entry form, so a missing etCvv yields "Missing
      // required view with ID: com.lorsalix.apparcaya:id/etCvv".
      String resourceName = rootView.getResources().getResourceName(id);
      // Throwing instead of returning null keeps the @NonNull promise on bind's result, and no
      // partial binding reaches the caller.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
