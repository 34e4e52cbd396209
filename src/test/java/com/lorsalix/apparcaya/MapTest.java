/*
 * Checks Home's map, its info box, the POI detail and more-info screens, and the car-park list
 * against the POIs served by the test server, each test starting from a freshly launched app. The
 * user's position is fed through the shadow LocationManager with the location permission granted.
 * Each camera move is followed by idling the main looper so the map's callbacks update the info
 * box. Screens the app starts are taken from the application's queue with siguiente(), which skips
 * intents for Home and intents that have neither a component nor data. Rows a test adds to the
 * app's database are deleted again at its end, because that database persists from one test to the
 * next.
 */
package com.lorsalix.apparcaya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lorsalix.apparcaya.components.base.FragmentMapa;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.VistaDetalle;
import com.lorsalix.apparcaya.components.home.VistaDetalleMas;
import com.lorsalix.apparcaya.components.home.Aparcamientos;
import com.lorsalix.apparcaya.components.home.FiltroHome;
import com.lorsalix.apparcaya.components.home.FragmentGaleriaCamara;
import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.data.model.Poi;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class MapTest extends AppTestBase {

    /** The user stands at this place, with the location permission Home asks for granted. */
    private void situarUsuario(double lat, double lng) {
        // The permission is granted first so that Home's permission check passes before any fix
        // arrives.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        // Stamped with the current time so the simulated fix is a fresh one.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the location is simulated, so the fix is delivered
        // through an active provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** The app from its start: Splash, then Home with the server's POIs. */
    private Home home() throws Exception {
        // Resets the process-wide statics again right before launching, so Splash runs its start
        // task and then hands over to Home.
        startAsNewProcess();
        launchApp();
        Home home = follow(Home.class);
        idleUntil("the POIs", () -> !home.getListPois().isEmpty());
        return home;
    }

    private static FragmentMapa mapa(Home home) {
        // Home's map fragment lives under R.id.map, the same container that BuyTest uses.
        return (FragmentMapa) home.getSupportFragmentManager().findFragmentById(R.id.map);
    }

    private void mover(GoogleMap map, double lat, double lng, float zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
        // The move is applied straight away, but the map's listeners run on the main looper, so
        // they are drained before the info box is read.
        idleMain();
    }

    /** The next screen the app has started, other than Home (Splash's) and the permission prompts. */
    private Intent siguiente() {
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null ? next.getData() == null : Home.class.getName().equals(next.getComponent().getClassName())));
        return next;
    }

    @Test
    public void homeMapShowsClusteredPoisZonesAndInfoBox() throws Exception {
        // The user is placed before launch, so Home already has a fix when it first centres the
        // map.
        situarUsuario(40.4156, -3.7080);
        Home home = home();
        FragmentMapa fm = mapa(home);
        View caja = fm.getView().findViewById(R.id.map_infowindow);
        // Markers come after the POIs load and the map is ready, so the test polls for both.
        idleUntil("the markers", () -> fm.getMap() != null && !fm.getMap().getMarkers().isEmpty());
        GoogleMap map = fm.getMap();
        // the user is located: the map is on them; the three sub-zones are drawn from their area_points
        assertEquals(40.4156, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(3, map.getPolygons().size());

        // far out, the POIs join into clusters; close in, each is its own pin
        mover(map, 40.4170, -3.7000, 11);
        int lejos = map.getMarkers().size();
        boolean grupo = false;
        for (Marker m : map.getMarkers()) {
            grupo |= m.getTitle().endsWith("puntos");
        }
        assertTrue(grupo);
        mover(map, 40.4170, -3.7040, 16);
        // At zoom 16 the groups split apart, so more markers are shown than at zoom 11.
        assertTrue(map.getMarkers().size() > lejos);

        // the map centre inside the Calle Mayor zone: its info box, with pay but no booking
        mover(map, 40.4155, -3.7072, 16);
        assertEquals(View.VISIBLE, caja.getVisibility());
        assertEquals("Zona Centro - Calle Mayor", ((TextView) caja.findViewById(R.id.aparcamientos_elem_nombre)).getText().toString());
        // Booking is hidden for a street zone, whose detail has no car-park places.
        assertEquals(View.GONE, caja.findViewById(R.id.reservar_bt).getVisibility());
        caja.findViewById(R.id.pagar_bt).performClick();
        idleMain();
        Intent pagar = siguiente();
        assertEquals(PagoSare.class.getName(), pagar.getComponent().getClassName());
        // Paying for a street zone sends category "1", the zone 100 and its sub-zone 101 as
        // extras.
        assertEquals("1", pagar.getStringExtra("categories"));
        assertEquals(100, pagar.getIntExtra("poi", 0));
        assertEquals(101, pagar.getIntExtra("poisec", 0));

        // near the edge of the Plaza Norte zone: a warning before paying
        mover(map, 40.42105, -3.7040, 16);
        assertEquals("Zona Centro - Plaza Norte", ((TextView) caja.findViewById(R.id.aparcamientos_elem_nombre)).getText().toString());
        caja.findViewById(R.id.pagar_bt).performClick();
        idleMain();
        AlertDialog aviso = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(aviso);
        assertTrue(shadowOf(aviso).getMessage().toString().contains("limítrofes de Zona Centro - Plaza Norte"));
        // No screen may start before the warning is accepted.
        assertNull(siguiente());
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMain();
        // After the positive button the payment opens for the same parent zone 100.
        assertEquals(100, siguiente().getIntExtra("poi", 0));

        // the map centre on a car park's pin: its info box, with book and more
        mover(map, 40.4180, -3.7010, 16);
        assertEquals("Aparcamiento Plaza Central", ((TextView) caja.findViewById(R.id.aparcamientos_elem_nombre)).getText().toString());
        assertEquals(View.VISIBLE, caja.findViewById(R.id.reservar_bt).getVisibility());
        caja.findViewById(R.id.reservar_bt).performClick();
        Intent reservar = siguiente();
        // Booking sends category "3" for car park 200.
        assertEquals("3", reservar.getStringExtra("categories"));
        assertEquals(200, reservar.getIntExtra("poi", 0));
        caja.findViewById(R.id.aparcamientos_vermas).performClick();
        Intent mas = siguiente();
        assertEquals(VistaDetalle.class.getName(), mas.getComponent().getClassName());
        assertEquals(200, mas.getIntExtra("poi", 0));
    }

    @Test
    public void homeFollowsTheUserAgainAfterAnotherScreen() throws Exception {
        Home home = home();
        // Splash's background tasks are let finish first, so they cannot land after the permission
        // result below.
        finishBackgroundWork();
        // the user grants the location that Home asks for
        org.robolectric.shadows.ShadowActivity.PermissionsRequest pedido = shadowOf(home).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // new int[n] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        home.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[pedido.requestedPermissions.length]);
        // Home paused once (another screen over it), then back
        android.app.Instrumentation instr = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // A pause followed by a resume is what Home goes through when another screen has covered
        // it and then closed.
        instr.callActivityOnPause(home);
        instr.callActivityOnResume(home);
        // The position changes only after the resume, so Home must have subscribed to updates
        // again to receive it.
        situarUsuario(40.4300, -3.6900);
        idleMain();
        assertNotNull(home.getLocation());
        assertEquals(40.4300, home.getLocation().getLatitude(), 1e-6);
    }

    @Test
    public void zoneWithoutItsOwnPositionIsMeasuredAndReachedByItsStreet() throws Exception {
        situarUsuario(40.4156, -3.7080);
        Home home = home();
        finishBackgroundWork();
        // a zone as the server may send it: no lat/lon of its own (null), one located street
        Poi zona = new Poi(500, "Zona Sur", "", "", "", 1, null, null, null, 0, 0, new java.util.ArrayList<>(), null, "", false, "", "", 0, null, null);
        home.getHelper().getPoiDao().createOrUpdate(zona);
        Poi calle = new Poi(501, "Calle Sur", "", "", "", 1, 40.40, -3.70, null, 0, 0, new java.util.ArrayList<>(), null, "", false, "", "", 1, null, null);
        // Linking the street to the zone is what gives the zone a position to measure and navigate
        // to.
        calle.setPadre(zona);
        home.getHelper().getPoiDao().createOrUpdate(calle);

        VistaDetalle detalle = Robolectric.buildActivity(VistaDetalle.class, new Intent(app(), VistaDetalle.class).putExtra("poi", 500)).setup().get();
        // This broadcast makes the detail recompute its distance from the user's current fix.
        app().sendBroadcast(new Intent(VistaDetalle.BROADCAS_UPDATELOCATION));
        idleMain();
        // From 40.4156,-3.7080 to the street at 40.40,-3.70 is about 1.73 km north-south and 0.68
        // km east-west, roughly 1.86 km in all, shown as 1.9.
        assertEquals("1.9" + detalle.getString(R.string.apend_distancia), texto(detalle, R.id.vista_detalle_distancia));
        detalle.llevameOnClick(null);
        // The URI carries the street's coordinates as Java doubles print them, so 40.40 appears as
        // "40.4".
        assertEquals("google.navigation:q=40.4,-3.7", siguiente().getData().toString());
        // the app's database outlives the test: the next one must not list this zone
        home.getHelper().getPoiDao().delete(java.util.Arrays.asList(calle, zona));
    }

    @Test
    public void poiDetailShowsSpacesGalleryHoursAndActs() throws Exception {
        Home home = home();
        FragmentMapa fm = mapa(home);
        idleUntil("the map", () -> fm.getMap() != null);
        View caja = fm.getView().findViewById(R.id.map_infowindow);
        // Centring on the car park's pin brings up its info box, and "more" opens its detail.
        mover(fm.getMap(), 40.4180, -3.7010, 16);
        caja.findViewById(R.id.aparcamientos_vermas).performClick();
        VistaDetalle detalle = follow(VistaDetalle.class);
        assertEquals("Aparcamiento Plaza Central", texto(detalle, R.id.vista_detalle_nombre_tv));
        // 120 free places out of 350 are shown in the green level colour.
        assertEquals("120" + detalle.getString(R.string.apend_libres), texto(detalle, R.id.vista_detalle_plazas_libres));
        assertEquals(detalle.getColor(R.color.nivel_verde), ((TextView) detalle.findViewById(R.id.vista_detalle_plazas_libres)).getCurrentTextColor());
        assertEquals("350" + detalle.getString(R.string.apend_totales), texto(detalle, R.id.vista_detalle_plazas_totales));
        // the gallery: the map and the car park's two images, loaded from the server
        ViewPager pager = detalle.findViewById(R.id.pager);
        // Three pages: the map first, then the car park's two images.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        idleMain();
        // An image only appears when its page's fragment has a view and the download has finished,
        // so the test polls for it.
        idleUntil("the first image", () -> imagen(detalle) != null);

        // favourite, stored with the POI, and off again
        View favorito = (View) detalle.findViewById(R.id.vista_detalle_favorito_im).getParent();
        favorito.performClick();
        // The POI dao is keyed by a String id, so "200" is used here; the favourite flag is read
        // back from the database after each click.
        assertTrue(((BaseApplication) app()).getHelper().getPoiDao().queryForId("200").isFavorito());
        favorito.performClick();
        assertFalse(((BaseApplication) app()).getHelper().getPoiDao().queryForId("200").isFavorito());

        // navigation to the car park, pay and book open the payment screen
        detalle.llevameOnClick(null);
        // Navigation leads to the car park's own coordinates.
        assertEquals("google.navigation:q=40.418,-3.701", siguiente().getData().toString());
        detalle.findViewById(R.id.vista_detalle_comprar).performClick();
        Intent pagar = siguiente();
        assertEquals(PagoSare.class.getName(), pagar.getComponent().getClassName());
        // Paying for a car park sends category "2", and booking sends "3".
        assertEquals("2", pagar.getStringExtra("categories"));
        assertEquals(200, pagar.getIntExtra("poi", 0));
        detalle.findViewById(R.id.vista_detalle_reservar).performClick();
        assertEquals("3", siguiente().getStringExtra("categories"));

        // more: description, contact, hours and other data
        detalle.masinfoOnClick(null);
        VistaDetalleMas mas = follow(VistaDetalleMas.class);
        assertEquals("910000001", texto(mas, R.id.detallemas_telefono_tv));
        assertEquals("Lunes a domingo 00:00-24:00", texto(mas, R.id.detallemas_horario_tv));
        assertEquals("Altura máxima 2,10 m", texto(mas, R.id.detallemas_otrosdatos_tv));

        // the other car park, almost full: red free spaces and its own hours
        VistaDetalle estacion = Robolectric.buildActivity(VistaDetalle.class, new Intent(app(), VistaDetalle.class).putExtra("poi", 201)).setup().get();
        // Almost full, so its free places are shown in the red level colour.
        assertEquals(estacion.getColor(R.color.nivel_rojo), ((TextView) estacion.findViewById(R.id.vista_detalle_plazas_libres)).getCurrentTextColor());
        estacion.masinfoOnClick(null);
        assertEquals("Lunes a sábado 07:00-23:00", texto(follow(VistaDetalleMas.class), R.id.detallemas_horario_tv));
    }

    private static String texto(android.app.Activity a, int id) {
        // Text of a TextView in the given screen, found by its id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static android.graphics.drawable.Drawable imagen(VistaDetalle detalle) {
        // The gallery's image fragment is searched among the detail's fragments; null until one
        // has a view, which lets idleUntil poll it.
        for (androidx.fragment.app.Fragment f : detalle.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentGaleriaCamara && f.getView() != null) {
                return ((ImageView) f.getView().findViewById(R.id.activity_galeria_imagen)).getDrawable();
            }
        }
        return null;
    }

    @Test
    public void carParkListSearchesByNameAndFollowsTheFilter() throws Exception {
        Home home = home();
        home.aparcamientoOnClick(null);
        // Opened from Home's car-park button and caught once the app has started it.
        Aparcamientos lista = follow(Aparcamientos.class);
        RecyclerView rv = lista.findViewById(R.id.rvParkings);
        // the located POIs: the three street zones, the two car parks and the fines office
        assertEquals(6, rv.getAdapter().getItemCount());
        ((EditText) lista.findViewById(R.id.etSearch)).setText("plaza");
        assertEquals(2, rv.getAdapter().getItemCount());
        // a street zone opens its zone's detail
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Index of the last child row whose title contains Plaza Norte.
        int norte = -1;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.ivTitle)).getText().toString().contains("Plaza Norte")) norte = i;
        }
        rv.getChildAt(norte).findViewById(R.id.container).performClick();
        Intent detalle = siguiente();
        assertEquals(VistaDetalle.class.getName(), detalle.getComponent().getClassName());
        VistaDetalle zona = Robolectric.buildActivity(VistaDetalle.class, detalle).setup().get();
        // A street zone's row opens its parent zone's detail, so the title is "Zona Centro".
        assertEquals("Zona Centro", texto(zona, R.id.vista_detalle_nombre_tv));

        // the parking type: street zones, car parks, then booking places, of which none is of that type
        int[] tipos = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each press moves Home to the next parking type; after three presses the counts are
            // 2, 2 and 0, and the empty case shows the no-result message.
            home.findViewById(R.id.home_tipoparkbt).performClick();
            idleMain();
            tipos[i] = home.getListPois().size();
        }
        assertArrayEquals(new int[] {2, 2, 0}, tipos);
        assertEquals(home.getString(R.string.filtronoresultado), home.getMensajetv().getText().toString());
        // A fourth press goes back to showing every type, and Home then holds 5 POIs.
        home.findViewById(R.id.home_tipoparkbt).performClick();
        idleMain();
        assertEquals(5, home.getListPois().size());

        // Home's filter: covered car parks only, then with CCTV
        filtrar(home, R.id.filtro_techo);
        assertEquals(1, home.getListPois().size());
        assertEquals("Aparcamiento Plaza Central", home.getListPois().get(0).getNombre());
        // A list built now takes on Home's active filter, so only the covered car park is listed.
        Aparcamientos cubiertos = Robolectric.buildActivity(Aparcamientos.class).setup().get();
        assertEquals(1, ((RecyclerView) cubiertos.findViewById(R.id.rvParkings)).getAdapter().getItemCount());
        // Toggling a box flips its state: techo goes off and the CCTV box goes on, which leaves
        // two POIs.
        filtrar(home, R.id.filtro_techo, R.id.filtro_camara);
        assertEquals(2, home.getListPois().size());

        // The list's own filter button opens the same screen with the same box (CCTV) ticked; unticked, the list shows all.
        Aparcamientos filtrada = Robolectric.buildActivity(Aparcamientos.class).setup().get();
        // A list built now carries the CCTV-only filter; unticking that box in its own filter
        // screen brings back all six.
        assertEquals(2, ((RecyclerView) filtrada.findViewById(R.id.rvParkings)).getAdapter().getItemCount());
        filtrar(filtrada, R.id.filtro_camara);
        assertEquals(6, ((RecyclerView) filtrada.findViewById(R.id.rvParkings)).getAdapter().getItemCount());
    }

    /** The filter button (Home's, or the list's), FiltroHome with these boxes ticked or unticked, and its accept. */
    private void filtrar(android.app.Activity home, int... cajas) {
        // The list screen opens the filter through its own handler, while Home opens it through
        // its button.
        if (home instanceof Aparcamientos) ((Aparcamientos) home).filtroOnClick(null);
        else home.findViewById(R.id.home_filtrobt).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pedido = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(FiltroHome.class.getName(), pedido.intent.getComponent().getClassName());
        FiltroHome filtro = Robolectric.buildActivity(FiltroHome.class, pedido.intent).setup().get();
        for (int id : cajas) {
            ((CheckBox) filtro.findViewById(id)).toggle();
        }
        filtro.aceptarOnClick(null);
        // FiltroHome's result code and intent are handed back to the caller, as the host would
        // deliver them.
        shadowOf(home).receiveResult(pedido.intent, shadowOf(filtro).getResultCode(), shadowOf(filtro).getResultIntent());
        idleMain();
    }
}
