/*
 * Drives the PagoSare payment screen through Robolectric, starting from the state the app reaches
 * after registration. loggedIn builds Home, registers an account, waits for the POIs and saves the
 * given plates, and pagoSare starts the screen with a category extra (plus a poi when given) and
 * can select a card. Each test waits for a quotation, changes one input (calendar dates, a fine
 * number, a promo code, an extra, a card or a PIN) and pays. confirm and pay press the pay button,
 * type the PIN on VistaConfirmarPago and read the Ticket from the intent that starts
 * VistaDetalleTicket. started pops the application's queue of started intents, so every intent it
 * passes over is consumed and later calls will not see it.
 */
package com.lorsalix.apparcaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorsalix.apparcaya.components.base.BaseApplication;
import com.lorsalix.apparcaya.components.home.CalendarSpinner;
import com.lorsalix.apparcaya.components.home.Home;
import com.lorsalix.apparcaya.components.home.Park.ModalWebActivity;
import com.lorsalix.apparcaya.components.home.Park.PagoSare;
import com.lorsalix.apparcaya.components.home.VistaConfirmarPago;
import com.lorsalix.apparcaya.components.home.VistaRenovarPago;
import com.lorsalix.apparcaya.components.home.VistaWebView;
import com.lorsalix.apparcaya.data.database.DatabaseHelper;
import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.model.MDPUsuario;
import com.lorsalix.apparcaya.data.model.Ticket;
import com.lorsalix.apparcaya.data.model.ValueAction;
import com.lorsalix.apparcaya.data.model.Vehicle;
import com.lorsalix.apparcaya.data.preferences.ApplicationPreferences;
import com.lorsalix.apparcaya.data.repository.DataRepository;
import com.lorsalix.apparcaya.data.response.ResponseBasic;
import com.lorsalix.apparcaya.dialogs.ExtraInfoDialog;
import com.lorsalix.apparcaya.dialogs.ExtraInsuranceDialog;
import com.lorsalix.apparcaya.dialogs.NoCardErrorDialog;
import com.lorsalix.apparcaya.dialogs.NotificationDialog;
import com.lorsalix.apparcaya.dialogs.SelectZoneDialog;
import com.lorsalix.apparcaya.ws.RequestCallback;
import com.lorsalix.apparcaya.ws.RestClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Parking payments beyond the plain buy: booking, fines, extras, errors, renew, 3-D Secure. */
public class ParkingTest extends AppTestBase {

    /**
     * The tests rely on the server treating these cards differently: CARD and CARD2 pay normally,
     * DECLINED is expected to be refused by the bank and removed from the wallet, and THREE_DS
     * leads to the ModalWebActivity bank page before the payment completes.
     */
    static final String CARD = "4111111111111111", CARD2 = "5555555555554444", DECLINED = "4000000000000002", THREE_DS = "4000000000003220";

    // ------------------------------------------------------------------ set-up as the app leaves it

    /**
     * The state the app is in after the start and registration screens: the POIs loaded by Home,
     * an account registered and logged in through the app (with its internal wallet), and the
     * given vehicles. Returns the e-mail.
     */
    protected String loggedIn(String... plates) throws Exception {
        // Home is built and set up before the account exists, and the wait for a non-empty POI
        // list comes after registration, so the POIs it loads are available to the payment screens
        // started later.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        String email = registerAndLogInNewAccount();
        idleUntil("the POIs", () -> !home.getListPois().isEmpty());
        ArrayList<Vehicle> vehicles = new ArrayList<>();
        // Vehicle ids start at 1 and only the first plate gets true as the fifth argument; for
        // example, plates "A" and "B" give ids 1 and 2 and the names "Coche 0" and "Coche 1".
        for (int i = 0; i < plates.length; i++) vehicles.add(new Vehicle(i + 1, "Coche " + i, "rojo", plates[i], i == 0, 0));
        // Written straight to the preferences and replacing any stored list, so PagoSare finds
        // these vehicles without going through the vehicle screens.
        ApplicationPreferences.getInstance().saveVehicles(vehicles);
        return email;
    }

    /**
     * The same set-up, plus a payment method for the given card added to the new account through
     * addMethod; the returned MDPUsuario is what pagoSare later selects.
     */
    protected MDPUsuario loggedInWithCard(String card, String... plates) throws Exception {
        return addMethod(loggedIn(plates), card);
    }

