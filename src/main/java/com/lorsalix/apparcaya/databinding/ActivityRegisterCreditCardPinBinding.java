/*
 * Binds the activity_register_credit_card_pin layout to an object that holds its fifteen required
 * child views in final fields. The two inflate overloads create the view hierarchy and pass its
 * root to bind, which callers can also use directly on a hierarchy they inflated themselves. bind
 * checks each view in turn and either builds the binding through the private constructor or throws
 * naming the first view it could not find. After construction the object is a fixed set of
 * references, with getRoot returning the top-level view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

/**
 * All view fields are final and assigned once, so a binding always reflects the hierarchy it was
 * built from, even if views are later removed from it.
 */
public final class ActivityRegisterCreditCardPinBinding implements ViewBinding {
   /**
    * Private and typed ConstraintLayout because bind casts the root to that class before storing
    * it.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final Button btnAceptar;

   @NonNull
   public final ConstraintLayout consActionBar;

   @NonNull
   public final EditText etConfPin;

   @NonNull
   public final EditText etPin;

   @NonNull
   public final RelativeLayout relActionBack;

   @NonNull
   public final ScrollView scrollview;

   /**
    * Typed as plain View, as is view, so bind checks only that a view with this id exists, not its
    * class.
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
   public final TextView tvConfPin;

   @NonNull
   public final TextView tvOmitir;

   @NonNull
   public final TextView tvPin;

   @NonNull
   public final View view;

   /**
    * Reachable only from bind, which passes a non-null reference for every parameter.
    */
   private ActivityRegisterCreditCardPinBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAceptar, @NonNull ConstraintLayout consActionBar, @NonNull EditText etConfPin, @NonNull EditText etPin, @NonNull RelativeLayout relActionBack, @NonNull ScrollView scrollview, @NonNull View shadow, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView tvActionOmitir, @NonNull TextView tvActionTitle, @NonNull TextView tvConfPin, @NonNull TextView tvOmitir, @NonNull TextView tvPin, @NonNull View view) {
      this.rootView = rootView;
      this.btnAceptar = btnAceptar;
      this.consActionBar = consActionBar;
      this.etConfPin = etConfPin;
      this.etPin = etPin;
      this.relActionBack = relActionBack;
      this.scrollview = scrollview;
      this.shadow = shadow;
      this.textView3 = textView3;
      this.textView4 = textView4;
      this.tvActionOmitir = tvActionOmitir;
      this.tvActionTitle = tvActionTitle;
      this.tvConfPin = tvConfPin;
      this.tvOmitir = tvOmitir;
      this.tvPin = tvPin;
      this.view = view;
   }

   /**
    * Returns the root given to bind, the view a caller should display or attach.
    */
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Delegates with a null parent and no attaching, so the inflated root has no parent-supplied
    * layout parameters.
    */
   @NonNull
   public static ActivityRegisterCreditCardPinBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The inflater is never told to attach; parent only provides layout parameters, and the root is
    * added by hand when attachToParent is true. In that case parent must be non-null, otherwise
    * parent.addView throws. The root is added before bind runs, so if a view is absent it stays in
    * parent while the exception propagates.
    */
   @NonNull
   public static ActivityRegisterCreditCardPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_register_credit_card_pin, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Checks the views in alphabetical field order, recording each id in id before its lookup so
    * the error path can report the one that failed. Example: with both etPin and etConfPin absent,
    * the lookup stops at etConfPin, which sorts first, and that is the name reported. A view found
    * with a class other than the one cast to throws ClassCastException instead of the missing-view
    * error.
    */
   @NonNull
   public static ActivityRegisterCreditCardPinBinding bind(@NonNull View rootView) {
      int id = R.id.btnAceptar;
      Button btnAceptar = (Button)ViewBindings.findChildViewById(rootView, R.id.btnAceptar);
      if (btnAceptar != null) {
         id = R.id.consActionBar;
         ConstraintLayout consActionBar = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.consActionBar);
         if (consActionBar != null) {
            id = R.id.etConfPin;
            EditText etConfPin = (EditText)ViewBindings.findChildViewById(rootView, R.id.etConfPin);
            if (etConfPin != null) {
               id = R.id.etPin;
               EditText etPin = (EditText)ViewBindings.findChildViewById(rootView, R.id.etPin);
               if (etPin != null) {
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
                                       id = R.id.tvConfPin;
                                       TextView tvConfPin = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvConfPin);
                                       if (tvConfPin != null) {
                                          id = R.id.tvOmitir;
                                          TextView tvOmitir = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvOmitir);
                                          if (tvOmitir != null) {
                                             id = R.id.tvPin;
                                             TextView tvPin = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvPin);
                                             if (tvPin != null) {
                                                id = R.id.view;
                                                View view = ViewBindings.findChildViewById(rootView, R.id.view);
                                                if (view != null) {
                                                   // The root itself is cast here, last, so a
                                                   // non-ConstraintLayout root is detected only after
                                                   // all fifteen children were found.
                                                   return new ActivityRegisterCreditCardPinBinding((ConstraintLayout)rootView, btnAceptar, consActionBar, etConfPin, etPin, relActionBack, scrollview, shadow, textView3, textView4, tvActionOmitir, tvActionTitle, tvConfPin, tvOmitir, tvPin, view);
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

      // Reached only after a null lookup; id then identifies that view, e.g.
      // "com.lorsalix.apparcaya:id/etConfPin".
      String resourceName = rootView.getResources().getResourceName(id);
      // A NullPointerException carrying the resource name, rather than a null result, so callers
      // relying on @NonNull never get a partially filled binding.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
