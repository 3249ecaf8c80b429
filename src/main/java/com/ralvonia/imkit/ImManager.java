/*
 * Wraps the JKIMClient messaging client in an app-wide singleton. init must run first, on the main
 * thread: it sets up the client, registers this object for receive, send, notify and conversation
 * events, and registers the custom message types, with extra ones for the Doctor app. login
 * fetches a token over HTTP, connects and saves the user id, mid and token in
 * SharedPreferencesUtils; logout disconnects. Two LRU caches map user ids to mids and back: login
 * and on-demand lookups fill them, sending and history queries read them, and incoming messages
 * use them to find the sender's user id. The enabled flag turns most public calls into logged
 * no-ops, and client callbacks are passed on to at most one MessageListener and one connection
 * listener.
 */
package com.ralvonia.imkit;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.Nullable;

import com.ralvonia.imkit.custommessage.usermessage.AddPrescriptionMessage;
import com.ralvonia.imkit.custommessage.usermessage.AddPrescriptionTextMessage;
import com.ralvonia.imkit.custommessage.usermessage.ElectronicMedicalRecordMessage;
import com.ralvonia.imkit.custommessage.usermessage.HealthProductsMessage;
import com.ralvonia.imkit.custommessage.usermessage.IMTeachingMaterialsMessage;
import com.ralvonia.imkit.custommessage.usermessage.MedicalRecordPatientMessage;
import com.ralvonia.imkit.custommessage.usermessage.PrescriptionCnMessage;
import com.ralvonia.imkit.custommessage.usermessage.PrescriptionMessage;
import com.ralvonia.imkit.custommessage.usermessage.PrescriptionSmiMessage;
import com.ralvonia.imkit.custommessage.usermessage.ReBuyCirculationMessage;
import com.ralvonia.imkit.custommessage.usermessage.ReBuyCirculationTextMessage;
import com.ralvonia.imkit.custommessage.usermessage.ReBuyMessage;
import com.ralvonia.imkit.custommessage.usermessage.ReBuyTextMessage;
import com.ralvonia.imkit.custommessage.usermessage.ScanMessage;
import com.ralvonia.imkit.custommessage.usermessage.ScanTextMessage;
import com.ralvonia.imkit.custommessage.usermessage.ShowTimeMessage;
import com.ralvonia.imkit.custommessage.usermessage.StatusChangeMessage;
import com.ralvonia.imkit.custommessage.usermessage.SystemMessage;
import com.ralvonia.imkit.custommessage.usermessage.SystemUnsendMessage;
import com.ralvonia.imkit.custommessage.usermessage.UnReadTagMessage;
import com.ralvonia.imkit.custommessage.usermessage.UserInfoMessage;
import com.ralvonia.imkit.utils.RetryWithDelay;
import com.ralvonia.imlib.core.JKIMClient;
import com.ralvonia.imlib.core.listener.JKIMConnectionStatusListener;
import com.ralvonia.imlib.core.listener.JKIMISendMessageCallback;
import com.ralvonia.imlib.core.listener.JKIMMessageInterceptor;
import com.ralvonia.imlib.core.listener.JKIMOnConversationListener;
import com.ralvonia.imlib.core.listener.JKIMOnMessageNotifyListener;
import com.ralvonia.imlib.core.listener.JKIMOnReceiveMessageListener;
import com.ralvonia.imlib.core.listener.JKIMOnSendMessageListener;
import com.ralvonia.imlib.core.listener.JKIMResultCallback;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMRoomMessage;
import com.ralvonia.imlib.core.message.system.JKIMUser;
import com.ralvonia.imlib.http.HeaderInterceptor;
import com.ralvonia.imlib.http.JKIMApiClient;
import com.ralvonia.imlib.http.Pretreat;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMConnectState;
import com.ralvonia.imlib.model.JKIMErrorCode;
import cn.ralvonia.api.utils.DeviceUtil;
import com.ralvonia.imlib.utils.Hosts;
import com.ralvonia.imlib.utils.Logger;
import com.ralvonia.imlib.utils.SharedPreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ImManager implements JKIMConnectionStatusListener, JKIMMessageInterceptor, JKIMOnConversationListener, JKIMOnMessageNotifyListener, JKIMOnReceiveMessageListener, JKIMOnSendMessageListener{
    private static final String logTag = "JkImManager";

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * makes creating the single instance thread-safe without locking.
     */
    private ImManager() {}

    static class InstanceHolder{
        private static final ImManager instance = new ImManager();
    }

    public static ImManager getInstance() {
        return InstanceHolder.instance;
    }

    private Application application;
    /**
     * Set by init. It chooses the Doctor-only registrations and interceptor, and its val is sent
     * in the auth-token request, so login needs init to have run first.
     */
    private App app;

    /**
     * When false, login, logout, connect, queryUserInfoByUserId, sendMessageByUserId,
     * getAllMessage and uploadStatistic only log and return. isImConnect, the setters and the
     * client callbacks still work.
     */
    private boolean enabled;

    public enum App{
        Patient(1),
        Doctor(2);
        /**
         * Passed to JKIMClient.init, sent as a string in authToken, and used in user lookups to
         * pick which app a user id belongs to.
         */
        public int val;

        App(int val){
            this.val = val;
        }
    }

    /**
     * Each cache holds at most 100 entries and evicts on its own, so a pair dropped from one may
     * still be in the other. cacheUserMid is the only place that writes to them, and it always
     * writes both.
     */
    private LruCache<String, Long> midByUserId = new LruCache<>(100);
    private LruCache<Long, String> userIdByMid = new LruCache<>(100);

    /**
     * The fields are set before the main-thread check, so a call from another thread leaves them
     * assigned but never reaches initClient.
     */
    public void init(Application application, Hosts.Env env, boolean isDevShowLog, App app, boolean isEnabled, HeaderInterceptor.IHeader header){
        Logger.d(logTag, "init with env:" + env.name() + " app:" + app + " isEnabled:" + isEnabled);
        this.application = application;
        this.app = app;
        this.enabled = isEnabled;
        if (!isMainThread()) {
            throw new IllegalStateException("IM 需要在主线程初始化");
        }
        initClient(application, env, isDevShowLog, app, header);
    }

    private boolean isMainThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void initClient(Context context, Hosts.Env env, boolean isDevShowLog, App app, HeaderInterceptor.IHeader header){
        JKIMClient.getInstance().init(context,
                env,
                isDevShowLog,
                app.val,
                header);

        // 60 * 1000 gives a send timeout value of 60000.
        JKIMClient.getInstance().setSendMsgTimeOut(60 * 1000);
        // These four listeners stay registered for the life of the process. The connect listener
        // is handled separately, added in connectWithToken and removed in logout.
        JKIMClient.getInstance().registerOnReceiveListener(this);
        JKIMClient.getInstance().registerOnSendListener(this);
        JKIMClient.getInstance().registerOnMessageNotifyListener(this);
        JKIMClient.getInstance().registerOnConversationListener(this);
        // Only the Doctor app installs the interceptor, so beforeInsertDb is called only for
        // Doctor builds, and it also checks app itself.
        if(app == App.Doctor){
            JKIMClient.getInstance().addMessageInterceptor(this);
        }
        JKIMClient.registerMessageType(SystemMessage.class);
        JKIMClient.registerMessageType(UserInfoMessage.class);
        JKIMClient.registerMessageType(PrescriptionMessage.class);
        JKIMClient.registerMessageType(PrescriptionSmiMessage.class);
        JKIMClient.registerMessageType(HealthProductsMessage.class);
        JKIMClient.registerMessageType(ShowTimeMessage.class);
        JKIMClient.registerMessageType(StatusChangeMessage.class);
        JKIMClient.registerMessageType(ReBuyMessage.class);
        JKIMClient.registerMessageType(ReBuyTextMessage.class);
        JKIMClient.registerMessageType(ReBuyCirculationMessage.class);
        JKIMClient.registerMessageType(ReBuyCirculationTextMessage.class);
        JKIMClient.registerMessageType(ScanMessage.class);
        JKIMClient.registerMessageType(ScanTextMessage.class);
        JKIMClient.registerMessageType(ElectronicMedicalRecordMessage.class);
        JKIMClient.registerMessageType(MedicalRecordPatientMessage.class);
        JKIMClient.registerMessageType(IMTeachingMaterialsMessage.class);
        JKIMClient.registerMessageType(AddPrescriptionMessage.class);
        JKIMClient.registerMessageType(AddPrescriptionTextMessage.class);
        JKIMClient.registerMessageType(SystemUnsendMessage.class);

        // This SystemMessage comes from the systemmessage package and is a different class from
        // the user-message SystemMessage registered above. It goes through registerSystemMessage
        // instead.
        JKIMClient.registerSystemMessage(com.ralvonia.imkit.custommessage.systemmessage.SystemMessage.class);

        // Doctor builds can also decode these two types, which Patient builds do not register.
        if(app == App.Doctor){
            JKIMClient.registerMessageType(PrescriptionCnMessage.class);
            JKIMClient.registerMessageType(UnReadTagMessage.class);
        }

    }

    /**
     * The same device id is sent in the auth-token request and in the connect call.
     */
    private String getDeviceId(){
        return DeviceUtil.getInstance(application).getUniqueDeviceId();
    }

    /**
     * Set true by connectWithToken and false by logout. When the token response arrives, login
     * uses it to choose between a first connect and a reconnect when the token has changed.
     */
    private boolean loggedIn;

    public void login(final String userId){
        if (!enabled) {
            Logger.w(logTag, "login when init is disabled, will do nothing");
            return;
        }

        final SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
        // Without a preferences instance, nothing is connected or requested.
        if(sp == null){
            return;
        } else {
            final String deviceId = getDeviceId();
            // Fast path: if the same user already has a stored token and a positive mid, connect
            // at once with them. The token is still refreshed below; because loggedIn is now true,
            // the response only causes a reconnect if the mid or token differs.
            if (TextUtils.equals(userId, sp.getUserId()) && !TextUtils.isEmpty(sp.getAuthToken()) && sp.getMid() > 0) {
                cacheUserMid(userId, sp.getMid());
                connectWithToken(sp.getMid(), sp.getAuthToken(), deviceId);
            }
            // Requested on the io scheduler and retried through RetryWithDelay(3, 3*1000). An
            // error that gets through the retries only reaches logAuthError.
            JKIMApiClient.getIMApi().authToken(deviceId, userId, String.valueOf(app.val), "android")
                    .map(Pretreat::pretreat)
                    .subscribeOn(Schedulers.io())
                    .retryWhen(new RetryWithDelay(3, 3*1000))
                    .subscribe(rsp -> {
                        // A null response leaves the connection and the stored credentials
                        // unchanged.
                        if (null != rsp) {
                            cacheUserMid(userId, rsp.getMid());
                            // Example: stored mid 5 with token A, and the response is mid 5 with
                            // token B. loggedIn is true and the tokens differ, so the code logs
                            // out and then connects with B. If the response is mid 5 with token A,
                            // nothing reconnects.
                            if (!loggedIn) {
                                connectWithToken(rsp.getMid(), rsp.getToken(), deviceId);
                            } else {
                                // Compares against the stored values before they are overwritten
                                // below, so the saves must stay after this check.
                                if (sp.getMid() != rsp.getMid() || !TextUtils.equals(sp.getAuthToken(), rsp.getToken())) {
                                    logout(new JKIMResultCallback() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            Logger.d(logTag, "logout when token changed onSuccess");
                                            // The new token is used whether logout reports success
                                            // or error, so a failed logout never stops the
                                            // reconnect.
                                            connectWithToken(rsp.getMid(), rsp.getToken(), deviceId);
                                        }
                                        @Override
                                        public void onError(JKIMErrorCode jkimErrorCode) {
                                            Logger.d(logTag, "logout when token changed onError " + jkimErrorCode);
                                            connectWithToken(rsp.getMid(), rsp.getToken(), deviceId);
                                        }
                                    });
                                }
                            }
                            // Saves the response so the next login for this user can take the fast
                            // path above.
                            sp.setUserId(userId);
                            sp.setMid(rsp.getMid());
                            sp.setAuthToken(rsp.getToken());
                        }
                    }, ImManager::logAuthError);
        }
    }

    /**
     * Declared to throw Exception so it matches the RxJava Consumer signature used as the error
     * handler in subscribe.
     */
    private static void logAuthError(Throwable throwable) throws Exception {
        Logger.e(logTag, "authToken fail " + throwable.getMessage());
    }

    private void connectWithToken(long mid, String token, String deviceId){
        Logger.i(logTag, "login jkim params: mid=" + mid + ", deviceId=" + deviceId);
        // Set before connecting, so a token response arriving later treats this session as logged
        // in even if the connection has not been made yet.
        loggedIn = true;
        JKIMClient.getInstance().registerOnConnectListener(this);
        JKIMClient.getInstance().connectWithToken(application, mid, token, deviceId);
    }

    /**
     * When disabled, the callback is never called.
     */
    public void logout(JKIMResultCallback callback) {
        if (!enabled) {
            Logger.w(logTag, "logout when init is disabled, will do nothing");
            return;
        }

        loggedIn = false;
        JKIMClient.getInstance().unRegisterOnConnectListener(this);
        JKIMClient.getInstance().loginOut(callback);
    }

    /**
     * Returns null only when disabled. sendMessageByUserId and getAllMessage check enabled before
     * calling this, so they never subscribe to null.
     */
    @Nullable
    public Observable<Long> queryUserInfoByUserId(String userId, App app) {
        if (!enabled) {
            Logger.w(logTag, "queryUserInfo when init is disabled, will do nothing");
            return null;
        }

        // Each subscription runs a new query. It emits one mid and completes, or fails when the
        // user is null or the client reports an error. The onComplete after onError has no effect,
        // because the emitter has already terminated.
        return Observable.create(emitter -> {
            // Uses the app parameter, not the field, so a lookup can target users of the other app
            // type.
            JKIMClient.getInstance().queryUserInfo(userId, app.val, new JKIMResultCallback<JKIMUser>() {
                @Override
                public void onSuccess(JKIMUser jkimUser) {
                    if (jkimUser != null) {
                        emitter.onNext(jkimUser.getMid());
                    } else {
                        emitter.onError(new Throwable("Unknown target user"));
                    }
                    emitter.onComplete();
                }

                @Override
                public void onError(JKIMErrorCode jkimErrorCode) {
                    emitter.onError(new Throwable(jkimErrorCode.getMessage()));
                    emitter.onComplete();
                }
            });
        });
    }

    public void connect(){
        if (!enabled) {
            Logger.w(logTag, "connect when init is disabled, will do nothing");
            return;
        }

        JKIMClient.getInstance().connect();
    }

    private void sendWithMid(JKIMMessage message, long mid, JKIMISendMessageCallback callback){
        // Changes the caller's message by setting its target mid before handing it to the client.
        message.setToMid(mid);
        JKIMClient.getInstance().sendMessage(message, callback);
    }

    public void sendMessageByUserId(JKIMMessage message, String userId, App app, JKIMISendMessageCallback callback){
        // The empty user id is checked before enabled, so it is logged as an error even when the
        // manager is disabled.
        if (TextUtils.isEmpty(userId)) {
            Logger.e(logTag, "sendMessageByUserId but userId is empty, will do nothing");
            return;
        } else if (!enabled) {
            Logger.w(logTag, "sendMessageByUserId when init is disabled, will do nothing");
            return;
        }
        Logger.d(logTag, "sendMessageByUserId to " + userId);
        Long mid = midByUserId.get(userId);
        // On a cache miss the mid is looked up on the io scheduler, then cached and used to send.
        // If the lookup fails, a log line is written and the callback receives SEND_ERROR.
        if(mid == null){
            queryUserInfoByUserId(userId, app)
                    .subscribeOn(Schedulers.io())
                    .subscribe(mid1 -> {
                        cacheUserMid(userId, mid1);
                        sendWithMid(message, mid1, callback);
                    }, throwable -> {
                        logSendError(throwable);
                        if (callback != null) {
                            callback.onError(message, JKIMErrorCode.SEND_ERROR);
                        }
                    });
        }else {
            sendWithMid(message, mid, callback);
        }

    }

    private static void logSendError(Throwable throwable) throws Exception {
        Logger.e(logTag, "queryUserInfoByUserId error " + throwable);
    }

    /**
     * Writes both directions so that sending by user id and looking up the sender of an incoming
     * message stay consistent for the same user.
     */
    private void cacheUserMid(String userId, long mid) {
        midByUserId.put(userId, mid);
        userIdByMid.put(mid, userId);
    }

    public void uploadStatistic(){
        if (!enabled) {
            Logger.w(logTag, "uploadStatistic when init is disabled, will do nothing");
            return;
        }

        JKIMClient.getInstance().uploadStatistic();
    }

    /**
     * Reads the client's state directly and is not gated by enabled.
     */
    public boolean isImConnect(){
        return JKIMClient.getInstance().getConnectState() == JKIMConnectState.STATE_CONNECTED;
    }

    /**
     * Holds only one listener; each set replaces the previous one. While it is null, received
     * messages are dropped after the lookup.
     */
    private MessageListener messageListener;

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * Unlike sendMessageByUserId, an empty UserId is not rejected here and goes straight to the
     * cache and lookup. When disabled, the callback is never called.
     */
    public void getAllMessage(ConversationType type, String UserId, App app, JKIMResultCallback<List<JKIMMessage>> callback){
        if (!enabled) {
            Logger.w(logTag, "getAllMessage when init is disabled, will do nothing");
            return;
        }

        // Same lookup-then-cache path as sendMessageByUserId. A failed lookup is logged and the
        // callback receives NO_SUCH_USER.
        Long mid = midByUserId.get(UserId);
        if(mid == null){
            queryUserInfoByUserId(UserId, app)
                    .subscribeOn(Schedulers.io())
                    .subscribe(mid1 -> {
                        cacheUserMid(UserId, mid1);
                        JKIMClient.getInstance().getAllMessage(type, mid1, callback);
                    }, throwable -> {
                        logQueryError(throwable);
                        if (callback != null) {
                            callback.onError(JKIMErrorCode.NO_SUCH_USER);
                        }
                    });
        }else {
            JKIMClient.getInstance().getAllMessage(type, mid, callback);
        }
    }

    private static void logQueryError(Throwable throwable) throws Exception {
        Logger.e(logTag, "queryUserInfoByUserId error " + throwable);
    }

    /**
     * 收到消息的处理。
     *
     * @param jkimMessage 收到的消息实体。
     * @param offline     是否为离线消息。
     */
    @Override
    public void onReceived(JKIMMessage jkimMessage, boolean offline) {
        // A message that is null is never passed to the listener.
        String userId = "";
        if (jkimMessage != null) {
            if (userIdByMid != null) {
                // LruCache.get returns null on a miss, so if the sender's mid was never cached or
                // has been evicted, the listener receives a null userId.
                userId = userIdByMid.get(jkimMessage.getFromMid());
            }

            if (TextUtils.isEmpty(userId)) {
            }

            // Messages are passed on whether or not the sender is known, along with the offline
            // flag from the client.
            if (messageListener != null) {
                messageListener.onReceiveMsg(jkimMessage, offline, userId);
            }
        }
    }

    /**
     * 消息插入数据库前拦截
     */
    @Override
    public JKIMMessage beforeInsertDb(JKIMMessage message) {
        // Doctor only: a user-message SystemMessage is marked read before it is stored. Every
        // other message is returned unchanged, as the same instance.
        if(app == App.Doctor) {
            if (message != null && message.getMessageContent() != null) {
                if (message.getMessageContent() instanceof SystemMessage) {
                    message.setIsRead(true);
                }
            }
        }
        return message;
    }
    /**
     * 消息发送回调
     *
     * @param message 消息实体
     */
    @Override
    public void onSend(JKIMMessage message) {

    }

    /**
     * 消息撤回,删除通知
     *
     * @param msgIds server msgId list
     */
    @Override
    public void onMessageDel(Long... msgIds) {

    }

    /**
     * 消息修改通知回调
     *
     * @param message 消息实体
     */
    @Override
    public void onMessageUpdate(JKIMMessage message) {

    }

    /**
     * 直播间消息
     */
    @Override
    public void onReceivedRoomMsg(JKIMRoomMessage message) {

    }

    @Override
    public void onSyncEnd() {

    }

    private JKIMConnectionStatusListener connectionStatusListener;

    /**
     * Only one connection listener is kept; setting another replaces it, and null stops the
     * forwarding.
     */
    public void setConnectionStatusListener(JKIMConnectionStatusListener connectionStatusListener) {
        this.connectionStatusListener = connectionStatusListener;
    }

    /**
     * 连接状态触发
     *
     * @param status 连接情况
     */
    @Override
    public void onConnectStatusChange(JKIMConnectState status) {
        // Passes the status straight on, so the listener gets the client's own JKIMConnectState
        // value.
        if(connectionStatusListener != null){
            connectionStatusListener.onConnectStatusChange(status);
        }
    }
    /**
     * 连接失败回调
     *
     * @param code 错误code
     */
    @Override
    public void onFail(int code) {
        // Passes the client's failure code on unchanged.
        if(connectionStatusListener != null){
            connectionStatusListener.onFail(code);
        }
    }


    /**
     * 插入会话
     */
    @Override
    public boolean onInsertConversation(JKIMConversation conversation) {
        return false;
    }
    /**
     * 更新会话
     */
    @Override
    public boolean onConversationUpdate(JKIMConversation conversation) {
        return false;
    }

    /**
     * Implemented by callers of setMessageListener. userId is null when the sender's mid is not in
     * the cache.
     */
    public interface MessageListener {
        void onReceiveMsg(JKIMMessage message, boolean offline, String userId);
    }
}
