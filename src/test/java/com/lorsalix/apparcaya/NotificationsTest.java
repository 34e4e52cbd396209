/*
 * Robolectric tests that drive the app's notification paths end to end. They feed Firebase-style
 * messages to the messaging service, start the message service with text extras, and fire
 * scheduled alarm PendingIntents. They then read the posted notifications through the shadow
 * NotificationManager and open the activities their content intents carry. Notifications pile up
 * within a test, so each expected count depends on how many pushes or alarms came before it.
 */
package com.lorsalix.apparcaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.lorsalix.apparcaya.components.home.AlarmReciverZA;
import com.lorsalix.apparcaya.components.home.MyFirebaseMessagingService;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.TicketDetail.VistaDetalleTicket;
import com.lorsalix.apparcaya.components.register.Splash;
import com.lorsalix.apparcaya.data.database.TitlesDB;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.push.NotificacionInsertarService;
import com.lorsalix.apparcaya.push.VistaMensaje;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticket tests reuse a TicketsTest instance only for its app start, log-in and purchase steps,
 * not for its own tests.
 */
public class NotificationsTest extends AppTestBase {

    /** The ticket set-up (start, log-in, payment) of the ticket tests. */
    private final TicketsTest tickets = new TicketsTest();

    private NotificationManager notifications() {
        return app().getSystemService(NotificationManager.class);
    }

