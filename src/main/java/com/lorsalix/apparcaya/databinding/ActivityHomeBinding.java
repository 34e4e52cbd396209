/*
 * Wraps the view tree of the activity_home layout so that callers reach its views through typed
 * final fields instead of searching for them by ID each time. Both inflate overloads turn the
 * layout resource into views and hand the root to bind. bind looks up each required child by ID in
 * a fixed order and calls the private constructor only after all of them are found, so a binding
 * exists only when every one of its views is present. The fields then keep pointing at the same
 * view objects for the life of the binding, and getRoot hands back the RelativeLayout they all
 * live under.
 */
package com.lorsalix.apparcaya.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorsalix.apparcaya.R;

/**
 * Holds one reference per required child view plus the root, and implements ViewBinding so that
 * code working with any binding can still ask for its root view through getRoot.
 */
public final class ActivityHomeBinding implements ViewBinding {
    /**
     * The layout root the binding was built from. It is private and reached only through getRoot.
     * bind casts it to RelativeLayout, so passing a root of any other class fails with a
     * ClassCastException before any binding is made.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field is final and set once by the constructor from a view that bind has already
     * found, so none of them is null on a constructed binding.
     */
    @NonNull
    public final TextView activityHomeTiquesLabelTv;

    @NonNull
    public final LinearLayout activityHomeTiquesListaLy;

    @NonNull
    public final LinearLayout activityHomeTiquesLy;

    @NonNull
    public final LinearLayout activityHomeTiquesTiquedosLy;

    /**
     * The Tiquedos and Tiqueuno groups mirror each other: each has one LinearLayout and two
     * TextViews with Matricula and Tiempo suffixes. A change to the IDs of one group has its
     * counterpart in the other.
     */
    @NonNull
    public final TextView activityHomeTiquesTiquedosMatriculaTv;

    @NonNull
    public final TextView activityHomeTiquesTiquedosTiempoTv;

    @NonNull
    public final LinearLayout activityHomeTiquesTiqueunoLy;

    @NonNull
    public final TextView activityHomeTiquesTiqueunoMatriculaTv;

    @NonNull
    public final TextView activityHomeTiquesTiqueunoTiempoTv;

    /**
     * Declared as AutoCompleteTextView, so the view at ID auto in the layout must be that class or
     * a subclass; otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AutoCompleteTextView auto;

    @NonNull
    public final ConstraintLayout consEstimaIOLeyenda;

    @NonNull
    public final ImageView homeFavoritobt;

    @NonNull
    public final ImageView homeFiltrobt;

    @NonNull
    public final ImageView homeTipoparkbt;

    @NonNull
    public final TextView homeTipoparktv;

    @NonNull
    public final ImageView homeUsuariobt;

    @NonNull
    public final RelativeLayout infowindowCloseContent;

    @NonNull
    public final ImageView ivCentrar;

    /**
     * Some image fields are typed AppCompatImageView and others plain ImageView. Each field type
     * has to agree with the view class at that ID in the layout, because bind casts to the field's
     * type when it assigns the lookup result.
     */
    @NonNull
    public final AppCompatImageView ivCloseSearch;

    @NonNull
    public final ImageView ivEstimaIO;

    @NonNull
    public final AppCompatImageView ivLupa;

    @NonNull
    public final AppCompatImageView ivLupaClose;

    @NonNull
    public final AppCompatImageView ivParking;

    @NonNull
    public final AppCompatImageView ivParkingRegulado;

    /**
     * The ivPlazas and tvPlazas fields form four matching pairs, one ImageView and one TextView
     * for each of the suffixes Libres, Lleno, NoDisponible and Ocupadas.
     */
    @NonNull
    public final ImageView ivPlazasLibres;

    @NonNull
    public final ImageView ivPlazasLleno;

    @NonNull
    public final ImageView ivPlazasNoDisponible;

    @NonNull
    public final ImageView ivPlazasOcupadas;

    @NonNull
    public final AppCompatImageView ivRegulado;

    @NonNull
    public final LinearLayout linMenuAussa;

    @NonNull
    public final LinearLayout linMenutrio;

