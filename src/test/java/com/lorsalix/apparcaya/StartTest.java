/*
 * Robolectric tests that start the app from its launcher through Splash to Home, then check what
 * the start leaves behind. They also cover the side menu and its screens, deep links, notification
 * extras and the push token upload. Each test begins as a new process and usually calls launchApp
 * and follow to reach a screen. It then reads the package preferences, the static fields of
 * RestClient, the database helper's DAOs and the intents queued on the shadow application. Waits
 * go through idleUntil, which runs the main looper until a condition holds. Some tests change the
 * server's country, and the After hook sets it back.
 */
package com.lorsalix.apparcaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorsalix.apparcaya.components.base.FragmentMapa;
import com.lorsalix.apparcaya.components.home.Historico.VistaTickets;
import com.lorsalix.apparcaya.components.home.FiltroHome;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.Profile.MyProfileActivity;
import com.lorsalix.apparcaya.components.home.VistaCambioPassword;
import com.lorsalix.apparcaya.components.home.VistaWebView;
import com.lorsalix.apparcaya.components.register.Splash;
import com.lorsalix.apparcaya.data.model.Config;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.ws.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** The app start (Splash), the shell (action bar, side menu, refresh) and the push token. */
public class StartTest extends AppTestBase {

    /** Each test is a fresh install in a new process: the app's static state starts empty. */
    @Before
    public void freshProcess() throws Exception {
        startAsNewProcess();
    }

    /**
     * Several tests set a country where the start stops early. Putting back "ES", the country the
     * other tests reach Home with, keeps one test's country from leaking into the next.
     */
    @After
    public void countryBack() {
        server.country("ES");
    }

    /**
     * The preferences file named after the package, where the start keeps the uid, seed and
     * md5Device values these tests compare.
     */
    private SharedPreferences packagePrefs() {
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
    }

