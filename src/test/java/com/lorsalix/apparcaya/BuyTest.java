/*
 * Drives two full purchases through the app's own screens, from a freshly launched app to a saved
 * ticket. home() boots the app, waits for Home and its POIs, registers a new account, saves two
 * cars and tokenises a bank card, filling the segundo and tarjeta fields that cocheYTarjeta() and
 * pagar() read later, so each test calls it first. PagoSare is then opened either from the map's
 * info box or from a car park's detail. pagar() passes the confirmation screen and checks that the
 * ticket was stored, notified and given its two alarms. Each test then compares the ticket's
 * amount with the quotation read before paying.
 */
package com.lorsalix.apparcaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.lorsalix.apparcaya.components.base.FragmentMapa;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.Park.WheelSpinner;
import com.lorsalix.apparcaya.components.home.SearchSpinner;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPago;
import com.lorsalix.apparcaya.components.home.VistaDetalle;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.dialogs.SelectPaymentDialog;
import com.lorsalix.apparcaya.dialogs.SelectVehicleDialog;
import com.lorsalix.apparcaya.vista.SeekArc;
import com.lorsalix.apparcaya.ws.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Buying an on-street and an off-street ticket in PagoSare, from the app's start. */
public class BuyTest extends AppTestBase {

    /**
     * Second of the two cars that home() saves; cocheYTarjeta() picks it so that the plate on the
     * screen and on the ticket can only come from the user's choice.
     */
    private Vehicle segundo;
    /**
     * Card tokenised in home(); it stays null until home() has run.
     */
    private MDPUsuario tarjeta;

    /** The app from its start to Home, a logged-in account with two cars and a bank card. */
    private Home home() throws Exception {
        // The base @Before already reset RestClient's statics and the cached preferences handle;
        // doing it again right before launching means Splash sees no UID and runs its start task.
        startAsNewProcess();
        // Allows exact alarms, so the ticket's warning and end alarms that pagar() counts can be
        // scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // a device plays res/raw/clicks on the wheel; Robolectric's player needs to be told the media is there
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Builds the manifest's launcher screen (Splash) from its launch intent; follow() then
        // waits until it starts Home.
        launchApp();
        Home home = follow(Home.class);
        // PagoSare's places come from these POIs, so the test waits until the server's list has
        // been loaded.
        idleUntil("the POIs", () -> !home.getListPois().isEmpty());
        String email = registerAndLogInNewAccount();
        // A four-digit suffix taken from nanoTime mod 10000 keeps plates apart between runs
        // against the same server; %04d pads it, for example 37 becomes 0037BBB and 0037CCC.
        long n = System.nanoTime() % 10000;
        ArrayList<Vehicle> coches = new ArrayList<>();
        coches.add(new Vehicle(1, "Familiar", "rojo", String.format("%04dBBB", n), true, 0));
        coches.add(segundo = new Vehicle(2, "Furgoneta", "azul", String.format("%04dCCC", n), false, 0));
        ApplicationPreferences.getInstance().saveVehicles(coches);
        // 16-digit card with the default PIN 4321; addMethod() names it after the digits from
        // index 12 on, so this one is shown as "Tarjeta x-1111".
        tarjeta = addMethod(email, "4111111111111111");
        return home;
    }

    /** The payment screen the app started, as the host shows it, once its view is built. */
    private PagoSare pago() {
        PagoSare p = follow(PagoSare.class);
        // Called here as the host would call it after the opening transition; PagoSare only builds
        // its view from that point, which isViewRefreshed then reports.
        p.onEnterAnimationComplete();
        idleUntil("the payment view", p::isViewRefreshed);
        return p;
    }

