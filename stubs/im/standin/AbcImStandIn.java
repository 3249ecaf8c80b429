// Stand-in for the IM server the app's older IM client (com.norletia.im, ABCIMClient) talks to: loopback TCP (one json object a line) + HTTP, state in memory.
package im.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Speaks the client's protocol: client frames login{uid, token, deviceId} (answered login{code}: 0 ok, 1 a uid
 * without that issued token; a second login of a uid sends kick to the first connection), sync{since} (stored
 * private messages to the user newer than since, then syncEnd), send{seq, message} (ack{seq, uuid, timestamp, code}
 * to the sender; message{message} to an online receiver, roomMessage{message} to the room's members for a room
 * message), voip{message} (relayed to the receiver), join/leave{roomId}, syncGroup{channelId} (stored messages of
 * that conversation, then syncEnd), logout. A message is {uuid, conversationType, conversationId, sender, receiver,
 * target, objName, raw, timestamp}; the stand-in sets timestamp when it takes the message.
 * HTTP under /abcim/: device/token (needs the user's token in Authorization).
 * Tokens are issued by {@link #issueToken(String)}, in the place of the app's business server, and by the IM
 * server's auth/token ({@link ImStandIn}), whose token the app signs this client in with.
 */
public final class AbcImStandIn {

    private static final int PRIVATE = 1;
    private static final int ROOM = 3;
    private static final int CODE_OK = 0;
    private static final int CODE_BAD_TOKEN = 1;

    private final Gson gson = new Gson();
    private final ServerSocket serverSocket;
    private final String httpHost;
    /** uid -> token */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Connection> online = new HashMap<>();
    private final Map<String, Set<Connection>> rooms = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    /** uid -> the last device token posted */
    private final Map<String, String> deviceTokens = new HashMap<>();
    private long lastTimestamp;

    AbcImStandIn(InetAddress loopback, HttpServer httpServer) throws IOException {
        serverSocket = new ServerSocket(0, 50, loopback);
        httpServer.createContext("/abcim/", this::handleHttp);
        httpHost = "http://" + loopback.getHostAddress() + ":" + httpServer.getAddress().getPort() + "/abcim/";
        Thread acceptor = new Thread(this::acceptLoop, "abcim-standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getTcpPort() {
        return serverSocket.getLocalPort();
    }

    public String getHttpHost() {
        return httpHost;
    }

    /** A new token for the user; it replaces the user's earlier one. */
    public synchronized String issueToken(String uid) {
        String token = UUID.randomUUID().toString();
        tokens.put(uid, token);
        return token;
    }

    /** The IM server's token for the user; it replaces the user's earlier one. */
    synchronized void accept(String uid, String token) {
        tokens.put(uid, token);
    }

    public synchronized List<JsonObject> messages() {
        return new ArrayList<>(messages);
    }

    public synchronized String deviceTokenOf(String uid) {
        return deviceTokens.get(uid);
    }

    private synchronized boolean tokenValid(String uid, String token) {
        String issued = uid == null ? null : tokens.get(uid);
        return issued != null && issued.equals(token);
    }

    // ---------------------------------------------------------------- TCP

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(new Connection(socket), "abcim-standin-conn");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Connection implements Runnable {
        private final Socket socket;
        private String uid;

        Connection(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!handle(JsonParser.parseString(line).getAsJsonObject())) {
                        break;
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            } finally {
                synchronized (AbcImStandIn.this) {
                    if (uid != null && online.get(uid) == this) {
                        online.remove(uid);
                    }
                    for (Set<Connection> members : rooms.values()) {
                        members.remove(this);
                    }
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        /** False when the connection is to end. */
        private boolean handle(JsonObject frame) throws IOException {
            String op = frame.get("op").getAsString();
            if ("login".equals(op)) {
                return login(frame);
            }
            if (uid == null) {
                return true;
            }
            switch (op) {
                case "sync":
                    sync(frame.get("since").getAsLong());
                    break;
                case "send":
                    receiveMessage(frame.get("seq").getAsLong(), frame.getAsJsonObject("message"));
                    break;
                case "voip":
                    relayVoip(frame.getAsJsonObject("message"));
                    break;
                case "join":
                    synchronized (AbcImStandIn.this) {
                        rooms.computeIfAbsent(frame.get("roomId").getAsString(), k -> new HashSet<>()).add(this);
                    }
                    break;
                case "leave":
                    synchronized (AbcImStandIn.this) {
                        Set<Connection> members = rooms.get(frame.get("roomId").getAsString());
                        if (members != null) {
                            members.remove(this);
                        }
                    }
                    break;
                case "syncGroup":
                    syncGroup(frame.get("channelId").getAsString());
                    break;
                case "logout":
                    return false;
                default:
                    break;
            }
            return true;
        }

        private boolean login(JsonObject frame) throws IOException {
            String claimed = string(frame, "uid");
            String token = string(frame, "token");
            JsonObject reply = frame("login");
            Connection previous = null;
            if (!tokenValid(claimed, token)) {
                reply.addProperty("code", CODE_BAD_TOKEN);
                send(reply);
                return false;
            }
            synchronized (AbcImStandIn.this) {
                uid = claimed;
                previous = online.put(uid, this);
            }
            if (previous != null && previous != this) {
                previous.send(frame("kick"));
            }
            reply.addProperty("code", CODE_OK);
            send(reply);
            return true;
        }

        private void sync(long since) throws IOException {
            List<JsonObject> pending = new ArrayList<>();
            synchronized (AbcImStandIn.this) {
                for (JsonObject message : messages) {
                    if (message.get("conversationType").getAsInt() == PRIVATE && uid.equals(string(message, "receiver"))
                            && message.get("timestamp").getAsLong() > since) {
                        pending.add(message);
                    }
                }
            }
            sendMessages(pending);
        }

        private void syncGroup(String channelId) throws IOException {
            List<JsonObject> pending = new ArrayList<>();
            synchronized (AbcImStandIn.this) {
                for (JsonObject message : messages) {
                    if (message.get("conversationType").getAsInt() != PRIVATE && channelId.equals(string(message, "conversationId"))) {
                        pending.add(message);
                    }
                }
            }
            sendMessages(pending);
        }

        private void sendMessages(List<JsonObject> pending) throws IOException {
            for (JsonObject message : pending) {
                JsonObject out = frame("message");
                out.add("message", message);
                send(out);
            }
            send(frame("syncEnd"));
        }

        private void receiveMessage(long seq, JsonObject message) throws IOException {
            message.addProperty("sender", uid);
            boolean room = message.get("conversationType").getAsInt() == ROOM;
            List<Connection> receivers = new ArrayList<>();
            synchronized (AbcImStandIn.this) {
                lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
                message.addProperty("timestamp", lastTimestamp);
                if (room) {
                    Set<Connection> members = rooms.get(string(message, "conversationId"));
                    if (members != null) {
                        receivers.addAll(members);
                        receivers.remove(this);
                    }
                } else {
                    messages.add(message);
                    Connection receiver = online.get(string(message, "receiver"));
                    if (receiver != null && receiver != this) {
                        receivers.add(receiver);
                    }
                }
            }
            JsonObject ack = frame("ack");
            ack.addProperty("seq", seq);
            ack.addProperty("uuid", string(message, "uuid"));
            ack.addProperty("timestamp", message.get("timestamp").getAsLong());
            ack.addProperty("code", CODE_OK);
            send(ack);
            JsonObject out = frame(room ? "roomMessage" : "message");
            out.add("message", message);
            for (Connection receiver : receivers) {
                receiver.sendQuietly(out);
            }
        }

        private void relayVoip(JsonObject message) {
            message.addProperty("sender", uid);
            Connection receiver;
            synchronized (AbcImStandIn.this) {
                receiver = online.get(string(message, "receiver"));
            }
            if (receiver != null) {
                JsonObject out = frame("voip");
                out.add("message", message);
                receiver.sendQuietly(out);
            }
        }

        synchronized void send(JsonObject frame) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write((gson.toJson(frame) + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        void sendQuietly(JsonObject frame) {
            try {
                send(frame);
            } catch (IOException ignored) {
                // the receiver's own thread ends the connection
            }
        }
    }

    private static JsonObject frame(String op) {
        JsonObject frame = new JsonObject();
        frame.addProperty("op", op);
        return frame;
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    // ---------------------------------------------------------------- HTTP

    private void handleHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status;
        if (path.endsWith("/device/token") && "POST".equals(exchange.getRequestMethod())) {
            JsonObject body = JsonParser.parseString(new String(ImStandIn.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
            String uid = string(body, "uid");
            if (tokenValid(uid, exchange.getRequestHeaders().getFirst("Authorization"))) {
                synchronized (this) {
                    deviceTokens.put(uid, gson.toJson(body));
                }
                status = 200;
            } else {
                status = 401;
            }
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
