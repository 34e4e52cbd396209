/*
 * Drives the profile screens through Robolectric: the MyProfileActivity hub and its tabs, the user
 * data forms, cards and wallet top-ups, vehicles, subscriptions, the save prompt and the older
 * list screens. loggedIn empties the card table and the stored vehicles, registers a new account,
 * drains started intents, and fills the service tables from RestClient.ListServices when no
 * ServicioMDP rows exist. The helpers read screens as a user would: rows lays out a ListView and
 * collects its visible texts, and dialogText does the same for the latest dialog shown.
 * serverLogin asks the server directly, so tests can check account state behind the UI. Tabs are
 * found by the fragment tags the tests use: "2" cards, "3" vehicles, "4" subscriptions and "5" the
 * vehicle form.
 */
package com.lorsalix.apparcaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.Profile.MyProfile.VistaRecargar;
import com.lorsalix.apparcaya.components.home.Profile.MyProfileActivity;
import com.lorsalix.apparcaya.components.home.Profile.Subcriptions.VistaSubscripcion;
import com.lorsalix.apparcaya.components.home.Profile.Vehicles.NewVehicleActivity;
import com.lorsalix.apparcaya.components.home.VistaConfirmarGuardadoVehiculoMdp;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPago;
import com.lorsalix.apparcaya.components.home.VistaMDPs;
import com.lorsalix.apparcaya.components.home.VistaMatriculas;
import com.lorsalix.apparcaya.components.register.RegisterCreditCard.RegisterCreditCardActivity;
import com.lorsalix.apparcaya.components.register.RegisterUserData.RegisterUserDataActivity;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Servicio;
import com.lorsalix.apparcaya.data.model.ServicioMDP;
import com.lorsalix.apparcaya.data.model.WSMDPServiciosPois;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.data.response.ResponseBasic;
import com.lorsalix.apparcaya.dialogs.SelectPaymentDialog;
import com.lorsalix.apparcaya.ws.RequestCallback;
import com.lorsalix.apparcaya.ws.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test builds its own account through loggedIn, then opens the screens under test and waits
 * on their views.
 */
public class ProfileTest extends AppTestBase {

    // ------------------------------------------------------------------ set-up shared by the profile tests

    /**
     * A new account registered and logged in through the app's screens (with its wallet), plus the
     * services Home downloads (the subscription screen joins cards to them). Returns its e-mail.
     */
    protected String loggedIn() throws Exception {
        // The database helper and the preferences outlive a test: start from no cards and no vehicles.
        helper().getMDPUsuarioDao().delete(helper().getMDPUsuarioDao().queryForAll());
        // Registration runs after the card table has been emptied, so the only methods left are
        // those of this account; then the stored vehicle list is replaced by an empty one.
        String email = registerAndLogInNewAccount();
        ApplicationPreferences.getInstance().saveVehicles(new ArrayList<>());
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // Intents started during registration have just been drained, so follow and the queue
        // checks see only what the test starts. The static listSubscriptionsRealizado flag of
        // RestClient is reset before the screens run.
        RestClient.listSubscriptionsRealizado = false;
        // Services are fetched synchronously only when the ServicioMDP table is empty. Servicio
        // rows go through createOrUpdate, but ServicioMDP rows through plain create, which this
        // branch allows because that table is empty here.
        if (helper().getServicioMDPDao().countOf() == 0) {
            WSMDPServiciosPois services = (WSMDPServiciosPois) RestClient.ListServices(app(), null).getResultado();
            for (Servicio s : services.getListaServicio()) helper().getServicioDao().createOrUpdate(s);
            for (ServicioMDP s : services.getListaSMDP()) helper().getServicioMDPDao().create(s);
        }
        return email;
    }

    /**
     * The application's DatabaseHelper.
     */
    protected DatabaseHelper helper() {
        return ((BaseApplication) app()).getHelper();
    }

    /** The profile hub as the side menu starts it (tab: the extra of "additional services" / PagoSare, or null). */
    protected MyProfileActivity hub(Integer tab) {
        // A null tab leaves the extra out, so the hub opens on its default tab.
        Intent i = new Intent(app(), MyProfileActivity.class);
        if (tab != null) i.putExtra("tab", tab);
        return Robolectric.buildActivity(MyProfileActivity.class, i).setup().get();
    }

    protected void waitProfile(Activity hub, String email) {
        TextView tv = hub.findViewById(R.id.tvEmail);
        // The profile counts as loaded once tvEmail shows this address; contentEquals compares
        // against the CharSequence as it is.
        idleUntil("the profile of " + email, () -> email.contentEquals(tv.getText()));
    }

    /** Adds a card with RegisterCreditCardActivity, started as the cards tab starts it. */
    protected void addCard(Activity form, String number, String exp, String pin) {
        ((EditText) form.findViewById(R.id.etNumCard)).setText(number);
        ((EditText) form.findViewById(R.id.etExpDate)).setText(exp);
        ((EditText) form.findViewById(R.id.etCvv)).setText("123");
        // The form has two steps behind the same btnAceptar: first the number, expiry and a fixed
        // 123 CVV, then the PIN and its confirmation, both set to pin. The card is saved when the
        // form finishes.
        form.findViewById(R.id.btnAceptar).performClick();
        ((EditText) form.findViewById(R.id.etPin)).setText(pin);
        ((EditText) form.findViewById(R.id.etConfPin)).setText(pin);
        form.findViewById(R.id.btnAceptar).performClick();
        idleUntil("the card to be saved", form::isFinishing);
    }

