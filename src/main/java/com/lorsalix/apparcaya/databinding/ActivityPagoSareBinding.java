/*
 * Binds the views of the activity_pago_sare layout to typed, final fields so an activity can use
 * them without repeated id lookups. An instance is created through inflate, which builds the view
 * tree and hands it to bind, or through bind on a tree inflated elsewhere. bind looks up each
 * required id under the root in a fixed order and passes every result to the private constructor.
 * If any id is absent, no binding is made and bind throws, naming the first missing id. The
 * binding holds references only and has no other state.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The constructor is private, so bind is the only way to get an instance, and bind constructs one
 * only after every lookup has returned a view. Callers can therefore use any public field without
 * a null check.
 */
public final class ActivityPagoSareBinding implements ViewBinding {
  /**
   * The root of the bound tree. It is stored as a RelativeLayout because bind casts the passed
   * root to that type, and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the view that bind found for the matching id. Its declared type is
   * applied when the generic lookup result is assigned, so a layout widget of an incompatible
   * class fails with a ClassCastException inside bind, not later.
   */
  @NonNull
  public final ConstraintLayout constExtra;

  @NonNull
  public final LinearLayout dependenciesContainer;

  @NonNull
  public final TextView equiposp;

  /**
   * One of two EditText fields here, with ticketet. Both are references to live widgets, so their
   * current text is read from the view itself; the binding keeps no copy.
   */
  @NonNull
  public final EditText etCodigoDescuento;

  @NonNull
  public final LinearLayout gestionFechasLy;

  @NonNull
  public final TextView gestionFechasTv;

  @NonNull
  public final TextView horafinsp;

  @NonNull
  public final TextView horainiciosp;

  @NonNull
  public final LinearLayout horasLy;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView importe2sp;

  @NonNull
  public final ImageView importefleshita;

  @NonNull
  public final TextView importesp;

  @NonNull
  public final RelativeLayout importesp2Ly;

  @NonNull
  public final LinearLayout importespLy;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivCodigoDescuento;

  @NonNull
  public final ImageView ivVehicle;

  @NonNull
  public final LinearLayout linHeaderMdp;

  @NonNull
  public final LinearLayout linPromoTitle;

  @NonNull
  public final TextView lugarsp;

  @NonNull
  public final LinearLayout lyExtraTitle;

  @NonNull
  public final RelativeLayout mdpsecondaryLy;

  @NonNull
  public final TextView mdpsecondarysp;

  @NonNull
  public final TextView mdpsp;

  /**
   * The one Button field in this binding; click listeners are set on this reference.
   */
  @NonNull
  public final Button pagarBt;

  @NonNull
  public final LinearLayout pagoSareLly;

  @NonNull
  public final ScrollView pagoSareScroll;

  @NonNull
  public final RelativeLayout relMdp;

  @NonNull
  public final RelativeLayout relPromoCode;

  @NonNull
  public final RelativeLayout relTicketEquipo;

  @NonNull
  public final RelativeLayout routeLy;

  @NonNull
  public final TextView routesp;

  @NonNull
  public final TextView serviciosp;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textViewTitleCod;

  @NonNull
  public final EditText ticketet;

  @NonNull
  public final LinearLayout userFieldContainer;

  @NonNull
  public final TextView vehiculosp;

