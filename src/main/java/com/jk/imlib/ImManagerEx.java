/*
 * Singleton that wires the app to the ABCIMClient core. init sets the event mode, starts the
 * client, registers message content classes and their display providers, then subscribes this
 * instance to receive, notify, conversation and send callbacks. login stores the user and token
 * through PreferencesUtil and connects, and getUserInfo falls back to the stored user after a
 * restart. Conversation changes and unread counts leave this class as EventBus posts, and outgoing
 * contents get the current user stamped on them. init should run first, because preferences and
 * notifications use the Application it keeps, and getUserInfo and clearNotify skip that work while
 * it is unset.
 */
package com.jk.imlib;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.jk.imlib.bean.PushInfo;
import com.jk.imlib.bean.SystemMessage;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.extmsg.model.AddPrescriptionMessage;
import com.jk.imlib.extmsg.model.AddPrescriptionTextMessage;
import com.jk.imlib.extmsg.model.ElectronicMedicalRecordMessage;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.jk.imlib.extmsg.model.IMTeachingMaterialsMessage;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.extmsg.model.PrescriptionCnMessage;
import com.jk.imlib.extmsg.model.PrescriptionMessage;
import com.jk.imlib.extmsg.model.PrescriptionSmiMessage;
import com.jk.imlib.extmsg.model.ReBuyCirculationMessage;
import com.jk.imlib.extmsg.model.ReBuyCirculationTextMessage;
import com.jk.imlib.extmsg.model.ReBuyMessage;
import com.jk.imlib.extmsg.model.ReBuyTextMessage;
import com.jk.imlib.extmsg.model.ScanMessage;
import com.jk.imlib.extmsg.model.ScanTextMessage;
import com.jk.imlib.extmsg.model.ShowTimeMessage;
import com.jk.imlib.extmsg.model.StatusChangeMessage;
import com.jk.imlib.extmsg.model.SystemUnsendMessage;
import com.jk.imlib.extmsg.model.UnReadTagMessage;
import com.jk.imlib.extmsg.model.UserCouponMessage;
import com.jk.imlib.extmsg.model.UserInfoMessage;
import com.jk.imlib.extmsg.provider.ElectronicMedicalRecordMsgProvider;
import com.jk.imlib.extmsg.provider.HealthProductsMsgProvider;
import com.jk.imlib.extmsg.provider.IMTeachingMaterialsMsgProvider;
import com.jk.imlib.extmsg.provider.ImageMsgProvider;
import com.jk.imlib.extmsg.provider.MedicalRecordPatientMsgProvider;
import com.jk.imlib.extmsg.provider.PrescriptionCnMsgProvider;
import com.jk.imlib.extmsg.provider.ScanTextMsgProvider;
import com.jk.imlib.extmsg.provider.ShowTimeMsgProvider;
import com.jk.imlib.extmsg.provider.SystemMsgProvider;
import com.jk.imlib.extmsg.provider.SystemUnSendMsgProvider;
import com.jk.imlib.extmsg.provider.TextMsgProvider;
import com.jk.imlib.extmsg.provider.UnDefindProvider;
import com.jk.imlib.listener.ABCEvent;
import com.jk.imlib.utils.PreferencesUtil;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.imkit.FenleLioKit;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * 旧 im (ABCIMClient) 的应用层管理: 初始化与消息类型/展示注册, 登录与退出, 当前用户与角色, 通知
 */
public class ImManagerEx extends ImManager {

    /**
     * Created eagerly. The private constructor keeps this the only instance.
     */
    private static final ImManagerEx INSTANCE = new ImManagerEx();

    /**
     * Assigned only in init and null until then.
     */
    private Application application;
    /**
     * In-memory copy of the logged-in user. setUserInfo fills it, getUserInfo loads it lazily from
     * preferences, and clearCacheData empties it.
     */
    private UserMo userInfo;

    private ImManagerEx() {
    }

    public static ImManagerEx getInstance() {
        return INSTANCE;
    }

