/*
 * Shows the detail screen for one parking point, which is read from the local database using the
 * id in the launching intent's "poi" extra. onCreate sets the layout and then calls iniciar.
 * iniciar fills the name, address, favourite icon, image pager and pay/book buttons, and calls
 * obtenerCA, which reads the point's auxiliary key/value fields into the free and total counts,
 * the amenity icons, the schedule and an occupancy colour. While the screen is resumed, a receiver
 * recomputes the distance on each "BROADCAS_UPDATELOCATION" broadcast. Click handlers open
 * payment, more details or navigation, or toggle the favourite flag. The view getters look each
 * view up once with findViewById and keep the result.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.base.FragmentMapa;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.CampoAuxiliar;
import com.lorsalix.apparcaya.data.model.Image;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.ServicioPoi;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.vista.ActualizarBrujula;
import com.lorsalix.apparcaya.ws.RestClient;
import com.viewpagerindicator.CirclePageIndicator;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Vista área para informar sobre el detalle de un parking
 *
 */
public class VistaDetalle extends ActionBarActivity {

    /**
     * Amenity flags filled by obtenerCA; each setter also swaps the matching icon between its
     * "yes" and "no" drawable.
     */
    private boolean caDiscapacitados, caWc, caSeguridad, caVideovigilancia, caCubierto;
    /**
     * Free and total space counts kept as the raw auxiliary text, which may be empty or the
     * literal "null"; numeric text is parsed with Integer.parseInt.
     */
    private String libres;
    private String totales;
    /**
     * Colour resource id for the free-space label; 0 means not decided yet, which
     * getNivelOcupacion turns into grey.
     */
    private int nivelOcupacion;
    private TextView nombreEt, direccionEt, plazasTotalesEt, plazasLibresEt, horarioTv;
    private TextView distanciaET;
    private View pagarV, reservaV;
    private ImageView imagefavorito, caWcIv, caDiscapacitadosIv, caSeguridadIv, caVideovigilanciaIv, caCubiertoIv;
    /**
     * Cached point, loaded lazily by getPoi and shared by every method here.
     */
    private Poi poi;
    /**
     * Loaded lazily by getTiquet from TitlesDB when the intent carries a non-zero "tiquet" extra.
     */
    private Ticket tiquet;
    private ActualizarBrujula brujula;
    private ViewPager viewPager;
    private ScrollView scroll;
    private String horario;
    /**
     * Only created when the point has an image collection, so favoritoOnClick checks it for null.
     */
    AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    static final float ALPHA = 0.15f;

