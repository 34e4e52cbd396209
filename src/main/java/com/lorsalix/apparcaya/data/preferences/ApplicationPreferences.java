/*
 * Keeps the app's session, in-progress payment state, server-supplied configuration and small
 * per-ticket flags in a single private SharedPreferences file, reached through one lazily created
 * shared instance. Every save opens its own editor and calls apply(), so the next read sees the
 * value at once while the disk write happens later. Objects such as the current payment,
 * quotation, recharge, subscription, action and vehicle list are turned into JSON with Gson on
 * save and parsed back on read. Reads return a fixed default when a key is unset, and clearData
 * wipes every key in the file, including the keys built from caller strings.
 */
package com.lorsalix.apparcaya.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.components.base.BaseActivity;
import com.lorsalix.apparcaya.data.model.Action;
import com.lorsalix.apparcaya.data.model.CurrentPayment;
import com.lorsalix.apparcaya.data.model.CurrentRecharge;
import com.lorsalix.apparcaya.data.model.CurrentSubscription;
import com.lorsalix.apparcaya.data.model.Quotation;
import com.lorsalix.apparcaya.data.model.Vehicle;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class ApplicationPreferences {

    /**
     * Name of the SharedPreferences file; every fixed key below and every caller-built key lives
     * in this one file, so a single clearData call removes them all.
     */
    private static final String LORSALIX_BBDD = "lorsalix_bbdd";

    private static final String USER_EMAIL = "user_email";
    private static final String USER_PASS = "user_pass";
    private static final String USER_ACCOUNT_SESSION = "user_account_session";
    private static final String USER_ACCOUNT_ID = "user_account_id";
    private static final String USER_PROMO_CODE = "user_promo_code";
    /**
     * Two separate long timestamps are kept under different keys; both read back as 1000, not 0,
     * when never saved or after clearData.
     */
    private static final String LAST_LOAD_TIME_STAMP = "last_time_stamp";
    private static final String LAST_LOAD_TIME_STAMP_K1 = "last_time_stamp_k1";
    private static final String CURRENT_PAYMENT = "current_payment";
    private static final String CURRENT_QUOTATION = "current_quotation";
    private static final String CURRENT_PAYMENT_FINISHED = "current_payment_finished";
    private static final String CURRENT_ACTION = "current_action";
    private static final String CURRENT_RECHARGE = "current_recharge";
    private static final String CURRENT_RECHARGE_FINISHED = "current_recharge_finished";
    private static final String CURRENT_SUBSCRIPTION = "current_subscription";
    private static final String CURRENT_SUBSCRIPTION_FINISHED = "current_subscription_finished";
    private static final String USER_SHOULD_REFRESH_UID = "user_refresh_uid";
    private static final String IS_NEW_VERSION = "is_new_version_3204201";
    private static final String SHOW_WELCOME_DIALOG = "show_welcome_dialog";

    private static final String CONFIG_PAY_SEL_PROMO_CODES_ONSTREET = "config_pay_sel_promo_codes_onstreet";
    private static final String CONFIG_PAY_SEL_PROMO_CODES_COMPLAINT = "config_pay_sel_promo_codes_complaint";
    private static final String CONFIG_PAY_SEL_SORT_PLACES = "config_pay_sel_sort_places";
    private static final String CONFIG_MAIN_MAP_FLOAT_BUTTONS = "config_main_map_float_buttons";
    private static final String CONFIG_PAY_SEL_PROMO_CODES_OFFSTREET = "config_pay_sel_promo_codes_offstreet";
    private static final String CONFIG_PAY_SEL_PROMO_CODES_RESERVATION = "config_pay_sel_promo_codes_reservation";
    private static final String CONFIG_PAY_SEL_ALLOW_SECOND_PAYMETHOD = "config_pay_sel_allow_second_pay_method";
    private static final String CONFIG_MAIN_MAP_SEARCH_BAR = "config_main_map_search_bar";

    private static final String CONFIG_CUSTOMER_SUPPORT_PHONE = "config_customer_support_phone";
    private static final String CONFIG_CUSTOMER_SUPPORT_EMAIL = "config_customer_support_email";
    private static final String CONFIG_CUSTOMER_SUPPORT_WEB = "config_customer_support_web";
    private static final String CONFIG_CUSTOMER_SUPPORT_CHAT = "config_customer_support_chat";

    private static final String CONFIG_FRIENDLY_APP_NAME = "config_friendly_app_name";
    private static final String CONFIG_PAYMENT_EXTERNAL_DEFAULT = "config_payment_external_default";
    private static final String CONFIG_ONSTREET_MENU_REDIR_URL = "config_onstreet_menu_redir_url";
    private static final String CONFIG_OFFSTREET_MENU_REDIR_URL = "config_offstreet_menu_redir_url";
    private static final String CONFIG_RESERV_MENU_REDIR_URL = "config_reserv_menu_redir_url";
    private static final String CONFIG_COMPLAINT_MENU_REDIR_URL = "config_complaint_menu_redir_url";
    private static final String CONFIG_ONSTREET_MENU_TEXT = "config_onstreet_menu_text";
    private static final String CONFIG_OFFSTREET_MENU_TEXT = "config_offstreet_menu_text";
    private static final String CONFIG_RESERV_MENU_TEXT = "config_reserv_menu_text";
    private static final String CONFIG_COMPLAINT_MENU_TEXT = "config_complaint_menu_text";
    private static final String CONFIG_HISTORY_MENU_TEXT = "config_history_menu_text";
    private static final String CONFIG_MAIN_MENU_ENTRIES = "config_main_menu_entries";
    private static final String CONFIG_ACCOUNT_RECHARGE_BUTTON = "config_account_recharge_button";
    private static final String CONFIG_SHOW_ACCOUNT_BALANCE = "config_show_account_balance";
    private static final String CONFIG_ACTIVE_ESTIMAIO = "config_active_estimaio";

    private static final String LAST_TICKET_POI = "last_ticket_poi";
    private static final String LAST_TICKET_PLATE = "last_ticket_plate";
    private static final String LAST_TICKET_SERVICE = "last_ticket_service";

    private static final String ACTIVE_RENOVAR = "active_renovar";
    private static final String USER_MDP = "user_mdp";
    private static final String CONFIG_CARD_VERIFICATION_POI = "card_verification_poi";
    private static final String CONFIG_CARD_VERIFICATION_SERVICE = "card_verification_service";
    private static final String CONFIG_SINIESTRO_URL = "siniestro_url";

    private static final String CONFIG_DEEP_LINK_DATA = "deep_link_data";
    private static final String CONFIG_DEEP_LINK_SOURCE = "deep_link_source";
    private static final String CONFIG_DEEP_LINK_MEDIUM = "deep_link_medium";
    private static final String CONFIG_DEEP_LINK_CAMPAING = "deep_link_campaign";
    private static final String CONFIG_FIREBASE_TOKEN = "firebase_token";

    private static final String SHOW_ALARM_PERMISSION_ALERT = "show_alarm_permission";
    private static final String VEHICLES = "my_vehicles"; //Aqui guardo los vehiculos del usuario
    /**
     * This is a prefix, not a full key: saveHasAcceptedInsuranceTerms appends a caller suffix, so
     * suffix "A" gives the key "config_insurance_terms_A".
     */
    private static final String CONFIG_INSURANCE_TERMS = "config_insurance_terms_"; // SI, SE HA ACEPTADO LA PLIZA

    private static final String CONFIG_CAR_REGEX = "config_car_plate_regex";
    private static final String CONFIG_INSURANCE_ACTIVE = "config_insurance_active";

    /**
     * Handle to the one preferences file, opened in the private constructor and never replaced
     * afterwards.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static ApplicationPreferences sAppliationPreferences;

    /**
     * Builds the object only when the field is still null and returns that same object on every
     * later call, so all callers share one SharedPreferences handle.
     */
    public static ApplicationPreferences getInstance() {
        if (sAppliationPreferences == null) {
            sAppliationPreferences = new ApplicationPreferences();
        }

        return sAppliationPreferences;
    }

    /**
     * The context is read from BaseActivity.getContext() during the first getInstance call, so
     * that context must be available before any preference is read or saved; MODE_PRIVATE
     * restricts the file to this app.
     */
    private ApplicationPreferences() {
        mSharedPreferences = BaseActivity.getContext().getSharedPreferences(LORSALIX_BBDD, Context.MODE_PRIVATE);
    }

    /**
     * Plain string store; getUserEmail returns "" rather than null when nothing was saved or after
     * clearData.
     */
    public void saveUserEmail(String userEmail) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(USER_EMAIL, userEmail);
        sharedPreferencesEditor.apply();
    }

    public String getUserEmail() {
        return this.mSharedPreferences.getString(USER_EMAIL, "");
    }

    /**
     * Stores the salted hash from hashUserPass in place of the argument. A null password fails
     * inside hashUserPass, and a crypto failure surfaces as IllegalStateException; in both cases
     * putString and apply are never reached, so the old stored value stays.
     */
    public void saveUserPass(String userPass) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(USER_PASS, hashUserPass(userPass));
        sharedPreferencesEditor.apply();
    }

    /** Only a salted PBKDF2 hash of the password is kept, as "salt:hash" in Base64, never the password. */
    private static String hashUserPass(String userPass) {
        // Each call draws a fresh 16-byte random salt, so saving the same password twice yields
        // two different strings. Comparing stored strings therefore says nothing; a check must
        // split at ':', decode the salt and rerun PBKDF2 with the same 10000 iterations and
        // 256-bit length.
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // A 256-bit length gives a 32-byte hash. With NO_WRAP the 16-byte salt encodes to 24
            // characters and the hash to 44, so the stored value is 24 + 1 + 44 = 69 characters.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(userPass.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception in an unchecked one so saveUserPass needs no throws
            // clause; the caller receives the exception and nothing is written.
            throw new IllegalStateException(e);
        }
    }

    /** The stored hash of saveUserPass, not the password. */
    public String getUserPass() {
        // Returns the "salt:hash" string, or "" when unset; "" has no ':' to split on, so callers
        // must treat it as no stored password.
        return this.mSharedPreferences.getString(USER_PASS, "");
    }

    /**
     * Session string stored exactly as given; read back as "" when absent.
     */
    public void saveUserAccountSession(String account) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(USER_ACCOUNT_SESSION, account);
        sharedPreferencesEditor.apply();
    }

    public String getUserAccountSession() {
        return this.mSharedPreferences.getString(USER_ACCOUNT_SESSION, "");
    }

    /**
     * Account id stored as an int; getUserAccountID reads 0 when unset, so an unset id cannot be
     * told apart from a stored 0.
     */
    public void saveUserAccountID(int id) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putInt(USER_ACCOUNT_ID, id);
        sharedPreferencesEditor.apply();
    }

    public int getUserAccountID() {
        return this.mSharedPreferences.getInt(USER_ACCOUNT_ID, 0);
    }


    /**
     * Promo code string; "" when unset or after clearData.
     */
    public void saveUserPromoCode(String promoCode) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(USER_PROMO_CODE, promoCode);
        sharedPreferencesEditor.apply();
    }

    public String getUserPromoCode() {
        return this.mSharedPreferences.getString(USER_PROMO_CODE, "");
    }

    /**
     * The key comes from the caller, not a constant, so any string works and it shares the file's
     * key space with the fixed keys above; unset keys read as false.
     */
    public void saveTicketAviso(String avisoKey, boolean value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(avisoKey, value);
        sharedPreferencesEditor.apply();
    }

    public boolean getTicketAviso(String avisoKey) {
        return this.mSharedPreferences.getBoolean(avisoKey, false);
    }

    /**
     * Unlike most flags here, unset reads as true, so the getter reports true on a fresh install
     * and after clearData until false is saved.
     */
    public void saveShowWelcomeDialog(boolean isNewVersion) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(SHOW_WELCOME_DIALOG, isNewVersion);
        sharedPreferencesEditor.apply();
    }

    public boolean getShowWelcomeDialog() {
        return this.mSharedPreferences.getBoolean(SHOW_WELCOME_DIALOG, true);
    }

    /**
     * Also defaults to true when unset; because the value hangs on this exact key string, changing
     * the IS_NEW_VERSION constant makes every install read true again.
     */
    public void saveIsNewVersion(boolean isNewVersion) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(IS_NEW_VERSION, isNewVersion);
        sharedPreferencesEditor.apply();
    }

    public boolean getIsNewVersion() {
        return this.mSharedPreferences.getBoolean(IS_NEW_VERSION, true);
    }

    /**
     * Saves under LAST_LOAD_TIME_STAMP; reading before any save, or after clearData, yields the
     * 1000 default from the getter.
     */
    public void saveLastLoadingTimeStamp(long timeStamp) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putLong(LAST_LOAD_TIME_STAMP, timeStamp);
        sharedPreferencesEditor.apply();
    }

    public long getLastLoadingTimeStamp() {
        return this.mSharedPreferences.getLong(LAST_LOAD_TIME_STAMP, 1000L);
    }

    /**
     * Independent twin of the timestamp above under its own key, with the same 1000 default;
     * saving one never touches the other.
     */
    public void saveLastLoadingTimeStampk1(long timeStamp) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putLong(LAST_LOAD_TIME_STAMP_K1, timeStamp);
        sharedPreferencesEditor.apply();
    }

    public long getLastLoadingTimeStampk1() {
        return this.mSharedPreferences.getLong(LAST_LOAD_TIME_STAMP_K1, 1000L);
    }

    /**
     * Defaults to true, so a refresh is reported as needed on a fresh install and after clearData
     * until false is saved.
     */
    public void saveUserShouldRefreshUID(boolean shouldRefresh) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(USER_SHOULD_REFRESH_UID, shouldRefresh);
        sharedPreferencesEditor.apply();
    }

    public boolean getUserShouldRefreshUID() {
        return this.mSharedPreferences.getBoolean(USER_SHOULD_REFRESH_UID, true);
    }

    /**
     * The finished flag and the CURRENT_PAYMENT object sit under separate keys and are saved by
     * separate apply() calls; saving one leaves the other as it was, so callers have to keep the
     * two in step.
     */
    public void savePaymentFinished(boolean paymentFinished) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(CURRENT_PAYMENT_FINISHED, paymentFinished);
        sharedPreferencesEditor.apply();
    }

    /**
     * Unset reads as true, so on a fresh install or after clearData the payment counts as
     * finished.
     */
    public boolean getPaymentFinished() {
        return this.mSharedPreferences.getBoolean(CURRENT_PAYMENT_FINISHED, true);
    }

    /**
     * Serialises the whole object with a new Gson each call; a null argument is written as the
     * JSON text "null", which reads back as null.
     */
    public void saveCurrentPayment(CurrentPayment currentPayment) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        Gson gson = new Gson();
        sharedPreferencesEditor.putString(CURRENT_PAYMENT, gson.toJson(currentPayment));
        sharedPreferencesEditor.apply();
    }

    /**
     * With nothing saved this parses the "" default, for which Gson returns null, so callers must
     * handle a null CurrentPayment.
     */
    public CurrentPayment getCurrentPayment() {
        Gson gson = new Gson();
        return gson.fromJson(this.mSharedPreferences.getString(CURRENT_PAYMENT, ""), CurrentPayment.class);
    }

    /**
     * Same JSON round trip as the current payment, here for a Quotation under its own key.
     */
    public void saveCurrentQuotation(Quotation currentQuotation) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        Gson gson = new Gson();
        sharedPreferencesEditor.putString(CURRENT_QUOTATION, gson.toJson(currentQuotation));
        sharedPreferencesEditor.apply();
    }

    /**
     * Returns null when unset, since Gson yields null for the "" default.
     */
    public Quotation getCurrentQuotation() {
        Gson gson = new Gson();
        return gson.fromJson(this.mSharedPreferences.getString(CURRENT_QUOTATION, ""), Quotation.class);
    }

    /**
     * Finished flag for the subscription, kept apart from the serialised CurrentSubscription;
     * unset reads as true.
     */
    public void saveSubscriptionFinished(boolean subscriptionFinished) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(CURRENT_SUBSCRIPTION_FINISHED, subscriptionFinished);
        sharedPreferencesEditor.apply();
    }

    public boolean getSubscriptionFinished() {
        return this.mSharedPreferences.getBoolean(CURRENT_SUBSCRIPTION_FINISHED, true);
    }

    /**
     * JSON round trip for the subscription; getCurrentSubscription returns null when nothing is
     * stored.
     */
    public void saveCurrentSubscription(CurrentSubscription currentSubscription) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        Gson gson = new Gson();
        sharedPreferencesEditor.putString(CURRENT_SUBSCRIPTION, gson.toJson(currentSubscription));
        sharedPreferencesEditor.apply();
    }

    public CurrentSubscription getCurrentSubscription() {
        Gson gson = new Gson();
        return gson.fromJson(this.mSharedPreferences.getString(CURRENT_SUBSCRIPTION, ""), CurrentSubscription.class);
    }

    /**
     * Despite the parameter name, this writes the recharge flag under CURRENT_RECHARGE_FINISHED,
     * not the payment flag; unset reads as true.
     */
    public void saveRechargeFinished(boolean paymentFinished) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(CURRENT_RECHARGE_FINISHED, paymentFinished);
        sharedPreferencesEditor.apply();
    }

    public boolean getRechargeFinished() {
        return this.mSharedPreferences.getBoolean(CURRENT_RECHARGE_FINISHED, true);
    }

    /**
     * Recharge object as JSON; getCurrentRecharge returns null when nothing is stored.
     */
    public void saveCurrentRecharge(CurrentRecharge currentRecharge) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        Gson gson = new Gson();
        sharedPreferencesEditor.putString(CURRENT_RECHARGE, gson.toJson(currentRecharge));
        sharedPreferencesEditor.apply();
    }

    public CurrentRecharge getCurrentRecharge() {
        Gson gson = new Gson();
        return gson.fromJson(this.mSharedPreferences.getString(CURRENT_RECHARGE, ""), CurrentRecharge.class);
    }

    /**
     * Action stored as JSON; getCurrentAction returns null when unset or after clearData.
     */
    public void saveCurrentAction(Action action) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        Gson gson = new Gson();
        sharedPreferencesEditor.putString(CURRENT_ACTION, gson.toJson(action));
        sharedPreferencesEditor.apply();
    }

    public Action getCurrentAction() {
        Gson gson = new Gson();
        return gson.fromJson(this.mSharedPreferences.getString(CURRENT_ACTION, ""), Action.class);
    }

    /**
     * Removes every key in the file, fixed or caller-built, including the password hash, session,
     * ticket and alert flags, PIN entries and vehicles; every getter then returns its default.
     */
    public void clearData() {
        this.mSharedPreferences.edit().clear().apply();
    }

    //Config options
    public void saveConfigPaySelSortPlacesByDistance(String value) {
        // Server config strings are stored verbatim and read back as "" when unset; the meaning
        // and format of each value are left to the callers.
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_PAY_SEL_SORT_PLACES, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigPaySelSortPlacesByDistance() {
        return this.mSharedPreferences.getString(CONFIG_PAY_SEL_SORT_PLACES, "");
    }

    /**
     * Float-button setting kept as one opaque string; "" when unset.
     */
    public void saveConfigMainMapFloatButtons(String floatButtons) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_MAIN_MAP_FLOAT_BUTTONS, floatButtons);
        sharedPreferencesEditor.apply();
    }

    public String getConfigMainMapFloatButtons() {
        return this.mSharedPreferences.getString(CONFIG_MAIN_MAP_FLOAT_BUTTONS, "");
    }

    /**
     * Second-pay-method setting as a string, not a boolean; "" when unset, so callers decide how
     * "" compares with their expected values.
     */
    public void saveConfigPaySelAllowSecondPayMethod(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_PAY_SEL_ALLOW_SECOND_PAYMETHOD, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigPaySelAllowSecondPayMethod() {
        return this.mSharedPreferences.getString(CONFIG_PAY_SEL_ALLOW_SECOND_PAYMETHOD, "");
    }

    /**
     * The promo-code settings for on-street, complaint, off-street and reservation each use their
     * own key, and each reads "" when unset.
     */
    public void saveConfigPaySelPromoCodesOnstreet(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_PAY_SEL_PROMO_CODES_ONSTREET, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigPaySelPromoCodesOnstreet() {
        return this.mSharedPreferences.getString(CONFIG_PAY_SEL_PROMO_CODES_ONSTREET, "");
    }

    public void saveConfigPaySelPromoCodesComplaint(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_PAY_SEL_PROMO_CODES_COMPLAINT, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigPaySelPromoCodesComplaint() {
        return this.mSharedPreferences.getString(CONFIG_PAY_SEL_PROMO_CODES_COMPLAINT, "");
    }

    public void saveConfigPaySelPromoCodesOffstreet(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_PAY_SEL_PROMO_CODES_OFFSTREET, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigPaySelPromoCodesOffstreet() {
        return this.mSharedPreferences.getString(CONFIG_PAY_SEL_PROMO_CODES_OFFSTREET, "");
    }

    public void saveConfigPaySelPromoCodesReservation(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_PAY_SEL_PROMO_CODES_RESERVATION, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigPaySelPromoCodesReservation() {
        return this.mSharedPreferences.getString(CONFIG_PAY_SEL_PROMO_CODES_RESERVATION, "");
    }

    /**
     * Search-bar setting as a string; "" when unset.
     */
    public void saveConfigMainMapSearchBar(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_MAIN_MAP_SEARCH_BAR, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigMainMapSearchBar() {
        return this.mSharedPreferences.getString(CONFIG_MAIN_MAP_SEARCH_BAR, "");
    }

    public void saveConfigCustomerSupportPhone(String customerSupportPhone) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_CUSTOMER_SUPPORT_PHONE, customerSupportPhone);
        sharedPreferencesEditor.apply();
    }

    public String getConfigCustomerSupportPhone() {
        // The default here is a string resource. It is looked up through BaseActivity.getContext()
        // on every call, even when a value is stored, because Java evaluates the argument before
        // getString runs.
        return this.mSharedPreferences.getString(CONFIG_CUSTOMER_SUPPORT_PHONE, BaseActivity.getContext().getString(R.string.customerSupportPhone));
    }

    public void saveConfigCustomerSupportEmail(String supportEmail) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_CUSTOMER_SUPPORT_EMAIL, supportEmail);
        sharedPreferencesEditor.apply();
    }

    public String getConfigCustomerSupportEmail() {
        // Same resource fallback as the phone number, with the same lookup on every call.
        return this.mSharedPreferences.getString(CONFIG_CUSTOMER_SUPPORT_EMAIL, BaseActivity.getContext().getString(R.string.customerSupportEmail));
    }

    public void saveConfigCustomerSupportWeb(String supportWeb) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_CUSTOMER_SUPPORT_WEB, supportWeb);
        sharedPreferencesEditor.apply();
    }

    public String getConfigCustomerSupportWeb() {
        // Falls back to the support-web string resource when no value was saved.
        return this.mSharedPreferences.getString(CONFIG_CUSTOMER_SUPPORT_WEB, BaseActivity.getContext().getString(R.string.customerSupportWeb));
    }

    public void saveConfigcustomerSupportChat(String supportChat) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_CUSTOMER_SUPPORT_CHAT, supportChat);
        sharedPreferencesEditor.apply();
    }

    public String getConfigcustomerSupportChat() {
        // Falls back to the support-chat string resource when no value was saved.
        return this.mSharedPreferences.getString(CONFIG_CUSTOMER_SUPPORT_CHAT, BaseActivity.getContext().getString(R.string.customerSupportChat));
    }

    /**
     * External-payment default as a plain string; "" when unset.
     */
    public void saveConfigPaymentExternalDefault(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_PAYMENT_EXTERNAL_DEFAULT, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigPaymentExternalDefault() {
        return this.mSharedPreferences.getString(CONFIG_PAYMENT_EXTERNAL_DEFAULT, "");
    }

    public void saveConfigFriendlyAppName(String friendlyAppName) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_FRIENDLY_APP_NAME, friendlyAppName);
        sharedPreferencesEditor.apply();
    }

    public String getConfigFriendlyAppName() {
        // Unlike most config strings, an unset app name falls back to a string resource instead of
        // "".
        return this.mSharedPreferences.getString(CONFIG_FRIENDLY_APP_NAME, BaseActivity.getContext().getString(R.string.friendlyAppName));
    }

    /**
     * The four menu redirect URLs and the five menu texts each use their own key and read back as
     * "" when unset; nothing here checks that a URL is well-formed.
     */
    public void saveConfigOnstreetUrl(String url) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_ONSTREET_MENU_REDIR_URL, url);
        sharedPreferencesEditor.apply();
    }

    public String getConfigOnstreetUrl() {
        return this.mSharedPreferences.getString(CONFIG_ONSTREET_MENU_REDIR_URL, "");
    }


    public void saveConfigOffstreetUrl(String url) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_OFFSTREET_MENU_REDIR_URL, url);
        sharedPreferencesEditor.apply();
    }

    public String getConfigOffstreetUrl() {
        return this.mSharedPreferences.getString(CONFIG_OFFSTREET_MENU_REDIR_URL, "");
    }

    public void saveConfigReservUrl(String url) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_RESERV_MENU_REDIR_URL, url);
        sharedPreferencesEditor.apply();
    }

    public String getConfigReservUrl() {
        return this.mSharedPreferences.getString(CONFIG_RESERV_MENU_REDIR_URL, "");
    }

    public void saveConfigComplaintUrl(String url) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_COMPLAINT_MENU_REDIR_URL, url);
        sharedPreferencesEditor.apply();
    }

    public String getConfigComplaintUrl() {
        return this.mSharedPreferences.getString(CONFIG_COMPLAINT_MENU_REDIR_URL, "");
    }

    public void saveConfigOnstreetMenuText(String text) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_ONSTREET_MENU_TEXT, text);
        sharedPreferencesEditor.apply();
    }

    public String getConfigOnstreetMenuText() {
        return this.mSharedPreferences.getString(CONFIG_ONSTREET_MENU_TEXT, "");
    }

    public void saveConfigOffstreetMenuText(String text) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_OFFSTREET_MENU_TEXT, text);
        sharedPreferencesEditor.apply();
    }

    public String getConfigOffstreetMenuText() {
        return this.mSharedPreferences.getString(CONFIG_OFFSTREET_MENU_TEXT, "");
    }

    public void saveConfigReservMenuText(String text) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_RESERV_MENU_TEXT, text);
        sharedPreferencesEditor.apply();
    }

    public String getConfigReservMenuText() {
        return this.mSharedPreferences.getString(CONFIG_RESERV_MENU_TEXT, "");
    }

    public void saveConfigComplaintMenuText(String text) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_COMPLAINT_MENU_TEXT, text);
        sharedPreferencesEditor.apply();
    }

    public String getConfigComplaintMenuText() {
        return this.mSharedPreferences.getString(CONFIG_COMPLAINT_MENU_TEXT, "");
    }

    public void saveConfigHistoryMenuText(String text) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_HISTORY_MENU_TEXT, text);
        sharedPreferencesEditor.apply();
    }

    public String getConfigHistoryMenuText() {
        return this.mSharedPreferences.getString(CONFIG_HISTORY_MENU_TEXT, "");
    }

    /**
     * Recharge-button and balance-display settings are strings, not booleans; each reads "" when
     * unset.
     */
    public void saveConfigAccountRechargeButton(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_ACCOUNT_RECHARGE_BUTTON, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigAccountRechargeButton() {
        return this.mSharedPreferences.getString(CONFIG_ACCOUNT_RECHARGE_BUTTON, "");
    }

    public void saveConfigShowAccountBalance(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_SHOW_ACCOUNT_BALANCE, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigShowAccountBalance() {
        return this.mSharedPreferences.getString(CONFIG_SHOW_ACCOUNT_BALANCE, "");
    }

    /**
     * Main menu entries kept as one string; "" when unset.
     */
    public void saveConfigMainMenuEntries(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_MAIN_MENU_ENTRIES, value);
        sharedPreferencesEditor.apply();
    }

    public String getConfigMainMenuEntries() {
        return this.mSharedPreferences.getString(CONFIG_MAIN_MENU_ENTRIES, "");
    }

    /**
     * Boolean switch under CONFIG_ACTIVE_ESTIMAIO; unset reads as false.
     */
    public void activeEstimaIO(boolean value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(CONFIG_ACTIVE_ESTIMAIO, value);
        sharedPreferencesEditor.apply();
    }

    public boolean isActiveEstimaIO() {
        return this.mSharedPreferences.getBoolean(CONFIG_ACTIVE_ESTIMAIO, false);
    }

    /**
     * The last ticket POI reads -1 when unset, so a stored 0 stays distinguishable from no value;
     * the plate and service below read "" when unset.
     */
    public void saveLastTicketPoi(int ticketPoi) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putInt(LAST_TICKET_POI, ticketPoi);
        sharedPreferencesEditor.apply();
    }

    public int getLastTicketPoi() {
        return this.mSharedPreferences.getInt(LAST_TICKET_POI, -1);
    }

    public void saveLastTicketPlate(String ticketPlate) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(LAST_TICKET_PLATE, ticketPlate);
        sharedPreferencesEditor.apply();
    }

    public String getLastTicketPlate() {
        return this.mSharedPreferences.getString(LAST_TICKET_PLATE, "");
    }

    public void saveLastTicketService(String ticketService) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(LAST_TICKET_SERVICE, ticketService);
        sharedPreferencesEditor.apply();
    }

    public String getLastTicketService() {
        return this.mSharedPreferences.getString(LAST_TICKET_SERVICE, "");
    }

    /**
     * Unset reads as true, unlike the EstimaIO and insurance switches, which default to false.
     */
    public void activeRenovar(boolean value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(ACTIVE_RENOVAR, value);
        sharedPreferencesEditor.apply();
    }

    public boolean isActiveRenovar() {
        return this.mSharedPreferences.getBoolean(ACTIVE_RENOVAR, true);
    }

    /**
     * The ticket session string itself is the key and the plate is the value, so session "s1"
     * stores its plate under "s1"; getExpirationPayment returns "" when absent, and
     * removeExpirationPayment deletes just that key.
     */
    public void saveExpirationPayment(String ticketSession, String plate) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(ticketSession, plate);
        sharedPreferencesEditor.apply();
    }

    public String getExpirationPayment(String ticketSession) {
        return this.mSharedPreferences.getString(ticketSession, "");
    }

    public void removeExpirationPayment(String ticketSession) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.remove(ticketSession);
        sharedPreferencesEditor.apply();
    }

    /**
     * The alert flag uses the session plus the literal "alert" as its key, so session "s1" uses
     * "s1alert"; it is separate from the plate entry, so removing one leaves the other.
     */
    public void saveExpirationPaymentAlertShown(String ticketSession) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(ticketSession + "alert", true);
        sharedPreferencesEditor.apply();
    }

    public boolean getExpirationPaymentAlertShown(String ticketSession) {
        return this.mSharedPreferences.getBoolean(ticketSession + "alert", false);
    }

    public void removeExpirationPaymentAlertShown(String ticketSession) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.remove(ticketSession + "alert");
        sharedPreferencesEditor.apply();
    }

    /**
     * Single string under USER_MDP, stored as given; "" when unset.
     */
    public void saveUserMdp(String mdp) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(USER_MDP, mdp);
        sharedPreferencesEditor.apply();
    }

    public String getUserMdp() {
        return this.mSharedPreferences.getString(USER_MDP, "");
    }

    /**
     * Each PIN gets its own entry under "mdpp:" plus the number, so PIN 1234 uses the key
     * "mdpp:1234" and -5 uses "mdpp:-5"; these entries sit beside the single USER_MDP value.
     */
    public void saveUserMdpPin(int currentPin, String mdp) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString("mdpp:" + currentPin, mdp);
        sharedPreferencesEditor.apply();
    }

    public void removeUserMdpPin(int currentPin) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.remove("mdpp:" + currentPin);
        sharedPreferencesEditor.apply();
    }

    /**
     * Returns "" for a PIN that has no entry or whose entry was removed.
     */
    public String getUserMdpPin(int currentPin) {
        return this.mSharedPreferences.getString("mdpp:" + currentPin, "");
    }

    /**
     * Parses the string with Integer.valueOf before storing an int, so "42" stores 42; a null or
     * non-numeric value throws NumberFormatException and nothing is saved.
     */
    public void saveCardVerificationPoi(String value) {
        int poiInt = Integer.valueOf(value);
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putInt(CONFIG_CARD_VERIFICATION_POI, poiInt);
        sharedPreferencesEditor.apply();
    }

    /**
     * Reads 2665 when unset. The service counterpart is stored as a string and reads "312" when
     * unset, so the two values are saved and read with different types.
     */
    public int getCardVerificationPoi() {
        return this.mSharedPreferences.getInt(CONFIG_CARD_VERIFICATION_POI, 2665);
    }

    public void saveCardVerificationService(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_CARD_VERIFICATION_SERVICE, value);
        sharedPreferencesEditor.apply();
    }

    public String getCardVerificationService() {
        return this.mSharedPreferences.getString(CONFIG_CARD_VERIFICATION_SERVICE, "312");
    }

    /**
     * Stored URL string; "" when unset.
     */
    public void saveSiniestroUrl(String value) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_SINIESTRO_URL, value);
        sharedPreferencesEditor.apply();
    }

    public String getSiniestroUrl() {
        return this.mSharedPreferences.getString(CONFIG_SINIESTRO_URL, "");
    }

    /**
     * Logs the value under the tag "DeepLink" at error level before storing it; the source, medium
     * and campaign values below each have their own key and read "" when unset.
     */
    public void saveDeepLinkInfo(String deepLinkInfo) {
        Log.e("DeepLink", " saveDeepLinkInfo: " + deepLinkInfo);
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_DEEP_LINK_DATA, deepLinkInfo);
        sharedPreferencesEditor.apply();
    }

    public String getDeepLinkInfo() {
        return this.mSharedPreferences.getString(CONFIG_DEEP_LINK_DATA, "");
    }

    public void saveDeepLinkSource(String deepLinkSource) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_DEEP_LINK_SOURCE, deepLinkSource);
        sharedPreferencesEditor.apply();
    }

    public String getDeepLinkSource() {
        return this.mSharedPreferences.getString(CONFIG_DEEP_LINK_SOURCE, "");
    }

    public void saveDeepLinkMedium(String deepLinkMedium) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_DEEP_LINK_MEDIUM, deepLinkMedium);
        sharedPreferencesEditor.apply();
    }

    public String getDeepLinkMedium() {
        return this.mSharedPreferences.getString(CONFIG_DEEP_LINK_MEDIUM, "");
    }

    public void saveDeepLinkCampaing(String deepLinkCampaing) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_DEEP_LINK_CAMPAING, deepLinkCampaing);
        sharedPreferencesEditor.apply();
    }

    public String getDeepLinkCampaing() {
        return this.mSharedPreferences.getString(CONFIG_DEEP_LINK_CAMPAING, "");
    }

    /**
     * Token string stored as given; "" when unset.
     */
    public void saveFirebaseToken(String firebaseToken) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_FIREBASE_TOKEN, firebaseToken);
        sharedPreferencesEditor.apply();
    }

    public String getFirebaseToken() {
        return this.mSharedPreferences.getString(CONFIG_FIREBASE_TOKEN, "");
    }

    /**
     * Defaults to true, so the alert counts as pending on a fresh install and after clearData
     * until false is saved.
     */
    public void saveShowAlarmPermissionAlert(boolean showAlert) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(SHOW_ALARM_PERMISSION_ALERT, showAlert);
        sharedPreferencesEditor.apply();
    }

    public boolean getShowAlarmPermissionAlert() {
        return this.mSharedPreferences.getBoolean(SHOW_ALARM_PERMISSION_ALERT, true);
    }


    /**
     * Stores the list as a JSON array; a null list is stored as "null".
     */
    public void saveVehicles(ArrayList<Vehicle> vehicles) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        Gson gson = new Gson();
        sharedPreferencesEditor.putString(VEHICLES, gson.toJson(vehicles));
        sharedPreferencesEditor.apply();
    }

    /**
     * Parses with a TypeToken for List<Vehicle>; Gson builds an ArrayList for that type, which the
     * ArrayList return type depends on, and returns null when nothing is stored.
     */
    public ArrayList<Vehicle> getVehicles() {
        Gson gson = new Gson();
        return gson.fromJson(this.mSharedPreferences.getString(VEHICLES, ""), new TypeToken<List<Vehicle>>() {
        }.getType());
    }

    /**
     * Only ever writes true under the prefix plus suffix, so an accepted suffix goes back to false
     * only through clearData.
     */
    public void saveHasAcceptedInsuranceTerms(String suffix) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(CONFIG_INSURANCE_TERMS + suffix, true);
        sharedPreferencesEditor.apply();
    }

    /**
     * Different suffixes are independent: "A" and "B" each read false until that suffix is saved.
     */
    public boolean getHasAcceptedInsuranceTerms(String suffix) {
        return this.mSharedPreferences.getBoolean(CONFIG_INSURANCE_TERMS + suffix, false);
    }

    /**
     * Regex text is stored without being compiled or checked; "" when unset, and compiling it is
     * left to the callers.
     */
    public void saveCarPlateRegex(String regex) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putString(CONFIG_CAR_REGEX, regex);
        sharedPreferencesEditor.apply();
    }

    public String getCarPlateRegex() {
        return this.mSharedPreferences.getString(CONFIG_CAR_REGEX, "");
    }

    /**
     * Insurance switch; unset reads as false.
     */
    public void saveInsuranceActive(boolean active) {
        SharedPreferences.Editor sharedPreferencesEditor = this.mSharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(CONFIG_INSURANCE_ACTIVE, active);
        sharedPreferencesEditor.apply();
    }

    public boolean isInsuranceActive() {
        return this.mSharedPreferences.getBoolean(CONFIG_INSURANCE_ACTIVE, false);
    }
}
