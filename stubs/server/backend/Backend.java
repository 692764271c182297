package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend hosts (api.*.example), which can't be had here: a small working
 * replacement on the JDK's HTTP server, bound to 127.0.0.1, with its state in memory. Tests and the
 * start runner call start(), which points the app at it through the "dravevan.backend" setting.
 *
 * Requests are routed by path only, whatever host the app meant (the app's transport keeps the
 * path and query of each URL). The state is seeded from stubs/server/seed.json: {@link Accounts}
 * holds users, logins, sessions and addresses, {@link Catalog} localities, restaurants and menus,
 * {@link Orders} invoices, placed orders and their status, {@link Fridge} the magical-fridge
 * landing (greeting, daily menu, decision anchors) and the screens' popups. An error answers 400 with
 * {"message", "error"} (error: an ApiError name of the app), or 401 for an unknown session.
 *
 * For tests: {@link #smsOutbox} holds every SMS and call the login sends (the code is in it),
 * {@link #failNext} and {@link #failAlways} make a path answer an error, {@link #requests} lists
 * the requests taken, {@link #reset()} goes back to the seed.
 */
public class Backend {

    public static final String SETTING = "dravevan.backend";

    private static Backend instance;

    /** Kaleidoscope: the events of each batch that POST /v1/publish took, in order. */
    public final List<JSONArray> publishedBatches = new CopyOnWriteArrayList<>();
    /** What /v1/publish answers while it is not 200: a test's way to make the uploads fail. */
    public volatile int publishStatus = 200;

    /** Every SMS and code call the login sent, oldest first. */
    public final List<Sms> smsOutbox = new CopyOnWriteArrayList<>();
    /** "METHOD path?query" of every request taken, oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, Deque<Reply>> oneShotFailures = new LinkedHashMap<>();
    private final Map<String, Reply> failures = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final List<Route> routes = new ArrayList<>();

    Accounts accounts;
    Catalog catalog;
    Orders orders;
    Fridge fridge;

    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            instance = new Backend();
        }
        // Each Robolectric sandbox (a test configuration) loads its own Backend: the app is pointed at this one.
        System.setProperty(SETTING, instance.baseUrl);
        return instance;
    }

    public static synchronized Backend instance() {
        return instance;
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        reset();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Drops all state (users, sessions, orders, outbox, failures) and loads the seed again. */
    public synchronized void reset() {
        smsOutbox.clear();
        requests.clear();
        oneShotFailures.clear();
        failures.clear();
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8));
            catalog = new Catalog(this, seed);
            accounts = new Accounts(this, seed);
            orders = new Orders(this, seed);
            fridge = new Fridge(this, seed);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the backend seed", e);
        }
        routes.clear();
        route("POST", "/v1/publish", (r, m) -> publish(r.headers, r.text));
        route("GET", "/images/([A-Za-z0-9_-]+)\\.png", (r, m) -> image(m.group(1)));
        accounts.addRoutes();
        catalog.addRoutes();
        orders.addRoutes();
        new Wallets(this).addRoutes();
        new Gateways(this).addRoutes();
        fridge.addRoutes();
    }

    /** The seed file: the "dravevan.backend.seed" property, else stubs/server/seed.json above the working directory. */
    static File seedFile() throws IOException {
        String given = System.getProperty("dravevan.backend.seed");
        if (given != null) {
            return new File(given);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File seed = new File(dir, "stubs/server/seed.json");
            if (seed.isFile()) {
                return seed;
            }
        }
        throw new IOException("stubs/server/seed.json not found above " + new File("").getAbsolutePath());
    }

    /** The next request whose path starts with pathPrefix answers this error instead (400: an ApiError name). */
    public synchronized void failNext(String pathPrefix, int status, String error, String message) {
        oneShotFailures.computeIfAbsent(pathPrefix, k -> new ArrayDeque<>()).add(errorReply(status, error, message));
    }

    /** Every request whose path starts with pathPrefix answers this error, until {@link #clearFailures()}. */
    public synchronized void failAlways(String pathPrefix, int status, String error, String message) {
        failures.put(pathPrefix, errorReply(status, error, message));
    }

    public synchronized void clearFailures() {
        oneShotFailures.clear();
        failures.clear();
    }

    /** The code of the last SMS sent to this phone number, or null. */
    public String lastCode(String phone) {
        for (int i = smsOutbox.size() - 1; i >= 0; i--) {
            if (smsOutbox.get(i).phone.equals(phone)) {
                return smsOutbox.get(i).code;
            }
        }
        return null;
    }

    /** Changes one key of the settings that GET /user/api/v1/settings answers, as an operator would. */
    public synchronized void setSetting(String key, Object value) {
        try {
            accounts.settings.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds an offer (as the seed's "offers" hold them), as an operator would. */
    public synchronized void addOffer(JSONObject offer) {
        catalog.offers.add(offer);
    }

    /** Marks the pending login of this phone verified, as a confirmation outside the app would (push "sms_login"). */
    public synchronized void confirmLogin(String phone) {
        accounts.confirmLogin(phone);
    }

    /** The id of the user this session token signs in, or null when the stand-in issued no such session. */
    public synchronized String sessionUser(String sessionToken) {
        return accounts.sessions.get(sessionToken);
    }

    /** The user as the stand-in keeps it (id, name, email, phone...), or null. */
    public synchronized JSONObject user(String userId) {
        return accounts.users.get(userId);
    }

    /** The tag ids each device chose (PutTags), by device id. */
    public synchronized Map<String, List<String>> chosenTags() {
        return new LinkedHashMap<>(catalog.chosenTags);
    }

    /** The timing_slot (start_time, end_time in epoch seconds) a held homemade booking was asked for, or null. */
    public synchronized JSONObject bookingSlot(long bookingId) {
        Catalog.Booking booking = catalog.bookings.get(bookingId);
        return booking != null ? booking.slot : null;
    }

    /** The orders this user placed since the seed, oldest first (order_id, reference_id, payment_method, order_status, items...). */
    public synchronized List<JSONObject> placedOrders(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject order : orders.orders.values()) {
            if (userId.equals(order.optString("user_id")) && !orders.seeded.contains(order.optString("order_id"))) {
                out.add(order);
            }
        }
        return out;
    }

    /** Moves a placed order to its next status now, instead of after {@link Orders#stepSeconds}. */
    public synchronized void advanceOrder(String orderId) {
        orders.advance(orderId);
    }

    /** The status the stand-in holds for this order (PLACED, CONFIRMED, DISPATCHED, DELIVERED, CANCELLED...), or null. */
    public synchronized String orderStatus(String orderId) {
        JSONObject order = orders.orders.get(orderId);
        return order != null ? order.optString("order_status") : null;
    }

    /** What the app reported about orders, oldest first: delivery feedback, call responses, shares, answers (each with its "kind"). */
    public synchronized List<JSONObject> orderFeedback() {
        return new ArrayList<>(orders.feedback);
    }

    /** The wishes sent during a festival campaign, oldest first (user_id, order_id, wish_text, event_name). */
    public synchronized List<JSONObject> wishes() {
        return new ArrayList<>(accounts.wishes);
    }

    /** The payment gateway reports the orders of this reference_id paid: PENDING orders are placed. */
    public synchronized void confirmPayment(String referenceId) {
        try {
            orders.confirmPayment(referenceId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seconds between the status steps of a placed order (PLACED, CONFIRMED, DISPATCHED, DELIVERED). */
    public synchronized void setOrderStepSeconds(long seconds) {
        orders.stepSeconds = seconds;
    }

    String baseUrl() {
        return baseUrl;
    }

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Reply reply;
        synchronized (this) {
            try {
                reply = dispatch(exchange.getRequestMethod(), exchange.getRequestURI(), exchange.getRequestHeaders(), text);
            } catch (ApiException e) {
                reply = errorReply(e.status, e.error, e.getMessage());
            } catch (Exception e) {
                reply = errorReply(500, "UNKNOWN_ERROR", String.valueOf(e));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply dispatch(String method, URI uri, Headers headers, String text) throws Exception {
        String path = uri.getRawPath();
        requests.add(method + " " + path + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        for (Map.Entry<String, Deque<Reply>> failure : oneShotFailures.entrySet()) {
            if (path.startsWith(failure.getKey()) && !failure.getValue().isEmpty()) {
                return failure.getValue().poll();
            }
        }
        for (Map.Entry<String, Reply> failure : failures.entrySet()) {
            if (path.startsWith(failure.getKey())) {
                return failure.getValue();
            }
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (matcher.matches()) {
                pathKnown = true;
                if (route.method.equals(method)) {
                    return route.handler.handle(new Req(method, path, uri.getRawQuery(), headers, text), matcher);
                }
            }
        }
        return pathKnown ? errorReply(405, "UNKNOWN_ERROR", "Method not allowed") : errorReply(404, "NOT_FOUND", "No such path: " + path);
    }

    /** A small PNG of one colour per name, for the image URLs the catalog hands out. */
    private Reply image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            // the referral share cards are card-sized: the app draws the referral code on them
            boolean card = name.startsWith("referral");
            BufferedImage image = new BufferedImage(card ? 400 : 96, card ? 200 : 64, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return new Reply(200, "image/png", png);
    }

    /** Kaleidoscope upload: signed with the md5 of the salted body, under the product's key. */
    private Reply publish(Headers headers, String body) throws Exception {
        String productId = headers.getFirst("ProductId");
        if (productId == null || productId.isEmpty()
                || !md5("<salt-prefix>" + body + "<salt-suffix>").equals(headers.getFirst("Authorization"))) {
            return new Reply(401, "{}");
        }
        if (publishStatus != 200) {
            return new Reply(publishStatus, "{}");
        }
        publishedBatches.add(new JSONObject(body).getJSONObject("payload").getJSONArray("events"));
        return new Reply(200, "{\"status\":\"ok\"}");
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    static Reply json(JSONObject body) {
        return new Reply(200, body.toString());
    }

    static Reply errorReply(int status, String error, String message) {
        if (status == 400) {
            return new Reply(400, "{\"message\":" + JSONObject.quote(message) + ",\"error\":" + JSONObject.quote(error) + "}");
        }
        return new Reply(status, "{}");
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        Reply(int status, String body) {
            this(status, "application/json", body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** An SMS (kind "sms") or code call (kind "call") that the login sent to a phone. */
    public static class Sms {
        public final String phone;
        public final String kind;
        /** The sender the app's SMS receiver accepts (…-TNYOWL). */
        public final String sender;
        public final String text;
        public final String code;

        Sms(String phone, String kind, String sender, String text, String code) {
            this.phone = phone;
            this.kind = kind;
            this.sender = sender;
            this.text = text;
            this.code = code;
        }

        @Override
        public String toString() {
            return kind + " to " + phone + ": " + text;
        }
    }

    /** A refusal that answers 400 with the app's {"message", "error"}, or 401. */
    static class ApiException extends RuntimeException {
        final int status;
        final String error;

        ApiException(String error, String message) {
            this(400, error, message);
        }

        ApiException(int status, String error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }
    }

    interface Handler {
        Reply handle(Req request, Matcher path) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /**
     * One request: its query parameters and JSON body. The app sends its common parameters
     * (session_token or pre_token, device_id, app_version, platform) in the query of a GET and in
     * the body of a POST or PUT; {@link #param} reads either.
     */
    static class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Headers headers;
        final String text;
        final JSONObject body;

        Req(String method, String path, String rawQuery, Headers headers, String text) throws JSONException {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.text = text;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    query.put(name, value);
                }
            }
            JSONObject parsed = null;
            if (!method.equals("GET") && text != null && text.trim().startsWith("{")) {
                parsed = new JSONObject(text);
            }
            this.body = parsed != null ? parsed : new JSONObject();
        }

        /** A query parameter, else a body field; null when neither is there or it is empty. */
        String param(String name) {
            String value = query.get(name);
            if (value == null && body.has(name) && !body.isNull(name)) {
                value = body.opt(name).toString();
            }
            return value == null || value.isEmpty() ? null : value;
        }

        String required(String name) {
            String value = param(name);
            if (value == null) {
                throw new ApiException("MISSING_PARAMS", "Missing " + name);
            }
            return value;
        }
    }
}