    /**
     * The layout must be set before iniciar runs, because every lazy view getter resolves its id
     * through findViewById on this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_vista_detalle);

        iniciar();

        // Firebase: registrar la vista de pantalla
        Bundle bundle = new Bundle();
        // Reports a "screen_view" analytics event with the screen name under "screen_name".
        bundle.putString("screen_name", "DetalleParking");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), "screen_view", bundle);
    }

    /**
     * Runs once from onCreate and does nothing when no point could be loaded. obtenerCA must run
     * before the free and total blocks, because it fills libres, totales and nivelOcupacion.
     * Hiding the schedule view before obtenerCA also matters: setHorario makes the view visible
     * again only when a non-empty schedule is found.
     */
    private void iniciar() {
        if(getPoi()!=null){
            // FOTOS
            if (getPoi().getImagenes()!= null) {
                // Page 0 of the pager is the map and the following pages are the point's images,
                // so an empty image collection still yields one page.
                mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
                getViewPager().setAdapter(mAppSectionsPagerAdapter);

                CirclePageIndicator mIndicator = findViewById(R.id.indicator);
                mIndicator.setViewPager(getViewPager());
            }
            // FAVORITOS
            if(getPoi().isFavorito()) getImagefavorito().setImageResource(R.drawable.favoritos_hover);
            else getImagefavorito().setImageResource(R.drawable.favorito);
            // NOMBRE
            if(getPoi().getNombre() != null && !getPoi().getNombre().equals("") && !getPoi().getNombre().equals("null")){
                // Text that is null, empty or the literal "null" counts as missing and hides the
                // view; a valid name also becomes the screen title.
                getNombreEt().setText(getPoi().getNombre());
                getNombreEt().setVisibility(View.VISIBLE);
                setTitulo(getPoi().getNombre());
            }
            else getNombreEt().setVisibility(View.GONE);
            // DIRECCION
            if(getPoi().getDireccion() != null && !getPoi().getDireccion().equals("") && !getPoi().getDireccion().equals("null")){
                getDireccionEt().setText(getPoi().getDireccion());
                getDireccionEt().setVisibility(View.VISIBLE);
            }
            else getDireccionEt().setVisibility(View.GONE);
            // BOTON COMPRAR
            if(Funciones.isCategory(RestClient.onstreet_categories, getPoi()) || Funciones.isCategory(RestClient.offstreet_categories, getPoi())) getPagarV().setVisibility(View.VISIBLE);
            else getPagarV().setVisibility(View.GONE);
            // BOTON RESERVAR
            if(Funciones.isCategory(RestClient.booking_categories, getPoi())) getReservaV().setVisibility(View.VISIBLE);
            else  getReservaV().setVisibility(View.GONE);
            // DIRECCION
            if(getPoi().getDireccion() != null && !getPoi().getDireccion().equals("") && !getPoi().getDireccion().equals("null")){
                getDireccionEt().setText(getPoi().getDireccion());
                getDireccionEt().setVisibility(View.VISIBLE);
            }
            else getDireccionEt().setVisibility(View.GONE);
            // HORARIO
            getHorarioTv().setVisibility(View.GONE);
            // POI
            obtenerCA();
            // LIBRES
            if(getLibres()!= null && !getLibres().equals("") && !getLibres().equals("null") && Integer.parseInt(getLibres()) >=0){
                // Builds, for example, "12" followed by the apend_libres suffix, coloured green,
                // orange, red or grey by the level obtenerCA chose.
                getPlazasLibresEt().setText(String.format("%s%s", getLibres(), getString(R.string.apend_libres)));
                getPlazasLibresEt().setTextColor(getResources().getColor(getNivelOcupacion()));
                getPlazasLibresEt().setVisibility(View.VISIBLE);
            }
            else {
                getPlazasLibresEt().setVisibility(View.GONE);
            }
            // TOTALES
            Funciones.log("", "Totalessss: "+getTotales());
            // Shown only when the count is present and parses to zero or more, so "-1" hides the
            // view.
            if( getTotales() != null && !getTotales().equals("") && !getTotales().equals("null") && Integer.parseInt(getTotales()) >= 0){
                getPlazasTotalesEt().setText(String.format("%s%s", getTotales(), getString(R.string.apend_totales)));
                getPlazasTotalesEt().setVisibility(View.VISIBLE);
            }
            else {
                getPlazasTotalesEt().setVisibility(View.GONE);
            }
            // BOTONES COMPRAR / RESERVAR (según si tiene o no servicio)
            try{
                // The service lookup uses the parent point's id when there is one, otherwise the
                // point's own id. With no linked service, both buttons are hidden even if the
                // category check above showed them. An exception is only logged and leaves the
                // buttons as the category check set them.
                if(!hasServiceByPoi(poi.getPadre()!=null?poi.getPadre().getId():poi.getId())){
                    getPagarV().setVisibility(View.GONE);
                    getReservaV().setVisibility(View.GONE);
                }
            }catch(Exception ex){
                Log.e("DEV", "Poi Service error - FragmentMapa - showInfowindow");
            }

        }
    }