    @NonNull
    public final RelativeLayout relSearchBar;

    @NonNull
    public final TextView tvPlazasLibres;

    @NonNull
    public final TextView tvPlazasLleno;

    @NonNull
    public final TextView tvPlazasNoDisponible;

    @NonNull
    public final TextView tvPlazasOcupadas;

    /**
     * Private, so bind is the only way to obtain an instance, and bind calls it only once all
     * thirty-six child lookups have returned a view. The parameter order must match the argument
     * list in bind exactly, since many neighbouring parameters share a type and a swap would still
     * compile.
     */
    private ActivityHomeBinding(
        @NonNull RelativeLayout rootView,
        @NonNull TextView activityHomeTiquesLabelTv,
        @NonNull LinearLayout activityHomeTiquesListaLy,
        @NonNull LinearLayout activityHomeTiquesLy,
        @NonNull LinearLayout activityHomeTiquesTiquedosLy,
        @NonNull TextView activityHomeTiquesTiquedosMatriculaTv,
        @NonNull TextView activityHomeTiquesTiquedosTiempoTv,
        @NonNull LinearLayout activityHomeTiquesTiqueunoLy,
        @NonNull TextView activityHomeTiquesTiqueunoMatriculaTv,
        @NonNull TextView activityHomeTiquesTiqueunoTiempoTv,
        @NonNull AutoCompleteTextView auto,
        @NonNull ConstraintLayout consEstimaIOLeyenda,
        @NonNull ImageView homeFavoritobt,
        @NonNull ImageView homeFiltrobt,
        @NonNull ImageView homeTipoparkbt,
        @NonNull TextView homeTipoparktv,
        @NonNull ImageView homeUsuariobt,
        @NonNull RelativeLayout infowindowCloseContent,
        @NonNull ImageView ivCentrar,
        @NonNull AppCompatImageView ivCloseSearch,
        @NonNull ImageView ivEstimaIO,
        @NonNull AppCompatImageView ivLupa,
        @NonNull AppCompatImageView ivLupaClose,
        @NonNull AppCompatImageView ivParking,
        @NonNull AppCompatImageView ivParkingRegulado,
        @NonNull ImageView ivPlazasLibres,
        @NonNull ImageView ivPlazasLleno,
        @NonNull ImageView ivPlazasNoDisponible,
        @NonNull ImageView ivPlazasOcupadas,
        @NonNull AppCompatImageView ivRegulado,
        @NonNull LinearLayout linMenuAussa,
        @NonNull LinearLayout linMenutrio,
        @NonNull RelativeLayout relSearchBar,
        @NonNull TextView tvPlazasLibres,
        @NonNull TextView tvPlazasLleno,
        @NonNull TextView tvPlazasNoDisponible,
        @NonNull TextView tvPlazasOcupadas
    ) {
        // Plain assignments with no checks of their own; the @NonNull promises on the fields rest
        // on bind having rejected every null lookup first.
        this.rootView = rootView;
        this.activityHomeTiquesLabelTv = activityHomeTiquesLabelTv;
        this.activityHomeTiquesListaLy = activityHomeTiquesListaLy;
        this.activityHomeTiquesLy = activityHomeTiquesLy;
        this.activityHomeTiquesTiquedosLy = activityHomeTiquesTiquedosLy;
        this.activityHomeTiquesTiquedosMatriculaTv = activityHomeTiquesTiquedosMatriculaTv;
        this.activityHomeTiquesTiquedosTiempoTv = activityHomeTiquesTiquedosTiempoTv;
        this.activityHomeTiquesTiqueunoLy = activityHomeTiquesTiqueunoLy;
        this.activityHomeTiquesTiqueunoMatriculaTv = activityHomeTiquesTiqueunoMatriculaTv;
        this.activityHomeTiquesTiqueunoTiempoTv = activityHomeTiquesTiqueunoTiempoTv;
        this.auto = auto;
        this.consEstimaIOLeyenda = consEstimaIOLeyenda;
        this.homeFavoritobt = homeFavoritobt;
        this.homeFiltrobt = homeFiltrobt;
        this.homeTipoparkbt = homeTipoparkbt;
        this.homeTipoparktv = homeTipoparktv;
        this.homeUsuariobt = homeUsuariobt;
        this.infowindowCloseContent = infowindowCloseContent;
        this.ivCentrar = ivCentrar;
        this.ivCloseSearch = ivCloseSearch;
        this.ivEstimaIO = ivEstimaIO;
        this.ivLupa = ivLupa;
        this.ivLupaClose = ivLupaClose;
        this.ivParking = ivParking;
        this.ivParkingRegulado = ivParkingRegulado;
        this.ivPlazasLibres = ivPlazasLibres;
        this.ivPlazasLleno = ivPlazasLleno;
        this.ivPlazasNoDisponible = ivPlazasNoDisponible;
        this.ivPlazasOcupadas = ivPlazasOcupadas;
        this.ivRegulado = ivRegulado;
        this.linMenuAussa = linMenuAussa;
        this.linMenutrio = linMenutrio;
        this.relSearchBar = relSearchBar;
        this.tvPlazasLibres = tvPlazasLibres;
        this.tvPlazasLleno = tvPlazasLleno;
        this.tvPlazasNoDisponible = tvPlazasNoDisponible;
        this.tvPlazasOcupadas = tvPlazasOcupadas;
    }

