/*
 * View binding for the activity_calendar_spinner layout, with a RelativeLayout root and nine
 * required children: two LinearLayouts, a GridView, a header RelativeLayout, a ListView and four
 * TextViews. inflate builds the layout and hands it to bind. bind looks the children up by id and
 * throws NullPointerException naming the first id not found, so a binding exists only when all
 * nine are present.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class ActivityCalendarSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All fields are final and set once in the constructor called from bind, so they hold the views
   * of the layout instance passed to bind.
   */
  @NonNull
  public final LinearLayout aparcamientosFocus;

  @NonNull
  public final LinearLayout dateLy;

  @NonNull
  public final GridView gridview;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ListView hourLv;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView previous;

  @NonNull
  public final TextView searchSpinnerTituloEt;

  @NonNull
  public final TextView title;

  private ActivityCalendarSpinnerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout aparcamientosFocus, @NonNull LinearLayout dateLy,
      @NonNull GridView gridview, @NonNull RelativeLayout header, @NonNull ListView hourLv,
      @NonNull TextView next, @NonNull TextView previous, @NonNull TextView searchSpinnerTituloEt,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.aparcamientosFocus = aparcamientosFocus;
    this.dateLy = dateLy;
    this.gridview = gridview;
    this.header = header;
    this.hourLv = hourLv;
    this.next = next;
    this.previous = previous;
    this.searchSpinnerTituloEt = searchSpinnerTituloEt;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and attached afterwards, so bind sees the layout root. attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_calendar_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarSpinnerBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Lookups run in alphabetical order of id name. If both hour_lv and title are missing, the
    // message names hour_lv, because the block is left at the first null.
    missingId: {
      id = R.id.aparcamientos_focus;
      // findChildViewById only searches beneath rootView, so the root carrying one of these ids
      // would not satisfy the lookup.
      LinearLayout aparcamientosFocus = ViewBindings.findChildViewById(rootView, id);
      if (aparcamientosFocus == null) {
        break missingId;
      }

      id = R.id.date_ly;
      LinearLayout dateLy = ViewBindings.findChildViewById(rootView, id);
      if (dateLy == null) {
        break missingId;
      }

      id = R.id.gridview;
      GridView gridview = ViewBindings.findChildViewById(rootView, id);
      if (gridview == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hour_lv;
      ListView hourLv = ViewBindings.findChildViewById(rootView, id);
      if (hourLv == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.previous;
      TextView previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.search_spinner_titulo_et;
      TextView searchSpinnerTituloEt = ViewBindings.findChildViewById(rootView, id);
      if (searchSpinnerTituloEt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new ActivityCalendarSpinnerBinding((RelativeLayout) rootView, aparcamientosFocus,
          dateLy, gridview, header, hourLv, next, previous, searchSpinnerTituloEt, title);
    }
    // Converts the int id of the first missing view into its resource name for the message, in the
    // form package:id/gridview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
