package com.lorsalix.apparcaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.Park.PagoParking;
import com.lorsalix.apparcaya.components.home.Park.PagoReserva;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPago;
import com.lorsalix.apparcaya.components.home.VistaGuardarPin;
import com.lorsalix.apparcaya.components.home.VistaReciboPago;
import com.lorsalix.apparcaya.components.home.VistaSeleccionaMesAno;
import com.lorsalix.apparcaya.components.home.VistaConfirmarGuardadoVehiculoMdp;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;

import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.ws.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pickers and receipts of the older payment screens (PagoReserva, PagoParking), started with the extras those screens pass. */
public class OldPaymentTest extends AppTestBase {

    @Test
    public void monthYearPickerReturnsTheChosenExpiry() {
        // PagoReserva.muestraPicker: current, lowest and highest month and year.
        Intent i = new Intent(app(), VistaSeleccionaMesAno.class).putExtra("actMes", 5).putExtra("minMes", 1).putExtra("maxMes", 12)
                .putExtra("actAno", 2027).putExtra("minAno", 2026).putExtra("maxAno", 2040);
        VistaSeleccionaMesAno picker = Robolectric.buildActivity(VistaSeleccionaMesAno.class, i).setup().get();
        picker.findViewById(R.id.flechaAbajoMes).performClick();
        picker.findViewById(R.id.flechaAbajoAno).performClick();
        picker.aceptarOnClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(6, shadowOf(picker).getResultIntent().getIntExtra("mes", 0));
        assertEquals(2028, shadowOf(picker).getResultIntent().getIntExtra("ano", 0));
    }

    @Test
    public void savePinAsksForFourConfirmedDigitsAndReturnsThem() {
        // PagoReserva before tokenising the card it has just paid with: alias and payment method.
        Intent i = new Intent(app(), VistaGuardarPin.class).putExtra("alias", "Tarjeta x-1111").putExtra("payment", "2");
        VistaGuardarPin pin = Robolectric.buildActivity(VistaGuardarPin.class, i).setup().get();
        pin.getPin1().setText("12");
        pin.getPin2().setText("12");
        pin.aceptarOnClick(null);
        assertEquals("La firma personal debe tener cuatro dígitos y estar confirmada correctamente.",
                ((TextView) pin.findViewById(R.id.ab_mensajetv)).getText().toString());
        assertNull(shadowOf(pin).getResultIntent());
        pin.getPin1().setText("2468");
        pin.getPin2().setText("2468");
        pin.aceptarOnClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertEquals("2468", shadowOf(pin).getResultIntent().getStringExtra("pin"));
    }

