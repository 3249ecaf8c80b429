/*
 * Singleton entry point that ties a message store, an HTTP API client and a connection core
 * together and passes their events on to app listeners. init must run first: it builds those
 * collaborators and subscribes this object to the store's notify events and the core's receive and
 * connection events, and most other methods use them directly. Each callback from the store or
 * core is re-posted to the main looper, where a snapshot of the matching listener Vector is walked
 * from last to first. Credentials go from connectWithToken into shared preferences and the token
 * field, which the header provider reads on every request. A database upgrade holds back
 * connecting until onUpgradeEnd.
 */
package com.ralvonia.imlib.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralvonia.imlib.control.IJKIMDataControl;
import com.ralvonia.imlib.control.IJKIMHttpApiControl;
import com.ralvonia.imlib.core.listener.JKIMConnectionStatusListener;
import com.ralvonia.imlib.core.listener.JKIMDBOnUpgradeListener;
import com.ralvonia.imlib.core.listener.JKIMISendMessageCallback;
import com.ralvonia.imlib.core.listener.JKIMMessageInterceptor;
import com.ralvonia.imlib.core.listener.JKIMOnConversationListener;
import com.ralvonia.imlib.core.listener.JKIMOnMessageNotifyListener;
import com.ralvonia.imlib.core.listener.JKIMOnReceiveMessageListener;
import com.ralvonia.imlib.core.listener.JKIMOnSendMessageListener;
import com.ralvonia.imlib.core.listener.JKIMResultCallback;
import com.ralvonia.imlib.core.message.JKIMSystemMessageSerialization;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.content.JKIMSystemMsgContent;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMRoomMessage;
import com.ralvonia.imlib.core.message.system.JKIMUser;
import com.ralvonia.imlib.db.JKIMMessageDB;
import com.ralvonia.imlib.http.HeaderInterceptor;
import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.http.JKIMHttpClient;
import com.ralvonia.imlib.http.Pretreat;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMConnectState;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.model.JKIMPostDeviceToken;
import com.ralvonia.imlib.model.JKIMUserIdReqBean;
import com.ralvonia.imlib.model.JKIMUserIdRespBean;
import com.ralvonia.imlib.push.JKIMDeviceService;
import com.ralvonia.imlib.utils.Hosts;
import com.ralvonia.imlib.utils.Logger;
import com.ralvonia.imlib.utils.SharedPreferencesUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * @description im api 门面类
 */
