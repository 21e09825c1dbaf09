// Stand-in for the Rocku community server (not reachable here): one in-process HTTP server on 127.0.0.1 that serves the
// community API (/api/v1/...), the konect SDK's endpoints (/users/..., /logs/...) and fello_play's (/fello_play/...) on
// state kept in memory, plus a tiny PNG for any /images/... path. This file holds the plumbing and the test hooks.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final String ALICE = "u-alice", BOB = "u-bob", CAROL = "u-carol";
    public static final long GAME = 1, BOARD = 11;
    static final String API = "/api/v1";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static StubServer instance;

    final List<Route> routes = new ArrayList<>();
    final List<String> requestLog = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private long nextId = 1000;
    String base;
    final Accounts accounts = new Accounts(this);
    final Boards boards = new Boards(this);
    final Chat chat = new Chat(this);
    final Sdks sdks = new Sdks(this);

    /** Starts the server once (later calls return the same one) and points every base URL setting of the code at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            StubServer server = new StubServer();
            server.open();
            instance = server;
        }
        instance.pointSettings();
        return instance;
    }

    public static synchronized StubServer get() {
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    private void open() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        accounts.seed();
        boards.seed();
        sdks.seed();
    }

    private void pointSettings() {
        com.lanvanex.rockuapps.community.ApiConfig.baseUrl = base + API;
        com.lanvanex.konect.sdk.ApiEndpoint.scheme = "http";
        com.lanvanex.konect.sdk.ApiEndpoint.host = "127.0.0.1";
        com.lanvanex.konect.sdk.ApiEndpoint.port = http.getAddress().getPort();
        String fello = base + "/fello_play/";
        com.lanvanex.fello_play.sdk.SdkContext.appsBaseUrl = fello;
        com.lanvanex.fello_play.sdk.SdkContext.apiBaseUrl = fello;
        com.lanvanex.fello_play.sdk.SdkContext.logsBaseUrl = fello;
        com.lanvanex.fello_play.sdk.SdkContext.sandboxAppsBaseUrl = fello;
        com.lanvanex.fello_play.sdk.SdkContext.sandboxApiBaseUrl = fello;
        com.lanvanex.fello_play.sdk.SdkContext.sandboxLogsBaseUrl = fello;
        com.lanvanex.fello_play.sdk.CampaignTracker.setLogsBaseUrl(fello);
    }

    // ---- test hooks ----

    /** The server's root, e.g. http://127.0.0.1:34567 (the community API is under /api/v1). */
    public String url() {
        return base;
    }

    /** Adds a user (no e-mail account) and returns its id. */
    public synchronized String addUser(String name) {
        return accounts.add("u-" + id(), name).id;
    }

    /** Opens a session for the user and returns its token (to send as "Authorization: Token token=..."). */
    public synchronized String token(String userId) {
        return accounts.newToken(userId);
    }

    /** Activates a reserved e-mail account (the link of the activation mail) and sets its password. */
    public synchronized void activate(String email, String password) {
        accounts.activate(email, password);
    }

    public synchronized void suspend(String userId, boolean suspended) {
        accounts.find(userId).suspended = suspended;
    }

    /** The user as GET /users/{id} shows it to that user, or null. */
    public synchronized JSONObject user(String userId) {
        Accounts.User u = accounts.users.get(userId);
        return u == null ? null : accounts.userJson(u, u);
    }

    /**
     * Runs one community API request as the given user, e.g. call(ALICE, "POST", "/accept_friend/" + id) or
     * call(BOB, "GET", "/chat_messages?prev_last_id=0"); params are name, value pairs. Returns the JSON answer
     * (an array comes as {"data": [...]}), or the error answer.
     */
    public synchronized JSONObject call(String userId, String method, String pathAndQuery, String... params) {
        Req r = new Req(method, API + pathAndQuery, accounts.newToken(userId));
        for (int i = 0; i + 1 < params.length; i += 2) {
            r.add(params[i], params[i + 1]);
        }
        try {
            Object out = dispatch(r);
            return out instanceof JSONArray ? o("data", out) : ok((JSONObject) out);
        } catch (ApiError e) {
            return e.body;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every request served so far, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    /** The device fields (client_id, notification_id, sim_country ...) the user's PUT /users/{id} sent, or null. */
    public synchronized JSONObject device(String userId) {
        Accounts.User u = accounts.users.get(userId);
        return u == null ? null : u.device;
    }

    /** What the SDK endpoints stored: konect "devices"/"tags"/"read" by konect user id, "logs" and fello "activations" in order. */
    public synchronized JSONObject sdkState() {
        return o("devices", new JSONObject(sdks.devices), "tags", new JSONObject(sdks.tags), "read", new JSONObject(sdks.readMessages),
                "logs", new JSONArray(sdks.logs), "activations", new JSONArray(sdks.activations));
    }

    /** The next n campaign counts are answered with an empty body (the count not ready yet). */
    public synchronized void emptyCampaignCounts(int n) {
        sdks.emptyCounts = n;
    }

    /** The billing service completes the campaign (c1, c2, c3) for the player: it leaves the player's open campaigns. */
    public synchronized void completeCampaign(String playerId, String campaignId) {
        sdks.completed.computeIfAbsent(playerId, k -> new LinkedHashSet<>()).add(campaignId);
    }

    /** Adds a message to the konect message center (GET /users/{uid}/messages); returns its id. */
    public synchronized long addKonectMessage(String title, String bodyUrl) {
        return sdks.addMessage(title, bodyUrl);
    }

    // ---- plumbing ----

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = path.substring(1).split("/");
            this.handler = handler;
        }
    }

    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final class ApiError extends RuntimeException {
        final int status;
        final JSONObject body;

        ApiError(int status, JSONObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    static ApiError err(int status, int code, String message) {
        return new ApiError(status, o("error", true, "errors", new JSONArray().put(o("code", code, "message", message))));
    }

    static void refuseIf(boolean refused, int status, int code, String message) {
        if (refused) {
            throw err(status, code, message);
        }
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(j, (String) kv[i], kv[i + 1]);
        }
        return j;
    }

    static JSONObject put(JSONObject j, String key, Object value) {
        try {
            return j.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray arr(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object item : items) {
            a.put(item);
        }
        return a;
    }

    static JSONObject ok(JSONObject j) {
        return j.has("error") ? j : put(j, "error", false);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized long id() {
        return nextId++;
    }

    void api(String method, String path, Handler handler) {
        routes.add(new Route(method, API + path, handler));
    }

    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** Keeps an uploaded image and returns the URL that serves it. */
    String storeImage(byte[] data) {
        String path = "/images/uploads/" + id() + (data.length > 1 && data[0] == (byte) 0x89 ? ".png" : ".jpg");
        images.put(path, data);
        return base + path;
    }

    String image(String path) {
        return base + "/images/" + path;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req r = new Req(ex);
            Object out;
            synchronized (this) {
                requestLog.add(r.method + " " + ex.getRequestURI());
                out = dispatch(r);
            }
            if (out instanceof Raw) {
                type = ((Raw) out).type;
                body = ((Raw) out).body;
            } else {
                body = (out instanceof JSONObject ? ok((JSONObject) out) : out).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            body = e.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = err(500, 500, String.valueOf(e)).body.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    Object dispatch(Req r) throws Exception {
        if (r.path.startsWith("/images/") && r.method.equals("GET")) {
            byte[] data = images.get(r.path);
            boolean png = data == null || r.path.endsWith(".png");
            return new Raw(png ? "image/png" : "image/jpeg", data == null ? PNG : data);
        }
        String[] segs = r.path.substring(1).split("/");
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.parts.length != segs.length) {
                continue;
            }
            List<String> wild = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < segs.length && match; i++) {
                if (route.parts[i].equals("*")) {
                    wild.add(segs[i]);
                } else {
                    match = route.parts[i].equals(segs[i]);
                }
            }
            if (!match) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(r.method)) {
                r.wild = wild.toArray(new String[0]);
                return route.handler.handle(r);
            }
        }
        throw pathKnown ? err(405, 405, "Method not allowed") : err(404, 404, "Not found: " + r.path);
    }

    /** One request: path, wildcard segments, query + form + multipart parameters, files and the session token. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String token;
        String[] wild = new String[0];

        Req(String method, String pathAndQuery, String token) {
            int q = pathAndQuery.indexOf('?');
            this.method = method;
            this.path = q < 0 ? pathAndQuery : pathAndQuery.substring(0, q);
            this.token = token;
            if (q >= 0) {
                parseForm(pathAndQuery.substring(q + 1));
            }
        }

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            if (ex.getRequestURI().getRawQuery() != null) {
                parseForm(ex.getRequestURI().getRawQuery());
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.contains("token=")) {
                token = auth.substring(auth.indexOf("token=") + 6).replace("\"", "").trim();
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        void add(String key, String value) {
            params.computeIfAbsent(key.replaceAll("\\[\\d*\\]$", ""), k -> new ArrayList<>()).add(value);
        }

        String p(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> all(String key) {
            return params.containsKey(key) ? params.get(key) : new ArrayList<>();
        }

        String need(String key) {
            String value = p(key);
            if (value == null || value.trim().isEmpty()) {
                throw err(422, 1001, key + " is required");
            }
            return value;
        }

        long num(String key, long fallback) {
            try {
                return Long.parseLong(p(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        long wildNum(int i) {
            try {
                return Long.parseLong(wild[i]);
            } catch (NumberFormatException e) {
                throw err(404, 1004, "Not found: " + wild[i]);
            }
        }

        private void parseForm(String form) {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                try {
                    add(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    throw err(400, 400, "Bad form data");
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            int pos = all.indexOf(delimiter);
            while (pos >= 0 && !all.startsWith("--", pos + delimiter.length())) {
                int start = pos + delimiter.length() + 2;
                int end = all.indexOf("\r\n" + delimiter, start);
                int split = all.indexOf("\r\n\r\n", start);
                if (end < 0 || split < 0 || split > end) {
                    break;
                }
                String headers = all.substring(start, split);
                byte[] content = all.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
                Matcher m = name.matcher(headers);
                if (m.find()) {
                    if (headers.contains("filename=")) {
                        files.put(m.group(1), content);
                    } else {
                        add(m.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = end + 2;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
