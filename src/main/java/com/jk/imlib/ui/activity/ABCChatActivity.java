/*
 * Base chat screen for one IM conversation, which subclasses extend with their own image loading,
 * user identity, permissions and click handling. It reads the conversation and current user from
 * the launching intent and builds a paged message list in which position 0 holds the newest
 * message. It relays sends, receipts, updates and deletions through ABCIMClient listeners that are
 * registered in onCreate and removed in onDestroy. History loads only while the client is
 * connected; otherwise onResume reconnects and onConnectStatusChange finishes the setup. A
 * proximity sensor and a headset broadcast switch voice playback between speaker and earpiece, and
 * status-change messages reach subclasses through onStatusChanged.
 */
package com.jk.imlib.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.utils.PermissionHelper;
import cn.ralvonia.api.utils.Utils;

import com.norletia.im.R;
import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.call.kit.ABCCallKit;
import com.norletia.im.call.kit.listener.ABCCallKitListener;
import com.norletia.im.call.model.ABCCallSession;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.listener.ABCOnMessageNotifyListener;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.plug.ABCRecallMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCIUser;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.commons.ABCUserDataLoader;
import com.norletia.imkit.messages.ABCMessageListView;
import com.norletia.imkit.messages.ABCMsgListAdapter;
import com.norletia.imkit.model.FENLELIOMessage;
import com.alibaba.fastjson.JSON;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.JkHeader;
import com.jk.imlib.ImManager;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.bean.ext.ConversationExt;
import com.jk.imlib.bean.ext.MessageExt;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.jk.imlib.extmsg.model.ShowTimeMessage;
import com.jk.imlib.extmsg.model.StatusChangeMessage;
import com.jk.imlib.extmsg.model.SystemMessage;
import com.jk.imlib.extmsg.model.SystemUnsendMessage;
import com.jk.imlib.extmsg.model.UserInfoMessage;
import com.jk.imlib.listener.ABCChatListener;
import com.jk.imlib.listener.MessageCallback;
import com.jk.imlib.ui.adapter.MessageListAdapter;
import com.jk.imlib.ui.contract.ImInputViewContract;
import com.jk.imlib.ui.view.IMDragFrameLayoutView;
import com.jk.imlib.ui.view.JKChatInputView;
import com.jk.imlib.ui.view.JKDoctorChatInputView;
import com.jk.imlib.utils.IMUtil;
import com.jk.imlib.utils.PreferencesUtil;
import com.jk.imlib.utils.UnSendMsgMapUtils;
import com.jk.imlib.utils.ViewHolderController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activity registers itself as the client's connection, notify, receive and send-notify
 * listener, so one instance serves all four roles. It is also the send callback for messages
 * passed to sendMessage, the touch listener of the list and the proximity sensor listener.
 */
public abstract class ABCChatActivity<T extends BasePresenter> extends BaseActivity<T> implements SensorEventListener, View.OnTouchListener, ABCConnectionStatusListener, ABCOnMessageNotifyListener, ABCOnReceiveMessageListener, ABCOnSendNotify, ABCChatListener, MessageCallback {
    private static final String TAG = "ABCChatActivity";
    /**
     * Page size used for the first history load, for each pull-down page and for the fallback
     * reload in loadNextPage.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.title_left_iv)
    ImageView backIV;
    @BindView(R.id.im_title_bar_rl)
    protected View imTitleBarRL;
    @BindView(R.id.visitTV)
    public TextView visitTV;
    @BindView(R.id.nextIV)
    public ImageView nextIV;
    @BindView(R.id.nextTV)
    public TextView nextTV;

    @BindView(R.id.title_tv)
    protected TextView titleTV;

    @BindView(R.id.mChatView)
    public ABCMessageListView mChatView;

    /**
     * Extension data of the conversation, derived in initData; status messages and
     * updateStatusAndAsk update its askId and status.
     */
    public ConversationExt conversationExt;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    /**
     * Holds the displayed messages with the newest at index 0 and the oldest at the last index;
     * loadNextPage relies on this order to find where to continue.
     */
    protected MessageListAdapter<FENLELIOMessage> adapter;
    @BindView(R.id.chatEndView)
    public IMDragFrameLayoutView chatEndView;

    @BindView(R.id.nextRL)
    public View nextRL;
    @BindView(R.id.itemRL)
    public View contentView;

    @BindView(R.id.llYellowTips)
    public LinearLayout llYellowTips;
    @BindView(R.id.tvYellowTips)
    public TextView tvYellowTips;

    protected InputMethodManager inputMethodManager;
    public ABCConversation conversation;
    /**
     * Current user read from the intent; initData finishes the activity when it is absent.
     */
    public ABCUserInfo userInfo = null;

    private Window window;
    /**
     * Set only by reloadMessages once a connected load has started, so onConnectStatusChange
     * reruns initData and the first load only while this is still false.
     */
    private boolean initialized = false;

    private ABCChatActivity<T>.HeadsetDetectReceiver headsetReceiver;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager powerManager;
    /**
     * Created with the proximity screen-off level and dropped to null by releaseWakeLock;
     * acquireWakeLock recreates it on demand.
     */
    private PowerManager.WakeLock wakeLock;

