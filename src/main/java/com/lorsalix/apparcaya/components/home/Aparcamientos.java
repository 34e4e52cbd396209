/*
 * Shows the app's parking points from the local ORMLite database in a searchable vertical list,
 * narrowed by a FiltroMapa that is kept in SharedPreferences. On resume the saved filter is loaded
 * and passed to setFiltroMapa. That call runs aplicarFiltroMapa, which builds the Poi query and
 * stores it in queryBuilder. refreshPois then runs the query, swaps parents for located subpoints
 * and caches the result in listPois, and refreshView hands the list to the adapter. The favourite,
 * type, order and amenity controls change the shared filter object and re-run the same chain. The
 * search box only narrows the cached list in memory.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.adapters.ParkingsAdapter;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.data.model.CampoAuxiliar;
import com.lorsalix.apparcaya.data.model.FiltroMapa;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.PoiAZComparator;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.ws.RestClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own adapter listener for row taps and its own TextWatcher for the search
 * box.
 */
public class Aparcamientos extends ActionBarActivity implements ParkingsAdapter.AdapterListener, TextWatcher {

    /**
     * Request code passed to startActivityForResult for the amenity filter screen and matched in
     * onActivityResult.
     */
    private static final int REQUEST_FILTRO = 1;

    private ParkingsAdapter mParkingAdapter;
    private RecyclerView rvParkings;
    /**
     * Rebuilt on each non-empty search keystroke; holds only the matches shown while text is
     * typed.
     */
    private List<Poi> mFilterListPois;
    private EditText etSearch;
    /**
     * The Poi query for the current filter. aplicarFiltroMapa replaces it; getQueryBuilder builds
     * one only when none is stored.
     */
    private QueryBuilder<Poi, String> queryBuilder;
    /**
     * Cached result of the last query after subpoint expansion and sorting; getListPois returns it
     * without touching the database while it is non-null.
     */
    private List<Poi> listPois;
    /**
     * In-memory filter; null means getFiltroMapa must reload it from SharedPreferences.
     */
    private FiltroMapa filtroMapa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_aparcamientos);

        etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(this);

        rvParkings = findViewById(R.id.rvParkings);
        rvParkings.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        double lat = getLocation() != null ? getLocation().getLatitude() : 0; // Setting an initial value to prevent null exceptions
        double lng = getLocation() != null ? getLocation().getLongitude() : 0;
        // The adapter starts empty; onResume fills it through setFiltroMapa. The boolean tells the
        // adapter whether lat and lng are a real position or the 0 fallback.
        mParkingAdapter = new ParkingsAdapter(this.getApplicationContext(), new ArrayList<Poi>(), (getLocation() != null), lat, lng, this);
        rvParkings.setAdapter(mParkingAdapter);

        // Log Firebase Event.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Aparcamientos");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setListPois(List<Poi> listPois) {
        this.listPois = listPois;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the filter (from preferences after onPause cleared it) and applies it, so the
        // list is rebuilt on every return to the screen.
        setFiltroMapa(getFiltroMapa());
    }

    private void refreshView() {
        // Adapter updates are skipped once the activity is no longer running.
        if (!isActivityRunning()) return;
        // On an empty result the message is shown and the adapter is emptied.
        if(getListPois().isEmpty() ){
            showMensaje(this, getString(R.string.filtronoresultado), 0);
            mParkingAdapter.setParkings(getListPois());
            mParkingAdapter.notifyDataSetChanged();
        }
        else {
            mParkingAdapter.setParkings(getListPois());
            mParkingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the cached filter writes nothing, because setFiltroMapa persists only non-null
        // values; the next getFiltroMapa reads the saved copy.
        setFiltroMapa(null);
    }

    public void favoritoOnClick(View v){
        setActionProgressVisibility(View.VISIBLE);
        // Toggles favourites-only. If no favourite exists, aplicarFiltroMapa shows a message and
        // turns the flag back off.
        getFiltroMapa().setFavoritos(!getFiltroMapa().isFavoritos());
        setFiltroMapa(getFiltroMapa());
        setActionProgressVisibility(View.GONE);
    }

    public void tipoParkOnClick(View v){
        setActionProgressVisibility(View.VISIBLE);
        if(getFiltroMapa().getTipoAparcamiento().equals(FiltroMapa.TIPOPARKTODOS)){
            getFiltroMapa().setTipoAparcamiento(FiltroMapa.TIPOPARKREGULADO);
        }
        else if(getFiltroMapa().getTipoAparcamiento().equals(FiltroMapa.TIPOPARKREGULADO)){
            getFiltroMapa().setTipoAparcamiento(FiltroMapa.TIPOPARKPARKING);
        }
        else if(getFiltroMapa().getTipoAparcamiento().equals(FiltroMapa.TIPOPARKPARKING)){
            getFiltroMapa().setTipoAparcamiento(FiltroMapa.TIPOPARKRESERVA);
        }
        else if(getFiltroMapa().getTipoAparcamiento().equals(FiltroMapa.TIPOPARKRESERVA)){
            getFiltroMapa().setTipoAparcamiento(FiltroMapa.TIPOPARKTODOS);
        }
        setFiltroMapa(getFiltroMapa());
        setActionProgressVisibility(View.GONE);
    }

    public void orderOnClick(View v){
        setActionProgressVisibility(View.VISIBLE);
        // Toggles between distance and A–Z order; any other value is left unchanged.
        if(getFiltroMapa().getOrder().equals(FiltroMapa.ORDERDISTANCIA)){
            getFiltroMapa().setOrder(FiltroMapa.ORDERAZ);
        }
        else if(getFiltroMapa().getOrder().equals(FiltroMapa.ORDERAZ)){
            getFiltroMapa().setOrder(FiltroMapa.ORDERDISTANCIA);
        }
        setFiltroMapa(getFiltroMapa());
        setActionProgressVisibility(View.GONE);
    }

    public void filtroOnClick(View v){
        // The amenity screen starts with the current flags; onActivityResult applies its answer.
        startActivityForResult(FiltroHome.intentFor(this, getFiltroMapa()), REQUEST_FILTRO);
    }

    public FiltroMapa getFiltroMapa() {
        if (filtroMapa == null) {
            // The preferences file is named after the package plus "FiltroMapa" and holds the
            // serialized filter under the key "FiltroMapa". setFiltroMapa writes the same file and
            // key.
            SharedPreferences prefs = getSharedPreferences(getPackageName() + "FiltroMapa", MODE_PRIVATE);
            String serializedFiltroMapa = prefs.getString("FiltroMapa", null);
            if (serializedFiltroMapa != null) {
                filtroMapa = FiltroMapa.deserialize(serializedFiltroMapa);
            }
            // Covers both a missing entry and a stored string that deserialize turned into null.
            if (filtroMapa == null) {
                // Por defecto: ningún filtro activo.
                filtroMapa = new FiltroMapa(false, false, false, false, false, false, FiltroMapa.TIPOPARKTODOS, false);
            }
        }
        return filtroMapa;
    }

    public void setFiltroMapa(FiltroMapa filtroMapa) {
        this.filtroMapa = filtroMapa;
        // Applying comes before saving. If the favourites check inside aplicarFiltroMapa switches
        // favourites off, it calls back in here and saves the corrected filter first, and this
        // outer call then saves the same object again.
        if (filtroMapa != null && this.isActivityRunning()) {
            SharedPreferences prefs = getSharedPreferences(getPackageName() + "FiltroMapa", MODE_PRIVATE);
            aplicarFiltroMapa(filtroMapa);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("FiltroMapa", filtroMapa.serialize());
            editor.apply();
        }
    }

    /**
     * Builds the Poi query for the given filter, installs it, reloads and redraws the list, and
     * returns whether the query matches any row. The base condition keeps only active points whose
     * padre__id is null, so subpoints are never fetched directly and appear only through
     * refreshPois.
     */
    private boolean aplicarFiltroMapa(FiltroMapa filtroMapa) {
        Poi queryMapa = null;
        try {
            QueryBuilder<Poi, String> qbPoi = getHelper().getPoiDao().queryBuilder();
            Where<Poi, String> wherePoi = qbPoi.where();
            wherePoi.eq("activo", true);
            wherePoi.and().isNull("padre__id");

            if (filtroMapa.isFavoritos()) {
                wherePoi.and().eq("favorito", true);
                // queryForFirst is used only as an existence check. With no favourites,
                // setFiltroMapa re-runs this method without the favourite condition, and this call
                // stops with false.
                Poi queryFavorite = qbPoi.queryForFirst();
                if (queryFavorite == null) {
                    showMensaje(Aparcamientos.this, "No hay favoritos", 0);
                    getFiltroMapa().setFavoritos(false);
                    setFiltroMapa(getFiltroMapa());
                    return false;
                }
            }
            // Each selected amenity adds a correlated EXISTS subquery requiring a CampoAuxiliar
            // row for this poi whose clave is that amenity and whose valor is "1". Selecting
            // camera and WC therefore keeps only points that have both.
            if (filtroMapa.isFiltroCA()) {
                if (filtroMapa.isCamara()) {
                    QueryBuilder<CampoAuxiliar, Integer> qbCA1 = getHelper().getCampoAuxiliarDao().queryBuilder();
                    qbCA1.where().eq("clave", CampoAuxiliar.VIDEOVIGILANCIA).and().eq("valor", "1").and()
                            .raw("`poi_id` = poi._id");
                    wherePoi.and().exists(qbCA1);
                }
                if (filtroMapa.isMinusvalidos()) {
                    QueryBuilder<CampoAuxiliar, Integer> qbCA2 = getHelper().getCampoAuxiliarDao().queryBuilder();
                    qbCA2.where().eq("clave", CampoAuxiliar.DISCAPACITADOS).and().eq("valor", "1").and()
                            .raw("`poi_id` = poi._id");
                    wherePoi.and().exists(qbCA2);
                }
                if (filtroMapa.isTecho()) {
                    QueryBuilder<CampoAuxiliar, Integer> qbCA3 = getHelper().getCampoAuxiliarDao().queryBuilder();
                    qbCA3.where().eq("clave", CampoAuxiliar.CUBIERTO).and().eq("valor", "1").and()
                            .raw("`poi_id` = poi._id");
                    wherePoi.and().exists(qbCA3);
                }

                if (filtroMapa.isVigilante()) {
                    QueryBuilder<CampoAuxiliar, Integer> qbCA4 = getHelper().getCampoAuxiliarDao().queryBuilder();
                    qbCA4.where().eq("clave", CampoAuxiliar.SEGURIDAD).and().eq("valor", "1").and()
                            .raw("`poi_id` = poi._id");
                    wherePoi.and().exists(qbCA4);
                }
                if (filtroMapa.isWc()) {
                    QueryBuilder<CampoAuxiliar, Integer> qbCA5 = getHelper().getCampoAuxiliarDao().queryBuilder();
                    qbCA5.where().eq("clave", CampoAuxiliar.WC).and().eq("valor", "1").and()
                            .raw("`poi_id` = poi._id");
                    wherePoi.and().exists(qbCA5);
                }

            }
            // The configured category ids are chained with OR, and and(2) ANDs that group with the
            // clause already on the where stack. With ids [3, 7] the query becomes: earlier
            // conditions AND (catID = 3 OR catID = 7). An empty id list adds no category
            // restriction.
            if (filtroMapa.getTipoAparcamiento().equals(FiltroMapa.TIPOPARKPARKING)) {
                List<Integer> catIds = Funciones.strToListInteger(RestClient.offstreet_categories);
                if (!catIds.isEmpty()) {
                    boolean first = true;
                    for (Integer catID : catIds) {
                        if (!first) wherePoi.or();
                        wherePoi.eq("catID", catID);
                        first = false;
                    }
                    wherePoi.and(2);
                }
            }
            if (filtroMapa.getTipoAparcamiento().equals(FiltroMapa.TIPOPARKREGULADO)) {
                List<Integer> catIds = Funciones.strToListInteger(RestClient.onstreet_categories);
                if (!catIds.isEmpty()) {
                    boolean first = true;
                    for (Integer catID : catIds) {
                        if (!first) wherePoi.or();
                        wherePoi.eq("catID", catID);
                        first = false;
                    }
                    wherePoi.and(2);
                }
            }
            if (filtroMapa.getTipoAparcamiento().equals(FiltroMapa.TIPOPARKRESERVA)) {
                List<Integer> catIds = Funciones.strToListInteger(RestClient.booking_categories);
                if (!catIds.isEmpty()) {
                    boolean first = true;
                    for (Integer catID : catIds) {
                        if (!first) wherePoi.or();
                        wherePoi.eq("catID", catID);
                        first = false;
                    }
                    wherePoi.and(2);
                }
            }
            // Favourites come first (favorito descending), then nearest distance or name A–Z. The
            // order is compared against string literals here rather than the FiltroMapa constants.
            if (filtroMapa.getOrder().equals("distancia")) {
                qbPoi.orderBy("favorito", false);
                qbPoi.orderBy("distancia", true);
            } else if (filtroMapa.getOrder().equals("alfabetico")) {
                qbPoi.orderBy("favorito", false);
                qbPoi.orderBy("nombre", true);
            }
            // The new builder must be stored before refreshPois, because refreshPois runs whatever
            // getQueryBuilder returns.
            setQueryBuilder(qbPoi);
            refreshPois();
            refreshView();
            // This second query runs after the list is already refreshed; it only decides the
            // return value.
            queryMapa = qbPoi.queryForFirst();
        } catch (SQLException | IllegalStateException ex) {
            ex.printStackTrace();
            return false;
        }
        return queryMapa != null;
    }

    /**
     * Runs the current query inside a DAO batch and rebuilds listPois from the rows. A point with
     * localizado == 1 is kept. Any other point is replaced by its subpoints that have a position
     * with both latitude and longitude non-zero. A point that fails both tests is dropped. Any
     * exception is printed and leaves listPois as it was.
     */
    public void refreshPois(){
        if (!isActivityRunning()) return;
        try {
            if(getHelper().isOpen()){
                // Nothing is loaded while the database helper is closed, so the previous list
                // stays in place.
                getHelper().getPoiDao().callBatchTasks(() -> {
                    List<Poi> listPois = getQueryBuilder().query();
                    List<Poi> listPoisMoved = new ArrayList<>();
                    for(Poi poi : listPois){
                        if(poi.getLocalizado() == 1){
                            listPoisMoved.add(poi);
                        }
                        else if(poi.getSubpois() != null && !poi.getSubpois().isEmpty()){
                            for(Poi sub : poi.getSubpois()){
                                if(sub.getLatLong() != null && sub.getLatLong().latitude != 0.0 && sub.getLatLong().longitude != 0.0){
                                    listPoisMoved.add(sub);
                                }
                            }
                        }
                    }
                    // Subpoints take their parent's place, so the list is sorted in memory.
                    if(getFiltroMapa().getOrder().equals("distancia")){
                        // "distancia" uses Poi's natural ordering; "alfabetico" uses
                        // PoiAZComparator. Any other order value leaves the rows in query order.
                        Collections.sort(listPoisMoved);
                    }
                    else if(getFiltroMapa().getOrder().equals("alfabetico")){
                        Collections.sort(listPoisMoved, new PoiAZComparator());
                    }
                    // The expanded list replaces the cache that getListPois and the search box
                    // read from.
                    setListPois(listPoisMoved);
                    return null;
                });
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lazily builds the same filtered and ordered query as aplicarFiltroMapa, reading the filter
     * through getFiltroMapa. It runs only when no builder has been stored yet; on a database error
     * the builder may be left null or partly built.
     */
    public QueryBuilder<Poi, String> getQueryBuilder() {
        if (queryBuilder==null){
            try {
                queryBuilder = getHelper().getPoiDao().queryBuilder();
                Where<Poi, String> wherePoi = queryBuilder.where();
                wherePoi.eq("activo", true);
                wherePoi.and().isNull("padre__id");

                // As in aplicarFiltroMapa, an empty favourites result shows a message and
                // re-applies the filter with favourites switched off.
                if(getFiltroMapa().isFavoritos()){
                    wherePoi.and().eq("favorito", true);
                    Poi queryFavorite = queryBuilder.queryForFirst();
                    if(queryFavorite == null){
                        showMensaje(Aparcamientos.this, "No hay favoritos", 0);
                        getFiltroMapa().setFavoritos(false);
                        setFiltroMapa(getFiltroMapa());
                    }
                }
                if(getFiltroMapa().isFiltroCA()){
                    if(getFiltroMapa().isCamara()){
                        QueryBuilder<CampoAuxiliar, Integer> qbCA1 = getHelper().getCampoAuxiliarDao().queryBuilder();
                        qbCA1.where().eq("clave", CampoAuxiliar.VIDEOVIGILANCIA).and().eq("valor", "1").and()
                                .raw("`poi_id` = poi._id");
                        wherePoi.and().exists(qbCA1);
                    }
                    if(getFiltroMapa().isMinusvalidos()){
                        QueryBuilder<CampoAuxiliar, Integer> qbCA2 = getHelper().getCampoAuxiliarDao().queryBuilder();
                        qbCA2.where().eq("clave", CampoAuxiliar.DISCAPACITADOS).and().eq("valor", "1").and()
                                .raw("`poi_id` = poi._id");
                        wherePoi.and().exists(qbCA2);
                    }
                    if(getFiltroMapa().isTecho()){
                        QueryBuilder<CampoAuxiliar, Integer> qbCA3 = getHelper().getCampoAuxiliarDao().queryBuilder();
                        qbCA3.where().eq("clave", CampoAuxiliar.CUBIERTO).and().eq("valor", "1").and()
                                .raw("`poi_id` = poi._id");
                        wherePoi.and().exists(qbCA3);
                    }

                    if(getFiltroMapa().isVigilante()){
                        QueryBuilder<CampoAuxiliar, Integer> qbCA4 = getHelper().getCampoAuxiliarDao().queryBuilder();
                        qbCA4.where().eq("clave", CampoAuxiliar.SEGURIDAD).and().eq("valor", "1").and()
                                .raw("`poi_id` = poi._id");
                        wherePoi.and().exists(qbCA4);
                    }
                    if(getFiltroMapa().isWc()){
                        QueryBuilder<CampoAuxiliar, Integer> qbCA5 = getHelper().getCampoAuxiliarDao().queryBuilder();
                        qbCA5.where().eq("clave", CampoAuxiliar.WC).and().eq("valor", "1").and()
                                .raw("`poi_id` = poi._id");
                        wherePoi.and().exists(qbCA5);
                    }

                }
                if(getFiltroMapa().getTipoAparcamiento().equals(FiltroMapa.TIPOPARKPARKING)){
                    List<Integer> catIds = Funciones.strToListInteger(RestClient.offstreet_categories);
                    if(!catIds.isEmpty()){
                        boolean first = true;
                        for(Integer catID : catIds){
                            if(!first) wherePoi.or();
                            wherePoi.eq("catID", catID);
                            first = false;
                        }
                        wherePoi.and(2);
                    }
                }
                if(getFiltroMapa().getTipoAparcamiento().equals(FiltroMapa.TIPOPARKREGULADO)){
                    List<Integer> catIds = Funciones.strToListInteger(RestClient.onstreet_categories);
                    if(!catIds.isEmpty()){
                        boolean first = true;
                        for(Integer catID : catIds){
                            if(!first) wherePoi.or();
                            wherePoi.eq("catID", catID);
                            first = false;
                        }
                        wherePoi.and(2);
                    }
                }
                if(getFiltroMapa().getTipoAparcamiento().equals(FiltroMapa.TIPOPARKRESERVA)){
                    List<Integer> catIds = Funciones.strToListInteger(RestClient.booking_categories);
                    if(!catIds.isEmpty()){
                        boolean first = true;
                        for(Integer catID : catIds){
                            if(!first) wherePoi.or();
                            wherePoi.eq("catID", catID);
                            first = false;
                        }
                        wherePoi.and(2);
                    }
                }
                if(getFiltroMapa().getOrder().equals("distancia")){
                    queryBuilder.orderBy("favorito", false);
                    queryBuilder.orderBy("distancia", true);
                }
                else if(getFiltroMapa().getOrder().equals("alfabetico")){
                    queryBuilder.orderBy("favorito", false);
                    queryBuilder.orderBy("nombre", true);
                }
            }
            catch (SQLException | IllegalStateException e){
                e.printStackTrace();
            }
        }
        return queryBuilder;
    }

    public void setQueryBuilder(QueryBuilder<Poi, String> queryBuilder) {
        this.queryBuilder = queryBuilder;
    }

    /**
     * Returns the cached list when there is one. Otherwise it runs the current query with the same
     * subpoint expansion and sorting as refreshPois, and the batch stores the result in listPois.
     * On failure it returns a fresh empty list and caches nothing, so the next call tries the
     * query again.
     */
    public List<Poi> getListPois(){
        if(listPois != null){
            return listPois;
        }

        try {
            return getHelper().getPoiDao().callBatchTasks(() -> {
                List<Poi> pois = getQueryBuilder().query();
                listPois = new ArrayList<>();
                for(Poi poi : pois){
                    if(poi.getLocalizado() == 1){
                        listPois.add(poi);
                    }
                    else if(poi.getSubpois() != null && !poi.getSubpois().isEmpty()){
                        for(Poi sub : poi.getSubpois()){
                            if(sub.getLatLong() != null && sub.getLatLong().latitude != 0.0 && sub.getLatLong().longitude != 0.0){
                                listPois.add(sub);
                            }
                        }
                    }
                }

                // Ordenamos
                if(getFiltroMapa().getOrder().equals("distancia")){
                    Collections.sort(listPois);
                }
                else if(getFiltroMapa().getOrder().equals("alfabetico")){
                    Collections.sort(listPois, new PoiAZComparator());
                }

                return listPois;
            });
        }
        catch (Exception ex){
            return new ArrayList<>();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a confirmed result from the filter screen changes anything; a cancelled screen
        // keeps the current flags.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FILTRO:
                    setActionProgressVisibility(View.VISIBLE);
                    // Each amenity flag is replaced by the returned extra; a missing extra reads
                    // as false.
                    getFiltroMapa().setCamara(data.getBooleanExtra("camara", false));
                    getFiltroMapa().setMinusvalidos(data.getBooleanExtra("minusvalidos", false));
                    getFiltroMapa().setTecho(data.getBooleanExtra("techo", false));
                    getFiltroMapa().setVigilante(data.getBooleanExtra("vigilante", false));
                    getFiltroMapa().setWc(data.getBooleanExtra("wc", false));

                    // filtroCA is true when at least one amenity is selected. Camera alone gives
                    // true; all five off gives false, and aplicarFiltroMapa then skips the amenity
                    // subqueries.
                    if(!getFiltroMapa().isCamara() && !getFiltroMapa().isMinusvalidos() && !getFiltroMapa().isTecho() && !getFiltroMapa().isVigilante() && !getFiltroMapa().isWc()){
                        getFiltroMapa().setFiltroCA(false);
                    }
                    else {
                        getFiltroMapa().setFiltroCA(true);
                    }

                    // Re-applies and saves the filter, which also refreshes the list.
                    setFiltroMapa(getFiltroMapa());
                    setActionProgressVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onHeadquarterSelected(Poi poi) {
        Intent intent = new Intent(this, VistaDetalle.class);
        // The detail screen looks the point up by its id; a street zone is shown as its parent zone.
        intent.putExtra("poi", poi.getPadre() != null ? poi.getPadre().getId() : poi.getId());
        startActivity(intent);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Clearing the search shows the whole cached list again.
        if(charSequence.toString().equalsIgnoreCase("")){
            mParkingAdapter.setParkings(getListPois());
            mParkingAdapter.notifyDataSetChanged();
        }
        else{
            mFilterListPois = new ArrayList<>();

            // Buscamos en la lista y agregamos los existentes y coincidentes
            for (Poi poi : getListPois()) {
                // Case-insensitive substring match on the name over the already filtered list.
                // Typing "cen" keeps a point named "Centro" and drops "Plaza Mayor". A point with
                // a null name would throw here.
                if(poi.getNombre().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    mFilterListPois.add(poi);
                }
            }

            mParkingAdapter.setParkings(mFilterListPois);
            mParkingAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Only onTextChanged reacts to typing; this method and afterTextChanged are empty because
     * TextWatcher requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