    /**
     * Returns the same RelativeLayout the binding was built from. The return type narrows the View
     * declared by ViewBinding, so callers get the concrete layout class without a cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the inflater has no ViewGroup to build layout params for the
        // root, and the root's layout_ attributes take effect only once it is added to a container
        // that applies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Always passes false to the inflater, even when attachToParent is true, so that inflate
        // returns the layout root rather than the parent. A non-null parent still lets the
        // inflater build matching layout params for the root.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, so parent must then be non-null or addView
            // throws NullPointerException. The root is attached before bind runs, so if bind then
            // throws, the view stays in the parent.
            parent.addView(root);
        }
        // Child lookups happen only after inflation, so a required ID absent from the layout
        // surfaces as the exception thrown by bind rather than as a null field.
        return bind(root);
    }

    /**
     * Works on a view tree that is already inflated and inflates nothing itself; rootView serves
     * both as the root of the search and as the binding's root.
     */
    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every failed lookup breaks out of this labeled block with id still holding the ID that
        // failed, and only the path on which all lookups succeed returns from inside it. Example:
        // if the first nine views exist but auto does not, id equals R.id.auto when control
        // reaches the code after the block.
        missingId: {
            // The lookups run in the same fixed order as the fields, and the first missing view
            // ends the search. If two IDs are absent, the message names only the earlier one.
            id = R.id.activity_home_tiques_label_tv;
            // findChildViewById is generic, so this assignment casts the result to TextView. A
            // view at this ID with an unrelated class throws ClassCastException here instead of
            // taking the missing-view path.
            TextView activityHomeTiquesLabelTv = ViewBindings.findChildViewById(rootView, id);
            if (activityHomeTiquesLabelTv == null) {
                break missingId;
            }

            id = R.id.activity_home_tiques_lista_ly;
            LinearLayout activityHomeTiquesListaLy = ViewBindings.findChildViewById(rootView, id);
            if (activityHomeTiquesListaLy == null) {
                break missingId;
            }

            id = R.id.activity_home_tiques_ly;
            LinearLayout activityHomeTiquesLy = ViewBindings.findChildViewById(rootView, id);
            if (activityHomeTiquesLy == null) {
                break missingId;
            }

            id = R.id.activity_home_tiques_tiquedos_ly;
            LinearLayout activityHomeTiquesTiquedosLy = ViewBindings.findChildViewById(rootView, id);
            if (activityHomeTiquesTiquedosLy == null) {
                break missingId;
            }

            id = R.id.activity_home_tiques_tiquedos_matricula_tv;
            TextView activityHomeTiquesTiquedosMatriculaTv = ViewBindings.findChildViewById(rootView, id);
            if (activityHomeTiquesTiquedosMatriculaTv == null) {
                break missingId;
            }

            id = R.id.activity_home_tiques_tiquedos_tiempo_tv;
            TextView activityHomeTiquesTiquedosTiempoTv = ViewBindings.findChildViewById(rootView, id);
            if (activityHomeTiquesTiquedosTiempoTv == null) {
                break missingId;
            }

            id = R.id.activity_home_tiques_tiqueuno_ly;
            LinearLayout activityHomeTiquesTiqueunoLy = ViewBindings.findChildViewById(rootView, id);
            if (activityHomeTiquesTiqueunoLy == null) {
                break missingId;
            }

            id = R.id.activity_home_tiques_tiqueuno_matricula_tv;
            TextView activityHomeTiquesTiqueunoMatriculaTv = ViewBindings.findChildViewById(rootView, id);
            if (activityHomeTiquesTiqueunoMatriculaTv == null) {
                break missingId;
            }

            id = R.id.activity_home_tiques_tiqueuno_tiempo_tv;
            TextView activityHomeTiquesTiqueunoTiempoTv = ViewBindings.findChildViewById(rootView, id);
            if (activityHomeTiquesTiqueunoTiempoTv == null) {
                break missingId;
            }

            // Lookups for other view classes follow the same pattern; only the target type of the
            // assignment changes, and with it the cast the assignment performs.
            id = R.id.auto;
            AutoCompleteTextView auto = ViewBindings.findChildViewById(rootView, id);
            if (auto == null) {
                break missingId;
            }

            id = R.id.consEstimaIOLeyenda;
            ConstraintLayout consEstimaIOLeyenda = ViewBindings.findChildViewById(rootView, id);
            if (consEstimaIOLeyenda == null) {
                break missingId;
            }

            id = R.id.home_favoritobt;
            ImageView homeFavoritobt = ViewBindings.findChildViewById(rootView, id);
            if (homeFavoritobt == null) {
                break missingId;
            }

            id = R.id.home_filtrobt;
            ImageView homeFiltrobt = ViewBindings.findChildViewById(rootView, id);
            if (homeFiltrobt == null) {
                break missingId;
            }

            id = R.id.home_tipoparkbt;
            ImageView homeTipoparkbt = ViewBindings.findChildViewById(rootView, id);
            if (homeTipoparkbt == null) {
                break missingId;
            }

            id = R.id.home_tipoparktv;
            TextView homeTipoparktv = ViewBindings.findChildViewById(rootView, id);
            if (homeTipoparktv == null) {
                break missingId;
            }

            id = R.id.home_usuariobt;
            ImageView homeUsuariobt = ViewBindings.findChildViewById(rootView, id);
            if (homeUsuariobt == null) {
                break missingId;
            }

            id = R.id.infowindow_close_content;
            RelativeLayout infowindowCloseContent = ViewBindings.findChildViewById(rootView, id);
            if (infowindowCloseContent == null) {
                break missingId;
            }

            id = R.id.ivCentrar;
            ImageView ivCentrar = ViewBindings.findChildViewById(rootView, id);
            if (ivCentrar == null) {
                break missingId;
            }

            id = R.id.ivCloseSearch;
            AppCompatImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseSearch == null) {
                break missingId;
            }