    private Handler handler;
    /**
     * Created once and reused, so removeCallbacks in showYellowTips can cancel a pending hide
     * before a new one is posted.
     */
    private Runnable hideTipsRunnable;
    /**
     * Registered with ABCCallKit only when onResume finds the client disconnected, and removed in
     * onDestroy.
     */
    private ABCCallKitListener callKitListener;
    /**
     * The status callback fires when this is the sentinel or differs from the incoming status, so
     * one status value repeated across several messages triggers onStatusChanged once.
     */
    int lastConversationStatus = -1;//-1初始值
    private JKChatInputView chatInputView;
    private JKDoctorChatInputView doctorChatInputView;

    /**
     * The layout depends on the user role; both layouts must contain R.id.chatInputView, because
     * initViews looks up the input view by that id for either role.
     */
    @Override
    public int getLayoutId2() {
        if (ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR) {
            return R.layout.im_abc_doctor_chat_activity;
        } else {
            return R.layout.abc_chat_activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for onTouch, which uses it to hide the soft keyboard when the list is
        // touched.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        window = getWindow();
        initProximitySensor();
        // Permissions are asked at creation with a null array, which leaves the permission set to
        // the subclass's pleaseRequestPermissions.
        pleaseRequestPermissions(null);
        // Registration makes this activity receive connection, notify, receive and send events
        // from the shared client; onDestroy removes all four registrations in turn.
        ABCIMClient.getInstance().registerOnConnectListener(this);
        ABCIMClient.getInstance().registerOnMessageNotifyListener(this);
        ABCIMClient.getInstance().registerOnReceiveListener(this);
        ABCIMClient.getInstance().registerOnSendNotifyListener(this);
    }

    @Override
    public void initData() {
        // Both intent extras are required, and a missing one finishes the activity.
        // onConnectStatusChange may call this again, and it then reloads the same extras.
        this.conversation = getIntent().getParcelableExtra("ABCConversation");
        if (conversation == null) {
            finish();
            return;
        }
        // 设置默认的会话类型
        if (this.conversation.getConversationType() == null) {
            this.conversation.setConversationType(ConversationType.PRIVATE);
        }
        this.userInfo = getIntent().getParcelableExtra("AbcUserInfo");
        if (userInfo == null) {
            finish();
            return;
        }

        // Derived from the loaded conversation, so it is only valid after the conversation check
        // above has passed.
        this.conversationExt = IMUtil.getConversationExt(conversation);

    }

    @Override
    public void initViews() {
        super.initViews();

        // initData may already have called finish(), and without this return the code below would
        // dereference a null conversation.
        if (this.conversation == null) {
            finish();
            return;
        }

        // Only the field that matches the role is filled, and getInputView repeats the same role
        // check, so the role must not change while the activity lives.
        if (ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR) {
            doctorChatInputView = findViewById(R.id.chatInputView);
        } else {
            chatInputView = findViewById(R.id.chatInputView);

        }
        String conversationType = "hospital";
        if (!TextUtils.isEmpty(conversationType) && conversationType.contains("hospital")) {
            imTitleBarRL.setBackgroundColor(ContextCompat.getColor(context, R.color.font_blue02));
            backIV.setImageResource(R.mipmap.im_nav_back_white);
            nextRL.setVisibility(View.VISIBLE);
        } else {
            imTitleBarRL.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            backIV.setImageResource(R.mipmap.mi_back_blue);
            titleTV.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
            nextRL.setVisibility(View.VISIBLE);
        }

        this.backIV.setOnClickListener(this::onBackClick);

        titleTV.setText(this.conversation.getConversationTitle());
        mChatView.setHasFixedSize(true);
        mChatView.setOnTouchListener(this);//监听触屏事件
        // Marks the conversation as read on opening; onReceived repeats the call for each message
        // that arrives while the screen is shown.
        markConversationRead();

        // 设置消息列表
        initMessageAdapter();

        // The receiver feeds headset plug state to the adapter, and onDestroy unregisters it.
        headsetReceiver = new HeadsetDetectReceiver();

        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, usbFilter);//注册
        // The input view receives the conversation, the current user and a third user built from
        // the conversation id, sender name and portrait URL, plus this activity as its message
        // callback.
        getInputView().setABCConversation(conversation, userInfo, new ABCUserInfo(conversation.getConversationId(), conversation.getSenderUserName(), conversation.getPortraitUrl()), this);
        getInputView().addAnimationViewToWindow();

        // Loads the first page now only if already connected; otherwise onConnectStatusChange
        // performs the load once the client connects.
        reloadMessages();
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        Utils.hideKeyBoard(context);
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns the doctor or non-doctor input view by the same role test as initViews. Both fields
     * are null before initViews runs, hence the null checks in onDestroy and showInputView.
     */
    public ImInputViewContract.IView getInputView() {
        if (ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR) return doctorChatInputView;
        return chatInputView;
    }

    /**
     * Does nothing while disconnected, which leaves initialized false so that
     * onConnectStatusChange retries later. Clearing the adapter first stops a repeated load from
     * duplicating messages.
     */
    private void reloadMessages() {

        if (isImConnected()) {
            initialized = true;
            if (adapter == null) {
                initMessageAdapter();
            }
            adapter.clear();

            // -1 is passed as the time for the first page; later pages use the oldest shown
            // message's timestamp in loadNextPage.
            loadMessages(-1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onResume",
                ABCIMClient.getInstance().getConnectState().toString());
        // A null conversationExt means initData finished early or never completed, so the screen
        // cannot work and is closed.
        if (conversation == null || conversationExt == null) {
            finish();
            return;
        }

        // A reconnect is started and the progress indicator shown, and onConnectStatusChange hides
        // it once the state becomes connected.
        if (!isImConnected()) {
            LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onResume",
                    "reconnect");
            ABCIMClient.getInstance().connect();
            // The null check makes repeated resumes while disconnected add only one call-kit
            // listener.
            if (callKitListener == null) {
                callKitListener = createCallKitListener();
                ABCCallKit.getInstance().addABCCallKitListener(callKitListener);
            }
            showProgress(true);
        }
    }

    /**
     * Acts only on the connected state. The first connection after an early offline start runs
     * initData and reloadMessages; later reconnects only clear the progress indicator.
     */
    @Override
    public void onConnectStatusChange(ABCConnectState abcConnectState) {
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onConnectStatusChange",
                abcConnectState.toString());
        if (isImConnected()) {
            showProgress(false);
            if (!initialized) {
                initData();
                reloadMessages();
            } else {
                showProgress(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the input view first, which lets it handle its own picker or capture
        // requests, and then to PermissionHelper.
        getInputView().onActivityResult(requestCode, resultCode, data);
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void markConversationRead() {
        // Passes a null callback, so the outcome of the read update is not observed.
        ABCIMClient.getInstance().updateConversationMsgRead(conversation, null);
    }

    /**
     * onReadyAttached runs before the client send. The client then reports back through
     * onAttached, onSuccess or onError on this activity.
     */
    @Override
    public void sendMessage(final ABCMessage message) {
        onReadyAttached(message);
        ABCIMClient.getInstance().sendMessage(message, this);
    }

    /**
     * Posting through a view runs the search on the main thread, where the adapter is changed. A
     * displayed message with the same non-null message id is redrawn in place, and an unknown id
     * is inserted at position 0. For example, a resent message already at index 5 gets
     * notifyItemChanged(5), while a new one is added as the newest entry.
     */
    private void refreshMessageInList(ABCMessage msg) {

        if (msg == null || llYellowTips == null) return;
        llYellowTips.post(new Runnable() {
            @Override
            public void run() {
                List<FENLELIOMessage> messageList = adapter.getMessageList();
                for (int i = 0; i < messageList.size(); i++) {
                    FENLELIOMessage message = messageList.get(i);
                    if (message != null && message.getMessage() != null && message.getMessage().getMessageId() != null && message.getMessage().getMessageId().equals(msg.getMessageId())) {
                        //找到原始消息,刷新
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
                //原始消息没找到,加进去
                adapter.addToStart(new FENLELIOMessage(msg), true);
            }
        });
    }


    private void initProximitySensor() {
        // Any failure here is only printed, which can leave the sensor fields null;
        // onSensorChanged catches its own exceptions.
        try {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 传感器触发处理
     *
     * @param sensorEvent
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Runs for every proximity reading. Routing is left unchanged while Bluetooth A2DP or a
        // wired headset is active, and the earpiece and screen-off lock are used only while the
        // adapter's player is playing.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            if (audioManager.isBluetoothA2dpOn() || audioManager.isWiredHeadsetOn()) {
                return;
            }
            //正在播放语音时，才启动传感器监听
            if (adapter.getMediaPlayer().isPlaying()) {
                // A reading at the sensor's maximum range counts as far away, which selects
                // playback mode 0 and releases the lock. Any smaller reading selects mode 2,
                // replays the voice through ViewHolderController and acquires the screen-off lock.
                if (sensorEvent.values[0] >= proximitySensor.getMaximumRange()) {
                    adapter.setAudioPlayByEarPhone(0);
                    releaseWakeLock();
                } else {
                    adapter.setAudioPlayByEarPhone(2);
                    ViewHolderController.getInstance().replayVoice();
                    acquireWakeLock();
                }
            } else {
                // If playback has stopped, a lock still held is released so the screen is not left
                // switched off.
                if (wakeLock != null && wakeLock.isHeld()) {
                    releaseWakeLock();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            // Turning off reference counting first makes this single release free the lock even
            // when acquireWakeLock ran for several near readings. The field is then cleared so the
            // next acquire creates a new lock.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void acquireWakeLock() {
        // Recreates the lock after a release has set it to null; this assumes initProximitySensor
        // obtained powerManager.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        wakeLock.acquire();
    }

    /**
     * 被接收的消息
     *
     * @param abcMessage
     */
    @Override
    public void onReceived(ABCMessage abcMessage, boolean syncEnd) {

        // Messages delivered with the sync-end flag are skipped entirely, so they are neither
        // shown nor marked read here.
        if (syncEnd) return;

        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onReceived",
                abcMessage.getRaw());
        // Only messages whose conversation id and type both match this screen go on; messages for
        // other conversations are ignored.
        if (!conversation.getConversationId().equals(abcMessage.getConversationId())
                || conversation.getConversationType() != abcMessage.getConversationType()) {
            return;
        }
        // Recall messages are not added as rows here.
        if (abcMessage.getMessageContent() instanceof ABCRecallMessage) return;

        // A UserInfoMessage goes to the subclass hook first and then falls through to be added to
        // the list like any other message.
        if (abcMessage.getMessageContent() instanceof UserInfoMessage) {
            onUserInfoMessage(abcMessage);
        }

        //系统消息、未发送系统消息不需要显示时间
        if (abcMessage.getMessageContent() instanceof ShowTimeMessage) ;
        //状态消息引起的状态改变回调
        else if (abcMessage.getMessageContent() instanceof StatusChangeMessage) {
            // A ShowTimeMessage takes the empty branch above, so only other content reaches this
            // status check. Example: with the last status 2, a status message carrying 2 changes
            // nothing, while one carrying 3 updates askId and status, calls onStatusChanged(3,
            // ext) and records 3.
            MessageExt messageExt = IMUtil.getMsgExt(abcMessage);
            int currentConversationStatus = messageExt.getConversationStatus();

            //第一次收到消息 或者 上次记录的状态和这次的状态不一样,触发状态变更
            if (lastConversationStatus == -1 || lastConversationStatus != currentConversationStatus) {
                conversationExt.setAskId(messageExt.getAskId());
                conversationExt.setConversationStatus(currentConversationStatus);
                onStatusChanged(currentConversationStatus, messageExt);
                lastConversationStatus = currentConversationStatus;
            }
        }


        // contains uses the wrapper's equals, so whether an already shown message is skipped
        // depends on how FENLELIOMessage compares.
        FENLELIOMessage uiMessage = new FENLELIOMessage(abcMessage);
        //收到新消息的时候加到尾部
        if (!adapter.getMessageList().contains(uiMessage)) {
            adapter.addToStart(uiMessage, true);
        }

        // Keeps the conversation read while it is on screen, so messages received here are marked
        // read immediately.
        ABCIMClient.getInstance().updateConversationMsgRead(conversation, null);
        // A full refresh is needed when the sender's cached name or avatar changed, because
        // earlier rows from that sender show the same data.
        if (cacheUserInfo(abcMessage)) {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * 状态改变时被调用
     *
     * @param conversationStatus
     * @param ext
     */
    public void onStatusChanged(int conversationStatus, MessageExt ext) {

    }

    /**
     * 手动改变状态
     *
     * @param conversationStatus
     */
    public void updateStatus(int conversationStatus) {
        // Keeps the stored askId and changes only the status.
        updateStatusAndAsk(conversationStatus, null);
    }

    /**
     * 手动改变状态和askId
     *
     * @param conversationStatus
     * @param askId
     */
    public void updateStatusAndAsk(int conversationStatus, String askId) {
        // A null or empty askId keeps the existing one. The extension is written back to the
        // conversation before the callback, so the subclass sees persisted data.
        if (askId != null && !TextUtils.isEmpty(askId)) {
            conversationExt.setAskId(askId);
        }
        conversationExt.setConversationStatus(conversationStatus);
        IMUtil.setConversationExt(conversation, conversationExt);

        onStatusChanged(conversationStatus, IMUtil.getMessageExtFromConversation(conversationExt));
        // Recording the status here means a later status message carrying the same value does not
        // fire onStatusChanged a second time.
        lastConversationStatus = conversationStatus;
    }

    /**
     * 检测用户信息是否需要跟新
     *
     * @param msg
     * @return true 说明已更新
     */
    private boolean cacheUserInfo(ABCMessage msg) {
        // Returns true when the cache changed, which tells callers to redraw the list. A message
        // with no content or no user info leaves the cache untouched.
        if (msg == null || msg.getMessageContent() == null || msg.getMessageContent().getUserInfo() == null)
            return false;
        ABCUserInfo msgUserInfo = msg.getMessageContent().getUserInfo();
        ABCIUser currentUserInfo = userInfoCache.get(msgUserInfo.getUid());
        //无缓存直接放
        if (currentUserInfo == null) {
            userInfoCache.put(msgUserInfo.getUid(), msgUserInfo);
            return true;
        }
        // Cached data is replaced when its avatar or name is empty or differs from the message's.
        // For example, cached name "A" and incoming name "B" store the new info and return true,
        // while identical non-empty values return false.
        String currenturl = currentUserInfo.getAvatarUrl();
        String currentName = currentUserInfo.getDisplayName();
        //原有信息有空的 或者 和缓存中的不一致时
        if (TextUtils.isEmpty(currenturl) || TextUtils.isEmpty(currentName) || !currenturl.equals(msgUserInfo.getAvatarUrl()) || !currentName.equals(msgUserInfo.getDisplayName())) {
            userInfoCache.put(msgUserInfo.getUid(), msgUserInfo);
            return true;
        }

        return false;
    }

    @Override
    public void onSendNotify(ABCMessage msg) {

        // The message is refreshed or inserted first. The full redraw after a cache change is
        // posted to the main thread as well, so it runs after that update.
        refreshMessageInList(msg);
        if (cacheUserInfo(msg) && llYellowTips != null) {
            llYellowTips.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onMessageDel(Long[] messageIds) {
        // Deletions are passed by id to the adapter, which removes any matching rows.
        adapter.deleteByIds(messageIds);
    }

    @Override
    public void onMessageUpdate(ABCMessage message) {
        // A fresh wrapper is built for the changed message, and the adapter decides which row it
        // replaces.
        adapter.updateMessage(new FENLELIOMessage(message));
    }

    @Override
    public void onSyncEnd() {

    }

    /**
     * Shows progress until the callback returns, on success or error. Results are appended with
     * addToEnd, so they sit behind anything already listed, and the list is then scrolled to
     * position 0.
     */
    private void loadMessages(long time) {

        showProgress(true);
        LogUtils.d(LogUtils.Type.IM_MESSAGE, TAG, "当前获取数据的时间：" + time);
        ABCIMClient.getInstance().getMessages(this.conversation.getConversationType(), conversation.getConversationId(), time, PAGE_SIZE, new ABCResultCallback<List<ABCMessage>>() {
            @Override
            public void onSuccess(List<ABCMessage> abcMessages) {

                LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "get abcMessages",
                        abcMessages != null ? abcMessages.size() : 0);
                // A null result skips the append but still scrolls and hides progress.
                List<FENLELIOMessage> messageList = new CopyOnWriteArrayList<>();
                if (abcMessages != null) {
                    for (ABCMessage item : abcMessages) {
                        messageList.add(new FENLELIOMessage(item));
                        if (item.getMessageContent() != null && item.getMessageContent().getUserInfo() != null) {
                            ABCUserInfo userInfo = item.getMessageContent().getUserInfo();
                            // Only uids not yet cached are stored, so within one page the first
                            // message seen for each sender supplies the cached name and avatar.
                            if (!userInfoCache.containsKey(userInfo.getUid())) {
                                cacheUserInfo(item);
                            }
                        }
                    }
                    adapter.addToEnd(messageList);
                }
                adapter.getLayoutManager().scrollToPosition(0);

                showProgress(false);
            }

            @Override
            public void onError(ABCErrorCode code) {
                LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(),
                        "onError", code);
                showProgress(false);
            }
        });
    }

    private ConversationType resolveConversationType(ABCConversation conversation) {
        ConversationType type = ConversationType.PRIVATE;

        if (conversation != null) {
            if (conversation.getConversationType() != null) {
                type = conversation.getConversationType();
            }
        }

        return type;
    }

    /**
     * Supplies the image loader passed to each new adapter.
     */
    protected abstract ABCImageLoader createImageLoader();

    /**
     * Decides whether a user is the logged-in one, which controls how the adapter's user-data
     * lookups use the cache.
     */
    protected abstract boolean isCurrentUser(ABCIUser abcIUser);

    /**
     * Builds a new adapter with its click, long-click, avatar and resend handlers, installs the
     * pull-down header and attaches the adapter to the list. reloadMessages also calls this when
     * no adapter exists yet.
     */
    private void initMessageAdapter() {

        // The current user's info is always cached and returned as given. For others, a cached
        // entry wins; on a cache miss the given info is stored and null is returned.
        ABCUserDataLoader userDataLoader = new ABCUserDataLoader() {
            @Override
            public ABCUserInfo getUserInfoData(String userId, ABCUserInfo abcUserInfo) {
                if (isCurrentUser(abcUserInfo)) {
                    userInfoCache.put(abcUserInfo.getUid(), abcUserInfo);
                } else {
                    ABCUserInfo currentUserInfo = userInfoCache.get(userId);
                    if (currentUserInfo != null) {
                        return currentUserInfo;
                    } else {
                        userInfoCache.put(userId, abcUserInfo);
                        return null;
                    }
                }
                return abcUserInfo;
            }
        };
        // Built from the current uid as a string, the subclass's image loader and the font size
        // multiple from preferences.
        adapter = new MessageListAdapter<>(String.valueOf(ABCIMClient.getInstance().getCurUid()),
                createImageLoader(), userDataLoader, PreferencesUtil.getInstance(context).getFontMultipleSize());

        adapter.setOnMsgClickListener(new ABCMsgListAdapter.OnMsgClickListener<FENLELIOMessage>() {
            @Override
            public void onMessageClick(FENLELIOMessage message) {
                handleMessageClick(message, ImManager.getInstance().getUserRole());
            }
        });

        adapter.setMsgLongClickListener(new ABCMsgListAdapter.OnMsgLongClickListener<FENLELIOMessage>() {
            @Override
            public void onMessageLongClick(FENLELIOMessage message) {
                handleMessageLongClick(message, ImManager.getInstance().getUserRole());
            }
        });

        adapter.setOnAvatarClickListener(new ABCMsgListAdapter.OnAvatarClickListener<FENLELIOMessage>() {
            @Override
            public void onAvatarClick(FENLELIOMessage message) {
                handleAvatarClick(message, ImManager.getInstance().getUserRole());
            }
        });

        adapter.setMsgStatusViewClickListener(new ABCMsgListAdapter.OnMsgStatusViewClickListener<FENLELIOMessage>() {
            @Override
            public void onStatusViewClick(final FENLELIOMessage message) {
                // Tapping a message's status view resends the stored message through its own
                // callback. The result is only recorded in UnSendMsgMapUtils and logged, so a
                // failed resend does not insert the error row that onError adds.
                if (message != null && message.getMessage() != null) {
                    ABCIMClient.getInstance().sendMessage(message.getMessage(), new ABCISendMessageCallback() {
                        @Override
                        public void onAttached(ABCMessage message) {
                            LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(),
                                    "重发消息--onAttached", JSON.toJSONString(message));
                        }

                        @Override
                        public void onSuccess(ABCMessage message) {
                            UnSendMsgMapUtils.putUnSendMsgSuccess(message.getMessageId());
                            LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(),
                                    "重发消息--onSuccess", JSON.toJSONString(message));
                        }

                        @Override
                        public void onError(ABCMessage message, ABCErrorCode code) {
                            UnSendMsgMapUtils.putUnSendMsgFailure(message.getMessageId());
                            LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(),
                                    "重发消息--onError", JSON.toJSONString(message));
                        }
                    });
                }
            }
        });
        // These are static fields, so the labels apply to every JkHeader created after this point,
        // not just this screen's header.
        JkHeader.REFRESH_HEADER_PULLDOWN = "下拉加载更多";
        JkHeader.REFRESH_HEADER_REFRESHING = "正在加载...";
        JkHeader.REFRESH_HEADER_RELEASE = "释放立即加载";
        JkHeader.REFRESH_HEADER_FINISH = "加载完成";
        JkHeader.REFRESH_HEADER_FAILED = "加载失败";
        JkHeader header = new JkHeader(this);
        refreshLayout.setRefreshHeader(header);
        // Only pull-down is enabled, and each pull loads one older page through loadNextPage.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        mChatView.setAdapter(adapter);
        // The item animator is turned off, so insertions and refreshes redraw without animation.
        mChatView.setItemAnimator(null);

        adapter.getLayoutManager().scrollToPosition(0);
    }

    /**
     * With rows present, the last row (the oldest) supplies the conversation and timestamp for the
     * next query, and overlapping results are removed. With no rows, the latest page is requested
     * at the current time and appended without deduplication.
     */
    private void loadNextPage() {

        showProgress(true);

        if (adapter.getItemCount() != 0) {

            LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "loadNextPage",
                    "loadNextPage");
            // For example, with 20 rows this reads index 19, and its timestamp anchors the next
            // 20-message request.
            FENLELIOMessage uiMessage = adapter.getMessageList().get(adapter.getItemCount() - 1);
            ABCMessage abcMessage = uiMessage.getMessage();

            ABCIMClient.getInstance().getMessages(abcMessage.getConversationType(), abcMessage.getConversationId(), abcMessage.getTimestamp(), PAGE_SIZE, new ABCResultCallback<List<ABCMessage>>() {
                @Override
                public void onSuccess(List<ABCMessage> abcMessages) {
                    // Duplicates are dropped because the page anchored at the oldest timestamp can
                    // include messages that are already shown.
                    ArrayList<FENLELIOMessage> list = removeDuplicateMessages(abcMessages);
                    adapter.addToEnd(list);
                    finishRefreshing();
                    showProgress(false);
                }

                @Override
                public void onError(ABCErrorCode code) {
                    finishRefreshing();
                    showProgress(false);
                }
            });
        } else {
            // With an empty list there is nothing to overlap, so results are wrapped and appended
            // directly.
            ABCIMClient.getInstance().getMessages(conversation.getConversationType(), conversation.getConversationId(), System.currentTimeMillis(), PAGE_SIZE, new ABCResultCallback<List<ABCMessage>>() {
                @Override
                public void onSuccess(List<ABCMessage> abcMessages) {
                    //不用去重
                    ArrayList<FENLELIOMessage> list = new ArrayList<>();
                    for (ABCMessage message : abcMessages) {
                        list.add(new FENLELIOMessage(message));
                    }
                    adapter.addToEnd(list);
                    finishRefreshing();
                    showProgress(false);
                }

                @Override
                public void onError(ABCErrorCode code) {
                    finishRefreshing();
                    showProgress(false);
                }
            });

        }
    }

    /**
     * The pull-down header is stopped on success and on error, so the refresh spinner does not
     * stay open.
     */
    private void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }


    /**
     * Removes from the given list every message whose uuid equals a non-empty uuid of a displayed
     * message, then wraps the rest. For example, 20 fetched with 2 already shown yields 18
     * wrappers. A null or empty input yields an empty list.
     */
    private ArrayList<FENLELIOMessage> removeDuplicateMessages(List<ABCMessage> abcMessages) {
        ArrayList<FENLELIOMessage> list = new ArrayList<>();
        if (abcMessages != null && !abcMessages.isEmpty()) {
            List<FENLELIOMessage> uiMessages = adapter.getMessageList();
            if (uiMessages == null || uiMessages.isEmpty()) {
                //为空不用去重
            } else {
                Iterator<ABCMessage> iterator = abcMessages.iterator();
                while (iterator.hasNext()) {
                    ABCMessage next = iterator.next();
                    for (FENLELIOMessage uiMessage : uiMessages) {
                        if (next != null && uiMessage != null && uiMessage.getMessage() != null && !TextUtils.isEmpty(uiMessage.getMessage().getUuid()) && uiMessage.getMessage().getUuid().equals(next.getUuid())) {
                            iterator.remove();
                        }
                    }
                }
            }

            for (ABCMessage message : abcMessages) {
                list.add(new FENLELIOMessage(message));
            }
        }
        return list;
    }


    private void refreshLastMessage(ABCMessage abcMessage, ABCConversation abcConversation) {

        // 如果是新的消息
        if (!abcMessage.equals(abcConversation.getMessage())) {
            return;
        }
        Collections.swap(adapter.getMessageList(), adapter.getItemCount() - 1,
                adapter.getItemCount() - 2);

        // 刷新消息信息
        if (mChatView.getScrollState() == ABCMessageListView.SCROLL_STATE_IDLE
                || !mChatView.isComputingLayout()) {
            adapter.notifyItemRangeChanged(adapter.getItemCount() - 1,
                    adapter.getItemCount() - 2);
        }

    }


    @Deprecated
    private synchronized void onPreSend(ABCMessage abcMessage) {
    }

    /**
     * 滚动到列外
     */
    private void scrollToLatest() {
        adapter.getLayoutManager().scrollToPosition(0);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false at the end leaves the list free to scroll after the touch is handled
        // here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    View v1 = getCurrentFocus();
                    if (inputMethodManager != null && v1 != null) {
                        // On touch-down the keyboard is hidden and the window is set to resize
                        // with input kept hidden, then focus is cleared; the input view's
                        // extra-function panel is collapsed in either case.
                        inputMethodManager.hideSoftInputFromWindow(
                                v1.getWindowToken(), 0);
                        window.setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        v.clearFocus();
                    }

                    getInputView().showMoreFunction(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                // performClick on touch-up keeps click and accessibility handling consistent with
                // the custom touch listener.
                v.performClick();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback state in ViewHolderController is released whenever the screen pauses.
        ViewHolderController.getInstance().release();
    }

    @Override
    public void onDestroy() {

        // The receiver is unregistered only if initViews created it, since initViews returns early
        // when the conversation is missing.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        //释放传感器
        sensorManager.unregisterListener(this);

        if (callKitListener != null) {
            ABCCallKit.getInstance().removeABCCallKitListener(callKitListener);
            callKitListener = null;
        }
        // The four client registrations from onCreate are removed here so the shared client no
        // longer calls back into a destroyed activity.
        ABCIMClient.getInstance().unRegisterOnReceiveListener(this);
        ABCIMClient.getInstance().unRegisterOnSendNotifyListener(this);
        ABCIMClient.getInstance().unRegisterOnMessageNotifyListener(this);
        ABCIMClient.getInstance().unRegisterOnConnectListener(this);

        if (handler != null) {
            // Clearing all handler callbacks stops a delayed yellow-tip hide from running after
            // destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
            hideTipsRunnable = null;
        }
        // getInputView can be null here if initViews returned early.
        if (getInputView() != null) getInputView().onDestroy();
        super.onDestroy();
    }

    /**
     * Called with the tapped message and the current role; subclasses decide the action.
     */
    protected abstract void handleMessageClick(FENLELIOMessage abcMessage, UserRoleType userRole);

    protected abstract void handleAvatarClick(FENLELIOMessage abcMessage, UserRoleType userRole);

    protected abstract void handleMessageLongClick(FENLELIOMessage abcMessage, UserRoleType userRole);

    /**
     * An empty text or visible=false hides the tip at once. A positive duration schedules an
     * auto-hide and cancels any earlier one; for example, showing for 3000 ms and then again after
     * 1000 ms for 3000 ms hides it 4000 ms after the first call.
     */
    public void showYellowTips(String tipsText, boolean visible, long durationMillis) {
        if (TextUtils.isEmpty(tipsText) || !visible) {
            llYellowTips.setVisibility(View.GONE);
            return;
        }
        llYellowTips.setVisibility(View.VISIBLE);
        tvYellowTips.setText(tipsText);
        if (durationMillis > 0) {
            if (handler == null) {
                handler = new Handler();
            }
            if (hideTipsRunnable == null) {
                hideTipsRunnable = () -> hideYellowTips();
            }
            handler.removeCallbacks(hideTipsRunnable);
            handler.postDelayed(hideTipsRunnable, durationMillis);
        }
    }

    /**
     * The visibility check makes a hide posted earlier harmless when the tip was already hidden.
     */
    private void hideYellowTips() {
        if (llYellowTips != null && llYellowTips.getVisibility() == View.VISIBLE) {
            llYellowTips.setVisibility(View.GONE);
        }
    }

    /**
     * onCreate calls this with null; the return value is not used there.
     */
    protected abstract boolean pleaseRequestPermissions(String[] permissions);


    /**
     * Only STATE_CONNECTED counts as connected; any other state makes reloadMessages and onResume
     * treat the client as offline.
     */
    public boolean isImConnected() {
        return ABCIMClient.getInstance().getConnectState() == ABCConnectState.STATE_CONNECTED;
    }

    /**
     * Hiding the input view also closes the soft keyboard.
     */
    public void showInputView(boolean visible) {
        if (getInputView() != null) getInputView().setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) Utils.hideKeyBoard(this);
    }

    /**
     * The value is applied as bottom padding of the refresh layout, and the other three padding
     * sides are kept.
     */
    public void setChatViewMarginBottom(int marginBottom) {
        if (refreshLayout == null) return;
        refreshLayout.setPadding(refreshLayout.getPaddingLeft(), refreshLayout.getPaddingTop()
                , refreshLayout.getPaddingRight(), marginBottom);
    }

    /**
     * Lets callers insert a row before the adapter exists without a null check.
     */
    public void addToStart(FENLELIOMessage fenleLioMessage, boolean b) {
        if (adapter != null) {
            adapter.addToStart(fenleLioMessage, b);
        }
    }

    /**
     * The connected, incoming-invite and outgoing-call events each release ViewHolderController
     * playback; the other events are ignored.
     */
    private ABCCallKitListener createCallKitListener() {
        return new ABCCallKitListener() {
            @Override
            public void onCallConnected(ABCCallSession callSession, SurfaceView curVideoView) {
                ViewHolderController.getInstance().release();
            }

            @Override
            public void onRecUserInvite() {
                ViewHolderController.getInstance().release();
            }

            @Override
            public void onCallOutgoing() {
                ViewHolderController.getInstance().release();
            }

            @Override
            public void onCallDisconnected(ABCCallSession callSession, ABCCallConnect.CallDisconnectedReason reason) {

            }

            @Override
            public void onRemoteUserJoined(String remoteUserId, ABCCallConnect.CallMediaType callType, SurfaceView remoteVideoView) {

            }

            @Override
            public void onRemoteUserRinging(String remoteUserId) {

            }

            @Override
            public void onUserLeave(String remoteUserId, ABCCallConnect.CallDisconnectedReason reason) {

            }

            @Override
            public void onRenderLocalCameraSuccess() {

            }

        };
    }

    @Override
    public void onReadyAttached(ABCMessage message) {
        // onPreSend is empty, so this step only logs the message before the client sends it.
        onPreSend(message);
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onReadyAttached",
                JSON.toJSONString(message));
    }

    @Override
    public void onAttached(ABCMessage message) {

        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onAttached",
                JSON.toJSONString(message));
    }

    @Override
    public void onSuccess(ABCMessage message) {
        // The outcome is recorded by message id in UnSendMsgMapUtils so the unsent state can be
        // tracked per message.
        UnSendMsgMapUtils.putUnSendMsgSuccess(message.getMessageId());
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onSuccess",
                JSON.toJSONString(message));

    }

    @Override
    public void onError(ABCMessage message, ABCErrorCode code) {
        // After recording the failure, a doctor-role user may get an error row inserted through
        // handleSendFailure.
        UnSendMsgMapUtils.putUnSendMsgFailure(message.getMessageId());
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onError",
                JSON.toJSONString(message), code);
        handleSendFailure(message);
    }

