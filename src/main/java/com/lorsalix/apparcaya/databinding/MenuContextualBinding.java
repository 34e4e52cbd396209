/*
 * Binds the menu_contextual layout, a menu whose root RelativeLayout holds rows, titles, contact
 * text views, two images and an embedded settings section. The two inflate overloads inflate the
 * resource and pass its root to bind. bind resolves each required child by ID in a fixed order and
 * gives up at the first one it cannot find. The embedded section is not kept as a raw view: bind
 * wraps it in an ActivityAjustesBinding, so its children are reached through that nested object.
 * The constructor only stores what bind resolved, and every field stays fixed for the binding's
 * lifetime.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class MenuContextualBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is a nested binding, not a View. Its views are reached as ajustesLayout's own fields, and
   * the container view found under R.id.ajustes_layout is not stored on this class.
   */
  @NonNull
  public final ActivityAjustesBinding ajustesLayout;

  /**
   * This is the same object as rootView, typed as a RelativeLayout, because bind casts the root
   * rather than looking it up.
   */
  @NonNull
  public final RelativeLayout baseMenuContextualLayout;

  @NonNull
  public final ImageView imageView2;

  /**
   * Unlike imageView2, this field is typed as AppCompatImageView, so the view declared under that
   * ID must be that class or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final LinearLayout linComplaint;

  @NonNull
  public final LinearLayout linHistory;

  @NonNull
  public final LinearLayout linInfoMenu;

  @NonNull
  public final LinearLayout linInformation;

  @NonNull
  public final LinearLayout linPagoParking;

  @NonNull
  public final LinearLayout linPagoRegulado;

  @NonNull
  public final LinearLayout linReservar;

  @NonNull
  public final LinearLayout linSiniestro;

  @NonNull
  public final LinearLayout linUserProfAditionalServ;

  @NonNull
  public final LinearLayout linUserProfile;

  @NonNull
  public final LinearLayout linWhereToPark;

  @NonNull
  public final LinearLayout menuContextualLayout;

  @NonNull
  public final RelativeLayout relHomeMenu;

  @NonNull
  public final TextView tvMenuChat;

  @NonNull
  public final TextView tvMenuMail;

  @NonNull
  public final TextView tvMenuPhone;

  @NonNull
  public final TextView tvMenuWeb;

  @NonNull
  public final TextView tvMyProfile;

  @NonNull
  public final TextView tvTitleComplaint;

  @NonNull
  public final TextView tvTitleHistory;

  @NonNull
  public final TextView tvTitleOffStreet;

  @NonNull
  public final TextView tvTitleOnStreet;

  @NonNull
  public final TextView tvTitleReserv;

  @NonNull
  public final TextView tvTitleSiniestro;

  @NonNull
  public final TextView tvTitleSubscriptions;

  /**
   * The argument order must match the call at the end of bind exactly. Many parameters share a
   * type, so a swapped pair would still compile and silently wire the wrong view to a field.
   */
  private MenuContextualBinding(@NonNull RelativeLayout rootView,
      @NonNull ActivityAjustesBinding ajustesLayout,
      @NonNull RelativeLayout baseMenuContextualLayout, @NonNull ImageView imageView2,
      @NonNull AppCompatImageView imageView3, @NonNull LinearLayout linComplaint,
      @NonNull LinearLayout linHistory, @NonNull LinearLayout linInfoMenu,
      @NonNull LinearLayout linInformation, @NonNull LinearLayout linPagoParking,
      @NonNull LinearLayout linPagoRegulado, @NonNull LinearLayout linReservar,
      @NonNull LinearLayout linSiniestro, @NonNull LinearLayout linUserProfAditionalServ,
      @NonNull LinearLayout linUserProfile, @NonNull LinearLayout linWhereToPark,
      @NonNull LinearLayout menuContextualLayout, @NonNull RelativeLayout relHomeMenu,
      @NonNull TextView tvMenuChat, @NonNull TextView tvMenuMail, @NonNull TextView tvMenuPhone,
      @NonNull TextView tvMenuWeb, @NonNull TextView tvMyProfile, @NonNull TextView tvTitleComplaint,
      @NonNull TextView tvTitleHistory, @NonNull TextView tvTitleOffStreet,
      @NonNull TextView tvTitleOnStreet, @NonNull TextView tvTitleReserv,
      @NonNull TextView tvTitleSiniestro, @NonNull TextView tvTitleSubscriptions) {
    this.rootView = rootView;
    this.ajustesLayout = ajustesLayout;
    this.baseMenuContextualLayout = baseMenuContextualLayout;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.linComplaint = linComplaint;
    this.linHistory = linHistory;
    this.linInfoMenu = linInfoMenu;
    this.linInformation = linInformation;
    this.linPagoParking = linPagoParking;
    this.linPagoRegulado = linPagoRegulado;
    this.linReservar = linReservar;
    this.linSiniestro = linSiniestro;
    this.linUserProfAditionalServ = linUserProfAditionalServ;
    this.linUserProfile = linUserProfile;
    this.linWhereToPark = linWhereToPark;
    this.menuContextualLayout = menuContextualLayout;
    this.relHomeMenu = relHomeMenu;
    this.tvMenuChat = tvMenuChat;
    this.tvMenuMail = tvMenuMail;
    this.tvMenuPhone = tvMenuPhone;
    this.tvMenuWeb = tvMenuWeb;
    this.tvMyProfile = tvMyProfile;
    this.tvTitleComplaint = tvTitleComplaint;
    this.tvTitleHistory = tvTitleHistory;
    this.tvTitleOffStreet = tvTitleOffStreet;
    this.tvTitleOnStreet = tvTitleOnStreet;
    this.tvTitleReserv = tvTitleReserv;
    this.tvTitleSiniestro = tvTitleSiniestro;
    this.tvTitleSubscriptions = tvTitleSubscriptions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuContextualBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied against a container
    // and the view is left detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuContextualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so the returned view is the menu's
    // own root and not parent. It is attached below only on request, and that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.menu_contextual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuContextualBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The embedded section is looked up first. Its absence is reported before any other view is
      // checked, and it is the only view looked up before the root is cast.
      id = R.id.ajustes_layout;
      View ajustesLayout = ViewBindings.findChildViewById(rootView, id);
      if (ajustesLayout == null) {
        break missingId;
      }
      // The found container is bound to its own binding type, and that object replaces the raw
      // view in this binding's fields.
      ActivityAjustesBinding binding_ajustesLayout = ActivityAjustesBinding.bind(ajustesLayout);

      // No lookup is done for the base layout because it is the root itself. A root that is not a
      // RelativeLayout throws ClassCastException here, after the embedded section has already been
      // bound.
      RelativeLayout baseMenuContextualLayout = (RelativeLayout) rootView;

      // From here on, each ID is written to id before its lookup. That way, a break out of the
      // labelled block leaves id naming the first view that could not be found.
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.linComplaint;
      LinearLayout linComplaint = ViewBindings.findChildViewById(rootView, id);
      if (linComplaint == null) {
        break missingId;
      }

      id = R.id.linHistory;
      LinearLayout linHistory = ViewBindings.findChildViewById(rootView, id);
      if (linHistory == null) {
        break missingId;
      }

      id = R.id.linInfoMenu;
      LinearLayout linInfoMenu = ViewBindings.findChildViewById(rootView, id);
      if (linInfoMenu == null) {
        break missingId;
      }

      id = R.id.linInformation;
      LinearLayout linInformation = ViewBindings.findChildViewById(rootView, id);
      if (linInformation == null) {
        break missingId;
      }

      id = R.id.linPagoParking;
      LinearLayout linPagoParking = ViewBindings.findChildViewById(rootView, id);
      if (linPagoParking == null) {
        break missingId;
      }

      id = R.id.linPagoRegulado;
      LinearLayout linPagoRegulado = ViewBindings.findChildViewById(rootView, id);
      if (linPagoRegulado == null) {
        break missingId;
      }

      id = R.id.linReservar;
      LinearLayout linReservar = ViewBindings.findChildViewById(rootView, id);
      if (linReservar == null) {
        break missingId;
      }

      id = R.id.linSiniestro;
      LinearLayout linSiniestro = ViewBindings.findChildViewById(rootView, id);
      if (linSiniestro == null) {
        break missingId;
      }

      id = R.id.linUserProfAditionalServ;
      LinearLayout linUserProfAditionalServ = ViewBindings.findChildViewById(rootView, id);
      if (linUserProfAditionalServ == null) {
        break missingId;
      }

      id = R.id.linUserProfile;
      LinearLayout linUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (linUserProfile == null) {
        break missingId;
      }

      id = R.id.linWhereToPark;
      LinearLayout linWhereToPark = ViewBindings.findChildViewById(rootView, id);
      if (linWhereToPark == null) {
        break missingId;
      }

      // menu_contextual_layout is a LinearLayout distinct from the root. The root is bound as
      // baseMenuContextualLayout, and this is a container inside it.
      id = R.id.menu_contextual_layout;
      LinearLayout menuContextualLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuContextualLayout == null) {
        break missingId;
      }

      id = R.id.relHomeMenu;
      RelativeLayout relHomeMenu = ViewBindings.findChildViewById(rootView, id);
      if (relHomeMenu == null) {
        break missingId;
      }

      id = R.id.tvMenuChat;
      TextView tvMenuChat = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuChat == null) {
        break missingId;
      }

      id = R.id.tvMenuMail;
      TextView tvMenuMail = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuMail == null) {
        break missingId;
      }

      id = R.id.tvMenuPhone;
      TextView tvMenuPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuPhone == null) {
        break missingId;
      }

      id = R.id.tvMenuWeb;
      TextView tvMenuWeb = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuWeb == null) {
        break missingId;
      }

      id = R.id.tvMyProfile;
      TextView tvMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvMyProfile == null) {
        break missingId;
      }

      id = R.id.tvTitleComplaint;
      TextView tvTitleComplaint = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleComplaint == null) {
        break missingId;
      }

      id = R.id.tvTitleHistory;
      TextView tvTitleHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHistory == null) {
        break missingId;
      }

      id = R.id.tvTitleOffStreet;
      TextView tvTitleOffStreet = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOffStreet == null) {
        break missingId;
      }

      id = R.id.tvTitleOnStreet;
      TextView tvTitleOnStreet = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOnStreet == null) {
        break missingId;
      }

      id = R.id.tvTitleReserv;
      TextView tvTitleReserv = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleReserv == null) {
        break missingId;
      }

      id = R.id.tvTitleSiniestro;
      TextView tvTitleSiniestro = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSiniestro == null) {
        break missingId;
      }

      id = R.id.tvTitleSubscriptions;
      TextView tvTitleSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSubscriptions == null) {
        break missingId;
      }

      // This is reached only when all twenty-nine lookups succeeded and the root cast held. The
      // root is passed twice, once as rootView and once as baseMenuContextualLayout.
      return new MenuContextualBinding((RelativeLayout) rootView, binding_ajustesLayout,
          baseMenuContextualLayout, imageView2, imageView3, linComplaint, linHistory, linInfoMenu,
          linInformation, linPagoParking, linPagoRegulado, linReservar, linSiniestro,
          linUserProfAditionalServ, linUserProfile, linWhereToPark, menuContextualLayout,
          relHomeMenu, tvMenuChat, tvMenuMail, tvMenuPhone, tvMenuWeb, tvMyProfile, tvTitleComplaint,
          tvTitleHistory, tvTitleOffStreet, tvTitleOnStreet, tvTitleReserv, tvTitleSiniestro,
          tvTitleSubscriptions);
    }
    // Example: if tvMenuMail is absent but every earlier view is present, id equals
    // R.id.tvMenuMail at this point. The message then carries its full resource name instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException rather than a checked exception, so callers
    // are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
