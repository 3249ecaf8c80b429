/*
 * Keeps one TCP connection to the im server per login session, exchanging newline-delimited json
 * frames, and drives sending, receiving and reconnection over it. connect starts a thread that
 * opens the socket, logs in and reads frames until the socket closes. handleFrame stores incoming
 * messages, notifies listeners and, after an accepted login, asks for everything since the last
 * received time. Each sendMessage runs on its own thread and is recorded in pendingSends under a
 * sequence number until an ack, a failure or a time-out removes it. uid and token mark the current
 * session; a reader whose session or socket is no longer current neither reports a drop nor
 * reconnects.
 */
package com.norletia.im.core.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.control.ConnectionControl;
import com.norletia.im.control.MessageStore;
import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;
import com.norletia.im.core.listener.ABCOnVOIPMessageListener;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;
import com.norletia.im.core.message.system.ABCVOIPControlMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.core.message.type.ABCSendStatus;
import com.norletia.im.http.HttpConfig;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCPushMessage;
import com.norletia.im.util.ABCErrorCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.norletia.common.util.util.ALog;

/**
 * 与 im 服务的 TCP 长连接, 每行一个 json 帧 (字段 op):
 * 客户端发 login{uid,token,deviceId} / sync{since} / send{seq,message} / voip{message} / join{roomId} /
 * leave{roomId} / syncGroup{channelId} / logout; 服务端回 login{code} / message{message} / syncEnd /
 * ack{seq,uuid,timestamp,code} / voip{message} / voipSync{messages: 推送消息} / roomMessage{message} / kick.
 * message 为 {uuid, conversationType, conversationId, sender, receiver, target, objName, raw, timestamp}.
 */
public class ConnectionControlImpl implements ConnectionControl {

    private static final String TAG = "ABCConnection";
    /**
     * Pause in milliseconds before a dropped connection of the current session is opened again.
     */
    private static final long RECONNECT_DELAY = 5000;

    /**
     * Send callbacks, send time-outs and the reconnect timer run on the main thread through this
     * handler. Status and receive listeners are called on whichever thread changes the state or
     * reads the frame.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Sequence numbers start at 1 and pair each send frame with the server's ack.
     */
    private final AtomicLong nextSeq = new AtomicLong(1);
    /**
     * A pending entry is removed by whichever of ack, failure or time-out comes first, so each
     * send ends once; the later ones find nothing and return.
     */
    private final Map<Long, PendingSend> pendingSends = new ConcurrentHashMap<>();

    private MessageStore messageStore;
    private ABCOnReceiveMessageListener receiveListener;
    private ABCOnSendNotify sendNotify;
    private ABCConnectionStatusListener statusListener;
    private ABCOnSendMessageListener sendMessageListener;
    private ABCOnVOIPMessageListener voipListener;
    private String deviceId;
    private String uid;
    private String token;
    /**
     * state, socket and out are written by the connection and caller threads and read by send
     * threads, hence volatile.
     */
    private volatile ABCConnectState state = ABCConnectState.STATE_DISCONNECTED;
    private volatile Socket socket;
    private volatile OutputStream out;

    private static final class PendingSend {
        final ABCMessage message;
        final ABCISendMessageCallback callback;

        PendingSend(ABCMessage message, ABCISendMessageCallback callback) {
            this.message = message;
            this.callback = callback;
        }
    }

    @Override
    public void setMessageStore(MessageStore messageStore) {
        this.messageStore = messageStore;
    }

    @Override
    public void setOnReceiveMessageListener(ABCOnReceiveMessageListener listener) {
        this.receiveListener = listener;
    }

    @Override
    public void setOnSendNotify(ABCOnSendNotify sendNotify) {
        this.sendNotify = sendNotify;
    }

    @Override
    public void setConnectionStatusListener(ABCConnectionStatusListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void setOnSendMessageListener(ABCOnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    @Override
    public void setVOIPListener(ABCOnVOIPMessageListener listener) {
        this.voipListener = listener;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public ABCConnectState getConnectState() {
        return state;
    }

    /**
     * Notifies on the calling thread: the connection thread for login, kick and loss, and the
     * caller's thread for disconnect.
     */
    private void setState(ABCConnectState newState) {
        state = newState;
        if (statusListener != null) {
            statusListener.onConnectStatusChange(newState);
        }
    }

    /**
     * Opens the connection on a background thread and logs in; a dropped connection is opened
     * again after a pause while the session lasts.
     */
    @Override
    public synchronized void connect(String uid, String token) {
        // Closing the previous socket ends its reader loop. Because that reader no longer owns the
        // socket field, its cleanup neither reports a drop nor reconnects.
        closeSocket();
        this.uid = uid;
        this.token = token;
        final String connectUid = uid;
        final String connectToken = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                runConnection(connectUid, connectToken);
            }
        }, "abc-im-connection").start();
    }

