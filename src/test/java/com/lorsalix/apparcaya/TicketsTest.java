/*
 * Robolectric tests of the ticket screens: the list with its paging, the detail, stopping,
 * renewing, documents and the payment history. The helpers set up state through the app's own
 * classes. startHome launches to Home and waits for the downloaded data. logIn creates an account
 * and logs into it through RestClient, storing the session as the app does. buy pays through
 * PaymentController, and stopElsewhere ends a ticket with direct service calls. Tests then build
 * screens with Robolectric, lay out list rows to read their views, and pass confirmation results
 * back to the calling screen by hand. E-mails and plates include System.nanoTime, so each test
 * works with its own account and vehicles.
 */
package com.lorsalix.apparcaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.Historico.VistaTickets;
import com.lorsalix.apparcaya.components.home.TicketDetail.VistaDetalleTicket;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPagoStop;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.Dependencie;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Servicio;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.TicketItem;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.payment.PaymentController;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.utils.encode.SHA1;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.ws.ResultWs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketsTest extends AppTestBase {

    // ------------------------------------------------------------------ set-up through the app's classes

    /** The app started by its host up to Home, with the places, services and config it downloads. */
    protected Home startHome() throws Exception {
        // Waits until the database has service-place links, Home has its POIs and RestClient has
        // the on-street categories. Payments and list headers depend on all three. A DAO exception
        // counts as not ready, so polling goes on.
        launchApp();
        Home home = follow(Home.class);
        idleUntil("places and services", () -> {
            try {
                return db().getServicioPoiDao().countOf() > 0 && !home.getListPois().isEmpty() && RestClient.onstreet_categories != null;
            } catch (Exception e) {
                return false;
            }
        });
        return home;
    }

    protected DatabaseHelper db() {
        // The application's own database helper, the same one the screens read from.
        return ((BaseApplication) app()).getHelper();
    }

    /** A new account, logged in as the e-mail login does, with an internal wallet and a card registered. */
    protected MDPUsuario[] logIn(String email, boolean withWallet) throws Exception {
        // The password is a SHA-1 of a string built from the e-mail, so the create and login calls
        // send the same hash.
        String pass = SHA1.getStringMessageDigest("clave-" + email, SHA1.SHA1);
        String host = "https://ws.service.example/";
        // Creates the account, then logs in. A response of 0 means the login worked. The session,
        // account ID and e-mail are then saved where the screens read them.
        RestClient.CustomerAccountCreate(app(), host + "?method=CustomerAccountCreate" + RestClient.formarCadenaWS(app()) + "&pass=" + pass, email);
        ResultWs r = RestClient.CustomerAccountLogin(app(), host + "?method=CustomerAccountLogin" + RestClient.formarCadenaWS(app()) + "&pass=" + pass, email, pass, null);
        ResponseAccountLogin login = (ResponseAccountLogin) r.getResultado();
        assertEquals(0, login.getResponse());
        ApplicationPreferences.getInstance().saveUserAccountSession(login.getAccountSession());
        ApplicationPreferences.getInstance().saveUserAccountID(login.getAccountID());
        ApplicationPreferences.getInstance().saveUserEmail(email);
        @SuppressWarnings("unchecked")
        List<MDPServer> kinds = (List<MDPServer>) RestClient.ListMDP(app(), host + "?method=Service_ListMdP" + RestClient.formarCadenaWS(app())).getResultado();
        for (MDPServer k : kinds) db().getMDPServerDao().createOrUpdate(k);
        // One account per install: the database helper outlives the test's application.
        db().getMDPUsuarioDao().delete(db().getMDPUsuarioDao().queryForAll());
        // Returns the internal wallet (or null without one) at index 0 and the card at index 1.
        // The tests pay with index 1.
        return new MDPUsuario[]{withWallet ? addMethod(email, null) : null, addMethod(email, ParkingTest.CARD2)};
    }

    /** Buys a ticket (and its dependent extras) through the app's payment controller, as PagoSare does. */
    protected Ticket buy(MDPUsuario card, String service, int poi, String plate, double amount, String... extras) throws Exception {
        // Quotes the main service for the given amount. The zero in the dependent position means
        // it depends on nothing.
        Quotation q = (Quotation) RestClient.ServiceQuotation(app(), service, amount, plate, poi, 0, card.getMdp().getId(), null, 0, null).getResultado();
        ArrayList<Dependencie> deps = new ArrayList<>();
        Map<Integer, Quotation> depQuotes = new HashMap<>();
        // Each extra gets its own quotation, tied to the main one by its ID and keyed by its
        // position. For example, extras {"40"} give depQuotes {0: quote} and one Dependencie with
        // order 1.
        for (String extra : extras) {
            depQuotes.put(deps.size(), (Quotation) RestClient.ServiceQuotation(app(), extra, null, plate, poi, 0, card.getMdp().getId(), null, q.get_id(), null).getResultado());
            deps.add(new Dependencie(new Servicio(service), new Servicio(extra), null, deps.size() + 1));
        }
        // Arrays let the anonymous listener hand back a result or an error.
        Ticket[] bought = new Ticket[1];
        String[] failed = new String[1];
        // Drops any controller left from an earlier payment before getting one for this test's
        // listener.
        PaymentController.getInstance(app(), null).removeController();
        PaymentController pay = PaymentController.getInstance(app(), new PaymentController.OnInteractionListener() {
            @Override
            public void PaymentKO(ResultWs r, int error) {
                failed[0] = "payment failed: " + error;
            }

            @Override
            public void PaymentOK(ResultWs r, int e, boolean s, String title, String qid, ArrayList<Integer> aq, ArrayList<String> at,
                                  ArrayList<String> as, double amount, Date start, Date end, Date time, Ticket ticket) {
                bought[0] = ticket;
            }
        });
        pay.doPayment(false, PIN, db().getPoiDao().queryForId(String.valueOf(poi)), service, plate, q, null, card,
                new ArrayList<>(depQuotes.values()), depQuotes, deps);
        // Waits for either callback. The controller is removed before the assertion so that a
        // failed payment also releases it.
        idleUntil("the payment", () -> bought[0] != null || failed[0] != null);
        pay.removeController();
        assertNull(failed[0]);
        return bought[0];
    }

    /** Stops a ticket from elsewhere (another device), with the calls the app makes. */
    protected void stopElsewhere(Ticket t) {
        // Quotes the stop for the ticket's own quotation. Service_Stop is then sent with that
        // quotation's ID and its amount plus commission, the figures the app sends. Error code 0
        // means the ticket was stopped.
        Quotation q = (Quotation) RestClient.ServiceQuotation(app(), t.getServicio().get_id(), t.getQuotationId(), t.getTitulo(),
                t.getVehiculoString(), t.getZona().getId(), 0, t.getMdp(), null, 0, null).getResultado();
        ResultWs r = RestClient.Service_GetPay(app(), "https://api.service.example/?method=Service_Stop&Poi=" + t.getZona().getId()
                + "&Service=" + t.getServicio().get_id() + "&registration_number=" + t.getVehiculoString() + "&Title=" + t.getTitulo()
                + "&QuotationID=" + q.get_id() + "&Amount=" + (q.getAmount() + q.getComAmount()) + RestClient.formarCadenaWS(app()));
        assertEquals(0, r.getErrorCode());
    }

    protected VistaTickets openTickets(int rows) {
        // Builds the list screen directly. The row count includes section headers, so one running
        // ticket gives 2 rows: its header and itself.
        VistaTickets list = Robolectric.buildActivity(VistaTickets.class, new Intent(app(), VistaTickets.class)).setup().get();
        idleUntil(rows + " rows", () -> list.getLista().getAdapter().getCount() == rows);
        return list;
    }

    private View row(VistaTickets list, int position) {
        // A ListView creates child views only when laid out, so it is measured and laid out at 480
        // by 4000 first. Children are indexed from the first visible position, hence the
        // subtraction.
        ListView lv = list.getLista();
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String plate() {
        // "T" plus the last eight decimal digits of nanoTime in upper-case base 36. For example,
        // 12345678 gives "T7CLZI", and at most six characters follow the T.
        return "T" + Long.toString(System.nanoTime() % 100000000L, 36).toUpperCase();
    }

    private static Ticket ticketAt(VistaTickets list, int position) {
        // Unwraps the ticket behind the adapter item at this position.
        return ((TicketItem) list.getLista().getAdapter().getItem(position)).getTicket();
    }

    // ------------------------------------------------------------------ list

    @Test
    public void listShowsTheAccountsRunningUpcomingAndExpiredTicketsWithACountdown() throws Exception {
        startHome();
        MDPUsuario card = logIn("lista" + System.nanoTime() + "@example.com", true)[1];
        String p1 = plate(), p2 = plate() + "X";
        // The second ticket has the same plate and zone, so it starts when the first ends and is
        // listed as upcoming.
        Ticket running = buy(card, "10", 100, p1, 1.20);
        Ticket upcoming = buy(card, "10", 100, p1, 0.60);   // same plate and zone: starts when the first ends
        // A ticket for the other service and place. Stopping it from elsewhere makes it expired.
        Ticket expired = buy(card, "11", 110, p2, 0.90);
        stopElsewhere(expired);

        // Six rows: three section headers, each followed by one ticket.
        VistaTickets list = openTickets(6);
        String[] expected = {app().getString(R.string.tiques_activos_), running.getTitulo(), app().getString(R.string.tiques_proximos_),
                upcoming.getTitulo(), app().getString(R.string.tiques_caducados_), expired.getTitulo()};
        for (int i = 0; i < 6; i++) {
            TicketItem item = (TicketItem) list.getLista().getAdapter().getItem(i);
            assertEquals(expected[i], item.isHeader() ? item.getTitle() : item.getTicket().getTitulo());
        }
        // Position 1 is the running ticket and position 5 the expired one.
        View runningRow = row(list, 1), expiredRow = row(list, 5);
        assertEquals("Zona Centro - Zona azul", text(runningRow, R.id.vista_tickets_nombre_tv));
        assertEquals(p1, text(runningRow, R.id.vista_tickets_matricula_tv));
        // A running row offers stop and no documents. An expired row offers documents, shows the
        // end date instead of the time left, and has no stop.
        assertEquals(View.VISIBLE, runningRow.findViewById(R.id.vista_tickets_stop_bt).getVisibility());
        assertEquals(View.GONE, runningRow.findViewById(R.id.fabDocuments).getVisibility());
        assertEquals("TIEMPO RESTANTE", text(runningRow, R.id.vista_tickets_caduca_label_tv));
        assertEquals("Zona Ensanche - Zona verde", text(expiredRow, R.id.vista_tickets_nombre_tv));
        assertEquals("EN LA FECHA", text(expiredRow, R.id.vista_tickets_caduca_label_tv));
        assertEquals(View.GONE, expiredRow.findViewById(R.id.vista_tickets_stop_bt).getVisibility());
        assertEquals(View.VISIBLE, expiredRow.findViewById(R.id.fabDocuments).getVisibility());

        String countdown = text(runningRow, R.id.vista_tickets_caduca_tv);
        // The countdown reads like "0h 59m 12s" and must change while the main looper idles. The
        // regex also allows 60 minutes, for a row drawn at the very start.
        assertTrue(countdown, countdown.matches("0h (59|60|[0-5]?\\d)m \\d+s"));
        idleUntil("the countdown to tick", () -> !countdown.equals(text(runningRow, R.id.vista_tickets_caduca_tv)));
        // The detail and the renew check read the same tickets.
        assertEquals(3, TitlesDB.getInstance().getTickets().size());
    }

    @Test
    public void listAsksForTheNextPageOfTenWhenTheLastRowShows() throws Exception {
        startHome();
        MDPUsuario card = logIn("paginas" + System.nanoTime() + "@example.com", true)[1];
        // Eleven tickets, one more than a page holds.
        for (int i = 0; i < 11; i++) buy(card, "10", 100, plate() + i, 0.25);
        // One header and the first page of ten tickets.
        VistaTickets list = openTickets(11);   // a header and the first ten
        ListView lv = list.getLista();
        // Scrolling to position 10 and laying it out draws the last row, which asks for page two.
        // Its one ticket takes the count to 12.
        lv.setSelection(10);
        row(list, 10);
        idleUntil("the second page", () -> lv.getAdapter().getCount() == 12);
        // TitlesDB holds each ticket once, 11 in all.
        assertEquals(11, TitlesDB.getInstance().getTickets().size());
    }

    @Test
    public void sessionExpiringBeforeTheNextPageReloadsTheListWithoutRepeats() throws Exception {
        startHome();
        MDPUsuario card = logIn("paginas2" + System.nanoTime() + "@example.com", true)[1];
        for (int i = 0; i < 11; i++) buy(card, "10", 100, plate() + i, 0.25);
        VistaTickets list = openTickets(11);
        // Puts an invalid value in place of the session, so the next page request fails on it.
        ApplicationPreferences.getInstance().saveUserAccountSession("caducada");
        ListView lv = list.getLista();
        idleUntil("the list after the new log-in", () -> {
            // Keeps scrolling to and drawing the last row on every poll, because the list reloads
            // after the new login.
            lv.setSelection(lv.getAdapter().getCount() - 1);
            row(list, lv.getAdapter().getCount() - 1);
            return lv.getAdapter().getCount() > 11;
        });
        // Exactly 12 rows and 11 stored tickets: the reload after the new login did not add the
        // first page a second time.
        assertEquals(12, lv.getAdapter().getCount());
        assertEquals(11, TitlesDB.getInstance().getTickets().size());
    }

    @Test
    public void expiredSessionLogsInAgainWithTheWalletOrLogsOut() throws Exception {
        startHome();
        MDPUsuario card = logIn("sesion" + System.nanoTime() + "@example.com", true)[1];
        Ticket t = buy(card, "10", 100, plate(), 0.50);
        ApplicationPreferences.getInstance().saveUserAccountSession("caducada");
        // The list still loads, which means the expired session was replaced by a new login with
        // the wallet.
        VistaTickets list = openTickets(2);
        assertEquals(t.getTitulo(), ticketAt(list, 1).getTitulo());
        assertFalse("caducada".equals(ApplicationPreferences.getInstance().getUserAccountSession()));
        list.finish();

        // Without an internal wallet to log in with, the app logs the account out.
        db().getMDPUsuarioDao().delete(db().getMDPUsuarioDao().queryForEq("interno", true));
        ApplicationPreferences.getInstance().saveUserAccountSession("caducada");
        VistaTickets again = Robolectric.buildActivity(VistaTickets.class, new Intent(app(), VistaTickets.class)).setup().get();
        // The screen then logs out and closes itself, which removes every payment method and
        // clears the session.
        idleUntil("the log-out", again::isFinishing);
        assertEquals(0, db().getMDPUsuarioDao().countOf());
        assertEquals("", ApplicationPreferences.getInstance().getUserAccountSession());
    }

    // ------------------------------------------------------------------ detail

    @Test
    public void detailShowsTimesAmountVehicleCountdownAndTheDependentExtra() throws Exception {
        startHome();
        MDPUsuario card = logIn("detalle" + System.nanoTime() + "@example.com", true)[1];
        String p = plate();
        // Service 10 at place 100 for 1.20, with extra "40".
        Ticket t = buy(card, "10", 100, p, 1.20, "40");
        VistaTickets list = openTickets(2);
        // A click on the row's container opens the detail for that ticket.
        row(list, 1).findViewById(R.id.row_container).performClick();
        VistaDetalleTicket detail = follow(VistaDetalleTicket.class);

        // Times are shown as "HH:mm h." in RestClient's time zone. This formatter uses the same
        // format and zone, so the strings match.
        java.text.SimpleDateFormat hour = new java.text.SimpleDateFormat("HH:mm 'h'.");
        hour.setTimeZone(java.util.TimeZone.getTimeZone(RestClient.TIME_ZONE));
        View root = detail.findViewById(android.R.id.content);
        assertEquals("1.26 €", text(root, R.id.activity_detalle_ticket_importe_tv));   // 1.20 + 5 % commission (min 0.05)
        assertEquals(hour.format(t.getHinicio()), text(root, R.id.activity_detalle_ticket_inicio_hora_tv));
        // At this rate, 1.20 buys one hour, so the end is the start plus 3600000 ms.
        assertEquals(hour.format(new Date(t.getHinicio().getTime() + 3600_000L)), text(root, R.id.activity_detalle_ticket_fin_hora_tv));
        assertEquals("Zona Centro - Zona azul", text(root, R.id.vista_tickets_nombre_tv));
        assertEquals(p, text(root, R.id.vista_tickets_vehiculo_tv));
        assertTrue(text(root, R.id.vista_tickets_caduca_tv).matches("0h (59|[0-5]?\\d)m \\d+s"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.activity_detalle_ticket_parar_bt).getVisibility());
        android.view.ViewGroup deps = root.findViewById(R.id.dependenciesContainer);
        // The one dependent extra is listed with its title, its 0.30 price and its description.
        assertEquals(1, deps.getChildCount());
        assertEquals("Seguro de estacionamiento", text(deps.getChildAt(0), R.id.tvTitle));
        assertEquals("0.30 €", text(deps.getChildAt(0), R.id.tvImporte));
        assertEquals("Actívalo para tus próximos aparcamientos", text(deps.getChildAt(0), R.id.tvDescription));
    }

    // ------------------------------------------------------------------ stop

    @Test
    public void stopFromTheListConfirmsTheRefundAndDropsTheAlarmsAndNotification() throws Exception {
        startHome();
        MDPUsuario card = logIn("parar" + System.nanoTime() + "@example.com", true)[1];
        Ticket t = buy(card, "10", 100, plate(), 1.20);
        // Alerts on, as PagoSare leaves them after the payment: the notification under the quotation
        // id and the warning and end alarms.
        int qid = Integer.parseInt(t.getQuotationId());
        ApplicationPreferences.getInstance().saveTicketAviso(t.getTitulo(), true);
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);   // the user allowed exact alarms
        android.app.NotificationManager nm = app().getSystemService(android.app.NotificationManager.class);
        // Posts a notification under that ID, which the stop must cancel.
        nm.notify(qid, new androidx.core.app.NotificationCompat.Builder(app(), "notify_001").setSmallIcon(R.drawable.punto_verde_activo).build());
        // Two alarms: a warning 600000 ms (ten minutes) before the end with request code qid + 10,
        // and the end alarm with code qid. Both must be scheduled before the stop.
        com.lorsalix.apparcaya.components.home.AlarmReciverZA.setAlarm(100, qid, "Zona azul", 1L, "fin", t.getHfin().getTime() - 600000, qid + 10, 1, t.getTitulo());
        com.lorsalix.apparcaya.components.home.AlarmReciverZA.setAlarm(100, qid, "Zona azul", 1L, "fin", t.getHfin().getTime(), qid, 2, t.getTitulo());
        assertEquals(2, shadowOf(app().getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().size());

        VistaTickets list = openTickets(2);
        row(list, 1).findViewById(R.id.vista_tickets_stop_bt).performClick();
        // The confirmation screen is kept, so its refund figure can be checked against what the
        // server gave back.
        VistaConfirmarPagoStop announced = confirm(list);
        VistaDetalleTicket detail = follow(VistaDetalleTicket.class);
        View root = detail.findViewById(android.R.id.content);
        assertEquals("0.25 €", text(root, R.id.activity_detalle_ticket_importe_tv));   // the used time: Zona azul's 0.25 minimum
        assertEquals("¡Tique finalizado!", text(root, R.id.vista_tickets_caduca_label_tv));

        Ticket after = titleOnServer(t.getTitulo());
        assertFalse(after.getLetStop());
        assertEquals(0.25, after.getImporte(), 0.001);   // 1.26 paid, 1.01 given back (the unused time and the commission)
        assertEquals("-1.01 €", text(announced.findViewById(android.R.id.content), R.id.tvTotalDevolver));   // as announced
        // The server adds a refund receipt as the ticket's second document.
        assertEquals("Justificante de devolución", after.getDocuments().get(1).getTipoDocumento());
        // Stopping must cancel both alarms and the notification posted under the quotation ID.
        assertTrue(shadowOf(app().getSystemService(android.app.AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertNull(shadowOf(nm).getNotification(qid));
    }

    @Test
    public void stopFromTheDetailAndAStopOfATicketEndedElsewhere() throws Exception {
        startHome();
        MDPUsuario card = logIn("parar2" + System.nanoTime() + "@example.com", true)[1];
        // Two tickets on different services and places, so each can be stopped on its own.
        Ticket first = buy(card, "11", 110, plate(), 0.90);
        Ticket second = buy(card, "10", 100, plate(), 0.60);

        // As PagoSare opens it after the payment.
        VistaDetalleTicket detail = Robolectric.buildActivity(VistaDetalleTicket.class,
                new Intent(app(), VistaDetalleTicket.class).putExtra("tique", first)).setup().get();
        detail.findViewById(R.id.activity_detalle_ticket_parar_bt).performClick();
        confirm(detail);
        VistaDetalleTicket stopped = follow(VistaDetalleTicket.class);
        // After the stop, the detail is opened again with the "stopped" flag. The server then
        // reports the ticket can no longer be stopped.
        assertTrue(stopped.getIntent().getBooleanExtra("stopped", false));
        assertFalse(titleOnServer(first.getTitulo()).getLetStop());

        // The second one is stopped from another device while the confirmation is open: the
        // receipt tells why the stop failed, and a new try gets the server's answer.
        VistaDetalleTicket other = Robolectric.buildActivity(VistaDetalleTicket.class,
                new Intent(app(), VistaDetalleTicket.class).putExtra("tique", second)).setup().get();
        other.findViewById(R.id.activity_detalle_ticket_parar_bt).performClick();
        // The confirmation is asked for, and the ticket is stopped elsewhere before it is
        // accepted. The stop then reaches a ticket that has already ended.
        ShadowActivity.IntentForResult asked = awaitConfirmation(other);
        stopElsewhere(second);
        accept(other, asked);
        Activity receipt = follow(com.lorsalix.apparcaya.components.home.VistaReciboPagoStop.class);
        assertEquals("El ticket ya ha finalizado", text(receipt.findViewById(android.R.id.content), R.id.vista_recibo_resultado_tv));
        other.findViewById(R.id.activity_detalle_ticket_parar_bt).performClick();
        android.app.AlertDialog[] answer = new android.app.AlertDialog[1];
        // Picks the latest shown alert dialog that is still showing, skipping progress dialogs
        // since ProgressDialog extends AlertDialog. This is the server's answer to the second try.
        idleUntil("the answer", () -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog)) answer[0] = (android.app.AlertDialog) d;
            return answer[0] != null;
        });
        assertEquals("El ticket ya ha finalizado", shadowOf(answer[0]).getMessage().toString());
    }

    // ------------------------------------------------------------------ renew

    @Test
    public void renewFromTheDetailOpensThePaymentForTheSameServiceUnlessThePlateIsStillParked() throws Exception {
        startHome();
        MDPUsuario card = logIn("renovar" + System.nanoTime() + "@example.com", true)[1];
        String p1 = plate(), p2 = plate() + "Y";
        // The first ticket for p1 is stopped, then p1 buys again. So p1 has an ended ticket while
        // it is still parked.
        Ticket endedParked = buy(card, "10", 100, p1, 0.25);
        stopElsewhere(endedParked);
        buy(card, "10", 100, p1, 0.60);                  // p1 parks again: Zona azul allows one ticket at a time
        Ticket ended = buy(card, "10", 100, p2, 0.25);
        stopElsewhere(ended);
        // Five rows: one running header with its ticket, then the expired header with its two
        // tickets.
        VistaTickets list = openTickets(5);

        // Renew is hidden for an ended ticket whose plate is still parked, and shown for one whose
        // plate is free.
        assertEquals(View.GONE, detailOf(list, endedParked).findViewById(R.id.activity_detalle_ticket_renovar_bt).getVisibility());
        VistaDetalleTicket detail = detailOf(list, ended);
        View renew = detail.findViewById(R.id.activity_detalle_ticket_renovar_bt);
        assertEquals(View.VISIBLE, renew.getVisibility());
        renew.performClick();
        Intent pay = shadowOf(app()).getNextStartedActivity();
        assertEquals(com.lorsalix.apparcaya.components.home.Park.PagoSare.class.getName(), pay.getComponent().getClassName());
        // The service and the place are read as ints, the way PagoSare reads them. The renewed
        // ticket goes with them, and the detail closes.
        assertEquals(10, pay.getIntExtra("serviceID", 0));   // read as PagoSare reads it
        assertEquals(100, pay.getIntExtra("poi", 0));
        assertTrue(pay.getBooleanExtra("renew", false));
        assertEquals(RestClient.onstreet_categories, pay.getStringExtra("categories"));
        assertEquals(ended.getTitulo(), ((Ticket) pay.getSerializableExtra("ticket")).getTitulo());
        assertTrue(detail.isFinishing());
    }

    private VistaDetalleTicket detailOf(VistaTickets list, Ticket t) {
        // Looks for the ticket by title and opens its detail from its row. Fails if no row holds
        // it.
        for (int i = 0; i < list.getLista().getAdapter().getCount(); i++) {
            Ticket shown = ticketAt(list, i);
            if (shown != null && shown.getTitulo().equals(t.getTitulo())) {
                row(list, i).findViewById(R.id.row_container).performClick();
                return follow(VistaDetalleTicket.class);
            }
        }
        throw new AssertionError("ticket " + t.getTitulo() + " not listed");
    }

    // ------------------------------------------------------------------ documents

    @Test
    public void documentsOfAnEndedTicketDownloadOpenAndGoByMail() throws Exception {
        startHome();
        String email = "docs" + System.nanoTime() + "@example.com";
        MDPUsuario card = logIn(email, true)[1];
        buy(card, "11", 110, plate(), 0.90);
        Ticket ended = buy(card, "10", 100, plate(), 1.20);
        stopElsewhere(ended);
        // Four rows: the running header with its ticket, then the expired header with the ended
        // ticket at position 3.
        VistaTickets list = openTickets(4);
        row(list, 3).findViewById(R.id.fabDocuments).performClick();
        android.app.Dialog docs = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView rv = docs.findViewById(R.id.rvDocuments);
        // Like the list, the dialog's RecyclerView creates its children only once measured and
        // laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 480, 800);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Recibo", text(rv.getChildAt(0), R.id.tvTitle));
        // A click on the receipt opens the options dialog. Each of its actions is tried in turn.
        rv.getChildAt(0).findViewById(R.id.container).performClick();
        android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();

        options.findViewById(R.id.clDownload).performClick();
        // The download is done when a new dialog replaces the options one. It says the ticket was
        // downloaded.
        idleUntil("the download", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != options);
        assertEquals("Ticket Descargado", text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvTitle));
        // Exactly one file is saved under Downloads/Tickets. It is read as ISO-8859-1 so that each
        // byte maps to one character before the %PDF header check.
        java.io.File[] pdfs = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "Tickets").listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdfs[0].toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The download notification, ID 1, opens the file through the app's file provider, under
        // the file's own name.
        android.app.Notification done = shadowOf(app().getSystemService(android.app.NotificationManager.class)).getNotification(1);
        Intent view = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals("content://net.smarturban.smartpark.provider/tickets/" + pdfs[0].getName(), view.getData().toString());

        android.app.Dialog downloaded = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        options.findViewById(R.id.clSeeDoc).performClick();
        Intent[] chooser = new Intent[1];
        idleUntil("the viewer chooser", () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) if (Intent.ACTION_CHOOSER.equals(next.getAction())) chooser[0] = next;
            return chooser[0] != null;
        });
        Intent open = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", open.getType());
        assertEquals("net.smarturban.smartpark.provider", open.getData().getAuthority());

        options.findViewById(R.id.clSend).performClick();
        // Sending waits for a dialog newer than the download one. Its message names the account's
        // e-mail, and the server records a mail whose subject is "Recibo R" plus the ticket's
        // title.
        idleUntil("the mail answer", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != downloaded);
        assertEquals("Te hemos enviado el documento a " + email,
                text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvMessage));
        assertEquals("Recibo R" + ended.getTitulo(), server.mail("document", email, "Subject"));
    }

    // ------------------------------------------------------------------ history

    @Test
    public void historyListsThePaymentsAndRefundsOrSaysThereAreNone() throws Exception {
        startHome();
        MDPUsuario card = logIn("historial" + System.nanoTime() + "@example.com", true)[1];
        String p = plate();
        buy(card, "11", 110, plate(), 0.90);
        Ticket ended = buy(card, "10", 100, p, 1.20);
        stopElsewhere(ended);
        // Nothing in the app opens it: the host starts it.
        com.lorsalix.apparcaya.components.home.VistaHistorico history = Robolectric.buildActivity(
                com.lorsalix.apparcaya.components.home.VistaHistorico.class, new Intent(app(), com.lorsalix.apparcaya.components.home.VistaHistorico.class)).setup().get();
        ListView rows = history.findViewById(R.id.LstHistorico);
        // Three rows: the two payments and the refund of the stopped ticket, with the refund
        // listed first.
        idleUntil("the payments", () -> rows.getAdapter().getCount() == 3);
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("Devolución Zona azul - " + p, text(newest, R.id.concepto));
        // Formatted with String.format's default locale, as the screen formats it. That gives
        // "-1,01€" or "-1.01€" depending on the locale.
        assertEquals(String.format("%.2f€", -1.01), text(newest, R.id.importe));

        // A new account without a wallet and with no payments. Its history shows the "no payments"
        // message instead of rows.
        logIn("sinpagos" + System.nanoTime() + "@example.com", false);
        com.lorsalix.apparcaya.components.home.VistaHistorico empty = Robolectric.buildActivity(
                com.lorsalix.apparcaya.components.home.VistaHistorico.class, new Intent(app(), com.lorsalix.apparcaya.components.home.VistaHistorico.class)).setup().get();
        idleUntil("the message", () -> "No hay pagos registrados".equals(empty.getMensajetv().getText().toString()));
    }

    /** Accepts the stop confirmation the screen opened and hands its answer back, as the system does. */
    private VistaConfirmarPagoStop confirm(Activity caller) {
        // Waits for the confirmation, then accepts it.
        return accept(caller, awaitConfirmation(caller));
    }

    private ShadowActivity.IntentForResult awaitConfirmation(Activity caller) {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        idleUntil("the stop quotation", () -> {
            ShadowActivity.IntentForResult next;
            // Drains the caller's starts-for-result and keeps the last one aimed at
            // VistaConfirmarPagoStop, along with its request code.
            while ((next = shadowOf(caller).getNextStartedActivityForResult()) != null)
                if (next.intent.getComponent() != null && VistaConfirmarPagoStop.class.getName().equals(next.intent.getComponent().getClassName())) asked[0] = next;
            return asked[0] != null;
        });
        return asked[0];
    }

    private VistaConfirmarPagoStop accept(Activity caller, ShadowActivity.IntentForResult asked) {
        // Builds the confirmation from the intent the caller sent. Accepting must finish it.
        VistaConfirmarPagoStop confirmation = Robolectric.buildActivity(VistaConfirmarPagoStop.class, asked.intent).setup().get();
        confirmation.findViewById(R.id.confirmar_pago_aceptar_bt).performClick();
        assertTrue(confirmation.isFinishing());
        // Delivers the confirmation's result code and data to the caller's onActivityResult under
        // the original request code, as the system would after it closes.
        shadowOf(caller).callOnActivityResult(asked.requestCode, shadowOf(confirmation).getResultCode(), shadowOf(confirmation).getResultIntent());
        return confirmation;
    }

    private Ticket titleOnServer(String title) {
        @SuppressWarnings("unchecked")
        List<Ticket> all = (List<Ticket>) RestClient.ListTitles(app(), "&order=start_desc&dependents=1&documents=1&NumItems=10&NumPage=0").getResultado();
        for (Ticket t : all) if (t.getTitulo().equals(title)) return t;
        return null;
    }
}
