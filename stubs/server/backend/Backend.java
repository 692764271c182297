package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend hosts (api.*.example), which can't be had here: a small working
 * replacement on the JDK's HTTP server, bound to 127.0.0.1, with its state in memory. Tests and the
 * start runner call start(), which points the app at it through the "dravevan.backend" setting.
 */
public class Backend {

    public static final String SETTING = "dravevan.backend";

    private static Backend instance;

    /** Kaleidoscope: the events of each batch that POST /v1/publish took, in order. */
    public final List<JSONArray> publishedBatches = new CopyOnWriteArrayList<>();
    /** What /v1/publish answers while it is not 200: a test's way to make the uploads fail. */
    public volatile int publishStatus = 200;

    private final HttpServer server;

    public static synchronized Backend start() throws IOException {
        if (instance == null) {
            instance = new Backend();
            System.setProperty(SETTING, "http://127.0.0.1:" + instance.server.getAddress().getPort());
        }
        return instance;
    }

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Reply reply;
        try {
            reply = route(exchange.getRequestMethod(), exchange.getRequestURI(), exchange.getRequestHeaders(), body);
        } catch (Exception e) {
            reply = new Reply(400, "{\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String method, URI uri, Headers headers, String body) throws Exception {
        String path = uri.getPath();
        if (method.equals("POST") && path.equals("/v1/publish")) {
            return publish(headers, body);
        }
        return new Reply(404, "{}");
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

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
