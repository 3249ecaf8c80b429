// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package vhall.com.vss.module.room;

import android.os.Handler;
import android.os.Looper;

import com.vhall.message.ConnectServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import vhall.com.vss.CallBack;
import vhall.com.vss.data.MessageData;
import vhall.com.vss.data.ResponseRoomInfo;
import vhall.com.vss.module.room.callback.IVssCallBackLister;
import vhall.com.vss.module.room.callback.IVssMessageLister;

/**
 * The rooms of the live service, kept here: entering a room takes the room token the SDK stand-in
 * (com.vhall.business.VhallSDK) gave out with that room's webinar, and answers the room with a new
 * access token, with which the player and the pusher reach it. Starting or ending the live and
 * sending messages need a room entered (until leaveRoom); each request is recorded, and answers on
 * the main thread, an unknown token or no room with onError({@link #ERROR_REFUSED}, ...). The
 * listeners the app sets are kept; a test drives them with deliverMessage / deliverConnectState.
 */
public class VssRoomManger {

    public static final int ERROR_REFUSED = -1;

    private static final VssRoomManger INSTANCE = new VssRoomManger();

    /** Every request, e.g. "enterRoom|token|roomId", "sendMsg|text|type", "leaveRoom", oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** Room tokens given out with a webinar's info, to the room they enter. */
    private static final Map<String, String> roomTokens = new ConcurrentHashMap<>();
    /** Access tokens of entered rooms, to their room. */
    private static final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    /** The room entered, or null. */
    private volatile String room;
    private volatile IVssCallBackLister callBackLister;
    private volatile IVssMessageLister messageLister;
    private volatile String messageType;

    private VssRoomManger() {
    }

    public static VssRoomManger getInstance() {
        return INSTANCE;
    }

    /** A new token that enters the room (the SDK stand-in hands it out as a webinar's vss_token). */
    public static String issueToken(String roomId) {
        String token = "vss-" + UUID.randomUUID();
        roomTokens.put(token, roomId);
        return token;
    }

    /** The room an access token of enterRoom reaches, or null. */
    public static String roomOf(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
    }

    public static void leaveRoom() {
        calls.add("leaveRoom");
        INSTANCE.room = null;
    }

    public void enterRoom(String token, String roomId, CallBack<ResponseRoomInfo> callBack) {
        calls.add("enterRoom|" + token + "|" + roomId);
        if (roomId == null || token == null || !roomId.equals(roomTokens.get(token))) {
            failLater(callBack, "room token not valid for this room");
            return;
        }
        room = roomId;
        ResponseRoomInfo info = new ResponseRoomInfo();
        info.setRoom_id(roomId);
        info.setPaas_access_token("paas-" + UUID.randomUUID());
        accessTokens.put(info.getPaas_access_token(), roomId);
        answerLater(callBack, info);
    }

    public void roomStartLive(CallBack<String> callBack) {
        calls.add("roomStartLive");
        answerInRoom(callBack, room);
    }

    public void roomEndLive(CallBack<String> callBack) {
        calls.add("roomEndLive");
        answerInRoom(callBack, room);
    }

    public void sendMsg(String message, String type, CallBack<ResponseRoomInfo> callBack) {
        calls.add("sendMsg|" + message + "|" + type);
        ResponseRoomInfo info = new ResponseRoomInfo();
        info.setRoom_id(room);
        answerInRoom(callBack, room == null ? null : info);
    }

    public void setVssCallBackLister(IVssCallBackLister lister) {
        callBackLister = lister;
    }

    /** Keeps the listener for messages of the given type ("service_all" for every type); null removes it. */
    public void setVssMessageLister(IVssMessageLister lister, String type) {
        messageLister = lister;
        messageType = type;
    }

    public IVssMessageLister getVssMessageLister() {
        return messageLister;
    }

    public IVssCallBackLister getVssCallBackLister() {
        return callBackLister;
    }

    /**
     * Hands a message to the message listener (for tests), on the main thread, if one is set and
     * listens to "service_all" or to the message's type.
     */
    public void deliverMessage(final MessageData data) {
        final IVssMessageLister lister = messageLister;
        final String type = messageType;
        if (lister == null) {
            return;
        }
        if (!"service_all".equals(type) && (data == null || type == null || !type.equals(data.getType()))) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                lister.onMessage(data);
            }
        });
    }

    /** Reports a connection state to the connection listener (for tests), on the main thread. */
    public void deliverConnectState(final ConnectServer.State state, final int code) {
        final IVssCallBackLister lister = callBackLister;
        if (lister == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                lister.onStateChanged(state, code);
            }
        });
    }

    /** Forgets the room, listeners and recorded calls (for tests). */
    public static void reset() {
        INSTANCE.room = null;
        INSTANCE.callBackLister = null;
        INSTANCE.messageLister = null;
        INSTANCE.messageType = null;
        calls.clear();
    }

    /** Answers the result, or "not in a room" when there is none (no room entered). */
    private static <T> void answerInRoom(CallBack<T> callBack, T result) {
        if (result == null) {
            failLater(callBack, "not in a room");
        } else {
            answerLater(callBack, result);
        }
    }

    private static <T> void answerLater(final CallBack<T> callBack, final T result) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(result));
        }
    }

    private static void failLater(final CallBack<?> callBack, final String message) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onError(ERROR_REFUSED, message));
        }
    }

    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
