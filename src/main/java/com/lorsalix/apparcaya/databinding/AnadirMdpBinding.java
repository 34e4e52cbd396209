/*
 * Collects the views of the anadir_mdp layout into one object. inflate builds the tree from the
 * layout and passes the root to bind. bind resolves nine required children by id in a fixed order
 * and throws NullPointerException naming the first one absent. On success the private constructor
 * stores them in public final fields and keeps the RelativeLayout root for getRoot, so every
 * instance holds non-null references to all of them.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

public final class AnadirMdpBinding implements ViewBinding {
  /**
   * Layout root, cast from the view given to bind and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names mirror the ids: snake_case ids become camelCase, and ids that already start with a
   * capital letter, such as MdpParams1, keep it.
   */
  @NonNull
  public final LinearLayout MdpParams1;

  @NonNull
  public final LinearLayout MdpParams2;

  @NonNull
  public final Button aceptar;

  @NonNull
  public final TextView anadirMdpHeolvidado;

  @NonNull
  public final LinearLayout anadirMdpInfo;

  @NonNull
  public final TextView anadirMdpOmitir;

  @NonNull
  public final EditText anadirMdpTelefono;

  @NonNull
  public final LinearLayout anadirMdpTelefonoHeOlvidadoLy;

  @NonNull
  public final Button cancelar;

  /**
   * Private, so only bind creates instances, after confirming that every argument was found.
   */
  private AnadirMdpBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout MdpParams1,
      @NonNull LinearLayout MdpParams2, @NonNull Button aceptar,
      @NonNull TextView anadirMdpHeolvidado, @NonNull LinearLayout anadirMdpInfo,
      @NonNull TextView anadirMdpOmitir, @NonNull EditText anadirMdpTelefono,
      @NonNull LinearLayout anadirMdpTelefonoHeOlvidadoLy, @NonNull Button cancelar) {
    this.rootView = rootView;
    this.MdpParams1 = MdpParams1;
    this.MdpParams2 = MdpParams2;
    this.aceptar = aceptar;
    this.anadirMdpHeolvidado = anadirMdpHeolvidado;
    this.anadirMdpInfo = anadirMdpInfo;
    this.anadirMdpOmitir = anadirMdpOmitir;
    this.anadirMdpTelefono = anadirMdpTelefono;
    this.anadirMdpTelefonoHeOlvidadoLy = anadirMdpTelefonoHeOlvidadoLy;
    this.cancelar = cancelar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnadirMdpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnadirMdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, not the parent, so bind receives the right view.
    // The parent only supplies layout params here.
    View root = inflater.inflate(R.layout.anadir_mdp, parent, false);
    // Attaching by hand needs a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnadirMdpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id first, so a break carries the missing view's id out of the block.
    // Example: if aceptar is absent, the break fires with id equal to R.id.aceptar, and the later
    // lookups never run.
    missingId: {
      id = R.id.MdpParams1;
      LinearLayout MdpParams1 = ViewBindings.findChildViewById(rootView, id);
      if (MdpParams1 == null) {
        break missingId;
      }

      id = R.id.MdpParams2;
      LinearLayout MdpParams2 = ViewBindings.findChildViewById(rootView, id);
      if (MdpParams2 == null) {
        break missingId;
      }

      id = R.id.aceptar;
      Button aceptar = ViewBindings.findChildViewById(rootView, id);
      if (aceptar == null) {
        break missingId;
      }

      id = R.id.anadir_mdp_heolvidado;
      TextView anadirMdpHeolvidado = ViewBindings.findChildViewById(rootView, id);
      if (anadirMdpHeolvidado == null) {
        break missingId;
      }

      id = R.id.anadir_mdp_info;
      LinearLayout anadirMdpInfo = ViewBindings.findChildViewById(rootView, id);
      if (anadirMdpInfo == null) {
        break missingId;
      }

      id = R.id.anadir_mdp_omitir;
      TextView anadirMdpOmitir = ViewBindings.findChildViewById(rootView, id);
      if (anadirMdpOmitir == null) {
        break missingId;
      }

      id = R.id.anadir_mdp_telefono;
      EditText anadirMdpTelefono = ViewBindings.findChildViewById(rootView, id);
      if (anadirMdpTelefono == null) {
        break missingId;
      }

      id = R.id.anadir_mdp_telefono_he_olvidado_ly;
      LinearLayout anadirMdpTelefonoHeOlvidadoLy = ViewBindings.findChildViewById(rootView, id);
      if (anadirMdpTelefonoHeOlvidadoLy == null) {
        break missingId;
      }

      id = R.id.cancelar;
      Button cancelar = ViewBindings.findChildViewById(rootView, id);
      if (cancelar == null) {
        break missingId;
      }

      // Reached only if all nine views exist. The cast requires the layout root to be a
      // RelativeLayout.
      return new AnadirMdpBinding((RelativeLayout) rootView, MdpParams1, MdpParams2, aceptar,
          anadirMdpHeolvidado, anadirMdpInfo, anadirMdpOmitir, anadirMdpTelefono,
          anadirMdpTelefonoHeOlvidadoLy, cancelar);
    }
    // Converts the numeric id to its resource name, so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
