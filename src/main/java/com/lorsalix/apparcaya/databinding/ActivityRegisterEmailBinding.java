/*
 * Binds the activity_register_email layout to an object with fourteen final fields, one for each
 * required child view. Either inflate overload creates the hierarchy from the layout and forwards
 * its root to bind, which can also be called on a root inflated elsewhere. bind finds every child
 * by id, stops at the first one it cannot find and throws with that id's resource name; otherwise
 * it builds the binding through the private constructor. The finished object holds only these
 * references, and getRoot yields the top-level view.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

/**
 * Every field is final and non-null after construction, because the constructor is private and
 * bind calls it only after all lookups succeed.
 */
public final class ActivityRegisterEmailBinding implements ViewBinding {
   /**
    * Private and typed ConstraintLayout because bind casts the root to that class; read it through
    * getRoot.
    */
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Declared as AppCompatButton while btnAceptar is a plain Button, so bind casts each to its own
    * class and the layout must supply matching widgets.
    */
   @NonNull
   public final AppCompatButton btn;

   @NonNull
   public final Button btnAceptar;

   @NonNull
   public final ConstraintLayout consActionBar;

   @NonNull
   public final EditText editTextEmail;

   @NonNull
   public final AppCompatImageView ivGoogle;

   @NonNull
   public final RelativeLayout relActionBack;

   @NonNull
   public final View shadow;

   /**
    * The field name is the camel-case form of the layout id sign_in_button_google, and the view
    * under that id must be a ConstraintLayout or bind's cast fails.
    */
   @NonNull
   public final ConstraintLayout signInButtonGoogle;

   @NonNull
   public final TextView textView3;

   @NonNull
   public final TextView textView4;

   @NonNull
   public final TextView tvActionOmitir;

   @NonNull
   public final TextView tvActionTitle;

   @NonNull
   public final TextView tvTitleGoogle;

   @NonNull
   public final View view;

   /**
    * Only bind calls this, with every argument already checked for null.
    */
   private ActivityRegisterEmailBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btn, @NonNull Button btnAceptar, @NonNull ConstraintLayout consActionBar, @NonNull EditText editTextEmail, @NonNull AppCompatImageView ivGoogle, @NonNull RelativeLayout relActionBack, @NonNull View shadow, @NonNull ConstraintLayout signInButtonGoogle, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView tvActionOmitir, @NonNull TextView tvActionTitle, @NonNull TextView tvTitleGoogle, @NonNull View view) {
      this.rootView = rootView;
      this.btn = btn;
      this.btnAceptar = btnAceptar;
      this.consActionBar = consActionBar;
      this.editTextEmail = editTextEmail;
      this.ivGoogle = ivGoogle;
      this.relActionBack = relActionBack;
      this.shadow = shadow;
      this.signInButtonGoogle = signInButtonGoogle;
      this.textView3 = textView3;
      this.textView4 = textView4;
      this.tvActionOmitir = tvActionOmitir;
      this.tvActionTitle = tvActionTitle;
      this.tvTitleGoogle = tvTitleGoogle;
      this.view = view;
   }

   /**
    * Gives back exactly the view bind received as rootView.
    */
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflates detached from any container and without parent layout parameters.
    */
   @NonNull
   public static ActivityRegisterEmailBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The inflater is always called with attach set to false, so parent only contributes layout
    * parameters, and the root is added manually when requested. attachToParent true with a null
    * parent throws at parent.addView. Because the root is added before bind runs, it stays in
    * parent even if bind then throws.
    */
   @NonNull
   public static ActivityRegisterEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_register_email, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Looks the views up in alphabetical field order, setting id before each lookup so that a
    * failure leaves id pointing at the first absent view. For example, if editTextEmail and
    * tvTitleGoogle are both absent, the error names editTextEmail because it is checked fourth. A
    * view of the wrong class under a correct id throws ClassCastException at its cast.
    */
   @NonNull
   public static ActivityRegisterEmailBinding bind(@NonNull View rootView) {
      int id = R.id.btn;
      AppCompatButton btn = (AppCompatButton)ViewBindings.findChildViewById(rootView, R.id.btn);
      if (btn != null) {
         id = R.id.btnAceptar;
         Button btnAceptar = (Button)ViewBindings.findChildViewById(rootView, R.id.btnAceptar);
         if (btnAceptar != null) {
            id = R.id.consActionBar;
            ConstraintLayout consActionBar = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.consActionBar);
            if (consActionBar != null) {
               id = R.id.editTextEmail;
               EditText editTextEmail = (EditText)ViewBindings.findChildViewById(rootView, R.id.editTextEmail);
               if (editTextEmail != null) {
                  id = R.id.ivGoogle;
                  AppCompatImageView ivGoogle = (AppCompatImageView)ViewBindings.findChildViewById(rootView, R.id.ivGoogle);
                  if (ivGoogle != null) {
                     id = R.id.relActionBack;
                     RelativeLayout relActionBack = (RelativeLayout)ViewBindings.findChildViewById(rootView, R.id.relActionBack);
                     if (relActionBack != null) {
                        id = R.id.shadow;
                        View shadow = ViewBindings.findChildViewById(rootView, R.id.shadow);
                        if (shadow != null) {
                           // id gets the underscore resource id here, so an absent view is
                           // reported as id/sign_in_button_google rather than by its field name.
                           id = R.id.sign_in_button_google;
                           ConstraintLayout signInButtonGoogle = (ConstraintLayout)ViewBindings.findChildViewById(rootView, R.id.sign_in_button_google);
                           if (signInButtonGoogle != null) {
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
                                          id = R.id.tvTitleGoogle;
                                          TextView tvTitleGoogle = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvTitleGoogle);
                                          if (tvTitleGoogle != null) {
                                             id = R.id.view;
                                             View view = ViewBindings.findChildViewById(rootView, R.id.view);
                                             if (view != null) {
                                                // The root is cast to ConstraintLayout only at this
                                                // point, so a root of another class fails after all
                                                // fourteen lookups have passed.
                                                return new ActivityRegisterEmailBinding((ConstraintLayout)rootView, btn, btnAceptar, consActionBar, editTextEmail, ivGoogle, relActionBack, shadow, signInButtonGoogle, textView3, textView4, tvActionOmitir, tvActionTitle, tvTitleGoogle, view);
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

      // Reached only when a lookup returned null. The name has the form package:id/entry, e.g.
      // "com.lorsalix.apparcaya:id/editTextEmail".
      String resourceName = rootView.getResources().getResourceName(id);
      // Throwing here instead of returning null keeps bind's @NonNull result, so callers get
      // either a complete binding or an exception.
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