    /**
     * isOnline picks the production event mode, otherwise development.
     */
    @Override
    public void init(Application application, boolean isDebug, boolean isOnline) {
        this.application = application;
        // eventMode is a static field on ABCIMClient, and it is set before the client instance is
        // fetched and initialised.
        ABCIMClient.eventMode = isOnline ? ABCIMClient.EventMode.PRD : ABCIMClient.EventMode.DEV;
        ABCIMClient client = ABCIMClient.getInstance();
        client.init(application);
        // Message types and providers are registered before this instance subscribes to any client
        // callback.
        registerMessageTypes();
        registerProviders();
        // This instance handles all four callback kinds itself, in the im client event methods
        // below.
        client.registerOnReceiveListener(this);
        client.registerOnMessageNotifyListener(this);
        client.registerOnConversationListener(this);
        client.registerOnSendListener(this);
    }

    private void registerMessageTypes() {
        // The bean SystemMessage goes through registerSystemMessage. A different class with the
        // same simple name from extmsg.model is registered as an ordinary type further down, which
        // is why that one is written with its full name.
        ABCIMClient.registerSystemMessage(SystemMessage.class);
        ABCIMClient.registerMessageType(AddPrescriptionMessage.class);
        ABCIMClient.registerMessageType(AddPrescriptionTextMessage.class);
        ABCIMClient.registerMessageType(ElectronicMedicalRecordMessage.class);
        ABCIMClient.registerMessageType(HealthProductsMessage.class);
        ABCIMClient.registerMessageType(IMTeachingMaterialsMessage.class);
        ABCIMClient.registerMessageType(MedicalRecordPatientMessage.class);
        ABCIMClient.registerMessageType(PrescriptionCnMessage.class);
        ABCIMClient.registerMessageType(PrescriptionMessage.class);
        ABCIMClient.registerMessageType(PrescriptionSmiMessage.class);
        ABCIMClient.registerMessageType(ReBuyCirculationMessage.class);
        ABCIMClient.registerMessageType(ReBuyCirculationTextMessage.class);
        ABCIMClient.registerMessageType(ReBuyMessage.class);
        ABCIMClient.registerMessageType(ReBuyTextMessage.class);
        ABCIMClient.registerMessageType(ScanMessage.class);
        ABCIMClient.registerMessageType(ScanTextMessage.class);
        ABCIMClient.registerMessageType(ShowTimeMessage.class);
        ABCIMClient.registerMessageType(StatusChangeMessage.class);
        ABCIMClient.registerMessageType(com.jk.imlib.extmsg.model.SystemMessage.class);
        ABCIMClient.registerMessageType(SystemUnsendMessage.class);
        ABCIMClient.registerMessageType(UnReadTagMessage.class);
        ABCIMClient.registerMessageType(UserCouponMessage.class);
        ABCIMClient.registerMessageType(UserInfoMessage.class);
    }

    private void registerProviders() {
        // UnDefindProvider goes through its own registration call. The eleven providers that
        // follow are registered the ordinary way.
        FenleLioKit.registerUnDefineProvider(UnDefindProvider.class);
        FenleLioKit.registerProvider(TextMsgProvider.class);
        FenleLioKit.registerProvider(ImageMsgProvider.class);
        FenleLioKit.registerProvider(ScanTextMsgProvider.class);
        FenleLioKit.registerProvider(ShowTimeMsgProvider.class);
        FenleLioKit.registerProvider(SystemMsgProvider.class);
        FenleLioKit.registerProvider(SystemUnSendMsgProvider.class);
        FenleLioKit.registerProvider(PrescriptionCnMsgProvider.class);
        FenleLioKit.registerProvider(HealthProductsMsgProvider.class);
        FenleLioKit.registerProvider(IMTeachingMaterialsMsgProvider.class);
        FenleLioKit.registerProvider(MedicalRecordPatientMsgProvider.class);
        FenleLioKit.registerProvider(ElectronicMedicalRecordMsgProvider.class);
    }

    @Override
    public void clearCacheData() {
        // Clears the stored user data and both in-memory copies of the user: this class's field
        // and the client's current user.
        PreferencesUtil.getInstance(application).clearUserCacheData();
        userInfo = null;
        ABCIMClient.getInstance().setCurUserInfo(null);
    }