    @Test
    public void receiptShowsTheOutcomeAndHandsItBack() {
        // PagoParking after Service_Pay: the server's code and text with the quotation's data.
        Intent i = new Intent(app(), VistaReciboPago.class).putExtra("importe", "2,50").putExtra("mensaje", "Pago realizado correctamente")
                .putExtra("resultado", "0").putExtra("hinicio", "17/12/2026 10:00").putExtra("hfin", "17/12/2026 11:00")
                .putExtra("zona", "Aparcamiento Estación").putExtra("ubicacion", "").putExtra("servicio", "Rotación").putExtra("vehiculo", "1234ABC");
        VistaReciboPago receipt = Robolectric.buildActivity(VistaReciboPago.class, i).setup().get();
        receipt.aceptarOnClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(receipt).getResultCode());
        assertEquals("0", shadowOf(receipt).getResultIntent().getStringExtra("resultado"));
    }

    private final ParkingTest park = new ParkingTest();

    @Test
    public void parkingPaysTheStayOfAnEntryTicketAtTheExit() throws Exception {
        // Started as ModoInicio/VistaRenovarPago would: the car park in "poi"; the service is its pay-at-exit (non-prepaid) one.
        MDPUsuario card = park.loggedInWithCard(ParkingTest.CARD, "2222CCC");
        PagoParking p = Robolectric.buildActivity(PagoParking.class, new Intent(app(), PagoParking.class).putExtra("poi", 201)).setup().get();
        idleUntil("the form", p::isViewRefreshed);
        assertEquals("23", p.getServicio().get_id());
        p.setMdp(card); // as picked in its payment-method list (the account's wallet comes first)
        p.getTicketEt().setText("E201-0002");
        p.aceptarOnClick(null);
        VistaConfirmarPago c = park.answer(p, VistaConfirmarPago.class, v -> {
            v.getFirmaet().setText(ParkingTest.PIN);
            v.findViewById(R.id.confirmar_pago_aceptar_bt).performClick();
        });
        // The stay runs from the entry the server holds for the ticket (150 min before it started) until now, at 2.40 €/h.
        double minutes = Math.ceil((p.getQuotation().getTimeOut().getTime() - p.getQuotation().getStart().getTime()) / 60000.0);
        assertTrue(minutes >= 150);
        assertEquals(minutes * 0.04, p.getQuotation().getAmount(), 0.011);
        VistaReciboPago receipt = park.answer(p, VistaReciboPago.class, r -> { });
        assertEquals("0", receipt.getIntent().getStringExtra("resultado"));
        assertTrue(TitlesDB.getInstance().getTickets().stream().anyMatch(t -> "E201-0002".equals(t.getNticket())));
        shadowOf(p).receiveResult(receipt.getIntent(), Activity.RESULT_CANCELED, null); // the receipt left with the back key
        // The same ticket cannot be paid twice.
        assertEquals("Este ticket ya está pagado", RestClient.ServiceQuotation(app(), "23", null, "2222CCC", 201, 0, card.getMdp().getId(), "E201-0002", 0, null).getErrorString());
        p.getHelper().getMDPUsuarioDao().delete(card); // the database outlives the test; AccountTest counts the x-1111 cards
    }

    /** Answers the screen the activity started for a result with this data (as CalendarSpinner does). */
    private static void result(Activity from, Intent data) {
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void reservaPaysTheBookedDayWithASavedCardAndItsPin() throws Exception {
        MDPUsuario card = park.loggedInWithCard(ParkingTest.CARD, "4444EEE");
        PagoReserva p = Robolectric.buildActivity(PagoReserva.class, new Intent(app(), PagoReserva.class).putExtra("poi", 200)).setup().get();
        idleUntil("the form", p::isViewRefreshed);
        p.setMdpUsuario(card); // as picked in its payment-method list: no card fields are built
        String day = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        p.hInicioSpinnerOnClick(null);
        result(p, new Intent().putExtra("date", day));
        p.hFinSpinnerOnClick(null);
        result(p, new Intent().putExtra("date", day));
        idleUntil("a quotation", () -> p.getQuotation() != null);
        p.aceptarOnClick(null);
        park.answer(p, VistaConfirmarPago.class, v -> {
            v.getFirmaet().setText(ParkingTest.PIN);
            v.findViewById(R.id.confirmar_pago_aceptar_bt).performClick();
        });
        VistaReciboPago receipt = park.answer(p, VistaReciboPago.class, r -> { });
        assertEquals("0", receipt.getIntent().getStringExtra("resultado"));
        shadowOf(p).receiveResult(receipt.getIntent(), Activity.RESULT_CANCELED, null); // the receipt left with the back key
        p.getHelper().getMDPUsuarioDao().delete(card);
    }

    @Test
    public void reservaPaysTheBookedDayWithATypedCardAndKeepsThePlate() throws Exception {
        // A guest device (no account, no saved card or vehicle) with the lists loaded; PagoReserva started with the car park in "poi".
        startAsNewProcess();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ensureUid(home);
        home.getHelper().getMDPUsuarioDao().deleteBuilder().delete(); // the database outlives a test here
        idleUntil("the POIs and services", () -> !home.getListPois().isEmpty() && RestClient.listservicesRealizado);
        PagoReserva p = Robolectric.buildActivity(PagoReserva.class, new Intent(app(), PagoReserva.class).putExtra("poi", 200)).setup().get();
        idleUntil("the card fields", () -> p.isViewRefreshed() && p.findViewById(2) instanceof EditText);
        p.getMatriculaet().setText("3333DDD");
        String day = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        p.hInicioSpinnerOnClick(null);
        result(p, new Intent().putExtra("date", day));
        p.hFinSpinnerOnClick(null);
        result(p, new Intent().putExtra("date", day));
        ((EditText) p.findViewById(0)).setText(ParkingTest.CARD);
        p.findViewById(1).performClick();
        park.answer(p, VistaSeleccionaMesAno.class, m -> m.aceptarOnClick(null));
        ((EditText) p.findViewById(2)).setText("123");
        ((EditText) p.findViewById(3)).setText("recibos@example.es");
        idleUntil("a quotation", () -> p.getQuotation() != null);
        p.aceptarOnClick(null);
        // A typed card is confirmed without a PIN; the booked day's quote is the tariff's minimum.
        VistaConfirmarPago c = park.answer(p, VistaConfirmarPago.class, v -> {
            assertFalse(v.isFirma());
            v.findViewById(R.id.confirmar_pago_aceptar_bt).performClick();
        });
        assertEquals(0.50, p.getQuotation().getAmount(), 0.001);
        assertEquals("3333DDD", c.getIntent().getStringExtra("vehiculo"));
        // Paid with the typed card: the receipt, then the prompt to keep the plate (its answer goes back to PagoReserva).
        VistaReciboPago receipt = park.answer(p, VistaReciboPago.class, r -> r.aceptarOnClick(null));
        assertEquals("0", receipt.getIntent().getStringExtra("resultado"));
        park.answer(p, VistaConfirmarGuardadoVehiculoMdp.class, g -> {
            g.getVehiculochbx().setChecked(true);
            g.aceptarOnClick(null);
        });
        assertTrue(ApplicationPreferences.getInstance().getVehicles().stream().anyMatch(v -> "3333DDD".equals(v.getNumber())));
    }
}
