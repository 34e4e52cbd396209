/*
 * View binding for the activity_anadir_opinion layout: the root LinearLayout plus a
 * RelativeLayout, an EditText, a KeyBoardLayout and a WebView found by id. inflate builds the
 * layout and passes it to bind. bind looks the children up in a fixed order and throws
 * NullPointerException naming the first one missing, so a binding is built only when all of them
 * are present.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.vista.KeyBoardLayout;

public final class ActivityAnadirOpinionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout anadirOpininionLly;

  @NonNull
  public final RelativeLayout anadirOpininionRl;

  @NonNull
  public final EditText keyboardEt;

  @NonNull
  public final KeyBoardLayout keyboardLy;

  @NonNull
  public final WebView webview;

  private ActivityAnadirOpinionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout anadirOpininionLly, @NonNull RelativeLayout anadirOpininionRl,
      @NonNull EditText keyboardEt, @NonNull KeyBoardLayout keyboardLy,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.anadirOpininionLly = anadirOpininionLly;
    this.anadirOpininionRl = anadirOpininionRl;
    this.keyboardEt = keyboardEt;
    this.keyboardLy = keyboardLy;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnadirOpinionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnadirOpinionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so bind gets the layout root, not the
    // parent. Passing true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_anadir_opinion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnadirOpinionBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Any null lookup breaks out of this block to the throw below, so only a full set of views
    // reaches the constructor call.
    missingId: {
      // The root is reused as anadirOpininionLly without a lookup, since findChildViewById only
      // searches below rootView.
      LinearLayout anadirOpininionLly = (LinearLayout) rootView;

      id = R.id.anadir_opininion_rl;
      RelativeLayout anadirOpininionRl = ViewBindings.findChildViewById(rootView, id);
      if (anadirOpininionRl == null) {
        break missingId;
      }

      id = R.id.keyboard_et;
      EditText keyboardEt = ViewBindings.findChildViewById(rootView, id);
      if (keyboardEt == null) {
        break missingId;
      }

      id = R.id.keyboard_ly;
      KeyBoardLayout keyboardLy = ViewBindings.findChildViewById(rootView, id);
      if (keyboardLy == null) {
        break missingId;
      }

      id = R.id.webview;
      // The WebView is checked last, so if it and an earlier view are both absent, the error names
      // the earlier one.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityAnadirOpinionBinding((LinearLayout) rootView, anadirOpininionLly,
          anadirOpininionRl, keyboardEt, keyboardLy, webview);
    }
    // getResourceName turns the int id into its full name, in the form package:id/keyboard_et, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