    /**
     * A session counts as current only while uid and token still equal the ones an attempt started
     * with and the token is not empty. Logout with clearSession nulls both, which stops every
     * waiting reconnect.
     */
    private boolean isCurrentSession(String connectUid, String connectToken) {
        return TextUtils.equals(connectUid, uid) && TextUtils.equals(connectToken, token) && !TextUtils.isEmpty(token);
    }

    private void runConnection(final String connectUid, final String connectToken) {
        setState(ABCConnectState.STATE_CONNECTING);
        Socket newSocket = new Socket();
        boolean assigned = false;
        try {
            // Connect time-out of 15000 ms; a failure lands in the catch below, like a dropped
            // connection.
            newSocket.connect(new InetSocketAddress(HttpConfig.getTcpHost(), HttpConfig.getTcpPort()), 15000);
            // Checked under the same lock as connect, so a newer connect or a cleared session
            // between opening and installing discards this socket instead of replacing the newer
            // one.
            synchronized (this) {
                if (!isCurrentSession(connectUid, connectToken)) {
                    newSocket.close();
                    return;
                }
                closeSocket();
                socket = newSocket;
                assigned = true;
                out = newSocket.getOutputStream();
            }
            JsonObject login = new JsonObject();
            login.addProperty("op", "login");
            login.addProperty("uid", connectUid);
            login.addProperty("token", connectToken);
            login.addProperty("deviceId", deviceId);
            // Login is the first frame; its reply is handled in handleFrame, which moves the state
            // to connected or to token incorrect.
            write(login);
            BufferedReader reader = new BufferedReader(new InputStreamReader(newSocket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine returns null when the server closes the stream, and throws when closeSocket
            // closes the socket from another thread; both end the loop.
            while ((line = reader.readLine()) != null) {
                // A line that is not a json object, or a frame missing a field the handler reads,
                // throws and ends the connection like an I/O error.
                handleFrame(JsonParser.parseString(line).getAsJsonObject());
            }
        } catch (IOException | RuntimeException e) {
            ALog.eTag(TAG, "connection lost", e.getMessage());
        } finally {
            boolean current;
            synchronized (this) {
                // Decides whether this attempt still owns the connection. If it installed its
                // socket, it owns it only while the field still points at that socket; closeSocket
                // from a kick, a bad token, disconnect or a newer connect breaks that. If
                // connecting failed before installing, it counts only when no socket is installed
                // and the session is unchanged.
                current = assigned ? socket == newSocket : socket == null && isCurrentSession(connectUid, connectToken);
                if (current) {
                    socket = null;
                    out = null;
                }
            }
            try {
                newSocket.close();
            } catch (IOException ignored) {
            }
            // Every send still awaiting an ack fails with NET_ERROR here, whether or not this
            // attempt was current.
            failPendingSends();
            // After a kick or a rejected token the state is left as it is and no reconnect is
            // scheduled.
            if (current && state != ABCConnectState.STATE_KICKED_OFFLINE && state != ABCConnectState.STATE_TOKEN_INCORRECT) {
                setState(ABCConnectState.STATE_DISCONNECTED);
                if (isCurrentSession(connectUid, connectToken)) {
                    // The check is repeated when the timer fires, because a logout or a newer
                    // connect may have happened during the pause. socket == null skips the
                    // reconnect when another attempt has already installed a socket.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isCurrentSession(connectUid, connectToken) && socket == null) {
                                connect(connectUid, connectToken);
                            }
                        }
                    }, RECONNECT_DELAY);
                }
            }
        }
    }

    private void handleFrame(JsonObject frame) {
        // A frame without op throws here and ends the connection; unknown ops fall to the default
        // branch and are ignored.
        String op = frame.get("op").getAsString();
        switch (op) {
            case "login": {
                int code = frame.get("code").getAsInt();
                // Code 0 means the login was accepted. sync then asks for everything after the
                // store's last received time, and the end of that batch arrives as syncEnd.
                if (code == 0) {
                    setState(ABCConnectState.STATE_CONNECTED);
                    if (voipListener != null) {
                        voipListener.initCall(uid);
                    }
                    JsonObject sync = new JsonObject();
                    sync.addProperty("op", "sync");
                    sync.addProperty("since", messageStore.getLastReceivedTimeSync());
                    write(sync);
                } else {
                    // Any other code is a rejected token. closeSocket ends the reader loop, and
                    // because the socket field no longer points at this connection, the cleanup
                    // neither overwrites this state nor reconnects.
                    setState(ABCConnectState.STATE_TOKEN_INCORRECT);
                    if (statusListener != null) {
                        statusListener.onFail(ABCErrorCode.TOKEN_INCORRECT.getCode());
                    }
                    closeSocket();
                }
                break;
            }
            case "message": {
                // Each message is stored before listeners hear of it; the stored copy is passed on
                // when the store returns one.
                ABCMessage message = readMessage(frame.getAsJsonObject("message"));
                ABCMessage stored = messageStore.saveMessageSync(message);
                if (receiveListener != null) {
                    receiveListener.onReceived(stored != null ? stored : message, false);
                }
                break;
            }
            case "syncEnd":
                if (receiveListener != null) {
                    receiveListener.onSyncEnd();
                }
                break;
            case "ack":
                onAck(frame);
                break;
            // Room messages go to the listener only and are not stored.
            case "roomMessage": {
                ABCRoomMessage roomMessage = new ABCRoomMessage();
                fillMessage(roomMessage, frame.getAsJsonObject("message"));
                if (receiveListener != null) {
                    receiveListener.onReceivedRoomMsg(roomMessage);
                }
                break;
            }
            // Voip control frames carry only sender, receiver, objName and raw; they are neither
            // decoded nor stored.
            case "voip": {
                JsonObject json = frame.getAsJsonObject("message");
                ABCVOIPControlMessage controlMessage = new ABCVOIPControlMessage();
                controlMessage.sender = string(json, "sender");
                controlMessage.receiver = string(json, "receiver");
                controlMessage.objName = string(json, "objName");
                controlMessage.raw = string(json, "raw");
                if (voipListener != null) {
                    voipListener.onRecMsg(controlMessage);
                }
                break;
            }
            // All pushed messages are parsed into one list first, so the listener gets the whole
            // batch in one call.
            case "voipSync": {
                List<ABCPushMessage> pushMessages = new ArrayList<>();
                for (JsonElement element : frame.getAsJsonArray("messages")) {
                    pushMessages.add(gson.fromJson(element, ABCPushMessage.class));
                }
                if (voipListener != null) {
                    voipListener.onSyncPushMsg(pushMessages);
                }
                break;
            }
            case "kick":
                // The same ownership rule as for a rejected token applies: the state stays kicked
                // offline and no reconnect follows.
                setState(ABCConnectState.STATE_KICKED_OFFLINE);
                closeSocket();
                break;
            default:
                break;
        }
    }

    /**
     * A missing field and a json null both read as null.
     */
    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    /**
     * conversationType and timestamp are required, since they are read without the null check that
     * string applies. Every received message is marked sent and gets the local clock as its
     * receive time. Content with an unregistered objName decodes to null while raw is kept.
     */
    private void fillMessage(ABCMessage message, JsonObject json) {
        message.setUuid(string(json, "uuid"));
        message.setConversationType(ConversationType.setValue(json.get("conversationType").getAsInt()));
        message.setSender(string(json, "sender"));
        message.setReceiver(string(json, "receiver"));
        message.setTarget(string(json, "target"));
        message.setRaw(string(json, "raw"));
        message.setTimestamp(json.get("timestamp").getAsLong());
        message.setRecTimestamp(System.currentTimeMillis());
        message.setSendStatus(ABCSendStatus.SENT);
        String objName = string(json, "objName");
        message.setMessageContent(ABCMessageHolder.getInstance().decode(objName, message.getRaw()));
        message.setObjName(objName);
        // In a one-to-one chat the conversation is named after the other side.
        String conversationId = string(json, "conversationId");
        if (message.getConversationType() == ConversationType.PRIVATE) {
            // For uid u1, a message from u1 to u2 is filed under u2, and a message from u3 to u1
            // under u3; other conversation types keep the server's conversationId.
            conversationId = TextUtils.equals(message.getSender(), uid) ? message.getReceiver() : message.getSender();
        }
        message.setConversationId(conversationId);
        // Only messages this user sent arrive already read.
        message.setRead(TextUtils.equals(message.getSender(), uid));
    }

    private ABCMessage readMessage(JsonObject json) {
        ABCMessage message = new ABCMessage();
        fillMessage(message, json);
        return message;
    }

    /**
     * Mirrors fillMessage without the receive-only fields; getConversationType must not be null.
     */
    private JsonObject writeMessage(ABCMessage message) {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", message.getUuid());
        json.addProperty("conversationType", message.getConversationType().value);
        json.addProperty("conversationId", message.getConversationId());
        json.addProperty("sender", message.getSender());
        json.addProperty("receiver", message.getReceiver());
        json.addProperty("target", message.getTarget());
        json.addProperty("objName", message.getObjName());
        json.addProperty("raw", message.getRaw());
        json.addProperty("timestamp", message.getTimestamp());
        return json;
    }

    private boolean write(JsonObject frame) {
        // out is read once, so a concurrent closeSocket cannot null it between the check and the
        // write.
        OutputStream stream = out;
        if (stream == null) {
            return false;
        }
        try {
            // Locking the stream keeps frames from send threads and the reader thread from
            // interleaving on the wire; the newline is the frame separator the protocol uses.
            synchronized (stream) {
                stream.write((frame.toString() + "\n").getBytes(StandardCharsets.UTF_8));
                stream.flush();
            }
            return true;
        } catch (IOException e) {
            // Most callers ignore the result; sendMessage and sendVoipMessage turn false into
            // NET_ERROR.
            return false;
        }
    }

    /**
     * Synchronized with connect and with the install step in runConnection. Closing the socket
     * makes the reader's readLine throw, which runs that reader's cleanup.
     */
    private synchronized void closeSocket() {
        Socket current = socket;
        socket = null;
        out = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void disconnect() {
        // uid and token are kept. The reader of the closed socket no longer owns it, so it
        // schedules no reconnect of its own.
        closeSocket();
        setState(ABCConnectState.STATE_DISCONNECTED);
    }

    @Override
    public void logout(boolean clearSession, final ABCResultCallback<Boolean> callback) {
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "logout");
        // The logout frame is written before the socket closes, with its result ignored.
        write(frame);
        if (clearSession) {
            uid = null;
            token = null;
        }
        disconnect();
        // When a callback is given, it always reports success, on the main thread.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(true);
                }
            });
        }
    }

    /**
     * Stores the message as sending, then sends it; the server's ack marks it sent. Without a
     * connection, or without an ack within the client's send time-out, it is marked failed.
     */
    @Override
    public void sendMessage(final ABCMessage message, final ABCISendMessageCallback callback) {
        // Runs on a new thread so the store and socket writes stay off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ABCMessage toSend = message;
                if (sendMessageListener != null) {
                    // The send listener may return a replacement message; null keeps the original.
                    ABCMessage changed = sendMessageListener.onSend(toSend);
                    if (changed != null) {
                        toSend = changed;
                    }
                }
                if (TextUtils.isEmpty(toSend.getSender())) {
                    toSend.setSender(uid);
                }
                toSend.setSendStatus(ABCSendStatus.SENDING);
                toSend.setRead(true);
                // raw and objName are rebuilt from the content on every send, so the frame carries
                // the current content.
                toSend.setRaw(ABCMessageHolder.getInstance().encode(toSend.getMessageContent()));
                if (toSend.getMessageContent() != null) {
                    ABCMessageTag tag = toSend.getMessageContent().getClass().getAnnotation(ABCMessageTag.class);
                    if (tag != null) {
                        toSend.setObjName(tag.actionName());
                    }
                }
                // Saved as sending before the frame goes out, so the caller's onAttached sees the
                // stored copy, which may differ from the input when the store returns one.
                final ABCMessage sending = saveQuietly(toSend);
                postCallback(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onAttached(sending);
                        }
                    }
                });
                notifySend(sending);
                final long seq = nextSeq.getAndIncrement();
                // Registered before writing, so an ack that arrives straight away finds its entry.
                pendingSends.put(seq, new PendingSend(sending, callback));
                JsonObject frame = new JsonObject();
                frame.addProperty("op", "send");
                frame.addProperty("seq", seq);
                frame.add("message", writeMessage(sending));
                // If there is no connection or the write fails, the send fails at once with
                // NET_ERROR instead of waiting for the time-out.
                if (state != ABCConnectState.STATE_CONNECTED || !write(frame)) {
                    failSend(seq, ABCErrorCode.NET_ERROR);
                    return;
                }
                // The time-out fires even after an ack; failSend then finds no entry and does
                // nothing.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        failSend(seq, ABCErrorCode.TIME_OUT);
                    }
                }, ABCIMClient.getInstance().getSendMsgTimeOut());
            }
        }, "abc-im-send").start();
    }

    private ABCMessage saveQuietly(ABCMessage message) {
        // A store error is swallowed, so sending goes on with the unsaved message.
        try {
            ABCMessage stored = messageStore.saveMessageSync(message);
            return stored != null ? stored : message;
        } catch (RuntimeException e) {
            return message;
        }
    }

    private void postCallback(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void notifySend(ABCMessage message) {
        if (sendNotify != null) {
            sendNotify.onSendNotify(message);
        }
    }

    private void onAck(JsonObject frame) {
        long seq = frame.get("seq").getAsLong();
        final PendingSend pending = pendingSends.remove(seq);
        // An ack for a send that already failed or timed out is ignored.
        if (pending == null) {
            return;
        }
        if (frame.has("code") && frame.get("code").getAsInt() != 0) {
            // The entry is put back so that failSend, which removes it itself, can run the usual
            // failure path with the server's code.
            pendingSends.put(seq, pending);
            failSend(seq, ABCErrorCode.valueOf(frame.get("code").getAsInt()));
            return;
        }
        final ABCMessage message = pending.message;
        // The server's timestamp replaces the local one when present.
        if (frame.has("timestamp")) {
            message.setTimestamp(frame.get("timestamp").getAsLong());
        }
        message.setSendStatus(ABCSendStatus.SENT);
        saveQuietly(message);
        notifySend(message);
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message);
        }
        postCallback(new Runnable() {
            @Override
            public void run() {
                if (pending.callback != null) {
                    pending.callback.onSuccess(message);
                }
            }
        });
    }

    private void failSend(long seq, final ABCErrorCode errorCode) {
        // Removing the entry first makes this run at most once per send.
        final PendingSend pending = pendingSends.remove(seq);
        if (pending == null) {
            return;
        }
        pending.message.setSendStatus(ABCSendStatus.FAILED);
        saveQuietly(pending.message);
        notifySend(pending.message);
        postCallback(new Runnable() {
            @Override
            public void run() {
                if (pending.callback != null) {
                    pending.callback.onError(pending.message, errorCode);
                }
            }
        });
    }

    private void failPendingSends() {
        // ConcurrentHashMap's key view allows the removal that failSend does while this loop runs.
        for (Long seq : pendingSends.keySet()) {
            failSend(seq, ABCErrorCode.NET_ERROR);
        }
    }

    @Override
    public void sendVoipMessage(final ABCVOIPControlMessage message, final ABCResultCallback<ABCVOIPControlMessage> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // objName and raw are built from content when there is one; otherwise the fields
                // already set are sent as they are.
                if (message.content != null) {
                    ABCMessageTag tag = message.content.getClass().getAnnotation(ABCMessageTag.class);
                    if (tag != null) {
                        message.objName = tag.actionName();
                    }
                    message.raw = ABCMessageHolder.getInstance().encode(message.content);
                }
                JsonObject json = new JsonObject();
                json.addProperty("sender", message.sender);
                json.addProperty("receiver", message.receiver);
                json.addProperty("objName", message.objName);
                json.addProperty("raw", message.raw);
                JsonObject frame = new JsonObject();
                frame.addProperty("op", "voip");
                frame.add("message", json);
                // Voip messages are not stored and get no ack, so success only means the frame was
                // written to the socket.
                final boolean sent = state == ABCConnectState.STATE_CONNECTED && write(frame);
                if (callback != null) {
                    postCallback(new Runnable() {
                        @Override
                        public void run() {
                            if (sent) {
                                callback.onSuccess(message);
                            } else {
                                callback.onError(ABCErrorCode.NET_ERROR);
                            }
                        }
                    });
                }
            }
        }, "abc-im-voip").start();
    }

    /**
     * A voip control message that came by push instead of the connection.
     */
    @Override
    public void setPushVOIPMessage(ABCPushMessage pushMessage) {
        if (pushMessage != null && voipListener != null) {
            voipListener.onRecPushMsg(pushMessage);
        }
    }

    @Override
    public void syncGroupMsg(String channelId) {
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "syncGroup");
        frame.addProperty("channelId", channelId);
        // syncGroup, join and leave are written only while a socket is installed, even before
        // login is accepted, and are not retried when nothing is written.
        write(frame);
    }

    @Override
    public void joinRoom(String roomId) {
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "join");
        frame.addProperty("roomId", roomId);
        write(frame);
    }

    @Override
    public void leaveRoom(String roomId) {
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "leave");
        frame.addProperty("roomId", roomId);
        write(frame);
    }
}
