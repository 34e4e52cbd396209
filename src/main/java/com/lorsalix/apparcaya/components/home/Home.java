/*
 * Main screen that owns the map fragment, the map filter and the local POI table. The filter is
 * read lazily from private preferences, and each change goes through setFiltroMapa, which saves
 * it, repaints the buttons and calls refrescarMapa. refrescarMapa requeries the filtered POIs,
 * refills the search box and sends an ordered broadcast whose final receiver rebuilds the markers.
 * poisRun runs on the main Handler from onResume and then every fifteen minutes, starting
 * MiTareaPois when the table is empty or stale. receiverPois stops or restarts that cycle when
 * other screens ask.
 */
package com.lorsalix.apparcaya.components.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.ActionBarActivity;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.base.FragmentMapa;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.CampoAuxiliar;
import com.lorsalix.apparcaya.data.model.FiltroMapa;
import com.lorsalix.apparcaya.data.model.Image;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.databinding.ActivityHomeBinding;
import com.lorsalix.apparcaya.dialogs.WelcomeDialog;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Pantalla principal: mapa de POIs (FragmentMapa) con filtros, buscador, leyenda EstimaIO y los
 * tiques activos. Carga y guarda los POIs (ListPois) y los refresca periódicamente mientras
 * ninguna pantalla de pago lo impide (RestClient.listPoisAuxCanRun, BROADCAS_FINISHPOISAUX).
 */
public class Home extends ActionBarActivity implements WelcomeDialog.OnDialogInterface {

    /**
     * Broadcast actions: the first two are sent by this activity, the last two are handled by
     * receiverPois.
     */
    public static final String BROADCAST_POISAUX = "BROADCAST_POISAUX";
    public static final String BROADCAST_ESTIMAIO = "BROADCAST_ESTIMAIO";
    public static final String BROADCAS_FINISHPOISAUX = "BROADCAS_FINISHPOISAUX";
    public static final String BROADCAST_RESUME = "BROADCAST_RESUME";

    /**
     * Request code matched in onActivityResult to recognise the result of the filter screen.
     */
    private static final int REQUEST_FILTRO = 1;
    /**
     * 900000 ms is 15 minutes between two runs of poisRun.
     */
    private static final long PERIODO_REVISION_POIS = 900000;

