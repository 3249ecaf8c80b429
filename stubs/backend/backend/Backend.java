// Stand-in for the app's REST backend (none can be had here): a loopback HTTP server, state in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.ralvonia.bj.network.Hosts;
import cn.ralvonia.qiniu.plugin.UploadZone;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * The backend on 127.0.0.1. Each endpoint is one {@link Handler} registered under its method and path
 * (the path as the app's hosts build it, without the leading "/"; see {@link Hosts}); answers come in
 * the app's envelope {"msg":{"success","code","info"},"data"}. State is loaded from data.json at each
 * start; a GET of a path no endpoint has answers with the file kept there ({@link State#file}). {@link #start()}
 * also points the app's host settings (the backend's, the storage service's upload host) at this server.
 *
 * Later endpoints: {@code Backend.register("POST", "user/api/user/v2/login", (request, state) -> ...)}
 * in a class of this package, called from {@link Endpoints#registerAll()}; a path whose last segment is a
 * parameter is registered with "*" there ({@code "acgi/product/detail/*"}, read from {@link Request#path}).
 */
public final class Backend {

    /** Business code of an expired or missing session token (JKErrorCode.CODE_JK_EXPIRE). */
    public static final int CODE_TOKEN_EXPIRED = 10001;
    /** Business code of a request whose values are wrong (a wrong code, an unknown id ...). */
    public static final int CODE_BAD_REQUEST = 1;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final List<Request> RECEIVED = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static State state;

    static {
        Endpoints.registerAll();
    }

    private Backend() {
    }

    /** One endpoint: computes the data of a successful answer, or throws {@link BusinessError}. */
    public interface Handler {
        Object handle(Request request, State state) throws BusinessError;
    }

    /** A failed call in the envelope: msg.success false with this code and info. */
    public static class BusinessError extends Exception {
        public final int code;
        public final Object data;

        public BusinessError(int code, String info) {
            this(code, info, null);
        }

        public BusinessError(int code, String info, Object data) {
            super(info);
            this.code = code;
            this.data = data;
        }
    }

    /**
     * A successful answer under a service's own business code (msg.success true with this code and info),
     * for services whose clients read a code other than 0 as success.
     */
    public static class Reply {
        public final int code;
        public final String info;
        public final Object data;

        public Reply(int code, String info, Object data) {
            this.code = code;
            this.info = info;
            this.data = data;
        }
    }

    /** An answer sent as it is, outside the envelope, for services with a format of their own. */
    public static class Raw {
        public final JsonObject body;

        public Raw(JsonObject body) {
            this.body = body;
        }
    }

    /** A page of the site's hosts (an HTML page the app fetches), sent as it is with its status and content type. */
    public static class Page {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Page(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** Registers (or replaces) the handler of method + path; method "*" answers every method. */
    public static void register(String method, String path, Handler handler) {
        HANDLERS.put(key(method, path), handler);
    }

    /** Starts on the port of the host setting (its default when unset). */
    public static synchronized int start() throws IOException {
        String url = System.getProperty(Hosts.BACKEND_URL_PROPERTY);
        int port = url == null ? Hosts.DEFAULT_PORT : java.net.URI.create(url).getPort();
        return start(port);
    }

    /**
     * Starts on 127.0.0.1:port (0 picks a free port), with fresh state from data.json, and sets the app's
     * host setting to this server. Returns the port.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        state = State.load();
        RECEIVED.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty(Hosts.BACKEND_URL_PROPERTY, baseUrl());
        System.setProperty(UploadZone.SETTING_UP_HOST, baseUrl().substring("http://".length()) + FileEndpoints.UPLOAD_PATH);
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The state of the running server (tests may read or seed it). */
    public static synchronized State state() {
        if (state == null) {
            state = State.load();
        }
        return state;
    }

    /** Every request received since start, oldest first. */
    public static List<Request> received() {
        return new ArrayList<>(RECEIVED);
    }

    /** The last request received on a path, or null. */
    public static Request lastRequest(String path) {
        Request found = null;
        for (Request request : RECEIVED) {
            if (request.path.equals(trim(path))) {
                found = request;
            }
        }
        return found;
    }

    public static void clearReceived() {
        RECEIVED.clear();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject envelope;
        try {
            Request request = Request.from(exchange);
            RECEIVED.add(request);
            Handler handler = HANDLERS.get(key(request.method, request.path));
            if (handler == null) {
                handler = HANDLERS.get(key("*", request.path));
            }
            if (handler == null && request.path.contains("/")) {
                // a path parameter in the last segment: registered as ".../*"
                handler = HANDLERS.get(key(request.method, request.path.substring(0, request.path.lastIndexOf('/')) + "/*"));
            }
            byte[] file = handler == null && "GET".equals(request.method) ? state().file(request.path) : null;
            if (file != null) {
                send(exchange, 200, URLConnection.guessContentTypeFromName(request.path), file);
                return;
            }
            if (handler == null) {
                status = 404;
                envelope = envelope(false, 404, "no endpoint " + request.method + " /" + request.path, null);
            } else {
                try {
                    Object data = handler.handle(request, state());
                    if (data instanceof Page) {
                        send(exchange, ((Page) data).status, ((Page) data).contentType, ((Page) data).body);
                        return;
                    }
                    envelope = data instanceof Raw ? ((Raw) data).body : data instanceof Reply
                            ? envelope(true, ((Reply) data).code, ((Reply) data).info, ((Reply) data).data)
                            : envelope(true, 0, "", data);
                } catch (BusinessError error) {
                    envelope = envelope(false, error.code, error.getMessage(), error.data);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            envelope = envelope(false, 500, String.valueOf(e), null);
        }
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType == null ? "application/octet-stream" : contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject envelope(boolean success, int code, String info, Object data) {
        JsonObject msg = new JsonObject();
        msg.addProperty("success", success);
        msg.addProperty("code", code);
        msg.addProperty("info", info);
        JsonObject envelope = new JsonObject();
        envelope.add("msg", msg);
        JsonElement dataJson = data == null ? JsonNull.INSTANCE
                : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        envelope.add("data", dataJson);
        return envelope;
    }

    /** A whole-number parameter of the request; the fallback when it is absent or empty. */
    static int number(Request request, String name, int fallback) throws BusinessError {
        String value = request.param(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new BusinessError(CODE_BAD_REQUEST, name + " must be a number: " + value);
        }
    }

    /** One page of the items ({list}), from the request's page and limit (1 and 20 when absent). */
    static JsonObject page(Request request, List<JsonObject> items) throws BusinessError {
        int page = Math.max(1, number(request, "page", 1));
        int limit = Math.max(1, number(request, "limit", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(items.size(), page * limit); i++) {
            list.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    private static String key(String method, String path) {
        return method.toUpperCase() + " " + trim(path);
    }

    /** The path without its leading "/", runs of "/" taken as one (as the service's web server does). */
    static String trim(String path) {
        String p = path == null ? "" : path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }
}
