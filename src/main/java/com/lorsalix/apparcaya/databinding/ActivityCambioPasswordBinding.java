/*
 * View binding for the activity_cambio_password layout, exposing the root RelativeLayout and two
 * EditTexts found by id. bind looks up the password field and then the confirmation field, and
 * throws NullPointerException naming the first one not found.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityCambioPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText activityCambioPasswordPass;

  @NonNull
  public final EditText activityCambioPasswordPassConf;

  private ActivityCambioPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText activityCambioPasswordPass,
      @NonNull EditText activityCambioPasswordPassConf) {
    this.rootView = rootView;
    this.activityCambioPasswordPass = activityCambioPasswordPass;
    this.activityCambioPasswordPassConf = activityCambioPasswordPassConf;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCambioPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCambioPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind receives the layout root. Passing true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_cambio_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCambioPasswordBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Leaving this block early skips the constructor and falls through to the throw, with id
    // pointing at the view that was null.
    missingId: {
      id = R.id.activity_cambio_password_pass;
      EditText activityCambioPasswordPass = ViewBindings.findChildViewById(rootView, id);
      if (activityCambioPasswordPass == null) {
        break missingId;
      }

      // Checked second, so when both fields are missing the message names
      // activity_cambio_password_pass.
      id = R.id.activity_cambio_password_pass_conf;
      EditText activityCambioPasswordPassConf = ViewBindings.findChildViewById(rootView, id);
      if (activityCambioPasswordPassConf == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new ActivityCambioPasswordBinding((RelativeLayout) rootView,
          activityCambioPasswordPass, activityCambioPasswordPassConf);
    }
    // getResourceName gives the full id name for the message, in the form
    // package:id/activity_cambio_password_pass_conf.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