public class JKIMClient implements JKIMConnectionStatusListener, JKIMOnMessageNotifyListener,
        JKIMOnReceiveMessageListener {
    private final String TAG = JKIMClient.class.getSimpleName();

    /**
     * Default for sendMsgTimeOut, 60 * 1000 = 60000; setSendMsgTimeOut stores any int in its place
     * without a range check.
     */
    private static final int DEFAULT_SEND_TIMEOUT = 60 * 1000;
    /**
     * Static, so it guards the one shared instance: once init has run, later init calls return at
     * once and their arguments are ignored.
     */
    private static boolean initialized = false;
    /**
     * Both classes are set by the static register methods and read back by the matching getters;
     * each is null until registered, and a second registration replaces the first.
     */
    private static Class<? extends JKIMSystemMsgContent> systemMessageClass;
    private static Class<? extends JKIMSystemMessageSerialization> systemSerializationClass;

    public static JKIMClient getInstance() {
        return JKIMClientHolder.INSTANCE;
    }

    public static boolean isInit() {
        return initialized;
    }

    /**
     * Set by connectWithToken and cleared to an empty string by loginOut and clean; apiHeader
     * reads it on every request, so an empty value leaves the token header out.
     */
    private String token;
    /**
     * Compared with the mid argument of connectWithToken; clean sets it to -1, and getAllMessage
     * passes it to the store.
     */
    private long curMid;
    private Context context;
    private Handler uiHandler;
    private int sendMsgTimeOut = DEFAULT_SEND_TIMEOUT;
    private IJKIMHttpApiControl httpClient;
    private IJKIMDataControl dataControl;
    private JKIMCore core;
    private Hosts.Env env = Hosts.Env.DEV;
    private HeaderInterceptor.IHeader customHeader;

    /**
     * Vectors, so add and remove from any thread lock the same monitor the dispatch methods hold
     * while they copy the listeners.
     */
    private Vector<JKIMOnReceiveMessageListener> receiveListeners = new Vector<>();
    private Vector<JKIMConnectionStatusListener> connectListeners = new Vector<>();
    private Vector<JKIMOnMessageNotifyListener> messageNotifyListeners = new Vector<>();
    /**
     * upgrading is true between onUpgradeDb and onUpgradeEnd; connectPending marks credentials
     * that changed but whose connection has not started yet, so the start can wait until the
     * upgrade ends.
     */
    private boolean upgrading = false;
    private boolean connectPending = false;
    /**
     * Only one upgrade listener is held; registering another replaces it.
     */
    private JKIMDBOnUpgradeListener dbUpgradeListener;


    private JKIMClient() {
    }

    public void init(@NonNull Context context, Hosts.Env env, boolean isDebug, int httpPort, HeaderInterceptor.IHeader customHeader) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.env = env;
        // Keeps the application context rather than the passed one, because the singleton outlives
        // any single Activity or Service.
        this.context = context.getApplicationContext();
        this.customHeader = customHeader;
        Logger.debugLog(isDebug);
        // apiHeader is a field initializer, so it is already set when init runs; the API client
        // gets the provider itself, which reads token again on each request.
        JKIMApiClient.init(env, this.apiHeader);
        uiHandler = new Handler(Looper.getMainLooper());
        httpClient = JKIMHttpClient.getInstance();
        dataControl = JKIMMessageDB.getInstance();
        // The store is created and subscribed before the core, so the core receives a ready store
        // in setDataControl; from here on, events from both arrive at this object's on* methods.
        dataControl.registerOnMessageNotifyListener(this);
        core = new JKIMCore(httpPort);
        core.setDataControl(dataControl);
        core.registerOnReceiveListener(this);
        core.registerOnConnectListener(this);
    }

    public int getSendMsgTimeOut() {
        return sendMsgTimeOut;
    }

    public void setSendMsgTimeOut(int timeout) {
        this.sendMsgTimeOut = timeout;
    }

    public IJKIMHttpApiControl getHttpClient() {
        return httpClient;
    }

    public void registerOnReceiveListener(JKIMOnReceiveMessageListener onReceiveListener) {
        receiveListeners.add(onReceiveListener);
    }

    public void unRegisterOnReceiveListener(JKIMOnReceiveMessageListener onReceiveListener) {
        receiveListeners.remove(onReceiveListener);
    }

    /**
     * Send listeners go straight to core instead of a local Vector, so this class does not re-post
     * them to the main thread; before init core is null and this call throws NullPointerException.
     */
    public void registerOnSendListener(JKIMOnSendMessageListener onSendMessageListener) {
        core.registerOnSendListener(onSendMessageListener);
    }

    public void registerOnConnectListener(JKIMConnectionStatusListener connectionStatusListener) {
        connectListeners.add(connectionStatusListener);
    }

    public void unRegisterOnConnectListener(JKIMConnectionStatusListener connectionStatusListener) {
        connectListeners.remove(connectionStatusListener);
    }

    public void registerOnDbUpgradeListener(JKIMDBOnUpgradeListener dbOnUpgradeListener) {
        this.dbUpgradeListener = dbOnUpgradeListener;
    }

    public void unRegisterOnDbUpgradeListener(JKIMDBOnUpgradeListener dbOnUpgradeListener) {
        this.dbUpgradeListener = null;
    }

    public void registerOnMessageNotifyListener(JKIMOnMessageNotifyListener listener) {
        messageNotifyListeners.add(listener);
    }

    public void unRegisterOnMessageNotifyListener(JKIMOnMessageNotifyListener listener) {
        messageNotifyListeners.remove(listener);
    }

    /**
     * Delegates to the store, which exists only after init.
     */
    public void registerOnConversationListener(JKIMOnConversationListener conversationListener) {
        dataControl.registerOnConversationListener(conversationListener);
    }

    public void unRegisterOnConversationListener(JKIMOnConversationListener conversationListener) {
        dataControl.unRegisterOnConversationListener(conversationListener);
    }

    public void addMessageInterceptor(JKIMMessageInterceptor messageInterceptor) {
        dataControl.addMessageInterceptor(messageInterceptor);
    }

    /**
     * 注册 消息类型
     */
    public static void registerMessageType(Class<? extends JKIMMessageContent> messageClass) {
        // Static and independent of init, so message types can be registered before the client is
        // set up.
        JKIMMessageHolder.getInstance().registerMessageType(messageClass);
    }

    public static void registerSystemMessage(Class<? extends JKIMSystemMsgContent> messageClass) {
        JKIMClient.systemMessageClass = messageClass;
    }

    public static void registerSystemSerialization(Class<? extends JKIMSystemMessageSerialization> messageClass) {
        JKIMClient.systemSerializationClass = messageClass;
    }

    public static Class<? extends JKIMSystemMessageSerialization> getSystemSerialization() {
        return JKIMClient.systemSerializationClass;
    }

    public static Class<? extends JKIMSystemMsgContent> getSystemMessage() {
        return JKIMClient.systemMessageClass;
    }

    /**
     * upgrading is set first, so a connectWithToken call during the upgrade only records pending
     * credentials; the listener is told on the main thread.
     */
    public void onUpgradeDb() {
        upgrading = true;
        if (dbUpgradeListener != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dbUpgradeListener.onUpgrading();
                }
            });
        }
    }

    /**
     * upgrading is cleared before connect(), which reads the stored credentials again. Example:
     * connectWithToken(ctx, 5, "a", d) during an upgrade stores mid 5 and token "a" and sets
     * connectPending. Here connect() reads 5 and "a", connectWithToken finds no change but
     * connectPending true, and the connection starts.
     */
    public void onUpgradeEnd() {
        upgrading = false;
        connect();
        if (dbUpgradeListener != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dbUpgradeListener.onUpgradeEnd();
                }
            });
        }
    }

    /**
     * Each call builds a new map: first the current token, then every custom header copied over
     * it, so a custom "token" key replaces the session token and a null custom map adds nothing.
     */
    private HeaderInterceptor.IHeader apiHeader = new HeaderInterceptor.IHeader() {
        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headMap = new HashMap<>();
            if (!TextUtils.isEmpty(token)) {
                headMap.put("token", token);
            }
            if (customHeader != null && customHeader.getHeaders() != null) {
                Set<String> ketSet = customHeader.getHeaders().keySet();
                for (String key : ketSet) {
                    String value = customHeader.getHeaders().get(key);
                    headMap.put(key, value);
                }
            }
            return headMap;
        }
    };

    /**
     * Returns null only when both stored push tokens are empty; otherwise both values are copied,
     * and one of them may be empty.
     */
    private JKIMPostDeviceToken buildDeviceToken() {
        String xmDeviceToken = SharedPreferencesUtils.getInstance().getMiPushToken();
        String hwDeviceToken = SharedPreferencesUtils.getInstance().getHuaweiPushToken();
        if (TextUtils.isEmpty(xmDeviceToken) && TextUtils.isEmpty(hwDeviceToken)) {
            return null;
        }
        JKIMPostDeviceToken deviceToken = new JKIMPostDeviceToken();
        deviceToken.xmDeviceToken = xmDeviceToken;
        deviceToken.hwDeviceToken = hwDeviceToken;
        return deviceToken;
    }

    /**
     * Returns true without a request when no push token is stored; otherwise returns the result of
     * the blocking unbind call.
     */
    private boolean unbindPushToken() {
        if (buildDeviceToken() != null) {
            return httpClient.unBindPushTokenSync(buildDeviceToken());
        }
        return true;
    }

    /**
     * Runs on a new thread because the unbind request is synchronous. The token and stored user
     * info are cleared whatever the unbind returns; then core closes and reports through callback.
     */
    public void loginOut(JKIMResultCallback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                unbindPushToken();
                token = "";
                SharedPreferencesUtils.getInstance().cleanUserInfo();
                core.closeAsy(true, callback);
            }
        }).start();
    }

    /**
     * Reconnects from persisted credentials only, using the context saved by init; does nothing
     * when the stored token is empty or the stored mid is 0 or less.
     */
    public void connect() {
        String token = SharedPreferencesUtils.getInstance().getAuthToken();
        long mid = SharedPreferencesUtils.getInstance().getMid();
        String deviceId = SharedPreferencesUtils.getInstance().getDeviceId();
        Logger.d(TAG, "connect");
        if (!TextUtils.isEmpty(token) && mid > 0) {
            connectWithToken(getContext(), mid, token, deviceId);
        }
    }

    /**
     * A repeated call with the same mid and token does nothing, unless a connection held back by
     * a database upgrade is still to start. Otherwise the credentials are persisted and the
     * database is opened for that mid before any connection starts. During a database upgrade the
     * connection steps are skipped and run on a later call.
     */
    public void connectWithToken(Context context, long mid, String token, String deviceId) {
        if (mid <= 0 || TextUtils.isEmpty(token)) {
            Logger.e(TAG, "uid is empty  else token is empty");
            return;
        }
        // Credentials count as changed if either differs. After clean sets curMid to -1, any valid
        // mid takes this branch. The store is opened for the new mid before connectPending is set,
        // so the core does not connect before that user's database is initialised.
        if (mid != curMid || !token.equals(this.token)) {
            curMid = mid;
            this.token = token;
            SharedPreferencesUtils.getInstance().setAuthToken(token);
            SharedPreferencesUtils.getInstance().setMid(mid);
            SharedPreferencesUtils.getInstance().setDeviceId(deviceId);
            JKIMMessageDB.getInstance().initDbHelper(context, mid);
            connectPending = true;
        }
        // connectPending is cleared before the steps run, so a later call with the same
        // credentials skips them; while upgrading, the flag stays true for onUpgradeEnd.
        if (connectPending && !upgrading) {
            connectPending = false;
            JKIMDeviceService.startDeviceService(context, "JKIM_LOGIN_ACTION");
            core.setDeviceId(deviceId);
            core.connectToService(token, mid);
            core.listenerNetworkState(context);
            core.uploadStatistic();
        }
    }

    /**
     * Looks in the local store first and goes to the server when the store is missing or closed,
     * when it returns no user, or when it reports an error.
     */
    public void queryUserInfo(final String userId, final int system, final @NonNull JKIMResultCallback<JKIMUser> callback) {
        if (dataControl == null || dataControl.isClose()) {
            queryUserInfoFromServer(userId, system, callback);
        } else {
            dataControl.getUserInfo(userId, system, new JKIMResultCallback<JKIMUser>() {
                @Override
                public void onSuccess(JKIMUser user) {
                    if (user == null) {
                        queryUserInfoFromServer(userId, system, callback);
                    } else {
                        callback.onSuccess(user);
                    }
                }

                @Override
                public void onError(JKIMErrorCode code) {
                    queryUserInfoFromServer(userId, system, callback);
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    private void queryUserInfoFromServer(String userId, int system, final @NonNull JKIMResultCallback<JKIMUser> callback) {
        JKIMUserIdReqBean reqBean = new JKIMUserIdReqBean(system, userId);
        // No observeOn is applied, so the result handlers, and with them the caller's callback,
        // are not moved to the main thread.
        JKIMApiClient.getIMApi()
                .queryTargetId(reqBean)
                .map(Pretreat::pretreat)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        JKIMUserIdRespBean -> handleUserIdResponse(userId, system, callback, JKIMUserIdRespBean),
                        throwable -> handleUserIdError(callback, throwable));
    }

    /**
     * A non-null response becomes a user with the returned mid and the requested userId and
     * system, and is written to the store synchronously before the callback; a null response
     * reports NO_SUCH_USER.
     */
    private void handleUserIdResponse(String userId, int system, JKIMResultCallback callback, JKIMUserIdRespBean JKIMUserIdRespBean) throws Exception {
        Logger.d(TAG, "从Server获取mid成功 " + JKIMUserIdRespBean);
        JKIMUser user = null;
        if (JKIMUserIdRespBean != null) {
            user = new JKIMUser();
            user.setMid(JKIMUserIdRespBean.getMid());
            user.setUserId(userId);
            user.setSystem(system);
            dataControl.insertUserInfoSync(user);
        }
        if (user != null) {
            callback.onSuccess(user);
        } else {
            callback.onError(JKIMErrorCode.NO_SUCH_USER);
        }
    }

    /**
     * Every request or pretreatment failure is reported as NO_SUCH_USER, so callers cannot tell a
     * network error from an unknown user.
     */
    private void handleUserIdError(JKIMResultCallback callback, Throwable throwable) throws Exception {
        Logger.e(TAG, "获取mid失败 " + throwable.getMessage());
        callback.onError(JKIMErrorCode.NO_SUCH_USER);
    }

    public JKIMConnectState getConnectState() {
        return core.getConnectState();
    }

    public void getAllConversion(JKIMResultCallback<List<JKIMConversation>> callback) {
        dataControl.getAllConversion(callback);
    }

    public void getMessages(ConversationType conversationType, long last, long currentMid, int page, JKIMResultCallback<List<JKIMMessage>> callback) {
        dataControl.getMessages(conversationType, last, currentMid, page, callback);
    }

    public List<JKIMMessage> getMessagesSync(ConversationType type, long start, long end, int page) {
        return dataControl.getMessagesSync(type, start, end, page);
    }

    /**
     * The store gets the stored curMid together with maxMid; the caller does not supply the
     * current mid.
     */
    public void getAllMessage(ConversationType conversationType, long maxMid, JKIMResultCallback<List<JKIMMessage>> callback) {
        dataControl.getAllMessage(conversationType, curMid, maxMid, callback);
    }

    public void getLastMessage(ConversationType conversationType, String targetId, String subTargetId, JKIMResultCallback<JKIMMessage> callback) {
        dataControl.getLastMessage(conversationType, targetId, subTargetId, callback);
    }

    /**
     * 删除会话消息
     */
    public void delMsgForConversation(ConversationType conversationType, long minMid, String targetId, JKIMResultCallback<Boolean> callback) {
        dataControl.removeMsgForConversation(conversationType, minMid, targetId, callback);
    }

    /**
     * 获取未读消息
     */
    public void getUnReadMsgs(JKIMResultCallback<List<JKIMMessage>> callback) {
        dataControl.getUnReadMsgs(callback);
    }

    public JKIMMessage getLastMessageSync(ConversationType conversationType, String targetId, String subTargetId) {
        return dataControl.getLastMessageSync(conversationType, targetId, subTargetId);
    }

    @Override
    public void onMessageDel(final Long... mids) {
        // Posted to the main looper so listeners run on the UI thread, whatever thread the store
        // notifies from.
        uiHandler.post(() -> dispatchMessageDel(mids));
    }

    /**
     * The Vector is copied under its own lock, so listeners can register or unregister, even
     * themselves, during the loop without changing it. The copy is walked from last to first: with
     * A, B, C registered in that order, C is told first and A last.
     */
    private void dispatchMessageDel(Long[] mids) {
        Object[] ts;
        synchronized (messageNotifyListeners) {
            ts = messageNotifyListeners.toArray();
        }
        for (int i = ts.length - 1; i >= 0; i--) {
            ((JKIMOnMessageNotifyListener) ts[i]).onMessageDel(mids);
        }
    }

    @Override
    public void onMessageUpdate(final JKIMMessage msg) {
        uiHandler.post(() -> dispatchMessageUpdate(msg));
    }

    private void dispatchMessageUpdate(JKIMMessage msg) {
        Object[] ts;
        synchronized (messageNotifyListeners) {
            ts = messageNotifyListeners.toArray();
        }
        for (int i = ts.length - 1; i >= 0; i--) {
            ((JKIMOnMessageNotifyListener) ts[i]).onMessageUpdate(msg);
        }
    }

    @Override
    public void onConnectStatusChange(JKIMConnectState status) {
        uiHandler.post(() -> dispatchConnectStatus(status));
    }

    /**
     * Same snapshot and reverse order as dispatchMessageDel, over the connection listeners.
     */
    private void dispatchConnectStatus(JKIMConnectState status) {
        Object[] ts;
        synchronized (connectListeners) {
            ts = connectListeners.toArray();
        }
        if (ts != null) {
            for (int i = ts.length - 1; i >= 0; i--) {
                ((JKIMConnectionStatusListener) ts[i]).onConnectStatusChange(status);
            }
        }
    }

    @Override
    public void onFail(int signal) {
        uiHandler.post(() -> dispatchFail(signal));
    }

    /**
     * Connection failures go to the same listeners as status changes, through their onFail.
     */
    private void dispatchFail(int signal) {
        Object[] ts;
        synchronized (connectListeners) {
            ts = connectListeners.toArray();
        }
        for (int i = ts.length - 1; i >= 0; i--) {
            ((JKIMConnectionStatusListener) ts[i]).onFail(signal);
        }
    }

    @Override
    public void onReceived(JKIMMessage msg, boolean offLineMsg) {
        // Every receive event, including room messages and the end of sync, reaches
        // receiveListeners only after a post to the main thread.
        uiHandler.post(() -> dispatchReceived(msg, offLineMsg));
    }

    private void dispatchReceived(JKIMMessage msg, boolean offLineMsg) {
        Object[] ts;
        synchronized (receiveListeners) {
            ts = receiveListeners.toArray();
        }
        if (ts != null) {
            for (int i = ts.length - 1; i >= 0; i--) {
                ((JKIMOnReceiveMessageListener) ts[i]).onReceived(msg, offLineMsg);
            }
        }
    }

    @Override
    public void onSyncEnd() {
        uiHandler.post(() -> dispatchSyncEnd());
    }

    private void dispatchSyncEnd() {
        Object[] ts;
        synchronized (receiveListeners) {
            ts = receiveListeners.toArray();
        }
        if (ts != null) {
            for (int i = ts.length - 1; i >= 0; i--) {
                ((JKIMOnReceiveMessageListener) ts[i]).onSyncEnd();
            }
        }
    }

    @Override
    public void onReceivedRoomMsg(JKIMRoomMessage msg) {
        uiHandler.post(() -> dispatchReceivedRoomMsg(msg));
    }

    private void dispatchReceivedRoomMsg(JKIMRoomMessage msg) {
        Object[] ts;
        synchronized (receiveListeners) {
            ts = receiveListeners.toArray();
        }
        if (ts != null) {
            for (int i = ts.length - 1; i >= 0; i--) {
                ((JKIMOnReceiveMessageListener) ts[i]).onReceivedRoomMsg(msg);
            }
        }
    }

    public long getCurMid() {
        return curMid;
    }

    /**
     * Overwrites the value connectWithToken compares against; a different mid here makes the next
     * call with the stored credentials persist them again and reopen the store.
     */
    public void setCurMid(long mid) {
        curMid = mid;
    }

    public Context getContext() {
        return context;
    }

    public Handler getUIHandler() {
        return uiHandler;
    }

    /**
     * curMid, token and the stored credentials are kept, so a later connect() with the same
     * credentials starts nothing unless clean or setCurMid changes curMid first.
     */
    public void disconnect() {
        core.disconnect();
    }

    /**
     * System conversations are refused: the callback, if there is one, gets CANT_SNT_SYSTEM and
     * nothing is sent; every other type goes to core with the callback as given, which may be
     * null.
     */
    public void sendMessage(final JKIMMessage message, final JKIMISendMessageCallback callback) {
        if (message.getType() == ConversationType.SYSTEM) {
            if (callback != null) {
                callback.onError(message, JKIMErrorCode.CANT_SNT_SYSTEM);
            }
        } else {
            core.sendJKIMMessage(message, callback);
        }
    }

    /**
     * 清除内存标识符
     */
    public void clean() {
        // An empty token and curMid -1 make the next connectWithToken treat any valid credentials
        // as new, because a valid mid must be above 0.
        token = "";
        curMid = -1;
    }

    public void uploadStatistic() {
        // The null check lets this run before init without failing.
        if (core != null) {
            core.uploadStatistic();
        }
    }

    /**
     * Returns the environment given to init, or DEV before init.
     */
    public Hosts.Env getEventMode() {
        return env;
    }

    /**
     * The JVM initialises this holder, and so creates the one instance, on the first getInstance
     * call.
     */
    static class JKIMClientHolder {
        static final JKIMClient INSTANCE = new JKIMClient();
    }
}