  /**
   * Declared as plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View viewSepPromo;

  /**
   * Takes the root and one argument per field, in the same order bind passes them. A new view
   * added to the binding must be added to the fields, this parameter list, these assignments and
   * the constructor call in bind.
   */
  private ActivityPagoSareBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout constExtra, @NonNull LinearLayout dependenciesContainer,
      @NonNull TextView equiposp, @NonNull EditText etCodigoDescuento,
      @NonNull LinearLayout gestionFechasLy, @NonNull TextView gestionFechasTv,
      @NonNull TextView horafinsp, @NonNull TextView horainiciosp, @NonNull LinearLayout horasLy,
      @NonNull ImageView imageView, @NonNull TextView importe2sp,
      @NonNull ImageView importefleshita, @NonNull TextView importesp,
      @NonNull RelativeLayout importesp2Ly, @NonNull LinearLayout importespLy,
      @NonNull ImageView ivArrow, @NonNull ImageView ivCodigoDescuento,
      @NonNull ImageView ivVehicle, @NonNull LinearLayout linHeaderMdp,
      @NonNull LinearLayout linPromoTitle, @NonNull TextView lugarsp,
      @NonNull LinearLayout lyExtraTitle, @NonNull RelativeLayout mdpsecondaryLy,
      @NonNull TextView mdpsecondarysp, @NonNull TextView mdpsp, @NonNull Button pagarBt,
      @NonNull LinearLayout pagoSareLly, @NonNull ScrollView pagoSareScroll,
      @NonNull RelativeLayout relMdp, @NonNull RelativeLayout relPromoCode,
      @NonNull RelativeLayout relTicketEquipo, @NonNull RelativeLayout routeLy,
      @NonNull TextView routesp, @NonNull TextView serviciosp, @NonNull TextView textView2,
      @NonNull TextView textViewTitleCod, @NonNull EditText ticketet,
      @NonNull LinearLayout userFieldContainer, @NonNull TextView vehiculosp,
      @NonNull View viewSepPromo) {
    // Each assignment stores the reference unchanged; the fields are final and are never
    // reassigned after construction.
    this.rootView = rootView;
    this.constExtra = constExtra;
    this.dependenciesContainer = dependenciesContainer;
    this.equiposp = equiposp;
    this.etCodigoDescuento = etCodigoDescuento;
    this.gestionFechasLy = gestionFechasLy;
    this.gestionFechasTv = gestionFechasTv;
    this.horafinsp = horafinsp;
    this.horainiciosp = horainiciosp;
    this.horasLy = horasLy;
    this.imageView = imageView;
    this.importe2sp = importe2sp;
    this.importefleshita = importefleshita;
    this.importesp = importesp;
    this.importesp2Ly = importesp2Ly;
    this.importespLy = importespLy;
    this.ivArrow = ivArrow;
    this.ivCodigoDescuento = ivCodigoDescuento;
    this.ivVehicle = ivVehicle;
    this.linHeaderMdp = linHeaderMdp;
    this.linPromoTitle = linPromoTitle;
    this.lugarsp = lugarsp;
    this.lyExtraTitle = lyExtraTitle;
    this.mdpsecondaryLy = mdpsecondaryLy;
    this.mdpsecondarysp = mdpsecondarysp;
    this.mdpsp = mdpsp;
    this.pagarBt = pagarBt;
    this.pagoSareLly = pagoSareLly;
    this.pagoSareScroll = pagoSareScroll;
    this.relMdp = relMdp;
    this.relPromoCode = relPromoCode;
    this.relTicketEquipo = relTicketEquipo;
    this.routeLy = routeLy;
    this.routesp = routesp;
    this.serviciosp = serviciosp;
    this.textView2 = textView2;
    this.textViewTitleCod = textViewTitleCod;
    this.ticketet = ticketet;
    this.userFieldContainer = userFieldContainer;
    this.vehiculosp = vehiculosp;
    this.viewSepPromo = viewSepPromo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPagoSareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPagoSareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // suited to that container, and attaching is then done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_pago_sare, parent, false);
    // When attachToParent is true, parent must not be null. With a null parent, addView throws a
    // NullPointerException after the inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct call to bind, so a layout file lacking a required id fails
    // here at inflation time.
    return bind(root);
  }

  @NonNull
  public static ActivityPagoSareBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id still set.
    int id;
    // The labeled block is the only exit path for a failed lookup. Falling off its end can happen
    // only through the return at its close, so any break means a view was missing.
    missingId: {
      // id is assigned before each lookup, so after a break it still names the id that failed.
      id = R.id.constExtra;
      // The lookup searches the views under rootView for the id. A view of the wrong class fails
      // at this assignment with a ClassCastException instead of taking the null path.
      ConstraintLayout constExtra = ViewBindings.findChildViewById(rootView, id);
      if (constExtra == null) {
        // Lookups after the first failure are skipped. If both constExtra and pagar_bt were
        // missing, only constExtra would be reported.
        break missingId;
      }

      id = R.id.dependenciesContainer;
      LinearLayout dependenciesContainer = ViewBindings.findChildViewById(rootView, id);
      if (dependenciesContainer == null) {
        break missingId;
      }

      id = R.id.equiposp;
      TextView equiposp = ViewBindings.findChildViewById(rootView, id);
      if (equiposp == null) {
        break missingId;
      }

      id = R.id.etCodigoDescuento;
      EditText etCodigoDescuento = ViewBindings.findChildViewById(rootView, id);
      if (etCodigoDescuento == null) {
        break missingId;
      }

      // Resource ids written with underscores become camel-case locals and fields, so
      // gestion_fechas_ly is held as gestionFechasLy.
      id = R.id.gestion_fechas_ly;
      LinearLayout gestionFechasLy = ViewBindings.findChildViewById(rootView, id);
      if (gestionFechasLy == null) {
        break missingId;
      }

      id = R.id.gestion_fechas_tv;
      TextView gestionFechasTv = ViewBindings.findChildViewById(rootView, id);
      if (gestionFechasTv == null) {
        break missingId;
      }

      id = R.id.horafinsp;
      TextView horafinsp = ViewBindings.findChildViewById(rootView, id);
      if (horafinsp == null) {
        break missingId;
      }

      id = R.id.horainiciosp;
      TextView horainiciosp = ViewBindings.findChildViewById(rootView, id);
      if (horainiciosp == null) {
        break missingId;
      }

      id = R.id.horas_ly;
      LinearLayout horasLy = ViewBindings.findChildViewById(rootView, id);
      if (horasLy == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.importe2sp;
      TextView importe2sp = ViewBindings.findChildViewById(rootView, id);
      if (importe2sp == null) {
        break missingId;
      }

      id = R.id.importefleshita;
      ImageView importefleshita = ViewBindings.findChildViewById(rootView, id);
      if (importefleshita == null) {
        break missingId;
      }

      id = R.id.importesp;
      TextView importesp = ViewBindings.findChildViewById(rootView, id);
      if (importesp == null) {
        break missingId;
      }

      id = R.id.importesp2_ly;
      RelativeLayout importesp2Ly = ViewBindings.findChildViewById(rootView, id);
      if (importesp2Ly == null) {
        break missingId;
      }

      id = R.id.importesp_ly;
      LinearLayout importespLy = ViewBindings.findChildViewById(rootView, id);
      if (importespLy == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivCodigoDescuento;
      ImageView ivCodigoDescuento = ViewBindings.findChildViewById(rootView, id);
      if (ivCodigoDescuento == null) {
        break missingId;
      }

      id = R.id.ivVehicle;
      ImageView ivVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.linHeaderMdp;
      LinearLayout linHeaderMdp = ViewBindings.findChildViewById(rootView, id);
      if (linHeaderMdp == null) {
        break missingId;
      }

      id = R.id.linPromoTitle;
      LinearLayout linPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (linPromoTitle == null) {
        break missingId;
      }

      id = R.id.lugarsp;
      TextView lugarsp = ViewBindings.findChildViewById(rootView, id);
      if (lugarsp == null) {
        break missingId;
      }

      id = R.id.lyExtraTitle;
      LinearLayout lyExtraTitle = ViewBindings.findChildViewById(rootView, id);
      if (lyExtraTitle == null) {
        break missingId;
      }

      id = R.id.mdpsecondary_ly;
      RelativeLayout mdpsecondaryLy = ViewBindings.findChildViewById(rootView, id);
      if (mdpsecondaryLy == null) {
        break missingId;
      }

      id = R.id.mdpsecondarysp;
      TextView mdpsecondarysp = ViewBindings.findChildViewById(rootView, id);
      if (mdpsecondarysp == null) {
        break missingId;
      }

      id = R.id.mdpsp;
      TextView mdpsp = ViewBindings.findChildViewById(rootView, id);
      if (mdpsp == null) {
        break missingId;
      }

      // A missing or renamed button id in the layout stops bind here. Every following id is never
      // looked up.
      id = R.id.pagar_bt;
      Button pagarBt = ViewBindings.findChildViewById(rootView, id);
      if (pagarBt == null) {
        break missingId;
      }

      id = R.id.pago_sare_lly;
      LinearLayout pagoSareLly = ViewBindings.findChildViewById(rootView, id);
      if (pagoSareLly == null) {
        break missingId;
      }

      id = R.id.pago_sare_scroll;
      ScrollView pagoSareScroll = ViewBindings.findChildViewById(rootView, id);
      if (pagoSareScroll == null) {
        break missingId;
      }

      id = R.id.relMdp;
      RelativeLayout relMdp = ViewBindings.findChildViewById(rootView, id);
      if (relMdp == null) {
        break missingId;
      }

      id = R.id.relPromoCode;
      RelativeLayout relPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (relPromoCode == null) {
        break missingId;
      }

      id = R.id.relTicketEquipo;
      RelativeLayout relTicketEquipo = ViewBindings.findChildViewById(rootView, id);
      if (relTicketEquipo == null) {
        break missingId;
      }

      id = R.id.route_ly;
      RelativeLayout routeLy = ViewBindings.findChildViewById(rootView, id);
      if (routeLy == null) {
        break missingId;
      }

      id = R.id.routesp;
      TextView routesp = ViewBindings.findChildViewById(rootView, id);
      if (routesp == null) {
        break missingId;
      }

      id = R.id.serviciosp;
      TextView serviciosp = ViewBindings.findChildViewById(rootView, id);
      if (serviciosp == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textViewTitleCod;
      TextView textViewTitleCod = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitleCod == null) {
        break missingId;
      }

      id = R.id.ticketet;
      EditText ticketet = ViewBindings.findChildViewById(rootView, id);
      if (ticketet == null) {
        break missingId;
      }

      id = R.id.userFieldContainer;
      LinearLayout userFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (userFieldContainer == null) {
        break missingId;
      }

      id = R.id.vehiculosp;
      TextView vehiculosp = ViewBindings.findChildViewById(rootView, id);
      if (vehiculosp == null) {
        break missingId;
      }

      id = R.id.viewSepPromo;
      // The last lookup. Reaching the next statement means all 41 views were found.
      View viewSepPromo = ViewBindings.findChildViewById(rootView, id);
      if (viewSepPromo == null) {
        break missingId;
      }

      // The root is cast only after every child lookup has succeeded. A root that is not a
      // RelativeLayout therefore throws a ClassCastException here, not a missing-view error.
      return new ActivityPagoSareBinding((RelativeLayout) rootView, constExtra,
          dependenciesContainer, equiposp, etCodigoDescuento, gestionFechasLy, gestionFechasTv,
          horafinsp, horainiciosp, horasLy, imageView, importe2sp, importefleshita, importesp,
          importesp2Ly, importespLy, ivArrow, ivCodigoDescuento, ivVehicle, linHeaderMdp,
          linPromoTitle, lugarsp, lyExtraTitle, mdpsecondaryLy, mdpsecondarysp, mdpsp, pagarBt,
          pagoSareLly, pagoSareScroll, relMdp, relPromoCode, relTicketEquipo, routeLy, routesp,
          serviciosp, textView2, textViewTitleCod, ticketet, userFieldContainer, vehiculosp,
          viewSepPromo);
    }
    // Turns the numeric id left by the break into its full resource name, for example
    // package:id/horas_ly when the horas_ly lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so the log shows which layout
    // id is absent without decoding a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