    /** The message of the newest dialog, once one with this text shows. */
    private AlertDialog dialogSaying(String text) {
        // Polls until the latest alert dialog is showing and its message contains the text, then
        // returns that dialog. String.valueOf turns a null message into the text "null" instead of
        // throwing, so the poll just goes on.
        idleUntil("a dialog saying " + text, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Drains every queued started intent and fails if any one targets the given class. An intent
     * without a component compares as null and passes. The queue is left empty, so later reads see
     * only starts made after this call.
     */
    private void assertNoScreenStarted(Class<?> type) {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            assertNotEquals(type.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        }
    }

    /**
     * Hex MD5 of the UTF-8 bytes. The signum 1 makes BigInteger read the digest as positive, and
     * %032x pads to 32 digits, so a digest with a leading zero byte keeps its zeros.
     */
    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void startStoresDeviceUidAndConfigThenHomeShowsTheServersPois() throws Exception {
        // Runs the whole start: Splash, its server calls, then Home.
        launchApp();
        Home home = follow(Home.class);

        // The start writes the UID into the package preferences and also into RestClient's static
        // field. The two must agree.
        String uid = packagePrefs().getString("uid", null);
        assertNotNull(uid);
        assertEquals(uid, RestClient.UID);
        assertEquals(packagePrefs().getString("seed", null), RestClient.SEED);
        assertEquals(DEVICE_ANDROID_ID, RestClient.vendorID);
        // The stored fingerprint is compared in lower case because the md5 helper formats in lower
        // case.
        assertEquals(md5(DEVICE_ANDROID_ID), packagePrefs().getString("md5Device", null).toLowerCase());
        // The server's config is stored in the database. onstreet_categories must be both there
        // and in RestClient, and its menu text must be saved to ApplicationPreferences.
        Config onstreet = home.getHelper().getConfigDao().queryForId("onstreet_categories");
        assertEquals("1", onstreet.getValor());
        assertEquals("1", RestClient.onstreet_categories);
        assertEquals("Zona azul", ApplicationPreferences.getInstance().getConfigOnstreetMenuText());
        assertFalse(ApplicationPreferences.getInstance().getUserShouldRefreshUID());

        // POIs load after Home opens. The map only gets markers once they have arrived, so the two
        // waits run in this order.
        idleUntil("the POIs on the map", () -> !home.getListPois().isEmpty());
        FragmentMapa map = (FragmentMapa) home.getSupportFragmentManager().findFragmentById(R.id.map);
        idleUntil("the markers", () -> map.getListaMarkers() != null && !map.getListaMarkers().isEmpty());

        // A second start (a new process) reads the stored UID back and asks for no new one.
        RestClient.UID = null;
        // Runs after UID was set to null, so this second start can only get its UID back from
        // preferences.
        launchApp();
        follow(Home.class);
        assertEquals(uid, RestClient.UID);
        assertEquals(uid, packagePrefs().getString("uid", null));
    }

    @Test
    public void anotherDeviceFingerprintDropsTheStoredUidAndWarns() throws Exception {
        launchApp();
        follow(Home.class);
        String uid = RestClient.UID;

        // Changing the device ID makes the stored MD5 fingerprint no longer match this device.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        launchApp();
        // Before Home opens, the start warns that the terminal changed. It then gets a new UID,
        // which the next checks prove differs from the old one and is stored.
        dialogSaying(app().getString(R.string.se_han_producido_cambios_terminal));
        follow(Home.class);
        assertNotNull(RestClient.UID);
        assertNotEquals(uid, RestClient.UID);
        assertEquals(RestClient.UID, packagePrefs().getString("uid", null));
    }

    @Test
    public void countryOutsideTheAllowedSetStopsBeforeHomeEvenOnRetry() throws Exception {
        // With a country outside the allowed set, a region dialog appears. No Home starts and no
        // UID is issued.
        server.country("US");
        launchApp();
        AlertDialog region = dialogSaying("restricted to users located in Spain");
        assertNoScreenStarted(Home.class);
        assertNull(RestClient.UID);

        // Its retry goes on to the server, which serves no configuration there.
        region.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The retry is refused again, this time by the server's "not available" answer, and there
        // is still no Home.
        dialogSaying("Servicio no disponible en tu localización");
        assertNoScreenStarted(Home.class);
    }

    @Test
    public void serviceNotAvailableInAnAllowedCountryRetriesIntoHome() throws Exception {
        // In an allowed country the server itself may still refuse with its own message. Switching
        // to PT before pressing retry shows that the retry repeats the request and then goes on
        // normally.
        server.country("DE");
        launchApp();
        AlertDialog error = dialogSaying("Servicio no disponible en tu localización");
        assertNoScreenStarted(Home.class);

        server.country("PT");
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(Home.class);
    }

    @Test
    public void failedCountryLookupStillStartsTheApp() throws Exception {
        server.country("");
        launchApp();
        // Even here the start reaches Home and gets a UID.
        follow(Home.class);
        assertNotNull(RestClient.UID);
    }

    @Test
    public void sideMenuIsBuiltFromTheServersConfigAndEachEntryOpensItsScreen() throws Exception {
        launchApp();
        Home home = follow(Home.class);

        // The titles of the menu entries come from the server config. For example, the on-street
        // entry reads "Zona azul", the same text the first test finds stored.
        LinearLayout menu = home.findViewById(R.id.menu_contextual_layout);
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tvTitleOnStreet, R.id.tvTitleOffStreet, R.id.tvTitleReserv, R.id.tvTitleComplaint, R.id.tvTitleHistory}) {
            texts.add(((TextView) menu.findViewById(id)).getText().toString());
        }
        assertEquals(List.of("Zona azul", "Aparcamientos", "Reservar plaza", "Anular denuncia", "Mis tickets"), texts);
        // Entries come in the configured order, between Home and the support block.
        List<Integer> order = new ArrayList<>();
        // Lists the menu's direct children by id, so both the entries shown and their order are
        // checked.
        for (int i = 0; i < menu.getChildCount(); i++) order.add(menu.getChildAt(i).getId());
        assertEquals(List.of(R.id.relHomeMenu, R.id.linPagoRegulado, R.id.linPagoParking, R.id.linReservar, R.id.linComplaint,
                R.id.linWhereToPark, R.id.linHistory, R.id.linUserProfile, R.id.linUserProfAditionalServ, R.id.linInformation,
                R.id.linSiniestro, R.id.linInfoMenu), order);
        // The support phone comes from the config. The chat entry is hidden.
        assertEquals("900000000", ((TextView) menu.findViewById(R.id.tvMenuPhone)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.tvMenuChat).getVisibility());

        // Pairs each payment entry's view id, kept as a string, with the category it should pass
        // to PagoSare. Each click is followed by getNextStartedActivity, which removes that
        // intent, so each check sees only the start from its own click.
        String[][] payEntries = {{"" + R.id.linPagoRegulado, "1"}, {"" + R.id.linPagoParking, "2"},
                {"" + R.id.linReservar, "3"}, {"" + R.id.linComplaint, "4"}};
        for (String[] entry : payEntries) {
            home.findViewById(Integer.parseInt(entry[0])).performClick();
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(PagoSare.class.getName(), next.getComponent().getClassName());
            assertEquals(entry[1], next.getStringExtra("categories"));
        }
        home.findViewById(R.id.linWhereToPark).performClick();
        assertEquals(com.lorsalix.apparcaya.components.home.Aparcamientos.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.linUserProfAditionalServ).performClick();
        // The additional services entry opens the profile on tab 4.
        assertEquals(4, shadowOf(app()).getNextStartedActivity().getIntExtra("tab", 0));
        home.findViewById(R.id.tvMenuWeb).performClick();
        // The web and claim entries open URLs under the server's base URL.
        assertEquals(server.baseUrl() + "soporte.html", shadowOf(app()).getNextStartedActivity().getDataString());
        home.findViewById(R.id.linHistory).performClick();
        assertEquals(VistaTickets.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.linUserProfile).performClick();
        assertEquals(MyProfileActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Declarar siniestro", ((TextView) menu.findViewById(R.id.tvTitleSiniestro)).getText().toString());
        home.findViewById(R.id.linSiniestro).performClick();
        assertEquals(server.baseUrl() + "siniestro.html", shadowOf(app()).getNextStartedActivity().getDataString());
        home.findViewById(R.id.tvMenuPhone).performClick();
        // The phone entry opens a tel: URI built from the configured number.
        assertEquals("tel:900000000", shadowOf(app()).getNextStartedActivity().getDataString());

        home.findViewById(R.id.linInformation).performClick();
        // Information opens inside the app, in VistaWebView, with the information title in its
        // action bar.
        VistaWebView info = follow(VistaWebView.class);
        assertEquals(app().getString(R.string.informacion), ((TextView) info.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void claimEntryOpensTheClaimPageFromTheTicketHistoryToo() throws Exception {
        launchApp();
        // The history screen has its own claim entry, which opens the same page as the one in
        // Home's menu.
        follow(Home.class).findViewById(R.id.linHistory).performClick();
        VistaTickets tickets = follow(VistaTickets.class);
        tickets.findViewById(R.id.linSiniestro).performClick();
        assertEquals(server.baseUrl() + "siniestro.html", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aScreenBackFromThePauseStillClosesWhenTheMenuOpensAnother() throws Exception {
        launchApp();
        Home home = follow(Home.class);
        home.findViewById(R.id.linInformation).performClick();
        // Builds the information screen from the exact intent Home started, so it gets the same
        // extras.
        org.robolectric.android.controller.ActivityController<VistaWebView> info =
                Robolectric.buildActivity(VistaWebView.class, newest(VistaWebView.class)).setup();
        // It goes to the background once (another screen on top) and comes back.
        info.pause().stop().restart().start().resume();

        // A menu entry clicked in a screen that has been to the background and back must still
        // start its target. It must also finish that screen, while Home stays open underneath.
        info.get().findViewById(R.id.linHistory).performClick();
        assertEquals(VistaTickets.class.getName(), newest(VistaTickets.class).getComponent().getClassName());
        idleUntil("the information screen to close", () -> info.get().isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void refreshFillsServicesAndRoutesAndSaysSo() throws Exception {
        // A one-element array works as a counter the anonymous receiver can change. Each broadcast
        // with the app's action adds one.
        int[] finished = new int[1];
        BroadcastReceiver counter = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished[0]++;
            }
        };
        // RECEIVER_EXPORTED lets the receiver get the app's broadcasts under this filter. The
        // action string is matched exactly as written.
        ContextCompat.registerReceiver(app(), counter, new IntentFilter("BROADCAS_LISTSERVICESFINALIZADO"), ContextCompat.RECEIVER_EXPORTED);
        launchApp();
        Home home = follow(Home.class);
        // Waits until both RestClient flags are set and at least two of those broadcasts have
        // arrived. Only then are the four tables checked for rows.
        idleUntil("services and routes", () -> RestClient.listservicesRealizado && RestClient.listRoutesRealizado && finished[0] >= 2);
        assertTrue(home.getHelper().getServicioDao().countOf() > 0);
        assertTrue(home.getHelper().getServicioPoiDao().countOf() > 0);
        assertTrue(home.getHelper().getRouteDao().countOf() > 0);
        assertTrue(home.getHelper().getPoiRouteDao().countOf() > 0);
    }

    @Test
    public void pushTokenIsUploadedForThisInstallation() throws Exception {
        launchApp();
        follow(Home.class);
        // The token the app is expected to send.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The server's copy of the token, looked up under this install's UID.
        idleUntil("the push token on the server", () -> token.equals(server.pushToken(RestClient.UID)));
        assertEquals(token, ApplicationPreferences.getInstance().getFirebaseToken());

        // A token not stored yet whose upload fails is not kept, so the next screen sends it again.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        idleUntil("the start's tasks to end", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        idleMain();
        // Clearing the stored token makes the next screen treat it as never sent.
        ApplicationPreferences.getInstance().saveFirebaseToken("");
        String serverUrl = System.getProperty("apparcaya.server");
        long uploads = uploads();
        // Points the server address at a local port with nothing listening, so the upload fails.
        // The finally block restores the address even if the wait times out.
        System.setProperty("apparcaya.server", "http://127.0.0.1:1/");
        try {
            Robolectric.buildActivity(FiltroHome.class).setup();
            // uploads() counts uploads that ended, whether they worked or not. So a count above
            // the earlier total marks the failed one.
            idleUntil("the failed upload", () -> uploads() > uploads);
        } finally {
            System.setProperty("apparcaya.server", serverUrl);
        }
        // A failed upload must leave nothing stored, so the next screen tries again.
        assertEquals("", ApplicationPreferences.getInstance().getFirebaseToken());
        Robolectric.buildActivity(FiltroHome.class).setup();
        // One more than the failed upload: the second FiltroHome's upload, which now reaches the
        // server and stores the token.
        idleUntil("the upload", () -> uploads() > uploads + 1);
        assertEquals(token, ApplicationPreferences.getInstance().getFirebaseToken());
    }

    /** How many token uploads have ended (each logs its end). */
    private static long uploads() {
        // Counts log lines under the tag "DEV" whose message is exactly the task name. Each
        // finished upload logs one such line.
        return ShadowLog.getLogsForTag("DEV").stream().filter(l -> "MiTareaUpdateFirebaseToken".equals(l.msg)).count();
    }

    /** Idles until the newest screen the app started is of this type, and hands its intent over. */
    private Intent newest(Class<?> type) {
        idleUntil(type.getSimpleName() + " to start", () -> {
            // Peeks without removing, so a start of another type stays queued while the poll goes
            // on. Only the match is removed once it shows.
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void passwordResetLinkOpensThePasswordChangeOverHome() throws Exception {
        // A password-reset link to Splash. Its last two path parts are the e-mail and the token.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "cambio-password/ana@test.example/tok123"));
        link.setClassName(app(), Splash.class.getName());
        Robolectric.buildActivity(Splash.class, link).setup();
        // Both screens are started. The change screen's intent is read first, with Home's intent
        // after it, the order the screen is opened over Home.
        Intent change = newest(VistaCambioPassword.class);
        assertEquals("ana@test.example", change.getStringExtra("email"));
        assertEquals("tok123", change.getStringExtra("token"));
        assertEquals(Home.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        VistaCambioPassword screen = Robolectric.buildActivity(VistaCambioPassword.class, change).setup().get();
        assertEquals(app().getString(R.string.cambiar_contrasena), ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());

        // A link that reaches Splash while it is still starting (singleTop: onNewIntent), here
        // held by the "service not available" answer.
        server.country("DE");
        // A normal launch that stops at the "not available" dialog, so Splash is still on screen
        // when the second link arrives.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        org.robolectric.android.controller.ActivityController<Splash> running = Robolectric.buildActivity(Splash.class, launch).setup();
        AlertDialog error = dialogSaying("Servicio no disponible en tu localización");
        link.setData(Uri.parse(server.baseUrl() + "cambio-password/luis@test.example/tok456"));
        // Delivers the second link through onNewIntent while the dialog is still up. After the
        // retry, the change screen must carry this link's e-mail, not the first one's.
        running.newIntent(link);
        server.country("ES");
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("luis@test.example", newest(VistaCambioPassword.class).getStringExtra("email"));
    }

    @Test
    public void notificationExtrasOpenThePoisPaymentScreen() throws Exception {
        launchApp();
        Home home = follow(Home.class);
        idleUntil("the POIs", () -> !home.getListPois().isEmpty());

        // Notification extras that reach Splash: the place, the service and the plate.
        Intent push = new Intent(app(), Splash.class);
        push.putExtra("lugarID", "110");
        push.putExtra("serviceID", "11");
        push.putExtra("registration_number", "1234ABC");
        Robolectric.buildActivity(Splash.class, push).setup();
        newest(Home.class);
        // The POI's screen opens a second after Home.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        Intent pay = newest(PagoSare.class);
        // The place ID arrives as the string "110" and is passed on as the int "poi". The
        // categories value "1" is the on-street value the server config gives.
        assertEquals(110, pay.getIntExtra("poi", 0));
        assertEquals("1", pay.getStringExtra("categories"));
        assertEquals(11, pay.getIntExtra("serviceID", 0));
        assertEquals("1234ABC", pay.getStringExtra("registration_number"));
    }
}