    /** A push as Firebase hands it to the app's messaging service (gcm.notification.* plus the data). */
    private void push(String title, String body, String... data) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
        // The varargs are read as key and value pairs. An odd count reads data[i + 1] past the end
        // and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        // Each push gets a new service instance, started with flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pushPostsANotificationThatOpensTheAppAtTheNamedPlaceAndService() throws Exception {
        // This gives "P" plus up to five digits of the clock, for example nanoTime 123456789 gives
        // "P56789", so runs seldom share a plate.
        String plate = "P" + System.nanoTime() % 100000;
        push("Tu zona", "Paga aquí", "lugarID", "100", "serviceID", "10", "registration_number", plate);
        push("Otra zona", "Aparca en el Ensanche", "lugarID", "110");
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        // Two pushes must leave two notifications, so the second must not replace the first.
        assertEquals(2, posted.size());
        Notification first = null;
        // The list order is not relied on; the first push's notification is picked out by its
        // title.
        for (Notification n : posted) if ("Tu zona".equals(n.extras.getString(Notification.EXTRA_TITLE))) first = n;
        assertNotNull(first);
        assertEquals("Paga aquí", first.extras.getString(Notification.EXTRA_TEXT));
        // Each notification keeps the place it names.
        for (Notification n : posted) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
            // The string "100" or "110" sent as lugarID comes back as the int extra "poi" on the
            // Splash intent.
            assertEquals(n == first ? 100 : 110, tap.getIntExtra("poi", 0));
        }
        // A push with data only, without the notification part, is posted too.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("lugarID", "110")).create().startCommand(0, 1);
        // This third notification adds to the two already posted.
        assertEquals(3, shadowOf(notifications()).size());

        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(10, tap.getIntExtra("service", 0));
        // Splash is started only after the home screen has loaded places, so poi 100 can be found.
        tickets.startHome();   // the places the app already holds
        Robolectric.buildActivity(Splash.class, tap).setup();
        // A one-element array lets the lambda store the match while the local stays effectively
        // final.
        Intent[] pay = new Intent[1];
        idleUntil("the payment screen", () -> {
            // Each poll moves the main looper 200 ms forward and then drains every queued started
            // activity.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));   // Splash opens it a second later
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null)
                if (next.getComponent() != null && PagoSare.class.getName().equals(next.getComponent().getClassName())) pay[0] = next;
            return pay[0] != null;
        });
        assertEquals(100, pay[0].getIntExtra("poi", 0));
        assertEquals(10, pay[0].getIntExtra("serviceID", 0));
        // The plate string goes from the push through Splash to PagoSare unchanged.
        assertEquals(plate, pay[0].getStringExtra("registration_number"));
    }

    @Test
    public void pushedTextMessageShowsInVistaMensajeUnlessItHasExpired() throws Exception {
        // expirationDate is in seconds: the current millis divided by 1000, plus 3600, is one hour
        // ahead.
        Intent message = new Intent(app(), NotificacionInsertarService.class).putExtra("mensaje", "Corte de tráfico en la calle Mayor")
                .putExtra("titulo", "Aviso").putExtra("expirationDate", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        Robolectric.buildService(NotificacionInsertarService.class, message).create().startCommand(0, 1);
        VistaMensaje shown = null;
        Intent next;
        // The started-activity queue is drained, and only a VistaMensaje intent is built into an
        // activity.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null)
            if (next.getComponent() != null && VistaMensaje.class.getName().equals(next.getComponent().getClassName())) shown = Robolectric.buildActivity(VistaMensaje.class, next).setup().get();
        assertNotNull(shown);
        assertEquals("Corte de tráfico en la calle Mayor", ((TextView) shown.findViewById(R.id.textonotificacion)).getText().toString());
        assertEquals("Aviso", ((TextView) shown.findViewById(R.id.titulonotificacion)).getText().toString());
        shown.findViewById(R.id.notfaceptar).performClick();
        assertTrue(shown.isFinishing());

        // A message whose time has passed is not shown.
        message.putExtra("expirationDate", String.valueOf(System.currentTimeMillis() / 1000 - 60));
        // The same intent is reused with only the expiry moved 60 s into the past, and start id 2
        // is used.
        Robolectric.buildService(NotificacionInsertarService.class, message).create().startCommand(0, 2);
        // This passes if nothing was started, or if nothing that was started is VistaMensaje.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null)
            assertTrue(next.getComponent() == null || !VistaMensaje.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void warningAndEndAlarmsPostTheirNotificationsAndTheTapOpensTheTicket() throws Exception {
        tickets.startHome();
        MDPUsuario card = tickets.logIn("alarma" + System.nanoTime() + "@example.com", true)[1];
        Ticket t = tickets.buy(card, "10", 100, "A" + System.nanoTime() % 100000, 1.20);
        // What PagoSare leaves after the payment: the ticket, its notification under the quotation
        // id, and the warning and end alarms (the user allowed exact alarms).
        int qid = Integer.parseInt(t.getQuotationId());
        TitlesDB.getInstance().addTicket(t);
        ApplicationPreferences.getInstance().saveTicketAviso(t.getTitulo(), true);
        notifications().notify(qid, new androidx.core.app.NotificationCompat.Builder(app(), "notify_001")
                .setSmallIcon(R.drawable.punto_verde_activo).build());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        String title = "Zona azul " + t.getVehiculoString() + " - Zona Centro";
        // The warning alarm uses request code qid + 10 and fires 600000 ms, ten minutes, before
        // the end. The end alarm below uses qid, so the two PendingIntents stay distinct.
        AlarmReciverZA.setAlarm(100, qid, title, 1L, "fin", t.getHfin().getTime() - 600000, qid + 10, 1, t.getTitulo());
        AlarmReciverZA.setAlarm(100, qid, title, 1L, "fin", t.getHfin().getTime(), qid, 2, t.getTitulo());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>(shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms());
        assertEquals(2, alarms.size());
        // Sorting by trigger time makes index 0 the warning and index 1 the end alarm, whatever
        // order the shadow returns.
        alarms.sort((a, b) -> Long.compare(a.triggerAtTime, b.triggerAtTime));
        assertEquals(t.getHfin().getTime() - 600000, alarms.get(0).triggerAtTime);

        // send() only queues the broadcast; idleMain runs the receiver so its notification is
        // posted.
        alarms.get(0).operation.send();
        idleMain();
        assertNull("the ticket's notification gives way to the alarm's", shadowOf(notifications()).getNotification(qid));
        // This count is the warning notification alone, after the ticket's own notification was
        // removed.
        assertEquals(1, shadowOf(notifications()).size());
        Thread.sleep(5);
        alarms.get(1).operation.send();
        idleMain();
        assertEquals(2, shadowOf(notifications()).size());
        Notification end = null;
        for (Notification n : shadowOf(notifications()).getAllNotifications())
            if (n.color == app().getColor(R.color.nivel_rojo)) end = n;
        assertNotNull(end);
        assertEquals(title, end.extras.getString(Notification.EXTRA_TITLE));
        // The text is "Caduca: " followed by the "fin" argument given to setAlarm.
        assertEquals("Caduca: fin", end.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(end.contentIntent).getSavedIntent();
        // The tap opens an activity directly rather than going through a broadcast or service.
        assertTrue(shadowOf(end.contentIntent).isActivityIntent());
        VistaDetalleTicket detail = Robolectric.buildActivity(VistaDetalleTicket.class, tap).setup().get();
        assertEquals(t.getVehiculoString(), ((TextView) detail.findViewById(R.id.vista_tickets_vehiculo_tv)).getText().toString());

        // A second running ticket's end alarm: each end notification opens its own ticket.
        Ticket t2 = tickets.buy(card, "10", 100, "B" + System.nanoTime() % 100000, 0.60);
        TitlesDB.getInstance().addTicket(t2);
        int qid2 = Integer.parseInt(t2.getQuotationId());
        AlarmReciverZA.setAlarm(100, qid2, "Zona azul " + t2.getVehiculoString(), 1L, "fin", t2.getHfin().getTime(), qid2, 2, t2.getTitulo());
        Thread.sleep(5);
        // Only t2's end alarm is fired, matched by its trigger time. The alarms already fired
        // remain in the list.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (a.triggerAtTime == t2.getHfin().getTime()) a.operation.send();
        idleMain();
        // There are now three notifications: the warning and two end notifications.
        assertEquals(3, shadowOf(notifications()).size());
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (n.color != app().getColor(R.color.nivel_rojo)) continue;
            // Each red notification's saved intent is opened, and the plate shown must start its
            // own title. The plate "A…" must therefore open t and "B…" must open t2.
            VistaDetalleTicket opened = Robolectric.buildActivity(VistaDetalleTicket.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
            String plate = ((TextView) opened.findViewById(R.id.vista_tickets_vehiculo_tv)).getText().toString();
            assertTrue(n.extras.getString(Notification.EXTRA_TITLE) + " opened " + plate, n.extras.getString(Notification.EXTRA_TITLE).startsWith("Zona azul " + plate));
        }
    }
}
