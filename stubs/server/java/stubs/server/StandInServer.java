/*
 * A stand-in for the operator's backend server, written from the app's calls (ws/RestClient,
 * data/repository/DataRepository, the payment controllers and the screens that build "?method="
 * URLs) and the contract in stubs/server/API.md. The real backend is not available here, so the app
 * runs against this one on 127.0.0.1. It keeps real state in memory and computes every answer
 * from the requests (see Api); its seed data is plain JSON under stubs/server/data/.
 *
 * Start:  java -cp <classes>:gson.jar stubs.server.StandInServer [port]
 *         or in-process: StandInServer s = StandInServer.start(0); s.port(); ... s.stop();
 * Settings (system properties): apparcaya.server.port (default 8089; args[0] wins),
 *   apparcaya.server.country (answer of the country look-ups, default ES; country(c) changes it),
 *   apparcaya.server.served (the countries GetConfig serves, default ES,PT,FR),
 *   apparcaya.server.outbox (directory for the mails, default target/outbox),
 *   apparcaya.server.data (seed data directory, default stubs/server/data),
 *   apparcaya.server.sessionTtl (session lifetime in seconds, default 86400),
 *   apparcaya.server.quotationExpire (quotation lifetime in seconds, default from services.json: 300),
 *   apparcaya.server.wskey (hex of the 256-bit key shared with the app, default from
 *   payment_methods.json; empty = no sealed payment value can be read).
 * Mails go to the outbox as text files (see Out.mail); mail(kind, to, header) reads the newest.
 * It binds to 127.0.0.1 only.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;

    private StandInServer(HttpServer http, ExecutorService pool, Api api) {
        this.http = http;
        this.pool = pool;
        this.api = api;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the settings from the system properties. */
    public static StandInServer start(int port) throws IOException {
        Path data = Out.dir("apparcaya.server.data", "stubs/server/data");
        Path outbox = Out.dir("apparcaya.server.outbox", "target/outbox");
        String country = System.getProperty("apparcaya.server.country", "ES");
        Api api = new Api(new State(data), outbox, country);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        StandInServer server = new StandInServer(http, pool, api);
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app (system property apparcaya.server). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The directory the mails are written to. */
    public Path outbox() {
        return api.outbox;
    }

    /**
     * A header of the newest mail of a kind ("activation", "password-reset", "document") sent to
     * an address: "Token", "Link", "Subject" or "Attachment". Null when there is none.
     */
    public String mail(String kind, String to, String header) throws IOException {
        return Out.latest(api.outbox, kind, to, header);
    }

    /** Lets every quotation given so far run out, as if its lifetime had passed (-4 from then on). */
    public void expireQuotations() {
        synchronized (api.st) {
            for (State.Quote q : api.st.quotes.values()) q.expireAt = 0;
        }
    }

    /** Makes the country look-ups answer another country (the requests' origin); "" = unknown. */
    public void country(String country) {
        api.country = country;
    }

    /** The push token the installation with this UID uploaded last (UpdateUIToken), or null. */
    public String pushToken(String uid) {
        synchronized (api.st) {
            State.Device d = api.st.devices.get(uid);
            return d == null ? null : d.pushToken;
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("apparcaya.server.port", 8089);
        StandInServer s = start(port);
        System.out.println("Stand-in backend listening on " + s.baseUrl() + " (outbox " + s.outbox().toAbsolutePath() + ")");
    }

    // ------------------------------------------------------------------ HTTP

    /** One request: its method name, parameters (query + form/JSON body, case-insensitive), headers. */
    static final class Req {
        final String httpMethod, path, base;
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];

        Req(String httpMethod, String path, String base) {
            this.httpMethod = httpMethod;
            this.path = path;
            this.base = base;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String p(String key, String def) {
            String v = p(key);
            return v == null ? def : v;
        }

        Integer i(String key) {
            try {
                return p(key) == null ? null : Integer.valueOf(p(key).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        Double d(String key) {
            try {
                return p(key) == null ? null : Double.valueOf(p(key).trim().replace(',', '.'));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        Long l(String key) {
            Double d = d(key);
            return d == null ? null : d.longValue();
        }

        String session() {
            String s = p("account_session");
            return s != null ? s : headers.get("account_session");
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=utf-8", Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>"
                    + title + "</h2>" + body + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Values that are opaque text: a '+' in them is kept, not read as a space. */
    private static final Set<String> OPAQUE = Set.of("encodedkey", "encodedtoken", "signed", "mdplocalkey", "payment",
            "encodedkeysecondary", "encodedtokensecondary", "oauth");

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port();
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), "http://" + host + "/");
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) r.headers.put(h.getKey(), h.getValue().get(0));
            }
            // The request line is read as Latin-1: its bytes are the UTF-8 the app sent.
            String query = ex.getRequestURI().getRawQuery();
            parseQuery(query == null ? null : new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), r.params);
            r.body = readAll(ex.getRequestBody());
            String type = r.headers.getOrDefault("Content-Type", "");
            if (r.body.length > 0) {
                String text = new String(r.body, StandardCharsets.UTF_8);
                if (type.contains("application/x-www-form-urlencoded")) {
                    parseQuery(text, r.params);
                } else if (type.contains("json") || text.trim().startsWith("{")) {
                    try {
                        JsonElement e = Json.parse(text);
                        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                            if (!r.params.containsKey(f.getKey()) && !f.getValue().isJsonNull())
                                r.params.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
                        }
                    } catch (RuntimeException ignored) {
                        // not JSON: the body is kept in r.body only
                    }
                }
            }
            reply = route(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(Json.resp(-3, "Error interno: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Reply route(Req r) throws IOException {
        String path = r.path;
        if (path.equals("/v1/ip/country.json") || path.equals("/json")) {
            return Reply.json(Json.o("country", api.country));
        }
        if (path.equals("/3ds")) return api.threeDsPage(r);
        if (path.equals("/login_check")) return Reply.json(api.loginCheck(r));
        if (path.endsWith(".html")) return api.page(path.substring(1, path.length() - 5));
        if (path.startsWith("/cambio-password/")) {
            return Reply.html("Cambiar la contraseña", "<p>Abre este enlace en el móvil con la aplicación instalada para elegir una contraseña nueva.</p>");
        }
        if (path.equals("/") || path.equals("/index.php") || path.isEmpty()) {
            String method = r.p("method");
            if (method == null) return Reply.html("Servidor", "<p>Stand-in del servidor del operador.</p>");
            return api.call(method, r);
        }
        return new Reply(404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a query; the first occurrence of a key wins. Lenient about raw '%' and unencoded values. */
    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), false);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            v = decode(v, OPAQUE.contains(k.toLowerCase()));
            if (!into.containsKey(k)) into.put(k, v);
        }
    }

    static String decode(String s, boolean keepPlus) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && !keepPlus) {
                out.write(' ');
            } else {
                int cp = s.codePointAt(i);
                byte[] b = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i += Character.charCount(cp) - 1;
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