    /** A row of SearchSpinner's list, by its text. */
    private static void elegir(SearchSpinner s, String texto) {
        ListView lista = s.findViewById(R.id.search_spinner_lv);
        // Each row of the adapter is a Cursor positioned on that row, and its "nombre" column must
        // equal the text exactly.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) lista.getAdapter().getItem(i);
            if (texto.equals(c.getString(c.getColumnIndex("nombre")))) {
                lista.performItemClick(null, i, lista.getAdapter().getItemId(i));
                return;
            }
        }
        // No matching row fails the test with the text that was looked for, instead of silently
        // keeping the old choice.
        throw new AssertionError("no " + texto);
    }

    /** The second car and the card, chosen in their dialogs. */
    private void cocheYTarjeta(PagoSare p) {
        // The click handlers ignore their View argument here, so null is enough; each one opens a
        // dialog, which is picked up as the latest one shown.
        p.OnClickSelectVehicle(null);
        ((SelectVehicleDialog) ShadowDialog.getLatestDialog()).onClickVehicle(segundo);
        p.mdpSpinnerOnClick(null);
        ((SelectPaymentDialog) ShadowDialog.getLatestDialog()).onPaymentMethodSelected(tarjeta);
        // The car label is model, a space and the plate, for example "Furgoneta 0037CCC".
        assertEquals("Furgoneta " + segundo.getNumber(), ((TextView) p.findViewById(R.id.vehiculosp)).getText().toString());
        assertEquals(tarjeta.getNombre(), ((TextView) p.findViewById(R.id.mdpsp)).getText().toString());
    }

    /** Pay, a PIN too short (the app's message), the right PIN; returns the ticket the app opens. */
    private Ticket pagar(PagoSare p) {
        p.findViewById(R.id.pagar_bt).performClick();
        answer(p, VistaConfirmarPago.class, c -> {
            // "12" has two characters, under the four that the toast asks for, so the first accept
            // must be refused before the right PIN goes in.
            c.getFirmaet().setText("12");
            c.findViewById(R.id.confirmar_pago_aceptar_bt).performClick();
            assertEquals("La firma debe contener al menos 4 caracteres", ShadowToast.getTextOfLatestToast());
            c.getFirmaet().setText(PIN);
            c.findViewById(R.id.confirmar_pago_aceptar_bt).performClick();
        });
        Intent[] abierto = new Intent[1];
        idleUntil("the ticket screen", () -> {
            Intent next;
            // The whole queue of started intents is drained and the last ticket screen found is
            // kept, so earlier starts cannot hide it.
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".VistaDetalleTicket")) abierto[0] = next;
            }
            return abierto[0] != null;
        });
        Ticket t = (Ticket) abierto[0].getSerializableExtra("tique");
        assertEquals(segundo.getNumber(), t.getVehiculoString());
        // saved, with its notification and the warning and end alarms
        boolean guardado = false;
        // Every stored ticket is checked by its title; one match is enough.
        for (Ticket x : TitlesDB.getInstance().getTickets()) guardado |= x.getTitulo().equals(t.getTitulo());
        assertTrue(guardado);
        // The ticket's notification uses the quotation id, parsed as an int, as its id.
        assertNotNull(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(Integer.parseInt(t.getQuotationId())));
        long fin = t.getHfin().getTime();
        int alarmas = 0;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // An alarm counts when it fires at the ticket's end or time_tiquet_naranja before it;
            // exactly two are expected, so a second alarm at either time would also fail.
            if (a.getTriggerAtMs() == fin || a.getTriggerAtMs() == fin - RestClient.time_tiquet_naranja) alarmas++;
        }
        assertEquals(2, alarmas);
        return t;
    }

    @Test
    public void buysAnOnStreetTicketFromTheMapWithTheAmountTurnedOnTheWheel() throws Exception {
        Home home = home();
        FragmentMapa fm = (FragmentMapa) home.getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously, and the camera can only be moved once getMap() returns
        // it.
        idleUntil("the map", () -> fm.getMap() != null);
        // These coordinates lie in the Calle Mayor zone, so the info box offers that zone, which
        // the assertion below checks on PagoSare.
        fm.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.4155, -3.7072), 16));
        idleMain();
        fm.getView().findViewById(R.id.pagar_bt).performClick();
        idleMain();
        PagoSare p = pago();
        // no payment method chosen yet: the app asks for one instead of quoting
        assertEquals("Seleccione Medio de Pago", p.getMensajetv().getText().toString());
        assertEquals("Zona Centro - Calle Mayor", ((TextView) p.findViewById(R.id.lugarsp)).getText().toString());

        // the other zone, then back, on SearchSpinner: each with its own service
        p.lugarSpinnerOnClick(p.findViewById(R.id.lugarsp));
        answer(p, SearchSpinner.class, s -> elegir(s, "Zona Ensanche"));
        assertEquals("Zona verde", ((TextView) p.findViewById(R.id.serviciosp)).getText().toString());
        p.lugarSpinnerOnClick(p.findViewById(R.id.lugarsp));
        answer(p, SearchSpinner.class, s -> elegir(s, "Zona Centro"));
        assertEquals("Zona azul", ((TextView) p.findViewById(R.id.serviciosp)).getText().toString());
        cocheYTarjeta(p);
        // 0.25 is the quotation for the opening amount once both car and card are set; its end
        // time is the lower bound for the wheel's later choice.
        idleUntil("the quotation for the new car", () -> p.getQuotation() != null && p.getQuotation().getAmount() == 0.25);
        long finMinimo = p.getQuotation().getTimeOut().getTime();

        // the amount turned on the wheel is re-quoted there and brought back
        p.importeSpinnerOnClick(null);
        answer(p, WheelSpinner.class, w -> {
            // the wheel's range lands first, and it sets the wheel back to the opening amount
            idleUntil("the wheel's range", () -> w.findViewById(R.id.importe_calculando).getVisibility() == View.GONE);
            SeekArc arco = w.findViewById(R.id.seekArc);
            // A measure and layout of 600x600 gives the arc real bounds; without them the touch
            // below would fall outside the view.
            arco.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            arco.layout(0, 0, 600, 600);
            long t = SystemClock.uptimeMillis();
            // With the arc's centre at (300,300), the tap at (590,300) is 290 px to its right on
            // the same row, a point away from the opening amount.
            arco.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 590, 300, 0));
            arco.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 590, 300, 0));
            String elegido = ((TextView) w.findViewById(R.id.importeTv)).getText().toString();
            // Whatever amount the wheel now shows is compared with the requote formatted to two
            // decimals, for example "0.75".
            idleUntil("the requote", () -> w.getQuotation() != null && String.format("%.2f", w.getQuotation().getAmount()).equals(elegido));
            w.aceptarOnClick(null);
        });
        idleMain();
        // The amount and end time must both exceed the opening quotation's, which proves the
        // wheel's choice came back to PagoSare.
        assertTrue(p.getQuotation().getAmount() > 0.25);
        assertTrue(p.getQuotation().getTimeOut().getTime() > finMinimo);
        // The ticket is expected to charge the amount plus its commission.
        double importe = p.getQuotation().getAmount() + p.getQuotation().getComAmount();

        Ticket t = pagar(p);
        // Zone 100 is the parent POI whose info box opened the payment.
        assertEquals(100, (int) t.getZona().getId());
        assertEquals(importe, t.getImporte(), 0.001);
        assertEquals(segundo.getNumber(), ApplicationPreferences.getInstance().getLastTicketPlate());
    }

    @Test
    public void buysAnOffStreetStayFromTheCarParkDetail() throws Exception {
        Home home = home();
        // Started from Home so that follow() finds the intent in the application's queue, as if
        // the user had opened the detail.
        home.startActivity(new Intent(home, VistaDetalle.class).putExtra("poi", 201));
        VistaDetalle detalle = follow(VistaDetalle.class);
        detalle.findViewById(R.id.vista_detalle_comprar).performClick();
        PagoSare p = pago();
        // the other car park and its per-minute service, on SearchSpinner
        p.lugarSpinnerOnClick(p.findViewById(R.id.lugarsp));
        // The detail was of car park 201, but the place is switched here, which is why the ticket
        // below belongs to zone 200.
        answer(p, SearchSpinner.class, s -> elegir(s, "Aparcamiento Plaza Central"));
        p.servicioSpinnerOnClick(p.findViewById(R.id.serviciosp));
        // The place's service is picked on its own SearchSpinner, so the ticket can be checked
        // against "Rotación".
        answer(p, SearchSpinner.class, s -> elegir(s, "Rotación"));
        assertEquals("Aparcamiento Plaza Central", ((TextView) p.findViewById(R.id.lugarsp)).getText().toString());
        cocheYTarjeta(p);
        // Any amount above zero is accepted, since the stay's price is not fixed by the test.
        idleUntil("the stay's quotation", () -> p.getQuotation() != null && p.getQuotation().getAmount() > 0);
        double importe = p.getQuotation().getAmount() + p.getQuotation().getComAmount();
        Ticket t = pagar(p);
        assertEquals(200, (int) t.getZona().getId());
        assertEquals("Rotación", t.getServicio().getNombre());
        assertEquals(importe, t.getImporte(), 0.001);
    }
}
