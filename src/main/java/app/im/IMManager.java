/*
 * IMManager is one shared instance that sits between the app and IMUserSession. In init it
 * registers every message content type and handler action, and it acts as the session's listener
 * for messages, connection state, sync, conversations, user status and caches. login opens the
 * per-user ImDatabase and gets a token, either the one in LoginCache or a new one from
 * DeviceTokenApi, then logs the SDK in on an io thread. Incoming messages go to UI notification
 * through JKIMUtil and to registered MessageListeners on the main thread. Conversation extras
 * (AskInfo, plus DoctorInfo in the patient app) live in ImDatabase, are buffered in memory during
 * sync and are written by flushCaches. The syncing flag holds back conversation-update
 * notifications from onSyncBegin until the sync is reset or fails.
 */
package app.im;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import cn.ralvonia.api.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.ralvonia.imlib.core.message.content.JKIMMediaContent;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMRecallMessage;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMRoomMessage;
import com.ralvonia.imlib.core.message.system.JKIMUser;
import com.ralvonia.imlib.model.JKIMAuthTokenRsp;
import com.ralvonia.imlib.model.JKIMConnectState;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.model.JKIMSendState;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imlib.model.JKIMUserStatus;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.imshell.bean.JKIMUserMo;
import com.ralvonia.imshell.bean.ext.JKIMConversationExt;
import com.ralvonia.imshell.db.dao.JKIMConversationDoctorInfoDao;
import com.ralvonia.imshell.db.dao.JKIMConversationExtExtractionDao;
import com.ralvonia.imshell.extmsg.model.JKIMAddPrescriptionMessage;
import com.ralvonia.imshell.extmsg.model.JKIMAddPrescriptionTextMessage;
import com.ralvonia.imshell.extmsg.model.JKIMAskCouponMessage;
import com.ralvonia.imshell.extmsg.model.JKIMAudioCallBackgroundControlMessage;
import com.ralvonia.imshell.extmsg.model.JKIMAudioCallMessage;
import com.ralvonia.imlib.core.message.plug.JKIMAudioMessage;
import com.ralvonia.imshell.extmsg.model.JKIMCheckListMessage;
import com.ralvonia.imshell.extmsg.model.JKIMElectronicMedicalRecordMessage;
import com.ralvonia.imshell.extmsg.model.JKIMHealthProductsMessage;
import com.ralvonia.imshell.extmsg.model.JKIMImageMessage;
import com.ralvonia.imshell.extmsg.model.JKIMMedicalRecordPatientMessage;
import com.ralvonia.imshell.extmsg.model.JKIMPrescriptionCnMessage;
import com.ralvonia.imshell.extmsg.model.JKIMPrescriptionMessage;
import com.ralvonia.imshell.extmsg.model.JKIMPrescriptionSmiMessage;
import com.ralvonia.imshell.extmsg.model.JKIMReBuyCirculationMessage;
import com.ralvonia.imshell.extmsg.model.JKIMReBuyCirculationTextMessage;
import com.ralvonia.imshell.extmsg.model.JKIMReBuyMessage;
import com.ralvonia.imshell.extmsg.model.JKIMReBuyTextMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScaleAnswerMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScaleAnswerNewMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScaleMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScaleNewMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScanMessage;
import com.ralvonia.imshell.extmsg.model.JKIMScanTextMessage;
import com.ralvonia.imshell.extmsg.model.JKIMShowTimeMessage;
import com.ralvonia.imshell.extmsg.model.JKIMStatusChangeMessage;
import com.ralvonia.imshell.extmsg.model.JKIMSystemMessage;
import com.ralvonia.imshell.extmsg.model.JKIMSystemUnsendMessage;
import com.ralvonia.imshell.extmsg.model.JKIMTeachingMaterialsMessage;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imshell.extmsg.model.JKIMUnReadTagMessage;
import com.ralvonia.imshell.extmsg.model.JKIMUserInfoMessage;
import com.ralvonia.imlib.core.message.plug.JKIMVideoMessage;
import com.ralvonia.imshell.extmsg.model.cmdmessage.JKIMUploadLogMessage;
import com.ralvonia.imshell.utils.JKIMUtil;

import androidx.annotation.NonNull;

import app.im.action.ActionRegistry;
import lib.base.core.context.AppContextHolder;
import app.im.sdk.annotation.ActionName;
import com.app.lib.client.IMUserSession;
import app.im.sdk.client.UserRepository;
import app.im.sdk.client.listener.CacheCleaner;
import app.im.sdk.client.listener.CacheFlusher;
import app.im.sdk.client.listener.ConversationFilter;
import app.im.sdk.client.listener.ConversationListener;
import app.im.sdk.client.listener.IMCallback;
import app.im.sdk.client.listener.ImConnectListener;
import app.im.sdk.client.listener.MessageContentResolver;
import app.im.sdk.client.listener.MessageEventListener;
import app.im.sdk.client.listener.SendCallback;
import app.im.sdk.client.listener.SyncStateListener;
import app.im.sdk.data.ConversationHelper;
import chat.client.api.DeviceTokenApi;
import app.im.sdk.net.FileDownloader;
import lib.common.network.support.callback.ResponseMapper;
import app.im.sdk.net.config.ImSdkConfig;
import app.im.sdk.util.FileNames;
import app.im.sdk.util.IdGenerator;
import app.im.sdk.util.ImEnv;
import app.im.sdk.util.ImLogger;
import app.im.sdk.util.LoginCache;
import app.im.sdk.util.MessageKeys;
import app.im.shell.db.AskInfo;
import cn.ralvonia.hospital.model.DoctorInfo;
import app.im.shell.db.ImDatabase;
import app.im.shell.listener.IMStatusListener;
import app.im.shell.listener.ImEvents;
import app.base.user.fetch.UserInfoFetcher;
import app.im.shell.msg.action.AddPrescriptionMessageAction;
import app.im.shell.msg.action.AskCouponMessageAction;
import app.im.shell.msg.action.AudioCallBackgroundMessageAction;
import app.im.shell.msg.action.AudioCallMessageAction;
import app.im.shell.msg.action.AudioMessageAction;
import app.im.shell.msg.action.CheckListMessageAction;
import app.im.shell.msg.action.ElectronicRecordMessageAction;
import app.im.shell.msg.action.HealthProductMessageAction;
import app.im.shell.msg.action.ImageMessageAction;
import app.im.shell.msg.action.MedicalRecordMessageAction;
import app.im.shell.msg.action.PrescriptionCnMessageAction;
import app.im.shell.msg.action.PrescriptionMessageAction;
import app.im.shell.msg.action.ReBuyCirculationMessageAction;
import app.im.shell.msg.action.ReBuyMessageAction;
import app.im.shell.msg.action.RecallMessageAction;
import app.im.shell.msg.action.ScaleAnswerMessageAction;
import app.im.shell.msg.action.ScaleAnswerNewMessageAction;
import app.im.shell.msg.action.ScaleMessageAction;
import app.im.shell.msg.action.ScaleNewMessageAction;
import app.im.shell.msg.action.ScanMessageAction;
import app.im.shell.msg.action.ShowTimeMessageAction;
import app.im.shell.msg.action.StatusChangeMessageAction;
import app.im.shell.msg.action.SystemMessageAction;
import app.im.shell.msg.action.SystemUnsendMessageAction;
import app.im.shell.msg.action.TeachingMaterialsMessageAction;
import app.im.shell.msg.action.TextMessageAction;
import app.im.shell.msg.action.UnreadTagMessageAction;
import app.im.shell.msg.action.UploadLogMessageAction;
import app.im.shell.msg.action.UserInfoMessageAction;
import app.im.shell.msg.action.VideoMessageAction;
import app.im.shell.util.IMUserProvider;
import app.im.shell.util.LogUploadJobs;

import common.device.info.helper.AppInitHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * IM 管理类
 * 消息内容类与消息处理 Action 均在 init 流程中注册
 */
