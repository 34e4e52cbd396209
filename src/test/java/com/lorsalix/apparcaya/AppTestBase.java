package com.lorsalix.apparcaya;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import org.robolectric.shadows.ShadowActivity;
import com.lorsalix.apparcaya.ws.RestClient;
import com.lorsalix.apparcaya.utils.encode.AES;
import com.lorsalix.apparcaya.utils.Funciones;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.MDPServer;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.components.base.BaseApplication;

import stubs.server.StandInServer;

/**
 * Base of the tests that run the app against the backend's stand-in: one server on 127.0.0.1 per
 * sandbox (the app's singletons keep its address), named to the app through the apparcaya.server
 * setting. Each test uses its own accounts, so the shared server state does not matter.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;

    @Before
    public void startServer() throws Exception {
        startAsNewProcess();
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("apparcaya.server", server.baseUrl());
        }
    }

    /** Lets the app's background tasks of this test end within it, so that none lands in the next one. */
    @After
    public void finishBackgroundWork() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and the results of background work) until the condition holds. */
    protected void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Idles until the app starts an activity of this class, then creates and shows it. */
    protected <T extends Activity> T follow(Class<T> type) {
        Intent[] started = new Intent[1];
        idleUntil(type.getSimpleName() + " to start", () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Starts the app as its host does: the manifest's launcher activity, from the launch intent. */
    protected Activity launchApp() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    protected void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ accounts

    /** Password of the accounts that registerAndLogInNewAccount() makes. */
    protected static final String NEW_ACCOUNT_PASS = "clave123";

    /**
     * When this installation has no UID yet (the package prefs "uid"/"seed"), does what Splash's
     * start task does: RestClient.RequestUID, then RestClient.GetConfig with every row stored in the
     * Config table. Needs an app screen (a BaseActivity, passed here) to have been created first:
     * RestClient reads the prefs through BaseActivity's context.
     */
    protected void ensureUid(com.lorsalix.apparcaya.components.base.BaseActivity screen) {
        if (app().getSharedPreferences(app().getPackageName(), android.content.Context.MODE_PRIVATE).getString("uid", null) == null) {
            com.lorsalix.apparcaya.ws.ResultWs uid = com.lorsalix.apparcaya.ws.RestClient.RequestUID(app(), 0);
            org.junit.Assert.assertEquals("RequestUID", Boolean.TRUE, uid.getResultado());
            com.lorsalix.apparcaya.ws.ResultWs config = com.lorsalix.apparcaya.ws.RestClient.GetConfig(app());
            try {
                for (Object c : (java.util.List<?>) config.getResultado()) {
                    screen.getHelper().getConfigDao().createOrUpdate((com.lorsalix.apparcaya.data.model.Config) c);
                }
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Registers a fresh e-mail account and logs it in through the app's own screens, as a user does:
     * RegisterEmailActivity (started as its callers do; it loads the payment-method kinds and
     * finds the e-mail new) then RegisterNewUserActivity (e-mail, password NEW_ACCOUNT_PASS, phone,
     * terms; it creates the account, logs in and tokenises the internal payment method). Leaves the
     * state of a real login: session and account id, the internal MDPUsuario (PIN = SEED),
     * user_email/user_pass/user_mdp in the prefs. Returns once the app has started
     * RegisterUserDataActivity (the billing-data step, not built; that intent is consumed).
     * Returns the new account's e-mail.
     */
    protected String registerAndLogInNewAccount() {
        String email = "user" + System.nanoTime() + "@test.example";
        com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity start = Robolectric.buildActivity(
                com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity.class,
                new Intent(app(), com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity.class)).setup().get();
        ensureUid(start);
        idleUntil("the payment-method kinds", () -> {
            try {
                return start.getHelper().getMDPServerDao().countOf() > 0;
            } catch (java.sql.SQLException e) {
                return false;
            }
        });
        ((android.widget.EditText) start.findViewById(R.id.editTextEmail)).setText(email);
        start.findViewById(R.id.btnAceptar).performClick();
        android.app.Activity form = follow(com.lorsalix.apparcaya.components.register.RegisterNewUser.RegisterNewUserActivity.class);
        ((android.widget.EditText) form.findViewById(R.id.etConfEmail)).setText(email);
        ((android.widget.EditText) form.findViewById(R.id.etPass)).setText(NEW_ACCOUNT_PASS);
        ((android.widget.EditText) form.findViewById(R.id.etConfPass)).setText(NEW_ACCOUNT_PASS);
        ((android.widget.EditText) form.findViewById(R.id.etPhone)).setText("600123456");
        form.findViewById(R.id.switch1).performClick();
        form.findViewById(R.id.btnAceptar).performClick();
        idleUntil("RegisterUserDataActivity to start", () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".RegisterUserDataActivity")) {
                    return true;
                }
            }
            return false;
        });
        return email;
    }

    // ------------------------------------------------------------------ device

    /** ANDROID_ID of the emulated device. */
    protected static final String DEVICE_ANDROID_ID = "9774d56d682e549c";

    /**
     * A real device always has an ANDROID_ID; Robolectric's is unset, and then Splash stops at the
     * READ_PHONE_STATE dialog. Gives the emulated device one (a test may put another).
     */
    @Before
    public void giveDeviceAnAndroidId() {
        if (android.provider.Settings.Secure.getString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) == null) {
            android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, DEVICE_ANDROID_ID);
        }
    }

    /**
     * What a new process of an installed app starts with: no UID, config or list flags in
     * RestClient, and a preferences handle made anew (ApplicationPreferences keeps the one of the
     * first screen for the process's life, which would otherwise carry an earlier test's values).
     */
    protected void startAsNewProcess() throws Exception {
        java.lang.reflect.Field prefs = com.lorsalix.apparcaya.data.preferences.ApplicationPreferences.class.getDeclaredField("sAppliationPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        com.lorsalix.apparcaya.ws.RestClient.UID = null;
        com.lorsalix.apparcaya.ws.RestClient.SEED = null;
        com.lorsalix.apparcaya.ws.RestClient.onstreet_categories = null;
        com.lorsalix.apparcaya.ws.RestClient.offstreet_categories = null;
        com.lorsalix.apparcaya.ws.RestClient.booking_categories = null;
        com.lorsalix.apparcaya.ws.RestClient.complaint_categories = null;
        com.lorsalix.apparcaya.ws.RestClient.customer_support_info = null;
        com.lorsalix.apparcaya.ws.RestClient.listservicesRealizado = false;
        com.lorsalix.apparcaya.ws.RestClient.listRoutesRealizado = false;
        com.lorsalix.apparcaya.ws.RestClient.isNotificationRunning = false;
    }

    /** The PIN of the bank cards that the tests add. */
    static final String PIN = "4321";

    /**
     * A payment method tokenised the way VistaAnadirMdP does it: a bank card (its PIN is typed on
     * the confirmation) or, with card null, a wallet of the account (keyed with the SEED).
     */
    protected MDPUsuario addMethod(String email, String card) throws Exception {
        return addMethod(email, card, PIN);
    }

    protected MDPUsuario addMethod(String email, String card, String pin) throws Exception {
        DatabaseHelper db = ((BaseApplication) app()).getHelper();
        MDPServer kind = db.getMDPServerDao().queryForEq("interno", card == null ? 1 : 0).get(0);
        byte[] local = Funciones.SecureRandom();
        byte[] iv = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        String keyEncripted = AES.CBCencrypt(Funciones.kdf_pin_dev(card == null ? RestClient.SEED : pin), iv, "ZeroBytePadding", local);
        byte[] k = Funciones.WsKey256();
        String data = "Payment=" + kind.getId() + (card == null ? "&email=" + email + "&pass=" + NEW_ACCOUNT_PASS : "&tarjeta=" + card + "&caducidad=1230&cvv2=123");
        String token = RestClient.MetodoWrite(app(), "https://ws.service.example/?method=TokenizeMDP&MdPLocalKey=" + AES.encryptWithRandomIv(k, new String(local))
                + "&Payment=" + AES.encryptWithRandomIv(k, data) + RestClient.formarCadenaWS(app()));
        assertNotNull(token);
        MDPUsuario mdp = new MDPUsuario(keyEncripted, token, email, card == null ? email : "Tarjeta x-" + card.substring(12), kind);
        mdp.setInterno(card == null);
        db.getMDPUsuarioDao().create(mdp);
        return mdp;
    }

    /** Opens the screen the activity started for a result, runs the user's action on it and hands the result back. */
    protected <T extends Activity> T answer(Activity from, Class<T> type, Consumer<T> user) {
        ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
        idleUntil(type.getSimpleName() + " for a result", () -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (r.intent.getComponent() != null && type.getName().equals(r.intent.getComponent().getClassName())) {
                    sent[0] = r;
                    return true;
                }
            }
            return false;
        });
        T screen = Robolectric.buildActivity(type, sent[0].intent).setup().get();
        user.accept(screen);
        ShadowActivity s = shadowOf(screen);
        if (s.getResultIntent() != null) shadowOf(from).receiveResult(sent[0].intent, s.getResultCode(), s.getResultIntent());
        return screen;
    }

}
