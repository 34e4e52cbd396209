/*
 * Binds the activity_splash layout, whose root RelativeLayout is both the binding's root and its
 * splash field, along with a ProgressBar and a TextView found beneath it. inflate creates the
 * layout and passes the root to bind. bind finds the two children by ID and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout splash;

  @NonNull
  public final TextView textoSplash;

  /**
   * bind passes the same object as rootView and splash, so getRoot() and the splash field refer to
   * one view.
   */
  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progress,
      @NonNull RelativeLayout splash, @NonNull TextView textoSplash) {
    this.rootView = rootView;
    this.progress = progress;
    this.splash = splash;
    this.textoSplash = textoSplash;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      // The ProgressBar is checked first, so a layout missing both children reports progress.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root view itself is the splash layout.
      RelativeLayout splash = (RelativeLayout) rootView;

      // This lookup runs after the root cast above. A root that is not a RelativeLayout therefore
      // throws ClassCastException even when textoSplash exists.
      id = R.id.textoSplash;
      TextView textoSplash = ViewBindings.findChildViewById(rootView, id);
      if (textoSplash == null) {
        break missingId;
      }

      return new ActivitySplashBinding((RelativeLayout) rootView, progress, splash, textoSplash);
    }
    // id is either progress or textoSplash, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