@SuppressWarnings({"WeakerAccess", "unused"}) public class IMManager
	implements MessageEventListener, ConversationFilter, ConversationListener, ImConnectListener, CacheCleaner,
	SyncStateListener, CacheFlusher, MessageContentResolver {

	// Log tag for the ImLogger calls and some of the LogUtils calls in this class.
	private final static String TAG = "JKIMManager";

	// Largest number of ids put in one IN query by queryConversationExts and queryDoctorInfos;
	// 1200 ids run as batches of 500, 500 and 200.
	private final int batchSize = 500;

	// Set by init and read by login, logout, the voice cache directory and IMUserProvider lookups;
	// it is null until init runs.
	private Application             application;
	// The app this process runs as. It chooses which content types and notify actions are
	// registered, whether doctor info is attached, and the sender system code of outgoing
	// messages.
	private AppType                 appType;
	// Set by setConnectionListener; onConnectStateChanged and onSyncFailed are forwarded to it.
	// When it is null nothing is forwarded.
	private ImConnectListener       conversationListener;
	// Set by setConversationHandler and used only by fetchUncompletedUsers; while it is null,
	// missing avatars and titles are not fetched.
	private UserInfoFetcher         userInfoFetcher;
	// Loaded lazily from IMUserProvider by getUserMo and replaced by updateCurrentUser; its uid
	// becomes the sender of outgoing messages.
	private JKIMUserMo currentUserMo;
	// Built from currentUserMo and attached to every READY_ATTACHED message in onMessageReady.
	private JKIMUserInfo  currentUserInfo;
	private MessageInterceptor      messageInterceptor;
	private SyncListener            syncListener;
	// Both listener lists are guarded by synchronizing on the list itself. Dispatch copies a list
	// to an array under the lock and calls listeners outside it, so a listener may add or remove
	// listeners while being called.
	private final ArrayList<MessageListener> messageListeners;
	private final ArrayList<IMStatusListener> statusListeners;
	// True from onSyncBegin until resetSyncFlagAndPostEvent or onSyncFailed. While it is true,
	// onConversationChanged and isConversationMuted push no conversation updates to the UI.
	private       boolean                     syncing        = false;
	// Holds the Rx subscriptions for token requests, SDK login, mid lookups and user fetches;
	// logout clears it, which disposes any that are still pending.
	private       io.reactivex.disposables.CompositeDisposable                  disposables    = new io.reactivex.disposables.CompositeDisposable();
	// Keyed by conversation id. isStatusChangeUnread and handleStatusChange fill these maps during
	// sync, flushCaches writes them to the database and empties them, and clearCaches drops them
	// unwritten.
	private       HashMap<String, AskInfo>       conversationExtCache = new HashMap<>();
	private       HashMap<String, DoctorInfo> doctorInfoCache = new HashMap<>();
	// Monitor for the re-check of hasUser in the getAll methods. A caller that waited here while
	// another caller's extraction ran sees the result of that extraction's setLoginState when it
	// re-checks.
	private final Object                      lock           = new Object();

	// InstanceHolder is initialised on the first call; JVM class initialisation makes that
	// creation happen once, even when several threads call at the same time.
	public static IMManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public static class InstanceHolder {
		public static final IMManager INSTANCE = new IMManager();
	}

	// Private, so the only instance is the one in InstanceHolder.
	private IMManager() {
		messageListeners = new ArrayList<>();
		statusListeners = new ArrayList<>();
	}

	// Connecting counts as not disconnected, so this is not the negation of isConnected: both
	// return false while the session is connecting.
	public boolean isDisconnected() {
		return IMUserSession.get().getConnectState() != JKIMConnectState.STATE_CONNECTED
			&& IMUserSession.get().getConnectState() != JKIMConnectState.STATE_CONNECTING;
	}

	// Moves connect onto the io scheduler so a main-thread caller does not block. The subscription
	// is not added to disposables, so logout does not cancel it.
	@SuppressLint("CheckResult") public void reconnect() {
		io.reactivex.Observable.just(0).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(i -> IMUserSession.get().connect());
	}

	/**
	 * 初始化IM SDK
	 * @param application
	 * @param env 业务服务器环境
	 * @param appType doctor/patient
	 * @param callback
	 */
	public void init(Application application, ImEnv.Env env, final AppType appType, ImSdkConfig.Callback callback) {
		// application and appType are assigned before the thread check, so they stay set even when
		// the IllegalStateException below is thrown.
		ImLogger.info(TAG, "init with env:" + env.name() + " app:" + appType);
		this.application = application;
		this.appType = appType;
		// Must run on the main thread, which isMainThread checks by comparing loopers.
		if (!isMainThread()) {
			throw new IllegalStateException("IM 需要在主线程初始化");
		}
		initSdk(application, env, appType, callback);
	}

	// Always initialises against ImEnv.Env.PRD, whatever the local env holds.
	public void initProduction(final Application application, final AppType appType, ImSdkConfig.Callback callback) {
		ImEnv.Env env = ImEnv.Env.DEV;
		init(application, ImEnv.Env.PRD, appType, callback);
	}

	// The fetcher supplies the users behind conversations that lack an avatar or a title; see
	// fetchUncompletedUsers.
	public void setConversationHandler(UserInfoFetcher userInfoFetcher) {
		this.userInfoFetcher = userInfoFetcher;
	}

	// Duplicates are allowed: a listener added twice gets each dispatch twice, and one remove call
	// takes out only one of the two entries.
	public void addMessageListener(MessageListener listener) {
		synchronized (messageListeners) {
			messageListeners.add(listener);
		}
	}

	public void removeMessageListener(MessageListener listener) {
		synchronized (messageListeners) {
			messageListeners.remove(listener);
		}
	}

	public void addStatusListener(IMStatusListener listener) {
		synchronized (statusListeners) {
			statusListeners.add(listener);
		}
	}

	public void removeStatusListener(IMStatusListener listener) {
		synchronized (statusListeners) {
			statusListeners.remove(listener);
		}
	}

	// Before init, appType is null and all three of these checks return false.
	public boolean isDemoApp() {
		return appType == AppType.Demo;
	}

	public boolean isDoctorApp() {
		return appType == AppType.Doctor;
	}

	public boolean isPatientApp() {
		return appType == AppType.Patient;
	}

	public AppType getAppType() {
		return appType;
	}

	// Adapter whose signature fits an Rx Consumer: it declares Exception and takes the emitted
	// Integer, which it ignores.
	private void dispatchMessageOnMain(JKIMMessage message, boolean isSync, final Integer i) throws Exception {
		dispatchMessage(message, isSync);
	}

	// Returns false on a thread with no Looper, because myLooper is then null.
	private boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	/**
	 * 初始化消息 sdk
	 * @param application
	 * @param appType     app 类型
	 * @param env         环境
	 * @param callback
	 */
	private void initSdk(Context application, ImEnv.Env env, final AppType appType, ImSdkConfig.Callback callback) {
		// UserRepository gets the code of the peer app (a doctor app stores Patient's code, a
		// patient app stores Doctor's code, anything else stores Demo's), while the session below
		// is given the app's own code. getEffectiveAppType uses the same mapping.
		int jkimAppType;
		if (appType == AppType.Doctor) {
			jkimAppType = AppType.Patient.code;
		} else if (appType == AppType.Patient) {
			jkimAppType = AppType.Doctor.code;
		} else {
			jkimAppType = AppType.Demo.code;
		}
		UserRepository.instance().setAppType(jkimAppType);

		// Session init receives the app's own code, which sendMessageToTarget also uses as the
		// sender system.
		IMUserSession.get().init(application, env, appType.code, callback);

		// Debug mode is turned on in every environment, and the session timeout is set to 60 *
		// 1000 = 60000.
		IMUserSession.get().setDebugMode(true);
		IMUserSession.get().setTimeout(60 * 1000);
		// This object is set as every session listener, so all the @Override callbacks below come
		// from the session, not necessarily on the main thread.
		IMUserSession.get().setMessageListener(this);
		IMUserSession.get().setStatusListener(this);
		IMUserSession.get().setConversationListener(this);
		IMUserSession.get().setUserStatusListener(this);
		IMUserSession.get().setRoomListener(this);
		IMUserSession.get().setLogoutListener(this);
		IMUserSession.get().setCacheListener(this);
		IMUserSession.get().setUploadListener(this);

		// 注册消息内容类
		IMUserSession.registerMessageType(JKIMTextMessage.class);
		// Registration runs once for each init call, which must come before login.
		IMUserSession.registerMessageType(JKIMAudioMessage.class);
		IMUserSession.registerMessageType(JKIMImageMessage.class);
		IMUserSession.registerMessageType(JKIMRecallMessage.class);
		IMUserSession.registerMessageType(JKIMVideoMessage.class);
		IMUserSession.registerMessageType(JKIMSystemMessage.class);
		IMUserSession.registerMessageType(JKIMUserInfoMessage.class);
		IMUserSession.registerMessageType(JKIMPrescriptionMessage.class);
		IMUserSession.registerMessageType(JKIMPrescriptionSmiMessage.class);
		IMUserSession.registerMessageType(JKIMHealthProductsMessage.class);
		IMUserSession.registerMessageType(JKIMShowTimeMessage.class);
		IMUserSession.registerMessageType(JKIMStatusChangeMessage.class);
		IMUserSession.registerMessageType(JKIMReBuyMessage.class);
		IMUserSession.registerMessageType(JKIMReBuyTextMessage.class);
		IMUserSession.registerMessageType(JKIMReBuyCirculationMessage.class);
		IMUserSession.registerMessageType(JKIMReBuyCirculationTextMessage.class);
		IMUserSession.registerMessageType(JKIMScanMessage.class);
		IMUserSession.registerMessageType(JKIMScanTextMessage.class);
		IMUserSession.registerMessageType(JKIMElectronicMedicalRecordMessage.class);
		IMUserSession.registerMessageType(JKIMMedicalRecordPatientMessage.class);
		IMUserSession.registerMessageType(JKIMTeachingMaterialsMessage.class);
		IMUserSession.registerMessageType(JKIMAddPrescriptionMessage.class);
		IMUserSession.registerMessageType(JKIMAddPrescriptionTextMessage.class);
		IMUserSession.registerMessageType(JKIMSystemUnsendMessage.class);
		IMUserSession.registerMessageType(JKIMPrescriptionCnMessage.class);
		// JKIMUnReadTagMessage is registered only in the doctor app, yet UnreadTagMessageAction is
		// registered and its action name is added to the notify list in every app.
		if (appType == AppType.Doctor) {
			//新会话消息
			IMUserSession.registerMessageType(JKIMUnReadTagMessage.class);
		}

		//量表
		IMUserSession.registerMessageType(JKIMScaleMessage.class);
		IMUserSession.registerMessageType(JKIMScaleNewMessage.class);
		//量表答案
		IMUserSession.registerMessageType(JKIMScaleAnswerMessage.class);
		IMUserSession.registerMessageType(JKIMScaleAnswerNewMessage.class);

		//语音通话
		IMUserSession.registerMessageType(JKIMAudioCallMessage.class);
		IMUserSession.registerMessageType(JKIMAudioCallBackgroundControlMessage.class);
		//优惠券
		IMUserSession.registerMessageType(JKIMAskCouponMessage.class);
		//复诊检查单
		IMUserSession.registerMessageType(JKIMCheckListMessage.class);

		// cmd消息类型
		IMUserSession.registerMessageType(JKIMUploadLogMessage.class);

		// 注册消息处理 Action
		ActionRegistry.registerAction(TextMessageAction.class);
		// Each content type has a handler Action registered in ActionRegistry.
		ActionRegistry.registerAction(ReBuyMessageAction.class);
		ActionRegistry.registerAction(AudioCallMessageAction.class);
		ActionRegistry.registerAction(CheckListMessageAction.class);
		ActionRegistry.registerAction(MedicalRecordMessageAction.class);
		ActionRegistry.registerAction(ScanMessageAction.class);
		ActionRegistry.registerAction(SystemMessageAction.class);
		ActionRegistry.registerAction(RecallMessageAction.class);
		ActionRegistry.registerAction(UnreadTagMessageAction.class);
		ActionRegistry.registerAction(ShowTimeMessageAction.class);
		ActionRegistry.registerAction(ImageMessageAction.class);
		ActionRegistry.registerAction(UserInfoMessageAction.class);
		ActionRegistry.registerAction(HealthProductMessageAction.class);
		ActionRegistry.registerAction(ElectronicRecordMessageAction.class);
		ActionRegistry.registerAction(TeachingMaterialsMessageAction.class);
		ActionRegistry.registerAction(AskCouponMessageAction.class);
		ActionRegistry.registerAction(AudioCallBackgroundMessageAction.class);
		ActionRegistry.registerAction(ScaleMessageAction.class);
		ActionRegistry.registerAction(AddPrescriptionMessageAction.class);
		ActionRegistry.registerAction(ScaleAnswerMessageAction.class);
		ActionRegistry.registerAction(ScaleAnswerNewMessageAction.class);
		// The only Action registered through registerSingle rather than registerAction.
		ActionRegistry.registerSingle(UploadLogMessageAction.class);
		ActionRegistry.registerAction(StatusChangeMessageAction.class);
		ActionRegistry.registerAction(SystemUnsendMessageAction.class);
		ActionRegistry.registerAction(PrescriptionMessageAction.class);
		ActionRegistry.registerAction(VideoMessageAction.class);
		ActionRegistry.registerAction(AudioMessageAction.class);
		ActionRegistry.registerAction(ScaleNewMessageAction.class);
		ActionRegistry.registerAction(PrescriptionCnMessageAction.class);
		ActionRegistry.registerAction(ReBuyCirculationMessageAction.class);
	}

	// Turns the user id and app code into a mid on the io scheduler, then tells the session to
	// watch that mid. Lookup errors are only logged, and logout disposes a lookup that is still
	// pending.
	public void startListenUserStatus(String uid, AppType appType) {
		ImLogger.debug(TAG, "startListenUserStatus for userId=" + uid + " app=" + appType);
		disposables.add(UserRepository.instance().queryMidByUserId(uid, appType.code).subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.subscribe(mid -> IMUserSession.get().startListenUser(mid), e -> {
				ImLogger.error(TAG, "startListenUserStatus queryMidByUserId error " + e);
			}));
	}

	// Mirror of startListenUserStatus: resolves the mid the same way, then calls stopListenUser.
	public void stopListenUserStatus(String uid, AppType appType) {
		ImLogger.debug(TAG, "stopListenUserStatus for userId=" + uid + " app=" + appType);
		disposables.add(UserRepository.instance().queryMidByUserId(uid, appType.code).subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.subscribe(mid -> IMUserSession.get().stopListenUser(mid), e -> {
				ImLogger.error(TAG, "stopListenUserStatus queryMidByUserId error " + e);
			}));
	}

	public boolean isConnected() {
		return IMUserSession.get().getConnectState() == JKIMConnectState.STATE_CONNECTED;
	}

	// Called from interceptSending for every outgoing message; its return is not used, so it must
	// change the message in place.
	public void setMessageInterceptor(MessageInterceptor interceptor) {
		this.messageInterceptor = interceptor;
	}

	// Once a listener is set, onSyncEnd hands it the end of the sync, and the listener must call
	// resetSyncFlagAndPostEvent or syncing stays true.
	public void setSyncListener(SyncListener syncListener) {
		this.syncListener = syncListener;
	}

	// Runs on the io scheduler inside updateUserInfoSync. It normalises the cached user time for
	// mid before loginSdk, and any exception thrown here reaches the subscriber as an UNKNOWN
	// failure.
	private void loginJkim(final long mid, String token, String deviceId, final Integer i) throws Exception {
		normalizeSendTime(mid);
		IMUserSession.get().loginSdk(application, mid, token, deviceId);
	}

	// 缓存的发送时间超过该阈值时按微秒处理，换算为毫秒，且不早于 1625673600000
	private void normalizeSendTime(long mid) {
		// Values at or below the threshold are left unchanged. A cached 1700000000000000 is above
		// it and becomes 1700000000000, while a cached 1600000000000000 becomes 1600000000000,
		// which is below the floor, so 1625673600000 is stored instead.
		long cachedUserTime = LoginCache.getInstance().getUserTime(mid);
		if (cachedUserTime > 1592841600000000L) {
			if (cachedUserTime / 1000 < 1625673600000L) {
				cachedUserTime = 1625673600000L;
			} else {
				cachedUserTime = cachedUserTime / 1000;
			}

			// Written back only when the value was converted, so later logins find it already in
			// range.
			LoginCache.getInstance().setUserTime(mid, cachedUserTime);
		}
	}

	// Fetches users for the ids on the io path with a 60-second timeout; take(size) completes
	// after one user per requested id. Each user goes through saveUserInfo, and errors are only
	// logged.
	private void fetchUncompletedUsers(List<String> unCompletedUserIds) {
		if (userInfoFetcher != null && unCompletedUserIds != null && !unCompletedUserIds.isEmpty()) {
			disposables.add(
				userInfoFetcher.fetchUsers(unCompletedUserIds).timeout(60, TimeUnit.SECONDS).take(unCompletedUserIds.size())
					.subscribe(user -> saveUserInfo(user),
						e -> ImLogger.error(TAG, "fetchUnCompletedUserInfo error. " + e)));
		}
	}

	// Skips users with neither an avatar nor a nickname. It creates a private conversation under
	// the peer app code and binds the mid only when it is present and greater than 0, passing an
	// empty phone.
	private void saveUserInfo(JKIMUser patient) throws Exception {
		if (patient != null && (!TextUtils.isEmpty(patient.getAvatar()) || !TextUtils
			.isEmpty(patient.getNickName()))) {
			AppType appType = getEffectiveAppType();
			IMManager.getInstance().createPrivateConversation(patient.getUserId(), appType.code, patient.getAvatar(),
				patient.getNickName());
			if (patient.getMid()!=null && patient.getMid() > 0) {
				IMManager.getInstance()
					.updateUserInfo(patient.getUserId(), appType.code, patient.getMid(), patient.getNickName(),
						patient.getAvatar(), "");
			}
		}
	}

	// Peer mapping: Doctor gives Patient and Patient gives Doctor; null (before init), Demo and
	// DoctorAssistant all give Demo.
	private AppType getEffectiveAppType() {
		AppType appType = AppType.Doctor;
		if (this.appType == AppType.Doctor) {
			appType = AppType.Patient;
		} else if (this.appType == AppType.Patient) {
			appType = AppType.Doctor;
		} else {
			appType = AppType.Demo;
		}
		return appType;
	}

	/**
	 * 退出登录
	 */
	public void logout(final IMCallback<Long> callback) {
		// Disposing first stops pending token, login and lookup callbacks from running after the
		// session logs out. currentUserMo and currentUserInfo keep their values until
		// updateCurrentUser replaces them.
		disposables.clear();
		IMUserProvider.instance(application).clear();
		// The database is closed before the session logout, so the ext and doctor-info queries see
		// it unavailable from here on.
		ImDatabase.instance().close();
		IMUserSession.get().logout(callback);
	}

	// Connect-state changes pass through unchanged to the listener set by setConnectionListener.
	@Override
	public void onConnectStateChanged(JKIMConnectState state) {
		if (conversationListener != null) {
			conversationListener.onConnectStateChanged(state);
		}
	}

	// Room messages are accepted and ignored.
	@Override
	public void onRoomMessage(JKIMRoomMessage roomMessage) {
	}

	@Override
	public JKIMMessage interceptSending(JKIMMessage sending) {
		// In the doctor app, outgoing JKIMSystemMessage content is marked read before the
		// interceptor runs. The same object is returned, even when it is null.
		if (appType == AppType.Doctor && sending != null && sending.getMessageContent() != null && (
			sending.getMessageContent()
				instanceof JKIMSystemMessage)) {
			sending.setIsRead(true);
		}
		if (this.messageInterceptor != null) {
			this.messageInterceptor.interceptSending(sending);
		}
		return sending;
	}

	// A new list is built on each call. Six action names go to every app, and the patient app adds
	// eight re-buy, scan and add-prescription names, for 14 in all.
	@Override
	public List<String> getNotifyActionNames() {
		List<String> list = new ArrayList<>();
		list.add(getActionName(JKIMStatusChangeMessage.class));
		list.add(getActionName(JKIMAudioCallBackgroundControlMessage.class));
		list.add(getActionName(JKIMUploadLogMessage.class));

		list.add(getActionName(JKIMShowTimeMessage.class));
		list.add(getActionName(JKIMUnReadTagMessage.class));
		list.add(getActionName(JKIMHealthProductsMessage.class));
		if (appType == AppType.Patient) {
			list.add(getActionName(JKIMReBuyMessage.class));
			list.add(getActionName(JKIMReBuyTextMessage.class));
			list.add(getActionName(JKIMReBuyCirculationMessage.class));
			list.add(getActionName(JKIMReBuyCirculationTextMessage.class));
			list.add(getActionName(JKIMScanMessage.class));
			list.add(getActionName(JKIMScanTextMessage.class));
			list.add(getActionName(JKIMAddPrescriptionMessage.class));
			list.add(getActionName(JKIMAddPrescriptionTextMessage.class));
		}
		return list;
	}

	// Every class passed in must carry @ActionName, otherwise annotation is null and actionName()
	// throws NullPointerException.
	private String getActionName(Class contentClass) {
		ActionName annotation = (ActionName) contentClass.getAnnotation(ActionName.class);
		return annotation.actionName();
	}

	// Tells the session that the app moved to the background.
	public void onGotoBackground() {
		ImLogger.info(TAG, "onGotoBackground");
		IMUserSession.get().onBackground();
	}

	// Tells the session that the app came back to the foreground.
	public void onGotoForeground() {
		ImLogger.info(TAG, "onGotoForeground");
		IMUserSession.get().onForeground();
	}

	@Override public void onSyncBegin(boolean clean) {
		LogUtils.i(LogUtils.LogType.IM_MESSAGE, IMManager.class.getName(), "onSyncBegin");
		// Set before SyncBegin is posted, so subscribers already see isSyncing() as true.
		syncing = true;
		EventBus.getDefault().post(new ImEvents.SyncBegin());
		if (syncListener != null) {
			syncListener.onSyncBegin(clean);
		}
	}

	// The clean flag is not passed to SyncListener.onSyncEnd. Without a listener, the flag is
	// reset and SyncEnd(0) is posted at once.
	@Override public void onSyncEnd(boolean clean) {
		LogUtils.i(LogUtils.LogType.IM_MESSAGE, IMManager.class.getName(), "onSyncEnd");
		if (syncListener != null) {
			syncListener.onSyncEnd();
		} else {//如无syncListener时，自己负责重置syncing
			resetSyncFlagAndPostEvent();
		}
	}

	// Public so a SyncListener can end the sync when its own work is done. It clears syncing
	// first, so the guard in postSyncEnd lets the event through.
	public void resetSyncFlagAndPostEvent() {
		LogUtils.d(LogUtils.LogType.IM_MESSAGE, TAG, "resetSyncFlagAndPostEvent");

		syncing = false;
		postSyncEnd(0);
	}

	// Posts SyncEnd only when no sync is running. Both callers clear syncing just before this, so
	// it is skipped only if onSyncBegin ran in between.
	private void postSyncEnd(int error) {
		if (!isSyncing()) {
			LogUtils.d(LogUtils.LogType.IM_MESSAGE, TAG, "will post SyncEnd Event");

			EventBus.getDefault().post(new ImEvents.SyncEnd(error));
		}
	}

	public boolean isSyncing() {
		return syncing;
	}

	// A failed sync skips syncListener: it forwards the code to the connection listener, clears
	// syncing and posts SyncEnd(-1).
	@Override public void onSyncFailed(int i) {
		if (conversationListener != null) {
			conversationListener.onSyncFailed(i);
		}

		syncing = false;
		postSyncEnd(-1);
	}

	// A null mo changes nothing. Otherwise the user is stored in IMUserProvider and
	// currentUserInfo is rebuilt, so later outgoing messages carry the new name and portrait.
	public void updateCurrentUser(JKIMUserMo mo) {
		if (mo != null) {
			this.currentUserMo = mo;
			IMUserProvider.instance(AppContextHolder.get()).saveUser(mo);
			this.currentUserInfo = new JKIMUserInfo(mo.getUid(), mo.getName(), mo.getPortraitUri(), mo.getSystem());
		}
	}

	// Built once from getUserMo, which must return a user; after that, only updateCurrentUser
	// replaces it.
	private JKIMUserInfo getCurrentUserInfo() {
		if (currentUserInfo == null) {
			JKIMUserMo mo = getUserMo();
			currentUserInfo = new JKIMUserInfo(mo.getUid(), mo.getName(), mo.getPortraitUri(), mo.getSystem());
		}

		return currentUserInfo;
	}

	@SuppressLint("CheckResult") @Override
	public void onReceived(JKIMMessage message, boolean isSync) {
		// A null message is dropped before anything is logged or dispatched.
		if (message == null) {
			return;
		}
		LogUtils.i(LogUtils.LogType.IM_MESSAGE, IMManager.class.getName(), "onReceived", message.getMsgId(),
			"isSync=" + isSync);

		// SYSTEM-type messages reach neither the UI nor the listeners. Only JKIMUploadLogMessage
		// content starts a log upload, and any other system content is dropped.
		if (message.getType() == ConversationType.SYSTEM) {
			handleUploadLog(message.getMessageContent());
			return;
		}
		// The UI is notified on the calling thread, while listeners are always called on the main
		// thread, directly or through the Rx hop below.
		dispatchToUi(message, isSync);
		if (isMainThread()) {
			dispatchMessage(message, isSync);
		} else {
			// The emitted 0 only triggers the hop to the main thread; dispatchMessageOnMain
			// ignores it.
			io.reactivex.Observable.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(i -> dispatchMessageOnMain(message, isSync, i));
		}
	}

	// A message counts as sent by this account when both its sender uid and its sender system
	// match the session's current user. Content or sender being null stops UI dispatch, though
	// listeners are still called by onReceived.
	private void dispatchToUi(JKIMMessage message, boolean isSync) {
		if (message.getMessageContent() == null || message.getSender() == null) {
			return;
		}
		if (message.getSender().equals(IMUserSession.get().getCurrentUid()) && message.getSenderSystem() == IMUserSession
			.get().getCurrentSystem()) {
			dispatchSyncMessage(message, isSync);
		} else {
			dispatchReceivedMessage(message, isSync);
		}
	}

	private void handleUploadLog(JKIMMessageContent content) {
		// Only upload-log content starts an upload; any other content passed here does nothing.
		if (content instanceof JKIMUploadLogMessage) {
			LogUtils.i(LogUtils.LogType.IM_MESSAGE, "receive JKIMUploadLogMessage");
			JKIMUploadLogMessage logContent = (JKIMUploadLogMessage) content;
			LogUploadJobs.upload(logContent);
		}
	}

	/**
	 * 自己发送的消息，仅同步时处理
	 */
	private void dispatchSyncMessage(JKIMMessage message, boolean isSync) {
		if (!isSync) {
			return;
		}
		// MessageKeys picks the peer relative to the current user, so own and received messages
		// map to the same conversation.
		String targetId = MessageKeys.targetId(message, IMUserSession.get().getCurrentUser());
		int targetSystem = MessageKeys.targetSystem(message, IMUserSession.get().getCurrentUser());
		JKIMConversation conversation = IMUserSession.get()
			.getConversation(message.getType(), targetId, targetSystem, message.getTarget());
		// Without a stored conversation nothing is notified.
		if (conversation == null) {
			return;
		}
		AskInfo askInfo = queryAskInfo(conversation.getId());
		JKIMUIConversation uiConversation = new JKIMUIConversation(conversation, askInfo);
		// Doctor info is attached only in the patient app.
		if (isPatientApp()) {
			uiConversation.setConversationDoctorInfo(queryDoctorInfo(conversation.getId()));
		}

		JKIMUtil.notifyMessageReceived(uiConversation, message, isSync);
	}

	/**
	 * 他人发送的消息
	 */
	private void dispatchReceivedMessage(JKIMMessage message, boolean isSync) {
		String targetId = MessageKeys.targetId(message, IMUserSession.get().getCurrentUser());
		int targetSystem = MessageKeys.targetSystem(message, IMUserSession.get().getCurrentUser());
		JKIMConversation conversation = IMUserSession.get()
			.getConversation(message.getType(), targetId, targetSystem, message.getTarget());
		if (conversation == null) {
			return;
		}
		AskInfo askInfo = queryAskInfo(conversation.getId());
		if (message.getMessageContent() != null && message.getMessageContent().getUserInfo() != null && !TextUtils
			.isEmpty(message.getMessageContent().getUserInfo().getDisplayName()) && !TextUtils
			.isEmpty(message.getMessageContent().getUserInfo().getAvatarUrl())) {
			conversation.setTitle(message.getMessageContent().getUserInfo().getDisplayName());
			conversation.setAvatar(message.getMessageContent().getUserInfo().getAvatarUrl());
		}
		JKIMUIConversation uiConversation = new JKIMUIConversation(conversation, askInfo);
		if (isPatientApp()) {
			uiConversation.setConversationDoctorInfo(queryDoctorInfo(conversation.getId()));
		}

		JKIMUtil.notifyMessageReceived(uiConversation, message, isSync);
	}

	private void dispatchMessage(JKIMMessage message, boolean isSync) {
		// The empty check runs outside the lock and only serves to return early.
		if (messageListeners.isEmpty()) {
			return;
		}
		MessageListener[] phantoms;
		synchronized (messageListeners) {
			// The snapshot keeps iteration off the lock; a listener removed during dispatch still
			// gets this message.
			phantoms = messageListeners.toArray(new MessageListener[0]);
		}
		if (phantoms != null) {
			for (MessageListener listener : phantoms) {
				if (listener != null) {
					listener.onMessageDispatched(message, isSync);
				}
			}
		}
	}

	// pair holds (uid, system) from UserRepository; when it or its second part is null, nothing is
	// sent. An onlineStatus of 1 means online and anything else means offline.
	private void dispatchUserStatus(JKIMUserStatus status, Pair pair) throws Exception {
		if (pair != null && pair.second != null && !statusListeners.isEmpty()) {
			IMStatusListener[] listeners;
			synchronized (statusListeners) {
				listeners = statusListeners.toArray(new IMStatusListener[0]);
			}
			if (listeners != null) {
				for (IMStatusListener listener : listeners) {
					if (listener != null) {
						listener.onUserStatusChanged((String) pair.first, (Integer) pair.second,
							status.getOnlineStatus() == 1);
					}
				}
			}
		}
	}

	// Maps the content tag to a media kind: Image 1, Audio 2, Video 3, and every other tag 0, as
	// does a null message.
	@Override public int getContentType(JKIMMessage message) {
		if (message == null) {
			return 0;
		}

		String contentTag = message.getContentObjTag();
		switch (contentTag) {
			case "JKIM:Audio":
				return 2;
			case "JKIM:Image":
				return 1;
			case "JKIM:Video":
				return 3;
			default:
				break;
		}
		return 0;
	}

	// Drops buffered extras without writing them.
	@Override public void clearCaches() {
		conversationExtCache.clear();
		doctorInfoCache.clear();
	}

	// Each map is written in one transaction and then emptied. While the database is unavailable,
	// both maps are kept for a later flush.
	@Override public void flushCaches() {
		if (!ImDatabase.instance().isUnavailable()) {
			if (!conversationExtCache.isEmpty()) {
				ImDatabase.instance().getExtDao().insertOrReplaceInTx(conversationExtCache.values());
				conversationExtCache.clear();
			}
			if (!doctorInfoCache.isEmpty()) {
				ImDatabase.instance().getDoctorInfoDao().insertOrReplaceInTx(doctorInfoCache.values());
				doctorInfoCache.clear();
			}
		}
	}

	// Besides answering, this pushes a UI update with the conversation's extras when the
	// conversation is not muted and no sync is running.
	@Override
	public boolean isConversationMuted(JKIMConversation conversation) {
		boolean muted = JKIMUtil.isMuted(conversation);
		if (!syncing && !muted) {
			JKIMUIConversation uiConversation = new JKIMUIConversation(conversation, queryAskInfo(conversation.getId()));
			if (isPatientApp()) {
				uiConversation.setConversationDoctorInfo(queryDoctorInfo(conversation.getId()));
			}
			JKIMUtil.notifyConversationUpdated(uiConversation);
		}
		return muted;
	}

	@Override
	public boolean isSystemMessage(JKIMMessage message) {
		return JKIMUtil.isSystemMessage(message);
	}

	// Runs during sync against the in-memory caches, creating an empty entry per conversation id
	// on first sight that extractExtInfo then fills from the message. Outside the patient app,
	// doctorInfo stays null.
	@Override
	public boolean isStatusChangeUnread(JKIMConversation conversation, JKIMMessage message) {
		AskInfo askInfo = conversationExtCache.get(conversation.getId());
		if (askInfo == null) {
			askInfo = new AskInfo();
			askInfo.setConversationId(conversation.getId());
			conversationExtCache.put(conversation.getId(), askInfo);
		}

		DoctorInfo doctorInfo = null;
		if (isPatientApp()) {
			doctorInfo = doctorInfoCache.get(conversation.getId());
			if (doctorInfo == null) {
				doctorInfo = new DoctorInfo();
				doctorInfo.setConversationId(conversation.getId());
				doctorInfoCache.put(conversation.getId(), doctorInfo);
			}
		}

		JKIMUtil.extractExtInfo(doctorInfo, askInfo, message);
		// Unread when the status is above 0 and an askId is present; the patient app also needs a
		// hospital, title or department. For example, status 1, askId "a" and only a title set
		// gives true.
		return askInfo.getConversationStatus() != null && askInfo.getConversationStatus() > 0 && !TextUtils
			.isEmpty(askInfo.getAskId()) && (!isPatientApp() || doctorInfo != null && (!TextUtils
			.isEmpty(doctorInfo.getHospitalName()) || !TextUtils.isEmpty(doctorInfo.getDoctorTitle()) || !TextUtils
			.isEmpty(doctorInfo.getDepartmentName())));
	}

	@Override
	public boolean handleStatusChange(JKIMConversation conversation, JKIMMessage message) {
		// Only JKIMStatusChangeMessage content is handled; anything else returns false and leaves
		// the cache untouched.
		if (!(message.getMessageContent() instanceof JKIMStatusChangeMessage)) {
			return false;
		}
		AskInfo askInfo = conversationExtCache.get(conversation.getId());
		if (askInfo == null) {
			askInfo = new AskInfo();
			askInfo.setConversationId(conversation.getId());
			conversationExtCache.put(conversation.getId(), askInfo);
		}
		JKIMUtil.extractStatusChange(askInfo, message);
		// Handled when the extracted send time is set and positive; a status change without a time
		// counts as not handled.
		return askInfo.getSendTime() != null && askInfo.getSendTime() > 0L;
	}

	@Override
	public void onConversationChanged(JKIMConversation conversation) {
		// A null conversation is ignored.
		if (conversation == null) {
			return;
		}
		// In the doctor app, a conversation whose last message is system-like (a SYSTEM type, or
		// system, status-change, health-product or show-time content) is swapped for the private
		// conversation with the same target, so that conversation is the one refreshed.
		if (isDoctorApp() && conversation.getLastDisplayMsg() != null
			&& conversation.getLastDisplayMsg().getMessageContent() != null) {
			JKIMMessage lastDisplayMsg = conversation.getLastDisplayMsg();
			JKIMMessageContent messageContent = conversation.getLastDisplayMsg().getMessageContent();
			if (lastDisplayMsg.getType() == ConversationType.SYSTEM || messageContent instanceof JKIMSystemMessage
				|| messageContent instanceof JKIMStatusChangeMessage
				|| messageContent instanceof JKIMHealthProductsMessage
				|| messageContent instanceof JKIMShowTimeMessage) {
				// 系统类消息改为刷新对应的单聊会话
				JKIMConversation privateConversation = IMUserSession.get()
					.getConversation(ConversationType.PRIVATE, conversation.getTargetId(),
						conversation.getTargetSystem(), conversation.getTarget());
				if (privateConversation != null) {
					conversation = privateConversation;
				}
			}
		}
		// While a sync runs, no update is pushed; the UI gets the SyncEnd event instead.
		if (!syncing) {
			JKIMUIConversation uiConversation = new JKIMUIConversation(conversation, queryAskInfo(conversation.getId()));
			if (isPatientApp()) {
				uiConversation.setConversationDoctorInfo(queryDoctorInfo(conversation.getId()));
			}
			JKIMUtil.notifyConversationUpdated(uiConversation);
		}
	}

	@Override
	public void onMessageStored(boolean isSync, JKIMMessage message) {
		long mid = LoginCache.getInstance().getMid();
		// A mid of -1 means nobody is logged in, and no download happens then.
		if (mid != -1L && message.getMessageContent() instanceof JKIMAudioMessage) {
			JKIMMediaContent audioContent = (JKIMAudioMessage) message.getMessageContent();
			// Downloads only when there is a URL and the local path is empty or points to a
			// missing file.
			if (!TextUtils.isEmpty(audioContent.getUrl()) && (TextUtils.isEmpty(audioContent.getFilePath())
				|| !new File(audioContent.getFilePath()).exists())) {
				// 语音文件缺失时下载到本地缓存目录
				String dir = application.getExternalCacheDir().getAbsolutePath() + "/" + mid + "/voice/";
				File file = new File(dir);
				if (!file.exists()) {
					file.mkdirs();
				}
				String path = dir + System.currentTimeMillis() + FileNames.fromUrl(audioContent.getUrl());
				// On success, the path is saved into the message; failures are ignored, so the
				// path stays unset and a later onMessageStored for this message downloads again.
				FileDownloader.getInstance().download(audioContent.getUrl(), path, new IMCallback<String>() {
					@Override
					public void onSuccess(String filePath) {
						((JKIMAudioMessage) message.getMessageContent()).setFilePath(filePath);
						IMUserSession.get().updateMessage(message, null);
					}

					@Override
					public void onFailure(JKIMErrorCode code) {
					}
				});
			}
		}
	}

	@Override
	public HashMap<String, JKIMConversation> filterConversations(HashMap<String, JKIMConversation> conversations) {
		// A null map is returned as it is.
		if (conversations != null) {
			Iterator<Map.Entry<String, JKIMConversation>> iterator = conversations.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, JKIMConversation> entry = iterator.next();
				// 过滤DoctorAssistant app type的conversation
				if (entry.getValue() != null && entry.getValue().getTargetSystem() == AppType.DoctorAssistant.code) {
					iterator.remove();
					JKIMConversation assistantConversation = entry.getValue();
					JKIMConversation conversation = IMUserSession.get()
						.getConversation(assistantConversation.getConversationType(),
							assistantConversation.getTargetId(), assistantConversation.getTargetSystem(),
							assistantConversation.getTarget());
					if (conversation != null) {
						assistantConversation.setTitle(conversation.getTitle());
					}
					IMUserSession.get().updateConversation(assistantConversation);
				}
			}
		}
		return conversations;
	}

	// Skipped when there are no status listeners or no status. Otherwise the mid is resolved to
	// (uid, system) on the io scheduler and dispatchUserStatus runs on the main thread.
	@Override
	public void onUserStatusRefreshed(long mid, JKIMUserStatus status) {
		ImLogger.debug(TAG, "onUserStatusRefreshed for mid=" + mid + " userStatus=" + status);
		if (!statusListeners.isEmpty() && status != null) {
			disposables.add(UserRepository.instance().queryUidSystemPairByMid(mid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(pair -> dispatchUserStatus(status, pair),
					e -> ImLogger.error(TAG, "onUserStatusRefreshed queryUidSystemPairByMid error " + e)));
		}
	}

	public void setConnectionListener(ImConnectListener listener) {
		this.conversationListener = listener;
	}

	// appType here is an int code, not the enum field; the conversation has no target.
	public void createPrivateConversation(String userId, int appType, String portrait, String nickName) {
		IMUserSession.get()
			.createPrivateConversation(ConversationType.PRIVATE, userId, appType, portrait, nickName, null);
	}

	// The id-to-mid binding is written to UserRepository first, so later mid lookups for this user
	// resolve.
	public void updateUserInfo(String userId, int appType, long mid, String nickName, String portrait, String mobilePhone) {
		UserRepository.instance().bindUser(userId, appType, mid);
		IMUserSession.get().updateUserInfo(userId, appType, mid, nickName, portrait, mobilePhone);
	}

	// After the session saves, the caller's ext is written and the UI notified only when none is
	// stored yet; the callback gets a new UI conversation built from the saved conversation.
	public void refreshConversation(JKIMUIConversation uiConversation, final IMCallback<JKIMUIConversation> callback) {
		IMUserSession.get().saveConversation(uiConversation.getConversation(), new IMCallback<JKIMConversation>() {
			@Override public void onSuccess(JKIMConversation conversation) {
				if (queryAskInfo(uiConversation.getId()) == null) {
					saveConversationExtAndNotify(uiConversation);
				}
				if (callback != null) {
					callback.onSuccess(
						new JKIMUIConversation(conversation, uiConversation.getConversationOuterExt()));
				}
			}

			@Override
			public void onFailure(JKIMErrorCode t) {
				if (callback != null) {
					callback.onFailure(t);
				}
			}
		});
	}

	public void createConversation(ConversationType conversationType, String targetId, int targetSystem,
		String nickName, String portrait, String target, JKIMConversationExt conversationExt, AskInfo askInfo,
		final IMCallback<JKIMUIConversation> callback) {
		// An empty targetId or a targetSystem of 0 or less fails with PARAMETER_ERROR and builds
		// nothing.
		if (TextUtils.isEmpty(targetId) || targetSystem <= 0) {
			ImLogger.error(TAG, "call createConversation with invalid targetId/targetSystem.");
			if (callback != null) {
				callback.onFailure(JKIMErrorCode.PARAMETER_ERROR);
			}
			return;
		}
		final JKIMConversation conversation = new JKIMConversation();
		conversation.setTargetId(targetId);
		conversation.setTargetSystem(targetSystem);
		conversation.setTarget(target);
		conversation.setConversationType(conversationType);
		// The id is built only after target id, system, target and type are set, which feeds them
		// into the id.
		conversation.setId(ConversationHelper.buildConversationId(conversation));
		conversation.setTitle(nickName);
		conversation.setAvatar(portrait);
		if (conversationExt != null) {
			conversation.setExtra(JSON.toJSONString(conversationExt));
		}

		// A null askInfo is replaced by an empty one; its conversation id is always overwritten
		// with the new id.
		if (askInfo == null) {
			askInfo = new AskInfo();
		}
		askInfo.setConversationId(conversation.getId());

		final JKIMUIConversation uiConversation = new JKIMUIConversation(conversation, askInfo);
		// With doRefresh false, the ext is written only when it has a send time that is no older
		// than the stored one, and it is written before the session save finishes, even if that
		// save later fails.
		saveConversationExt(askInfo, false);
		IMUserSession.get().saveConversation(conversation, new IMCallback<JKIMConversation>() {
			@Override public void onSuccess(JKIMConversation conversation) {
				if (callback != null) {
					// The callback gets the object built before saving, not the conversation the
					// session returns.
					callback.onSuccess(uiConversation);
				}
			}

			@Override public void onFailure(JKIMErrorCode t) {
				if (callback != null) {
					callback.onFailure(t);
				}
			}
		});
	}

	// Deletes only the DoctorInfo row keyed by this id, and nothing when the database is
	// unavailable.
	public void deleteConversationExt(String conversationId) {
		if (!ImDatabase.instance().isUnavailable()) {
			ImDatabase.instance().getDoctorInfoDao().deleteByKey(conversationId);
		}
	}

	// Deletes only the AskInfo row keyed by this id, and nothing when the database is unavailable.
	public void deleteConversation(String conversationId) {
		if (!ImDatabase.instance().isUnavailable()) {
			ImDatabase.instance().getExtDao().deleteByKey(conversationId);
		}
	}

	public void getAllConversations(final IMCallback<List<JKIMUIConversation>> callback) {
		ImLogger.info(TAG, "getAllConversation begin");
		IMUserSession.get().queryAllConversations(new IMCallback<List<JKIMConversation>>() {
			@Override
			public void onSuccess(List<JKIMConversation> conversations) {
				ImLogger.info(TAG, "getAllConversation success");
				List<String> unCompletedUserIds = new ArrayList<>();
				List<String> conversationIds = new ArrayList<>();
				// Null entries are skipped. Ids of non-assistant conversations missing an avatar
				// or a title are gathered for fetching, and every id is gathered for the ext
				// query.
				for (JKIMConversation conversation : conversations) {
					if (conversation == null) {
						continue;
					}
					//避免添加助手的的conversation user info
					if (conversation.getTargetSystem() != AppType.DoctorAssistant.code && (TextUtils
						.isEmpty(conversation.getAvatar()) || TextUtils.isEmpty(conversation.getTitle()))) {
						//避免 uiConversation 头像/用户名空白
						unCompletedUserIds.add(conversation.getTargetId());
					}
					conversationIds.add(conversation.getId());
				}

				// When the provider knows the user, extras are read from the database; otherwise
				// they are parsed from each conversation's extra JSON and saved. The check is
				// repeated under lock so one first-time extraction runs at a time.
				if (IMUserProvider.instance(application).hasUser(getCurrentUserInfo().getUid())) {
					fillUIConversationExts(conversations, conversationIds, callback);
				} else {
					synchronized (lock) {
						if (IMUserProvider.instance(application).hasUser(getCurrentUserInfo().getUid())) {
							fillUIConversationExts(conversations, conversationIds, callback);
						} else {
							extractConversationExts(conversations, callback);
						}
					}
				}
				// Runs after the callback has been posted, so fetched names reach the UI through
				// later conversation updates.
				fetchUncompletedUsers(unCompletedUserIds);
			}

			@Override
			public void onFailure(JKIMErrorCode t) {
				ImLogger.info(TAG, "getAllConversation failed");
				if (callback != null) {
					// Failures are posted to the main handler, as results are by both helper
					// methods.
					IMUserSession.get().getMainHandler().post(() -> callback.onFailure(t));
				}
			}
		});
	}

	public void getAllConversationsFiltered(IMCallback<List<JKIMUIConversation>> callback) {
		ImLogger.info(TAG, "getAllConversation begin");
		IMUserSession.get().queryAllConversations(new IMCallback<List<JKIMConversation>>() {
			@Override
			public void onSuccess(List<JKIMConversation> conversations) {
				ImLogger.info(TAG, "getAllConversation success");
				List<String> unCompletedUserIds = new ArrayList<>();
				List<String> conversationIds = new ArrayList<>();
				// Same flow as getAllConversations, except that DoctorAssistant conversations are
				// removed from the session's list itself, so they are neither fetched nor
				// returned.
				Iterator<JKIMConversation> iterator = conversations.iterator();
				while (iterator.hasNext()) {
					JKIMConversation conversation = iterator.next();
					if (conversation == null) {
						continue;
					}
					//避免添加助手的的conversation user info,过滤DoctorAssistant app type的conversation
					if (conversation.getTargetSystem() == AppType.DoctorAssistant.code) {
						iterator.remove();
						continue;
					}
					if (TextUtils.isEmpty(conversation.getAvatar()) || TextUtils.isEmpty(conversation.getTitle())) {
						//避免 uiConversation 头像/用户名空白
						unCompletedUserIds.add(conversation.getTargetId());
					}
					conversationIds.add(conversation.getId());
				}

				if (IMUserProvider.instance(application).hasUser(getCurrentUserInfo().getUid())) {
					fillUIConversationExts(conversations, conversationIds, callback);
				} else {
					synchronized (lock) {
						if (IMUserProvider.instance(application).hasUser(getCurrentUserInfo().getUid())) {
							fillUIConversationExts(conversations, conversationIds, callback);
						} else {
							extractConversationExts(conversations, callback);
						}
					}
				}
				fetchUncompletedUsers(unCompletedUserIds);
			}

			@Override
			public void onFailure(JKIMErrorCode t) {
				ImLogger.info(TAG, "getAllConversation failed");
				if (callback != null) {
					IMUserSession.get().getMainHandler().post(() -> callback.onFailure(t));
				}
			}
		});
	}

	public void getMessages(ConversationType conversationType, String targetId, AppType appType,
		final IMCallback<List<JKIMMessage>> callback) {
		// Only the type and target id reach the session query.
		IMUserSession.get().queryMessages(conversationType, targetId, callback);
	}

	public List<JKIMMessage> getMessagesPage(ConversationType conversationType, String targetId, AppType appType,
		long timestamp, int count) {
		// Returns up to count messages, paged by timestamp; unlike getMessages, this one passes
		// the app code.
		return IMUserSession.get().queryMessagesPage(conversationType, targetId, appType.code, timestamp, count);
	}

	/**
	 * 清除会话未读数
	 */
	public void clearConversationUnread(ConversationType conversationType, String targetId, int targetSystem,
		String target, IMCallback<Boolean> callback) {
		// Clears the unread count of the conversation matching type, target id, target system and
		// target; the result goes to callback.
		IMUserSession.get().clearUnread(conversationType, targetId, targetSystem, target, callback);
	}

	@Override
	public void onMessageReady(JKIMMessage message) {
		if (message == null) {
			return;
		}
		// Only READY_ATTACHED messages get the current user info, sender info and conversation
		// ext; in other states the message is left as it is.
		if (message.getState() == JKIMSendState.READY_ATTACHED && message.getMessageContent() != null) {
			//附加当前用户信息
			message.getMessageContent().setUserInfo(getCurrentUserInfo());
			JKIMUtil.attachSenderInfo(message);
			JKIMUtil.attachConversationExt(message);
		}

		// Listeners are told about updates only for messages with a receiver, using the same
		// snapshot scheme as dispatchMessage.
		if (!messageListeners.isEmpty() && !TextUtils.isEmpty(message.getReceiver())) {
			MessageListener[] listeners;
			synchronized (messageListeners) {
				listeners = messageListeners.toArray(new MessageListener[0]);
			}
			for (MessageListener listener : listeners) {
				if (listener != null) {
					listener.onMessageUpdated(message);
				}
			}
		}
	}

	public void sendMessage(JKIMMessage message, SendCallback callback) {
		// Goes straight to the session, with no receiver, sender or unique id filled in.
		IMUserSession.get().sendMessage(message, callback);
	}

	// Sends to receiverId of the system receiverSystem, telling the callback first that the message is
	// on its way, then its result.
	public void sendMessage(JKIMMessage message, String receiverId, int receiverSystem,
		final app.imkit.message.callback.SendMessageCallback callback) {
		// onPrepared fires before any checks, so an empty receiverId yields onPrepared and no
		// later callback, because sendMessageToTarget returns silently.
		if (callback != null) {
			callback.onPrepared(message);
		}
		sendMessageToTarget(message, receiverId, receiverSystem, new SendCallback() {
			@Override
			public void onSuccess(JKIMMessage sent) {
				if (callback != null) {
					callback.onSuccess(sent);
				}
			}

			@Override
			public void onFailure(JKIMMessage sent, JKIMErrorCode code) {
				if (callback != null) {
					callback.onError(sent, code);
				}
			}
		});
	}

	// The stored conversation with that target, with its ask info (and doctor info in the patient
	// app), or null when there is none.
	public JKIMUIConversation findConversation(ConversationType conversationType, String targetId, int targetSystem,
		String target) {
		JKIMConversation conversation = IMUserSession.get()
			.getConversation(conversationType, targetId, targetSystem, target);
		if (conversation == null) {
			return null;
		}
		AskInfo askInfo = queryAskInfo(conversation.getId());
		if (isPatientApp()) {
			return new JKIMUIConversation(conversation, askInfo, queryDoctorInfo(conversation.getId()));
		}
		return new JKIMUIConversation(conversation, askInfo);
	}

	// Stores a conversation the caller built (its id already set) and its ask info.
	public void createConversation(final JKIMUIConversation uiConversation,
		final app.im.lib.core.callback.ResultCallback<JKIMUIConversation> callback) {
		// With doRefresh false, the ext is written only when its send time is set and no older
		// than the stored one.
		if (uiConversation.getConversationOuterExt() != null) {
			saveConversationExt(uiConversation.getConversationOuterExt(), false);
		}
		IMUserSession.get().saveConversation(uiConversation.getConversation(), new IMCallback<JKIMConversation>() {
			@Override public void onSuccess(JKIMConversation conversation) {
				if (callback != null) {
					callback.onSuccess(uiConversation);
				}
			}

			@Override public void onFailure(JKIMErrorCode code) {
				if (callback != null) {
					callback.onError(code);
				}
			}
		});
	}

	public void sendMessageToTarget(JKIMMessage message, String receiverId, int receiverSystem,
		SendCallback callback) {
		// An empty receiver logs an error and returns without calling callback.
		if (TextUtils.isEmpty(receiverId)) {
			ImLogger.error(TAG, "sendMessageByUserId but receiverId is empty, will do nothing");
			return;
		}
		ImLogger.info(TAG, "sendMessageToTarget to " + receiverId);
		message.setReceiver(receiverId);
		message.setReceiverSystem(receiverSystem);
		// The sender is always the current user and this app's own code, whatever the message
		// held.
		message.setSender(getUserMo().getUid());
		message.setSenderSystem(appType.code);
		// A unique id is assigned only when it is 0, and to both the message and its content, so a
		// message sent again keeps its first id.
		if (message.getUniqueId() == 0L) {
			long uniqueId = IdGenerator.next();
			if (message.getMessageContent() != null) {
				message.getMessageContent().setUniqueId(uniqueId);
			}
			message.setUniqueId(uniqueId);
		}
		sendMessage(message, callback);
	}

	public void insertMessage(ConversationType conversationType, @NonNull String targetId, int targetSystem,
		@NonNull String senderId, int senderSystem, @NonNull JKIMMessageContent content, long sentTime, String extra,
		boolean isRead, IMCallback<JKIMMessage> callback) {
		// Inserts a local message without sending it. On success, the caller's callback runs first
		// and then listeners on the main thread with isSync false; the UI notifiers used by
		// onReceived are not called.
		IMUserSession.get().insertMessage(conversationType, targetId, targetSystem, senderId, senderSystem, content,
			sentTime, extra, isRead, new IMCallback<JKIMMessage>() {
				@Override
				public void onFailure(JKIMErrorCode code) {
					if (callback != null) {
						callback.onFailure(code);
					}
				}

				@Override
				public void onSuccess(JKIMMessage message) {
					if (callback != null) {
						callback.onSuccess(message);
					}
					if (isMainThread()) {
						dispatchMessage(message, false);
					} else {
						io.reactivex.Observable.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(i -> dispatchMessage(message, false));
					}
				}
			});
	}

	public void insertMessageByAppType(ConversationType conversationType, @NonNull String targetId,
		@NonNull AppType targetAppType, @NonNull String senderId, @NonNull AppType senderAppType, @NonNull JKIMMessageContent content,
		long sentTime, String extra, boolean isRead, IMCallback<JKIMMessage> callback) {
		// Converts both AppType values to their codes and delegates.
		insertMessage(conversationType, targetId, targetAppType.code, senderId, senderAppType.code, content, sentTime,
			extra, isRead, callback);
	}

	public JKIMUIConversation getUIConversationSync(ConversationType conversationType, String targetId,
		int targetSystem, String target) {
		// Synchronous lookup that attaches the AskInfo but never doctor info, even in the patient
		// app.
		JKIMConversation conversation = IMUserSession.get()
			.getConversation(conversationType, targetId, targetSystem, target);
		if (conversation == null) {
			return null;
		}
		AskInfo askInfo = queryAskInfo(conversation.getId());
		return new JKIMUIConversation(conversation, askInfo);
	}

	public JKIMUserMo getUserMo() {
		// Loaded from IMUserProvider once, then reused until updateCurrentUser replaces it.
		if (currentUserMo == null) {
			currentUserMo = IMUserProvider.instance(AppContextHolder.get()).getUserMo();
		}
		return currentUserMo;
	}

	public void updateConversationTarget(JKIMConversation conversation, final String target) {
		// Passes a null callback, so the outcome is not reported.
		IMUserSession.get().updateConversationTarget(conversation, target, null);
	}

	// Stores the unsent text of the input box with the conversation; an empty draft clears it.
	public void saveDraft(JKIMConversation conversation, String draft) {
		conversation.setDraft(draft);
		IMUserSession.get().updateConversation(conversation);
	}

	// The unread messages of all conversations, for the app badge.
	public void fetchCount(IMCallback<Long> callback) {
		IMUserSession.get().fetchUnreadCount(callback);
	}

	public void updateUser(JKIMUser user) {
		IMUserSession.get().updateUser(user);
	}

	public void refresh() {
		IMUserSession.get().refresh();
	}

	public void getUIConversation(ConversationType conversationType, String targetId, int targetSystem,
		String target, final IMCallback<JKIMUIConversation> callback) {
		// Runs synchronously and calls callback on the caller's thread. A null callback does
		// nothing, and a missing conversation yields NO_SUCH_CONVERSATION.
		JKIMConversation conversation = IMUserSession.get()
			.getConversation(conversationType, targetId, targetSystem, target);
		if (callback != null) {
			if (conversation != null) {
				final AskInfo askInfo = queryAskInfo(conversation.getId());
				if (isPatientApp()) {
					DoctorInfo doctorInfo = queryDoctorInfo(conversation.getId());
					callback.onSuccess(new JKIMUIConversation(conversation, askInfo, doctorInfo));
				} else {
					callback.onSuccess(new JKIMUIConversation(conversation, askInfo));
				}
			} else {
				callback.onFailure(JKIMErrorCode.NO_SUCH_CONVERSATION);
			}
		}
	}

	/**
	 * @param conversationId
	 * @return
	 */
	public AskInfo queryAskInfo(String conversationId) {
		if (ImDatabase.instance().isUnavailable()) {
			return null;
		}
		return ImDatabase.instance().getExtDao().load(conversationId);
	}

	public List<AskInfo> queryConversationExts(List<String> conversationIds) {
		// Returns null, not an empty list, for an unavailable database or no ids;
		// fillUIConversationExts checks for null.
		if (ImDatabase.instance().isUnavailable() || conversationIds.isEmpty()) {
			return null;
		}
		org.greenrobot.greendao.AbstractDao extDao = ImDatabase.instance().getExtDao();

		//分批查询，每批 batchSize 个
		List<AskInfo> askInfos = new ArrayList<>();
		// i moves in steps of batchSize, and the last step is cut to the list size; subList gives
		// a view, not a copy.
		for (int i = 0; i < conversationIds.size(); ) {
			int nextPosition = i + batchSize;
			if (nextPosition > conversationIds.size()) {
				nextPosition = conversationIds.size();
			}
			List<String> sublist = conversationIds.subList(i, nextPosition);
			askInfos.addAll(extDao.queryBuilder()
				.where(JKIMConversationExtExtractionDao.Properties.ConversationId.in(sublist)).build().list());
			i = nextPosition;
		}
		return askInfos;
	}

	// Null when the database is unavailable or no row exists for the id.
	public DoctorInfo queryDoctorInfo(String conversationId) {
		if (ImDatabase.instance().isUnavailable()) {
			return null;
		}
		return ImDatabase.instance().getDoctorInfoDao().load(conversationId);
	}

	public List<DoctorInfo> queryDoctorInfos(List<String> conversationIds) {
		// Same batching and null rules as queryConversationExts, over the doctor-info table.
		if (ImDatabase.instance().isUnavailable() || conversationIds.isEmpty()) {
			return null;
		}
		org.greenrobot.greendao.AbstractDao doctorDao = ImDatabase.instance().getDoctorInfoDao();

		//分批查询，每批 batchSize 个
		List<DoctorInfo> doctorInfos = new ArrayList<>();
		for (int i = 0; i < conversationIds.size(); ) {
			int nextPosition = i + batchSize;
			if (nextPosition > conversationIds.size()) {
				nextPosition = conversationIds.size();
			}
			List<String> sublist = conversationIds.subList(i, nextPosition);
			doctorInfos.addAll(doctorDao.queryBuilder()
				.where(JKIMConversationDoctorInfoDao.Properties.ConversationId.in(sublist)).build().list());
			i = nextPosition;
		}
		return doctorInfos;
	}

	// With doRefresh the row is written unconditionally. Otherwise, an ext without a send time is
	// skipped, and one with a send time is written only when the stored row is missing, undated,
	// or not newer. A stored 100 and an incoming 100 writes; an incoming 90 does not.
	public void saveConversationExt(AskInfo conversationExt, boolean doRefresh) {
		if (!ImDatabase.instance().isUnavailable()) {
			if (doRefresh) {
				ImDatabase.instance().getExtDao().insertOrReplace(conversationExt);
			} else if (conversationExt.getSendTime() != null) {
				AskInfo currentAskInfo = ImDatabase.instance().getExtDao().load(conversationExt.getConversationId());
				if (currentAskInfo == null || currentAskInfo.getSendTime() == null
					|| currentAskInfo.getSendTime() <= conversationExt.getSendTime()) {
					ImDatabase.instance().getExtDao().insertOrReplace(conversationExt);
				}
			}
		}
	}

	// Skipped while the database is unavailable.
	public void saveDoctorInfo(DoctorInfo doctorInfo) {
		if (!ImDatabase.instance().isUnavailable()) {
			ImDatabase.instance().getDoctorInfoDao().insertOrReplaceInTx(doctorInfo);
		}
	}

	/**
	 * 保存 conversation 额外信息（如 askId）并刷新会话
	 */
	public void saveConversationExtAndNotify(JKIMUIConversation uiConversation) {
		// Writes the ext without the send-time check in saveConversationExt, then notifies the UI.
		if (ImDatabase.instance().isUnavailable() || uiConversation == null || uiConversation
			.getConversationOuterExt() == null) {
			return;
		}
		ImDatabase.instance().getExtDao().insertOrReplace(uiConversation.getConversationOuterExt());
		JKIMUtil.notifyConversationUpdated(uiConversation);
	}

	public void updateUnreadFlagHelper(JKIMUIConversation uiConversation) {
		// Runs only when the UI conversation has an ask ext; it then stores the conversation's
		// doctor info and notifies the UI.
		if (!ImDatabase.instance().isUnavailable()) {
			if (uiConversation != null && uiConversation.getConversationOuterExt() != null) {
				ImDatabase.instance()
					.getDoctorInfoDao()
					.insertOrReplaceInTx(uiConversation.getConversationDoctorInfo());
				JKIMUtil.notifyConversationUpdated(uiConversation);
			}

		}
	}

	private void fillUIConversationExts(final List<JKIMConversation> origins, final List<String> cIds,
		final IMCallback<List<JKIMUIConversation>> callback) {
		// Any exception becomes UNKNOWN, and both outcomes are posted to the main handler.
		try {
			List<JKIMUIConversation> conversations = new ArrayList<>();
			List<AskInfo> askInfos = queryConversationExts(cIds);
			List<DoctorInfo> doctorInfos = null;
			if (isPatientApp()) {
				doctorInfos = queryDoctorInfos(cIds);
			}
			// Matching by id is a linear scan of the ext lists for each conversation; the first
			// match wins.
			for (JKIMConversation conversation : origins) {
				if (conversation == null) {
					continue;
				}
				JKIMUIConversation uiConversation = new JKIMUIConversation(conversation);

				if (askInfos != null) {
					for (final AskInfo askInfo : askInfos) {
						if (TextUtils.equals(conversation.getId(), askInfo.getConversationId())) {
							uiConversation.setConversationOuterExt(askInfo);
							break;
						}
					}
				}

				if (doctorInfos != null) {
					for (final DoctorInfo doctorInfo : doctorInfos) {
						if (TextUtils.equals(conversation.getId(), doctorInfo.getConversationId())) {
							uiConversation.setConversationDoctorInfo(doctorInfo);
							break;
						}
					}
				}
				conversations.add(uiConversation);
			}
			if (callback != null) {
				IMUserSession.get().getMainHandler().post(() -> callback.onSuccess(conversations));
			}
		} catch (Exception e) {
			ImLogger.error(TAG, "fillUIConversationExtThenCallback catch exception " + e.getMessage());
			e.printStackTrace();
			if (callback != null) {
				IMUserSession.get().getMainHandler().post(() -> callback.onFailure(JKIMErrorCode.UNKNOWN));
			}
		}
	}

	private void extractConversationExts(final List<JKIMConversation> originConversations,
		final IMCallback<List<JKIMUIConversation>> callback) {
		// Used until the provider marks the user logged in. It parses each conversation's extra
		// JSON into AskInfo, and in the patient app into DoctorInfo when sender info is present,
		// then saves each list in one transaction.
		try {
			List<JKIMUIConversation> uiConversations = new ArrayList<JKIMUIConversation>();
			List<AskInfo> askInfos = new ArrayList<AskInfo>();
			List<DoctorInfo> doctorInfos = new ArrayList<DoctorInfo>();
			for (JKIMConversation conversation : originConversations) {
				JKIMUIConversation uiConversation = new JKIMUIConversation(conversation);
				JKIMConversationExt conversationExt = JKIMUtil.getConversationExt(conversation);
				if (conversationExt != null) {
					AskInfo askInfo = new AskInfo(conversation.getId(), conversationExt.getConversationStatus(),
						conversationExt.getAskId(), conversationExt.getSendTime(),
						conversationExt.getArchiveId(), conversationExt.getSourceType());
					uiConversation.setConversationOuterExt(askInfo);
					askInfos.add(askInfo);
					// DoctorInfo is built only in the patient app and only when the ext carries
					// sender info.
					if (IMManager.getInstance().isPatientApp() && conversationExt.getSenderExtInfo() != null) {
						DoctorInfo doctorInfo = new DoctorInfo(conversation.getId(),
							conversationExt.getSenderExtInfo().getHospitalName(),
							conversationExt.getSenderExtInfo().getDoctorTitle(),
							conversationExt.getSenderExtInfo().getDepartmentName());
						uiConversation.setConversationDoctorInfo(doctorInfo);
						doctorInfos.add(doctorInfo);
					}
				}
				uiConversations.add(uiConversation);
			}
			org.greenrobot.greendao.AbstractDao extDao = ImDatabase.instance().getExtDao();
			// The login state is set only after the writes, so an exception leaves it unset and
			// the next getAll call extracts again. In the patient app it also needs the
			// doctor-info DAO.
			if (extDao != null) {
				extDao.insertOrReplaceInTx(askInfos);
				if (IMManager.getInstance().isPatientApp()) {
					org.greenrobot.greendao.AbstractDao doctorInfoDao = ImDatabase.instance().getDoctorInfoDao();
					if (doctorInfoDao != null) {
						doctorInfoDao.insertOrReplaceInTx(doctorInfos);
						IMUserProvider.instance(application)
							.setLoginState(getCurrentUserInfo().getUid(), true);
					}
				} else {
					IMUserProvider.instance(application).setLoginState(getCurrentUserInfo().getUid(), true);
				}
			}
			if (callback != null) {
				IMUserSession.get().getMainHandler().post(() -> callback.onSuccess(uiConversations));
			}
		} catch (Exception e) {
			ImLogger.error(TAG, "extractConversationExtSync catch exception " + e.getMessage());
			e.printStackTrace();
			if (callback != null) {
				IMUserSession.get().getMainHandler()
					.post(() -> callback.onFailure(JKIMErrorCode.UNKNOWN));
			}
		}
	}

	public void login(String userId, JKIMUserMo user, final IMCallback<Long> loginCallback) {
		LoginCache cache = LoginCache.getInstance();
		// Without a LoginCache, this returns without calling loginCallback.
		if (cache == null) {
			return;
		}

		if (user != null) {
			// The current user is stored before the database opens, so getCurrentUserInfo has a
			// uid for the later conversation queries.
			updateCurrentUser(user);
		}

		// Opens the database for this user before any login path, so the conversation queries can
		// reach it.
		ImDatabase.instance().open(application, userId);

		final String deviceId = getDeviceId();

		//缓存的 token 仍可用时直接登录
		if (TextUtils.equals(userId, cache.getUserId()) && !TextUtils.isEmpty(cache.getToken()) && cache
			.getMid() > 0 && TextUtils.equals(cache.getDeviceId(), deviceId)) {
			UserRepository.instance().bindUser(userId, appType.code, cache.getMid());
			updateUserInfoSync(cache.getMid(), cache.getToken(), deviceId, loginCallback);
		} else {
			disposables.add(DeviceTokenApi.instance()
				.requestToken(deviceId, userId, String.valueOf(appType.code), "app").subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.map(ResponseMapper::map).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(rsp -> handleAuthRsp(userId, cache, deviceId, loginCallback, rsp), e -> {
					ImLogger.error(TAG, "authToken fail " + e.getMessage());
					if (loginCallback != null) {
						loginCallback.onFailure(JKIMErrorCode.NET_ERROR);
					}
				}));
		}
	}

	// Gets a token only: it neither opens the database nor logs the SDK in, and the callback gets
	// the token string.
	public void loginWithUserId(String userId, IMCallback<String> loginCallback) {
		LoginCache cache = LoginCache.getInstance();
		if (cache == null) {
			return;
		}

		final String deviceId = getDeviceId();

		//缓存的 token 仍可用时直接返回
		if (TextUtils.equals(userId, cache.getUserId()) && !TextUtils.isEmpty(cache.getToken()) && cache
			.getMid() > 0 && TextUtils.equals(cache.getDeviceId(), deviceId)) {
			UserRepository.instance().bindUser(userId, appType.code, cache.getMid());
			if (loginCallback != null) {
				loginCallback.onSuccess(cache.getToken());
			}
		} else {
			disposables.add(DeviceTokenApi.instance()
				.requestToken(deviceId, userId, String.valueOf(appType.code), "app").subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.map(ResponseMapper::map).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(rsp -> handleTokenResult(userId, cache, deviceId, loginCallback, rsp), e -> {
					ImLogger.error(TAG, "authToken fail " + e.getMessage());
					if (loginCallback != null) {
						loginCallback.onFailure(JKIMErrorCode.NET_ERROR);
					}
				}));
		}
	}

	private void handleAuthRsp(String userId, LoginCache cache, String deviceId, IMCallback<Long> loginCallback,
		JKIMAuthTokenRsp rsp) throws Exception {
		// A null response ends the login without calling loginCallback.
		if (rsp != null) {
			UserRepository.instance().bindUser(userId, appType.code, rsp.getMid());

			cache.setUserId(userId);
			cache.setDeviceId(deviceId);

			cache.setMid(rsp.getMid());
			cache.setToken(rsp.getToken());

			//token 申请成功 执行聊天登陆流程
			if (LoginCache.getInstance().getUserTime(rsp.getMid()) <= 0) {
				//首次云端同步开始状态设置
				IMUserProvider.instance(application).setLoginState(userId, true);
			}
			// The cache is fully updated before the SDK login, so a retry can reuse the token.
			updateUserInfoSync(rsp.getMid(), rsp.getToken(), deviceId, loginCallback);
		}
	}

	private void handleTokenResult(String userId, LoginCache cache, String deviceId, IMCallback<String> loginCallback,
		JKIMAuthTokenRsp rsp) throws Exception {
		String token = null;
		// A null response still reports success, with a null token.
		if (rsp != null) {
			UserRepository.instance().bindUser(userId, appType.code, rsp.getMid());

			cache.setUserId(userId);
			cache.setDeviceId(deviceId);

			cache.setMid(rsp.getMid());
			cache.setToken(rsp.getToken());
			token = rsp.getToken();
		}
		if (loginCallback != null) {
			loginCallback.onSuccess(token);
		}
	}

	private void updateUserInfoSync(long mid, String token, String deviceId, final IMCallback<Long> loginCallback) {
		ImLogger.debug(TAG, "login jkim params: mid=" + mid + ", deviceId=" + deviceId);

		// loginJkim runs on io and the callback on the main thread; success passes mid, and any
		// thrown error gives UNKNOWN.
		disposables.add(io.reactivex.Observable.just(0).observeOn(io.reactivex.schedulers.Schedulers.io())
			.doOnNext(i -> loginJkim(mid, token, deviceId, i)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(success -> {
				if (loginCallback != null) {
					loginCallback.onSuccess(mid);
				}
			}, error -> {
				if (loginCallback != null) {
					loginCallback.onFailure(JKIMErrorCode.UNKNOWN);
				}
			}));
	}

	// Reads the device id through AppInitHelper using application, so init must have run first.
	private String getDeviceId() {
		return AppInitHelper.of(application).getDeviceId();
	}

	// An implementer must eventually call resetSyncFlagAndPostEvent, otherwise syncing stays true
	// and conversation updates stay held back.
	public interface SyncListener {
		void onSyncBegin(boolean clean);

		void onSyncEnd();
	}

	// The message is changed in place; see interceptSending.
	public interface MessageInterceptor {
		void interceptSending(JKIMMessage message);
	}

	// onMessageUpdated runs on the session's callback thread from onMessageReady, and
	// onMessageDispatched runs on the main thread.
	public interface MessageListener {
		void onMessageUpdated(JKIMMessage message);

		void onMessageDispatched(JKIMMessage message, boolean isSync);
	}

	// code is the system id given to the session and stored on messages and conversations; targets
	// with DoctorAssistant's code 4 are filtered out of conversation lists.
	public enum AppType {
		Patient(1),
		Doctor(2),
		Demo(3),
		DoctorAssistant(4);

		public int code;

		AppType(int code) {
			this.code = code;
		}
	}
}