    private ActivityHomeBinding binding;
    private FragmentMapa fragmentMapa;
    /**
     * Cached result of the filtered query; null means stale, and the next getListPois runs the
     * query again.
     */
    private List<Poi> listPois;
    private FiltroMapa filtroMapa;
    /**
     * Whether the map has been centred on the user; set by centrarOnClick and exposed through
     * isSituado and setSituado.
     */
    private boolean situado = false;
    /**
     * POI download in progress, or null; poisRun starts a new one only when this is null, and
     * onCancelled and onPostExecute clear it.
     */
    private MiTareaPois taskPois;
    /**
     * Created with the activity on the main thread, so poisRun and its reposts run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_home);
        binding = ActivityHomeBinding.bind(getLayoutRoot());

        // Reuses a FragmentMapa that the layout or a restored state already put in R.id.map;
        // otherwise creates one and replaces what is there.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.map);
        if (f instanceof FragmentMapa) {
            fragmentMapa = (FragmentMapa) f;
        } else {
            fragmentMapa = new FragmentMapa();
            getSupportFragmentManager().beginTransaction().replace(R.id.map, fragmentMapa).commit();
        }

        binding.homeFavoritobt.setOnClickListener(v -> favoritoOnClick());
        binding.homeTipoparkbt.setOnClickListener(v -> tipoParkOnClick());
        binding.homeFiltrobt.setOnClickListener(v -> filtroOnClick());
        binding.ivCentrar.setOnClickListener(v -> centrarOnClick());
        binding.homeUsuariobt.setOnClickListener(v -> centrarOnClick());
        binding.ivEstimaIO.setOnClickListener(v -> estimaIOOnClick());
        binding.activityHomeTiquesLy.setOnClickListener(this::navigateToVistaTickets);
        binding.ivCloseSearch.setOnClickListener(v -> binding.auto.setText(""));
        binding.ivLupaClose.setOnClickListener(v -> binding.auto.setText(""));
        // The dropdown items are POI names, so the clicked item is cast to String and looked up by
        // name.
        binding.auto.setOnItemClickListener((parent, view, position, id) -> buscarPoi((String) parent.getItemAtPosition(position)));

        // El buscador sólo se muestra si la configuración lo activa ("1").
        binding.relSearchBar.setVisibility("1".equalsIgnoreCase(ApplicationPreferences.getInstance().getConfigMainMapSearchBar()) ? View.VISIBLE : View.GONE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAS_FINISHPOISAUX);
        filter.addAction(BROADCAST_RESUME);
        // From Android 13 a receiver registered at runtime must state whether it is exported;
        // older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiverPois, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiverPois, filter);
        }

        // The flag is written by onClickWelcome when the dialog reports the user's choice.
        if (ApplicationPreferences.getInstance().getShowWelcomeDialog()) {
            new WelcomeDialog(this, this).show();
        }

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Home");
        BaseApplication.logAnalyticsEvent(getFirebaseAnalytics(), FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * ActionBarActivity.setView mete el layout dentro del MenuDrawer; su raíz es el RelativeLayout
     * más externo que contiene las vistas del layout.
     */
    private View getLayoutRoot() {
        // Starts at a view known to be in this layout and climbs its parents up to the content
        // frame, keeping the last RelativeLayout met, which is the outermost one. If that view is
        // missing the result is null.
        View root = findViewById(R.id.home_usuariobt);
        View v = root;
        while (v != null && v.getId() != android.R.id.content) {
            if (v instanceof RelativeLayout) {
                root = v;
            }
            // A parent that is not a View ends the walk.
            v = (v.getParent() instanceof View) ? (View) v.getParent() : null;
        }
        return root;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter buttons, legend and tickets are repainted first; refrescarMapa then requeries
        // because the filter or the data may have changed on another screen.
        pintarFiltro();
        pintarEstimaIO();
        pintarTiques();
        if (fragmentMapa != null) {
            fragmentMapa.showPolygonsOnMap();
        }
        refrescarMapa();
        // Posted rather than run at once; poisRun removes pending copies first, so repeated
        // resumes never stack timers.
        mHandler.post(poisRun);
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic check so it cannot run after the activity is gone.
        mHandler.removeCallbacks(poisRun);
        // unregisterReceiver throws when the receiver is not registered; the catch lets onDestroy
        // still reach super.
        try {
            unregisterReceiver(receiverPois);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    // ----------------------------------------------------------------- API usada por FragmentMapa

    /**
     * POIs de primer nivel activos según el filtro guardado; FragmentMapa reparte los subpois.
     */
    public List<Poi> getListPois() {
        // The query runs only when the cache is null. On failure an empty list is returned without
        // being cached, so the next call tries again.
        if (listPois == null) {
            try {
                listPois = getQueryBuilder().query();
            } catch (SQLException | IllegalStateException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }
        return listPois;
    }

    public android.widget.ImageView getUsuariobt() {
        // Null until onCreate has bound the layout.
        return binding != null ? binding.homeUsuariobt : null;
    }

    public boolean isSituado() {
        return situado;
    }

    public void setSituado(boolean situado) {
        this.situado = situado;
    }

    // ----------------------------------------------------------------- filtros

    public FiltroMapa getFiltroMapa() {
        // Read once and then cached; a missing stored value, or one that deserialize returns as
        // null, falls back to every option off and all parking types.
        if (filtroMapa == null) {
            SharedPreferences prefs = getSharedPreferences(getPackageName() + "FiltroMapa", MODE_PRIVATE);
            String serialized = prefs.getString("FiltroMapa", null);
            if (serialized != null) {
                filtroMapa = FiltroMapa.deserialize(serialized);
            }
            if (filtroMapa == null) {
                filtroMapa = new FiltroMapa(false, false, false, false, false, false, FiltroMapa.TIPOPARKTODOS, false);
            }
        }
        return filtroMapa;
    }

    /**
     * Guarda el filtro (el mismo fichero que usa Aparcamientos) y repinta el mapa con él.
     */
    public void setFiltroMapa(FiltroMapa filtro) {
        // Stores first, then repaints and requeries, so the map always shows what was just saved.
        this.filtroMapa = filtro;
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName() + "FiltroMapa", MODE_PRIVATE).edit();
        editor.putString("FiltroMapa", filtro.serialize());
        editor.apply();
        pintarFiltro();
        refrescarMapa();
    }

    private QueryBuilder<Poi, String> getQueryBuilder() throws SQLException {
        QueryBuilder<Poi, String> qb = getHelper().getPoiDao().queryBuilder();
        Where<Poi, String> where = qb.where();
        where.eq("activo", true);
        where.and().isNull("padre__id");
        FiltroMapa filtro = getFiltroMapa();
        if (filtro.isFavoritos()) {
            where.and().eq("favorito", true);
        }
        if (filtro.isFiltroCA()) {
            filtroCampo(where, filtro.isCamara(), CampoAuxiliar.VIDEOVIGILANCIA);
            filtroCampo(where, filtro.isMinusvalidos(), CampoAuxiliar.DISCAPACITADOS);
            filtroCampo(where, filtro.isTecho(), CampoAuxiliar.CUBIERTO);
            filtroCampo(where, filtro.isVigilante(), CampoAuxiliar.SEGURIDAD);
            filtroCampo(where, filtro.isWc(), CampoAuxiliar.WC);
        }
        String categorias = null;
        if (FiltroMapa.TIPOPARKPARKING.equals(filtro.getTipoAparcamiento())) {
            // For example, the parking type takes RestClient.offstreet_categories, which
            // Funciones.strToListInteger turns into the id list for the IN clause.
            categorias = RestClient.offstreet_categories;
        } else if (FiltroMapa.TIPOPARKREGULADO.equals(filtro.getTipoAparcamiento())) {
            categorias = RestClient.onstreet_categories;
        } else if (FiltroMapa.TIPOPARKRESERVA.equals(filtro.getTipoAparcamiento())) {
            categorias = RestClient.booking_categories;
        }
        if (categorias != null) {
            List<Integer> catIds = Funciones.strToListInteger(categorias);
            if (!catIds.isEmpty()) {
                where.and().in("catID", catIds);
            }
        }
        return qb;
    }

    /**
     * Adds an EXISTS over auxiliary fields whose key matches, whose value is "1" and whose poi_id
     * equals the outer row's _id; the raw clause refers to the outer table by the alias poi.
     * Nothing is added when the option is off.
     */
    private void filtroCampo(Where<Poi, String> where, boolean activo, String clave) throws SQLException {
        if (activo) {
            QueryBuilder<CampoAuxiliar, Integer> qbCA = getHelper().getCampoAuxiliarDao().queryBuilder();
            qbCA.where().eq("clave", clave).and().eq("valor", "1").and().raw("`poi_id` = poi._id");
            where.and().exists(qbCA);
        }
    }

    /**
     * setFiltroMapa calls refrescarMapa, which empties the cache, so getListPois below sees the
     * new filter. If favourites are on with no result, the message is shown and the toggle is
     * undone and saved again, so the filter is never left on an empty favourites view.
     */
    public void favoritoOnClick() {
        getFiltroMapa().setFavoritos(!getFiltroMapa().isFavoritos());
        setFiltroMapa(getFiltroMapa());
        if (getFiltroMapa().isFavoritos() && getListPois().isEmpty()) {
            showMensaje(this, "No hay favoritos", 0);
            getFiltroMapa().setFavoritos(false);
            setFiltroMapa(getFiltroMapa());
        }
    }

    public void tipoParkOnClick() {
        String tipo = getFiltroMapa().getTipoAparcamiento();
        if (FiltroMapa.TIPOPARKTODOS.equals(tipo)) {
            getFiltroMapa().setTipoAparcamiento(FiltroMapa.TIPOPARKREGULADO);
        } else if (FiltroMapa.TIPOPARKREGULADO.equals(tipo)) {
            getFiltroMapa().setTipoAparcamiento(FiltroMapa.TIPOPARKPARKING);
        } else if (FiltroMapa.TIPOPARKPARKING.equals(tipo)) {
            getFiltroMapa().setTipoAparcamiento(FiltroMapa.TIPOPARKRESERVA);
        } else {
            getFiltroMapa().setTipoAparcamiento(FiltroMapa.TIPOPARKTODOS);
        }
        setFiltroMapa(getFiltroMapa());
        if (getListPois().isEmpty()) {
            showMensaje(this, getString(R.string.filtronoresultado), 0);
        }
    }

    public void filtroOnClick() {
        // FiltroHome receives the current filter; its answer comes back through onActivityResult
        // under REQUEST_FILTRO.
        startActivityForResult(FiltroHome.intentFor(this, getFiltroMapa()), REQUEST_FILTRO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTRO && resultCode == RESULT_OK && data != null) {
            FiltroMapa filtro = getFiltroMapa();
            filtro.setCamara(data.getBooleanExtra("camara", false));
            filtro.setMinusvalidos(data.getBooleanExtra("minusvalidos", false));
            filtro.setTecho(data.getBooleanExtra("techo", false));
            filtro.setVigilante(data.getBooleanExtra("vigilante", false));
            filtro.setWc(data.getBooleanExtra("wc", false));
            // filtroCA is derived: true when at least one feature is ticked, which is what makes
            // getQueryBuilder add the feature subqueries.
            filtro.setFiltroCA(filtro.isCamara() || filtro.isMinusvalidos() || filtro.isTecho() || filtro.isVigilante() || filtro.isWc());
            setFiltroMapa(filtro);
        }
    }

    private void pintarFiltro() {
        FiltroMapa filtro = getFiltroMapa();
        binding.homeFavoritobt.setImageResource(filtro.isFavoritos() ? R.drawable.favoritos_hover : R.drawable.favorito);
        String tipo = filtro.getTipoAparcamiento();
        if (FiltroMapa.TIPOPARKREGULADO.equals(tipo)) {
            binding.homeTipoparkbt.setImageResource(R.drawable.ic_triestado_regulado);
            binding.homeTipoparktv.setText(R.string.regulado);
        } else if (FiltroMapa.TIPOPARKPARKING.equals(tipo)) {
            binding.homeTipoparkbt.setImageResource(R.drawable.ic_triestado_parking);
            binding.homeTipoparktv.setText(R.string.parking);
        } else if (FiltroMapa.TIPOPARKRESERVA.equals(tipo)) {
            binding.homeTipoparkbt.setImageResource(R.drawable.ic_triestado_base);
            binding.homeTipoparktv.setText(R.string.reserva);
        } else {
            binding.homeTipoparkbt.setImageResource(R.drawable.ic_triestado_parkingregulado);
            binding.homeTipoparktv.setText(R.string.todos);
        }
    }

    // ----------------------------------------------------------------- mapa

    /**
     * Relee los POIs y rehace marcadores y polígonos del mapa.
     */
    private void refrescarMapa() {
        // Emptying the cache makes getListPois query again with the current filter.
        listPois = null;
        List<String> nombres = new ArrayList<>();
        for (Poi poi : getListPois()) {
            nombres.add(poi.getNombre());
        }
        // Suggestions come from the same filtered list, so a POI hidden by the filter cannot be
        // found through the search box.
        binding.auto.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, nombres));
        // FragmentMapa rehace los polígonos al recibir BROADCAST_POISAUX, y su mMap.clear() borra
        // también los marcadores: éstos se rehacen después, en el receptor final del envío.
        sendOrderedBroadcast(new Intent(BROADCAST_POISAUX), null, receiverMarkers, null, RESULT_OK, null, null);
    }

