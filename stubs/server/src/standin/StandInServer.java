// Stand-in for the app's back end and the device platforms it calls, which can't be had here:
// one small HTTP server on 127.0.0.1 over an in-memory store seeded from stubs/server/seed.json.
// The app's hosts stay as written: runs and tests make it the JVM's HTTP proxy, and it answers by
// the request's host and path.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    public static final String SEED = "stubs/server/seed.json";

    /** One request as the handlers see it. */
    public static class Req {
        public String method, host, path, body = "";
        public byte[] raw = new byte[0];
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** A request header by its lower-case name; uploads carry their parameters here. */
        public String h(String name) {
            String v = headers.get(name);
            return v == null ? "" : v;
        }

        public JsonObject json() {
            return new JsonParser().parse(body.isEmpty() ? "{}" : body).getAsJsonObject();
        }
    }

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public final JsonObject store;
    /** Uploaded files by path, served back under http://app.example/uploads/. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    public StandInServer(JsonObject store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        AppBackend.register(this);
        AccountJobs.register(this);
        SchoolJobs.register(this);
        ShopJobs.register(this);
        DeviceJobs.register(this);
        GpsPlatform.register(this);
    }

    public static StandInServer start() throws IOException {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        StandInServer server = new StandInServer(seed);
        server.http.start();
        return server;
    }

    /** Points the JVM's HTTP proxy at this server, so the code's own hosts reach it. */
    public StandInServer asProxy() {
        // Only the plain-HTTP proxy properties are set, and they hold for every later connection
        // in this JVM; https URLs go by https.proxyHost, which stays unset, so they are not routed
        // to this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        // An empty list replaces the JVM's default exclusions for localhost and 127.*, so even
        // requests to loopback hosts go through this server as the proxy.
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Routes a request by its key: "host path" for pages, the r= route of index.php, or a SOAP method. */
    public void on(String key, Handler handler) {
        routes.put(key, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req();
        try {
            URI uri = ex.getRequestURI();
            req.method = ex.getRequestMethod();
            req.host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            req.path = uri.getPath();
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parse(uri.getRawQuery(), req.params);
            try (InputStream in = ex.getRequestBody()) {
                req.raw = in.readAllBytes();
                req.body = new String(req.raw, StandardCharsets.UTF_8);
            }
            String type = req.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(req.body, req.params);
            }
            Handler handler = routes.get(keyOf(req));
            if (handler == null) {
                handler = routes.get(req.host + " " + req.path);
            }
            if (handler == null) {
                handler = routes.get(req.host + " " + req.path.substring(0, req.path.lastIndexOf('/') + 1));
            }
            Object reply = handler == null ? null : handler.handle(req);
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) reply);
            } else {
                String text = reply.toString();
                String ct = text.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
                send(ex, 200, ct, text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String keyOf(Req req) {
        if (req.path.endsWith("index.php")) {
            return req.p("r");
        }
        return req.host + " " + req.path;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    // ---- store helpers ----

    public JsonArray list(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The items of a list whose key has the given value. */
    public List<JsonObject> all(String list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /** A new id, unique in this store. */
    public int nextId() {
        int id = store.has("seq") ? store.get("seq").getAsInt() + 1 : 1000;
        store.addProperty("seq", id);
        return id;
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    public String saveFile(byte[] data, String ext) {
        String path = "/uploads/" + nextId() + "." + (ext.isEmpty() ? "bin" : ext);
        files.put(path, data);
        return "http://app.example" + path;
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    public static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) keyValues[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) keyValues[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) keyValues[i], (Boolean) v);
            } else {
                o.addProperty((String) keyValues[i], v == null ? null : v.toString());
            }
        }
        return o;
    }

    /** Runs the server on its own: prints the port to use as the HTTP proxy. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start();
        System.out.println("stand-in server: http.proxyHost=127.0.0.1 http.proxyPort=" + server.port());
        Thread.currentThread().join();
    }
}