    /** Starts PagoSare as the map/drawer do and waits for its first view with the chosen card. */
    protected PagoSare pagoSare(Intent extras, MDPUsuario card) {
        // The callers' extras (categories, and poi when given) are copied onto an explicit intent
        // for PagoSare.
        Intent i = new Intent(app(), PagoSare.class).putExtras(extras);
        PagoSare p = Robolectric.buildActivity(PagoSare.class, i).setup().get();
        // The screen's enter-animation callback is invoked directly, and only after that does the
        // test wait for isViewRefreshed before it touches any views.
        p.onEnterAnimationComplete();
        idleUntil("the payment view", p::isViewRefreshed);
        // With a null card the screen keeps the method it chose itself; otherwise the card is
        // selected only once the view exists.
        if (card != null) p.onPaymentSelected(card);
        return p;
    }

    protected void waitQuotation(PagoSare p) {
        // Only checks that a quotation exists. When a change makes the screen quote again, a stale
        // quotation would pass this check, so promo and the error tests compare quotation ids
        // instead.
        idleUntil("a quotation", () -> p.getQuotation() != null);
    }

    /** Pays: the pay button, the PIN on the confirmation, and the ticket screen the app opens. */
    protected Ticket pay(PagoSare p, String pin) {
        // The PIN is typed on the confirmation screen, and then the started-activity queue is
        // searched for the ticket screen.
        confirm(p, pin);
        Intent[] ticket = new Intent[1];
        // started is retried inside the condition because the ticket screen opens only after the
        // server answers; the one-element array carries the matched intent out of the lambda.
        idleUntil("the ticket", () -> (ticket[0] = started(p, "VistaDetalleTicket")) != null);
        // The paid ticket arrives as the serializable extra "tique" of the intent that starts the
        // ticket screen.
        return (Ticket) ticket[0].getSerializableExtra("tique");
    }

    /** The pay button and the PIN on the confirmation screen; the screen comes back to the front. */
    protected void confirm(PagoSare p, String pin) {
        // The pay button opens VistaConfirmarPago, which answer handles: the PIN goes into its
        // firmaet field before its accept button is pressed.
        p.findViewById(R.id.pagar_bt).performClick();
        answer(p, VistaConfirmarPago.class, c -> {
            c.getFirmaet().setText(pin);
            c.findViewById(R.id.confirmar_pago_aceptar_bt).performClick();
        });
        // The enter-animation callback runs again, as it does when PagoSare returns to the front
        // after the confirmation screen.
        p.onEnterAnimationComplete();
    }

