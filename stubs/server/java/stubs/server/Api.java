/*
 * Answers each backend method by name from in-memory State: most results are JSON, while Image and
 * GetDocument return raw bytes. A device first gets a UID from RequestUID, which Service_Pay, the
 * wallet top-up, Service_Subscribe and the subscription card change require. Elsewhere the account
 * comes from a session (login) or from a stored payment token. Money moves in a fixed order:
 * TokenizeMDP stores a PayMethod under a token, and Service_Quotation or Service_Requote stores a
 * Quote that expires. Service_Pay, Service_Stop or Service_Subscribe then use that quote once,
 * charge through charge and record titles, subscriptions and transactions on the account. A card
 * that needs 3-D Secure first gets a 101 answer; threeDsPage marks the operation done, and only
 * the repeated request goes through.
 */
package stubs.server;

// Part of the stand-in for the operator's backend (see StandInServer): one method per backend call
// the app makes (names as in stubs/server/API.md). Every answer is computed from the request and the
// State; all calls run under the State's lock.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.StandInServer.Reply;
import stubs.server.StandInServer.Req;
import stubs.server.State.Account;
import stubs.server.State.AccountSub;
import stubs.server.State.Device;
import stubs.server.State.PayMethod;
import stubs.server.State.Quote;
import stubs.server.State.Title;
import stubs.server.State.Tx;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Api {
    private static final int SESSION_EXPIRED = 111;
    final State st;
    final Path outbox;
    /** The look-ups' answer: the country the requests come from (settable, see StandInServer.country). */
    volatile String country;
    /** The countries the backend serves (apparcaya.server.served, default ES,PT,FR). */
    final List<String> served = List.of(System.getProperty("apparcaya.server.served", "ES,PT,FR").split(","));

    Api(State st, Path outbox, String country) {
        this.st = st;
        this.outbox = outbox;
        this.country = country;
    }

    Reply call(String method, Req r) throws IOException {
        synchronized (st) {
            switch (method) {
                case "RequestUID": return Reply.json(requestUid(r));
                case "GetConfig": return Reply.json(getConfig(r));
                case "UpdateUIToken": return Reply.json(updateUiToken(r));
                case "Image": return image(r);
                case "ValidateToken": return Reply.json(validateToken(r));
                case "CustomerAccountCreate": return Reply.json(accountCreate(r));
                case "CustomerAccountLogin": return Reply.json(login(r));
                case "CustomerAccountLogout": return Reply.json(logout(r));
                case "CustomerAccountDelete": return Reply.json(deleteAccount(r));
                case "CustomerAccountActivate": return Reply.json(activate(r));
                case "CustomerAccountTokenPass": return Reply.json(tokenPass(r));
                case "CustomerAccountSetPass": return Reply.json(setPass(r));
                case "CustomerCreate": return Reply.json(customerCreate(r));
                case "Service_ListMdP": return Reply.json(listMdp());
                case "Service_GetParamsMDP": return Reply.json(paramsMdp(r));
                case "TokenizeMDP": return Reply.json(tokenize(r));
                case "CustomerAccountBalance": return Reply.json(balance(r));
                case "CustomerAccountTopUp": return Reply.json(topUp(r));
                case "ListServices": return Reply.json(listServices());
                case "ListRoutes": return Reply.json(listRoutes());
                case "ListPois": return Reply.json(listPois());
                case "Service_Quotation": return Reply.json(quotation(r));
                case "Service_Requote": return Reply.json(requote(r));
                case "Service_Pay": return Reply.json(pay(r));
                case "Service_Stop": return Reply.json(stop(r));
                case "ListTitles": return Reply.json(listTitles(r));
                case "Service_ListTransactions": return Reply.json(transactions(r));
                case "GetDocument": return document(r);
                case "ListSubscriptions": return Reply.json(listSubscriptions());
                case "ListAccountSubscriptions": return Reply.json(accountSubscriptions(r));
                case "Service_Subscribe": return Reply.json(subscribe(r));
                case "Service_Unsubscribe": return Reply.json(unsubscribe(r));
                case "Service_Subscribe_EditMdp": return Reply.json(editMdp(r));
                case "ListCustomerAccountRegistrations": return Reply.json(vehicles(r));
                case "CustomerAccountRegistrationCreate": return Reply.json(vehicleSave(r, false));
                case "CustomerAccountRegistrationUpdate": return Reply.json(vehicleSave(r, true));
                case "CustomerAccountRegistrationDelete": return Reply.json(vehicleDelete(r));
                case "CustomerAccountAcceptDependents": return Reply.json(acceptDependents(r));
                default: return Reply.json(Json.resp(-1, "Unknown method"));
            }
        }
    }

    // ================================================================= device / bootstrap

    private JsonObject requestUid(Req r) {
        Device d = new Device();
        do {
            d.uid = State.random(16);
        } while (st.devices.containsKey(d.uid));
        d.seed = State.digits(8);
        d.vendorId = r.p("vendorID", "");
        d.deviceId = r.p("deviceID", "");
        st.devices.put(d.uid, d);
        JsonObject o = Json.resp(0, "");
        o.addProperty("uid", d.uid);
        o.addProperty("seed", d.seed);
        return o;
    }

    private Device device(Req r) {
        return r.p("uid") == null ? null : st.devices.get(r.p("uid"));
    }

    private JsonObject getConfig(Req r) {
        // A request from a known country the backend does not serve gets no configuration.
        if (country != null && !country.isEmpty() && !served.contains(country)) return Json.resp(-7, "Servicio no disponible en " + country);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : st.config.entrySet()) {
            list.add(Json.o("key", e.getKey(), "value", e.getValue().replace("${base}", r.base)));
        }
        JsonObject o = Json.resp(0, "");
        o.add("config", list);
        return o;
    }

    private JsonObject updateUiToken(Req r) {
        if (r.p("token") == null) return Json.resp(-3, "Falta el token");
        Device d = device(r);
        // A push token is kept per installation: without a known UID there is nobody to send to.
        if (d == null) return Json.resp(-1, "UID desconocido");
        d.pushToken = r.p("token");
        st.pushTokens.add(r.p("token"));
        return Json.resp(0, "");
    }

    /**
     * There are no stored image files: each known name maps to a colour, and the answer is a
     * one-colour PNG of the requested size. Width and height fall back to 160 and 120 when
     * missing, zero or negative, and are capped at 1024 (width=4000 gives 1024).
     */
    private Reply image(Req r) {
        String file = r.p("file", "");
        String color = st.images.get(file);
        if (color == null) return new Reply(404, "text/plain", ("No image " + file).getBytes(StandardCharsets.UTF_8));
        int w = clamp(r.i("width"), 160), h = clamp(r.i("height"), 120);
        return new Reply(200, "image/png", Out.png(w, h, Integer.parseInt(color.substring(1), 16)));
    }

    private static int clamp(Integer v, int def) {
        return v == null || v <= 0 ? def : Math.min(v, 1024);
    }

    /**
     * The legal, support and claim pages are fixed short HTML texts; any other name gets a
     * plain-text 404.
     */
    Reply page(String name) {
        switch (name) {
            case "legal": return Reply.html("Condiciones legales", "<p>Condiciones de uso del servicio de pago de estacionamiento.</p>");
            case "soporte": return Reply.html("Soporte", "<p>Escríbenos a soporte@aparcamiento.example.</p>");
            case "siniestro": return Reply.html("Declarar un siniestro", "<p>Indica la matrícula, la fecha y lo ocurrido.</p>");
            default: return new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ================================================================= accounts

    private JsonObject cuenta(int code, String error, Account a) {
        JsonObject o = Json.resp(code, error);
        o.add("Id", Json.el(a == null ? null : String.valueOf(a.id)));
        o.add("Cliente", Json.el(a == null ? null : a.cliente));
        return o;
    }

    private static boolean validEmail(String e) {
        return e != null && e.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    }

    private JsonObject accountCreate(Req r) throws IOException {
        String email = r.p("email");
        if (!validEmail(email)) return cuenta(-3, "El correo electrónico no es válido", null);
        Account a = st.accountByEmail(email);
        String pass = r.p("pass");
        if (a != null) {
            return a.state == 1 ? cuenta(-2, "Ya existe una cuenta con este correo", a)
                    : cuenta(-5, "La cuenta de " + a.email + " no está activada. Revisa tu correo para activarla.", a);
        }
        if (pass == null) return cuenta(-4, "No existe ninguna cuenta con este correo", null);
        a = new Account();
        a.id = st.nextAccount++;
        a.email = email.trim();
        a.pass = pass.toLowerCase(Locale.ROOT);
        a.phone = r.p("phone", "");
        a.balance = st.walletStart;
        a.activationToken = State.random(12);
        st.accounts.put(a.id, a);
        if (!"1".equals(r.p("noSentAct"))) sendActivation(r, a);
        return cuenta(0, "Cuenta creada. Te hemos enviado un correo para activarla.", a);
    }

    private void sendActivation(Req r, Account a) throws IOException {
        String link = r.base + "?method=CustomerAccountActivate&email=" + enc(a.email) + "&token=" + a.activationToken;
        Out.mail(outbox, a.email, "activation", "Activa tu cuenta", a.activationToken, link,
                "Hola,\n\nPara activar tu cuenta abre este enlace:\n" + link + "\n", null);
    }

    private JsonObject profile(Account a, String session) {
        return Json.o("Response", 0, "Error", "", "AccountSession", session, "AccountID", a.id, "AcceptDep", a.acceptDep,
                "Email", a.email, "Name", a.name, "LastName", a.lastName, "Nif", a.nif, "Address", a.address, "City", a.city,
                "Province", a.province, "PostalCode", a.postalCode, "Phone", a.phone, "Advertising", a.advertising,
                "State", a.state, "Balance", a.balance);
    }

    private JsonObject login(Req r) {
        String email = r.p("email");
        if (email != null) {
            Account a = st.accountByEmail(email);
            if (a == null) return Json.resp(-1, "No existe ninguna cuenta con este correo");
            String oauth = r.p("oauth");
            if (oauth != null) {
                // The sign-in stand-in's ID token is "idtoken:<email>".
                if (!oauth.toLowerCase(Locale.ROOT).equals("idtoken:" + a.email.toLowerCase(Locale.ROOT)))
                    return Json.resp(-2, "La credencial de Google no es válida para " + a.email);
                a.state = 1; // Google has verified the address
            } else if (r.p("pass") == null || !r.p("pass").equalsIgnoreCase(a.pass)) {
                return Json.resp(-2, "La contraseña no es correcta");
            }
            return profile(a, st.newSession(a).id);
        }
        if (r.p("EncodedToken") != null || r.p("EncodedKey") != null) {
            PayMethod m = method(r, "EncodedToken");
            Account a = m != null && m.account != null ? st.accounts.get(m.account) : null;
            if (a == null) return Json.resp(-1, "No se reconoce el medio de pago");
            return profile(a, st.newSession(a).id);
        }
        Account a = st.accountOfSession(r.session());
        if (a == null) return Json.resp(-1, "La sesión ha caducado. Vuelve a iniciar sesión.");
        return profile(a, r.session());
    }

    private JsonObject logout(Req r) {
        if (r.session() != null) st.sessions.remove(r.session());
        return Json.resp(0, "Sesión cerrada");
    }

    private JsonObject deleteAccount(Req r) {
        Account a = st.accountOfSession(r.session());
        if (a == null) return Json.resp(SESSION_EXPIRED, "La sesión ha caducado. Vuelve a iniciar sesión.");
        Integer id = r.i("accountID");
        if (id != null && id != a.id) return Json.resp(-3, "La cuenta indicada no es la de la sesión");
        st.accounts.remove(a.id);
        st.sessions.values().removeIf(s -> s.account == a.id);
        for (PayMethod m : st.methods.values()) if (m.account != null && m.account == a.id) m.deleted = true;
        return Json.resp(0, "Cuenta eliminada");
    }

    private JsonObject activate(Req r) throws IOException {
        Account a = st.accountByEmail(r.p("email"));
        if (a == null) return cuenta(-4, "No existe ninguna cuenta con este correo", null);
        String token = r.p("token");
        if (token != null) {
            if (!token.equals(a.activationToken)) return cuenta(-3, "El enlace de activación no es válido", a);
            a.state = 1;
            return cuenta(0, "Cuenta activada", a);
        }
        if (a.state == 1) return cuenta(-2, "La cuenta ya está activada", a);
        sendActivation(r, a);
        return cuenta(0, "Te hemos enviado de nuevo el correo de activación a " + a.email, a);
    }

    private JsonObject tokenPass(Req r) throws IOException {
        Account a = st.accountByEmail(r.p("email"));
        if (a == null) return cuenta(-4, "No existe ninguna cuenta con este correo", null);
        String token = State.random(16);
        st.resetTokens.put(token, new String[]{a.email, String.valueOf(System.currentTimeMillis() + 3600_000L)});
        String link = r.base + "cambio-password/" + a.email + "/" + token;
        Out.mail(outbox, a.email, "password-reset", "Cambia tu contraseña", token, link,
                "Hola,\n\nPara elegir una contraseña nueva abre este enlace (válido 1 hora):\n" + link + "\n", null);
        return cuenta(0, "Te hemos enviado un correo para cambiar la contraseña", a);
    }

    /** The e-mail a reset token stands for, or null when it is unknown or expired. */
    private String resetEmail(String token) {
        String[] t = token == null ? null : st.resetTokens.get(token);
        if (t == null) return null;
        if (Long.parseLong(t[1]) < System.currentTimeMillis()) {
            st.resetTokens.remove(token);
            return null;
        }
        return t[0];
    }

    private JsonObject validateToken(Req r) {
        String email = resetEmail(r.p("token"));
        if (email == null) return Json.o("code", false, "message", "El enlace ha caducado o no es válido", "data", new JsonObject());
        return Json.o("code", true, "message", "Enlace válido", "data", Json.o("email", email));
    }

    private JsonObject setPass(Req r) {
        String email = resetEmail(r.p("token"));
        if (email == null || (r.p("email") != null && !email.equalsIgnoreCase(r.p("email"))))
            return cuenta(-1, "El enlace ha caducado o no es válido", null);
        Account a = st.accountByEmail(email);
        if (a == null) return cuenta(-4, "No existe ninguna cuenta con este correo", null);
        if (r.p("pass") == null) return cuenta(-3, "Falta la contraseña nueva", a);
        a.pass = r.p("pass").toLowerCase(Locale.ROOT);
        st.resetTokens.remove(r.p("token"));
        return cuenta(0, "Contraseña cambiada correctamente", a);
    }

    private JsonObject customerCreate(Req r) {
        Account a = st.accountOfSession(r.session());
        if (a == null) {
            PayMethod m = method(r, "EncodedToken");
            if (m != null && m.account != null) a = st.accounts.get(m.account);
        }
        if (a == null) return cuenta(-1, "La sesión ha caducado. Vuelve a iniciar sesión.", null);
        if (a.cliente != null && !"1".equals(r.p("override")))
            return cuenta(-6, "Ya tienes datos de facturación; edítalos desde tu perfil", a);
        String nif = r.p("nif", "").trim().toUpperCase(Locale.ROOT);
        if (!validNif(nif)) return cuenta(-3, "El NIF/NIE no es válido", a);
        if (r.p("name") == null) return cuenta(-3, "Falta el nombre", a);
        a.nif = nif;
        a.name = r.p("name");
        a.lastName = r.p("surname", "");
        a.address = r.p("address", "");
        a.postalCode = r.p("postcode", "");
        a.city = r.p("city", "");
        a.province = r.p("province", "");
        a.advertising = "1".equals(r.p("advertising")) ? "1" : "0";
        if (a.cliente == null) a.cliente = st.nextCliente++;
        return cuenta(a.cliente, "Datos de facturación guardados", a);
    }

    /** DNI/NIE with their control letter; other tax ids (companies, foreign) need 9 letters/digits. */
    private static boolean validNif(String nif) {
        String letters = "TRWAGMYFPDXBNJZSQVHLCKE";
        String n = nif.replaceAll("[\\s-]", "");
        if (n.matches("[XYZ][0-9]{7}[A-Z]")) n = "XYZ".indexOf(n.charAt(0)) + n.substring(1);
        if (n.matches("[0-9]{8}[A-Z]")) return letters.charAt(Integer.parseInt(n.substring(0, 8)) % 23) == n.charAt(8);
        return n.matches("[A-Z0-9]{9}");
    }

    // ================================================================= payment methods

    private JsonObject listMdp() {
        JsonArray list = new JsonArray();
        for (JsonObject k : st.mdpKinds) {
            list.add(Json.o("_id", Json.str(k, "id", ""), "nombre", Json.str(k, "nombre", ""), "fName", Json.str(k, "fName", ""),
                    "interno", Json.integer(k, "interno", 0)));
        }
        JsonObject o = Json.resp(0, "");
        o.add("MdPs", list);
        return o;
    }

    private JsonObject paramsMdp(Req r) {
        JsonObject k = st.kind(r.p("Payment", ""));
        if (k == null) return Json.resp(-3, "Medio de pago desconocido");
        JsonObject o = Json.resp(0, "");
        o.add("Params", Json.arr(k, "fields"));
        return o;
    }

    /** "a=b&c=d" into a map (the opened Payment text). */
    private static Map<String, String> fields(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text != null) StandInServer.parseQuery(text, m);
        return m;
    }

    private JsonObject tokenize(Req r) {
        String localKey = st.open(r.p("MdPLocalKey"));
        Map<String, String> f = fields(st.open(r.p("Payment")));
        if (localKey == null || st.kind(f.getOrDefault("Payment", "")) == null) return Json.resp(-3, "No se pueden leer los datos del medio de pago");
        Account a = st.accountOfSession(r.session());
        PayMethod m = new PayMethod();
        m.kind = f.get("Payment");
        m.email = f.getOrDefault("email", a == null ? null : a.email);
        m.card = f.get("tarjeta");
        m.expiry = f.get("caducidad");
        if (m.card != null) {
            m.card = m.card.replaceAll("[\\s-]", "");
            JsonObject k = st.kind(m.kind);
            for (JsonElement row : Json.arr(k, "fields")) {
                JsonArray rr = row.getAsJsonArray();
                if (rr.get(0).getAsString().equals("tarjeta") && !m.card.matches(rr.get(1).getAsString()))
                    return Json.resp(-3, "Dato no válido: " + rr.get(2).getAsString());
            }
        }
        if (st.isWallet(m)) {
            Account owner = st.accountByEmail(m.email);
            if (owner != null) a = owner;
        }
        m.account = a == null ? null : a.id;
        m.localKey = localKey;
        m.payment = r.p("Payment");
        m.token = "tk" + State.random(16);
        st.methods.put(m.token, m);
        JsonObject o = Json.resp(0, "");
        o.addProperty("Token", m.token);
        return o;
    }

    /** The stored method an EncodedToken names: opened with the shared key (or sent as the token itself); null when none can be read. */
    private PayMethod method(Req r, String tokenParam) {
        String sealed = r.p(tokenParam);
        if (sealed == null) return null;
        PayMethod m = st.methods.get(sealed);
        if (m == null) {
            String token = st.open(sealed);
            if (token != null) m = st.methods.get(token.trim());
        }
        return m == null || m.deleted ? null : m;
    }

    private JsonObject balance(Req r) {
        PayMethod m = method(r, "EncodedToken");
        Account a = m != null && m.account != null ? st.accounts.get(m.account) : st.accountOfSession(r.session());
        if (a == null) return Json.resp(-3, "No se reconoce el monedero");
        JsonObject o = Json.resp(0, "");
        o.addProperty("Balance", String.format(Locale.ROOT, "%.2f", a.balance));
        return o;
    }

    /**
     * Charges a payment method: checks the PIN the user confirmed with (-3 unless its EncodedKey opens
     * to the local key of the tokenisation; one-off cards have none), the card rules (declined cards are rejected with -99 and
     * dropped, 3-D Secure cards need a finished authentication for this operation key) and the
     * wallet balance (-2 when it falls short and the account has no card to pay with). Returns null when the charge went through, else the answer to send.
     */
    private JsonObject charge(Req r, PayMethod m, double total, String opKey) {
        // No money is taken from any card here. A card passes once its rule allows it, and only a
        // wallet's balance is debited. So a charge changes nothing but wallet balances, the 3-D
        // Secure records and the deleted flag of a declined card.
        if (m == null) return Json.resp(-99, "El medio de pago no es válido o ha sido dado de baja");
        String sealedKey = r.p(m == method(r, "EncodedTokenSecondary") ? "EncodedKeySecondary" : "EncodedKey");
        if (m.localKey != null && !m.localKey.equals(st.open(sealedKey))) return Json.resp(-3, "El código personal del medio de pago no es correcto");
        String rule = st.cardRule(m.card);
        if ("declined".equals(rule)) {
            m.deleted = true;
            return Json.resp(-99, "El banco ha rechazado la tarjeta. Añade otro medio de pago.");
        }
        if ("3ds".equals(rule)) {
            String key = m.token + "|" + opKey;
            State.ThreeDs done = null;
            for (State.ThreeDs t : st.threeDs.values()) if (t.key.equals(key) && t.done) done = t;
            if (done == null) return threeDsAction(r, key);
            st.threeDs.remove(done.id);
        }
        if (st.isWallet(m)) {
            Account a = m.account == null ? null : st.accounts.get(m.account);
            if (a == null) return Json.resp(-99, "El monedero no pertenece a ninguna cuenta");
            boolean hasCard = false;
            for (PayMethod x : st.methods.values()) hasCard |= !x.deleted && a.id == (x.account == null ? -1 : x.account) && !st.isWallet(x);
            if (a.balance + 1e-9 < total && !hasCard) return Json.resp(-2, "Debes registrar una tarjeta para poder pagar");
            if (a.balance + 1e-9 < total)
                return Json.resp(-889, String.format(Locale.ROOT, "Saldo insuficiente en el monedero (%.2f €). Recarga el monedero o usa otra tarjeta.", a.balance));
            a.balance = Json.round2(a.balance - total);
        }
        return null;
    }

    /** Response 101: the app opens the 3-D Secure page (source 1, mode 1) and pays again when it has loaded. */
    private JsonObject threeDsAction(Req r, String key) {
        State.ThreeDs t = null;
        for (State.ThreeDs x : st.threeDs.values()) if (x.key.equals(key)) t = x;
        if (t == null) {
            t = new State.ThreeDs();
            t.id = State.random(10);
            t.key = key;
            st.threeDs.put(t.id, t);
        }
        JsonObject params = Json.o("op", t.id);
        JsonObject action = Json.o("source", 1, "mode", 1, "method", 2, "name", "3ds", "caption", "Autenticación 3-D Secure",
                "description", "Tu banco necesita confirmar el pago", "arrayValueAction", new JsonArray(), "resumeOn", 1,
                "url", r.base + "3ds", "data", Json.o("contentType", "application/x-www-form-urlencoded", "payload", "op=" + t.id,
                        "params", params, "wait", Json.o("for", 3000, "message", "Validando pago")),
                "window_size_width", "90%", "window_size_height", "80%");
        JsonObject o = Json.resp(101, "Se necesita la autenticación 3-D Secure de tu banco");
        o.add("action", action);
        return o;
    }

    /**
     * No bank takes part. Loading this page with a known op marks that authentication done. The
     * next charge with the same token and operation key then accepts it and removes the record, so
     * each authentication serves one payment.
     */
    Reply threeDsPage(Req r) {
        synchronized (st) {
            State.ThreeDs t = st.threeDs.get(r.p("op", ""));
            if (t == null) return Reply.html("3-D Secure", "<p>Operación desconocida o ya usada.</p>");
            t.done = true;
            return Reply.html("3-D Secure", "<p>Autenticación completada. Vuelve a la aplicación.</p>");
        }
    }

    private JsonObject uidError(Req r) {
        return device(r) == null ? Json.resp(-19, "El identificador del dispositivo no es válido") : null;
    }

    private JsonObject topUp(Req r) {
        JsonObject e = uidError(r);
        if (e != null) return e;
        Account a = st.accountByEmail(r.p("MultiPark"));
        if (a == null) {
            for (PayMethod x : st.methods.values()) if (!x.deleted && st.isWallet(x) && x.email != null && x.email.equalsIgnoreCase(r.p("MultiPark", ""))) a = st.accounts.get(x.account);
        }
        if (a == null) return Json.resp(-3, "No se encuentra el monedero " + r.p("MultiPark", ""));
        Double amount = r.d("Amount");
        if (amount == null || amount < st.topUpMin - 1e-9 || amount > st.topUpMax + 1e-9)
            return Json.resp(-3, String.format(Locale.ROOT, "El importe de la recarga debe estar entre %.2f y %.2f €", st.topUpMin, st.topUpMax));
        // The app restarts its sequence at 0 for each new top-up: a repeat is the same sequence, amount and card.
        String seq = r.p("Sequence", "") + "|" + amount + "|" + r.p("EncodedToken", "");
        if (a.topUpSequences.contains(seq)) return Json.resp(0, String.format(Locale.ROOT, "Recarga ya realizada. Saldo: %.2f €", a.balance));
        PayMethod card = method(r, "EncodedToken");
        if (card != null && st.isWallet(card)) return Json.resp(-3, "El monedero no puede recargarse con su propio saldo");
        e = charge(r, card, amount, "topup|" + a.id + "|" + amount);
        if (e != null) return e;
        a.topUpSequences.add(seq);
        a.balance = Json.round2(a.balance + amount);
        tx(a, amount, "Recarga de monedero", 0, "", st.methodName(card));
        return Json.resp(0, String.format(Locale.ROOT, "Recarga realizada. Saldo: %.2f €", a.balance));
    }

    private void tx(Account a, double importe, String concepto, int poi, String plate, String mdp) {
        Tx t = new Tx();
        t.importe = Json.round2(importe);
        t.concepto = concepto;
        t.poi = poi;
        t.matricula = plate == null ? "" : plate;
        t.mdp = mdp;
        t.time = System.currentTimeMillis();
        a.txs.add(t);
    }

    // ================================================================= reference data

    private JsonObject listServices() {
        JsonArray services = new JsonArray(), poiServices = new JsonArray(), mdpServices = new JsonArray();
        for (JsonObject s : st.services) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                if (!e.getKey().equals("tariff") && !e.getKey().equals("stop") && !e.getKey().equals("mdps") && !e.getKey().equals("insurance")
                        && !e.getKey().equals("requires_plate"))
                    out.add(e.getKey(), e.getValue());
            }
            JsonObject t = Json.obj(s, "tariff");
            out.addProperty("min", Json.dbl(t, "min_amount", Json.dbl(t, "fixed", 0)));
            out.addProperty("max", Json.dbl(t, "max_amount", Json.dbl(t, "fixed", 0)));
            services.add(out);
            for (JsonElement m : Json.arr(s, "mdps")) mdpServices.add(Json.o("mdp", m.getAsString(), "servicio", Json.str(s, "_id", "")));
        }
        int depId = 1;
        for (JsonObject p : st.pois) {
            for (JsonElement e : Json.arr(p, "servicios")) {
                JsonObject sp = e.getAsJsonObject();
                JsonArray deps = new JsonArray();
                for (JsonElement d : Json.arr(sp, "dependencies")) deps.add(Json.o("_id", depId++, "dependencie", d.getAsString()));
                poiServices.add(Json.o("poi", p.get("id").getAsInt(), "servicio", Json.str(sp, "servicio", ""), "fixed", Json.integer(sp, "fixed", 0), "dependencies", deps));
            }
        }
        JsonObject o = Json.resp(0, "");
        o.add("Services", services);
        o.add("PoiServices", poiServices);
        o.add("MdpServices", mdpServices);
        return o;
    }

    private JsonObject listRoutes() {
        JsonArray list = new JsonArray();
        for (JsonObject rt : st.routes) {
            list.add(Json.o("_id", Json.str(rt, "id", ""), "nombre", Json.str(rt, "nombre", ""), "catID", Json.integer(rt, "catID", 0),
                    "strict", Json.integer(rt, "strict", 0), "pois", Json.arr(rt, "pois")));
        }
        JsonObject o = Json.resp(0, "");
        o.add("Routes", list);
        return o;
    }

    private JsonObject listPois() {
        JsonArray list = new JsonArray();
        for (JsonObject p : st.pois) {
            JsonObject out = poiJson(p);
            JsonArray subs = new JsonArray();
            for (JsonElement s : Json.arr(p, "subpois")) subs.add(poiJson(s.getAsJsonObject()));
            out.add("subpois", subs);
            list.add(out);
        }
        JsonObject o = Json.resp(0, "");
        o.add("Pois", list);
        return o;
    }

    /** Free spaces of a car park (its libres less the open tickets there), or -1 when it has no count. */
    private int free(JsonObject p) {
        for (JsonElement c : Json.arr(p, "camposAuxiliares")) {
            JsonObject ca = c.getAsJsonObject();
            if (Json.str(ca, "clave", "").equals("libres")) return Math.max(0, Integer.parseInt(Json.str(ca, "valor", "0")) - st.openTitlesAt(p.get("id").getAsInt()));
        }
        return -1;
    }

    private JsonObject poiJson(JsonObject p) {
        int id = p.get("id").getAsInt();
        String now = stamp(System.currentTimeMillis());
        JsonArray cats = new JsonArray();
        cats.add(Json.integer(p, "catID", 0));
        for (JsonElement c : Json.arr(p, "lcatsec")) if (c.getAsInt() != Json.integer(p, "catID", 0)) cats.add(c.getAsInt());
        JsonArray campos = new JsonArray();
        for (JsonElement c : Json.arr(p, "camposAuxiliares")) {
            JsonObject ca = c.getAsJsonObject();
            String valor = Json.str(ca, "valor", "");
            if (Json.str(ca, "clave", "").equals("libres")) valor = String.valueOf(free(p));
            campos.add(Json.o("clave", Json.str(ca, "clave", ""), "valor", valor, "ultimaAct", now));
        }
        return Json.o("id", id, "nombre", Json.str(p, "nombre", ""), "descripcion", Json.str(p, "descripcion", ""),
                "direccion", Json.str(p, "direccion", ""), "telefono", Json.str(p, "telefono", ""), "email", Json.str(p, "email", ""),
                "url", Json.str(p, "url", ""), "fsId", "", "activo", !p.has("activo") || p.get("activo").getAsBoolean(),
                "catID", Json.integer(p, "catID", 0), "lat", Json.dbl(p, "lat", 0), "lon", Json.dbl(p, "lon", 0),
                "localizado", Json.integer(p, "localizado", 1), "lcatsec", cats, "imagenes", Json.arr(p, "imagenes"), "camposAuxiliares", campos);
    }

    // ================================================================= quotations

    private long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JsonObject quotation(Req r) {
        if (r.p("subscriptionID") != null) return subscriptionQuote(r);
        if (r.p("Title") != null) return stopQuote(r);
        String sid = r.p("Service");
        JsonObject svc = sid == null ? null : st.serviceById.get(sid);
        if (svc == null) return Json.resp(-10, "El servicio no está disponible");
        Integer poi = r.i("Poi");
        Quote parent = null;
        Integer parentId = r.i("ParentQuotationID");
        if (parentId != null && parentId != 0) {
            parent = st.quotes.get(parentId);
            if (parent == null || parent.expireAt < now()) return Json.resp(-4, "La cotización principal ha caducado");
            if (!st.dependenciesOf(parent.poi, parent.service).contains(sid)) return Json.resp(-10, "Este extra no está disponible con el servicio elegido");
        } else if (poi == null || !st.servicesOf(poi).contains(sid)) {
            return Json.resp(-10, "El servicio no está disponible en esta zona");
        }
        Quote q = new Quote();
        q.service = sid;
        q.poi = poi == null ? parent.poi : poi;
        q.poiSec = r.i("PoiSec") == null ? 0 : r.i("PoiSec");
        q.registration = r.p("registration_number", parent == null ? null : parent.registration);
        q.mdp = r.p("idMDP");
        q.idExtern = r.p("IDExtern");
        q.parent = parent == null ? null : parent.id;
        JsonObject t = Json.obj(svc, "tariff");
        JsonObject action = new JsonObject();
        if (!Json.str(svc, "idExtern", "").isEmpty()) {
            if (q.idExtern == null) return Json.resp(-10, "Introduce el " + Json.str(svc, "idExtern", "número").toLowerCase(Locale.ROOT));
            for (Title x : st.titles.values()) {
                if (sid.equals(x.service) && q.idExtern.equalsIgnoreCase(x.localizador == null ? "" : x.localizador))
                    return Json.resp(-10, Json.integer(svc, "prepaid", 1) == 0 ? "Este ticket ya está pagado" : "Esta denuncia ya está anulada");
            }
        }
        if (q.registration == null && svc.has("requires_plate") && svc.get("requires_plate").getAsBoolean())
            return Json.resp(-10, "Indica la matrícula del vehículo");
        long now = now();
        if (parent != null) {
            q.start = parent.start;
            q.end = parent.end;
            q.undiscounted = Json.dbl(t, "fixed", st.price(t, q.start, q.end));
        } else if (t.has("choices") || t.has("fixed")) {
            q.start = now;
            q.end = now;
            q.undiscounted = Json.dbl(t, "fixed", 0);
            if (t.has("choices")) {
                JsonObject fine = fine(q.idExtern);
                if (fine != null) {
                    if (q.registration != null && !plate(q.registration).equals(plate(Json.str(fine, "registration_number", ""))))
                        return Json.resp(-10, "La denuncia " + q.idExtern + " no corresponde a la matrícula " + q.registration);
                    q.undiscounted = Json.dbl(fine, "amount", q.undiscounted);
                } else {
                    action = selectAction(t);
                    q.undiscounted = Json.dbl(Json.arr(t, "choices").get(0).getAsJsonObject(), "amount", q.undiscounted);
                }
            }
        } else if (Json.integer(svc, "prepaid", 1) == 0) {
            // Paid at the exit: the stay runs from the entry time held for the ticket until now.
            long[] entry = st.entries.get(q.idExtern.trim().toUpperCase(Locale.ROOT));
            if (entry == null || entry[0] != st.rootPoi(q.poi)) return Json.resp(-10, "El ticket " + q.idExtern + " no corresponde a ninguna entrada en este aparcamiento");
            q.start = entry[1];
            q.end = Math.max(now, entry[1] + 60);
            q.undiscounted = Json.round2(Math.max(Json.dbl(t, "min_amount", 0), Math.min(Json.dbl(t, "max_amount", 1e9), st.price(t, q.start, q.end))));
        } else {
            Long startParam = r.l("StartTime");
            q.start = startParam == null || startParam < now - 120 ? now : startParam;
            svc = withStayLimit(svc, q);
            if (svc == null) return Json.resp(-10, "Has llegado al tiempo máximo de estacionamiento para " + q.registration + " en esta zona");
            t = Json.obj(svc, "tariff");
            JsonObject place = st.poiById.get(st.rootPoi(q.poi));
            if (place != null && place.has("opening") && !st.charged(Json.o("hours", place.get("opening")), q.start))
                return Json.resp(-10, Json.str(place, "nombre", "El aparcamiento") + " está cerrado a esa hora");
            if (place != null && free(place) == 0) return Json.resp(-10, Json.str(place, "nombre", "El aparcamiento") + " está completo");
            Long endParam = r.l("FinalTime");
            if (endParam != null) {
                q.end = endParam;
                if (q.end <= q.start) return Json.resp(-10, "La hora de fin debe ser posterior a la de inicio");
                int minutes = (int) ((q.end - q.start) / 60);
                if (minutes < Json.integer(t, "min_minutes", 0))
                    return Json.resp(-10, "El tiempo mínimo es de " + Json.integer(t, "min_minutes", 0) + " minutos");
                int charged = st.chargedMinutes(t, q.start, q.end);
                if (charged == 0) return Json.resp(-10, "En ese horario el estacionamiento es gratuito");
                if (charged > Json.integer(t, "max_minutes", 1440))
                    return Json.resp(-10, "El tiempo máximo es de " + Json.integer(t, "max_minutes", 1440) + " minutos");
                q.undiscounted = Json.round2(Math.max(Json.dbl(t, "min_amount", 0), Math.min(Json.dbl(t, "max_amount", 1e9), st.price(t, q.start, q.end))));
            } else {
                Double amount = r.d("Amount");
                double a = amount == null ? Json.dbl(t, "min_amount", 0) : amount;
                a = Json.round2(Math.max(Json.dbl(t, "min_amount", 0), Math.min(Json.dbl(t, "max_amount", 1e9), a)));
                q.undiscounted = a;
                q.end = st.endFor(t, q.start, a)[0];
            }
        }
        return storeQuote(q, svc, r.p("promo_code"), action);
    }

    /**
     * A renewal extends the plate's running ticket of the same service and zone: the quote starts
     * at its end, and the stay limit (max_minutes) counts the time already bought. Returns the
     * service with its tariff cut to what is left, or null when nothing is.
     */
    private JsonObject withStayLimit(JsonObject svc, Quote q) {
        JsonObject t = Json.obj(svc, "tariff");
        if (!t.has("per_hour") || q.registration == null || q.parent != null) return svc;
        int used = 0;
        long now = now();
        for (Title x : st.titles.values()) {
            if (x.open && x.parent == null && x.end > now && x.service.equals(q.service) && st.rootPoi(x.poi) == st.rootPoi(q.poi)
                    && plate(x.registration).equals(plate(q.registration))) {
                q.start = Math.max(q.start, x.end);
                used += st.chargedMinutes(t, x.start, x.end);
            }
        }
        if (used == 0) return svc;
        int left = Json.integer(t, "max_minutes", 1440) - used;
        if (left <= 0) return null;
        JsonObject copy = svc.deepCopy();
        JsonObject limited = Json.obj(copy, "tariff");
        limited.addProperty("max_minutes", left);
        limited.addProperty("max_amount", Math.max(Json.dbl(t, "min_amount", 0), Math.min(Json.dbl(t, "max_amount", 1e9), Json.round2(left * State.perMinute(t)))));
        return copy;
    }

    private JsonObject fine(String number) {
        if (number == null) return null;
        for (JsonObject f : st.fines) if (Json.str(f, "number", "").equalsIgnoreCase(number.trim())) return f;
        return null;
    }

    private static String plate(String p) {
        return p == null ? "" : p.replaceAll("[\\s-]", "").toUpperCase(Locale.ROOT);
    }

    private JsonObject selectAction(JsonObject tariff) {
        JsonArray values = new JsonArray();
        for (JsonElement c : Json.arr(tariff, "choices")) {
            JsonObject ch = c.getAsJsonObject();
            values.add(Json.o("key", Json.str(ch, "key", ""), "value", Json.o("name", Json.str(ch, "name", ""),
                    "description", Json.str(ch, "description", "") + String.format(Locale.ROOT, " (%.2f €)", Json.dbl(ch, "amount", 0)))));
        }
        return Json.o("name", "select", "caption", "Elige una opción", "description", "Indica el motivo", "arrayValueAction", values);
    }

    /** Applies the promo code and the commission, stores the quote and answers with it. */
    private JsonObject storeQuote(Quote q, JsonObject svc, String promo, JsonObject action) {
        JsonObject t = Json.obj(svc, "tariff");
        q.discount = 0;
        q.promo = null;
        JsonObject code = Json.integer(svc, "allowPromocodes", 0) == 1 ? st.promo(promo, q.service) : null;
        if (code != null) {
            q.discount = Json.round2(Math.min(q.undiscounted, code.has("fixed") ? Json.dbl(code, "fixed", 0) : q.undiscounted * Json.dbl(code, "percent", 0) / 100.0));
            q.promo = Json.str(code, "code", promo);
        }
        q.amount = Json.round2(q.undiscounted - q.discount);
        q.com = State.commission(t, q.amount);
        q.minCom = Json.dbl(Json.obj(t, "commission"), "min", 0);
        q.percentCom = Json.dbl(Json.obj(t, "commission"), "percent", 0);
        q.id = st.nextQuote++;
        q.expireAt = now() + st.quotationExpire;
        st.quotes.put(q.id, q);
        return quoteAnswer(q, svc, action);
    }

    private JsonObject quoteAnswer(Quote q, JsonObject svc, JsonObject action) {
        JsonObject t = svc == null ? new JsonObject() : Json.obj(svc, "tariff");
        JsonObject extra = Json.o("tariffAmount", Json.o("value", q.undiscounted));
        if (q.promo != null) extra.add("promo_code", Json.o("value", q.promo));
        if (q.title != null) extra.add("refundAmount", Json.o("value", q.refund));
        JsonArray stretch = new JsonArray();
        if (t.has("per_hour") && q.title == null && q.parent == null && q.subscription == null) {
            int step = Json.integer(t, "step_minutes", 5), max = Json.integer(t, "max_minutes", 1440);
            double last = -1;
            for (int m = step; m <= max && stretch.size() < 200; m += step) {
                double amount = Json.round2(Math.max(Json.dbl(t, "min_amount", 0), Math.min(Json.dbl(t, "max_amount", 1e9), m * State.perMinute(t))));
                if (amount <= last) continue;
                last = amount;
                long[] end = st.endFor(t, q.start, amount);
                stretch.add(Json.o("FinalTime", end[0], "Amount", amount, "AcumulatedTime", end[1] * 60));
            }
        }
        int acumulated = t.has("per_hour") ? st.chargedMinutes(t, q.start, q.end) * 60 : (int) (q.end - q.start);
        JsonObject quotation = Json.o("QuotationID", q.id, "Amount", q.amount, "ServiceAmount", q.amount,
                "ComAmount", q.com, "MinComAmount", q.minCom, "PercentComAmount", q.percentCom, "Discount", q.discount,
                "NettAmount", q.amount, "MaxAmount", Json.dbl(t, "max_amount", Json.dbl(t, "fixed", q.amount)),
                "MinAmount", Json.dbl(t, "min_amount", Json.dbl(t, "fixed", 0)), "StartTime", q.start, "FinalTime", q.end,
                "Expire", st.quotationExpire, "ExpireTimestamp", q.expireAt, "AcumulatedTime", acumulated,
                "UnparkTime", q.title != null ? (int) (q.end - q.start) : 0, "CostStretch", stretch, "ExtraInfo", extra,
                "action", action == null ? new JsonObject() : action);
        JsonObject o = Json.resp(0, "");
        o.add("Quotation", quotation);
        return o;
    }

    private JsonObject subscriptionQuote(Req r) {
        Long id = r.l("subscriptionID");
        JsonObject sub = id == null ? null : st.subscription(id);
        if (sub == null) return Json.resp(-10, "La suscripción no está disponible");
        if (r.p("registration_number") == null) return Json.resp(-10, "Indica la matrícula del vehículo");
        JsonObject svc = st.serviceById.get(Json.str(sub, "servicio", ""));
        Quote q = new Quote();
        q.subscription = id;
        q.service = Json.str(sub, "servicio", "");
        q.poi = Json.integer(sub, "poi", 0);
        q.registration = r.p("registration_number");
        q.mdp = r.p("idMDP");
        q.start = now();
        q.end = q.start + Json.integer(sub, "days", 30) * 86400L;
        q.undiscounted = Json.dbl(sub, "price", 0);
        JsonObject fake = new JsonObject();
        fake.addProperty("allowPromocodes", sub.has("allow_promocodes") && sub.get("allow_promocodes").getAsBoolean() ? 1 : 0);
        fake.add("tariff", svc == null ? new JsonObject() : Json.o("commission", Json.obj(Json.obj(svc, "tariff"), "commission")));
        return storeQuote(q, fake, r.p("promo_code"), new JsonObject());
    }

    /** Quote to stop an open title now: what the used time costs and what comes back. */
    private JsonObject stopQuote(Req r) {
        Title title = st.titles.get(r.p("Title"));
        if (title == null) return Json.resp(-10, "No se encuentra el ticket " + r.p("Title"));
        JsonObject svc = st.serviceById.get(title.service);
        if (svc == null || !Json.obj(svc, "stop").has("allowed") || !Json.obj(svc, "stop").get("allowed").getAsBoolean() || Json.integer(svc, "letStop", 0) != 1)
            return Json.resp(-10, "Este servicio no permite anular el estacionamiento");
        long now = now();
        if (!title.open || title.end <= now) return Json.resp(-10, "El ticket ya ha finalizado");
        JsonObject t = Json.obj(svc, "tariff");
        Quote q = new Quote();
        q.title = title.id;
        q.service = title.service;
        q.poi = title.poi;
        q.poiSec = title.poiSec;
        q.registration = title.registration;
        q.start = title.start;
        q.end = Math.max(now, title.start);
        double used = Json.round2(Math.max(Json.dbl(t, "min_amount", 0), st.price(t, title.start, q.end)));
        used = Math.min(used, title.serviceAmount);
        q.undiscounted = used;
        q.amount = used;
        q.refund = Json.round2(title.serviceAmount + title.com - used);
        q.id = st.nextQuote++;
        q.expireAt = now + st.quotationExpire;
        st.quotes.put(q.id, q);
        return quoteAnswer(q, svc, new JsonObject());
    }

    private JsonObject requote(Req r) {
        Integer id = r.i("QuotationID");
        Quote old = id == null ? null : st.quotes.get(id);
        if (old == null) return Json.resp(-4, "La cotización no existe");
        if (old.expireAt < now() || old.used) return Json.resp(-4, "La cotización ha caducado");
        JsonObject svc = st.serviceById.get(old.service);
        if (svc == null || old.title != null) return Json.resp(-10, "Esta cotización no puede modificarse");
        Quote q = new Quote();
        q.service = old.service;
        q.poi = old.poi;
        q.poiSec = old.poiSec;
        q.registration = old.registration;
        q.mdp = old.mdp;
        q.idExtern = old.idExtern;
        q.parent = old.parent;
        q.origin = old.origin != null ? old.origin : old.id;
        q.subscription = old.subscription;
        q.start = old.start;
        q.end = old.end;
        q.undiscounted = old.undiscounted;
        q.choice = old.choice;
        if (q.subscription == null) {
            svc = withStayLimit(svc, q);
            if (svc == null) return Json.resp(-10, "Has llegado al tiempo máximo de estacionamiento para " + q.registration + " en esta zona");
        }
        JsonObject t = Json.obj(svc, "tariff");
        String key = r.p("action");
        if ("1".equals(r.p("flag")) || (key != null && t.has("choices"))) {
            JsonObject chosen = null;
            for (JsonElement c : Json.arr(t, "choices")) if (Json.str(c.getAsJsonObject(), "key", "").equals(key)) chosen = c.getAsJsonObject();
            if (chosen == null) return Json.resp(-10, "Opción no válida");
            q.choice = key;
            q.undiscounted = Json.dbl(chosen, "amount", q.undiscounted);
        } else if (r.d("Amount") != null && t.has("per_hour") && q.subscription == null) {
            double a = Json.round2(Math.max(Json.dbl(t, "min_amount", 0), Math.min(Json.dbl(t, "max_amount", 1e9), r.d("Amount"))));
            q.undiscounted = a;
            q.end = st.endFor(t, q.start, a)[0];
        }
        JsonObject promoSvc = svc;
        if (q.subscription != null) {
            JsonObject sub = st.subscription(q.subscription);
            promoSvc = Json.o("allowPromocodes", sub != null && sub.get("allow_promocodes").getAsBoolean() ? 1 : 0, "tariff", Json.o("commission", Json.obj(t, "commission")));
        }
        return storeQuote(q, promoSvc, r.p("promo_code", old.promo), new JsonObject());
    }

    // ================================================================= pay / stop / titles

    /** A usable quote for a payment, or the -4 answer. */
    private Object liveQuote(Integer id) {
        Quote q = id == null ? null : st.quotes.get(id);
        if (q == null) return Json.resp(-4, "La cotización no existe");
        if (q.used) return Json.resp(-4, "La cotización ya se ha usado");
        if (q.expireAt < now()) return Json.resp(-4, "La cotización ha caducado. Vuelve a calcular el importe.");
        return q;
    }

    private JsonObject pay(Req r) {
        JsonObject e = uidError(r);
        if (e != null) return e;
        Object lq = liveQuote(r.i("QuotationID"));
        if (lq instanceof JsonObject) return (JsonObject) lq;
        Quote q = (Quote) lq;
        if (q.title != null || q.subscription != null) return Json.resp(-3, "Esta cotización no es de un pago");
        List<Quote> extras = new ArrayList<>();
        JsonArray additional = new JsonArray();
        if (r.p("Additional") != null) {
            try {
                additional = Json.parse(r.p("Additional")).getAsJsonArray();
            } catch (RuntimeException ex) {
                return Json.resp(-3, "Additional no es válido");
            }
        }
        for (JsonElement a : additional) {
            Object x = liveQuote(Json.integer(a.getAsJsonObject(), "QuotationID", -1));
            if (x instanceof JsonObject) return (JsonObject) x;
            Quote dq = (Quote) x;
            if (dq.parent != null && dq.parent != q.id && !dq.parent.equals(q.origin)) {
                Quote dp = st.quotes.get(dq.parent);
                if (dp == null || dp.origin == null || !dp.origin.equals(q.origin != null ? q.origin : q.id))
                    return Json.resp(-3, "El extra no corresponde a esta cotización");
            }
            extras.add(dq);
        }
        double total = q.amount + q.com;
        for (Quote dq : extras) total += dq.amount + dq.com;
        Double sent = r.d("Amount");
        if (sent == null || Math.abs(sent - (q.amount + q.com)) > 0.011) return Json.resp(-3, "El importe no coincide con la cotización");
        PayMethod m;
        if (r.p("idMDP") != null && r.p("EncodedToken") == null) {
            // One-off card data in the body (PagoReserva).
            m = new PayMethod();
            m.kind = r.p("idMDP");
            m.card = firstParam(r, "tarjeta", "card", "cardNumber");
            m.token = "oneoff:" + (m.card == null ? State.random(6) : m.card.replaceAll("[^0-9]", ""));
            Account sa = st.accountOfSession(r.session());
            m.account = sa == null ? null : sa.id;
            if (st.kind(m.kind) == null || st.isWallet(m)) return Json.resp(-99, "Medio de pago no válido");
        } else {
            m = method(r, "EncodedToken");
        }
        if (m != null && m.account == null) {
            Account sa = st.accountOfSession(r.session());
            if (sa != null) m.account = sa.id;
        }
        e = charge(r, m, total, "pay|" + q.id);
        if (e != null) return e;
        Account a = m.account == null ? null : st.accounts.get(m.account);
        JsonObject svc = st.serviceById.get(q.service);
        Title main = newTitle(q, m, a, r.p("registration_number", q.registration), null);
        q.used = true;
        JsonArray addOut = new JsonArray();
        for (Quote dq : extras) {
            Title dt = newTitle(dq, m, a, main.registration, main.id);
            dt.start = main.start;
            dt.end = main.end;
            dq.used = true;
            main.dependents.add(dt.id);
            addOut.add(Json.o("Title", dt.id));
            JsonObject ds = st.serviceById.get(dq.service);
            if (a != null && ds != null && ds.has("insurance") && ds.get("insurance").getAsBoolean()) a.acceptDep = true;
        }
        if (a != null) tx(a, total, Json.str(svc, "nombre", "Servicio"), main.poi, main.registration, st.methodName(m));
        JsonObject o = Json.resp(0, "Pago realizado correctamente");
        o.add("Title", ticketJson(main));
        o.add("Additional", addOut);
        return o;
    }

    private static String firstParam(Req r, String... names) {
        for (String n : names) if (r.p(n) != null) return r.p(n);
        for (Map.Entry<String, String> e : r.params.entrySet()) if (e.getKey().toLowerCase(Locale.ROOT).contains("tarjeta")) return e.getValue();
        return null;
    }

    private Title newTitle(Quote q, PayMethod m, Account a, String plate, String parent) {
        Title t = new Title();
        t.id = String.valueOf(st.nextTitle++);
        t.account = a == null ? 0 : a.id;
        t.service = q.service;
        t.poi = q.poi;
        t.poiSec = q.poiSec;
        t.registration = plate;
        t.localizador = q.idExtern != null ? q.idExtern : State.letters(8);
        t.quotation = String.valueOf(q.id);
        t.mdpKind = m.kind;
        t.mdpToken = m.token;
        t.parent = parent;
        t.start = q.start;
        t.end = q.end;
        t.created = now();
        t.serviceAmount = q.amount;
        t.com = q.com;
        t.open = true;
        t.documents.add(new String[]{stamp(t.created * 1000), "Recibo", "R" + t.id});
        st.titles.put(t.id, t);
        return t;
    }

    private JsonObject ticketJson(Title t) {
        JsonObject svc = st.serviceById.get(t.service);
        boolean canStop = t.open && t.end > now() && svc != null && Json.integer(svc, "letStop", 0) == 1;
        JsonArray docs = new JsonArray();
        // The receipts are issued once the parking has ended (the app shows Stop only on tickets without documents).
        if (!t.open || t.end <= now()) for (String[] d : t.documents) docs.add(Json.o("fecha", d[0], "tipoDocumento", d[1], "serie", d[2]));
        JsonArray deps = new JsonArray();
        for (String id : t.dependents) {
            Title d = st.titles.get(id);
            JsonObject ds = st.serviceById.get(d.service);
            deps.add(Json.o("Title", d.id, "ServiceId", Integer.parseInt(d.service), "ServiceName", Json.str(ds, "nombre", ""),
                    "ImporteCotizado", Json.round2(d.serviceAmount + d.com - d.refunded)));
        }
        double total = Json.round2(t.serviceAmount + t.com - t.refunded);
        JsonObject o = Json.o("Title", t.id, "PoI", t.poi, "StartTime", t.start, "FinalTime", t.end, "Time", t.created,
                "ServiceID", Integer.parseInt(t.service), "ServiceName", Json.str(svc, "nombre", ""), "Amount", total,
                "ImporteCotizado", total, "ServiceAmount", Json.round2(t.serviceAmount - t.refunded), "ComAmount", t.com,
                "Registration", t.registration == null ? "" : t.registration, "Localizador", t.localizador, "IDExterno", t.quotation,
                "MdP", Integer.parseInt(t.mdpKind.replaceAll("[^0-9]", "0")), "Abierta", canStop ? 1 : 0, "Documents", docs, "Dependents", deps);
        if (t.poiSec != 0) o.addProperty("PoISec", t.poiSec);
        return o;
    }

    private JsonObject stop(Req r) {
        Title t = st.titles.get(r.p("Title", ""));
        if (t == null) return Json.resp(-3, "No se encuentra el ticket");
        Object lq = liveQuote(r.i("QuotationID"));
        if (lq instanceof JsonObject) return (JsonObject) lq;
        Quote q = (Quote) lq;
        if (!t.id.equals(q.title)) return Json.resp(-3, "La cotización no es de este ticket");
        long now = now();
        if (!t.open || t.end <= now) return Json.resp(-10, "El ticket ya ha finalizado");
        Double sent = r.d("Amount");
        if (sent == null || Math.abs(sent - (q.amount + q.com)) > 0.011) return Json.resp(-3, "El importe no coincide con la cotización");
        q.used = true;
        double refund = q.refund;
        t.refunded = refund;
        t.end = now;
        t.open = false;
        JsonArray addOut = new JsonArray();
        for (String id : t.dependents) {
            Title d = st.titles.get(id);
            d.open = false;
            d.end = Math.min(d.end, now);
            addOut.add(Json.o("Title", d.id));
        }
        Account a = st.accounts.get(t.account);
        PayMethod m = st.methods.get(t.mdpToken);
        if (refund > 0) {
            if (m != null && st.isWallet(m) && a != null) a.balance = Json.round2(a.balance + refund);
            t.documents.add(new String[]{stamp(now * 1000), "Justificante de devolución", "D" + t.id});
            if (a != null) tx(a, -refund, "Devolución " + Json.str(st.serviceById.get(t.service), "nombre", ""), t.poi, t.registration, st.methodName(m));
        }
        JsonObject o = Json.resp(0, String.format(Locale.ROOT, "Estacionamiento finalizado. Se devuelven %.2f €", refund));
        o.add("Title", ticketJson(t));
        o.add("Additional", addOut);
        return o;
    }

    private JsonObject listTitles(Req r) {
        Account a = st.accountOfSession(r.session());
        if (a == null) return Json.resp(SESSION_EXPIRED, "La sesión ha caducado");
        List<Title> mine = new ArrayList<>();
        for (Title t : st.titles.values()) if (t.account == a.id && t.parent == null) mine.add(t);
        Comparator<Title> byStart = Comparator.comparingLong((Title t) -> t.start).thenComparing(t -> t.id);
        mine.sort("start_asc".equals(r.p("order")) ? byStart : byStart.reversed());
        int size = r.i("NumItems") == null || r.i("NumItems") <= 0 ? 10 : r.i("NumItems");
        int page = r.i("NumPage") == null || r.i("NumPage") < 0 ? 0 : r.i("NumPage");
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
            JsonObject tj = ticketJson(mine.get(i));
            if ("0".equals(r.p("documents"))) tj.remove("Documents");
            if ("0".equals(r.p("dependents"))) tj.remove("Dependents");
            out.add(tj);
        }
        JsonObject o = Json.resp(0, "");
        o.add("Titles", out);
        o.addProperty("Total", mine.size());
        return o;
    }

    private JsonObject transactions(Req r) {
        Account a = st.accountOfSession(r.session());
        if (a == null) return Json.o("errorCode", SESSION_EXPIRED, "errorString", "La sesión ha caducado", "lista", new JsonArray());
        JsonArray list = new JsonArray();
        for (int i = a.txs.size() - 1; i >= 0; i--) {
            Tx t = a.txs.get(i);
            list.add(Json.o("importe", t.importe, "concepto", t.concepto, "fecha", stamp(t.time), "poi", t.poi, "matricula", t.matricula, "mdp", t.mdp));
        }
        return Json.o("errorCode", 0, "errorString", "", "lista", list);
    }

    private String stamp(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone(st.zone));
        return f.format(new Date(millis));
    }

    private Reply document(Req r) throws IOException {
        Account a = st.accountOfSession(r.session());
        boolean pdf = "pdf".equalsIgnoreCase(r.p("documentFormat", "pdf"));
        if (a == null) {
            return pdf ? new Reply(401, "text/plain", "Session expired".getBytes(StandardCharsets.UTF_8))
                    : Reply.json(basic(SESSION_EXPIRED, "La sesión ha caducado"));
        }
        Title t = st.titles.get(r.p("tituloID", ""));
        String[] doc = null;
        if (t != null && t.account == a.id) for (String[] d : t.documents) if (d[2].equals(r.p("serie", d[2]))) doc = d;
        if (doc == null) {
            return pdf ? new Reply(404, "text/plain", "Document not found".getBytes(StandardCharsets.UTF_8))
                    : Reply.json(basic(-3, "No se encuentra el documento"));
        }
        byte[] bytes = Out.pdf(receipt(t, doc));
        if (pdf) return new Reply(200, "application/pdf", bytes);
        Out.mail(outbox, a.email, "document", doc[1] + " " + doc[2], null, null,
                "Hola,\n\nTe enviamos el documento " + doc[1] + " " + doc[2] + " del ticket " + t.id + ".\n", bytes);
        return Reply.json(basic(0, "Te hemos enviado el documento a " + a.email));
    }

    private List<String> receipt(Title t, String[] doc) {
        JsonObject svc = st.serviceById.get(t.service);
        JsonObject poi = st.poiById.get(t.poi), sec = st.poiById.get(t.poiSec);
        List<String> lines = new ArrayList<>();
        lines.add(doc[1] + " " + doc[2]);
        lines.add("Fecha: " + doc[0]);
        lines.add("Ticket: " + t.id + "   Localizador: " + t.localizador);
        lines.add("Servicio: " + Json.str(svc, "nombre", t.service));
        lines.add("Zona: " + Json.str(poi, "nombre", String.valueOf(t.poi)) + (sec != null ? " - " + Json.str(sec, "nombre", "") : ""));
        lines.add("Matricula: " + (t.registration == null ? "" : t.registration));
        lines.add("Inicio: " + stamp(t.start * 1000) + "   Fin: " + stamp(t.end * 1000));
        lines.add(String.format(Locale.ROOT, "Importe del servicio: %.2f EUR", t.serviceAmount));
        lines.add(String.format(Locale.ROOT, "Comision: %.2f EUR", t.com));
        if (t.refunded > 0) lines.add(String.format(Locale.ROOT, "Devuelto: %.2f EUR", t.refunded));
        lines.add(String.format(Locale.ROOT, "Total: %.2f EUR", t.serviceAmount + t.com - t.refunded));
        lines.add("Medio de pago: " + st.methodName(st.methods.get(t.mdpToken)));
        return lines;
    }

    /** ResponseBasic: an expired session is a transport-level errorCode, business outcomes go in value.Response. */
    private static JsonObject basic(int code, String text) {
        if (code == SESSION_EXPIRED) return Json.o("errorCode", code, "errorString", text, "value", Json.resp(-1, text));
        return Json.o("errorCode", 0, "errorString", "", "value", Json.resp(code, text));
    }

    // ================================================================= subscriptions

    private JsonObject listSubscriptions() {
        JsonArray list = new JsonArray();
        for (JsonObject s : st.subscriptions) {
            list.add(Json.o("_id", s.get("id").getAsLong(), "nombre", Json.str(s, "nombre", ""), "descripcion", Json.str(s, "descripcion", ""),
                    "condiciones", Json.str(s, "condiciones", ""), "poi", s.has("poi") ? s.get("poi") : null, "servicio", Json.str(s, "servicio", ""),
                    "params", Json.arr(s, "params"), "allow_promocodes", s.has("allow_promocodes") && s.get("allow_promocodes").getAsBoolean(),
                    "forceStop", Json.integer(s, "forceStop", 0), "price", Json.dbl(s, "price", 0), "days", Json.integer(s, "days", 30)));
        }
        JsonObject o = Json.resp(0, "");
        o.add("Subscriptions", list);
        return o;
    }

    /** Renews the account's lapsed subscriptions whose renewal is on, charging their method. */
    private void renew(Account a) {
        // Renewal happens only here, when AccountSubscriptions is read, not on a clock. Every
        // period that lapsed since the last read is charged in this loop, one pass per period.
        // Example: a 30-day subscription lapsed 65 days ago is charged three times, once for each
        // period, until its timeout is past now, unless a pass finds the method unusable. An
        // unusable method disables renewal and stops the loop.
        long now = now();
        for (AccountSub s : a.subs) {
            JsonObject sub = st.subscription(s.subscription);
            while (!s.disabled && s.timeOut <= now && sub != null) {
                PayMethod m = st.methods.get(s.mdpToken);
                double price = Json.dbl(sub, "price", 0);
                if (m == null || m.deleted || st.cardRule(m.card) != null || (st.isWallet(m) && a.balance + 1e-9 < price)) {
                    s.disabled = true;
                    break;
                }
                if (st.isWallet(m)) a.balance = Json.round2(a.balance - price);
                s.timeOut += Json.integer(sub, "days", 30) * 86400L;
                tx(a, price, "Renovación " + Json.str(sub, "nombre", ""), Json.integer(sub, "poi", 0), s.registration, st.methodName(m));
            }
        }
    }

    private JsonObject accountSubscriptions(Req r) {
        Account a = st.accountOfSession(r.session());
        if (a == null) return Json.resp(SESSION_EXPIRED, "La sesión ha caducado");
        renew(a);
        JsonArray list = new JsonArray();
        for (AccountSub s : a.subs) {
            list.add(Json.o("_id", s.id, "registration_number", s.registration, "IDExterno", s.idExterno, "subcripcion", s.subscription,
                    "start", s.start, "timeOut", s.timeOut, "disabled", s.disabled));
        }
        JsonObject o = Json.resp(0, "");
        o.add("AccountSubscriptions", list);
        return o;
    }

    private JsonObject subscribe(Req r) {
        JsonObject e = uidError(r);
        if (e != null) return e;
        Object lq = liveQuote(r.i("QuotationID"));
        if (lq instanceof JsonObject) return (JsonObject) lq;
        Quote q = (Quote) lq;
        Long sid = r.l("subscriptionID");
        if (q.subscription == null || !q.subscription.equals(sid)) return Json.resp(-3, "La cotización no es de esta suscripción");
        if (!"1".equals(r.p("accept_conditions"))) return Json.resp(-3, "Debes aceptar las condiciones");
        String plate = r.p("registration_number", q.registration);
        Double sent = r.d("Amount");
        if (sent == null || Math.abs(sent - (q.amount + q.com)) > 0.011) return Json.resp(-3, "El importe no coincide con la cotización");
        PayMethod m = method(r, "EncodedToken");
        Account a = m != null && m.account != null ? st.accounts.get(m.account) : null;
        if (a == null) a = st.accountOfSession(r.session());
        if (a == null && m != null) return Json.resp(-1, "La sesión ha caducado");
        if (a != null) for (AccountSub s : a.subs) {
            if (s.subscription == sid && plate(s.registration).equals(plate(plate)) && s.timeOut > now())
                return Json.resp(-10, "Ya tienes esta suscripción para " + plate);
        }
        if (m != null && st.isWallet(m) && r.p("EncodedTokenSecondary") != null && a.balance + 1e-9 < q.amount + q.com) {
            PayMethod second = method(r, "EncodedTokenSecondary");
            if (second != null) m = second;
        }
        e = charge(r, m, q.amount + q.com, "sub|" + q.id);
        if (e != null) return e;
        q.used = true;
        JsonObject sub = st.subscription(sid);
        AccountSub s = new AccountSub();
        s.id = st.nextAccountSub++;
        s.subscription = sid;
        s.registration = plate;
        s.idExterno = "S" + s.id;
        s.mdpToken = m.token;
        s.start = q.start;
        s.timeOut = q.end;
        a.subs.add(s);
        tx(a, q.amount + q.com, Json.str(sub, "nombre", "Suscripción"), Json.integer(sub, "poi", 0), plate, st.methodName(m));
        return Json.resp(0, "Suscripción realizada");
    }

    private AccountSub accountSub(Account a, Req r) {
        Long id = r.l("subscriptionUserID");
        if (a == null || id == null) return null;
        for (AccountSub s : a.subs) if (s.id == id) return s;
        return null;
    }

    private JsonObject unsubscribe(Req r) {
        PayMethod m = method(r, "EncodedToken");
        Account a = st.accountOfSession(r.session());
        if (a == null && m != null && m.account != null) a = st.accounts.get(m.account);
        if (a == null) return Json.resp(-1, "La sesión ha caducado");
        AccountSub s = accountSub(a, r);
        if (s == null) return Json.resp(-3, "No se encuentra la suscripción");
        s.disabled = true;
        if ("1".equals(r.p("forceStop"))) {
            s.timeOut = Math.min(s.timeOut, now());
            return Json.resp(0, "Suscripción finalizada");
        }
        return Json.resp(0, "Renovación cancelada. La suscripción sigue activa hasta el final del periodo.");
    }

    private JsonObject editMdp(Req r) {
        JsonObject e = uidError(r);
        if (e != null) return e;
        Account a = st.accountOfSession(r.session());
        if (a == null) return Json.resp(-1, "La sesión ha caducado");
        AccountSub s = accountSub(a, r);
        if (s == null) return Json.resp(-3, "No se encuentra la suscripción");
        PayMethod m = method(r, "EncodedToken");
        if (m == null) return Json.resp(-99, "El medio de pago no es válido o ha sido dado de baja");
        if (m.account == null) m.account = a.id;
        if ("declined".equals(st.cardRule(m.card))) {
            m.deleted = true;
            return Json.resp(-99, "El banco ha rechazado la tarjeta");
        }
        s.mdpToken = m.token;
        if (r.p("card_expiration") != null) m.expiry = r.p("card_expiration");
        JsonObject sub = st.subscription(s.subscription);
        JsonObject svc = sub == null ? null : st.serviceById.get(Json.str(sub, "servicio", ""));
        JsonObject title = Json.o("StartTime", s.start, "FinalTime", s.timeOut, "Title", s.idExterno, "PoI", Json.integer(sub, "poi", 0),
                "PoISec", null, "ServiceID", Integer.parseInt(Json.str(sub, "servicio", "0")), "ServiceName", Json.str(svc, "nombre", ""),
                "Localizador", s.idExterno, "inUse", s.disabled ? 0 : 1, "IDExterno", s.idExterno, "Amount", 0, "ServiceAmount", 0,
                "UndiscountedAmount", 0, "Discount", 0, "NettAmount", 0, "ComAmount", 0, "Time", now(), "Open", !s.disabled,
                "Registration", s.registration, "Transactions", new JsonArray());
        JsonObject o = Json.resp(0, "Medio de pago de la suscripción actualizado");
        o.add("Title", title);
        return o;
    }

    // ================================================================= vehicles (Retrofit)

    private JsonObject vehicles(Req r) {
        Account a = st.accountOfSession(r.session());
        if (a == null) return Json.o("errorCode", SESSION_EXPIRED, "errorString", "La sesión ha caducado", "value", new JsonArray(), "acceptDep", false);
        JsonArray list = new JsonArray();
        for (State.Vehicle v : a.vehicles) {
            list.add(Json.o("registration_id", v.id, "registration_number", v.number, "color", v.color, "name", v.name, "favorite", v.favorite,
                    "env_label", st.envLabels.getOrDefault(v.number, -1)));
        }
        return Json.o("errorCode", 0, "errorString", "", "value", list, "acceptDep", a.acceptDep);
    }

    private JsonObject vehicleSave(Req r, boolean update) {
        Account a = st.accountOfSession(r.session());
        if (a == null) return basic(SESSION_EXPIRED, "La sesión ha caducado");
        String number = plate(r.p("registration_number"));
        String regex = st.config.getOrDefault("registration_number_regex", "");
        if (number.isEmpty() || (!regex.isEmpty() && !number.matches(regex))) return basic(-2, "La matrícula no es válida");
        State.Vehicle v = null;
        if (update) {
            Integer id = r.i("registration_id");
            for (State.Vehicle x : a.vehicles) if (id != null && x.id == id) v = x;
            if (v == null) return basic(-3, "No se encuentra el vehículo");
        }
        for (State.Vehicle x : a.vehicles) if (x != v && x.number.equals(number)) return basic(-3, "Ya tienes un vehículo con la matrícula " + number);
        if (v == null) {
            v = new State.Vehicle();
            v.id = a.nextVehicle++;
            a.vehicles.add(v);
        }
        v.number = number;
        v.color = r.p("color", "");
        v.name = r.p("name", "");
        v.favorite = "1".equals(r.p("favorite")) || "true".equalsIgnoreCase(r.p("favorite"));
        if (v.favorite) for (State.Vehicle x : a.vehicles) if (x != v) x.favorite = false;
        return basic(0, update ? "Vehículo actualizado" : "Vehículo añadido");
    }

    private JsonObject vehicleDelete(Req r) {
        Account a = st.accountOfSession(r.session());
        if (a == null) return basic(SESSION_EXPIRED, "La sesión ha caducado");
        Integer id = r.i("registration_id");
        if (id == null || !a.vehicles.removeIf(v -> v.id == id)) return basic(-3, "No se encuentra el vehículo");
        return basic(0, "Vehículo eliminado");
    }

    private JsonObject acceptDependents(Req r) {
        Account a = st.accountOfSession(r.session());
        if (a == null) return basic(SESSION_EXPIRED, "La sesión ha caducado");
        a.acceptDep = "1".equals(r.p("acceptDep"));
        return basic(0, a.acceptDep ? "Seguro activado" : "Seguro cancelado");
    }

    /** POST login_check {"username","password"}: a session token for the account (no caller in the app). */
    JsonObject loginCheck(Req r) {
        synchronized (st) {
            Account a = st.accountByEmail(r.p("username"));
            String pass = r.p("password", "");
            if (a == null || !(pass.equalsIgnoreCase(a.pass) || sha1(pass).equals(a.pass))) return Json.o("code", 401, "message", "Invalid credentials");
            return Json.o("token", st.newSession(a).id);
        }
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
