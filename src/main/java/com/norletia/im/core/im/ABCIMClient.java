/*
 * Singleton entry point of the IM SDK: init wires a message store, an HTTP client and a
 * ConnectionControlImpl, and registers this object as that connection's receive, send-notify and
 * status listener. Each such event is then re-posted to the main thread and fanned out to this
 * class's own listener vectors, newest registration first. Storage queries pass straight to the
 * message store, while connecting, rooms, sending and VOIP go through the connection control.
 * Credentials are kept in fields and also saved to preferences, so connect() can rebuild a session
 * later; a database upgrade sets a flag that holds back connecting until onUpgradeEnd. init must
 * run before the other instance methods, because the handler, store, HTTP client and connection
 * control stay null until it does.
 */
package com.norletia.im.core.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCDBOnUpgradeListener;
import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.listener.ABCMessageInterceptor;
import com.norletia.im.core.listener.ABCOnConversationListener;
import com.norletia.im.core.listener.ABCOnMessageNotifyListener;
import com.norletia.im.core.listener.ABCOnPushTokenListener;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;
import com.norletia.im.core.listener.ABCOnVOIPMessageListener;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.content.ABCSystemMsgContent;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.plug.ABCRecallMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;
import com.norletia.im.core.message.system.ABCVOIPControlMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCPostDeviceToken;
import com.norletia.im.mo.ABCPushMessage;
import com.norletia.im.mo.ABCSearchConversationResult;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.push.platform.huawei.push.ABCDeviceService;
import com.norletia.im.push.receiver.ABCPushMessageReceiver;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.im.util.ABCPreferencesUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import org.norletia.common.util.util.ALog;

/**
 * im sdk 核心类
 * <p>
 * 1.init and 初始化 sdk           {@link #init(Context context)}
 * 2.connect and 绑定用户          {@link #connectWithToken(Context context, String uid, String token, String deviceId)}
 * 3.网络状态监听                   {@link #registerOnConnectListener(ABCConnectionStatusListener listener)}
 * 4.消息发送，接收监听               {@link #registerOnReceiveListener(ABCOnReceiveMessageListener listener)}
 * 5.数据库升级中回调                {@link #registerOnDbUpgradeListener(ABCDBOnUpgradeListener upgradeListener)}
 */