    private void handleSendFailure(ABCMessage message) {
        // Only doctor-role users get the error row, and only for user-visible content; system,
        // show-time, status-change and health-product messages are skipped.
        if (ImManager.getInstance().getUserRole() != UserRoleType.DOCTOR) return;
        if (message == null || message.getMessageContent() == null) return;
        ABCMessageContent messageContent = message.getMessageContent();
        if (messageContent instanceof SystemMessage
                || messageContent instanceof ShowTimeMessage
                || messageContent instanceof StatusChangeMessage
                || messageContent instanceof HealthProductsMessage) {
            return;
        }
        insertSendErrorMessage();
        // The hook runs right after the insert request is issued, not after its callback, so the
        // error row may not be listed yet when it runs.
        onSendFailureHook();
    }

    private void insertSendErrorMessage() {
        SystemUnsendMessage err = SystemUnsendMessage.obtain(getString(R.string.im_message_send_error));
        // The local error message is stored in this conversation under the current uid with a
        // timestamp 1000 ms after the current time. On success it is marked read and added at
        // position 0; insert errors are ignored.
        ABCIMClient.getInstance().insertMessage(conversation.getConversationType(),
                ABCIMClient.getInstance().getCurUid(),
                conversation.getConversationId(),
                err,
                System.currentTimeMillis() + 1000L,
                new ABCResultCallback<ABCMessage>() {
                    @Override
                    public void onSuccess(ABCMessage errMessage) {
                        if (errMessage != null) {
                            ABCIMClient.getInstance().updateMsgRead(errMessage, null);
                            addToStart(new FENLELIOMessage(errMessage), true);
                        }
                    }

                    @Override
                    public void onError(ABCErrorCode code) {

                    }
                });
    }