    /**
     * Pops started intents until it finds one whose component class name ends with "." plus
     * simpleName. Intents popped before the match, or all of them when nothing matches, are
     * dropped from the queue. Returns null once the queue is empty.
     */
    protected Intent started(Activity from, String simpleName) {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("." + simpleName)) return next;
        }
        return null;
    }

    /** Picks a day of next month and an hour on CalendarSpinner like the user: a day cell of the grid, then a quarter-hour row. */
    protected static void pickDate(CalendarSpinner cal, String day, String hour) {
        // The calendar is first moved to next month. The first grid cell whose date text equals
        // day is then clicked.
        cal.findViewById(R.id.next).performClick();
        GridView grid = cal.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built from the adapter so its date text can be read, and that same view
            // is passed to performItemClick with its position as the id.
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            if (day.equals(((TextView) cell.findViewById(R.id.date)).getText().toString())) {
                grid.performItemClick(cell, i, i);
                break;
            }
        }
        // The hour list's items are strings such as "10:00". The first item equal to hour is
        // clicked with a null view. An unknown hour fails the test, whereas an unmatched day only
        // skips the day click.
        ListView hours = cal.findViewById(R.id.hour_lv);
        for (int i = 0; i < hours.getAdapter().getCount(); i++) {
            if (hour.equals(hours.getAdapter().getItem(i))) {
                hours.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row of the hour list equals hour.
        throw new AssertionError("no hour " + hour);
    }

    // ------------------------------------------------------------------ tests

    @Test
    public void booksASpaceFromCalendarStartAndEnd() throws Exception {
        MDPUsuario card = loggedInWithCard(CARD, "1111BBB");
        // Booking categories with POI 200, with the card selected as soon as the screen is up.
        PagoSare p = pagoSare(new Intent().putExtra("categories", RestClient.booking_categories).putExtra("poi", 200), card);
        waitQuotation(p);
        // The start and the end are each picked in their own CalendarSpinner: the 10th of next
        // month at 10:00, then at 13:00.
        p.hInicioSpinnerOnClick(null);
        answer(p, CalendarSpinner.class, c -> pickDate(c, "10", "10:00"));
        finishBackgroundWork();   // the start's quote lands before the end is picked (PagoSare drops one asked meanwhile)
        p.hFinSpinnerOnClick(null);
        answer(p, CalendarSpinner.class, c -> pickDate(c, "10", "13:00"));
        waitQuotation(p);
        // The final quotation must span three hours from start to time-out: 3 × 60 × 60 × 1000 =
        // 10 800 000 ms, which is 10:00 to 13:00.
        assertEquals(3 * 60 * 60 * 1000L, p.getQuotation().getTimeOut().getTime() - p.getQuotation().getStart().getTime());
        Ticket t = pay(p, PIN);
        // The ticket carries the single stored plate.
        assertEquals("1111BBB", t.getVehiculoString());
    }

    @Test
    public void paysAFineByItsNumberOrByTheReasonChosenInSelectZoneDialog() throws Exception {
        MDPUsuario card = loggedInWithCard(CARD, "1234ABC");
        // No poi extra is passed. The fine flow first asks for the fine number in an AlertDialog,
        // which is recognised here by its message text.
        PagoSare p = pagoSare(new Intent().putExtra("categories", RestClient.complaint_categories), card);
        idleUntil("the ask for the number", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && "Introduce el número de denuncia".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
        // A number the server does not know: the app asks for the reason, and the choice requotes.
        enterTicket(p, "X" + System.nanoTime());
        // The random-looking number comes from nanoTime so it differs on every run; the screen
        // then opens SelectZoneDialog to ask for the reason.
        idleUntil("the reason dialog", () -> ShadowDialog.getLatestDialog() instanceof SelectZoneDialog);
        // The reasons offered are the ValueAction entries of the current quotation's Action. The
        // entry keyed "sinticket" is the one clicked, and its requote is recognised by the 9.00
        // amount.
        Action action = p.getQuotation().getmAction();
        ValueAction sinTicket = action.getValueAction().stream().filter(v -> v.getKey().equals("sinticket")).findFirst().get();
        ((SelectZoneDialog) ShadowDialog.getLatestDialog()).onClickAction(sinTicket);
        idleUntil("the requote", () -> p.getQuotation() != null && p.getQuotation().getAmount() == 9.00);
        // The fine of this car: its own amount, paid with its number.
        enterTicket(p, "D2026000123");
        // The wait is on the amount itself because a plain non-null check would already pass on
        // the 9.00 quotation that is still set.
        idleUntil("the fine's quotation", () -> p.getQuotation() != null && p.getQuotation().getAmount() == 5.00);
        Ticket t = pay(p, PIN);
        // The ticket is paid at the fine's own 5.00, for the car of the stored plate.
        assertEquals(5.00, t.getImporte(), 0.001);
        assertEquals("1234ABC", t.getVehiculoString());
    }

    /**
     * Types the number and sends IME_ACTION_DONE to the field, as the keyboard's done key would.
     */
    private static void enterTicket(PagoSare p, String number) {
        EditText et = p.findViewById(R.id.ticketet);
        et.setText(number);
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void promoCodesEnteredAgainOrRejectedKeepTheAmountChosenInTwoZonesAndTheInsuranceExtraIsPaid() throws Exception {
        String email = loggedIn("2222CCC");
        // An account that takes the extras (the profile's insurance switch sends 0 to leave them).
        boolean[] done = new boolean[1];
        // The call is made with 1 and needs the logged-in session. The callback sets a flag that
        // the wait below reads, and any error fails the test.
        DataRepository.getInstance().doCancelVehicleInsurance(1, new RequestCallback<ResponseBasic>() {
            public void onSuccess(ResponseBasic r) { done[0] = true; }
            public void onError(String e) { throw new AssertionError(e); }
        });
        idleUntil("the extras accepted", () -> done[0]);
        // The card is added only after the extras have been accepted.
        MDPUsuario card = addMethod(email, CARD);
        PagoSare p = pagoSare(new Intent().putExtra("categories", RestClient.onstreet_categories).putExtra("poi", 100), card);
        waitQuotation(p);
        // UNEURO is expected to take 1.00 off the first on-street zone's amount.
        promoTwiceThenUnknown(p, "UNEURO", p.getQuotation().getAmount() - 1.00);
        // After the rejected code, the discount icon shows ic_check_ko and no promo code stays
        // stored in the preferences.
        assertEquals(R.drawable.ic_check_ko, shadowOf(((ImageView) p.findViewById(R.id.ivCodigoDescuento)).getDrawable()).getCreatedFromResId());
        assertEquals("", ApplicationPreferences.getInstance().getUserPromoCode());
        // The insurance row: switching it on shows its terms, accepting them adds it to the payment.
        LinearLayout extras = p.findViewById(R.id.dependenciesContainer);
        // The extras container is expected to hold exactly one row, the insurance row.
        idleUntil("the extras", () -> extras.getChildCount() == 1);
        ((SwitchCompat) extras.getChildAt(0).findViewById(R.id.swDependence)).setChecked(true);
        // Checking the switch shows ExtraInsuranceDialog at once, so it is read as ShadowDialog's
        // latest dialog.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof ExtraInsuranceDialog);
        terms.findViewById(R.id.btnAccept).performClick();
        // The one-time terms come next, unless this installation accepted them before.
        if (ShadowDialog.getLatestDialog() instanceof ExtraInfoDialog) ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        Ticket t = pay(p, PIN);
        // The paid ticket carries exactly one dependent service, and it is the insurance.
        assertEquals(1, t.getDependents().size());
        assertEquals("Seguro de estacionamiento", t.getDependents().get(0).getServiceName());
        // Zona Ensanche and the percent code
        PagoSare ensanche = pagoSare(new Intent().putExtra("categories", RestClient.onstreet_categories).putExtra("poi", 110), card);
        waitQuotation(ensanche);
        // BIENVENIDA is expected to take 20%. The amount is multiplied by 80, rounded to a whole
        // number and divided by 100, which keeps two decimals; for example, 1.35 gives 108 and
        // then 1.08.
        promoTwiceThenUnknown(ensanche, "BIENVENIDA", Math.round(ensanche.getQuotation().getAmount() * 80) / 100.0);
    }

    /** A code entered, entered again, then an unknown one: the discount comes off the amount chosen once, then not at all. */
    private void promoTwiceThenUnknown(PagoSare p, String code, double discounted) {
        // The full amount is read before any code is entered, so the rejected code can be checked
        // against it.
        double full = p.getQuotation().getAmount();
        // Entering the same code twice must not discount twice: both rounds expect the same
        // discounted amount and the same stored code.
        for (int i = 0; i < 2; i++) {
            promo(p, code, true);
            assertEquals(discounted, p.getQuotation().getAmount(), 0.001);
            assertEquals(code, ApplicationPreferences.getInstance().getUserPromoCode());
        }
        // An unknown code brings the amount back to the full price.
        promo(p, "NOEXISTE", false);
        assertEquals(full, p.getQuotation().getAmount(), 0.001);
    }

    private void promo(PagoSare p, String code, boolean discounted) {
        // The current quotation id is kept so the wait can tell the requote apart from the
        // quotation already shown.
        int old = p.getQuotation().get_id();
        EditText et = p.getEtCodigoDescuento();
        et.setText(code);
        // The code is sent with an ENTER key-down on the field, which is how the user confirms it.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The wait needs a new quotation whose discount being above zero matches the expectation;
        // for a rejected code, that is a new quotation with no discount.
        idleUntil("the quotation for " + code, () -> p.getQuotation() != null && p.getQuotation().get_id() != old
                && (p.getQuotation().getDiscount() > 0) == discounted);
    }

    @Test
    public void noCardRejectedCardAndExpiredQuotationGetTheirAnswers() throws Exception {
        String email = loggedIn("3333DDD");
        // Offstreet categories with POI 200, paying with the method that addMethod returns when it
        // is given a null card.
        PagoSare p = pagoSare(new Intent().putExtra("categories", RestClient.offstreet_categories).putExtra("poi", 200), addMethod(email, null));
        waitQuotation(p);
        // An empty wallet and no card: the app offers to add one.
        confirmWithoutPin(p);
        idleUntil("the no-card dialog", () -> ShadowDialog.getLatestDialog() instanceof NoCardErrorDialog);
        // The dialog's add-card button must start MyProfileActivity, which started finds in the
        // queue.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddCard).performClick();
        assertNotNull(started(p, "MyProfileActivity"));
        // A card the bank rejects (-99) is forgotten together with its PIN.
        MDPUsuario declined = addMethod(email, DECLINED);
        // The declined card is selected in place of the first method and confirmed with the PIN.
        p.onPaymentSelected(declined);
        waitQuotation(p);
        confirm(p, PIN);
        DatabaseHelper db = ((BaseApplication) app()).getHelper();
        // The card's row is queried by id until it is gone from the MDPUsuario table.
        idleUntil("the card to go", () -> {
            try {
                return db.getMDPUsuarioDao().queryForId(declined.get_id()) == null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // With the card gone, the method label falls back to a text that starts with "Seleccione".
        assertTrue(((TextView) p.findViewById(R.id.mdpsp)).getText().toString().startsWith("Seleccione"));
        // A quotation that ran out before paying: the app says so and quotes again.
        MDPUsuario good = addMethod(email, CARD);
        p.onPaymentSelected(good);
        waitQuotation(p);
        // The id is kept so the requote after the error can be told apart.
        int old = p.getQuotation().get_id();
        // The server is made to expire quotations, so the one on screen has run out by the time of
        // the confirmation.
        server.expireQuotations();
        confirm(p, PIN);
        // Any NotificationDialog among those shown satisfies the wait, not only the latest dialog.
        idleUntil("the error", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof NotificationDialog));
        idleUntil("a new quotation", () -> p.getQuotation() != null && p.getQuotation().get_id() != old);
        // The payment made after the requote still lands in zone 200.
        assertEquals(200, pay(p, PIN).getZona().getId().intValue());
    }

    @Test
    public void aWrongPinIsRefusedAndTheRightOnePaysOnEitherCard() throws Exception {
        String email = loggedIn("5555FFF");
        // Each row holds a card number, that card's own PIN, and the POI whose id the ticket's
        // zone must have.
        String[][] cards = {{CARD, PIN, "100"}, {CARD2, "8642", "110"}};
        for (String[] c : cards) {
            PagoSare p = pagoSare(new Intent().putExtra("categories", RestClient.onstreet_categories).putExtra("poi", Integer.parseInt(c[2])),
                    addMethod(email, c[0], c[1]));
            waitQuotation(p);
            int old = p.getQuotation().get_id();
            // errors counts every NotificationDialog shown so far, so the refusal is detected by
            // the count growing rather than by looking at the latest dialog.
            long refusals = errors();
            // Each card is first confirmed with the other row's PIN; c == cards[0] compares the
            // row references.
            confirm(p, c == cards[0] ? cards[1][1] : cards[0][1]);   // the other card's PIN
            idleUntil("the refusal", () -> errors() > refusals);
            // After the refusal the screen quotes again, and the new id is awaited before paying
            // with the right PIN.
            idleUntil("a new quotation", () -> p.getQuotation() != null && p.getQuotation().get_id() != old);
            assertEquals(Integer.parseInt(c[2]), pay(p, c[1]).getZona().getId().intValue());
        }
    }

    /**
     * Counts all shown NotificationDialogs, including those from earlier steps of the same test.
     */
    private static long errors() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NotificationDialog).count();
    }

    /**
     * The same steps as confirm, except the accept button is pressed with the PIN field left as it
     * is.
     */
    private void confirmWithoutPin(PagoSare p) {
        p.findViewById(R.id.pagar_bt).performClick();
        answer(p, VistaConfirmarPago.class, c -> c.findViewById(R.id.confirmar_pago_aceptar_bt).performClick());
        p.onEnterAnimationComplete();
    }

    @Test
    public void renewOpensPagoSareWithTheTicketAndItsPlate() throws Exception {
        MDPUsuario card = loggedInWithCard(CARD, "6666GGG");
        // Bought in the green zone, so the renewal (in the first on-street zone) is not over the stay limit.
        PagoSare buy = pagoSare(new Intent().putExtra("categories", RestClient.onstreet_categories).putExtra("poi", 110), card);
        waitQuotation(buy);
        // The first ticket is bought in zone 110.
        Ticket first = pay(buy, PIN);
        // The ticket needs an id, because VistaRenovarPago receives it as the "tiquet" extra.
        assertNotNull(first.get_id());
        // The stored vehicles are replaced by another plate, so the checks below show that the
        // renewal takes its plate from the ticket and not from the preferences.
        ArrayList<Vehicle> other = new ArrayList<>();
        other.add(new Vehicle(9, "Otro", "azul", "7777HHH", true, 0));
        ApplicationPreferences.getInstance().saveVehicles(other);
        VistaRenovarPago renew = Robolectric.buildActivity(VistaRenovarPago.class, new Intent(app(), VistaRenovarPago.class).putExtra("tiquet", first.get_id())).setup().get();
        // Accepting starts PagoSare. That intent is taken from the queue and reused to build the
        // next screen, so all of its extras reach it.
        renew.aceptarOnClick(null);
        Intent next = started(renew, "PagoSare");
        assertEquals(RestClient.onstreet_categories, next.getStringExtra("categories"));
        PagoSare p = pagoSare(next, card);
        // The vehicle shown is the ticket's 6666GGG even though the preferences hold only 7777HHH.
        assertEquals("6666GGG", p.getVehiculo().getNumber());
        waitQuotation(p);
        assertEquals("6666GGG", pay(p, PIN).getVehiculoString());
    }

    @Test
    public void threeDSecureCardIsAuthenticatedOnTheBankPageAndThePaymentGoesThrough() throws Exception {
        MDPUsuario card = loggedInWithCard(THREE_DS, "8888JJJ");
        PagoSare p = pagoSare(new Intent().putExtra("categories", RestClient.offstreet_categories).putExtra("poi", 200), card);
        waitQuotation(p);
        // With the THREE_DS card, confirming leads to ModalWebActivity, whose intent carries the
        // bank page url and a params map.
        confirm(p, PIN);
        answer(p, ModalWebActivity.class, web -> {
            // What the bank page does when the WebView posts the form to it, then the page has loaded.
            HashMap<String, String> params = (HashMap<String, String>) web.getIntent().getSerializableExtra("params");
            // The form field op from params is posted to that url, as the WebView would post the
            // form, and the server's page must answer 200 with "completada".
            post(web.getIntent().getStringExtra("url"), "op=" + params.get("op"));
            WebView view = web.findViewById(R.id.webView);
            // The WebView client is then told the page has finished loading the same url.
            shadowOf(view).getWebViewClient().onPageFinished(view, web.getIntent().getStringExtra("url"));
        });
        Intent[] ticket = new Intent[1];
        // The ticket screen must follow without any further step.
        idleUntil("the ticket", () -> (ticket[0] = started(p, "VistaDetalleTicket")) != null);
        assertEquals("8888JJJ", ((Ticket) ticket[0].getSerializableExtra("tique")).getVehiculoString());
    }

    @Test
    public void aClosedThreeDSecurePageEndsThatPaymentAndTheNextScreenGetsItsOwnTicket() throws Exception {
        String email = loggedIn("9999KKK");
        PagoSare p = pagoSare(new Intent().putExtra("categories", RestClient.offstreet_categories).putExtra("poi", 200), addMethod(email, THREE_DS));
        waitQuotation(p);
        confirm(p, PIN);
        // ab_atras closes the bank page without any authentication.
        answer(p, ModalWebActivity.class, web -> web.findViewById(R.id.ab_atras).performClick());
        // A second PagoSare on the same POI, paying with a normal card. It must finish after its
        // confirmation, which shows it received its own ticket.
        PagoSare next = pagoSare(new Intent().putExtra("categories", RestClient.offstreet_categories).putExtra("poi", 200), addMethod(email, CARD));
        waitQuotation(next);
        confirm(next, PIN);
        idleUntil("the ticket on the new screen", next::isFinishing);
    }

    /**
     * Sends body as a UTF-8 form by POST to url. The test fails unless the answer is 200 and its
     * text contains "completada"; I/O errors are turned into an AssertionError.
     */
    private static void post(String url, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
            assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("completada"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void webViewShowsAPageOrTheSupportText() {
        // With a url extra, the WebView loads that url and the title comes from "titulo".
        VistaWebView page = Robolectric.buildActivity(VistaWebView.class, new Intent(app(), VistaWebView.class)
                .putExtra("url", server.baseUrl() + "legal.html").putExtra("titulo", "Condiciones")).setup().get();
        assertEquals(server.baseUrl() + "legal.html", shadowOf((WebView) page.findViewById(R.id.vistawebview_webview)).getLastLoadedUrl());
        assertEquals("Condiciones", page.getTitulo());
        // With an html extra, the markup is loaded through loadDataWithBaseURL, and the shadow
        // returns it as the data of the last such call.
        VistaWebView info = Robolectric.buildActivity(VistaWebView.class, new Intent(app(), VistaWebView.class)
                .putExtra("html", "<p>Soporte</p>")).setup().get();
        assertEquals("<p>Soporte</p>", shadowOf((WebView) info.findViewById(R.id.vistawebview_webview)).getLastLoadDataWithBaseURL().data);
    }
}