    /**
     * Joins distinct services with the service-to-point rows whose poi__id equals poiid, and reads
     * the row count from the underlying Android cursor instead of iterating. For example, two
     * linked services give a count of 2 and the method returns true. A SQLException is printed,
     * the count stays 0 and the result is false.
     */
    private boolean hasServiceByPoi(int poiid){
        int total = 0;
        try {

            QueryBuilder qServicios = getHelper().getServicioDao().queryBuilder();
            qServicios.distinct();
            // add servicios_poi for the join
            QueryBuilder<ServicioPoi, Integer> qServiciosPoi = getHelper().getServicioPoiDao().queryBuilder();
            qServiciosPoi.where().eq("poi__id", poiid);
            // now make a join shows only servicios connected in servicios_poi
            qServicios.join(qServiciosPoi);
            CloseableIterator<?> iterator = getHelper().getServicioDao().iterator(qServicios.prepare());
            try {
                // The cast to AndroidDatabaseResults works because the DAO runs on ORMLite's
                // Android backend, which exposes the raw Cursor.
                AndroidDatabaseResults results = (AndroidDatabaseResults) iterator.getRawResults();
                total = results.getRawCursor().getCount();
            } finally {
                // Closing in finally releases the cursor even if reading the count throws.
                iterator.closeQuietly();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return total>0;
    }

    /**
     * Scans every auxiliary field once; when a key repeats, the last value wins. Only the value
     * "1" turns an amenity flag on, and any other value turns it off. With no auxiliary list at
     * all, nothing is set and the occupancy colour falls back to grey through getNivelOcupacion.
     */
    private void obtenerCA() {
        if(getPoi().getCamposAuxiliares() != null){
            String nivelRojo = null;
            String nivelNaranja = null;
            // The red and orange thresholds are kept only in locals, because they matter only for
            // the colour choice below.
            for (CampoAuxiliar ca : getPoi().getCamposAuxiliares()) {
                if(ca.getClave().equals(CampoAuxiliar.NIVELROJO))
                    nivelRojo = ca.getValor();
                if(ca.getClave().equals(CampoAuxiliar.LIBRES))
                    setLibres(ca.getValor());
                if(ca.getClave().equals(CampoAuxiliar.NIVELNARANJA))
                    nivelNaranja = ca.getValor();
                if(ca.getClave().equals(CampoAuxiliar.TOTALES))
                    setTotales(ca.getValor());
                if(ca.getClave().equals(CampoAuxiliar.CUBIERTO)){
                    if(ca.getValor().equals("1"))
                        setCaCubierto(true);
                    else setCaCubierto(false);
                }
                if(ca.getClave().equals(CampoAuxiliar.DISCAPACITADOS)){
                    if(ca.getValor().equals("1"))
                        setCaDiscapacitados(true);
                    else setCaDiscapacitados(false);
                }
                if(ca.getClave().equals(CampoAuxiliar.SEGURIDAD)){
                    if(ca.getValor().equals("1"))
                        setCaSeguridad(true);
                    else setCaSeguridad(false);
                }
                if(ca.getClave().equals(CampoAuxiliar.VIDEOVIGILANCIA)){
                    if(ca.getValor().equals("1"))
                        setCaVideovigilancia(true);
                    else setCaVideovigilancia(false);
                }
                if(ca.getClave().equals(CampoAuxiliar.WC)) {
                    if (ca.getValor().equals("1"))
                        setCaWc(true);
                    else setCaWc(false);
                }
                if (ca.getClave().equals(CampoAuxiliar.HORARIO))
                    setHorario(ca.getValor());
            }



            // Red is tested first, then orange, then green, so the red threshold is expected to be
            // the lower one. For example, with red 5 and orange 10, a count of 3 gives red, 8
            // gives orange, 20 gives green, and a missing or negative count gives grey.
            if(this.libres != null && !this.libres.equals("null") && !this.libres.equals("") && nivelRojo!= null && !nivelRojo.equals("null") && Integer.parseInt(this.libres) <= Integer.parseInt(nivelRojo))
                setNivelOcupacion(R.color.nivel_rojo);
            else if(this.libres != null && !this.libres.equals("null") && !this.libres.equals("") && nivelNaranja!= null && !nivelNaranja.equals("null") && Integer.parseInt(this.libres) <= Integer.parseInt(nivelNaranja))
                setNivelOcupacion(R.color.nivel_naranja);
            else if(this.libres != null && !this.libres.equals("null") && !this.libres.equals("") && Integer.parseInt(this.libres) >= 0)
                setNivelOcupacion(R.color.nivel_verde);
            else setNivelOcupacion(R.color.nivel_gris);
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so the distance only refreshes while the
     * screen is in front.
     */
    private BroadcastReceiver receiverLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDistancia();
        }
    };

    /**
     * Starts from the point's own coordinates. If the point is not marked as located
     * (getLocalizado other than 1), it uses the first sub-point that has coordinates instead. With
     * no coordinates at all, the values stay NaN and the label shows "--". The stored distance is
     * divided by 1000 and printed with one decimal and grouping, so 1534 becomes "1.5" in an
     * English locale. With no current location, the label also shows "--".
     */
    private void refreshDistancia() {
        if(getLocation() != null){
            float  lat = getPoi().getLatLong() != null ? (float) getPoi().getLatLong().latitude : Float.NaN, lon = getPoi().getLatLong() != null ? (float) getPoi().getLatLong().longitude : Float.NaN;
            if(getPoi().getLocalizado() == 1 && getPoi().getLatLong() != null){
                lat = (float) getPoi().getLatLong().latitude;
                lon = (float) getPoi().getLatLong().longitude;
            }
            else if(getPoi().getSubpois() != null && !getPoi().getSubpois().isEmpty() && getPoi().getSubpois().toArray(new Poi[getPoi().getSubpois().size()])[0].getLatLong() != null){
                lat = (float) getPoi().getSubpois().toArray(new Poi[getPoi().getSubpois().size()])[0].getLatLong().latitude;
                lon =  (float) getPoi().getSubpois().toArray(new Poi[getPoi().getSubpois().size()])[0].getLatLong().longitude;
            }
            if(Float.isNaN(lat)){
                getDistanciaET().setText(String.format("--%s", getString(R.string.apend_distancia)));
                return;
            }
            // Saves the computed distance on the point object so it can be formatted below.
            getPoi().setDistancia(Funciones.distance(lat, lon, getLocation().getLatitude(), getLocation().getLongitude()));
            getDistanciaET().setText(String.format("%s%s", String.format("%1$,.1f", getPoi().getDistancia()/1000.0), getString(R.string.apend_distancia)));
        }
        else
            getDistanciaET().setText(String.format("--%s", getString(R.string.apend_distancia)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Wrapped in a try because onResume registers the receiver only when a point exists, and
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        try {
            unregisterReceiver(receiverLocation);
        }catch(Exception e){}
    }

    @Override
    protected void onResume() {
        // From API 33 the three-argument overload is used to declare whether the receiver is
        // exported; older versions only have the two-argument form.
        if(getPoi()!= null){
            IntentFilter filter = new IntentFilter();
            filter.addAction("BROADCAS_UPDATELOCATION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiverLocation, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(receiverLocation, filter);
            }
        }
        super.onResume();
    }

    /**
     * Builds the pager pages: page 0 is the single cached map fragment, and page i is a gallery
     * fragment for image i-1. For example, three images give four pages, and page 2 shows the
     * second image in the list.
     */
    private class AppSectionsPagerAdapter extends FragmentPagerAdapter {
        private FragmentMapa fragmentMapa;

        public AppSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Copies the images into a list when the adapter is built, since the collection is read by
         * index; getCount still reads the live collection size.
         */
        ArrayList<Image> listaimagenes = new ArrayList<Image>(getPoi().getImagenes());
        @Override
        public Fragment getItem(int i) {
            Fragment f = null;
            if(i==0)
                f = getFragmentMapa();
            else{
                f = new FragmentGaleriaCamara();
                Bundle args = new Bundle();
                args.putString("imageid", listaimagenes.get(i-1).getImageID());
                f.setArguments(args);
            }
            return f;
        }

        @Override
        public int getCount() {
            return getPoi().getImagenes().size()+1;
        }

        /**
         * Creates the map fragment once and then returns the same instance, so favoritoOnClick can
         * refresh that fragment's clusters.
         */
        public FragmentMapa getFragmentMapa() {
            if(fragmentMapa==null)
                fragmentMapa = new FragmentMapa();
            return fragmentMapa;
        }

        public void setFragmentMapa(FragmentMapa fragmentMapa) {
            this.fragmentMapa = fragmentMapa;
        }
    }

    /**
     * Converts the unset value 0 into grey, so a colour id is always returned.
     */
    public int getNivelOcupacion() {
        if(nivelOcupacion == 0)
            nivelOcupacion = R.color.nivel_gris;
        return nivelOcupacion;
    }

    public void setNivelOcupacion(int nivelOcupacion) {
        this.nivelOcupacion = nivelOcupacion;
    }

    public String getLibres() {
        return libres;
    }

    public void setLibres(String libres) {
        this.libres = libres;
    }

    public String getTotales() {
        return totales;
    }

    public void setTotales(String totales) {
        this.totales = totales;
    }

    /**
     * Reads the int "poi" extra, where 0 means absent, and queries the DAO with the id as a
     * string. Database errors are printed and leave the point null. While the point stays null,
     * each call retries the query, triggers onBackPressed and returns null.
     */
    public Poi getPoi() {
        if(poi == null){
            int pid = getIntent().getIntExtra("poi", 0);
            if(pid != 0){
                try {
                    poi = getHelper().getPoiDao().queryForId(pid+"");
                } catch (SQLException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        if(poi == null){
            onBackPressed();
        }
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    /**
     * An extra of 0 is treated the same as a missing extra, and the ticket is fetched only until
     * one is cached.
     */
    public Ticket getTiquet() {
        if(tiquet == null && getIntent().hasExtra("tiquet") && getIntent().getLongExtra("tiquet", 0) != 0)
                tiquet = TitlesDB.getInstance().getTicketById(getIntent().getLongExtra("tiquet", 0));
        return tiquet;
    }

    public void setTiquet(Ticket tiquet) {
        this.tiquet = tiquet;
    }

    public void cercanosOnClick(View v){

    }

    /**
     * On-street categories are checked first, so a point in both lists opens payment with the
     * on-street categories. The payment screen receives the category list and the point id.
     */
    public void pagarTicketOnClick(View v){
        // si es ticket parking (calle o subterraneo), abrir formulario de pago.
        if(Funciones.isCategory(RestClient.onstreet_categories, getPoi())){
            Intent i = new Intent(this, PagoSare.class);
            i.putExtra("categories", RestClient.onstreet_categories);
            i.putExtra("poi", getPoi().getId());
            startActivity(i);
        }
        else if(Funciones.isCategory(RestClient.offstreet_categories, getPoi())){
            Intent i = new Intent(this, PagoSare.class);
            i.putExtra("categories", RestClient.offstreet_categories);
            i.putExtra("poi", getPoi().getId());
            startActivity(i);
        }
    }

    /**
     * Opens the same payment screen with the booking categories, but only for points in a booking
     * category.
     */
    public void reservarTicketOnClick(View v){
        if(Funciones.isCategory(RestClient.booking_categories, getPoi())){
            Intent i = new Intent(this, PagoSare.class);
            i.putExtra("poi", getPoi().getId());
            i.putExtra("categories", RestClient.booking_categories);
            startActivity(i);
        }
    }

    public void compartirOnClick(View v){
    }

    /**
     * Opens the extended detail screen without an animation, passing the point's auto id under the
     * "poi" key.
     */
    public void masinfoOnClick(View v){
        Intent i = new Intent(this, VistaDetalleMas.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.putExtra("poi", getPoi().getAutoId());
        this.startActivity(i);
    }

    /**
     * Picks the coordinates with the same rules as refreshDistancia and does nothing if none are
     * found. Otherwise it sends an ACTION_VIEW intent for a "google.navigation:q=lat,lon" URI, for
     * example "google.navigation:q=1.5,2.5".
     */
    public void llevameOnClick(View v){
        float  lat = getPoi().getLatLong() != null ? (float) getPoi().getLatLong().latitude : Float.NaN, lon = getPoi().getLatLong() != null ? (float) getPoi().getLatLong().longitude : Float.NaN;
        if(getPoi().getLocalizado() == 1 && getPoi().getLatLong() != null){
            lat = (float) getPoi().getLatLong().latitude;
            lon = (float) getPoi().getLatLong().longitude;
            Funciones.log("", "entra 1");
        }
        else if(getPoi().getSubpois() != null && !getPoi().getSubpois().isEmpty() && getPoi().getSubpois().toArray(new Poi[getPoi().getSubpois().size()])[0].getLatLong() != null){
            lat = (float) getPoi().getSubpois().toArray(new Poi[getPoi().getSubpois().size()])[0].getLatLong().latitude;
            lon =  (float) getPoi().getSubpois().toArray(new Poi[getPoi().getSubpois().size()])[0].getLatLong().longitude;
            Funciones.log("", "entra 2");
        }
        if(Float.isNaN(lat)) return;
        String coord = lat+","+lon;
        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+coord)));
    }

    /**
     * Flips the favourite flag and saves it through the point DAO. If saving fails, the error is
     * printed and the in-memory flag stays flipped. The map fragment then rebuilds its clusters,
     * and the icon is updated inside the clicked view, which must be a LinearLayout whose first
     * child is the ImageView.
     */
    public void favoritoOnClick(View v){
        getPoi().setFavorito(!getPoi().isFavorito());
        try {
            getHelper().getPoiDao().update(getPoi());
        } catch (SQLException | IllegalStateException e) {
            e.printStackTrace();
        }
        if(mAppSectionsPagerAdapter != null)
            mAppSectionsPagerAdapter.getFragmentMapa().initClusterkraf();

        // imagen favorito
       ImageView imageid = (ImageView) (((LinearLayout)v).getChildAt(0));
        if(getPoi().isFavorito()) imageid.setImageResource(R.drawable.favoritos_hover);
        else  imageid.setImageResource(R.drawable.favorito);
    }

    /**
     * Like every view getter below, finds the view once and returns the cached reference
     * afterwards; this getter returns null if the layout lacks the id.
     */
    public View getPagarV() {
        if(pagarV==null)
            pagarV = findViewById(R.id.vista_detalle_comprar);
        return pagarV;
    }

    public void setPagarV(View pagarV) {
        this.pagarV = pagarV;
    }

    public View getReservaV() {
        if(reservaV==null)
            reservaV = findViewById(R.id.vista_detalle_reservar);
        return reservaV;
    }

    public void setReservaV(View reservaV) {
        this.reservaV = reservaV;
    }

    public TextView getNombreEt() {
        if(nombreEt==null)
            nombreEt = (TextView) findViewById(R.id.vista_detalle_nombre_tv);
        return nombreEt;
    }

    public void setNombreEt(TextView nombreEt) {
        this.nombreEt = nombreEt;
    }

    /**
     * Used by iniciar to attach the image adapter and the circle page indicator.
     */
    public ViewPager getViewPager() {
        if(viewPager==null)
            viewPager = findViewById(R.id.pager);
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public ImageView getImagefavorito() {
        if(imagefavorito==null)
            imagefavorito = (ImageView) findViewById(R.id.vista_detalle_favorito_im);
        return imagefavorito;
    }

    public void setImagefavorito(ImageView imagefavorito) {
        this.imagefavorito = imagefavorito;
    }

    public TextView getDistanciaET() {
        if(distanciaET==null)
            distanciaET = findViewById(R.id.vista_detalle_distancia);
        return distanciaET;
    }

    public void setDistanciaET(TextView distanciaET) {
        this.distanciaET = distanciaET;
    }

    public TextView getDireccionEt() {
        if(direccionEt==null)
            direccionEt = (TextView) findViewById(R.id.vista_detalle_direccion_tv);
        return direccionEt;
    }

    public void setDireccionEt(TextView direccionEt) {
        this.direccionEt = direccionEt;
    }

    public TextView getPlazasTotalesEt() {
        if(plazasTotalesEt==null)
            plazasTotalesEt = (TextView) findViewById(R.id.vista_detalle_plazas_totales);
        return plazasTotalesEt;
    }

    public void setPlazasTotalesEt(TextView plazasTotalesEt) {
        this.plazasTotalesEt = plazasTotalesEt;
    }

    public TextView getPlazasLibresEt() {
        if(plazasLibresEt==null)
            plazasLibresEt = (TextView) findViewById(R.id.vista_detalle_plazas_libres);
        return plazasLibresEt;
    }

    public void setPlazasLibresEt(TextView plazasLibresEt) {
        this.plazasLibresEt = plazasLibresEt;
    }

    public void setScroll(ScrollView scroll) {
        this.scroll = scroll;
    }

    public ImageView getCaDiscapacitadosIv() {
        if(caDiscapacitadosIv==null)
            caDiscapacitadosIv = (ImageView) findViewById(R.id.ca_salida_discapacitados);
        return caDiscapacitadosIv;
    }

    public void setCaDiscapacitadosIv(ImageView caDiscapacitadosIv) {
        this.caDiscapacitadosIv = caDiscapacitadosIv;
    }

    public ImageView getCaWcIv() {
        if(caWcIv==null)
            caWcIv = (ImageView) findViewById(R.id.ca_wc);
        return caWcIv;
    }

    public void setCaWcIv(ImageView caWcIv) {
        this.caWcIv = caWcIv;
    }

    public ImageView getCaSeguridadIv() {
        if(caSeguridadIv==null)
            caSeguridadIv = (ImageView) findViewById(R.id.ca_seguridad);
        return caSeguridadIv;
    }

    public void setCaSeguridadIv(ImageView caSeguridadIv) {
        this.caSeguridadIv = caSeguridadIv;
    }

    public ImageView getCaVideovigilanciaIv() {
        if(caVideovigilanciaIv==null)
            caVideovigilanciaIv = (ImageView) findViewById(R.id.ca_videovigilancia);
        return caVideovigilanciaIv;
    }

    public void setCaVideovigilanciaIv(ImageView caVideovigilanciaIv) {
        this.caVideovigilanciaIv = caVideovigilanciaIv;
    }

    public ImageView getCaCubiertoIv() {
        if (caCubiertoIv == null)
            caCubiertoIv = (ImageView) findViewById(R.id.ca_cubierto);
        return caCubiertoIv;
    }

    public void setCaCubiertoIv(ImageView caCubiertoIv) {
        this.caCubiertoIv = caCubiertoIv;
    }

    public TextView getHorarioTv(){
        if (horarioTv==null)
            horarioTv = (TextView) findViewById(R.id.vista_detalle_horario);
        return horarioTv;
    }

    public void setHorarioTv(TextView horarioTv){
        this.horarioTv = horarioTv;
    }

    public boolean isCaDiscapacitados() {
        return caDiscapacitados;
    }

    /**
     * Like the other amenity setters, stores the flag and then shows the "yes" or "no" drawable,
     * but only when the icon view exists in the layout.
     */
    public void setCaDiscapacitados(boolean caDiscapacitados) {
        this.caDiscapacitados = caDiscapacitados;
        if (getCaDiscapacitadosIv() != null) {
            if (this.caDiscapacitados)
                getCaDiscapacitadosIv().setImageResource(R.drawable.minusvalidos_si);
            else
                getCaDiscapacitadosIv().setImageResource(R.drawable.minusvalidos_no);
        }
    }

    public boolean isCaWc() {
        return caWc;
    }

    /**
     * Here the "no" icon is the plain wc drawable.
     */
    public void setCaWc(boolean caWc) {
        this.caWc = caWc;
        if(getCaWcIv() != null){
            if(this.caWc)
                getCaWcIv().setImageResource(R.drawable.wc_si);
            else getCaWcIv().setImageResource(R.drawable.wc);
        }
    }

    public boolean isCaSeguridad() {
        return caSeguridad;
    }

    /**
     * Here the "no" icon is the plain vigilante drawable.
     */
    public void setCaSeguridad(boolean caSeguridad) {
        this.caSeguridad = caSeguridad;

        if(getCaSeguridadIv() != null){
            if(this.caSeguridad)
                getCaSeguridadIv().setImageResource(R.drawable.vigilante_si);
                else getCaSeguridadIv().setImageResource(R.drawable.vigilante);
        }
    }

    public boolean isCaVideovigilancia() {
        return caVideovigilancia;
    }

    public void setCaVideovigilancia(boolean caVideovigilancia) {
        this.caVideovigilancia = caVideovigilancia;

        if(getCaVideovigilanciaIv() != null){
            if(this.caVideovigilancia)
                getCaVideovigilanciaIv().setImageResource(R.drawable.camara_vigilancia_si);
            else getCaVideovigilanciaIv().setImageResource(R.drawable.camara_vigilancia_no);
        }
    }

    public boolean isCaCubierto() { return caCubierto; }

    /**
     * Here the "no" icon is the plain techo drawable.
     */
    public void setCaCubierto(boolean caCubierto) {
        this.caCubierto = caCubierto;

        if (getCaCubiertoIv() != null) {
            if (this.caCubierto)
                getCaCubiertoIv().setImageResource(R.drawable.techo_si);
            else getCaCubiertoIv().setImageResource(R.drawable.techo);
        }
    }

    /**
     * Never returns null: an unset schedule is turned into an empty string and kept.
     */
    public String getHorario() {
        if (horario==null)
            horario = "";
        return horario;
    }

    /**
     * Renders the schedule text as HTML and shows the view only for a non-empty value; a null or
     * empty value leaves the view as it was, which after iniciar means hidden.
     */
    public void setHorario(String horario) {
        this.horario = horario;
        if(horario !=null && getHorarioTv() != null && !this.horario.equals("")){
            getHorarioTv().setText(Html.fromHtml(horario));
            getHorarioTv().setVisibility(View.VISIBLE);
        }
    }
}