    /**
     * Empty by default; subclasses can react to a qualifying send failure.
     */
    protected void onSendFailureHook() {
    }

    /**
     * Empty by default; onReceived calls it for each UserInfoMessage before the message is listed.
     */
    protected void onUserInfoMessage(ABCMessage message) {

    }

    @Override
    public void onBackPressed() {
        // finish() follows the default back handling.
        super.onBackPressed();
        finish();
    }

    public void showChatEndBtn(boolean isShow, View.OnClickListener onClickListener) {
        // The button is a square 57 dp wide. Its top margin is three fifteenths of the screen
        // height without the status bar, minus half the button; for example, 1920 px with a 171 px
        // button gives (1920 - 85) * 3 / 15 = 367 px using integer division.
        chatEndView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        int size = DensityUtil.dip2px(context, 57);
        int screenHeight = DensityUtil.screenHeightWithoutStatusBar(context);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) chatEndView.getLayoutParams();
        relativeLayoutParams.topMargin = (screenHeight - size / 2) * 3 / 15;
        relativeLayoutParams.height = size;
        relativeLayoutParams.width = size;
        // Positioning is set on every call, even when hiding, so the button keeps the same place
        // the next time it is shown.
        chatEndView.setAlignLeft(false);
        chatEndView.setLayoutParams(relativeLayoutParams);

        chatEndView.setOnClickListener(onClickListener);
    }

    /**
     * Keyed by uid and created with the instance, so it is ready before any callback. It is shared
     * by cacheUserInfo, the first-page load and the adapter's user-data loader.
     */
    private Map<String, ABCUserInfo> userInfoCache = new HashMap<String, ABCUserInfo>();

    /**
     * Registered in initViews for headset plug broadcasts.
     */
    private class HeadsetDetectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state")) {
                    // The broadcast's state extra is passed unchanged to the adapter as the
                    // playback mode, defaulting to 0 when unreadable.
                    int state = intent.getIntExtra("state", 0);
                    adapter.setAudioPlayByEarPhone(state);
                }
            }
        }
    }


}