    protected void addCard(String number, String exp, String pin) {
        // Starts the card form with the from_login and just_close extras, as the cards tab does.
        Intent i = new Intent(app(), RegisterCreditCardActivity.class).putExtra("from_login", true).putExtra("just_close", true);
        addCard(Robolectric.buildActivity(RegisterCreditCardActivity.class, i).setup().get(), number, exp, pin);
    }

    protected List<MDPUsuario> cards() throws Exception {
        // Only methods with interno false, which leaves out the account's internal wallet.
        return helper().getMDPUsuarioDao().queryForEq("interno", false);
    }

    /** The text of every visible TextView in the dialog shown last (NotificationDialog, AlertDialog...). */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog exists or the latest one is no longer showing, so
        // waits on its text keep failing until a dialog is up.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Walks the view tree depth-first, adding one line for each TextView that isShown, meaning
        // it and all its ancestors are visible. Buttons and EditTexts are TextViews too, so their
        // texts are included.
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    protected static void clickInDialog(int id) {
        // Clicks the view with that id in the latest dialog, which must exist.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * which is one of DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    protected void alertButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idleMain(); // the dialog hands the click on through the main looper
    }

    /** Lays out a list (the rows of a hidden tab are not drawn) and returns its rows' texts. */
    protected static String rows(ListView list) {
        // Measuring at exactly 1080×1920 and laying out makes the ListView create its row views,
        // so texts can read them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    /** What the server answers to a login with this session. */
    protected ResponseAccountLogin serverLogin(String session) {
        // The session is spliced in after "&account_session=", and whatever value followed is
        // moved into an extra x parameter; for example, "&account_session=old" becomes
        // "&account_session=S&x=old".
        String params = RestClient.formarCadenaWS(app()).replace("&account_session=", "&account_session=" + session + "&x=");
        // The login goes through CustomerAccountLoginBySession, and its result is cast to
        // ResponseAccountLogin.
        return (ResponseAccountLogin) RestClient.CustomerAccountLoginBySession(app(), "https://ws.example/?method=CustomerAccountLogin" + params).getResultado();
    }

    protected String session() {
        // The session stored in the preferences, which the log-out and delete tests capture before
        // it is discarded.
        return ApplicationPreferences.getInstance().getUserAccountSession();
    }

    // ------------------------------------------------------------------ hub and profile data

    @Test
    public void hubShowsTheAccountBySessionAndByWalletAndOpensTheCallersTab() throws Exception {
        String mail = loggedIn();
        MyProfileActivity hub = hub(null);
        waitProfile(hub, mail);
        // A new account shows a zero balance in the euro format, written with either a dot or a
        // comma.
        assertTrue(((TextView) hub.findViewById(R.id.tvSaldo)).getText().toString().matches("0[.,]00€"));
        // The validate link shows and the insurance cancel link is gone for a new account, whose
        // insurance has not been switched on.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tvValidate).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.tvBaja).getVisibility());

        // Without a session the profile logs in with the wallet and keeps the new session.
        ApplicationPreferences.getInstance().saveUserAccountSession("");
        // Once the session has been cleared, a new hub still reaches the profile. The session
        // stored afterwards must be non-empty and accepted by the server with response 0.
        waitProfile(hub(null), mail);
        assertFalse(session().isEmpty());
        assertEquals(0, serverLogin(session()).getResponse());

        // "Additional services" passes tab 4, PagoSare's addCard tab 2.
        MyProfileActivity subs = hub(4);
        assertEquals("SUBSCRIPCIONES", ((TextView) subs.findViewById(R.id.tvActionTitle)).getText().toString());
        assertTrue(subs.getSupportFragmentManager().findFragmentByTag("4").isVisible());
        MyProfileActivity cards = hub(2);
        assertEquals("TARJETAS", ((TextView) cards.findViewById(R.id.tvActionTitle)).getText().toString());
        assertTrue(cards.getSupportFragmentManager().findFragmentByTag("2").isVisible());
    }

    @Test
    public void theHubRecreatedKeepsOneOfEachTabAndTheUsersTab() throws Exception {
        loggedIn();
        // Built without a tab extra, so the hub starts on its default tab before the cars item is
        // selected.
        org.robolectric.android.controller.ActivityController<MyProfileActivity> hub = Robolectric.buildActivity(MyProfileActivity.class).setup();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) hub.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_cars);
        hub.recreate(); // a rotation
        // After the recreate, only fragment "3" is not hidden and the manager holds exactly four
        // fragments, so recreation neither adds duplicate tabs nor loses the user's choice.
        List<String> shown = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : hub.get().getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown.add(f.getTag());
        }
        assertEquals(List.of("3"), shown);
        assertEquals(4, hub.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void resendValidationAndEditTheDataWithTheAppsMessageForAnEmptyName() throws Exception {
        String mail = loggedIn();
        MyProfileActivity hub = hub(null);
        waitProfile(hub, mail);
        hub.findViewById(R.id.tvValidate).performClick();
        // The resend notice must contain the te_hemos_enviado_un_correo_validar string formatted
        // with the address. server.mail must then find an "activation" mail for it carrying a
        // Token.
        idleUntil("the resend notice", () -> dialogText().contains(app().getString(R.string.te_hemos_enviado_un_correo_validar, mail)));
        assertNotNull(server.mail("activation", mail, "Token"));

        hub.findViewById(R.id.ivEdit).performClick();
        // ivEdit opens the user data form, which follow takes.
        RegisterUserDataActivity edit = follow(RegisterUserDataActivity.class);
        // Accepting with the name empty sets the app's introduce_tu_nombre string as the error on
        // etName.
        edit.findViewById(R.id.btnAceptar).performClick();
        assertEquals(app().getString(R.string.introduce_tu_nombre), ((EditText) edit.findViewById(R.id.etName)).getError().toString());
        ((EditText) edit.findViewById(R.id.etName)).setText("Ana");
        ((EditText) edit.findViewById(R.id.etSurname)).setText("Perez");
        ((EditText) edit.findViewById(R.id.etCif)).setText("12345678Z");
        // Name, surname and NIF are typed; the form is saved when it finishes.
        edit.findViewById(R.id.btnAceptar).performClick();
        idleUntil("the data to be saved", edit::isFinishing);
        MyProfileActivity again = hub(null);
        TextView name = again.findViewById(R.id.tvNombre);
        // A new hub must show the name and surname joined by a space, and the NIF typed.
        idleUntil("the new name", () -> "Ana Perez".contentEquals(name.getText()));
        assertEquals("12345678Z", ((TextView) again.findViewById(R.id.tvCif)).getText().toString());
    }

    @Test
    public void billingDataWithAccentsAndAmpersandMakesTheRoundTrip() throws Exception {
        // name, surname, NIF, street, city, province typed on registration, province typed on the edit
        for (String[] p : new String[][]{{"Sofía", "Núñez", "00000000T", "Calle Luna & Sol 4", "Cuéllar", "Segovia", "Ávila"},
                {"Juan", "Perez", "12345678Z", "Calle Mayor 1", "Soria", "Soria", "Burgos"}}) {
            // Each row runs on a fresh account. The first row has accents and an ampersand in the
            // street, the second row plain text.
            loggedIn();
            RegisterUserDataActivity create = Robolectric.buildActivity(RegisterUserDataActivity.class,
                    new Intent(app(), RegisterUserDataActivity.class).putExtra("editing", false)).setup().get();
            // The field ids follow the order of the row's first six values; the seventh value is
            // typed only on the edit.
            int[] ids = {R.id.etName, R.id.etSurname, R.id.etCif, R.id.etCalle, R.id.etCiudad, R.id.etProvincia};
            for (int i = 0; i < ids.length; i++) ((EditText) create.findViewById(ids[i])).setText(p[i]);
            // Saving the new user data moves on to the card form, which follow expects.
            create.findViewById(R.id.btnAceptar).performClick();
            follow(RegisterCreditCardActivity.class);

            MyProfileActivity hub = hub(null);
            TextView name = hub.findViewById(R.id.tvNombre);
            idleUntil("the name on the profile", () -> (p[0] + " " + p[1]).contentEquals(name.getText()));
            // The address shows street, city and province on three lines joined by newlines.
            assertEquals(p[3] + "\n" + p[4] + "\n" + p[5], ((TextView) hub.findViewById(R.id.tvDireccion)).getText().toString());
            hub.findViewById(R.id.ivEdit).performClick();
            RegisterUserDataActivity edit = follow(RegisterUserDataActivity.class);
            // The edit form comes back filled with exactly what was typed, including the accents
            // and the ampersand.
            for (int i = 0; i < ids.length; i++) assertEquals(p[i], ((EditText) edit.findViewById(ids[i])).getText().toString());
            ((EditText) edit.findViewById(R.id.etProvincia)).setText(p[6]);
            edit.findViewById(R.id.btnAceptar).performClick();
            idleUntil("the edit to be saved", edit::isFinishing);

            MyProfileActivity again = hub(null);
            TextView address = again.findViewById(R.id.tvDireccion);
            // After the edit only the province line changes to the new value, and the name is
            // unchanged.
            idleUntil("the edited address", () -> (p[3] + "\n" + p[4] + "\n" + p[6]).contentEquals(address.getText()));
            assertEquals(p[0] + " " + p[1], ((TextView) again.findViewById(R.id.tvNombre)).getText().toString());
        }
    }

    @Test
    public void logOutEndsTheSessionOnTheServer() throws Exception {
        String mail = loggedIn();
        String session = session();
        MyProfileActivity hub = hub(null);
        waitProfile(hub, mail);
        // Sign-out and its confirmation finish the hub at once and empty the method table.
        hub.findViewById(R.id.relActionSignOut).performClick();
        clickInDialog(R.id.btnAceptar);
        assertTrue(hub.isFinishing());
        assertEquals(0, helper().getMDPUsuarioDao().countOf());
        // The server dropping the session is awaited, which shows up as a non-zero login response
        // for the old session.
        idleUntil("the server to drop the session", () -> serverLogin(session).getResponse() != 0);
    }

    @Test
    public void deleteAccountRemovesItOnTheServer() throws Exception {
        String mail = loggedIn();
        String session = session();
        MyProfileActivity hub = hub(null);
        waitProfile(hub, mail);
        // Deleting the account and confirming must bring the "Cuenta eliminada" notice and an
        // empty method table.
        hub.findViewById(R.id.ivRemoveAccount).performClick();
        clickInDialog(R.id.btnAceptar);
        idleUntil("the notice", () -> dialogText().contains("Cuenta eliminada"));
        assertEquals(0, helper().getMDPUsuarioDao().countOf());
        // The old session no longer logs in.
        assertTrue(serverLogin(session).getResponse() != 0);
        // Accepting the notice finishes the hub.
        clickInDialog(R.id.btnAceptar);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void cancelParkingInsurance() throws Exception {
        String mail = loggedIn();
        boolean[] on = {false};
        // This test treats the call with 1 as switching the insurance on, and the wait for the
        // flag is the only check that it was accepted.
        DataRepository.getInstance().doCancelVehicleInsurance(1, new RequestCallback<ResponseBasic>() {
            @Override
            public void onSuccess(ResponseBasic response) {
                on[0] = true;
            }

            @Override
            public void onError(String error) {
            }
        });
        idleUntil("insurance on", () -> on[0]);
        MyProfileActivity hub = hub(null);
        waitProfile(hub, mail);
        // tvBaja shows once the hub has loaded the insurance state.
        View baja = hub.findViewById(R.id.tvBaja);
        idleUntil("the insurance rows", () -> baja.getVisibility() == View.VISIBLE);
        // Clicking it and confirming must hide it again, and the server's login must then report
        // isAcceptDep as false.
        baja.performClick();
        clickInDialog(R.id.btnAceptar);
        idleUntil("the insurance rows to go", () -> baja.getVisibility() == View.GONE);
        assertFalse(serverLogin(session()).isAcceptDep());
    }

    // ------------------------------------------------------------------ cards and wallet

    @Test
    public void cardsListAddMarkExpiredAndDeleteWithTheWalletBalance() throws Exception {
        String mail = loggedIn();
        // The hub opens on the cards tab, and the list is read from fragment "2".
        MyProfileActivity hub = hub(2);
        View tab = hub.getSupportFragmentManager().findFragmentByTag("2").getView();
        ListView list = tab.findViewById(R.id.swipe_listview);
        // The (?s) flag lets . match across the newlines rows puts between texts; the wallet row
        // reads the address, " : " and 0.00€.
        idleUntil("the wallet row with its balance", () -> rows(list).matches("(?s).*" + mail + " : 0\\.00€.*"));

        // anadirMdp opens the card form.
        tab.findViewById(R.id.anadirMdp).performClick();
        RegisterCreditCardActivity form = follow(RegisterCreditCardActivity.class);
        ((EditText) form.findViewById(R.id.etNumCard)).setText("4111 1111 1111 1111");
        ((EditText) form.findViewById(R.id.etExpDate)).setText("12/35");
        ((EditText) form.findViewById(R.id.etCvv)).setText("123");
        form.findViewById(R.id.btnAceptar).performClick();
        ((EditText) form.findViewById(R.id.etPin)).setText("1234");
        ((EditText) form.findViewById(R.id.etConfPin)).setText("4321");
        // PINs 1234 and 4321 do not match, so el_pin_debe_coincidir goes on the confirmation field
        // and no card is saved.
        form.findViewById(R.id.btnAceptar).performClick();
        assertEquals(app().getString(R.string.el_pin_debe_coincidir), ((EditText) form.findViewById(R.id.etConfPin)).getError().toString());
        assertEquals(0, cards().size());
        ((EditText) form.findViewById(R.id.etConfPin)).setText("1234");
        form.findViewById(R.id.btnAceptar).performClick();
        idleUntil("the card to be saved", form::isFinishing);
        // A second card with expiry 01/20, a date already past, so the list marks it as expired.
        addCard("5555555555554444", "01/20", "2222");

        MyProfileActivity again = hub(2);
        ListView list2 = again.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.swipe_listview);
        idleUntil("the list with the balance", () -> rows(list2).contains(mail + " : 0.00€"));
        String shown = rows(list2);
        // Cards are listed as "x-" plus their last four digits.
        assertTrue(shown, shown.contains("x-1111") && shown.contains("x-4444"));
        View expired = null, valid = null;
        // Rows are matched by their matricula text ending in the last four digits.
        for (int i = 0; i < list2.getChildCount(); i++) {
            View row = list2.getChildAt(i);
            String t = ((TextView) row.findViewById(R.id.matricula)).getText().toString();
            if (t.endsWith("4444")) expired = row;
            if (t.endsWith("1111")) valid = row;
        }
        // Only the 01/20 card shows the warning icon.
        assertEquals(View.VISIBLE, expired.findViewById(R.id.ivWarning).getVisibility());
        assertEquals(View.GONE, valid.findViewById(R.id.ivWarning).getVisibility());

        // swipe_button3 asks for the deletion in an AlertDialog, and the positive button removes
        // the card, leaving only the 1111 card.
        expired.findViewById(R.id.swipe_button3).performClick();
        alertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, cards().size());
        assertTrue(cards().get(0).getNombre().endsWith("1111"));
        assertFalse(rows(list2).contains("x-4444"));
    }

    @Test
    public void cardsTabLeftWhileItsListLoadsShowsTheListOnReturn() throws Exception {
        String mail = loggedIn();
        // The deletion makes the tab download the method kinds before its list, as its comment
        // states.
        helper().getMDPServerDao().delete(helper().getMDPServerDao().queryForAll()); // the tab downloads the kinds first
        // The list arrives while the hub is not in front (started, not yet resumed: as after the user left it).
        org.robolectric.android.controller.ActivityController<MyProfileActivity> hub = Robolectric.buildActivity(MyProfileActivity.class,
                new Intent(app(), MyProfileActivity.class).putExtra("tab", 2)).create().start();
        // AsyncTask's shared THREAD_POOL_EXECUTOR is watched until no task is running and none is
        // queued.
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        idleUntil("the download to end", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // The main looper then runs, so the posted results are delivered while the hub is only
        // started.
        idleMain();
        // Only then is the hub resumed and made visible, and its list must still come to show the
        // wallet row.
        hub.postCreate(null).resume().visible();
        ListView list = hub.get().getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.swipe_listview);
        idleUntil("the wallet row", () -> rows(list).contains(mail));
    }

    @Test
    public void topUpWithASavedCardAndWithANewCardInTheForm() throws Exception {
        String mail = loggedIn();
        // Media info for the raw clicks resource (100 ms long, no preparation delay) is registered
        // with the shadow media player before the recharge screen opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.clicks),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // A saved card with PIN 1234 for the first top-up.
        addCard("4111111111111111", "12/35", "1234");
        MyProfileActivity hub = hub(null);
        waitProfile(hub, mail);
        hub.onClickRecharge(); // what the profile's recharge link calls
        VistaRecargar saved = follow(VistaRecargar.class);
        // The screen fills MdpParams2; its first child shows the form has been built.
        idleUntil("the form", () -> ((ViewGroup) saved.findViewById(R.id.MdpParams2)).getChildCount() > 0);
        // With a saved card, the secondary method row is visible.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.mdpsecondary_ly).getVisibility());
        // maxOnClick is pressed before accepting, and after the positive button the server balance
        // must be 100.0.
        saved.maxOnClick(null);
        saved.findViewById(R.id.aceptar).performClick();
        alertButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil("the top-up", () -> dialogText().contains("Recarga realizada"));
        assertEquals(100.0, serverLogin(session()).getBalance(), 0.001);

        // Without saved cards the card is typed into the form (a wrong number first: the app's message).
        helper().getMDPUsuarioDao().delete(cards());
        // With the saved cards deleted, the secondary row is gone and the card is typed into
        // MdpParams2's fields, which are found by the ids 0, 1 and 2.
        hub.onClickRecharge();
        VistaRecargar typed = follow(VistaRecargar.class);
        idleUntil("the form", () -> ((ViewGroup) typed.findViewById(R.id.MdpParams2)).getChildCount() > 0);
        assertEquals(View.GONE, typed.findViewById(R.id.mdpsecondary_ly).getVisibility());
        ((EditText) typed.findViewById(0)).setText("4111");
        ((EditText) typed.findViewById(1)).setText("1235");
        ((EditText) typed.findViewById(2)).setText("123");
        typed.findViewById(R.id.aceptar).performClick();
        // A number of only four digits gives the app's format message in ab_mensajetv.
        assertEquals("El formato del campo tarjeta no es correcto.", ((TextView) typed.findViewById(R.id.ab_mensajetv)).getText().toString());
        ((EditText) typed.findViewById(0)).setText("5555555555554444");
        typed.findViewById(R.id.aceptar).performClick();
        alertButton(DialogInterface.BUTTON_POSITIVE);
        idleUntil("the top-up", () -> dialogText().contains("Recarga realizada"));
        // The balance goes from 100 to 105, so this top-up added 5.00, and the typed card is not
        // saved as a method.
        assertEquals(105.0, serverLogin(session()).getBalance(), 0.001);
        assertEquals(0, cards().size());

        // A wallet of another account in the same list shows that account's own balance.
        String other = registerAndLogInNewAccount();
        // VistaMDPs lists the wallets of both accounts, each with its own balance.
        ListView list = Robolectric.buildActivity(VistaMDPs.class).setup().get().findViewById(R.id.example_swipe_lv_list);
        idleUntil("each wallet's balance", () -> rows(list).contains(mail + " : 105.00€") && rows(list).contains(other + " : 0.00€"));
    }


    // ------------------------------------------------------------------ vehicles

    /** Lays out a recycler list and returns its rows. */
    protected static RecyclerView laidOut(RecyclerView rv) {
        // Measures and lays out at 1080×1920 so the recycler creates its row views, then returns
        // the same view for chaining.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    protected View vehicleRow(RecyclerView rv, String plate) {
        // Returns the first laid-out row whose tvPlate equals plate, or null when there is none.
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (plate.contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.tvPlate)).getText())) return rv.getChildAt(i);
        }
        return null;
    }

    /** Fills and accepts the new-vehicle form inside the hub; returns when the list has reloaded. */
    protected void saveVehicle(MyProfileActivity hub, String name, String plate) {
        // The vehicle form is fragment "5". Saving is done when the back stack is empty again,
        // meaning the form has been popped.
        View form = hub.getSupportFragmentManager().findFragmentByTag("5").getView();
        ((EditText) form.findViewById(R.id.etVName)).setText(name);
        ((EditText) form.findViewById(R.id.etVMatricula)).setText(plate);
        form.findViewById(R.id.relAccept).performClick();
        idleUntil("the form to close", () -> hub.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void vehiclesAddEditFavouriteAndDeleteWithThePlateRule() throws Exception {
        loggedIn();
        // Tab 3 is the vehicles tab.
        MyProfileActivity hub = hub(3);
        View tab = hub.getSupportFragmentManager().findFragmentByTag("3").getView();
        RecyclerView rv = tab.findViewById(R.id.rvVehicles);
        // The empty state needs tvNoVehicles visible and the recycler's alpha back at 1.
        idleUntil("the empty list", () -> tab.findViewById(R.id.tvNoVehicles).getVisibility() == View.VISIBLE && rv.getAlpha() == 1f);

        // anadirMdp pushes the new-vehicle fragment, and idleMain lets that transaction run before
        // the title is read.
        tab.findViewById(R.id.anadirMdp).performClick();
        idleMain();
        assertEquals("NUEVO VEHÍCULO", ((TextView) hub.findViewById(R.id.tvActionTitle)).getText().toString());
        View form = hub.getSupportFragmentManager().findFragmentByTag("5").getView();
        ((EditText) form.findViewById(R.id.etVName)).setText("Coche");
        // Accepting with no plate sets "Matrícula incorrecta" on the plate field.
        form.findViewById(R.id.relAccept).performClick();
        assertEquals("Matrícula incorrecta", ((EditText) form.findViewById(R.id.etVMatricula)).getError().toString());
        // A plate off the rule: the warning; "back" keeps the form, nothing is sent.
        ((EditText) form.findViewById(R.id.etVMatricula)).setText("12AB");
        form.findViewById(R.id.relAccept).performClick();
        assertTrue(dialogText().contains("El formato de la matrícula no parece correcto"));
        clickInDialog(R.id.btnAceptar);
        // The plate is typed with a space but is listed as 1234BCD.
        saveVehicle(hub, "Coche", "1234 BCD");
        idleUntil("the first vehicle", () -> vehicleRow(rv, "1234BCD") != null);
        tab.findViewById(R.id.anadirMdp).performClick();
        idleMain();
        // ivCarRed picks the colour that is stored as C0293A on the second vehicle.
        hub.getSupportFragmentManager().findFragmentByTag("5").getView().findViewById(R.id.ivCarRed).performClick();
        saveVehicle(hub, "Moto", "5678CDF");
        idleUntil("two vehicles", () -> ApplicationPreferences.getInstance().getVehicles().size() == 2 && vehicleRow(rv, "5678CDF") != null);
        // The first vehicle saved is the favourite.
        assertTrue(ApplicationPreferences.getInstance().getVehicles().get(0).isFavorite()); // the first one
        assertEquals("C0293A", ApplicationPreferences.getInstance().getVehicles().get(1).getColor());

        // The star makes the second one the favourite: it moves to the top.
        vehicleRow(rv, "5678CDF").findViewById(R.id.ivFav).performClick();
        // The first laid-out row must now show the new favourite's plate.
        idleUntil("the new favourite first", () -> "5678CDF".contentEquals(((TextView) laidOut(rv).getChildAt(0).findViewById(R.id.tvPlate)).getText()));

        // Tapping a row opens the same form titled EDITAR VEHÍCULO, and saving it under the same
        // plate renames the vehicle.
        vehicleRow(rv, "1234BCD").findViewById(R.id.container).performClick();
        idleMain();
        assertEquals("EDITAR VEHÍCULO", ((TextView) hub.findViewById(R.id.tvActionTitle)).getText().toString());
        saveVehicle(hub, "Coche de Ana", "1234BCD");
        idleUntil("the new name", () -> vehicleRow(rv, "1234BCD") != null
                && "Coche de Ana".contentEquals(((TextView) vehicleRow(rv, "1234BCD").findViewById(R.id.tvTitle)).getText()));

        // relRemove and its confirmation delete the second vehicle, leaving 1234BCD as the only
        // stored vehicle.
        vehicleRow(rv, "5678CDF").findViewById(R.id.container).performClick();
        idleMain();
        hub.getSupportFragmentManager().findFragmentByTag("5").getView().findViewById(R.id.relRemove).performClick();
        clickInDialog(R.id.btnAceptar);
        idleUntil("one vehicle left", () -> ApplicationPreferences.getInstance().getVehicles().size() == 1 && vehicleRow(rv, "5678CDF") == null);
        assertEquals("1234BCD", ApplicationPreferences.getInstance().getVehicles().get(0).getNumber());
    }

    @Test
    public void theVehicleFormRecreatedStillCreatesAndOneLeftWhileSavingClosesQuietly() throws Exception {
        loggedIn();
        org.robolectric.android.controller.ActivityController<NewVehicleActivity> form = Robolectric.buildActivity(NewVehicleActivity.class).setup();
        // After the recreate, the form is still in create mode: relRemove is gone and a plate
        // still saves.
        form.recreate();
        assertEquals(View.GONE, form.get().findViewById(R.id.relRemove).getVisibility());
        newPlate(form.get(), "1234BCD");
        assertEquals("1234BCD", ApplicationPreferences.getInstance().getVehicles().get(0).getNumber());

        org.robolectric.android.controller.ActivityController<NewVehicleActivity> left = Robolectric.buildActivity(NewVehicleActivity.class).setup();
        ((EditText) left.get().findViewById(R.id.etVName)).setText("Moto");
        ((EditText) left.get().findViewById(R.id.etVMatricula)).setText("5678CDF");
        View accept = left.get().findViewById(R.id.relAccept);
        // The form is paused, stopped and destroyed straight after accept. The test ends once the
        // accept view is enabled again, the sign that the answer was handled with the form gone.
        accept.performClick();
        left.pause().stop().destroy();
        idleUntil("the answer to the left form", accept::isEnabled);
    }

    // ------------------------------------------------------------------ subscriptions

    protected ListView subscriptionList(MyProfileActivity hub) {
        // The subscription list of fragment "4".
        return hub.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.vista_tickets_lv);
    }

    protected View subscriptionRow(ListView list, String name, boolean subscribed) {
        // The list is laid out through rows. A row matches when its name equals name and its
        // status text reading "Suscrito" agrees with subscribed. Returns null when no row matches.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.vista_subcripciones_nombre)).getText())
                    && subscribed == "Suscrito".contentEquals(((TextView) row.findViewById(R.id.vista_subcripciones_suscrito_tv)).getText()))
                return row;
        }
        return null;
    }

    /** Subscribes from the subscriptions tab (quote, confirm, pay); a first vehicle is made on the way. */
    protected void subscribe(MyProfileActivity hub, String name, String plate) {
        ListView list = subscriptionList(hub);
        // Waits for the catalogue row that is not yet subscribed, then taps its background to open
        // VistaSubscripcion.
        idleUntil("the catalogue", () -> subscriptionRow(list, name, false) != null);
        subscriptionRow(list, name, false).findViewById(R.id.vista_tickets_background).performClick();
        VistaSubscripcion screen = follow(VistaSubscripcion.class);
        // With no stored vehicle, the subscription screen leads to NewVehicleActivity. After the
        // plate is added, the first screen is finished and the row is tapped again, so a fresh
        // screen sees the vehicle.
        if (ApplicationPreferences.getInstance().getVehicles() == null || ApplicationPreferences.getInstance().getVehicles().isEmpty()) {
            newPlate(follow(NewVehicleActivity.class), plate);
            screen.finish();
            subscriptionRow(list, name, false).findViewById(R.id.vista_tickets_background).performClick();
            screen = follow(VistaSubscripcion.class);
        }
        // A local copy that the lambdas below can use.
        VistaSubscripcion sub = screen;
        idleUntil("the quotation", () -> sub.getQuotation() != null);
        assertEquals(plate, ((TextView) sub.findViewById(R.id.vista_subcripciones_vehiculo_tv)).getText().toString());
        // Pressing relBottom before checking the conditions box gives "Debe aceptar las
        // condiciones".
        sub.findViewById(R.id.relBottom).performClick();
        assertEquals("Debe aceptar las condiciones", ((TextView) sub.findViewById(R.id.ab_mensajetv)).getText().toString());
        ((CheckBox) sub.findViewById(R.id.vista_subcripciones_condiciones_cb)).setChecked(true);
        sub.findViewById(R.id.relBottom).performClick();
        VistaConfirmarPago confirm = follow(VistaConfirmarPago.class);
        // The confirmation is accepted with aceptarOnClick. Its result code and intent are then
        // handed to the subscription screen by hand through receiveResult, and the subscription is
        // done when that screen finishes.
        confirm.aceptarOnClick(null);
        shadowOf(sub).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        idleUntil("the subscription", sub::isFinishing);
    }

    @Test
    public void subscribeFromTheCatalogueThenCancelTheRenewal() throws Exception {
        loggedIn();
        addCard("4111111111111111", "12/35", "1234");
        MyProfileActivity hub = hub(4);
        subscribe(hub, "Abono mensual Plaza Central", "1234BCD");

        MyProfileActivity again = hub(4);
        ListView list = subscriptionList(again);
        // A new hub must list the plan as subscribed, keep the other catalogue item unsubscribed,
        // and show 1 as the count.
        idleUntil("mine in the list", () -> subscriptionRow(list, "Abono mensual Plaza Central", true) != null);
        assertNotNull(subscriptionRow(list, "Bono residente Zona Centro", false));
        assertEquals("1", ((TextView) again.findViewById(R.id.vista_subcripciones_numero_tv)).getText().toString());

        subscriptionRow(list, "Abono mensual Plaza Central", true).findViewById(R.id.vista_tickets_background).performClick();
        VistaSubscripcion cancel = follow(VistaSubscripcion.class);
        // For a subscribed plan the button reads "Cancelar suscripcion", and pressing relBottom
        // before picking an end date gives its message.
        assertEquals("Cancelar suscripcion", ((TextView) cancel.findViewById(R.id.pagar_bt)).getText().toString());
        cancel.findViewById(R.id.relBottom).performClick();
        assertEquals("Debe seleccionar una fecha fin de la suscripción", ((TextView) cancel.findViewById(R.id.ab_mensajetv)).getText().toString());
        Spinner end = cancel.findViewById(R.id.spEndDate);
        // Position 2 of the end-date spinner is "Finalizar al terminar el periodo".
        end.setSelection(2);
        end.getOnItemSelectedListener().onItemSelected(end, null, 2, 2); // what the spinner reports on its next layout
        assertEquals("Finalizar al terminar el periodo", end.getSelectedItem());
        cancel.findViewById(R.id.relBottom).performClick();
        // The server's answer is the "Renovación cancelada" notice.
        idleUntil("the server's answer", () -> dialogText().contains("Renovación cancelada"));

        MyProfileActivity third = hub(4);
        ListView list3 = subscriptionList(third);
        idleUntil("the cancelled one", () -> subscriptionRow(list3, "Abono mensual Plaza Central", true) != null);
        View row = subscriptionRow(list3, "Abono mensual Plaza Central", true);
        // On the cancelled plan the change-card icon is gone, and tapping the row shows a dialog
        // with "Renovación Cancelada".
        assertEquals(View.GONE, row.findViewById(R.id.iv_change_card).getVisibility());
        row.findViewById(R.id.vista_tickets_background).performClick();
        assertTrue(dialogText().contains("Renovación Cancelada"));
    }

    @Test
    public void changeTheCardOfASubscriptionAskingThePinTwice() throws Exception {
        loggedIn();
        addCard("4111111111111111", "12/35", "1234");
        MyProfileActivity hub = hub(4);
        subscribe(hub, "Bono residente Zona Centro", "5678CDF");
        // A second card, with PIN 9999.
        addCard("5555555555554444", "12/34", "9999");
        MDPUsuario second = null;
        for (MDPUsuario m : cards()) if (m.getNombre().endsWith("4444")) second = m;
        // The second card's stored PIN is removed, so choosing it for the subscription asks for
        // the PIN and its confirmation.
        ApplicationPreferences.getInstance().removeUserMdpPin(second.get_id());

        MyProfileActivity again = hub(4);
        ListView list = subscriptionList(again);
        idleUntil("mine in the list", () -> subscriptionRow(list, "Bono residente Zona Centro", true) != null);
        // iv_change_card opens SelectPaymentDialog, and choosing the second card brings the dialog
        // with the PIN fields.
        subscriptionRow(list, "Bono residente Zona Centro", true).findViewById(R.id.iv_change_card).performClick();
        ((SelectPaymentDialog) ShadowDialog.getLatestDialog()).onPaymentMethodSelected(second);
        EditText pin = ShadowDialog.getLatestDialog().findViewById(R.id.etPin);
        EditText conf = ShadowDialog.getLatestDialog().findViewById(R.id.etConfPin);
        pin.setText("9999");
        conf.setText("9998");
        // 9999 and 9998 do not match, so btnRetry sets "Las firmas deben coincidir" on the
        // confirmation field.
        clickInDialog(R.id.btnRetry);
        assertEquals("Las firmas deben coincidir", conf.getError().toString());
        conf.setText("9999");
        clickInDialog(R.id.btnRetry);
        idleUntil("the change", () -> dialogText().contains("Se ha cambiado el método de pago"));

        // "Finalizar ahora" ends the subscription at once.
        subscriptionRow(list, "Bono residente Zona Centro", true).findViewById(R.id.vista_tickets_background).performClick();
        VistaSubscripcion cancel = follow(VistaSubscripcion.class);
        Spinner end = cancel.findViewById(R.id.spEndDate);
        // Position 1 of the end-date spinner; as with position 2 above, its listener is called by
        // hand.
        end.setSelection(1);
        end.getOnItemSelectedListener().onItemSelected(end, null, 1, 1);
        assertEquals("Finalizar ahora", end.getSelectedItem());
        cancel.findViewById(R.id.relBottom).performClick();
        idleUntil("the server's answer", () -> dialogText().contains("Suscripción finalizada"));
    }

    // ------------------------------------------------------------------ save prompt and old screens

    @Test
    public void savePromptHandsTheAnswersBackToThePayment() {
        // Both questions are asked: the vehicle one and the card one.
        Intent ask = new Intent(app(), VistaConfirmarGuardadoVehiculoMdp.class)
                .putExtra("preguntarPorVehiculo", true).putExtra("preguntarPorMdpUsuario", true);
        VistaConfirmarGuardadoVehiculoMdp prompt = Robolectric.buildActivity(VistaConfirmarGuardadoVehiculoMdp.class, ask).setup().get();
        // The vehicle box is checked and the card box is left unchecked.
        prompt.getVehiculochbx().setChecked(true);
        prompt.getMdpchbx().setChecked(false);
        prompt.aceptarOnClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // would fail the check.
        assertTrue(shadowOf(prompt).getResultIntent().getBooleanExtra("guardarVehiculo", false));
        assertFalse(shadowOf(prompt).getResultIntent().getBooleanExtra("guardarMdp", true));

        // Only the vehicle is asked: the card row is hidden and never answered yes.
        VistaConfirmarGuardadoVehiculoMdp only = Robolectric.buildActivity(VistaConfirmarGuardadoVehiculoMdp.class,
                new Intent(ask).putExtra("preguntarPorMdpUsuario", false)).setup().get();
        // When the card is not asked, its row is gone, and even with its box checked the answer is
        // guardarMdp false.
        assertEquals(View.GONE, only.getMdpll().getVisibility());
        only.getMdpchbx().setChecked(true);
        only.aceptarOnClick(null);
        assertFalse(shadowOf(only).getResultIntent().getBooleanExtra("guardarMdp", true));
    }

    @Test
    public void oldCardsAndPlatesScreens() throws Exception {
        String mail = loggedIn();
        addCard("4111111111111111", "12/35", "1234");
        // The old cards screen shows the wallet with its balance and the saved card.
        VistaMDPs old = Robolectric.buildActivity(VistaMDPs.class).setup().get();
        ListView list = old.findViewById(R.id.example_swipe_lv_list);
        idleUntil("the wallet balance", () -> rows(list).contains(mail + " : 0.00€"));
        assertTrue(rows(list).contains("x-1111"));

        // The account has no vehicle: the plates screen opens the vehicle form; a plate added there, or
        // through its "add", shows on return.
        org.robolectric.android.controller.ActivityController<VistaMatriculas> plates = Robolectric.buildActivity(VistaMatriculas.class).setup();
        ListView list2 = plates.get().findViewById(R.id.example_swipe_lv_list);
        // With no stored vehicle, the plates screen opens NewVehicleActivity on its own. Pausing
        // and resuming the screen reloads the list after the form closes.
        newPlate(follow(NewVehicleActivity.class), "1234BCD");
        plates.pause().resume();
        assertTrue(rows(list2).contains("1234BCD"));
        // The screen's own add button also leads to the form.
        plates.get().findViewById(R.id.anadirMdp).performClick();
        newPlate(follow(NewVehicleActivity.class), "5678CDF");
        plates.pause().resume();
        // Two rows once the second plate is added.
        assertEquals(2, list2.getAdapter().getCount());

        // The screen lists the account's vehicles from the server, and opens no form when there are some.
        ApplicationPreferences.getInstance().saveVehicles(new ArrayList<>());
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // The stored vehicles are cleared and the queue is drained first. The new screen must list
        // both plates from the server, and the empty queue afterwards shows it started no form.
        ListView list3 = Robolectric.buildActivity(VistaMatriculas.class).setup().get().findViewById(R.id.example_swipe_lv_list);
        idleUntil("the account's plates", () -> rows(list3).contains("1234BCD") && rows(list3).contains("5678CDF"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Fills the name and the plate, accepts, and waits for the form to finish, which marks the
     * vehicle as saved.
     */
    protected void newPlate(NewVehicleActivity form, String plate) {
        ((EditText) form.findViewById(R.id.etVName)).setText("Coche");
        ((EditText) form.findViewById(R.id.etVMatricula)).setText(plate);
        form.findViewById(R.id.relAccept).performClick();
        idleUntil("the vehicle " + plate, form::isFinishing);
    }
}
