// Stand-in for the IM server the app's socket IM client (com.ralvonia.imlib) talks to: loopback TCP + HTTP, state in memory.
package im.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Speaks the client's protocol: frames of a 16-byte big-endian header (length incl. header, header length,
 * version, op, seq) and a body; ops 2/3 heartbeat, 7/8 login (int32 status: 0 ok, 1 mid without that issued
 * token, which the client reports as TOKEN_EXPIRED; a second login of a mid kicks the first with op 18), 4 message (35-byte inner header: id, from, to, recv seconds, type, cmd, flag; then content json),
 * 5 send ack (json), 200 receipt, 19 sync request (int64 seconds) answered by 20, the messages, 21 (int64).
 * HTTP: auth/token, user/mid, msg/sync, msg/history, statistics/upload, device/bind, device/unbind, upload/file.
 * {@link #start()} binds free loopback ports and sets the client's host settings to them; it also starts
 * {@link AbcImStandIn} for the older client and sets that client's host settings.
 */
public final class ImStandIn {

    private static final int OUTER = 16;
    private static final int INNER = 35;
    private static ImStandIn instance;

    private final Gson gson = new Gson();
    private final ServerSocket serverSocket;
    private final HttpServer httpServer;
    private final AbcImStandIn abcImStandIn;
    private final AtomicLong nextMid = new AtomicLong(10001);
    private final AtomicLong nextMsgId = new AtomicLong(1);
    /** userId:system -> mid */
    private final Map<String, Long> mids = new HashMap<>();
    /** mid -> token */
    private final Map<Long, String> tokens = new HashMap<>();
    private final Map<Long, Connection> online = new HashMap<>();
    private final List<StoredMessage> messages = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    public static final class StoredMessage {
        public long id;
        public long from;
        public long to;
        public int type;
        public long recvTime;
        public String contentJson;
        public boolean delivered;
    }

    public static synchronized ImStandIn start() {
        if (instance == null) {
            try {
                instance = new ImStandIn();
            } catch (IOException e) {
                throw new IllegalStateException("IM stand-in failed to start", e);
            }
        }
        System.setProperty("jkim.tcp.host", "127.0.0.1");
        System.setProperty("jkim.tcp.port", String.valueOf(instance.getTcpPort()));
        System.setProperty("jkim.http.host", "http://127.0.0.1:" + instance.getHttpPort() + "/");
        System.setProperty("abcim.tcp.host", "127.0.0.1");
        System.setProperty("abcim.tcp.port", String.valueOf(instance.abcImStandIn.getTcpPort()));
        System.setProperty("abcim.http.host", instance.abcImStandIn.getHttpHost());
        return instance;
    }

    private ImStandIn() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        serverSocket = new ServerSocket(0, 50, loopback);
        httpServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        httpServer.createContext("/", this::handleHttp);
        abcImStandIn = new AbcImStandIn(loopback, httpServer);
        httpServer.start();
        Thread acceptor = new Thread(this::acceptLoop, "im-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The older client's stand-in. */
    public AbcImStandIn abcIm() {
        return abcImStandIn;
    }

    public int getTcpPort() {
        return serverSocket.getLocalPort();
    }

    public int getHttpPort() {
        return httpServer.getAddress().getPort();
    }

    /** The mid issued to a business user id, or -1. */
    public synchronized long midOf(String userId, int system) {
        Long mid = mids.get(userId + ":" + system);
        return mid == null ? -1 : mid;
    }

    /** Whether a connection is signed in as the mid (its login was accepted). */
    public synchronized boolean isOnline(long mid) {
        return online.containsKey(mid);
    }

    public synchronized List<StoredMessage> messages() {
        return new ArrayList<>(messages);
    }

    private synchronized long issueMid(String userId, int system) {
        String key = userId + ":" + system;
        Long mid = mids.get(key);
        if (mid == null) {
            mid = nextMid.getAndIncrement();
            mids.put(key, mid);
        }
        return mid;
    }

    // ---------------------------------------------------------------- TCP

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Connection connection = new Connection(socket);
                Thread thread = new Thread(connection, "im-standin-conn");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Connection implements Runnable {
        private final Socket socket;
        private long mid = -1;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    if (length < OUTER) {
                        break;
                    }
                    byte[] rest = new byte[length - 4];
                    in.readFully(rest);
                    ByteBuffer buffer = ByteBuffer.wrap(rest);
                    int headerLength = buffer.getShort();
                    buffer.getShort();
                    int op = buffer.getInt();
                    int seq = buffer.getInt();
                    byte[] body = new byte[length - headerLength];
                    System.arraycopy(rest, headerLength - 4, body, 0, body.length);
                    handle(op, seq, body);
                }
            } catch (IOException ignored) {
            } finally {
                synchronized (ImStandIn.this) {
                    if (mid > 0 && online.get(mid) == this) {
                        online.remove(mid);
                    }
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        private void handle(int op, int seq, byte[] body) throws IOException {
            switch (op) {
                case 2:
                    send(3, seq, new byte[0]);
                    break;
                case 7:
                    login(seq, body);
                    break;
                case 4:
                    if (mid > 0) {
                        receiveMessage(seq, body);
                    }
                    break;
                case 200:
                    if (mid > 0 && body.length >= INNER) {
                        markDelivered(ByteBuffer.wrap(body).getLong());
                    }
                    break;
                case 19:
                    if (mid > 0) {
                        sync(seq, body.length >= 8 ? ByteBuffer.wrap(body).getLong() : 0L);
                    }
                    break;
                default:
                    break;
            }
        }

        private void login(int seq, byte[] body) throws IOException {
            JsonObject auth = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            long claimed;
            try {
                claimed = Long.parseLong(auth.get("mid").getAsString());
            } catch (RuntimeException e) {
                claimed = -1;
            }
            String token = auth.has("jwtToken") ? auth.get("jwtToken").getAsString() : "";
            int status;
            Connection previous = null;
            synchronized (ImStandIn.this) {
                String issued = tokens.get(claimed);
                if (issued == null || !issued.equals(token)) {
                    status = 1;
                } else {
                    status = 0;
                    mid = claimed;
                    previous = online.put(mid, this);
                }
            }
            if (previous != null && previous != this) {
                previous.send(18, 0, new byte[0]);
            }
            send(8, seq, ByteBuffer.allocate(4).putInt(status).array());
        }

        private void receiveMessage(int seq, byte[] body) throws IOException {
            ByteBuffer buffer = ByteBuffer.wrap(body);
            long clientMsgId = buffer.getLong();
            buffer.getLong();
            long to = buffer.getLong();
            buffer.getLong();
            int type = buffer.get();
            StoredMessage message = new StoredMessage();
            message.from = mid;
            message.to = to;
            message.type = type;
            message.recvTime = System.currentTimeMillis() / 1000L;
            message.contentJson = new String(body, INNER, body.length - INNER, StandardCharsets.UTF_8);
            Connection receiver;
            synchronized (ImStandIn.this) {
                message.id = nextMsgId.getAndIncrement();
                messages.add(message);
                receiver = online.get(to);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("msg", "ok");
            JsonObject data = new JsonObject();
            data.addProperty("clientMsgId", clientMsgId);
            data.addProperty("serverMsgId", message.id);
            data.addProperty("recvTime", message.recvTime);
            reply.add("data", data);
            send(5, seq, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            if (receiver != null) {
                receiver.send(4, 0, packMessage(message));
            }
        }

        private void sync(int seq, long sinceSeconds) throws IOException {
            List<StoredMessage> pending = new ArrayList<>();
            long syncTime = sinceSeconds;
            synchronized (ImStandIn.this) {
                for (StoredMessage message : messages) {
                    if (message.to == mid && message.recvTime > sinceSeconds) {
                        pending.add(message);
                        syncTime = Math.max(syncTime, message.recvTime);
                    }
                }
            }
            send(20, seq, new byte[0]);
            for (StoredMessage message : pending) {
                send(4, 0, packMessage(message));
            }
            send(21, seq, ByteBuffer.allocate(8).putLong(syncTime).array());
        }

        synchronized void send(int op, int seq, byte[] body) throws IOException {
            ByteBuffer frame = ByteBuffer.allocate(OUTER + body.length);
            frame.putInt(OUTER + body.length).putShort((short) OUTER).putShort((short) 1).putInt(op).putInt(seq).put(body);
            OutputStream out = socket.getOutputStream();
            out.write(frame.array());
            out.flush();
        }
    }

    private synchronized void markDelivered(long id) {
        for (StoredMessage message : messages) {
            if (message.id == id) {
                message.delivered = true;
            }
        }
    }

    private static byte[] packMessage(StoredMessage message) {
        byte[] content = message.contentJson.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(INNER + content.length);
        buffer.putLong(message.id).putLong(message.from).putLong(message.to).putLong(message.recvTime)
                .put((byte) message.type).put((byte) 0).put((byte) 3).put(content);
        return buffer.array();
    }

    // ---------------------------------------------------------------- HTTP

    private void handleHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Object data;
        int code = 0;
        String msg = "ok";
        if (path.endsWith("/auth/token")) {
            Map<String, String> form = parseQuery(new String(body, StandardCharsets.UTF_8));
            String userId = form.get("userId");
            if (userId == null || userId.isEmpty()) {
                code = 1;
                msg = "no such user";
                data = null;
            } else {
                int system = parseInt(form.get("app"));
                long mid = issueMid(userId, system);
                String token = UUID.randomUUID().toString();
                synchronized (this) {
                    tokens.put(mid, token);
                }
                // the app signs its older client in with this token too
                abcImStandIn.accept(userId, token);
                JsonObject rsp = new JsonObject();
                rsp.addProperty("mid", mid);
                rsp.addProperty("token", token);
                data = rsp;
            }
        } else if (path.endsWith("/user/mid")) {
            JsonObject request = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            String userId = request != null && request.has("userId") ? request.get("userId").getAsString() : "";
            int system = request != null && request.has("system") ? request.get("system").getAsInt() : 0;
            // every user of the app has a mid, given the first time anyone asks (or signs in)
            long mid = userId.isEmpty() ? -1 : issueMid(userId, system);
            if (mid < 0) {
                code = 1;
                msg = "no such user";
                data = null;
            } else {
                JsonObject rsp = new JsonObject();
                rsp.addProperty("mid", mid);
                data = rsp;
            }
        } else if (path.endsWith("/msg/sync")) {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            long mid = parseLong(query.get("mid"));
            long since = parseLong(query.get("synctime"));
            List<Map<String, Object>> list = new ArrayList<>();
            long syncTime = since;
            synchronized (this) {
                for (StoredMessage message : messages) {
                    if (message.to == mid && message.recvTime > since) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("id", message.id);
                        item.put("fromId", message.from);
                        item.put("toId", message.to);
                        item.put("type", message.type);
                        item.put("recvTime", message.recvTime);
                        item.put("msgContent", message.contentJson);
                        list.add(item);
                        syncTime = Math.max(syncTime, message.recvTime);
                    }
                }
            }
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("msgs", list);
            rsp.put("synctime", syncTime);
            data = rsp;
        } else if (path.endsWith("/msg/history")) {
            // a consultation's history {targetId, startTimestamp, endTimestamp, pageNo, pageSize, ...}: the messages
            // to or from the patient (targetId) between the times (ms; open when absent), a page of them counted from
            // the newest (page 1 the newest), each page oldest first as the history screen reverses it
            JsonObject request = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            String targetId = text(request, "targetId");
            long start = parseLong(text(request, "startTimestamp"));
            String endText = text(request, "endTimestamp");
            long end = endText == null || endText.isEmpty() ? Long.MAX_VALUE : parseLong(endText);
            int pageSize = Math.max(1, parseInt(text(request, "pageSize")));
            int from = (Math.max(1, parseInt(text(request, "pageNo"))) - 1) * pageSize;
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                List<Long> targetMids = new ArrayList<>();
                for (Map.Entry<String, Long> user : mids.entrySet()) {
                    if (user.getKey().startsWith(targetId + ":")) {
                        targetMids.add(user.getValue());
                    }
                }
                for (int i = messages.size() - 1; i >= 0; i--) {
                    StoredMessage message = messages.get(i);
                    long time = message.recvTime * 1000L;
                    if ((targetMids.contains(message.from) || targetMids.contains(message.to)) && time >= start && time <= end) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("t", 1);
                        item.put("id", message.id);
                        item.put("fromId", message.from);
                        item.put("toId", message.to);
                        item.put("type", message.type);
                        item.put("recvTime", time);
                        item.put("msgContent", message.contentJson);
                        list.add(item);
                    }
                }
            }
            // the history client reads the app's business envelope: {msg: {success, code, info}, data}
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("success", true);
            status.put("code", 0);
            status.put("info", "");
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("msg", status);
            List<Map<String, Object>> page = new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + pageSize, list.size())));
            java.util.Collections.reverse(page);
            envelope.put("data", page);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            respond(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.endsWith("/upload/file")) {
            String name = "f" + (files.size() + 1);
            byte[] file = filePart(body, exchange.getRequestHeaders().getFirst("Content-Type"));
            synchronized (this) {
                files.put(name, file);
            }
            Map<String, Object> rsp = new LinkedHashMap<>();
            rsp.put("url", "http://127.0.0.1:" + getHttpPort() + "/files/" + name);
            data = rsp;
        } else if (path.startsWith("/files/")) {
            byte[] file;
            synchronized (this) {
                file = files.get(path.substring("/files/".length()));
            }
            respond(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        } else if (path.endsWith("/statistics/upload") || path.endsWith("/device/bind") || path.endsWith("/device/unbind")) {
            data = new JsonObject();
        } else {
            respond(exchange, 404, new byte[0]);
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        respond(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The content of the multipart body's "file" part (the client posts the file as its one form part). */
    private static byte[] filePart(byte[] body, String contentType) {
        // ISO-8859-1 keeps one char per byte, so positions in the text are positions in the bytes
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String marker = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        int start = text.indexOf("\r\n\r\n", text.indexOf("name=\"file\"")) + 4;
        return java.util.Arrays.copyOfRange(body, start, text.indexOf(marker, start));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** A member of a JSON object as text; null when absent or null. */
    private static String text(JsonObject object, String name) {
        return object == null || !object.has(name) || object.get(name).isJsonNull() ? null : object.get(name).getAsString();
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
