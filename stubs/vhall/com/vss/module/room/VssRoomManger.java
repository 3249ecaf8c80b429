// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package vhall.com.vss.module.room;

import android.os.Handler;
import android.os.Looper;

import com.vhall.message.ConnectServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vhall.com.vss.CallBack;
import vhall.com.vss.data.MessageData;
import vhall.com.vss.data.ResponseRoomInfo;
import vhall.com.vss.module.room.callback.IVssCallBackLister;
import vhall.com.vss.module.room.callback.IVssMessageLister;

/**
 * Room requests with no live service behind them: each is recorded and answers
 * onError({@link #ERROR_NOT_AVAILABLE}, "live service not available") on the main thread. The
 * listeners the app sets are kept; a test drives them with deliverMessage / deliverConnectState.
 */
public class VssRoomManger {

    public static final int ERROR_NOT_AVAILABLE = -1;
    public static final String MESSAGE_NOT_AVAILABLE = "live service not available";

    private static final VssRoomManger INSTANCE = new VssRoomManger();

    /** Every request, e.g. "enterRoom|token|roomId", "sendMsg|text|type", "leaveRoom", oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private volatile IVssCallBackLister callBackLister;
    private volatile IVssMessageLister messageLister;
    private volatile String messageType;

    private VssRoomManger() {
    }

    public static VssRoomManger getInstance() {
        return INSTANCE;
    }

    public static void leaveRoom() {
        calls.add("leaveRoom");
    }

    public void enterRoom(String token, String roomId, CallBack<ResponseRoomInfo> callBack) {
        calls.add("enterRoom|" + token + "|" + roomId);
        failLater(callBack);
    }

    public void roomStartLive(CallBack<String> callBack) {
        calls.add("roomStartLive");
        failLater(callBack);
    }

    public void roomEndLive(CallBack<String> callBack) {
        calls.add("roomEndLive");
        failLater(callBack);
    }

    public void sendMsg(String message, String type, CallBack<ResponseRoomInfo> callBack) {
        calls.add("sendMsg|" + message + "|" + type);
        failLater(callBack);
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

    /** Forgets listeners and recorded calls (for tests). */
    public static void reset() {
        INSTANCE.callBackLister = null;
        INSTANCE.messageLister = null;
        INSTANCE.messageType = null;
        calls.clear();
    }

    private static void failLater(final CallBack<?> callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(ERROR_NOT_AVAILABLE, MESSAGE_NOT_AVAILABLE);
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