            id = R.id.ivEstimaIO;
            ImageView ivEstimaIO = ViewBindings.findChildViewById(rootView, id);
            if (ivEstimaIO == null) {
                break missingId;
            }

            id = R.id.ivLupa;
            AppCompatImageView ivLupa = ViewBindings.findChildViewById(rootView, id);
            if (ivLupa == null) {
                break missingId;
            }

            id = R.id.ivLupaClose;
            AppCompatImageView ivLupaClose = ViewBindings.findChildViewById(rootView, id);
            if (ivLupaClose == null) {
                break missingId;
            }

            id = R.id.ivParking;
            AppCompatImageView ivParking = ViewBindings.findChildViewById(rootView, id);
            if (ivParking == null) {
                break missingId;
            }

            id = R.id.ivParkingRegulado;
            AppCompatImageView ivParkingRegulado = ViewBindings.findChildViewById(rootView, id);
            if (ivParkingRegulado == null) {
                break missingId;
            }

            id = R.id.ivPlazasLibres;
            ImageView ivPlazasLibres = ViewBindings.findChildViewById(rootView, id);
            if (ivPlazasLibres == null) {
                break missingId;
            }

            id = R.id.ivPlazasLleno;
            ImageView ivPlazasLleno = ViewBindings.findChildViewById(rootView, id);
            if (ivPlazasLleno == null) {
                break missingId;
            }