    /**
     * Keeps the user and the im token, then connects with the device's id (made once and kept).
     */
    @Override
    public void login(String hospitalId, String token, UserMo user, PushInfo pushInfo) {
        // Stores the user and hands it to the client before the connect call below.
        setUserInfo(user);
        PreferencesUtil preferences = PreferencesUtil.getInstance(application);
        preferences.setCacheToken(token);
        // The device id is generated once and persisted, so later logins reuse the same value.
        String deviceId = preferences.getDeviceUUID();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            preferences.setDeviceUUID(deviceId);
        }
        // user is dereferenced here and in setUserInfo, so a null user throws.
        ABCIMClient.getInstance().connectWithToken(application, user.getUid(), token, deviceId);
    }

    @Override
    public void setUserInfo(ABCUserInfo user) {
        ABCIMClient.getInstance().setCurUserInfo(user);
    }

    @Override
    public void setUserInfo(UserMo user) {
        // The field is always set, but preferences are written only when init has supplied an
        // Application.
        this.userInfo = user;
        if (application != null) {
            PreferencesUtil.getInstance(application).setUserInfo(user);
        }
        // Converts to the client's user type (uid, name and portrait URI) and passes it to the
        // client through the overload above.
        setUserInfo(new ABCUserInfo(user.getUid(), user.getName(), user.getPortraitUri()));
    }

    @Override
    public void loginOut(ABCResultCallback resultCallback) {
        // Local notifications are cleared before the client logs out. Stored user data stays until
        // clearCacheData runs.
        clearNotify();
        ABCIMClient.getInstance().loginOut(resultCallback);
    }

    /**
     * The user set at login, or the one kept from an earlier run.
     */
    @Override
    public UserMo getUserInfo() {
        // A stored user is read once and then cached in the field. Without an Application this
        // returns whatever the field holds, which may be null.
        if (userInfo == null && application != null) {
            userInfo = PreferencesUtil.getInstance(application).getUserInfo();
        }
        return userInfo;
    }

    @Override
    public UserRoleType getUserRole() {
        UserMo user = getUserInfo();
        // Null when no user is known.
        return user == null ? null : user.getUserRoleType();
    }

    @Override
    public Context getContext() {
        return application;
    }

    /**
     * Reads the total unread count and posts it as an ABCEvent.UnReadEvent.
     */
    public void requestUnRead() {
        // When the client reports no login, no request is made and no event is posted.
        if (!ABCIMClient.getInstance().isLogin()) {
            return;
        }
        ABCIMClient.getInstance().getTotalUnreadCount(new ABCResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                EventBus.getDefault().post(new ABCEvent.UnReadEvent(count));
            }

            // Errors are dropped, so subscribers simply receive no UnReadEvent.
            @Override
            public void onError(ABCErrorCode errorCode) {
            }
        });
    }

    public void clearNotify() {
        if (application == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // cancelAll removes every notification this app has shown, not only im ones.
            manager.cancelAll();
        }
    }

    // ---- im client events

    @Override
    public void onConversationUpdate(ABCConversation conversation) {
        EventBus.getDefault().post(new ABCEvent.ConversationEvent(conversation));
    }

    @Override
    public void onConversationDel(ABCConversation conversation) {
        // A deletion posts the same event type as an update, so subscribers cannot tell the two
        // apart from the event class.
        EventBus.getDefault().post(new ABCEvent.ConversationEvent(conversation));
    }

    @Override
    public void onMessageDel(Long[] delIds) {
    }

    @Override
    public void onMessageUpdate(ABCMessage message) {
    }

    /**
     * A message from someone else raises a local notice.
     */
    @Override
    public void onReceived(ABCMessage message, boolean left) {
        // TextUtils.equals treats two nulls as equal, so a message with no sender while no current
        // uid is set raises no notice.
        if (!TextUtils.equals(message.getSender(), ABCIMClient.getInstance().getCurUid())) {
            ABCIMClient.getInstance().showNotifyMsg(message);
        }
    }

    @Override
    public void onSyncEnd() {
    }

    @Override
    public void onReceivedRoomMsg(ABCRoomMessage message) {
    }

    /**
     * Every outgoing content carries the current user's info.
     */
    @Override
    public ABCMessage onSend(ABCMessage message) {
        // The user is filled in only when the content exists and has no user, so a user already
        // set by the caller is kept.
        if (message.getMessageContent() != null && message.getMessageContent().getUserInfo() == null) {
            message.getMessageContent().setUserInfo(ABCIMClient.getInstance().getCurUserInfo());
        }
        return message;
    }

    @Override
    public boolean onSent(ABCMessage message) {
        return true;
    }
}
