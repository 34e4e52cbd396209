/*
 * Robolectric tests that drive the app's account screens end to end: registration by email,
 * validation mails, password login, Google sign-in, password reset, billing data, card and PIN
 * capture, plus a few small screens. Each test builds an activity, types into fields by view id,
 * clicks buttons, then uses follow to take the next started activity of the expected class and
 * continues from there. Results are checked in ApplicationPreferences, in the local DAO tables
 * and, for mail links and the profile, against the server the tests talk to. Waits go through
 * idleUntil polling, and the @After method clears the system properties the Google test sets so no
 * later test sees its account.
 */
package com.lorsalix.apparcaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsalix.apparcaya.components.home.ModoInicio;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.VistaCambioPassword;
import com.lorsalix.apparcaya.components.home.VistaCorreo;
import com.lorsalix.apparcaya.components.home.VistaGuardarPin;
import com.lorsalix.apparcaya.components.register.RegisterCreditCard.RegisterCreditCardActivity;
import com.lorsalix.apparcaya.components.register.RegisterEmail.RegisterEmailActivity;
import com.lorsalix.apparcaya.components.register.RegisterFinished.RegisterFinishedActivity;
import com.lorsalix.apparcaya.components.register.RegisterNewUser.RegisterNewUserActivity;
import com.lorsalix.apparcaya.components.register.RegisterPassword.RegisterPasswordActivity;
import com.lorsalix.apparcaya.components.register.RegisterUserData.RegisterUserDataActivity;
import com.lorsalix.apparcaya.components.register.Splash;
import com.lorsalix.apparcaya.components.register.VistaAnadirMdP;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.response.ResponseAccountLogin;
import com.lorsalix.apparcaya.ws.RestClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Stream;

/** The account tests: register, log in, Google sign-in, password reset, billing data, card, small screens. */
public class AccountTest extends AppTestBase {

    /**
     * Runs after every test, including failed ones, so a Google account chosen by one test never
     * carries over into the next; clearing a property that was never set does nothing.
     */
    @After
    public void forgetGoogleAccount() {
        System.clearProperty("apparcaya.google.account");
        System.clearProperty("apparcaya.google.givenName");
        System.clearProperty("apparcaya.google.familyName");
    }