public class ABCIMClient implements IMClientApi, ABCConnectionStatusListener, ABCOnMessageNotifyListener,
        ABCOnReceiveMessageListener, ABCOnSendNotify {

    /**
     * 60 * 1000 = 60000, one minute in milliseconds, matching the getter's doc; it seeds
     * sendMsgTimeOut.
     */
    private static final int defaultSendMsgTimeOut = 60 * 1000;
    //current user
    private ABCUserInfo curUserInfo;
    //user info class
    private static Class<? extends ABCUserInfo> userInfoClass;
    //systerm msg consumer
    private static Class<? extends ABCSystemMsgContent> systemMsgContentClass;
    //system msg serialization
    private static Class<? extends ABCSystemMessageSerialization> systemSerializationClass;
    //current user id
    private String curUid;
    //current user token
    private String token;
    /**
     * Starts as an empty string rather than null. showNotifyMsg compares it with TextUtils.equals,
     * so a message whose target is null does not match this initial value.
     */
    private String target = "";
    //current application context
    private Context context;
    //main thread handler
    private Handler uiHandler;
    //current sdk env
    public static EventMode eventMode = EventMode.DEV;
    //Incorrect call prevention
    private static boolean initialized = false;
    // db upgrade listener
    private ABCDBOnUpgradeListener dbUpgradeListener;
    //message/ conversation read Interface
    private com.norletia.im.control.MessageStore messageStore;

    /**
     * Set only in init, from HttpClientProvider; setPushTokenListener, getHttpClient and
     * syncDeviceToken all depend on it being set.
     */
    private com.norletia.im.control.IMHttpClient httpClient;

    /**
     * Built in init; every connect, send, room and VOIP call goes through it, so each of them
     * fails with a null reference before init.
     */
    private com.norletia.im.control.ConnectionControl connectionControl;

    /**
     * Vector methods lock on the vector itself, so the synchronized(receiveListeners) blocks in
     * the dispatchers take the same lock that add and remove take, and the snapshot they copy is
     * consistent.
     */
    private Vector<ABCOnReceiveMessageListener> receiveListeners = new Vector<>();

    private Vector<ABCOnSendNotify> sendNotifyListeners = new Vector<>();

    private Vector<ABCConnectionStatusListener> connectStatusListeners = new Vector<>();

    private Vector<ABCOnMessageNotifyListener> messageNotifyListeners = new Vector<>();

    //if true the connection is deferred until the db upgrade ends
    private boolean upgrading = false;

    //true when connectWithToken stored credentials during an upgrade without connecting
    private boolean connectDeferred = false;

    /**
     * Per-instance value with no range check; the setter accepts any int, including zero or
     * negatives, and this class only hands it back through the getter.
     */
    private int sendMsgTimeOut = defaultSendMsgTimeOut;

    /**
     * 消息发送超时时间,如不设置默认一分钟
     */
    public int getSendMsgTimeOut() {
        return sendMsgTimeOut;
    }

    public void setSendMsgTimeOut(int sendMsgTimeOut) {
        this.sendMsgTimeOut = sendMsgTimeOut;
    }

    /**
     * The flag is static and is set to true once in init; nothing in this class ever resets it.
     */
    public static boolean isInit() {
        return initialized;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Private so the only instance is the one the holder creates.
     */
    private ABCIMClient() {
    }

    /**
     * The nested holder is initialised on the first getInstance call, and JVM class initialisation
     * creates the single instance exactly once, even with concurrent callers.
     */
    static class ABCIMClientHolder {
        final static ABCIMClient singletonInstance = new ABCIMClient();
    }

    public static ABCIMClient getInstance() {
        return ABCIMClientHolder.singletonInstance;
    }

    /**
     * 注册imModel
     */
    private void registerImModule() {
        // Looks the registration class up by name and calls its static no-argument register
        // method, which is why invoke gets a null receiver. A missing class or method, or an
        // access error, is silently ignored, so the module is optional. An exception thrown inside
        // register is wrapped and rethrown out of init. Because initialized is already true by
        // then, a later init call does not retry.
        try {
            //反射调用registerMethod
            Class<?> aClass = Class.forName("com.norletia.im.ImRegister");
            Method register = aClass.getMethod("register");
            register.invoke(null);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * init im
     */
    public void init(Context context) {
        // Only the first call does any wiring; later calls, even with a different context, return
        // without changes.
        if (!initialized) {
            initialized = true;
            this.context = context;
            com.norletia.im.http.HttpConfig.init(context);
            // Bound to the main looper, so every listener callback that this class posts runs on
            // the UI thread, whichever thread raised the event.
            uiHandler = new Handler(Looper.getMainLooper());
            httpClient = com.norletia.im.http.HttpClientProvider.getClient();
            messageStore = com.norletia.im.db.DbMessageStore.getInstance();
            // The store gets its client reference before the connection control is created and
            // handed this store.
            messageStore.attachClient(this);
            connectionControl = new ConnectionControlImpl();
            connectionControl.setMessageStore(messageStore);
            // The casts pick the listener role, since this object implements several listener
            // interfaces; the connection control reports into the dispatch methods below.
            connectionControl.setOnReceiveMessageListener((ABCOnReceiveMessageListener) this);
            connectionControl.setOnSendNotify((ABCOnSendNotify) this);
            connectionControl.setConnectionStatusListener((ABCConnectionStatusListener) this);
            // Runs last, after every field above is set, so anything the register method calls
            // back into already finds the client wired.
            registerImModule();
        }
    }


    @Override
    public String getCurUid() {
        return curUid;
    }


    /**
     * 注册用户实现类
     */
    public static void registerUserInfoModel(Class<? extends ABCUserInfo> userInfoClass) {
        // Static, so it outlives any single login; each call replaces the previous class, and the
        // last registration wins.
        ABCIMClient.userInfoClass = userInfoClass;

    }

    /**
     * 注册业务需要的系统消息
     *
     * @param systemMsgContentClass
     */
    public static void registerSystemMessage(Class<? extends ABCSystemMsgContent> systemMsgContentClass) {
        ABCIMClient.systemMsgContentClass = systemMsgContentClass;

    }

    /**
     * 注册系统消息序列化方法
     */
    public static void registerSystemSerialization(Class<? extends ABCSystemMessageSerialization> serialClss) {
        ABCIMClient.systemSerializationClass = serialClss;

    }

    public static Class<? extends ABCSystemMessageSerialization> getSystemSerialization() {
        return systemSerializationClass;
    }

    public static Class<? extends ABCSystemMsgContent> getSystemMessage() {
        return systemMsgContentClass;
    }

    public static Class<? extends ABCUserInfo> getUserInfoClass() {
        return userInfoClass;
    }

    /**
     * 连接状态监听
     *
     * @param listener
     */
    public void registerOnConnectListener(ABCConnectionStatusListener listener) {
        connectStatusListeners.add(listener);
    }

    public void unRegisterOnConnectListener(ABCConnectionStatusListener listener) {
        connectStatusListeners.remove(listener);
    }


    /**
     * 注册数据库升级监听,升级中消息监听将失效
     *
     * @param upgradeListener
     */
    public void registerOnDbUpgradeListener(ABCDBOnUpgradeListener upgradeListener) {
        dbUpgradeListener = upgradeListener;
    }

    public void unRegisterOnDbUpgradeListener(ABCDBOnUpgradeListener upgradeListener) {
        dbUpgradeListener = null;
    }

    public void registerOnMessageNotifyListener(ABCOnMessageNotifyListener listener) {
        messageNotifyListeners.add(listener);
    }

    public void unRegisterOnMessageNotifyListener(ABCOnMessageNotifyListener listener) {
        messageNotifyListeners.remove(listener);
    }

    /**
     * Forwards to the ABCMessageHolder singleton and touches no instance state, so it can be
     * called before init.
     */
    public static void registerMessageType(Class<? extends ABCMessageContent> clss) {
        ABCMessageHolder.getInstance().registerMessageType(clss);
    }

    /**
     * httpClient is only assigned in init, so this must come after init.
     */
    public void setPushTokenListener(ABCOnPushTokenListener tokenListener) {
        httpClient.setPushTokenListener(tokenListener);
    }

    /**
     * 消息接收回调
     *
     * @param message
     * @param left
     */
    @Override
    public void onReceived(final ABCMessage message, final boolean left) {
        // Called by the connection control on whatever thread it uses; posting moves the fan-out
        // to the main thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Object[] listenerList = null;
                // Copies the listeners under the vector's lock, then calls them outside it. A
                // listener can therefore register or unregister during its callback without
                // changing the array being walked.
                synchronized (receiveListeners) {
                    listenerList = receiveListeners.toArray();
                }
                if (listenerList != null) {
                    // Walks from the last index down, so the most recently registered listener
                    // hears first. An empty vector gives a zero-length array, and the loop does
                    // nothing.
                    for (int i = listenerList.length - 1; i >= 0; i--) {
                        ((ABCOnReceiveMessageListener) listenerList[i]).onReceived(message, left);
                    }
                }
            }
        });
    }


    @Override
    public void onSyncEnd() {
        // Same snapshot-and-reverse fan-out as onReceived, signalling the end of a sync to the
        // receive listeners.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Object[] listenerList = null;
                synchronized (receiveListeners) {
                    listenerList = receiveListeners.toArray();
                }
                if (listenerList != null) {
                    for (int i = listenerList.length - 1; i >= 0; i--) {
                        ((ABCOnReceiveMessageListener) listenerList[i]).onSyncEnd();
                    }
                }
            }
        });
    }


    @Override
    public void onReceivedRoomMsg(final ABCRoomMessage message) {
        // Room messages reach the same receive listeners, but through their onReceivedRoomMsg
        // method.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Object[] listenerList = null;
                synchronized (receiveListeners) {
                    listenerList = receiveListeners.toArray();
                }
                if (listenerList != null) {
                    for (int i = listenerList.length - 1; i >= 0; i--) {
                        ((ABCOnReceiveMessageListener) listenerList[i]).onReceivedRoomMsg(message);
                    }
                }
            }
        });
    }


    public void disconnect() {
        // Only the link is closed; the uid, the token and the stored preferences stay as they are,
        // so isLogin keeps returning true.
        connectionControl.disconnect();
    }

    /**
     * 发送消息回调
     *
     * @param message
     */
    @Override
    public void onSendNotify(final ABCMessage message) {
        // Fans send notifications out to sendNotifyListeners on the main thread, in reverse
        // registration order.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {

                Object[] listenerList = null;
                synchronized (sendNotifyListeners) {
                    listenerList = sendNotifyListeners.toArray();
                }
                if (listenerList != null) {
                    for (int i = listenerList.length - 1; i >= 0; i--) {
                        ((ABCOnSendNotify) listenerList[i]).onSendNotify(message);
                    }
                }
            }
        });
    }

    public Handler getUIHandler() {
        return uiHandler;
    }


    @Override
    public void getMessages(ConversationType conversationType, String conversationId,
                            long sendTime, int count, ABCResultCallback<List<ABCMessage>> callback) {
        // Asynchronous; the store delivers the page of messages through the callback.
        messageStore.getMessages(conversationType, conversationId, sendTime, count, callback);
    }

    public List<ABCMessage> getMessagesSync(ConversationType conversationType,
                                            String conversationId, long sendTime, int count) {
        // Synchronous variant: the caller's thread waits for the store's answer.
        return messageStore.getMessagesSync(conversationType, conversationId, sendTime, count);

    }

    @Override
    public void getAllMessage(ConversationType conversationType, String conversationId, ABCResultCallback<List<ABCMessage>> callback) {
        messageStore.getAllMessage(conversationType, conversationId, callback);
    }

    @Override
    public void getLastMessage(ConversationType conversationType, String conversationId, ABCResultCallback<ABCMessage> callback) {
        messageStore.getLastMessage(conversationType, conversationId, callback);
    }


    @Override
    public void delMsgForConversation(ConversationType conversationType, String conversationId, ABCResultCallback<Boolean> callback) {
        // Calls the same store method as clearMessages below, so the two public methods have the
        // same effect.
        messageStore.clearMessages(conversationType, conversationId, callback);
    }

    @Override
    public void getUnReadMsgs(ABCResultCallback<List<ABCMessage>> callback) {
        messageStore.getUnReadMsgs(callback);
    }

    /**
     * Synchronous; the result comes straight back from the store on the calling thread.
     */
    public ABCMessage getLastMessageSync(ConversationType conversationType, String conversationId) {
        return messageStore.getLastMessageSync(conversationType, conversationId);
    }


    @Override
    public void onConnectStatusChange(final ABCConnectState state) {
        // Status changes go to connectStatusListeners, newest first, on the main thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Object[] listenerList = null;
                synchronized (connectStatusListeners) {
                    listenerList = connectStatusListeners.toArray();
                }
                if (listenerList != null) {
                    for (int i = listenerList.length - 1; i >= 0; i--) {
                        ((ABCConnectionStatusListener) listenerList[i]).onConnectStatusChange(state);
                    }
                }

            }
        });

    }

    @Override
    public void onFail(final int errorCode) {
        // Shares connectStatusListeners with onConnectStatusChange, so a status listener receives
        // both state changes and error codes.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Object[] listenerList = null;
                synchronized (connectStatusListeners) {
                    listenerList = connectStatusListeners.toArray();
                }

                for (int i = listenerList.length - 1; i >= 0; i--) {
                    ((ABCConnectionStatusListener) listenerList[i]).onFail(errorCode);
                }

            }
        });

    }


    public void loginOut(final ABCResultCallback<Boolean> callback) {
        // Runs on a new thread because syncDeviceToken calls postDeviceToken and uses its boolean
        // result before going on. The callback is handed to the connection control's logout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the push tokens from preferences, so it must come before the preferences
                // loginOut below. Its result is ignored, and logout goes ahead either way.
                syncDeviceToken();
                // Clearing the token makes isLogin false. curUid is kept, but the token field is
                // now "", so any later connectWithToken with a non-empty token differs and gets
                // through.
                token = "";
                ABCPreferencesUtil.getInstance().loginOut();
                connectionControl.logout(true, callback);
            }
        }).start();
    }

    //拉取群组漫游
    public void syncGroupMsg(String channelId) {
        connectionControl.syncGroupMsg(channelId);
    }


    private ABCPostDeviceToken buildDeviceToken() {

        // Both values come from preferences, which is why this is read before the logout path
        // changes them.
        String xiaomiToken = ABCPreferencesUtil.getInstance().getXiaomiToken();
        String huweiToken = ABCPreferencesUtil.getInstance().getHuweiToken();

        // Returns null only when both tokens are empty. With one set and one empty, an object is
        // still built with the empty field left as read.
        if (TextUtils.isEmpty(xiaomiToken) && TextUtils.isEmpty(huweiToken)) {
            return null;
        }
        ABCPostDeviceToken tokenInfo = new ABCPostDeviceToken();
        tokenInfo.xmDeviceToken = xiaomiToken;
        tokenInfo.hwDeviceToken = huweiToken;
        return tokenInfo;
    }


    private boolean syncDeviceToken() {
        // Reports true when there is nothing to send; otherwise it returns the result of the post.
        if (buildDeviceToken() != null) {
            return httpClient.postDeviceToken(buildDeviceToken());
        }
        return true;
    }

    /**
     * 消息删除
     *
     * @param delIds
     */

    @Override
    public void onMessageDel(final Long[] delIds) {
        // Deletion notices go to messageNotifyListeners, not to the receive listeners, newest
        // registration first.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Object[] listenerList = null;
                synchronized (messageNotifyListeners) {
                    listenerList = messageNotifyListeners.toArray();
                }
                for (int i = listenerList.length - 1; i >= 0; i--) {
                    ((ABCOnMessageNotifyListener) listenerList[i]).onMessageDel(delIds);
                }
            }
        });

    }

    @Override
    public void onMessageUpdate(final ABCMessage message) {
        // Same fan-out as onMessageDel, used for message updates.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Object[] listenerList = null;
                synchronized (messageNotifyListeners) {
                    listenerList = messageNotifyListeners.toArray();
                }
                for (int i = listenerList.length - 1; i >= 0; i--) {
                    ((ABCOnMessageNotifyListener) listenerList[i]).onMessageUpdate(message);
                }
            }
        });

    }

    public void reCallMsg(final ABCMessage message, final ABCResultCallback<Boolean> callback) {
        // Only the sender may recall. For anyone else, or when no user has connected yet and
        // curUid is null, the method returns without ever calling the callback.
        if (!message.getSender().equals(getInstance().getCurUid())) {
            return;
        }
        sendRecallMessage(message, callback);
    }


    /**
     * The recall goes out as a new message in the same conversation. It carries the uuid of the
     * recalled message. The callback gets onSuccess(true) on success and onError on error.
     */
    private void sendRecallMessage(final ABCMessage message, final ABCResultCallback<Boolean> callback) {
        // The recall content carries only the uuid of the original message. The new message is
        // aimed at the same conversation id and type.
        ABCRecallMessage recallMessage = ABCRecallMessage.obtain(message.getUuid());
        ABCMessage sendMessage = ABCMessage.obtain(message.getConversationId(), message.getConversationType(), recallMessage);
        // Goes through the public sendMessage, so a SYSTEM conversation is refused there. For
        // example, recalling in a SYSTEM conversation reaches callback.onError with
        // CANT_SNT_SYSTEM.
        sendMessage(sendMessage, new ABCISendMessageCallback() {
            @Override
            public void onSuccess(ABCMessage message) {
                callback.onSuccess(true);
            }

            @Override
            public void onAttached(ABCMessage message) {

            }

            @Override
            public void onError(ABCMessage message, ABCErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }


    public void updateLastMsgForMsg(ABCMessage message, ABCResultCallback<ABCConversation> callback) {
        // Asks the store to refresh the conversation's last message from this message; the updated
        // conversation comes back through the callback.
        messageStore.updateLastMsgForMsg(message, callback);
    }


    public void setCurUserInfo(ABCUserInfo curUserInfo) {
        this.curUserInfo = curUserInfo;
    }

    public ABCUserInfo getCurUserInfo() {
        return this.curUserInfo;
    }


    public void setPushVOIPMessage(ABCPushMessage pushMessage) {
        // Handed straight to the connection control, which is only set after init.
        connectionControl.setPushVOIPMessage(pushMessage);
    }

    public String getToken() {
        return token;
    }


    public void setTarget(String target) {
        // Read by showNotifyMsg, which only builds a notification for messages whose target equals
        // this value.
        this.target = target;

    }

    public String getTarget() {
        return this.target;
    }


    /**
     * 是否完成登陆
     *
     * @return
     */
    public boolean isLogin() {
        // True only for a non-empty token. Null and "" both read as logged out; connectWithToken
        // sets the token, and loginOut and clean clear it.
        return !TextUtils.isEmpty(token);
    }

    public void clean() {
        // Clears only the in-memory token; the preferences keep theirs. A later connect() reads
        // the stored token, which now differs from "", so connectWithToken reconnects.
        token = "";
    }

    @Override
    public com.norletia.im.control.IMHttpClient getHttpClient() {
        return httpClient;
    }




    /**
     * im客户端连接
     *
     * @param context
     * @param uid      用户id
     * @param token    im视图令牌
     * @param deviceId  推送id
     */
    @Override
    public void connectWithToken(Context context, String uid, String token, String deviceId) {
        // A null or empty uid or token is logged and ignored, and no state changes. deviceId is
        // not checked and may be empty.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            ALog.eTag("zc", "uid is empty  else token is empty");
            return;
        }

        // A reconnect happens only when the uid or the token differs from the current pair, or a
        // connection was deferred by a db upgrade. curUid starts null, so the first call always
        // gets through. Otherwise repeating a call with the same pair does nothing, even if the
        // link is down.
        if (!uid.equals(curUid) || !token.equals(this.token) || connectDeferred) {
            curUid = uid;
            this.token = token;
            // Saved before connecting, so connect() and onUpgradeEnd can rebuild the same session
            // from preferences.
            ABCPreferencesUtil.getInstance().setABCToken(token);
            ABCPreferencesUtil.getInstance().setABCUid(uid);
            ABCPreferencesUtil.getInstance().setDeviceId(deviceId);
            // The per-user store is opened even during an upgrade, so local reads work before the
            // network connection starts.
            com.norletia.im.db.DbMessageStore.getInstance().openForUser(context, uid);
            // During an upgrade this records a pending connect and skips the steps below. Example:
            // an upgrade is running, and a call stores A/T and sets connectDeferred true.
            // onUpgradeEnd clears upgrading and calls connect(), which reads A/T back. The pair
            // now equals the fields, but connectDeferred is still true, so the check passes,
            // connectDeferred becomes false, and the connection starts.
            connectDeferred = upgrading;
            if (!upgrading) {
                // The device service is started and the device id is given to the control before
                // connect is issued.
                ABCDeviceService.startDeviceService(context, "ABC_LOGIN_ACTION");
                connectionControl.setDeviceId(deviceId);
                connectionControl.connect(uid, token);
            }
        }
    }

    @Override
    public void connect() {
        // Reads all three values from preferences, where connectWithToken saved them, rather than
        // from the fields.
        String token = ABCPreferencesUtil.getInstance().getABCToken();
        String uid = ABCPreferencesUtil.getInstance().getABCUid();
        String deviceId = ABCPreferencesUtil.getInstance().getDeviceId();
        // Without a stored token or uid, it only logs and starts no connection.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
            ALog.eTag("token is empty or uid is empty");
        } else {
            connectWithToken(getContext(), uid, token, deviceId);
        }
        // Logged whichever branch ran.
        ALog.dTag("zc", "connect");
    }


    @Override
    public ABCConnectState getConnectState() {
        // Reports whatever state the connection control currently holds.
        return connectionControl.getConnectState();
    }


    @Override
    public void joinRoom(String roomId) {
        // Room membership is handled wholly by the connection control; room messages come back
        // through onReceivedRoomMsg.
        connectionControl.joinRoom(roomId);
    }

    @Override
    public void leaveRoom(String roomId) {
        connectionControl.leaveRoom(roomId);
    }



    @Override
    public void registerOnReceiveListener(ABCOnReceiveMessageListener listener) {
        // Vector.add does not skip duplicates, so a listener added twice gets each event twice.
        // remove takes out only the first copy.
        receiveListeners.add(listener);
    }

    @Override
    public void unRegisterOnReceiveListener(ABCOnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    @Override
    public void registerOnSendNotifyListener(ABCOnSendNotify listener) {
        sendNotifyListeners.add(listener);
    }

    @Override
    public void searchConversations(String keyword, ConversationType[] conversationTypes,
                                    String[] objectNames, ABCResultCallback<List<ABCSearchConversationResult>> callback) {
        messageStore.searchConversations(keyword, conversationTypes, objectNames, callback);
    }

    @Override
    public void registerOnConversationListener(ABCOnConversationListener listener) {
        // Conversation listeners are held by the store, not by this class, and are not re-posted
        // to the main thread here.
        messageStore.registerOnConversationListener(listener);
    }

    @Override
    public void unRegisterOnConversationListener(ABCOnConversationListener listener) {
        messageStore.unRegisterOnConversationListener(listener);
    }

    public void onUpgradeDb() {
        // The flag is set right away on the calling thread, so a connectWithToken arriving during
        // the upgrade is deferred. The listener is told later, on the main thread.
        upgrading = true;
        if (dbUpgradeListener != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    dbUpgradeListener.onUpgradeIng();
                }
            });

        }
    }

    public void onUpgradeEnd() {
        // Cleared before connect() so that connectWithToken does not defer again. connect() then
        // uses the stored credentials, and with none stored it only logs.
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

    @Override
    public void unRegisterOnSendNotifyListener(ABCOnSendNotify listener) {
        sendNotifyListeners.remove(listener);
    }

    @Override
    public void registerOnSendListener(ABCOnSendMessageListener listener) {
        // Sets a single listener on the connection control, replacing any earlier one instead of
        // adding to a list.
        connectionControl.setOnSendMessageListener(listener);
    }

    @Override
    public void getAllConversion(ABCResultCallback<List<ABCConversation>> callback) {
        messageStore.getAllConversation(callback);
    }

    @Override
    public void sendMessage(final ABCMessage message, final ABCISendMessageCallback callback) {
        // Outgoing messages to SYSTEM conversations are refused at once. A null callback is
        // allowed here and just means the refusal goes unreported.
        if (message.getConversationType() == ConversationType.SYSTEM) {
            if (callback != null) {
                callback.onError(message, ABCErrorCode.CANT_SNT_SYSTEM);
            }
            return;
        }

        // Any other type goes to the connection control along with the callback.
        connectionControl.sendMessage(message, callback);
    }


    @Override
    public void insertMessage(ConversationType conversationType, String conversationId, String senderId,
                              ABCMessageContent content, long sendTime, ABCResultCallback<ABCMessage> callback) {
        // Writes a message into the local store directly, with the given sender and send time;
        // nothing in this path calls the connection control.
        messageStore.insertMessage(conversationType, conversationId, senderId, content, sendTime, callback);
    }

    @Override
    public void clearMessages(ConversationType conversationType, String conversationId, ABCResultCallback<Boolean> callback) {
        messageStore.clearMessages(conversationType, conversationId, callback);
    }

    @Override
    public void removeMessage(ABCResultCallback<Long[]> callback, Long... ids) {
        // Varargs ids; the callback receives a Long array.
        messageStore.removeMessage(callback, ids);
    }

    @Override
    public void updateConversationMsgRead(ABCConversation conversation, ABCResultCallback<ABCConversation> callback) {
        messageStore.updateConversationMsgRead(conversation, callback);
    }

    @Override
    public void updateMsgRead(ABCMessage message, ABCResultCallback<ABCMessage> callback) {
        messageStore.updateMsgRead(message, callback);
    }

    @Override
    public void updateAllMsgRead(ABCResultCallback<Boolean> callback) {
        messageStore.updateAllMsgRead(callback);
    }

    @Override
    public void updateMsg(ABCMessage message, ABCResultCallback<ABCMessage> callback) {
        messageStore.updateMsg(message, callback);
    }

    @Override
    public void updateSystemMsgRead(String sourceId, ABCResultCallback<Boolean> callback) {
        messageStore.updateSystemMsgRead(sourceId, callback);
    }

    @Override
    public void getSystemMsgUnReadCount(String targetId, ABCResultCallback<Integer> callback) {
        messageStore.getSystemMsgUnReadCount(targetId, callback);
    }

    @Override
    public void getTotalUnreadCount(ABCResultCallback<Integer> callback) {
        messageStore.getTotalUnreadCount(callback);
    }

    @Override
    public void getTotalUnReadCountForConversationType(ABCResultCallback<Integer> callback, ConversationType... conversationType) {
        // Counts unread messages across the given conversation types, passed as varargs.
        messageStore.getTotalUnReadCountForConversationType(callback, conversationType);
    }

    @Override
    public void getTotalUnreadCount(ABCResultCallback<Integer> callback, ABCConversation... conversation) {
        // Same name as the overload above, but this one counts only the conversations passed in.
        messageStore.getTotalUnreadCountForConversations(callback, conversation);
    }

    @Override
    public void setConversationToTop(ABCConversation conversation, boolean top, ABCResultCallback<Boolean> callback) {
        messageStore.setConversationToTop(conversation, top, callback);
    }

    @Override
    public void createOrUpdateConversation(ABCConversation conversation, ABCResultCallback<ABCConversation> callback) {
        messageStore.createOrUpdateConversation(conversation, callback);
    }

    @Override
    public void getConversation(ConversationType conversationType, String conversationId, ABCResultCallback<ABCConversation> callback) {
        messageStore.getConversation(conversationType, conversationId, callback);
    }

    @Override
    public ABCConversation getConversationSync(ConversationType conversationType, String conversationId) {
        return messageStore.getConversationSync(conversationType, conversationId);
    }

    public void getConversionForMsg(ABCMessage message, ABCResultCallback<ABCConversation> callback) {
        messageStore.getConversationForMsg(message, callback);
    }

    public ABCConversation getConversionForMsgSync(ABCMessage message) {
        return messageStore.getConversationForMsgSync(message);
    }


    @Override
    public void removeConversation(ConversationType conversationType, String conversationId, ABCResultCallback<Boolean> callback) {
        messageStore.removeConversation(conversationType, conversationId, callback);
    }

    @Override
    public void removeConversation(ConversationType conversationType, String conversationId, String sourceId,
                                   ABCResultCallback<Boolean> callback) {
        // The variant with a source id calls a separate store method, removeConversationForSource.
        messageStore.removeConversationForSource(conversationType, conversationId, sourceId, callback);
    }


    @Override
    public boolean removeConversationSync(ConversationType conversationType, String conversationId) {
        // Synchronous removal; returns the store's boolean result directly.
        return messageStore.removeConversationSync(conversationType, conversationId);
    }

    @Override
    public void getMessageForObjName(ConversationType conversationType, String converationId, String objName,
                                     ABCResultCallback<List<ABCMessage>> callback) {
        messageStore.getMessageForObjName(conversationType, converationId, objName, callback);
    }

    @Override
    public void updateConversationUnMentioned(ConversationType conversationType, String converationId, ABCResultCallback<Boolean> callback) {
        messageStore.updateConversationUnMentioned(conversationType, converationId, callback);
    }

    public void addMessageInterceptor(ABCMessageInterceptor interceptor) {
        // Interceptors are kept by the store, so they apply to whatever passes through it.
        messageStore.addMessageInterceptor(interceptor);
    }

    @Override
    public void updateAllConversationUnMentioned(ABCResultCallback<Boolean> callback) {
        messageStore.updateAllConversationUnMentioned(callback);
    }

    @Override
    public void getMsgForUser(String[] targetids, ConversationType conversationType,
                              String conversationId, int count, long startTime,
                              ABCResultCallback<List<ABCMessage>> callback) {
        messageStore.getMsgForUser(targetids, conversationType, conversationId, count, startTime, callback);
    }

    @Override
    public void getAllTopConversion(ABCResultCallback<List<ABCConversation>> callback) {
        messageStore.getAllTopConversation(callback);
    }

    /**
     * 发送voip控制消息
     *
     * @param message
     * @param callback
     */
    public void sendVoipMessage(ABCVOIPControlMessage message, ABCResultCallback<ABCVOIPControlMessage> callback) {
        // VOIP control messages bypass sendMessage and its SYSTEM check, going straight to the
        // connection control.
        connectionControl.sendVoipMessage(message, callback);
    }

    public void setVOIPListener(ABCOnVOIPMessageListener listener) {
        // A single VOIP listener is held by the connection control.
        connectionControl.setVOIPListener(listener);
    }

    public void showNotifyMsg(ABCMessage message) {
        // A notification is built only when the message target equals the current target, compared
        // with TextUtils.equals. Two nulls match, but null and "" do not.
        if (TextUtils.equals(message.getTarget(), target)) {
            ABCPushMessage pMessage = new ABCPushMessage();
            pMessage.setContent(message.getRaw());
            // Without message content, the sender and push fields stay unset. Without user info,
            // the sender fields are filled with empty strings.
            if (message.getMessageContent() != null) {
                ABCUserInfo info = message.getMessageContent().getUserInfo();
                pMessage.setSenderPortrait(info != null ? info.getAvatarUrl() : "");
                pMessage.setSenderName(info != null ? info.getDisplayName() : "");
                pMessage.setUserExtra(info != null ? info.getExtra() : "");
                pMessage.setPushTitle(message.getMessageContent().getPushTitle());
                pMessage.setPushContent(message.getMessageContent().getPushContent());
            }
            // Marked as not a push, since it is built locally from a received message.
            pMessage.setPush(false);
            pMessage.setTarget(message.getTarget());
            pMessage.setObjectName(message.getObjName());
            pMessage.setConversationId(message.getConversationId());
            pMessage.setConversationType(message.getConversationType());
            // Broadcast with the raw payload and the given action string, through the context
            // saved at init.
            ABCPushMessageReceiver.sendBroadcast(context,
                    pMessage, message.getRaw(), "io.norletia.push.intent.MESSAGE_ARRIVED");
        }
    }

    /**
     * The static eventMode defaults to DEV; this class never reads or changes it.
     */
    public enum EventMode {
        INIT,
        DEV,
        PRD
    }
}
