/*
 * Hosts a Google map inside either the Home screen or the VistaDetalle detail screen, showing POI
 * markers grouped by the Clusterkraf library and parking areas drawn as polygons from sub-POI
 * auxiliary fields. The map object arrives through getMapAsync in onResume; initalizemap then sets
 * the camera, builds polygons and markers, and registers the camera listener, whose every call
 * rebuilds the Clusterkraf instance. Each cluster camera change runs checkArea, which matches the
 * camera target against marker positions and then against polygon hit-test shapes, and shows or
 * hides an info panel. The panel's pay and booking buttons lead through gotoPay and gotoBooking to
 * the payment screen, a web view, an external URL or a notice, depending on the POI's category and
 * on service rows in the local database. Two broadcast receivers are registered in onResume and
 * unregistered in onPause, only when the host is Home, and they rebuild the polygons and markers.
 */
package com.lorsalix.apparcaya.components.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.VistaDetalle;
import com.lorsalix.apparcaya.components.home.VistaWebView;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.CampoAuxiliar;
import com.lorsalix.apparcaya.data.model.LatLngCount;
import com.lorsalix.apparcaya.data.model.Poi;
import com.lorsalix.apparcaya.data.model.ServicioPoi;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.utils.DelayedIndeterminateProgressBarRunnable;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.utils.ToastedMarkerOptionsChooser;
import com.lorsalix.apparcaya.utils.ToastedOnMarkerClickDownstreamListener;
import com.lorsalix.apparcaya.utils.Utils;
import com.lorsalix.apparcaya.utils.polygon.CustomPolygon;
import com.lorsalix.apparcaya.utils.polygon.Point;
import com.lorsalix.apparcaya.ws.RestClient;
import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.Clusterkraf;
import com.twotoasters.clusterkraf.InfoWindowDownstreamAdapter;
import com.twotoasters.clusterkraf.InputPoint;
import com.twotoasters.clusterkraf.OnInfoWindowClickDownstreamListener;
import com.twotoasters.clusterkraf.Options.ClusterClickBehavior;
import com.twotoasters.clusterkraf.Options.ClusterInfoWindowClickBehavior;
import com.twotoasters.clusterkraf.Options.SinglePointClickBehavior;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMapa extends Fragment implements
        Clusterkraf.ProcessingListener, GoogleMap.OnMapLoadedCallback, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMapLongClickListener, OnInfoWindowClickDownstreamListener, OnMapReadyCallback {


    /**
     * Delay before the clustering spinner appears; if onClusteringFinished runs within these 200
     * ms, the posted runnable is removed and no spinner is shown.
     */
    private static final long DELAY_CLUSTERING_SPINNER_MILLIS = 200;

    private View rootView;
    /**
     * Clusterkraf tuning values, recreated on every initalizemap call and read by
     * applyDemoOptionsToClusterkrafOptions and getPixelDistanceToJoinCluster.
     */
    private Options options;
    /**
     * Current marker input, one InputPoint per located POI or sub-POI, each tagged with its Poi;
     * checkArea iterates it, so it must be set before camera changes reach that method.
     */
    private ArrayList<InputPoint> listaMarkers;
    /**
     * Assigned only once, by the first initalizemap call that finds it null; later onMapReady
     * calls leave it in place.
     */
    private GoogleMap mMap;

    private CameraPosition restoreCameraPosition;

    private boolean fragmentResumed;

    private ImageView userPositionIv;
    private SupportMapFragment fragment;
    private LatLng posicionMapa = new LatLng(40.4378271, -3.6795367);
    private DelayedIndeterminateProgressBarRunnable delayedIndeterminateProgressBarRunnable;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment, so the
     * delayed spinner runnable runs on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Camera position saved by refreshCamposition and replayed by animateToLastCamPosition; a
     * touch on the fragment's root view or a move away from the user position sets it back to
     * null.
     */
    private CameraPosition camposition;
    /**
     * Set by the cluster camera listener after the first camera change that follows centring on
     * the user, so that the next change counts as the user moving away; setCamposition resets it
     * to false.
     */
    private boolean camerachange;
    /**
     * Rebuilt on every camera change by initClusterkraf; setListaMarkers only pushes new points
     * into it once it exists.
     */
    private Clusterkraf clusterkraf;
    /**
     * Info panel that showInfowindow fills and shows, and that setArea hides along with the
     * floating buttons.
     */
    private View mapaInfowindow;
    /**
     * Hit-test shapes with at least three vertices, each tagged with its sub-POI; checkArea uses
     * them to find the area under the camera target, and onClickPagar uses them for its boundary
     * check.
     */
    private ArrayList<CustomPolygon> polygons;
    /**
     * Map overlays created by iniciarPolygons; showPolygonsOnMap and hidePolygonsOnMap toggle
     * their visibility without rebuilding them.
     */
    private ArrayList<Polygon> mPolygons;

    private Button btPagar;
    private Button btReservar;
    /**
     * True only when the floating-buttons preference equals "1" (case ignored); the floating pay
     * and booking buttons are never made visible otherwise.
     */
    private boolean isFloatingButtonsVisible;
    /**
     * Becomes true when Home has no POIs at map initialisation; centrarUsuario clears it whenever
     * it moves the camera.
     */
    private boolean needRefresh = false;
    /**
     * Gates setArea: a polygon hit opens the info panel only while polygons are being shown.
     */
    private boolean mActivePolygons = false;

    /**
     * Rebuilds the area polygons when auxiliary POI data changes on the Home screen.
     */
    private BroadcastReceiver receiverPoisAux = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is hidden or the fragment is detached are
            // dropped, because the rebuild needs getActivity() and the map.
            if (!BaseApplication.isActivityVisible() || !isAdded()) {
                return;
            }
            Log.e("LorsalixDev", "PoisAux Actualizados - Reset polígonos");
            // Clearing the flag is what lets iniciarPolygons run again; without it the call below
            // returns at once. The rebuild calls mMap.clear(), which also removes markers drawn on
            // the map until the next camera change recreates Clusterkraf.
            polygoniniciado = false;
            iniciarPolygons();
        }
    };

    /**
     * Handles a change of the capacity-estimate setting, which decides whether CAPACIDADCOLOR
     * overrides the area colour; polygons and markers are rebuilt and the camera is nudged.
     */
    private BroadcastReceiver receiverChangeEstimaIO = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BaseApplication.isActivityVisible() || !isAdded()) {
                return;
            }
            polygoniniciado = false;
            iniciarPolygons();
            // Clusterkraf may already exist here, so its points are replaced with the rebuilt
            // list.
            setListaMarkers(iniciarmarker());
            float zoom = mMap.getCameraPosition().zoom;
            // A zoom step of 0.001 (for example 15.0 to 15.001) changes the camera without a
            // visible jump, which fires onCameraChange so Clusterkraf is recreated and redraws the
            // markers removed by mMap.clear().
            mMap.animateCamera(CameraUpdateFactory.zoomTo(zoom + 0.001f));
        }
    };

    /**
     * Fragment creados.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views here; the map itself is attached in onActivityCreated and configured
        // in onMapReady.
        rootView = inflater.inflate(R.layout.map_layout, container, false);
        userPositionIv = rootView.findViewById(R.id.map_userposition_iv);

        // The detail screen shows one fixed POI, so the user-position icon is hidden there.
        if (getActivity() instanceof VistaDetalle) {
            userPositionIv.setVisibility(View.GONE);
        } else {
            userPositionIv.setVisibility(View.VISIBLE);
        }
        mapaInfowindow = rootView.findViewById(R.id.map_infowindow);

        btPagar = rootView.findViewById(R.id.btPagar);
        btReservar = rootView.findViewById(R.id.btReservar);
        isFloatingButtonsVisible = ApplicationPreferences.getInstance().getConfigMainMapFloatButtons().equalsIgnoreCase("1");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The map lives in the child fragment manager under R.id.mapa; an existing instance is
        // reused after recreation so that a second map fragment is not stacked on top.
        FragmentManager childFm = getChildFragmentManager();
        fragment = (SupportMapFragment) childFm.findFragmentById(R.id.mapa);

        if (fragment == null) {
            fragment = SupportMapFragment.newInstance();
            childFm.beginTransaction().replace(R.id.mapa, fragment).commit();
        }
    }

    /**
     * Recibimos el mapa.
     */

    @Override
    public void onMapReady(GoogleMap map) {
        // onResume calls getMapAsync on every resume, so this runs each time; initalizemap's null
        // check on the field keeps setup to the first call.
        initalizemap(map);
    }

    /**
     * El mapa necesita que se inicialice algunos valores.
     */
    private void initalizemap(final GoogleMap mMap) {
        // Options is rebuilt on every call, even when the map is already set up, which resets the
        // Clusterkraf tuning values to their defaults.
        options = new Options();
        if (this.mMap == null) {
            this.mMap = mMap;
            if (mMap != null) {
                mMap.getUiSettings().setZoomControlsEnabled(false);
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);


                // Reads the theme's action bar height in pixels so the map's top padding keeps the
                // controls and camera target below the action bar.
                TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[]{
                        android.R.attr.actionBarSize
                });
                int actionBarHeight = (int) a.getDimension(0, 0);

                // Reclaim resources
                a.recycle();
                int mapUiOffsetPx = actionBarHeight;
                // The pin drawable's size also enters the padding. For example, with a 168 px
                // action bar and a 120×90 px pin, the padding is left 45, top 288, right 45,
                // bottom 0, which moves the effective camera centre down by half of 288 px.
                int offsetDueToChincheta = getResources().getDrawable(R.drawable.chincheta_manomoneda_copy).getIntrinsicHeight();
                int offsetLargeDevice = getResources().getDrawable(R.drawable.chincheta_manomoneda_copy).getIntrinsicWidth();
                mMap.setPadding(offsetLargeDevice / 2, mapUiOffsetPx + offsetDueToChincheta, offsetLargeDevice / 2, 0);

                // The my-location layer is switched on only when either location permission has
                // been granted; without one it stays off.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);
                }
                mMap.getUiSettings().setCompassEnabled(false);

                // Any touch that reaches the fragment's root view discards the saved camera
                // position, so animateToLastCamPosition does nothing until refreshCamposition
                // stores a new one.
                getView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        setCamposition(null);
                        return true;
                    }
                });

                this.getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

                // The source list depends on the host: Home supplies the full list (possibly null
                // or empty), and VistaDetalle supplies a single POI.
                List<Poi> listaPOIs = new ArrayList<>();
                if (getActivity() instanceof Home) {
                    listaPOIs = ((Home) getActivity()).getListPois();
                    if (listaPOIs == null || listaPOIs.isEmpty()) {
                        needRefresh = true;
                    }
                } else if (getActivity() instanceof VistaDetalle) {
                    listaPOIs.add(((VistaDetalle) getActivity()).getPoi());
                }

                // Centring on the user needs all of these: the Home host, a location permission, a
                // fix from the map's my-location layer, and a location from the activity.
                // Otherwise the camera is placed from the POIs.
                if ((getActivity() instanceof Home) && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (mMap != null && mMap.getMyLocation() != null) && ((BaseActivity) getActivity()).getLocation() != null) {
                    centrarUsuario();
                } else {
                    // If more than one POI contributes to the centre, the camera fits all their
                    // positions; with one or none it goes to the computed centre at zoom 13.
                    LatLngCount center = Funciones.centerLatLng(listaPOIs);
                    if (center.count > 1) {

                        centrarOnPois(listaPOIs, false);
                    } else {
                        CameraPosition position = new CameraPosition.Builder().target(center.latLng).zoom(13).build();
                        CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
                        mMap.moveCamera(update);
                    }
                }
                mMap.getUiSettings().setMyLocationButtonEnabled(false);

                // Polygons go first because iniciarPolygons clears the map. Clusterkraf does not
                // exist yet, so setListaMarkers only stores the list until the first camera change
                // builds it.
                iniciarPolygons();

                setListaMarkers(iniciarmarker());

                mMap.setOnMapLoadedCallback(this);
                mMap.setOnCameraChangeListener(this);

                // On the detail screen the map is static: every gesture is off and long clicks are
                // not handled.
                if (getActivity() instanceof VistaDetalle) {
                    mMap.getUiSettings().setAllGesturesEnabled(false);
                } else {
                    mMap.setOnMapLongClickListener(this);
                }

            }
        }

    }

    /**
     * Comenzamos a hacer efectivos los valores que queremos mostrar.
     */

    @Override
    public void onResume() {
        super.onResume();
        fragmentResumed = true;

        // Asks for the map on each resume; the callback arrives later on the main thread and goes
        // to onMapReady.
        fragment.getMapAsync(this);

        // Registration must match onPause, which unregisters both receivers under the same Home
        // check; unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (getActivity() instanceof Home) {
            IntentFilter filtervar = new IntentFilter();
            filtervar.addAction("BROADCAST_POISAUX");
            // From API 33 onward the registration call takes an explicit exported flag.
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(receiverPoisAux, filtervar, Context.RECEIVER_EXPORTED );
            } else {
                getActivity().registerReceiver(receiverPoisAux, filtervar);
            }
        }
        if (getActivity() instanceof Home) {
            IntentFilter filtervar = new IntentFilter();
            filtervar.addAction("BROADCAST_ESTIMAIO");
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(receiverChangeEstimaIO, filtervar, Context.RECEIVER_EXPORTED );
            } else {
                getActivity().registerReceiver(receiverChangeEstimaIO, filtervar);
            }
        }

        // Getting Google Play availability status
        int status = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());

        // Showing status
        if (status != ConnectionResult.SUCCESS) {
            // This only warns the user that Google Play services are unavailable; the rest of
            // onResume runs either way.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(R.string.error_getting_maps));
            builder.setCancelable(true);
            builder.setPositiveButton("OK", null);
            AlertDialog alert = builder.create();
            alert.show();

        }

        // The action bar progress shown here is hidden again by onClusteringFinished.
        if (getActivity() != null && getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).setActionProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    // Finalizamos los que no queramos en pausa.

    @Override
    public void onPause() {

        // Mirrors onResume: both receivers are unregistered only when the host is Home.
        if (getActivity() instanceof Home) {
            getActivity().unregisterReceiver(receiverPoisAux);
            getActivity().unregisterReceiver(receiverChangeEstimaIO);
        }
        super.onPause();
    }


    public GoogleMap getMap() {
        return mMap;
    }

    public ArrayList<InputPoint> getListaMarkers() {
        return listaMarkers;
    }

    /**
     * Stores the list even while Clusterkraf is absent; when it exists, all points are replaced in
     * place, and a null list leaves the current instance untouched.
     */
    public void setListaMarkers(ArrayList<InputPoint> listaMarkers) {
        this.listaMarkers = listaMarkers;

        // if kraf exists, replace ALL input points (does not kill kraf first)
        if (clusterkraf != null && listaMarkers != null) {
            clusterkraf.replace(listaMarkers);
        }
    }

    /**
     * Set to true once at least one area polygon has been added to the map, which makes later
     * iniciarPolygons calls no-ops until a receiver resets it. If nothing is drawn, each call
     * tries again.
     */
    boolean polygoniniciado = false;

    public void iniciarPolygons() {
        // Without a map there is nothing to draw on, and the flag stays false so a later call
        // retries.
        if (polygoniniciado) return;
        /// comprobar que el mapa se haya cargado
        if (mMap == null) return;


        List<Poi> listPois = new ArrayList<>();
        if (getActivity() instanceof Home) {
            listPois = ((Home) getActivity()).getListPois();
        } else if (getActivity() instanceof VistaDetalle) {
            listPois.add(((VistaDetalle) getActivity()).getPoi());
        }
        polygons = new ArrayList<>();
        mPolygons = new ArrayList<>();
        Log.e("LorsalixDev", "Poly: " + listPois.size());
        // Removes everything previously drawn, including old polygons and cluster markers, before
        // the areas are redrawn.
        mMap.clear();
        String areacolor = null;
        String areapoints = null;
        for (Poi poi : listPois) {

            // Only parent POIs that are not located themselves and that have sub-POIs hold areas;
            // located POIs and childless parents are skipped.
            if (poi.getLocalizado() == 1 || poi.getSubpois() == null || poi.getSubpois().isEmpty()) { //para las calles (no son padres)
                continue;
            }
            for (Poi poiAux : poi.getSubpois()) {

                // Colour and points are reset for each sub-POI so no value carries over from the
                // previous one; black is the colour when no colour field is present.
                areacolor = "#000000";
                areapoints = null;
                Collection<CampoAuxiliar> lca = poiAux.getCamposAuxiliares();
                // Fields are read in stored order, so when both colour keys are present the one
                // that comes later wins. CAPACIDADCOLOR counts only while the capacity-estimate
                // preference is active.
                if (lca != null) {
                    for (CampoAuxiliar ca : poiAux.getCamposAuxiliares()) {
                        if (ca.getClave().equals(CampoAuxiliar.AREACOLOR)) {
                            areacolor = ca.getValor().trim();
                        } else if (ca.getClave().equals(CampoAuxiliar.CAPACIDADCOLOR)) {
                            if (ApplicationPreferences.getInstance().isActiveEstimaIO()) {
                                areacolor = ca.getValor().trim();
                            }
                        } else if (ca.getClave().equals(CampoAuxiliar.AREAPOINTS)) {
                            areapoints = ca.getValor().trim();
                        }
                    }
                }

                // Sub-POIs without an area field produce no polygon and no hit-test shape.
                if (areapoints != null) {

                    try {


                        // The field is expected as a JSON object whose "area" array holds objects
                        // with numeric "lat" and "lng"; a missing key or a non-numeric value
                        // throws and is caught below.
                        JSONObject object = new JSONObject(areapoints);

                        JSONArray areaArray = object.getJSONArray("area");

                        ArrayList<LatLng> latLngList = new ArrayList<>();
                        ArrayList<Point> pointList = new ArrayList<>();
                        for (int i = 0; i < areaArray.length(); i++) {
                            JSONObject row = areaArray.getJSONObject(i);
                            latLngList.add(new LatLng(row.getDouble("lat"), row.getDouble("lng")));
                            pointList.add(new Point(row.getDouble("lat"), row.getDouble("lng")));
                        }


                        // The stroke uses the area color with its alpha raised by 50
                        String strokecolor = areacolor;
                        // Only the nine-character #AARRGGBB form is adjusted. For example,
                        // #80FF0000 has alpha 0x80 = 128, plus 50 gives 178 = 0xb2, so the stroke
                        // is #b2FF0000. The sum is at least 50, so toHexString always gives two
                        // digits, and it is capped at 255 (0xff).
                        if (areacolor.length() == 9) {
                            String alpha = areacolor.substring(1, 3);
                            int alphaInt = Integer.parseInt(alpha, 16);
                            alphaInt = Math.min(alphaInt + 50, 255);
                            alpha = Integer.toHexString(alphaInt);
                            strokecolor = "#" + alpha + areacolor.substring(3);
                        }

                        // The stroke is 2 dp converted to pixels; colours that fail to parse fall
                        // back to gray for the stroke and light gray for the fill.
                        Polygon newPolygon = mMap.addPolygon(new PolygonOptions()
                                .addAll(latLngList)
                                .strokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()))
                                .strokeColor(safeParseColor(strokecolor, Color.GRAY))
                                .fillColor(safeParseColor(areacolor, Color.LTGRAY)));
                        mPolygons.add(newPolygon);
                        // The flag is set as soon as one map polygon exists, even if this area has
                        // too few vertices for a hit-test shape.
                        polygoniniciado = true;

                        CustomPolygon.Builder builder = CustomPolygon.Builder();
                        int count = 0;
                        for (Point p : pointList) {
                            builder.addVertex(p);
                            count++;
                        }


                        // Fewer than three vertices cannot enclose an area, so such a sub-POI is
                        // drawn but never matched by checkArea.
                        if (count >= 3) {
                            CustomPolygon polygon = builder.build();
                            polygon.setLatLngList(latLngList);
                            polygon.setTag(poiAux);
                            polygons.add(polygon);

                        }


                    } catch (Exception e) {
                        // A bad area on one sub-POI is logged and skipped; the loop goes on with
                        // the rest.
                        e.printStackTrace();
                        Log.e("LorsalixDev", "Error Poly: " + e);
                    }
                }
            }
        }
        // The shapes are saved through Utils only when at least one was built, so an empty rebuild
        // keeps what was saved before.
        if(polygons.size() > 0) {
            Utils.saveMapPolygons(polygons);
        }
    }

    /**
     * Returns the fallback for null, empty, or unparseable text. For example, "#zz" makes
     * Color.parseColor throw IllegalArgumentException, so defaultColor is returned.
     */
    private int safeParseColor(String color, int defaultColor) {
        if (color == null || color.isEmpty()) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Builds the polygons first if they do not exist yet, then marks them active, so setArea may
     * open the info panel for an area.
     */
    public void showPolygonsOnMap() {
        iniciarPolygons();
        mActivePolygons = true;
        if(mPolygons!=null) {
            for (Polygon poly : mPolygons) {
                poly.setVisible(true);
            }
        }

    }

    /**
     * Only hides the overlays; the hit-test shapes stay, but setArea ignores them while the flag
     * is false.
     */
    public void hidePolygonsOnMap() {
        mActivePolygons = false;
        if(mPolygons!=null) {
            for (Polygon poly : mPolygons) {
                poly.setVisible(false);
            }
        }
    }


    /**
     * Returns false when the point lies within tolerance metres of any polygon edge, and true when
     * it is farther from every edge or when either input is null. onClickPagar treats false as
     * "near a boundary".
     */
    private boolean checkNearestPoint(LatLng point, List<LatLng> points, float tolerance) {


        if (point == null || points == null) return true;
        // Edges run from each vertex to the next, and the last vertex closes back to the first;
        // for vertices A, B and C the edges checked are AB, BC and CA.
        for (int i = 0; i < points.size(); ) {
            LatLng v1 = points.get(i);
            i++;
            LatLng v2;
            if (i >= points.size()) {
                v2 = points.get(0);
            } else {
                v2 = points.get(i);
            }

            float distance = findNearestPoint(point, v1, v2);

            // Stops at the first edge close enough; the remaining edges are not measured.
            if (distance <= tolerance) {

                return false;
            }

        }


        return true;
    }

    /**
     * Wraps both points in Location objects so distanceTo returns the distance between them in
     * metres.
     */
    public float computeDistanceBetween(LatLng p0, LatLng p1) {
        Location startLocation = new Location("");
        startLocation.setLatitude(p0.latitude);
        startLocation.setLongitude(p0.longitude);

        Location endLocation = new Location("");
        endLocation.setLatitude(p1.latitude);
        endLocation.setLongitude(p1.longitude);

        return startLocation.distanceTo(endLocation);
    }

    /**
     * Finds the point on segment v1–v2 closest to mypt and returns the distance to it in metres.
     * The projection is computed in flat latitude-longitude coordinates, and only the final
     * distance uses Location.distanceTo.
     */
    private float findNearestPoint(LatLng mypt, LatLng v1, LatLng v2) {
        // A zero-length edge has nothing to project onto and would make the divisor below zero, so
        // the distance to the vertex is used.
        if (v1.equals(v2)) {
            return computeDistanceBetween(v2, mypt);
        }

        // Converting to radians scales all differences by the same factor, so t is the same as it
        // would be in degrees and can be reused when interpolating in degrees below.
        double lat = Math.toRadians(mypt.latitude);
        double lon = Math.toRadians(mypt.longitude);

        double lat1 = Math.toRadians(v1.latitude);
        double lon1 = Math.toRadians(v1.longitude);

        double lat2 = Math.toRadians(v2.latitude);
        double lon2 = Math.toRadians(v2.longitude);

        double dx = lat2 - lat1;
        double dy = lon2 - lon1;

        //Calculate the t that minimizes the distance
        double t = ((lat - lat1) * dx + (lon - lon1) * dy) / (dx * dx + dy * dy);

        // A t outside 0..1 means the foot of the perpendicular falls beyond the segment, so the
        // nearer endpoint is used. For example, with v1=(0,0), v2=(0,2) and mypt=(1,1), t = (1·0 +
        // 1·2)/(0+4) = 0.5, which gives the point (0,1), roughly 111 km away.
        if (t <= 0) {
            return computeDistanceBetween(mypt, v1);
        }
        if (t >= 1) {
            return computeDistanceBetween(mypt, v2);
        }

        //Find the point on the line segment
        return computeDistanceBetween(mypt,
                new LatLng(v1.latitude + (v2.latitude - v1.latitude) * t,
                        v1.longitude + (v2.longitude - v1.longitude) * t));
    }

    /**
     * Sacamos todos los markers que debemos poner.
     */
    public ArrayList<InputPoint> iniciarmarker() {
        // Builds a fresh list each call: a located POI gives one marker at its own position, and
        // an unlocated parent gives one marker for each sub-POI. Each marker's tag is the Poi it
        // came from, which checkArea later casts back.
        ArrayList<InputPoint> markerAux = new ArrayList<InputPoint>();
        List<Poi> listPois = new ArrayList<>();
        if (getActivity() instanceof Home) {
            listPois = ((Home) getActivity()).getListPois();
        } else if (getActivity() instanceof VistaDetalle) {
            listPois.add(((VistaDetalle) getActivity()).getPoi());
        }


        for (Poi poi : listPois) {
            if (poi.getLocalizado() == 1) {
                InputPoint inputPoint = new InputPoint(poi.getLatLong(), poi);
                markerAux.add(inputPoint);
            } else {
                // Unlocated POIs without sub-POIs contribute no marker.
                if (poi.getSubpois() == null || poi.getSubpois().isEmpty()) { //para las calles (no son padres)
                    continue;
                }
                for (Poi poiAux : poi.getSubpois()) {
                    InputPoint inputPoint = new InputPoint(poiAux.getLatLong(), poiAux);
                    markerAux.add(inputPoint);
                }

            }
        }

        return markerAux;
    }

    /**
     * Reinicia Clusterkraf si el mapa, las opciones y los marcadores están listos.
     */
    private void moveMapCameraToBoundsAndInitClusterkraf() {
        // Runs on every camera change, so the Clusterkraf instance is cleared and rebuilt after
        // each move once the map, options and marker list are all present.
        if (mMap != null && options != null && getListaMarkers() != null) {
            try {
                initClusterkraf();
            } catch (IllegalStateException exception) {
                // layout not yet initialized
            }
        }
    }

    public void initClusterkraf() {
        // The old instance is cleared even when no new one is created, so an empty marker list
        // leaves the map without markers while the field still holds the cleared instance.
        if (clusterkraf != null) {
            clusterkraf.clear();
        }

        // initialize a new clusterkraf instance
        if (mMap != null && getListaMarkers() != null && getListaMarkers().size() > 0) {
            com.twotoasters.clusterkraf.Options mOptions = new com.twotoasters.clusterkraf.Options();
            // Copies the values from Options into the library's options before the instance is
            // created with the current marker list.
            applyDemoOptionsToClusterkrafOptions(mOptions);
            clusterkraf = new Clusterkraf(mMap, mOptions, getListaMarkers());
        }
    }

    private void applyDemoOptionsToClusterkrafOptions(
            com.twotoasters.clusterkraf.Options clusterkrafOptions) {

        clusterkrafOptions.setTransitionDuration(options.transitionDuration);
        Interpolator transitionInterpolator = null;
        // The interpolator is created reflectively from its class name; if that fails, the trace
        // is printed and null is passed to the library.
        try {
            transitionInterpolator = ((Interpolator) Class
                    .forName(options.transitionInterpolator).newInstance());
        } catch (java.lang.InstantiationException | IllegalAccessException
                | ClassNotFoundException e) {
            e.printStackTrace();
        }
        clusterkrafOptions.setTransitionInterpolator(transitionInterpolator);
        // The join distance is stored in dp and converted to device pixels here.
        clusterkrafOptions.setPixelDistanceToJoinCluster(getPixelDistanceToJoinCluster());
        clusterkrafOptions.setZoomToBoundsAnimationDuration(options.zoomToBoundsAnimationDuration);
        clusterkrafOptions.setInfoWindowDownstreamAdapter(new InfoWindowDownstreamAdapter() {

            @Override
            public View getInfoWindow(Marker marker,
                                      ClusterPoint clusterPoint) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker,
                                        ClusterPoint clusterPoint) {

                return null;
            }
        });
        clusterkrafOptions.setExpandBoundsFactor(options.expandBoundsFactor);
        clusterkrafOptions.setSinglePointClickBehavior(options.singlePointClickBehavior);
        clusterkrafOptions.setClusterClickBehavior(options.clusterClickBehavior);
        clusterkrafOptions
                .setClusterInfoWindowClickBehavior(options.clusterInfoWindowClickBehavior);
        // The listener handles the Home screen's "centred on user" state, then decides whether the
        // new camera target lies on a marker or inside an area.
        clusterkrafOptions.setOnClusterCameraChangeListener(new com.twotoasters.clusterkraf.Options.OnClusterCameraChange() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                if (getActivity() instanceof Home) {
                    // The first camera change after setCamposition resets the flag only arms it. A
                    // second change while still marked as centred clears that state, swaps the
                    // location button icon and drops the saved camera position.
                    if ((((Home) getActivity()).getUsuariobt() != null) && ((Home) getActivity()).isSituado() && isCamerachange()) {
                        ((Home) getActivity()).setSituado(false);
                        ((Home) getActivity()).getUsuariobt().setImageResource(R.drawable.group_copy_2);
                        setCamposition(null);
                    } else if ((((Home) getActivity()).getUsuariobt() != null) && ((Home) getActivity()).isSituado() && !isCamerachange()) {
                        setCamerachange(true);
                    }
                }

                checkArea(cameraPosition);
            }

        });
        clusterkrafOptions.setZoomToBoundsPadding(0);
        clusterkrafOptions
                .setMarkerOptionsChooser(new ToastedMarkerOptionsChooser(getActivity()));

        // Outside the detail screen, info window clicks come to onInfoWindowClick; on the detail
        // screen, marker taps go to a toast-showing listener instead.
        if (!(getActivity() instanceof VistaDetalle)) {
            clusterkrafOptions.setOnInfoWindowClickDownstreamListener(this);
        } else {
            clusterkrafOptions.setOnMarkerClickDownstreamListener(new ToastedOnMarkerClickDownstreamListener(getActivity()));
        }

        // Makes this fragment receive onClusteringStarted and onClusteringFinished, which drive
        // the spinner and the action bar progress.
        clusterkrafOptions.setProcessingListener(this);
    }

    /**
     * Home only. The camera target is first compared with every marker at five decimal places; a
     * match opens the panel for that POI. Otherwise it is tested against the area shapes, and with
     * no hit the panel is hidden.
     */
    public void checkArea(CameraPosition cameraPosition) {
        if (getActivity() instanceof Home) {

            boolean isArea = false;
            for (InputPoint point : getListaMarkers()) {
                BigDecimal lat = BigDecimal.valueOf(point.getMapPosition().latitude);
                // Both sides are rounded the same way, so a match means they agree to about one
                // metre. For example, 40.123456 becomes 40.12346, and 40.123455 becomes 40.12345
                // under HALF_DOWN. Equal scales let BigDecimal.equals compare by value.
                lat = lat.setScale(5, RoundingMode.HALF_DOWN);
                BigDecimal latcam = BigDecimal.valueOf(cameraPosition.target.latitude);
                latcam = latcam.setScale(5, RoundingMode.HALF_DOWN);
                BigDecimal lng = BigDecimal.valueOf(point.getMapPosition().longitude);
                lng = lng.setScale(5, RoundingMode.HALF_DOWN);
                BigDecimal lngcam = BigDecimal.valueOf(cameraPosition.target.longitude);
                lngcam = lngcam.setScale(5, RoundingMode.HALF_DOWN);

                if (lat.equals(latcam) && lng.equals(lngcam)) {
                    isArea = true;
                    Poi auxPoi = (Poi) point.getTag();
                    showInfowindow(auxPoi, null);
                    break;
                }
            }


            // Areas are only tested when no marker matched; the first area that contains the
            // target wins, in list order.
            if (!isArea && polygons != null && !polygons.isEmpty()) {

                Point point = new Point(cameraPosition.target.latitude, cameraPosition.target.longitude);
                Funciones.log("", "entra point: " + point + " Usuario ");
                for (CustomPolygon poly : polygons) {
                    if (poly.contains(point)) {

                        setArea(poly);
                        isArea = true;
                        break;
                    }
                }
            }

            // setArea(null) hides the panel and both floating buttons.
            if (!isArea) {
                setArea(null);
            }
        }
    }

    /**
     * Same matching as the overload above, but it reads the current camera from the map; with no
     * camera position or a non-Home host it hides the panel instead of doing nothing.
     */
    public void checkArea() {
        if (mMap != null) {
            CameraPosition cameraPosition = mMap.getCameraPosition();
            if (cameraPosition != null && getActivity() instanceof Home) {

                boolean isArea = false;
                for (InputPoint point : getListaMarkers()) {
                    Poi auxPoi = (Poi) point.getTag();
                    BigDecimal lat = BigDecimal.valueOf(point.getMapPosition().latitude);
                    lat = lat.setScale(5, RoundingMode.HALF_DOWN);
                    BigDecimal latcam = BigDecimal.valueOf(cameraPosition.target.latitude);
                    latcam = latcam.setScale(5, RoundingMode.HALF_DOWN);
                    BigDecimal lng = BigDecimal.valueOf(point.getMapPosition().longitude);
                    lng = lng.setScale(5, RoundingMode.HALF_DOWN);
                    BigDecimal lngcam = BigDecimal.valueOf(cameraPosition.target.longitude);
                    lngcam = lngcam.setScale(5, RoundingMode.HALF_DOWN);

                    if (lat.equals(latcam) && lng.equals(lngcam)) {
                        isArea = true;
                        showInfowindow((Poi) point.getTag(), null);
                        break;
                    }
                }


                if (!isArea && polygons != null && !polygons.isEmpty()) {

                    Point point = new Point(cameraPosition.target.latitude, cameraPosition.target.longitude);

                    Funciones.log("", "entra point: " + point + " Usuario ");
                    for (CustomPolygon poly : polygons) {
                        if (poly.contains(point)) {
                            setArea(poly);
                            isArea = true;
                            break;
                        }
                    }
                }

                if (!isArea) {
                    setArea(null);
                }
            } else {
                setArea(null);
            }
        }

    }

    /**
     * For example, the default 70 dp at density 2.625 gives 183.75, rounded to 184 pixels.
     */
    private int getPixelDistanceToJoinCluster() {
        return convertDeviceIndependentPixelsToPixels(options.dipDistanceToJoinCluster);
    }

    private int convertDeviceIndependentPixelsToPixels(int dip) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        float density = displaymetrics.density;
        return Math.round((float) dip * density);
    }

    @Override
    public void onClusteringStarted() {

        // Only one spinner runnable is pending at a time; repeated start events while one is
        // waiting do not post another.
        if (delayedIndeterminateProgressBarRunnable == null) {
            delayedIndeterminateProgressBarRunnable = new DelayedIndeterminateProgressBarRunnable(
                    getActivity());
            handler.postDelayed(delayedIndeterminateProgressBarRunnable,
                    DELAY_CLUSTERING_SPINNER_MILLIS);
        }

        if (getActivity() != null && getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).setActionProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClusteringFinished() {
        // Removing the callback cancels the spinner if it has not fired yet; the field is reset so
        // the next clustering pass can post a new one.
        if (delayedIndeterminateProgressBarRunnable != null) {
            handler.removeCallbacks(delayedIndeterminateProgressBarRunnable);
            delayedIndeterminateProgressBarRunnable = null;
        }

        if (getActivity() != null && getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).setActionProgressVisibility(View.GONE);
        }
    }

    /**
     * Acts only for POIs in the booking categories. A sub-POI is opened through its parent's id
     * plus its own auto id, and services are looked up for the parent. With no service the POI's
     * URL opens externally, and without a URL a notice is shown.
     */
    public void gotoBooking(Poi poi) {
        if (Funciones.isCategory(RestClient.booking_categories, poi)) {
            Intent pagar = new Intent(getActivity(), PagoSare.class);
            pagar.putExtra("categories", RestClient.booking_categories);
            int idpoi;
            if (poi.getPadre() != null) {
                pagar.putExtra("poi", poi.getPadre().getId());
                pagar.putExtra("poisec", poi.getAutoId());
                idpoi = poi.getPadre().getId();
            } else {
                pagar.putExtra("poi", poi.getId());
                idpoi = poi.getId();
            }

            if (hasServiceByPoi(idpoi)) {
                startActivity(pagar);
            } else {
                if (poi.getUrl() != null && !poi.getUrl().equalsIgnoreCase("")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(poi.getUrl()));
                    startActivity(i);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Notificación");
                    builder.setMessage("No hay servicios activos");
                    builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    /**
     * The database helper belongs to the application object; requireActivity throws
     * IllegalStateException when the fragment is not attached.
     */
    public DatabaseHelper getHelper() {
        return ((BaseApplication) requireActivity().getApplication()).getHelper();
    }

    /**
     * The branches are checked in order. A POI in none of the three category lists but with a URL
     * opens in the in-app web view. On-street and off-street POIs go to the payment screen with
     * their category list. A POI that matches nothing and has no URL does nothing.
     */
    public void gotoPay(Poi poi) {
        if (!Funciones.isCategory(RestClient.onstreet_categories, poi) && !Funciones.isCategory(RestClient.offstreet_categories, poi) && !Funciones.isCategory(RestClient.booking_categories, poi) && (poi.getUrl() != null && !poi.getUrl().isEmpty())) {
            Intent intent = new Intent(getActivity(), VistaWebView.class);
            intent.putExtra("url", poi.getUrl());
            intent.putExtra("titulo", poi.getNombre());
            startActivity(intent);
        } else if (Funciones.isCategory(RestClient.onstreet_categories, poi)) {
            Intent pagar = new Intent(getActivity(), PagoSare.class);
            pagar.putExtra("categories", RestClient.onstreet_categories);

            int idpoi;
            if (poi.getPadre() != null) {
                pagar.putExtra("poi", poi.getPadre().getId());
                pagar.putExtra("poisec", poi.getId());
                idpoi = poi.getPadre().getId();
            } else {
                pagar.putExtra("poi", poi.getId());
                idpoi = poi.getId();

            }

            // With no service rows for the parent or own id, the fallback is the POI's URL in an
            // external viewer via ACTION_VIEW, and without a URL a notice dialog.
            if (hasServiceByPoi(idpoi)) {
                startActivity(pagar);
            } else {
                if (poi.getUrl() != null && !poi.getUrl().equalsIgnoreCase("")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(poi.getUrl()));
                    startActivity(i);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Notificación");
                    builder.setMessage("No hay servicios activos");
                    builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        } else if (Funciones.isCategory(RestClient.offstreet_categories, poi)) {
            // Same flow as the on-street branch, but with the off-street category list.
            Intent pagar = new Intent(getActivity(), PagoSare.class);
            pagar.putExtra("categories", RestClient.offstreet_categories);

            int idpoi;
            if (poi.getPadre() != null) {
                pagar.putExtra("poi", poi.getPadre().getId());
                pagar.putExtra("poisec", poi.getAutoId());
                idpoi = poi.getPadre().getId();
            } else {
                pagar.putExtra("poi", poi.getId());
                idpoi = poi.getId();
            }

            if (hasServiceByPoi(idpoi)) {
                startActivity(pagar);
            } else {
                if (poi.getUrl() != null && !poi.getUrl().equalsIgnoreCase("")) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(poi.getUrl()));
                    startActivity(i);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Notificación");
                    builder.setMessage("No hay servicios activos");
                    builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    /**
     * Counts distinct service rows joined to ServicioPoi rows whose "poi__id" column equals the
     * id; true means at least one exists.
     */
    private boolean hasServiceByPoi(int idPoi) {
        int count = 0;
        try {
            QueryBuilder qb = getHelper().getServicioDao().queryBuilder();
            // Distinct keeps a service from being counted twice when it links to the POI more than
            // once.
            qb.distinct();

            QueryBuilder<ServicioPoi, Integer> qbb = getHelper().getServicioPoiDao().queryBuilder();
            qbb.where().eq("poi__id", idPoi);

            qb.join(qbb);
            CloseableIterator it = getHelper().getServicioDao().iterator(qb.prepare());

            AndroidDatabaseResults rs = (AndroidDatabaseResults) it.getRawResults();
            Cursor c = rs.getRawCursor();
            // The row count is read from the raw Android cursor behind the ORMLite iterator rather
            // than by walking the results.
            count = c.getCount();
            it.closeQuietly();
            Log.e("LOLAX", "Num Services=" + count);
        } catch (SQLException e) {
            // A query failure leaves count at 0, so the POI is treated as having no services.
            e.printStackTrace();
        }
        return count > 0;
    }

    /**
     * Opens the panel only for a polygon tagged with a Poi while polygons are active; anything
     * else, including null, hides the panel and the floating buttons and detaches their click
     * listeners. Without a root view nothing happens.
     */
    public void setArea(CustomPolygon poly) {
        if (rootView != null) {
            if (poly != null && poly.getTag() instanceof Poi && mActivePolygons) {
                showInfowindow((Poi) poly.getTag(), poly);
            } else {
                mapaInfowindow.setVisibility(View.GONE);
                mapaInfowindow.setOnTouchListener(null);

                btPagar.setVisibility(View.GONE);
                btPagar.setOnClickListener(null);

                btReservar.setVisibility(View.GONE);
                btReservar.setOnClickListener(null);
            }
        }
    }

    /**
     * Fills the panel with the POI's title and description, picks which pay and booking buttons
     * appear, then attaches click listeners. The polygon is passed on so paying from an area runs
     * the boundary check.
     */
    public void showInfowindow(Poi poi, CustomPolygon poly) {
        mapaInfowindow.setVisibility(View.VISIBLE);

        TextView nombre = mapaInfowindow.findViewById(R.id.aparcamientos_elem_nombre);
        nombre.setVisibility(View.VISIBLE);
        nombre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Sub-POI title: when the parent and child names are equal (case ignored) or the child
        // name is empty, only the parent name is shown; otherwise both, for example "Zona A -
        // Norte".
        if (poi.getPadre() != null) {

            String padrenombre = poi.getPadre().getNombre().trim();
            String subpoinombre;
            subpoinombre = poi.getNombre().trim();
            if (padrenombre.equalsIgnoreCase(subpoinombre)) {
                nombre.setText(padrenombre);
            } else {
                if (subpoinombre.equalsIgnoreCase("")) {
                    nombre.setText(padrenombre);
                } else {
                    nombre.setText(String.format("%s - %s", padrenombre, subpoinombre));
                }
            }
        } else {
            nombre.setText(poi.getNombre());
        }
        nombre.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            }
        });

        // Category POIs, and POIs without a URL, get the buy label; pay shows only for on-street
        // and off-street, and booking only for booking. The else branch covers POIs outside every
        // category that have a URL: pay reads as "go" and leads to the web view in gotoPay.
        if ((Funciones.isCategory(RestClient.onstreet_categories, poi) || Funciones.isCategory(RestClient.offstreet_categories, poi) || Funciones.isCategory(RestClient.booking_categories, poi)) || (poi.getUrl() == null || poi.getUrl().isEmpty())) {
            ((Button) mapaInfowindow.findViewById(R.id.pagar_bt)).setText(R.string.comprar);
            if (Funciones.isCategory(RestClient.onstreet_categories, poi) || Funciones.isCategory(RestClient.offstreet_categories, poi)) {
                mapaInfowindow.findViewById(R.id.pagar_bt).setVisibility(View.VISIBLE);
                if (isFloatingButtonsVisible) {
                    btPagar.setVisibility(View.VISIBLE);
                }
            } else {
                mapaInfowindow.findViewById(R.id.pagar_bt).setVisibility(View.GONE);
                btPagar.setVisibility(View.GONE);
            }


            if (Funciones.isCategory(RestClient.booking_categories, poi)) {
                boolean hasservice = hasServiceByPoi(poi.getId());
                mapaInfowindow.findViewById(R.id.reservar_bt).setVisibility(View.VISIBLE);
                if (isFloatingButtonsVisible) {
                    btReservar.setVisibility(View.VISIBLE);
                }
            } else {
                mapaInfowindow.findViewById(R.id.reservar_bt).setVisibility(View.GONE);
                btReservar.setVisibility(View.GONE);
            }
        } else {
            // In this branch the floating booking button is hidden only when floating buttons are
            // enabled; otherwise its visibility stays as it was.
            mapaInfowindow.findViewById(R.id.pagar_bt).setVisibility(View.VISIBLE);
            if (isFloatingButtonsVisible) {
                btPagar.setVisibility(View.VISIBLE);
                btReservar.setVisibility(View.GONE);
            }
            ((Button) mapaInfowindow.findViewById(R.id.pagar_bt)).setText(R.string.ir);
        }


        TextView descripcion = mapaInfowindow.findViewById(R.id.aparcamientos_distanciatv);
        descripcion.setVisibility(View.VISIBLE);
        String descripAux = poi.getDescripcion();
        // Opening and closing font tags that carry a colour are removed, case ignored, before HTML
        // rendering. For example, <font color="red">Libre</font> renders as plain "Libre" in the
        // layout's text colour.
        descripAux = descripAux.replaceAll("(?i)<font[^>]*color[^>]*>", "");
        descripAux = descripAux.replaceAll("(?i)</font>", "");
        descripcion.setText(Html.fromHtml(descripAux));

        // "See more" opens the detail screen with the same id scheme as booking: the parent id
        // plus the sub-POI's auto id, or the POI's own id.
        mapaInfowindow.findViewById(R.id.aparcamientos_vermas).setOnClickListener(v -> {
            Intent info = new Intent(getActivity(), VistaDetalle.class);
            if (poi.getPadre() != null) {
                info.putExtra("poi", poi.getPadre().getId());
                info.putExtra("poisec", poi.getAutoId());
            } else {
                info.putExtra("poi", poi.getId());

            }
            startActivity(info);
        });

        // Services are checked for the parent's id when the POI is a sub-POI, otherwise for its
        // own id; with none, every pay and booking button is hidden, overriding the choices above.
        // An exception here is only logged and leaves the earlier visibility in place.
        try {
            Intent pagar = new Intent(getActivity(), PagoSare.class);
            pagar.putExtra("categories", RestClient.onstreet_categories);

            int idpoi;
            if (poi.getPadre() != null) {
                pagar.putExtra("poi", poi.getPadre().getId());
                pagar.putExtra("poisec", poi.getId());
                idpoi = poi.getPadre().getId();
            } else {
                pagar.putExtra("poi", poi.getId());
                idpoi = poi.getId();

            }

            if (!hasServiceByPoi(idpoi)) {

                mapaInfowindow.findViewById(R.id.pagar_bt).setVisibility(View.GONE);
                btPagar.setVisibility(View.GONE);

                mapaInfowindow.findViewById(R.id.reservar_bt).setVisibility(View.GONE);
                btReservar.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            Log.e("DEV", "Poi Service error - FragmentMapa - showInfowindow");
        }

        // Listeners are attached even to hidden buttons, and they capture this POI and polygon
        // until the next showInfowindow or setArea(null).
        mapaInfowindow.findViewById(R.id.reservar_bt).setOnClickListener(v -> gotoBooking(poi));

        btReservar.setOnClickListener(v -> gotoBooking(poi));

        mapaInfowindow.findViewById(R.id.pagar_bt).setOnClickListener(v -> onClickPagar(poi, poly));

        btPagar.setOnClickListener(v -> onClickPagar(poi, poly));

    }

    /**
     * A tap from a polygon goes through a boundary check on the current camera target first; a tap
     * from a marker match, where poly is null, goes straight to gotoPay.
     */
    private void onClickPagar(Poi poi, CustomPolygon poly) {

        if (poly != null) {

            final Handler handler = new Handler();
            if (getActivity() != null && getActivity() instanceof ActionBarActivity) {
                ((ActionBarActivity) getActivity()).setActionProgressVisibility(View.VISIBLE);
            }
            // The check runs as a later message on the main thread, after this click callback
            // returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The tolerance from RestClient is compared with distances in metres from
                    // findNearestPoint.
                    boolean checkBoundary = checkNearestPoint(mMap.getCameraPosition().target, poly.getLatLngList(), RestClient.notice_polygon_distance);
                    // Near an edge, the user must confirm the area before paying; both dialog
                    // buttons hide the progress indicator, and only the positive one continues to
                    // gotoPay.
                    if (!checkBoundary) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Advertencia");
                        if (((Poi) poly.getTag()).getPadre() != null) {

                            builder.setMessage("Vas a sacar un tique en calles limítrofes de " + ((Poi) poly.getTag()).getPadre().getNombre() + " - " + ((Poi) poly.getTag()).getNombre() + ". Asegúrate que la selección es correcta.");
                        } else {
                            builder.setMessage("Vas a sacar un tique en calles limítrofes de " + ((Poi) poly.getTag()).getNombre() + ". Asegúrate que la selección es correcta.");
                        }
                        builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (getActivity() != null && getActivity() instanceof ActionBarActivity) {
                                    ((ActionBarActivity) getActivity()).setActionProgressVisibility(View.GONE);
                                }
                                gotoPay(poi);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancelar),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (getActivity() != null && getActivity() instanceof ActionBarActivity) {
                                            ((ActionBarActivity) getActivity()).setActionProgressVisibility(View.GONE);
                                        }
                                        dialog.cancel();
                                    }
                                });
                        builder.show();

                    } else {

                        if (getActivity() != null && getActivity() instanceof ActionBarActivity) {
                            ((ActionBarActivity) getActivity()).setActionProgressVisibility(View.GONE);
                        }

                        gotoPay(poi);
                    }
                }
            });
        } else {
            gotoPay(poi);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Every camera move, including programmatic ones, rebuilds the clusters.
        moveMapCameraToBoundsAndInitClusterkraf();
    }

    @Override
    public void onMapLoaded() {
        // Once the map tiles have loaded, the camera is centred on the user in a later main-thread
        // message; centrarUsuario returns false and leaves the camera where it is when no location
        // is known.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                if (getActivity() instanceof Home) {
                    centrarUsuario();
                }
            }
        });
    }


    /**
     * Fits the camera to every usable POI and sub-POI position, animated or not. Nothing happens
     * without a map or with a null or empty list.
     */
    public void centrarOnPois(List<Poi> poiList, boolean animate) {
        if (this.mMap != null) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            if (poiList == null || poiList.isEmpty()) {
                return;
            }
            boolean hasLocations = false;
            for (Poi poi : poiList) {
                // Positions with a latitude or longitude of exactly 0 are treated as not set. A
                // POI counts only when located, while its sub-POIs count whether the parent is
                // located or not.
                if (poi.getLocalizado() == 1 && poi.getLatLong().latitude != 0 && poi.getLatLong().longitude != 0) {
                    boundsBuilder.include(poi.getLatLong());
                    hasLocations = true;
                }
                if (poi.getSubpois() != null) {
                    for (Poi subPOI : poi.getSubpois()) {
                        if (subPOI.getLatLong().latitude != 0 && subPOI.getLatLong().longitude != 0) {
                            boundsBuilder.include(subPOI.getLatLong());
                            hasLocations = true;
                        }
                    }
                }
            }

            // LatLngBounds.Builder.build throws IllegalStateException when no point was included,
            // so the camera is moved only when at least one was.
            if (hasLocations) {
                int padding =
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                                getResources().getDisplayMetrics());
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                // The bounds are fitted to the screen size rather than the map view's size, with
                // two action bar heights taken off the height and 50 dp of padding. For example,
                // at density 3 a 1080×2340 screen with a 168 px bar gives a 1080×2004 area with
                // 150 px of padding.
                int mapWidth = display.getWidth();

                //get actionbar height
                TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{
                        android.R.attr.actionBarSize
                });
                TypedValue tv = new TypedValue();
                int actionBarHeight = 0;
                if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }
                // Reclaim resources
                a.recycle();
                int mapHeight = display.getHeight() - 2 * actionBarHeight;

                /* We now point the camera (view of Maps) to the bounds (area to be displayed). */
                try {
                    CameraUpdate cuBound = CameraUpdateFactory
                            .newLatLngBounds(boundsBuilder.build(), mapWidth, mapHeight, padding);

                    if (animate) {
                        mMap.animateCamera(cuBound);
                    } else {
                        mMap.moveCamera(cuBound);
                    }
                } catch (IllegalStateException e) {
                    // If the sized update throws IllegalStateException, the simpler bounds update
                    // with zero padding is tried instead.
                    CameraUpdate cuBound = CameraUpdateFactory
                            .newLatLngBounds(boundsBuilder.build(), 0);
                    if (animate) {
                        mMap.animateCamera(cuBound);
                    } else {
                        mMap.moveCamera(cuBound);
                    }

                }
            }


        }

    }

    /**
     * Returns true after animating to zoom 15 on the user. The map's my-location fix is tried
     * first and the activity's stored location second; both paths clear needRefresh, and false
     * means no location was available.
     */
    public boolean centrarUsuario() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The my-location layer can be enabled yet still have no fix, in which case this
            // returns null and the activity's location is tried.
            if (mMap != null && mMap.getMyLocation() != null) {
                needRefresh = false;
                CameraPosition position = new CameraPosition.Builder().target(new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude()))
                        .zoom(15).build();
                CameraUpdate update = CameraUpdateFactory
                        .newCameraPosition(position);
                mMap.animateCamera(update);
                return true;
            }
        }

        if (this.mMap != null && ((BaseActivity) getActivity()).getLocation() != null) {

            needRefresh = false;
            CameraPosition position = new CameraPosition.Builder().target(new LatLng(((BaseActivity) getActivity()).getLocation().getLatitude(), ((BaseActivity) getActivity()).getLocation().getLongitude()))
                    .zoom(15).build();
            CameraUpdate update = CameraUpdateFactory
                    .newCameraPosition(position);
            mMap.animateCamera(update);
            return true;
        }
        return false;
    }


    /**
     * Jumps without animation to zoom 16.
     */
    public void centerInLocation(LatLng currentLocation) {

        mMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(currentLocation, 16));

    }


    /**
     * Same target and zoom as centerInLocation, but animated.
     */
    public void moveAnimatedToLocation(LatLng currentLocation) {
        CameraPosition position = new CameraPosition.Builder().target(currentLocation)
                .zoom(16).build();
        CameraUpdate update = CameraUpdateFactory
                .newCameraPosition(position);
        mMap.animateCamera(update);


    }


    public CameraPosition getCamposition() {
        return camposition;
    }

    /**
     * Resetting camerachange means the next cluster camera change only arms the flag again instead
     * of ending the "centred on user" state.
     */
    public void setCamposition(CameraPosition camposition) {
        this.camposition = camposition;
        setCamerachange(false);

    }

    /**
     * Stores the current camera so that animateToLastCamPosition can return to it later.
     */
    public void refreshCamposition() {
        if (getMap() != null) {
            setCamposition(getMap().getCameraPosition());
        }
    }

    /**
     * Does nothing when no position was stored or a touch has cleared it.
     */
    public void animateToLastCamPosition() {
        if (getMap() != null && getCamposition() != null) {
            getMap().animateCamera(CameraUpdateFactory.newCameraPosition(getCamposition()));
        }
    }

    public boolean isCamerachange() {
        return camerachange;
    }

    public void setCamerachange(boolean camerachange) {
        this.camerachange = camerachange;
    }

    /**
     * Returns true and takes no other action for info window clicks.
     */
    @Override
    public boolean onInfoWindowClick(Marker marker, ClusterPoint clusterPoint) {
        return true;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    /**
     * Serializable holder of default Clusterkraf settings; applyDemoOptionsToClusterkrafOptions
     * copies them into the library's own options, and durations are in milliseconds.
     */
    @SuppressWarnings("unused")
    static class Options implements Serializable {

        private static final long serialVersionUID = 7492713360265465944L;

        int transitionDuration = 200;
        String transitionInterpolator = LinearInterpolator.class.getCanonicalName();
        /**
         * Markers closer together than this many dp on screen join one cluster.
         */
        int dipDistanceToJoinCluster = 70;
        int zoomToBoundsAnimationDuration = 500;

        int showInfoWindowAnimationDuration = 0;

        /**
         * Passed to Clusterkraf's setExpandBoundsFactor as 0.5.
         */
        double expandBoundsFactor = 0.5;

        // cluster marker InfoWindow specific
        SinglePointClickBehavior singlePointClickBehavior = SinglePointClickBehavior.NO_OP;
        /**
         * Tapping a single marker does nothing in the library, and tapping a cluster zooms the
         * camera to that cluster's bounds.
         */
        ClusterClickBehavior clusterClickBehavior = ClusterClickBehavior.ZOOM_TO_BOUNDS;
        ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior = ClusterInfoWindowClickBehavior.NO_OP;
    }
}
