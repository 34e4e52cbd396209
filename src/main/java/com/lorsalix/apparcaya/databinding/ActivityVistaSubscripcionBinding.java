/*
 * Holds typed references to the views of the activity_vista_subscripcion layout so callers reach
 * them as fields instead of searching the view tree themselves. A caller either inflates the
 * layout through one of the two inflate methods, both of which end in bind, or passes an already
 * inflated root straight to bind. bind resolves every child view by id and calls the private
 * constructor only when all of them are found, so an instance never exists with a missing view;
 * otherwise it throws with the name of the first absent id. The root must be a RelativeLayout, and
 * the references stay fixed for the object's lifetime.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

/**
 * Objeto de código para vincular con el layout de la vista de una Subscripcion.
 */
public final class ActivityVistaSubscripcionBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; the cast in bind guarantees it is a
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * All public view fields are final and set once by the constructor, so a binding always points
     * at the views found when it was built; if the layout is inflated again, a new binding is
     * needed to reach the new views.
     */
    @NonNull
    public final EditText etPromoCode;
    @NonNull
    public final ImageView ivEndDate;
    @NonNull
    public final ImageView ivPromoCode;
    @NonNull
    public final TextView pagarBt;
    @NonNull
    public final RelativeLayout relBottom;
    @NonNull
    public final RelativeLayout relEndDate;
    @NonNull
    public final RelativeLayout relPromoCode;
    /**
     * Typed as Spinner because the lookup in bind assigns to that type; a view with this id of
     * another class would make bind fail with a ClassCastException rather than the missing-view
     * exception.
     */
    @NonNull
    public final Spinner spEndDate;
    @NonNull
    public final TextView tvTitleEndDate;
    @NonNull
    public final TextView tvTitlePromoCode;
    @NonNull
    public final TextView vistaSubcripcionesCondiciones;
    @NonNull
    public final CheckBox vistaSubcripcionesCondicionesCb;
    @NonNull
    public final TextView vistaSubcripcionesCondicionesLbl;
    @NonNull
    public final TextView vistaSubcripcionesDescripcion;
    @NonNull
    public final TextView vistaSubcripcionesMdpLbl;
    @NonNull
    public final RelativeLayout vistaSubcripcionesMdpLy;
    @NonNull
    public final TextView vistaSubcripcionesMdpTv;
    @NonNull
    public final TextView vistaSubcripcionesNombre;
    @NonNull
    public final TextView vistaSubcripcionesPeriodo;
    @NonNull
    public final TextView vistaSubcripcionesPeriodoLbl;
    @NonNull
    public final TextView vistaSubcripcionesSuscritoTv;
    @NonNull
    public final ImageView vistaSubcripcionesVehiculoFlecha;
    @NonNull
    public final TextView vistaSubcripcionesVehiculoLbl;
    @NonNull
    public final RelativeLayout vistaSubcripcionesVehiculoLy;
    @NonNull
    public final TextView vistaSubcripcionesVehiculoTv;
    @NonNull
    public final LinearLayout vistaTicketsBackground;

    /**
     * Private so that instances come only from bind, which has already checked that no argument is
     * null; the parameter order must match the argument order of the call at the end of bind,
     * since many parameters share the TextView or RelativeLayout type and a swap would still
     * compile.
     */
    private ActivityVistaSubscripcionBinding(@NonNull RelativeLayout rootView, @NonNull EditText etPromoCode,
                                             @NonNull ImageView ivEndDate, @NonNull ImageView ivPromoCode, @NonNull TextView pagarBt,
                                             @NonNull RelativeLayout relBottom, @NonNull RelativeLayout relEndDate,
                                             @NonNull RelativeLayout relPromoCode, @NonNull Spinner spEndDate,
                                             @NonNull TextView tvTitleEndDate, @NonNull TextView tvTitlePromoCode,
                                             @NonNull TextView vistaSubcripcionesCondiciones,
                                             @NonNull CheckBox vistaSubcripcionesCondicionesCb,
                                             @NonNull TextView vistaSubcripcionesCondicionesLbl,
                                             @NonNull TextView vistaSubcripcionesDescripcion,
                                             @NonNull TextView vistaSubcripcionesMdpLbl,
                                             @NonNull RelativeLayout vistaSubcripcionesMdpLy,
                                             @NonNull TextView vistaSubcripcionesMdpTv,
                                             @NonNull TextView vistaSubcripcionesNombre,
                                             @NonNull TextView vistaSubcripcionesPeriodo,
                                             @NonNull TextView vistaSubcripcionesPeriodoLbl,
                                             @NonNull TextView vistaSubcripcionesSuscritoTv,
                                             @NonNull ImageView vistaSubcripcionesVehiculoFlecha,
                                             @NonNull TextView vistaSubcripcionesVehiculoLbl,
                                             @NonNull RelativeLayout vistaSubcripcionesVehiculoLy,
                                             @NonNull TextView vistaSubcripcionesVehiculoTv,
                                             @NonNull LinearLayout vistaTicketsBackground) {
        this.rootView = rootView;
        this.etPromoCode = etPromoCode;
        this.ivEndDate = ivEndDate;
        this.ivPromoCode = ivPromoCode;
        this.pagarBt = pagarBt;
        this.relBottom = relBottom;
        this.relEndDate = relEndDate;
        this.relPromoCode = relPromoCode;
        this.spEndDate = spEndDate;
        this.tvTitleEndDate = tvTitleEndDate;
        this.tvTitlePromoCode = tvTitlePromoCode;
        this.vistaSubcripcionesCondiciones = vistaSubcripcionesCondiciones;
        this.vistaSubcripcionesCondicionesCb = vistaSubcripcionesCondicionesCb;
        this.vistaSubcripcionesCondicionesLbl = vistaSubcripcionesCondicionesLbl;
        this.vistaSubcripcionesDescripcion = vistaSubcripcionesDescripcion;
        this.vistaSubcripcionesMdpLbl = vistaSubcripcionesMdpLbl;
        this.vistaSubcripcionesMdpLy = vistaSubcripcionesMdpLy;
        this.vistaSubcripcionesMdpTv = vistaSubcripcionesMdpTv;
        this.vistaSubcripcionesNombre = vistaSubcripcionesNombre;
        this.vistaSubcripcionesPeriodo = vistaSubcripcionesPeriodo;
        this.vistaSubcripcionesPeriodoLbl = vistaSubcripcionesPeriodoLbl;
        this.vistaSubcripcionesSuscritoTv = vistaSubcripcionesSuscritoTv;
        this.vistaSubcripcionesVehiculoFlecha = vistaSubcripcionesVehiculoFlecha;
        this.vistaSubcripcionesVehiculoLbl = vistaSubcripcionesVehiculoLbl;
        this.vistaSubcripcionesVehiculoLy = vistaSubcripcionesVehiculoLy;
        this.vistaSubcripcionesVehiculoTv = vistaSubcripcionesVehiculoTv;
        this.vistaTicketsBackground = vistaTicketsBackground;
    }

    /**
     * Returns the same RelativeLayout that was passed to bind, narrowing the View return type of
     * ViewBinding so callers can use it as a RelativeLayout without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload with no parent: the layout is inflated detached, so its root layout
     * parameters are not resolved against any container, and nothing is attached.
     */
    @NonNull
    public static ActivityVistaSubscripcionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVistaSubscripcionBinding
    inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can build layout parameters for the root from it,
        // but attaching is always left to the next step, because attaching through the inflater
        // would make it return the parent instead of the layout root that bind needs.
        View root = inflater.inflate(R.layout.activity_vista_subscripcion, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws a
        // NullPointerException; attaching does not change the root's own subtree, so bind sees the
        // same views either way.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVistaSubscripcionBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported by its id.
        int id;
        // The labeled block lets every failed lookup jump straight past the constructor call to
        // the error code below, with id still holding the id that failed; the label shares its
        // name with the String declared after it, which Java allows because labels and variables
        // live in separate namespaces.
        missingId: {
            id = R.id.etPromoCode;
            // findChildViewById returns null when no view under the root carries this id; its
            // generic return type means the assignment itself casts the result to EditText.
            EditText etPromoCode = ViewBindings.findChildViewById(rootView, id);
            if (etPromoCode == null) {
                break missingId;
            }

            id = R.id.ivEndDate;
            ImageView ivEndDate = ViewBindings.findChildViewById(rootView, id);
            if (ivEndDate == null) {
                break missingId;
            }

            id = R.id.ivPromoCode;
            ImageView ivPromoCode = ViewBindings.findChildViewById(rootView, id);
            if (ivPromoCode == null) {
                break missingId;
            }

            // The resource id uses underscores (pagar_bt) while the field is camelCase; renaming
            // the id in the layout means changing this line and the field together.
            id = R.id.pagar_bt;
            TextView pagarBt = ViewBindings.findChildViewById(rootView, id);
            if (pagarBt == null) {
                break missingId;
            }

            // Order matters only for the message: if both relBottom and spEndDate were absent, the
            // check here stops first and the exception names relBottom, never spEndDate.
            id = R.id.relBottom;
            RelativeLayout relBottom = ViewBindings.findChildViewById(rootView, id);
            if (relBottom == null) {
                break missingId;
            }

            id = R.id.relEndDate;
            RelativeLayout relEndDate = ViewBindings.findChildViewById(rootView, id);
            if (relEndDate == null) {
                break missingId;
            }

            id = R.id.relPromoCode;
            RelativeLayout relPromoCode = ViewBindings.findChildViewById(rootView, id);
            if (relPromoCode == null) {
                break missingId;
            }

            id = R.id.spEndDate;
            Spinner spEndDate = ViewBindings.findChildViewById(rootView, id);
            if (spEndDate == null) {
                break missingId;
            }

            id = R.id.tvTitleEndDate;
            TextView tvTitleEndDate = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleEndDate == null) {
                break missingId;
            }

            id = R.id.tvTitlePromoCode;
            TextView tvTitlePromoCode = ViewBindings.findChildViewById(rootView, id);
            if (tvTitlePromoCode == null) {
                break missingId;
            }

            // From here on the ids carry the vista_subcripciones prefix and map to fields with the
            // same words in camelCase, for example vista_subcripciones_condiciones_cb to
            // vistaSubcripcionesCondicionesCb.
            id = R.id.vista_subcripciones_condiciones;
            TextView vistaSubcripcionesCondiciones = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesCondiciones == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_condiciones_cb;
            CheckBox vistaSubcripcionesCondicionesCb = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesCondicionesCb == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_condiciones_lbl;
            TextView vistaSubcripcionesCondicionesLbl = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesCondicionesLbl == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_descripcion;
            TextView vistaSubcripcionesDescripcion = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesDescripcion == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_mdp_lbl;
            TextView vistaSubcripcionesMdpLbl = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesMdpLbl == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_mdp_ly;
            RelativeLayout vistaSubcripcionesMdpLy = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesMdpLy == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_mdp_tv;
            TextView vistaSubcripcionesMdpTv = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesMdpTv == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_nombre;
            TextView vistaSubcripcionesNombre = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesNombre == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_periodo;
            TextView vistaSubcripcionesPeriodo = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesPeriodo == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_periodo_lbl;
            TextView vistaSubcripcionesPeriodoLbl = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesPeriodoLbl == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_suscrito_tv;
            TextView vistaSubcripcionesSuscritoTv = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesSuscritoTv == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_vehiculo_flecha;
            ImageView vistaSubcripcionesVehiculoFlecha = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesVehiculoFlecha == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_vehiculo_lbl;
            TextView vistaSubcripcionesVehiculoLbl = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesVehiculoLbl == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_vehiculo_ly;
            RelativeLayout vistaSubcripcionesVehiculoLy = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesVehiculoLy == null) {
                break missingId;
            }

            id = R.id.vista_subcripciones_vehiculo_tv;
            TextView vistaSubcripcionesVehiculoTv = ViewBindings.findChildViewById(rootView, id);
            if (vistaSubcripcionesVehiculoTv == null) {
                break missingId;
            }

            // Last of the 26 lookups; reaching the return below means every field will receive a
            // non-null view.
            id = R.id.vista_tickets_background;
            LinearLayout vistaTicketsBackground = ViewBindings.findChildViewById(rootView, id);
            if (vistaTicketsBackground == null) {
                break missingId;
            }

            // The cast to RelativeLayout happens only after all lookups succeed, so a root of
            // another type with every id present fails here with a ClassCastException instead of
            // the missing-view message.
            return new ActivityVistaSubscripcionBinding((RelativeLayout) rootView, etPromoCode, ivEndDate,
                    ivPromoCode, pagarBt, relBottom, relEndDate, relPromoCode, spEndDate, tvTitleEndDate,
                    tvTitlePromoCode, vistaSubcripcionesCondiciones, vistaSubcripcionesCondicionesCb,
                    vistaSubcripcionesCondicionesLbl, vistaSubcripcionesDescripcion, vistaSubcripcionesMdpLbl,
                    vistaSubcripcionesMdpLy, vistaSubcripcionesMdpTv, vistaSubcripcionesNombre,
                    vistaSubcripcionesPeriodo, vistaSubcripcionesPeriodoLbl, vistaSubcripcionesSuscritoTv,
                    vistaSubcripcionesVehiculoFlecha, vistaSubcripcionesVehiculoLbl, vistaSubcripcionesVehiculoLy,
                    vistaSubcripcionesVehiculoTv, vistaTicketsBackground);
        }
        // Reached only through a break, so id is the first one that was not found; getResourceName
        // turns it into the full package:type/name form, for example ending in id/spEndDate when
        // the spinner is the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than a checked exception, so callers are not
        // forced to catch it; building the message uses the root's Resources to name the id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
