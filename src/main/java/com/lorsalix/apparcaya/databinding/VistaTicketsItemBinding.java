/*
 * Maps the vista_tickets_item layout onto typed fields: a LinearLayout root with an ImageView, a
 * nested LinearLayout, five TextViews and an AppCompatImageButton. Both inflate methods inflate
 * the layout and end in bind, and bind can also take a root inflated elsewhere. bind resolves the
 * eight children in order and throws a NullPointerException naming the first absent id. Otherwise
 * it hands all of them to the private constructor, so every public field is non-null once the
 * binding exists.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class VistaTicketsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain ImageView; bind assigns whatever view carries the fabDocuments id to it, so any
   * ImageView subclass under that id is accepted.
   */
  @NonNull
  public final ImageView fabDocuments;

  @NonNull
  public final LinearLayout vistaTicketsBackground;

  @NonNull
  public final TextView vistaTicketsCaducaLabelTv;

  @NonNull
  public final TextView vistaTicketsCaducaTv;

  @NonNull
  public final TextView vistaTicketsMatriculaTv;

  @NonNull
  public final TextView vistaTicketsNombreTv;

  @NonNull
  public final AppCompatImageButton vistaTicketsStopBt;

  @NonNull
  public final TextView vistaTicketsVehiculoTv;

  /**
   * Only bind calls this constructor, after every lookup has returned non-null, so no argument is
   * checked here.
   */
  private VistaTicketsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView fabDocuments,
      @NonNull LinearLayout vistaTicketsBackground, @NonNull TextView vistaTicketsCaducaLabelTv,
      @NonNull TextView vistaTicketsCaducaTv, @NonNull TextView vistaTicketsMatriculaTv,
      @NonNull TextView vistaTicketsNombreTv, @NonNull AppCompatImageButton vistaTicketsStopBt,
      @NonNull TextView vistaTicketsVehiculoTv) {
    this.rootView = rootView;
    this.fabDocuments = fabDocuments;
    this.vistaTicketsBackground = vistaTicketsBackground;
    this.vistaTicketsCaducaLabelTv = vistaTicketsCaducaLabelTv;
    this.vistaTicketsCaducaTv = vistaTicketsCaducaTv;
    this.vistaTicketsMatriculaTv = vistaTicketsMatriculaTv;
    this.vistaTicketsNombreTv = vistaTicketsNombreTv;
    this.vistaTicketsStopBt = vistaTicketsStopBt;
    this.vistaTicketsVehiculoTv = vistaTicketsVehiculoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VistaTicketsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout parameters apply and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VistaTicketsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. attachToParent instead triggers parent.addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.vista_tickets_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VistaTicketsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Ids are tried in declaration order. If fabDocuments and vista_tickets_stop_bt are both
      // absent, only fabDocuments is reported because the first break leaves the block.
      id = R.id.fabDocuments;
      ImageView fabDocuments = ViewBindings.findChildViewById(rootView, id);
      if (fabDocuments == null) {
        break missingId;
      }

      // The same id, vista_tickets_background, is looked up by VistaSubcripcionesItemBinding; each
      // binding searches only under the root it was given.
      id = R.id.vista_tickets_background;
      LinearLayout vistaTicketsBackground = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsBackground == null) {
        break missingId;
      }

      id = R.id.vista_tickets_caduca_label_tv;
      TextView vistaTicketsCaducaLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsCaducaLabelTv == null) {
        break missingId;
      }

      id = R.id.vista_tickets_caduca_tv;
      TextView vistaTicketsCaducaTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsCaducaTv == null) {
        break missingId;
      }

      id = R.id.vista_tickets_matricula_tv;
      TextView vistaTicketsMatriculaTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsMatriculaTv == null) {
        break missingId;
      }

      id = R.id.vista_tickets_nombre_tv;
      TextView vistaTicketsNombreTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsNombreTv == null) {
        break missingId;
      }

      id = R.id.vista_tickets_stop_bt;
      AppCompatImageButton vistaTicketsStopBt = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsStopBt == null) {
        break missingId;
      }

      id = R.id.vista_tickets_vehiculo_tv;
      TextView vistaTicketsVehiculoTv = ViewBindings.findChildViewById(rootView, id);
      if (vistaTicketsVehiculoTv == null) {
        break missingId;
      }

      return new VistaTicketsItemBinding((LinearLayout) rootView, fabDocuments,
          vistaTicketsBackground, vistaTicketsCaducaLabelTv, vistaTicketsCaducaTv,
          vistaTicketsMatriculaTv, vistaTicketsNombreTv, vistaTicketsStopBt,
          vistaTicketsVehiculoTv);
    }
    // id still names the lookup that broke out, for example vista_tickets_matricula_tv when the
    // four views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