            id = R.id.ivPlazasNoDisponible;
            ImageView ivPlazasNoDisponible = ViewBindings.findChildViewById(rootView, id);
            if (ivPlazasNoDisponible == null) {
                break missingId;
            }

            id = R.id.ivPlazasOcupadas;
            ImageView ivPlazasOcupadas = ViewBindings.findChildViewById(rootView, id);
            if (ivPlazasOcupadas == null) {
                break missingId;
            }

            id = R.id.ivRegulado;
            AppCompatImageView ivRegulado = ViewBindings.findChildViewById(rootView, id);
            if (ivRegulado == null) {
                break missingId;
            }

            id = R.id.linMenuAussa;
            LinearLayout linMenuAussa = ViewBindings.findChildViewById(rootView, id);
            if (linMenuAussa == null) {
                break missingId;
            }

            id = R.id.linMenutrio;
            LinearLayout linMenutrio = ViewBindings.findChildViewById(rootView, id);
            if (linMenutrio == null) {
                break missingId;
            }

            id = R.id.relSearchBar;
            RelativeLayout relSearchBar = ViewBindings.findChildViewById(rootView, id);
            if (relSearchBar == null) {
                break missingId;
            }

            id = R.id.tvPlazasLibres;
            TextView tvPlazasLibres = ViewBindings.findChildViewById(rootView, id);
            if (tvPlazasLibres == null) {
                break missingId;
            }

            id = R.id.tvPlazasLleno;
            TextView tvPlazasLleno = ViewBindings.findChildViewById(rootView, id);
            if (tvPlazasLleno == null) {
                break missingId;
            }

            id = R.id.tvPlazasNoDisponible;
            TextView tvPlazasNoDisponible = ViewBindings.findChildViewById(rootView, id);
            if (tvPlazasNoDisponible == null) {
                break missingId;
            }

            // Last lookup. Once it succeeds, every local passed to the constructor below is
            // non-null.
            id = R.id.tvPlazasOcupadas;
            TextView tvPlazasOcupadas = ViewBindings.findChildViewById(rootView, id);
            if (tvPlazasOcupadas == null) {
                break missingId;
            }

            // Reached only when no lookup broke out. The root cast assumes the layout root is a
            // RelativeLayout, so bind called on any other View class throws ClassCastException
            // here even when all the children were found.
            return new ActivityHomeBinding((RelativeLayout) rootView, activityHomeTiquesLabelTv,
                activityHomeTiquesListaLy, activityHomeTiquesLy, activityHomeTiquesTiquedosLy,
                activityHomeTiquesTiquedosMatriculaTv, activityHomeTiquesTiquedosTiempoTv,
                activityHomeTiquesTiqueunoLy, activityHomeTiquesTiqueunoMatriculaTv,
                activityHomeTiquesTiqueunoTiempoTv, auto, consEstimaIOLeyenda, homeFavoritobt,
                homeFiltrobt, homeTipoparkbt, homeTipoparktv, homeUsuariobt, infowindowCloseContent,
                ivCentrar, ivCloseSearch, ivEstimaIO, ivLupa, ivLupaClose, ivParking,
                ivParkingRegulado, ivPlazasLibres, ivPlazasLleno, ivPlazasNoDisponible,
                ivPlazasOcupadas, ivRegulado, linMenuAussa, linMenutrio, relSearchBar,
                tvPlazasLibres, tvPlazasLleno, tvPlazasNoDisponible, tvPlazasOcupadas);
        }
        // getResourceName turns the failed ID into a readable name of the form package:type/entry,
        // for example "com.lorsalix.apparcaya:id/auto". It throws Resources.NotFoundException
        // if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException whose message is the fixed prefix
        // joined to the resolved resource name. id is definitely assigned here, because each break
        // comes after an assignment to it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
