/*
 * Binds the vista_webview layout, whose root is a RelativeLayout, to an object holding its single
 * WebView. Both inflate overloads end in bind, which looks the WebView up by ID and throws a
 * NullPointerException naming that ID if it is absent.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class VistaWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView vistawebviewWebview;

  private VistaWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView vistawebviewWebview) {
    this.rootView = rootView;
    this.vistawebviewWebview = vistawebviewWebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VistaWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VistaWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; attaching is done
    // by hand below, and passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.vista_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VistaWebviewBinding bind(@NonNull View rootView) {
    int id;
    // The break skips the return, so control reaches the throw only when the lookup failed, with
    // id still holding the ID that was searched for.
    missingId: {
      id = R.id.vistawebview_webview;
      WebView vistawebviewWebview = ViewBindings.findChildViewById(rootView, id);
      if (vistawebviewWebview == null) {
        break missingId;
      }

      return new VistaWebviewBinding((RelativeLayout) rootView, vistawebviewWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