    /**
     * Casts straight to EditText, so an id naming another kind of view fails with
     * ClassCastException and a missing one with NullPointerException, both failing the test at
     * once.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Null when the field has no error; callers wrap the result in String.valueOf, so a missing
     * error fails the assertion as the text "null" instead of throwing.
     */
    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * Works for EditText fields too, since EditText extends TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Message of the app's NotificationDialog shown last, once it shows this text's start. */
    private String dialogMessage(String startsWith) {
        // One-element array because the lambda may only capture effectively final locals; it
        // carries the last message read out of the polling loop to the caller.
        String[] msg = new String[1];
        idleUntil("a dialog: " + startsWith, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Either the dialog or its tvMessage view may not exist yet while waiting; both cases
            // give null and polling goes on.
            TextView tv = d == null ? null : d.findViewById(R.id.tvMessage);
            msg[0] = tv == null ? null : tv.getText().toString();
            // Matches by prefix so a caller can pass only the start of a long message and still
            // get the full text back.
            return msg[0] != null && msg[0].startsWith(startsWith);
        });
        return msg[0];
    }

    /** Runs the main looper with its clock moving, for the app's postDelayed steps. */
    private void idleClockUntil(String what, java.util.function.BooleanSupplier cond) {
        idleUntil(what, () -> {
            // Moves the main looper's clock 200 ms per poll so postDelayed callbacks come due;
            // without the clock moving they would stay queued and the condition would never hold.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return cond.getAsBoolean();
        });
    }

    /** The login screen as its callers start it; waits until it has stored the payment-method kinds. */
    private RegisterEmailActivity openLogin() {
        // setup() takes the activity through create, start and resume, so its views exist on
        // return.
        RegisterEmailActivity login = Robolectric.buildActivity(RegisterEmailActivity.class,
                new Intent(app(), RegisterEmailActivity.class)).setup().get();
        ensureUid(login);
        // The email probe needs the payment-method kinds table filled first; a SQLException while
        // the table is not ready counts as not yet and polling continues.
        idleUntil("the payment-method kinds", () -> {
            try {
                return login.getHelper().getMDPServerDao().countOf() > 0;
            } catch (java.sql.SQLException e) {
                return false;
            }
        });
        return login;
    }

    /** Opens a mailed link as the mail reader's browser does. */
    private static void openLink(String link) throws IOException {
        // Opening the link performs the request; asserting 200 fails the test on a bad link before
        // the body is read, and the body is read fully so the response is consumed.
        HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** Validates an account with the token of its newest activation mail in the stand-in's outbox. */
    private void validate(String email) throws IOException {
        openLink(server.mail("activation", email, "Link"));
    }

    private long mails(String email) throws IOException {
        try (Stream<java.nio.file.Path> s = Files.list(server.outbox())) {
            return s.filter(p -> p.getFileName().toString().endsWith("-activation-" + email + ".txt")).count();
        }
    }

    /** RegisterEmail probe of an existing, validated account, then the password screen. */
    private RegisterPasswordActivity passwordScreen(String email) {
        // Expects the email to belong to a validated account; for an unknown or unvalidated one
        // follow would meet another screen.
        RegisterEmailActivity login = openLogin();
        type(login, R.id.editTextEmail, email);
        login.findViewById(R.id.btnAceptar).performClick();
        return follow(RegisterPasswordActivity.class);
    }

    @Test
    public void registerByEmailThroughBillingDataCardAndFinish() {
        // A second account, made outside these screens, lets the final loop check the
        // pending-validation path for two accounts made in different ways.
        String other = registerAndLogInNewAccount();
        // nanoTime keeps the address unique across runs, so the server knows no account for it and
        // the probe leads to the new-user form.
        String email = "nuevo" + System.nanoTime() + "@test.example";
        RegisterEmailActivity login = openLogin();
        // An address without "@" is refused on the field itself and the screen stays.
        type(login, R.id.editTextEmail, "nuevo-sin-arroba");
        login.findViewById(R.id.btnAceptar).performClick();
        assertEquals(login.getString(R.string.introduce_un_email_correcto), String.valueOf(error(login, R.id.editTextEmail)));

        type(login, R.id.editTextEmail, email);
        login.findViewById(R.id.btnAceptar).performClick();
        RegisterNewUserActivity form = follow(RegisterNewUserActivity.class);
        assertEquals(email, text(form, R.id.etEmail));
        type(form, R.id.etConfEmail, email);
        type(form, R.id.etPass, "clave123");
        // Confirmation differs from the password on purpose; the next assertion expects the
        // mismatch error on etConfPass.
        type(form, R.id.etConfPass, "clave124");
        type(form, R.id.etPhone, "600111222");
        form.findViewById(R.id.switch1).performClick();
        form.findViewById(R.id.btnAceptar).performClick();
        assertEquals(form.getString(R.string.la_contrasena_debe_ser_igual), String.valueOf(error(form, R.id.etConfPass)));
        type(form, R.id.etConfPass, "clave123");
        form.findViewById(R.id.btnAceptar).performClick();

        RegisterUserDataActivity data = follow(RegisterUserDataActivity.class);
        assertTrue("finish_activity_email closes the login screen", login.isFinishing());
        assertEquals(email, ApplicationPreferences.getInstance().getUserEmail());
        // A non-empty session shows the registration also logged the account in.
        assertFalse(ApplicationPreferences.getInstance().getUserAccountSession().isEmpty());
        type(data, R.id.etName, "Lucía");
        type(data, R.id.etSurname, "Pérez");
        type(data, R.id.etCif, "12345678Z");
        type(data, R.id.etCalle, "Calle Mayor 1");
        type(data, R.id.etCiudad, "Madrid");
        type(data, R.id.etProvincia, "Madrid");
        type(data, R.id.etCp, "28001");
        data.findViewById(R.id.btnAceptar).performClick();

        RegisterCreditCardActivity card = follow(RegisterCreditCardActivity.class);
        type(card, R.id.etNumCard, "4111 1111 1111 1234");
        type(card, R.id.etExpDate, "12/29");
        type(card, R.id.etCvv, "123");
        // The first accept takes the card details; the PIN fields are then filled and the second
        // accept saves the card with its PIN.
        card.findViewById(R.id.btnAceptar).performClick();
        type(card, R.id.etPin, "2468");
        type(card, R.id.etConfPin, "2468");
        card.findViewById(R.id.btnAceptar).performClick();

        RegisterFinishedActivity finished = follow(RegisterFinishedActivity.class);
        assertTrue("finish_activity_user_data closes the billing-data screen", data.isFinishing());
        assertEquals(finished.getString(R.string.registro_terminado), text(finished, R.id.textView3));
        // The expiry "12/29" is kept without the slash as "1229", keyed by the card's last four
        // digits "1234".
        assertEquals("1229", ApplicationPreferences.getInstance().getExpirationPayment("1234"));
        List<MDPUsuario> mine = mdps(finished, email);
        assertEquals(2, mine.size());
        // The account has two rows, the card and one flagged interno; picking the one not flagged
        // keeps the check independent of row order.
        MDPUsuario cardMdp = mine.get(0).getInterno() ? mine.get(1) : mine.get(0);
        assertTrue(cardMdp.getNombre().endsWith(" x-1234"));
        // The PIN is stored under the card row's id, so it can only be checked after finding that
        // row.
        assertEquals("2468", ApplicationPreferences.getInstance().getUserMdpPin(cardMdp.get_id()));
        finished.findViewById(R.id.tvClose).performClick();
        // Closing the finished screen also finishes the card screen, which the test waits for.
        idleUntil("finish_activity_credit_card to close the card screen", card::isFinishing);

        // Both new accounts exist now, not validated yet: the probe leads to RegisterFinished with the server's words.
        for (String registered : new String[]{email, other}) {
            RegisterEmailActivity again = openLogin();
            type(again, R.id.editTextEmail, registered);
            again.findViewById(R.id.btnAceptar).performClick();
            RegisterFinishedActivity pending = follow(RegisterFinishedActivity.class);
            assertEquals(pending.getString(R.string.es_necesario_validar_email), text(pending, R.id.textView3));
            assertTrue(text(pending, R.id.textView4).contains(registered));
        }
    }

    /**
     * Filters in memory by email because other tests leave their own rows in the same table;
     * SQLException becomes AssertionError so callers need no throws clause.
     */
    private static List<MDPUsuario> mdps(RegisterFinishedActivity a, String email) {
        try {
            List<MDPUsuario> all = a.getHelper().getMDPUsuarioDao().queryForAll();
            all.removeIf(m -> !email.equals(m.getEmail()));
            return all;
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void registrationFinishedResendsTheValidationMailWhoseTokenValidates() throws Exception {
        String email = registerAndLogInNewAccount();
        // Counted before resending so the test can demand exactly one more activation mail.
        long before = mails(email);
        // Started with the finish and email extras, as after a registration, so tvTryAgain resends
        // to this address.
        RegisterFinishedActivity finished = Robolectric.buildActivity(RegisterFinishedActivity.class,
                new Intent(app(), RegisterFinishedActivity.class).putExtra("finish", true).putExtra("email", email)).setup().get();
        finished.findViewById(R.id.tvTryAgain).performClick();
        // dialogMessage only waits for the prefix; assertEquals then checks the whole message
        // matches the formatted text.
        assertEquals(String.format(finished.getString(R.string.te_hemos_enviado_un_correo_validar), email),
                dialogMessage(String.format(finished.getString(R.string.te_hemos_enviado_un_correo_validar), email)));
        assertEquals(before + 1, mails(email));

        // Validating with the resent mail's link makes the next probe reach the password screen
        // instead of RegisterFinished.
        validate(email);
        RegisterPasswordActivity password = passwordScreen(email);
        assertEquals(email, password.getIntent().getStringExtra("email"));
    }

    @Test
    public void logInWithPasswordForTwoAccountsAfterAWrongOne() throws Exception {
        String first = registerAndLogInNewAccount();
        String second = registerAndLogInNewAccount();
        validate(first);
        validate(second);
        // Zero means not yet recorded; the first pass stores its account id for the comparison
        // after the loop.
        int firstId = 0;
        for (String email : new String[]{first, second}) {
            RegisterPasswordActivity password = passwordScreen(email);
            type(password, R.id.editTextPass, "clave-mala");
            password.findViewById(R.id.btnAceptar).performClick();
            // A wrong password only changes textView4; the screen stays open so the right password
            // can be tried on it.
            idleUntil("the wrong-password text", () -> text(password, R.id.textView4)
                    .equals(password.getString(R.string.contraseña_incorrecta_intente)));

            type(password, R.id.editTextPass, NEW_ACCOUNT_PASS);
            password.findViewById(R.id.btnAceptar).performClick();
            RegisterCreditCardActivity card = follow(RegisterCreditCardActivity.class);
            assertTrue(card.getIntent().getBooleanExtra("from_login", false));
            assertEquals(email, ApplicationPreferences.getInstance().getUserEmail());
            assertFalse(ApplicationPreferences.getInstance().getUserPass().contains(NEW_ACCOUNT_PASS)); // kept only as a hash
            assertNotNull(ApplicationPreferences.getInstance().getVehicles());
            if (firstId == 0) firstId = ApplicationPreferences.getInstance().getUserAccountID();
        }
        // The second login replaced the first account's id in the preferences, so the two logins
        // did not share a session.
        assertNotEquals(firstId, ApplicationPreferences.getInstance().getUserAccountID());
    }

    @Test
    public void googleSignInMakesANewAccountAndLogsInAnExistingOne() throws Exception {
        RegisterEmailActivity login = openLogin();
        login.findViewById(R.id.sign_in_button_google).performClick();
        // With no account property set, sign-in reports this toast and stays on the login screen.
        idleUntil("the no-account message", () -> "No credentials available".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        String google = "google" + System.nanoTime() + "@gmail.example";
        // With these properties set, the next click signs in as a new account carrying these given
        // and family names.
        System.setProperty("apparcaya.google.account", google);
        System.setProperty("apparcaya.google.givenName", "Ana");
        System.setProperty("apparcaya.google.familyName", "García");
        login.findViewById(R.id.sign_in_button_google).performClick();
        Intent[] next = new Intent[1];
        // The next screen is started from a delayed step, so the clock must move; the array
        // carries the started intent out of the lambda.
        idleClockUntil("the billing-data step", () -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // Built from the captured intent so the names passed by sign-in reach the form.
        RegisterUserDataActivity data = Robolectric.buildActivity(RegisterUserDataActivity.class, next[0]).setup().get();
        assertEquals("Ana", text(data, R.id.etName));
        assertEquals("García", text(data, R.id.etSurname));
        assertEquals(google, ApplicationPreferences.getInstance().getUserEmail());
        // The account has a password of its own, not one that every Google account shares.
        RegisterPasswordActivity password = passwordScreen(google);
        // A shared fixed password must not work for this account; the wrong-password text proves
        // it was refused.
        type(password, R.id.editTextPass, "12341234");
        password.findViewById(R.id.btnAceptar).performClick();
        idleUntil("the wrong-password text", () -> text(password, R.id.textView4)
                .equals(password.getString(R.string.contraseña_incorrecta_intente)));

        String existing = registerAndLogInNewAccount();
        validate(existing);
        // Reusing an existing validated address, Google sign-in skips registration and goes
        // straight to the card screen, closing the login screen.
        System.setProperty("apparcaya.google.account", existing);
        RegisterEmailActivity again = openLogin();
        again.findViewById(R.id.sign_in_button_google).performClick();
        follow(RegisterCreditCardActivity.class);
        assertEquals(existing, ApplicationPreferences.getInstance().getUserEmail());
        assertTrue(again.isFinishing());
    }

    @Test
    public void forgotPasswordMailLinkOpensTheChangeScreenAndTheNewPasswordLogsIn() throws Exception {
        String email = registerAndLogInNewAccount();
        validate(email);
        RegisterPasswordActivity password = passwordScreen(email);
        // The forgot-password link sends a reset mail; waiting for its dialog ensures the mail
        // exists before reading its link.
        password.findViewById(R.id.tvOlvidadoContraseña).performClick();
        dialogMessage(String.format(password.getString(R.string.te_hemos_enviado_un_correo), email));
        String link = server.mail("password-reset", email, "Link");
        assertNotNull(link);

        // Starts Splash with ACTION_VIEW and the mail's link, the way the system opens a link, and
        // Splash passes on to the change screen.
        Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        VistaCambioPassword change = follow(VistaCambioPassword.class);
        assertEquals(email, change.getIntent().getStringExtra("email"));
        type(change, R.id.activity_cambio_password_pass, "nueva456");
        type(change, R.id.activity_cambio_password_pass_conf, "nueva457");
        // terminarOnClick is called directly with a null view; mismatched fields put the message
        // in ab_mensajetv and change nothing.
        change.terminarOnClick(null);
        assertEquals("Las contraseñas deben ser iguales", text(change, R.id.ab_mensajetv));
        type(change, R.id.activity_cambio_password_pass_conf, "nueva456");
        change.terminarOnClick(null);
        dialogMessage("Contraseña cambiada");

        // Logging in with the new password reaching the card screen proves the change was saved on
        // the server.
        RegisterPasswordActivity login = passwordScreen(email);
        type(login, R.id.editTextPass, "nueva456");
        login.findViewById(R.id.btnAceptar).performClick();
        follow(RegisterCreditCardActivity.class);
        assertEquals(email, ApplicationPreferences.getInstance().getUserEmail());
    }

    @Test
    public void billingDataIsCreatedThenEditedFromTheProfile() {
        String email = registerAndLogInNewAccount();
        // editing false is the creation path; only name and CIF are typed and the empty address
        // fields are still accepted.
        RegisterUserDataActivity create = Robolectric.buildActivity(RegisterUserDataActivity.class,
                new Intent(app(), RegisterUserDataActivity.class).putExtra("user_email", email).putExtra("editing", false)).setup().get();
        type(create, R.id.etName, "Marta");
        type(create, R.id.etCif, "00000000T");
        create.findViewById(R.id.btnAceptar).performClick();
        follow(RegisterCreditCardActivity.class);

        // As MyProfileActivity.onClickEditarDatosPerfil starts it.
        RegisterUserDataActivity edit = Robolectric.buildActivity(RegisterUserDataActivity.class,
                new Intent(app(), RegisterUserDataActivity.class).putExtra("user_email", email).putExtra("name", "Marta")
                        .putExtra("lastname", "Gil").putExtra("cif", "00000000T").putExtra("calle", "")
                        .putExtra("ciudad", "Sevilla").putExtra("provincia", "").putExtra("cp", "")
                        .putExtra("editing", true).putExtra("advertising", "0")).setup().get();
        // In edit mode the fields are filled from the extras, so the surname shows "Gil".
        assertEquals("Gil", text(edit, R.id.etSurname));
        type(edit, R.id.etName, "");
        edit.findViewById(R.id.btnAceptar).performClick();
        // Emptying the name blocks saving with an error on etName.
        assertEquals(edit.getString(R.string.introduce_tu_nombre), String.valueOf(error(edit, R.id.etName)));
        type(edit, R.id.etName, "Marta");
        type(edit, R.id.etCiudad, "Bilbao");
        edit.findViewById(R.id.btnAceptar).performClick();
        // In edit mode a save closes the screen instead of moving on to the card step.
        idleUntil("the edit screen to close", edit::isFinishing);

        // Reads the profile back from the server with the stored session; the city shows the edit,
        // and surname and NIF keep the values sent from the extras.
        ResponseAccountLogin profile = (ResponseAccountLogin) RestClient.CustomerAccountLoginBySession(app(),
                "https://ws.service.example/?method=CustomerAccountLogin" + RestClient.formarCadenaWS(app())).getResultado();
        assertEquals("Bilbao", profile.getCity());
        assertEquals("Gil", profile.getLastName());
        assertEquals("00000000T", profile.getNif());
    }

    @Test
    public void defaultEmailAndPinCapture() {
        VistaCorreo correo = Robolectric.buildActivity(VistaCorreo.class).setup().get();
        type(correo, R.id.correo_correo, "sin-arroba");
        // aceptarOnClick is called directly with a null view; an address without "@" shows a
        // message and keeps the screen open.
        correo.aceptarOnClick(null);
        assertEquals("Introduce un correo válido", text(correo, R.id.ab_mensajetv));
        assertFalse(correo.isFinishing());
        type(correo, R.id.correo_correo, "facturas@test.example");
        correo.aceptarOnClick(null);
        assertTrue(correo.isFinishing());
        // A fresh instance shows the saved address, so the value outlived the first activity.
        VistaCorreo reopened = Robolectric.buildActivity(VistaCorreo.class).setup().get();
        assertEquals("facturas@test.example", text(reopened, R.id.correo_correo));

        // As PagoReserva asks for the PIN of a card (startActivityForResult with alias and payment).
        VistaGuardarPin pin = Robolectric.buildActivity(VistaGuardarPin.class, new Intent(app(), VistaGuardarPin.class)
                .putExtra("alias", "tarjeta x-4242").putExtra("payment", "Payment=2&tarjeta=4242424242424242")).setup().get();
        // The alias extra is shown in the view with id email.
        assertEquals("tarjeta x-4242", text(pin, R.id.email));
        type(pin, R.id.pin1, "1234");
        type(pin, R.id.pin2, "1243");
        pin.aceptarOnClick(null);
        // Mismatched PINs give a message and no result.
        assertTrue(text(pin, R.id.ab_mensajetv).startsWith("La firma personal debe tener cuatro"));
        type(pin, R.id.pin2, "1234");
        pin.aceptarOnClick(null);
        // Matching PINs finish with RESULT_OK, returning the PIN and the payment extra unchanged.
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        Intent result = shadowOf(pin).getResultIntent();
        assertEquals("1234", result.getStringExtra("pin"));
        assertEquals("Payment=2&tarjeta=4242424242424242", result.getStringExtra("payment"));
    }

    @Test
    public void startModeChoiceAndTheOldAddPaymentMethodForm() {
        ModoInicio modo = Robolectric.buildActivity(ModoInicio.class).setup().get();
        modo.findViewById(R.id.modoinicio_sare).performClick();
        modo.aceptarOnClick(null);
        // Choosing the sare option and accepting starts PagoSare.
        assertEquals(PagoSare.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        ModoInicio again = Robolectric.buildActivity(ModoInicio.class).setup().get();
        // A new instance preselects the option chosen before, so the choice persists.
        assertEquals(R.id.modoinicio_sare, ((android.widget.RadioGroup) again.findViewById(R.id.modoinicio_radiogroup)).getCheckedRadioButtonId());

        // The host starts the old form for a bank card (interno=0): it loads the kinds, then the card's fields.
        VistaAnadirMdP form = Robolectric.buildActivity(VistaAnadirMdP.class, new Intent(app(), VistaAnadirMdP.class)
                .putExtra("interno", 0)).setup().get();
        // The form builds its fields at run time with ids 0 to 3 once the kinds have loaded, so it
        // waits until fields 0 and 2 exist.
        idleUntil("the card fields", () -> form.findViewById(0) instanceof EditText && form.findViewById(2) instanceof EditText);
        type(form, 0, "4111111111111111");
        type(form, 1, "1399");
        type(form, 2, "123");
        type(form, 3, "recibos@example.es");
        form.findViewById(R.id.aceptar).performClick();
        // "1399" is refused with the format message naming the caducidad field; "1229" is then
        // accepted.
        assertEquals(String.format(form.getString(R.string.el_formato_del_campo), "caducidad"), text(form, R.id.ab_mensajetv));
        type(form, 1, "1229");
        form.findViewById(R.id.aceptar).performClick();
        // The accept with valid data opens a PIN dialog whose email view shows the card alias
        // ending in its last four digits.
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) pinDialog.findViewById(R.id.email)).getText().toString().endsWith(" x-1111"));
        ((EditText) pinDialog.findViewById(R.id.pin1)).setText("1357");
        ((EditText) pinDialog.findViewById(R.id.pin2)).setText("1357");
        pinDialog.findViewById(R.id.aceptar).performClick();
        // The form closes only after the card is stored; exactly one row ending " x-1111" with a
        // non-null token must exist.
        idleUntil("the card to be tokenised and the form to close", form::isFinishing);
        try {
            assertEquals(1, form.getHelper().getMDPUsuarioDao().queryForAll().stream()
                    .filter(m -> m.getNombre().endsWith(" x-1111") && m.getToken() != null).count());
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
