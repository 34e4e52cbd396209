package stubs.server;

// Part of the stand-in for the operator's backend (see StandInServer): the seed data read from
// stubs/server/data/*.json, the live state (devices, accounts, sessions, payment methods,
// quotations, titles, subscriptions) and the tariff arithmetic. Everything is kept in memory.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- seed data ----
    final Map<String, String> config = new LinkedHashMap<>();
    final List<JsonObject> services = new ArrayList<>();
    final Map<String, JsonObject> serviceById = new HashMap<>();
    final List<JsonObject> pois = new ArrayList<>();
    final Map<Integer, JsonObject> poiById = new HashMap<>();
    final List<JsonObject> routes = new ArrayList<>();
    final List<JsonObject> subscriptions = new ArrayList<>();
    final List<JsonObject> promoCodes = new ArrayList<>();
    final List<JsonObject> mdpKinds = new ArrayList<>();
    final List<JsonObject> cardRules = new ArrayList<>();
    final List<JsonObject> fines = new ArrayList<>();
    final Map<String, long[]> entries = new HashMap<>();         // car-park entry ticket number -> {poi, entry time}
    final Map<String, String> images = new HashMap<>();
    final Map<String, Integer> envLabels = new HashMap<>();
    final ZoneId zone;
    final int quotationExpire;
    final double walletStart, topUpMin, topUpMax;
    final byte[] wsKey;

    // ---- live state ----
    final Map<String, Device> devices = new HashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, PayMethod> methods = new LinkedHashMap<>();
    final Map<Integer, Quote> quotes = new HashMap<>();
    final Map<String, Title> titles = new LinkedHashMap<>();
    final Map<String, String[]> resetTokens = new HashMap<>();   // token -> {email, expiry millis}
    final Map<String, ThreeDs> threeDs = new HashMap<>();        // op id -> pending/finished authentication
    final Set<String> pushTokens = new HashSet<>();
    int nextAccount = 1001, nextQuote = 5001, nextTitle = 700001, nextAccountSub = 901, nextCliente = 30001;
    final long sessionTtlMillis;

    State(Path dataDir) throws IOException {
        JsonObject cfg = Json.read(dataDir.resolve("config.json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : Json.obj(cfg, "config").entrySet()) config.put(e.getKey(), e.getValue().getAsString());
        zone = ZoneId.of(config.getOrDefault("time_zone", "Europe/Madrid"));

        JsonObject svc = Json.read(dataDir.resolve("services.json")).getAsJsonObject();
        for (JsonElement e : Json.arr(svc, "services")) {
            services.add(e.getAsJsonObject());
            serviceById.put(Json.str(e.getAsJsonObject(), "_id", ""), e.getAsJsonObject());
        }
        for (JsonElement e : Json.arr(svc, "fines")) fines.add(e.getAsJsonObject());
        for (JsonElement e : Json.arr(svc, "entry_tickets")) {
            JsonObject t = e.getAsJsonObject();
            entries.put(Json.str(t, "number", "").toUpperCase(java.util.Locale.ROOT), new long[]{Json.integer(t, "poi", 0),
                    System.currentTimeMillis() / 1000 - 60L * Json.integer(t, "entered_minutes_before_start", 0)});
        }
        quotationExpire = Integer.getInteger("apparcaya.server.quotationExpire", Json.integer(svc, "quotation_expire_seconds", 300));

        JsonObject p = Json.read(dataDir.resolve("pois.json")).getAsJsonObject();
        for (JsonElement e : Json.arr(p, "pois")) {
            JsonObject poi = e.getAsJsonObject();
            pois.add(poi);
            poiById.put(poi.get("id").getAsInt(), poi);
            for (JsonElement s : Json.arr(poi, "subpois")) {
                JsonObject sub = s.getAsJsonObject();
                poiById.put(sub.get("id").getAsInt(), sub);
                sub.addProperty("_parent", poi.get("id").getAsInt());
            }
        }
        for (Map.Entry<String, JsonElement> e : Json.obj(p, "images").entrySet()) images.put(e.getKey(), e.getValue().getAsString());

        for (JsonElement e : Json.arr(Json.read(dataDir.resolve("routes.json")).getAsJsonObject(), "routes")) routes.add(e.getAsJsonObject());
        for (JsonElement e : Json.arr(Json.read(dataDir.resolve("subscriptions.json")).getAsJsonObject(), "subscriptions")) subscriptions.add(e.getAsJsonObject());
        for (JsonElement e : Json.arr(Json.read(dataDir.resolve("promo_codes.json")).getAsJsonObject(), "codes")) promoCodes.add(e.getAsJsonObject());

        for (JsonElement e : Json.arr(Json.read(dataDir.resolve("vehicles.json")).getAsJsonObject(), "registry")) {
            envLabels.put(Json.str(e.getAsJsonObject(), "registration_number", ""), Json.integer(e.getAsJsonObject(), "env_label", -1));
        }
        JsonObject m = Json.read(dataDir.resolve("payment_methods.json")).getAsJsonObject();
        for (JsonElement e : Json.arr(m, "kinds")) mdpKinds.add(e.getAsJsonObject());
        for (JsonElement e : Json.arr(m, "cards")) cardRules.add(e.getAsJsonObject());
        byte[] key = hex(System.getProperty("apparcaya.server.wskey", Json.str(m, "ws_key_hex", "")));
        wsKey = key != null && key.length == 32 ? key : null;
        walletStart = Json.dbl(m, "wallet_start_balance", 0);
        topUpMin = Json.dbl(m, "topup_min", 0);
        topUpMax = Json.dbl(m, "topup_max", 1000);
        sessionTtlMillis = Long.getLong("apparcaya.server.sessionTtl", 24 * 3600L) * 1000L;
    }

    // ---------------------------------------------------------------- records

    static final class Device {
        String uid, seed, vendorId, deviceId, pushToken;
    }

    static final class Account {
        int id;
        String email, pass, activationToken;
        int state = -1;                        // -1 not validated, 1 validated
        String name = "", lastName = "", nif = "", address = "", city = "", province = "", postalCode = "", phone = "", advertising = "0";
        Integer cliente;                       // billing customer id once CustomerCreate ran
        boolean acceptDep;                     // holds the parking insurance (a dependent service)
        double balance;                        // the wallet
        final List<Vehicle> vehicles = new ArrayList<>();
        int nextVehicle = 1;
        final List<AccountSub> subs = new ArrayList<>();
        final List<Tx> txs = new ArrayList<>();
        final Set<String> topUpSequences = new HashSet<>();
    }

    static final class Session {
        String id;
        int account;
        long expires;
    }

    static final class Vehicle {
        int id;
        String number, color, name;
        boolean favorite;
    }

    static final class PayMethod {
        String token, kind, localKey, payment, email, card, expiry;
        Integer account;
        boolean deleted;
    }

    static final class Quote {
        int id;
        String service, registration, mdp, idExtern, promo, title, choice;
        int poi, poiSec;
        Integer parent, origin;                 // origin: the first quote of a requote chain
        Long subscription;
        long start, end, expireAt;
        double amount, undiscounted, discount, com, minCom, percentCom, refund;
        boolean used;
    }

    static final class Title {
        String id, service, registration, localizador, quotation, mdpKind, mdpToken, parent;
        int account, poi, poiSec;
        long start, end, created;
        double serviceAmount, com, refunded;
        boolean open;
        final List<String> dependents = new ArrayList<>();
        final List<String[]> documents = new ArrayList<>();   // {fecha, tipoDocumento, serie}
    }

    static final class AccountSub {
        long id, subscription;
        String registration, idExterno, mdpToken;
        long start, timeOut;
        boolean disabled;
    }

    static final class Tx {
        double importe;
        String concepto, matricula, mdp;
        long time;
        int poi;
    }

    static final class ThreeDs {
        String id, key;
        boolean done;
    }

    // ---------------------------------------------------------------- helpers

    static byte[] hex(String h) {
        if (h == null || h.length() % 2 != 0 || !h.matches("[0-9a-fA-F]*")) return null;
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /**
     * Opens a value the app sealed with the shared key (hex of a 16-byte IV followed by AES-256-CBC
     * with zero padding). Returns null when it is not such a value.
     */
    String open(String sealed) {
        byte[] data = hex(sealed == null ? null : sealed.trim());
        if (wsKey == null || wsKey.length != 32 || data == null || data.length < 32 || data.length % 16 != 0) return null;
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(wsKey, "AES"),
                    new javax.crypto.spec.IvParameterSpec(java.util.Arrays.copyOf(data, 16)));
            byte[] plain = c.doFinal(data, 16, data.length - 16);
            int end = plain.length;
            while (end > 0 && plain[end - 1] == 0) end--;
            String text = new String(plain, 0, end, java.nio.charset.StandardCharsets.UTF_8);
            for (char ch : text.toCharArray()) if (ch < 0x20 && ch != '\t') return null;
            return text;
        } catch (Exception e) {
            return null;
        }
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static String letters(int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(RANDOM.nextInt(abc.length())));
        return sb.toString();
    }

    Account accountByEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    Session newSession(Account a) {
        Session s = new Session();
        s.id = random(20);
        s.account = a.id;
        s.expires = System.currentTimeMillis() + sessionTtlMillis;
        sessions.put(s.id, s);
        return s;
    }

    /** The live account of a session, or null when the session is unknown, expired or its account gone. */
    Account accountOfSession(String session) {
        if (session == null || session.isEmpty()) return null;
        Session s = sessions.get(session);
        if (s == null) return null;
        if (s.expires < System.currentTimeMillis()) {
            sessions.remove(session);
            return null;
        }
        s.expires = System.currentTimeMillis() + sessionTtlMillis;
        return accounts.get(s.account);
    }

    JsonObject kind(String id) {
        for (JsonObject k : mdpKinds) if (Json.str(k, "id", "").equals(id)) return k;
        return null;
    }

    boolean isWallet(PayMethod m) {
        JsonObject k = kind(m.kind);
        return k != null && Json.integer(k, "interno", 0) == 1;
    }

    /** The rule of the test-card list that matches a card number ("3ds", "declined"), or null. */
    String cardRule(String card) {
        if (card == null) return null;
        String digits = card.replaceAll("[^0-9]", "");
        for (JsonObject r : cardRules) if (!digits.isEmpty() && digits.startsWith(Json.str(r, "prefix", "-"))) return Json.str(r, "rule", null);
        return null;
    }

    String methodName(PayMethod m) {
        if (m == null) return "";
        JsonObject k = kind(m.kind);
        String name = k == null ? "Medio de pago" : Json.str(k, "nombre", "Medio de pago");
        if (m.card != null && m.card.length() >= 4) name += " ****" + m.card.substring(m.card.length() - 4);
        return name;
    }

    int rootPoi(int poi) {
        JsonObject p = poiById.get(poi);
        return p != null && p.has("_parent") ? p.get("_parent").getAsInt() : poi;
    }

    /** The service ids a POI (or its parent zone) offers. */
    List<String> servicesOf(int poi) {
        List<String> out = new ArrayList<>();
        JsonObject p = poiById.get(rootPoi(poi));
        if (p != null) for (JsonElement e : Json.arr(p, "servicios")) out.add(Json.str(e.getAsJsonObject(), "servicio", ""));
        return out;
    }

    List<String> dependenciesOf(int poi, String service) {
        List<String> out = new ArrayList<>();
        JsonObject p = poiById.get(rootPoi(poi));
        if (p != null) for (JsonElement e : Json.arr(p, "servicios")) {
            JsonObject sp = e.getAsJsonObject();
            if (Json.str(sp, "servicio", "").equals(service)) for (JsonElement d : Json.arr(sp, "dependencies")) out.add(d.getAsString());
        }
        return out;
    }

    JsonObject promo(String code, String service) {
        if (code == null || code.isEmpty()) return null;
        for (JsonObject c : promoCodes) {
            if (!Json.str(c, "code", "").equalsIgnoreCase(code.trim())) continue;
            if (LocalDate.now(zone).isAfter(LocalDate.parse(Json.str(c, "valid_until", "2099-12-31")))) return null;
            JsonArray only = Json.arr(c, "services");
            if (only.size() > 0 && service != null) {
                boolean ok = false;
                for (JsonElement s : only) ok |= s.getAsString().equals(service);
                if (!ok) return null;
            }
            return c;
        }
        return null;
    }

    JsonObject subscription(long id) {
        for (JsonObject s : subscriptions) if (s.get("id").getAsLong() == id) return s;
        return null;
    }

    int openTitlesAt(int poi) {
        int n = 0;
        long now = System.currentTimeMillis() / 1000;
        for (Title t : titles.values()) if (t.open && t.end > now && t.parent == null && (t.poi == poi || t.poiSec == poi)) n++;
        return n;
    }

    // ---------------------------------------------------------------- tariffs

    /** True when the tariff charges the minute that starts at the given instant. */
    boolean charged(JsonObject tariff, long epochSecond) {
        JsonArray hours = Json.arr(tariff, "hours");
        if (hours.size() == 0) return true;
        ZonedDateTime t = Instant.ofEpochSecond(epochSecond).atZone(zone);
        int day = t.getDayOfWeek().getValue();
        LocalTime lt = t.toLocalTime();
        for (JsonElement e : hours) {
            JsonObject h = e.getAsJsonObject();
            boolean dayOk = false;
            for (JsonElement d : Json.arr(h, "days")) dayOk |= d.getAsInt() == day;
            if (!dayOk) continue;
            LocalTime from = LocalTime.parse(Json.str(h, "from", "00:00"));
            String toText = Json.str(h, "to", "24:00");
            boolean beforeEnd = toText.equals("24:00") || lt.isBefore(LocalTime.parse(toText));
            if (!lt.isBefore(from) && beforeEnd) return true;
        }
        return false;
    }

    /** Charged minutes between two instants (minute resolution). */
    int chargedMinutes(JsonObject tariff, long start, long end) {
        int n = 0;
        for (long t = start; t < end && n < 100000; t += 60) if (charged(tariff, t)) n++;
        return n;
    }

    static double perMinute(JsonObject tariff) {
        return Json.dbl(tariff, "per_hour", 0) / 60.0;
    }

    /** Price of the charged minutes from start to end, before limits. */
    double price(JsonObject tariff, long start, long end) {
        return chargedMinutes(tariff, start, end) * perMinute(tariff);
    }

    /**
     * The end instant that an amount buys from start: charged minutes are paid at the tariff rate,
     * free minutes pass at no cost. Stops at max_minutes charged minutes. Returns {end, chargedMinutes}.
     */
    long[] endFor(JsonObject tariff, long start, double amount) {
        double pm = perMinute(tariff);
        int maxMin = Json.integer(tariff, "max_minutes", 1440);
        int minutes = pm <= 0 ? maxMin : (int) Math.floor(amount / pm + 1e-9);
        minutes = Math.min(minutes, maxMin);
        long t = start;
        int n = 0;
        int guard = 0;
        while (n < minutes && guard++ < 8 * 1440) {
            if (charged(tariff, t)) n++;
            t += 60;
        }
        return new long[]{t, n};
    }

    static double commission(JsonObject tariff, double amount) {
        JsonObject c = Json.obj(tariff, "commission");
        if (amount <= 0) return 0;
        return Json.round2(Math.max(Json.dbl(c, "min", 0), amount * Json.dbl(c, "percent", 0) / 100.0));
    }
}