    /**
     * Result receiver of the ordered broadcast, so it runs after every other receiver of
     * BROADCAST_POISAUX; it does nothing when the fragment is not attached or has no map yet.
     */
    private final BroadcastReceiver receiverMarkers = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (fragmentMapa != null && fragmentMapa.isAdded() && fragmentMapa.getMap() != null) {
                fragmentMapa.setListaMarkers(fragmentMapa.iniciarmarker());
                fragmentMapa.initClusterkraf();
            }
        }
    };

    /**
     * The first POI whose name equals the text wins; only the filtered list is searched.
     */
    private void buscarPoi(String nombre) {
        for (Poi poi : getListPois()) {
            if (poi.getNombre() != null && poi.getNombre().equals(nombre)) {
                Poi destino = poi;
                // Los padres no localizados se centran en su primer subpoi
                if (poi.getLocalizado() != 1 && poi.getSubpois() != null && !poi.getSubpois().isEmpty()) {
                    destino = poi.getSubpois().iterator().next();
                }
                if (fragmentMapa != null && fragmentMapa.getMap() != null) {
                    fragmentMapa.moveAnimatedToLocation(destino.getLatLong());
                }
                return;
            }
        }
    }

    public void centrarOnClick() {
        // The icon and situado change only when centrarUsuario returns true.
        if (fragmentMapa != null && fragmentMapa.getMap() != null && fragmentMapa.centrarUsuario()) {
            setSituado(true);
            binding.homeUsuariobt.setImageResource(R.drawable.situar_copy);
            fragmentMapa.setCamposition(null);
        }
    }

    public void estimaIOOnClick() {
        // The preference is toggled and stored, the button and legend are repainted here, and
        // other receivers learn of it through BROADCAST_ESTIMAIO.
        ApplicationPreferences.getInstance().activeEstimaIO(!ApplicationPreferences.getInstance().isActiveEstimaIO());
        pintarEstimaIO();
        sendBroadcast(new Intent(BROADCAST_ESTIMAIO));
    }

    private void pintarEstimaIO() {
        boolean activo = ApplicationPreferences.getInstance().isActiveEstimaIO();
        binding.ivEstimaIO.setImageResource(activo ? R.drawable.ic_plazas_libreson : R.drawable.ic_plazas_libres_off);
        binding.consEstimaIOLeyenda.setVisibility(activo ? View.VISIBLE : View.GONE);
    }

    /**
     * Franja con hasta dos tiques activos: matrícula y hora de fin.
     */
    private void pintarTiques() {
        // Only the first two active tickets in TitlesDB order are shown; any more are left out,
        // and the strip hides when there are none.
        List<Ticket> activos = new ArrayList<>();
        if (TitlesDB.getInstance().getTickets() != null) {
            for (Ticket ticket : TitlesDB.getInstance().getTickets()) {
                if (ticket.isActivo()) {
                    activos.add(ticket);
                }
            }
        }
        binding.activityHomeTiquesLy.setVisibility(activos.isEmpty() ? View.GONE : View.VISIBLE);
        pintarTique(activos.size() > 0 ? activos.get(0) : null, binding.activityHomeTiquesTiqueunoLy,
                binding.activityHomeTiquesTiqueunoMatriculaTv, binding.activityHomeTiquesTiqueunoTiempoTv);
        pintarTique(activos.size() > 1 ? activos.get(1) : null, binding.activityHomeTiquesTiquedosLy,
                binding.activityHomeTiquesTiquedosMatriculaTv, binding.activityHomeTiquesTiquedosTiempoTv);
    }

    private void pintarTique(Ticket ticket, ViewGroup ly, android.widget.TextView matricula, android.widget.TextView tiempo) {
        // A null ticket hides its slot, so one active ticket shows slot one and hides slot two.
        if (ticket == null) {
            ly.setVisibility(View.GONE);
            return;
        }
        ly.setVisibility(View.VISIBLE);
        matricula.setText(ticket.getVehiculoString());
        // The end time is formatted in RestClient.TIME_ZONE, not the device zone; a missing end
        // time shows empty text.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone(RestClient.TIME_ZONE));
        tiempo.setText(ticket.getHfin() != null ? sdf.format(ticket.getHfin()) : "");
    }

    @Override
    public void onClickWelcome(boolean show) {
        // Stores the dialog's answer, which onCreate reads to decide whether to show the dialog
        // again.
        ApplicationPreferences.getInstance().saveShowWelcomeDialog(show);
    }

    // ----------------------------------------------------------------- carga de POIs

    /**
     * Se revisa cada 15 minutos mientras la app está en primer plano, también con otras pantallas
     * encima de Home; BROADCAS_FINISHPOISAUX lo para y BROADCAST_RESUME u onResume lo reanudan.
     * Los POIs se cargan si no hay ninguno o si la última carga es más antigua que apps_timer_k3
     * (24 h por defecto); ese refresco no corre mientras una pantalla de pago lo ha pausado.
     */
    private final Runnable poisRun = new Runnable() {
        @Override
        public void run() {
            // Removes any pending copy first, so posts from onResume, BROADCAST_RESUME and the end
            // of this run never leave two timers.
            mHandler.removeCallbacks(poisRun);
            // Stays true when counting fails, so an unreadable table is treated as empty and a
            // load is started.
            boolean vacio = true;
            try {
                vacio = getHelper().getPoiDao().countOf() == 0;
            } catch (SQLException | IllegalStateException e) {
                e.printStackTrace();
            }
            // Con la app en segundo plano el refresco se para hasta el próximo onResume
            if (!vacio && !Funciones.isAppOnForeground(Home.this)) {
                // Returning here skips the postDelayed below, so nothing runs again until onResume
                // or BROADCAST_RESUME posts poisRun.
                return;
            }
            // Period in milliseconds; the default 86400000 is 24 hours. With a last load at 08:00,
            // data stays fresh until 08:00 the next day and is stale after it.
            long periodo = RestClient.apps_timer_k3 != null ? RestClient.apps_timer_k3 : 86400000L;
            boolean caducado = ApplicationPreferences.getInstance().getLastLoadingTimeStampk1() + periodo < System.currentTimeMillis();
            if (taskPois == null && (vacio || caducado)) {
                // Sin POIs se cargan siempre; el refresco periódico respeta listPoisAuxCanRun
                taskPois = new MiTareaPois(!vacio);
                // aux is false for a first load into an empty table and true for a refresh, and is
                // passed on to RestClient.listPois.
                taskPois.execute();
            }
            // Reposted even when no task was started, so the check repeats every 15 minutes.
            mHandler.postDelayed(poisRun, PERIODO_REVISION_POIS);
        }
    };

    private final BroadcastReceiver receiverPois = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROADCAS_FINISHPOISAUX.equals(intent.getAction())) {
                // Una pantalla de pago pide parar la carga de POIs
                mHandler.removeCallbacks(poisRun);
                if (taskPois != null) {
                    // cancel(true) may interrupt the background work; clearing the field here lets
                    // a later poisRun start a new task at once.
                    taskPois.cancel(true);
                    taskPois = null;
                }
            } else if (BROADCAST_RESUME.equals(intent.getAction())) {
                // Vuelve a revisar los POIs (el refresco sigue respetando listPoisAuxCanRun)
                mHandler.post(poisRun);
            }
        }
    };

    private class MiTareaPois extends AsyncTask<String, Float, ResultWs> {

        private final boolean aux;

        MiTareaPois(boolean aux) {
            this.aux = aux;
        }

        @Override
        protected ResultWs doInBackground(String... params) {
            return RestClient.listPois(Home.this, aux);
        }

        @Override
        protected void onCancelled() {
            taskPois = null;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(ResultWs result) {
            taskPois = null;
            // The result is dropped when the activity is no longer running or the call failed; the
            // table and the timestamp stay as they were, so the next check tries again.
            if (!isActivityRunning() || result == null || result.getErrorCode() != 0) {
                return;
            }
            final ArrayList<Poi> resultado = (ArrayList<Poi>) result.getResultado();
            if (resultado == null || resultado.isEmpty()) {
                return;
            }
            try {
                // One batch: old POIs are read first so guardarPoi can carry over their favourite
                // flags, then every auxiliary field and every old POI is deleted, and the new
                // parents with their direct subpois are written.
                getHelper().getPoiDao().callBatchTasks(() -> {
                    List<Poi> olds = getHelper().getPoiDao().queryForAll();
                    getHelper().getCampoAuxiliarDao().delete(getHelper().getCampoAuxiliarDao().queryForAll());
                    getHelper().getPoiDao().delete(olds);
                    for (Poi p : resultado) {
                        guardarPoi(p, olds);
                        if (p.getSubpois() != null) {
                            for (Poi subpoi : p.getSubpois()) {
                                guardarPoi(subpoi, olds);
                            }
                        }
                    }
                    return null;
                });
                // Saved only after the batch succeeds; an exception skips it, so the data still
                // counts as stale on the next check.
                ApplicationPreferences.getInstance().saveLastLoadingTimeStampk1(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when saving failed, so the map shows whatever the table now holds.
            refrescarMapa();
        }
    }

    /**
     * Guarda un POI con sus imágenes y campos auxiliares, conservando la marca de favorito. Las
     * categorías (PoiCategory) las guarda RestClient.listPois.
     */
    private void guardarPoi(Poi p, List<Poi> olds) throws SQLException {
        // Matches old and new records with Poi.equals: a POI that was a favourite before the
        // reload keeps the flag.
        if (olds.contains(p) && olds.get(olds.indexOf(p)).isFavorito()) {
            p.setFavorito(true);
        }
        getHelper().getPoiDao().createOrUpdate(p);
        // Images and auxiliary fields are written after their POI.
        if (p.getImagenes() != null) {
            for (Image i : p.getImagenes()) {
                getHelper().getImageDao().createOrUpdate(i);
            }
        }
        if (p.getCamposAuxiliares() != null) {
            for (CampoAuxiliar ca : p.getCamposAuxiliares()) {
                getHelper().getCampoAuxiliarDao().createOrUpdate(ca);
            }
        }
    }
}
