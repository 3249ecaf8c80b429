/*
 * Drives an instant-messaging chat screen for one conversation and leaves click handling,
 * message-list config and status reactions to subclasses. The conversation and own user come from
 * the launching intent and seed a per-user info cache. The newest page of history is then fetched
 * into a ChatMessageAdapter, and older pages are added on pull-down. Session callbacks for connect
 * state, dispatched, sent, updated and deleted messages keep that list and the cache current.
 * While in the foreground, the screen also intercepts outgoing messages, and it drives a countdown
 * banner and a floating end-chat button.
 */
package com.ralvonia.imshell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.imkit.messages.JKIMMessageListView;
import com.ralvonia.imkit.model.IJKIMMessage;
import com.ralvonia.imkit.model.JKIMUIMessage;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.plug.JKIMRecallMessage;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMConnectState;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imlib.model.JKIMIUser;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imshell.R;
import com.ralvonia.imshell.bean.JKIMProgress;
import com.ralvonia.imshell.bean.JKIMUIConversation;
import com.ralvonia.imshell.bean.ext.JKIMMessageExt;
import com.ralvonia.imshell.extmsg.model.JKIMHealthProductsMessage;
import com.ralvonia.imshell.extmsg.model.JKIMShowTimeMessage;
import com.ralvonia.imshell.extmsg.model.JKIMStatusChangeMessage;
import com.ralvonia.imshell.extmsg.model.JKIMSystemMessage;
import com.ralvonia.imshell.extmsg.model.JKIMSystemUnsendMessage;
import com.ralvonia.imshell.ui.view.JKIMChatInputView;
import com.ralvonia.imshell.ui.view.JKIMDoctorChatInputView;
import com.jk.imlib.ui.view.IMDragFrameLayoutView;
import com.ralvonia.imshell.ui.view.JKIMSoftKeyboardSizeWatchLayout;
import com.ralvonia.imshell.utils.JKIMUtil;
import com.ralvonia.ui.widget.JkHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.AppProcessUtils;
import app.core.common.util.DensityUtils;
import app.core.common.util.PermissionUtils;

import app.im.kit.config.MessageConfig;
import app.im.kit.config.UserInfoProvider;
import app.im.kit.messages.AudioPlayManager;
import app.im.kit.messages.MessageListAdapter;
import app.core.imkit.helper.MessageStatusHelper;
import com.app.lib.client.IMUserSession;
import app.im.sdk.client.listener.ImConnectListener;
import app.im.lib.core.callback.ReceiveMessageListener;
import app.im.lib.core.callback.ResultCallback;
import app.im.lib.utils.MessageUtils;
import com.ralvonia.mvp.presenter.BasePresenter;
import app.im.IMManager;
import app.im.shell.db.AskInfo;
import app.im.shell.helper.ChatViewHelper;
import app.im.shell.helper.ResendMessageCache;
import app.im.shell.listener.OnChatEventListener;
import app.im.shell.ui.adapter.ChatMessageAdapter;
import app.im.shell.ui.input.ChatInputContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 聊天页面基类
 */
public abstract class JKIMBaseChatActivity<T extends BasePresenter> extends JKIMBaseActivity<T> implements View.OnTouchListener,
        OnChatEventListener, ImConnectListener, ReceiveMessageListener, IMManager.MessageListener, IMManager.MessageInterceptor {

    /**
     * Tag string derived from the class's simple name.
     */
    private static final String TAG = JKIMBaseChatActivity.class.getSimpleName();
    /**
     * Intent extra key for the conversation parcelable; parseIntentExtras finishes the activity
     * when it is missing.
     */
    public static final String EXTRA_CONVERSATION = "EXTRA_Conversation";
    /**
     * Intent extra key for the current user's own info; without it the activity finishes as well.
     */
    public static final String EXTRA_USER_INFO = "EXTRA_UserInfo";

    /**
     * Number of messages asked for per history request, for both the first page and each older
     * page.
     */
    private static final int MESSAGE_PAGE_SIZE = 20;

    @BindView(R.id.iv_back)
    public ImageView backIV;
    @BindView(R.id.v_chat_end)
    public IMDragFrameLayoutView chatEndView;
    @BindView(R.id.m_chat_ll)
    public View contentView;
    private JKIMChatInputView chatInputView;
    private JKIMDoctorChatInputView doctorChatInputView;
    /**
     * Stored in userInfoCache under the current user's "system:id" key, so the adapter can show
     * the local user's name and avatar.
     */
    public JKIMUserInfo userInfo = null; //当前医生或病人自己的信息
    public ChatMessageAdapter<JKIMUIMessage> messageAdapter;
    /**
     * Set by loadMessages; onConnectStateChanged reads it so a reconnect only triggers a full load
     * when nothing has been loaded yet.
     */
    private boolean hasLoaded = false;  //是否已加载过消息
    public InputMethodManager inputMethodManager;
    private Window window;
    @BindView(R.id.im_title_bar_rl)
    public View imTitleBarRL;
    public JKIMUIConversation conversation;
    public AskInfo conversationOuterExt;
    @BindView(R.id.ll_yellow_tips)
    public LinearLayout llYellowTips;
    @BindView(R.id.m_chat_messages)
    public JKIMMessageListView mChatView;
    @BindView(R.id.iv_next)
    public ImageView nextIV;
    @BindView(R.id.v_next)
    public View nextRL;
    @BindView(R.id.tv_next)
    public TextView nextTV;

    /**
     * Only cleared and nulled in onDestroy, together with pendingRunnable.
     */
    private Handler handler;
    private Runnable pendingRunnable;
    @BindView(R.id.m_refresh_layout)
    public SmartRefreshLayout refreshLayout;
    private CountDownTimer countDownTimer;
    /**
     * Built in onCreate with pattern HH:mm:ss and zone GMT+0, so it formats a duration in
     * milliseconds as hours, minutes and seconds of day.
     */
    private SimpleDateFormat timeFormat;
    /**
     * -1 means no status is known yet; onMessageDispatched treats it as always differing so the
     * first status-change message is applied.
     */
    public int conversationStatus = -1;
    @BindView(R.id.tv_title)
    public TextView titleTV;
    @BindView(R.id.tv_yellow_tips)
    public TextView tvYellowTips;
    @BindView(R.id.tv_visit)
    public TextView visitTV;
    /**
     * Keyed by "system:id" strings, e.g. system 2 and id 1001 give "2:1001"; the adapter's
     * UserInfoProvider reads from here and updateUserInfo fills and refreshes entries.
     */
    private Map<String, JKIMUserInfo> userInfoCache = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for onTouch, which hides the soft keyboard from whatever view holds focus.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        window = getWindow();
        // Both listeners registered here are removed in onDestroy, so session callbacks stop once
        // the activity is destroyed.
        IMUserSession.getInstance().addConnectListener(this);
        IMUserSession.getInstance().addMessageListener(this);
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        // Zone GMT+0 makes a value such as 3661000 ms format as "01:01:01" instead of shifting by
        // the device's offset; HH is hour of day, so only durations under 24 hours show in full.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    @Override
    public int getLayoutId() {
        // The same choice picks which input-view field getInputView returns, so this layout and
        // that field must stay in step.
        if (IMManager.getInstance().isDoctorApp()) {
            return R.layout.jkim_shell_activity_doctor_chat;
        } else {
            return R.layout.jkim_shell_activity_patient_chat;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // parseIntentExtras may already have called finish; this guard stops the view setup from
        // touching a null conversation.
        if (conversation == null) {
            finish();
            return;
        }
        if (IMManager.getInstance().isDoctorApp()) {
            // Only the field for the active app type is assigned, so getInputView returns null
            // until this point.
            doctorChatInputView = (JKIMDoctorChatInputView) findViewById(R.id.chatInputView);
        } else {
            chatInputView = (JKIMChatInputView) findViewById(R.id.chatInputView);
        }
        if (TextUtils.isEmpty("hospital")) {
            imTitleBarRL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            backIV.setImageResource(R.mipmap.mi_back_blue);
            titleTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_gray));
            nextRL.setVisibility(View.VISIBLE);
        } else {
            imTitleBarRL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.font_blue02));
            backIV.setImageResource(R.mipmap.im_nav_back_white);
            nextRL.setVisibility(View.VISIBLE);
        }
        // Back taps go through onBackClicked, which hides the keyboard before leaving.
        backIV.setOnClickListener(v -> onBackClicked(v));
        titleTV.setText(conversation.getTitle());
        mChatView.setHasFixedSize(true);
        mChatView.setOnTouchListener(this);
        clearUnreadMarks();
        // Builds the adapter before loadMessages, which would otherwise create it itself.
        initChatList();
        // Target user info built from the conversation's own fields, handed to the input view
        // along with the local user's info.
        JKIMUserInfo targetUserInfo = new JKIMUserInfo(conversation.getTargetId(), conversation.getTitle(), conversation.getAvatar(), conversation.getTargetSystem());
        getInputView().setConversation(conversation, userInfo, targetUserInfo, this);
        getInputView().addAnimationViewToWindow();
        loadMessages();
        // Registered last because it needs the input view found above.
        registerKeyboardListener();
    }

    // 点击返回按钮
    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        AppProcessUtils.hideSoftInput(mContext);
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns null instead of throwing when the conversation was never parsed.
     */
    public String getTargetId() {
        if (conversation == null) {
            return null;
        }
        return conversation.getTargetId();
    }

    private void clearUnreadMarks() {
        // Passes null as the callback, so the result of clearing is not observed; it runs both on
        // view setup and on every pause.
        IMUserSession.getInstance().clearUnreadStatus(conversation.getConversation(), null);
    }

    @Override
    public void parseIntentExtras() {
        conversation = getIntent().getParcelableExtra(EXTRA_CONVERSATION);
        if (conversation == null) {
            finish();
            return;
        }
        // Sets the type on the wrapped conversation, since getConversationType returned null on
        // the wrapper.
        if (conversation.getConversationType() == null) {
            conversation.getConversation().setConversationType(ConversationType.PRIVATE);
        }
        userInfo = getIntent().getParcelableExtra(EXTRA_USER_INFO);
        if (userInfo == null) {
            finish();
            return;
        }
        conversationOuterExt = conversation.getConversationOuterExt();
        String key = String.format("%s:%s", conversation.getTargetSystem(), conversation.getTargetId());
        if (!userInfoCache.containsKey(key)) {
            userInfoCache.put(key, new JKIMUserInfo(conversation.getTargetId(), conversation.getTitle(), conversation.getAvatar(),
                    conversation.getTargetSystem()));
        }
        String currentUserId = IMUserSession.getInstance().getCurrentUserId();
        String currentUserKey = String.format("%s:%s", IMUserSession.getInstance().getCurrentUserSystem(), currentUserId);
        if (!userInfoCache.containsKey(currentUserKey)) {
            userInfoCache.put(currentUserKey, userInfo);
        }
    }

    /**
     * Called from the adapter's avatar listener with the tapped UI message.
     */
    public abstract void onAvatarClick(JKIMUIMessage message);

    public abstract void onContentClick(JKIMUIMessage message);

    public abstract void onMessageClick(JKIMUIMessage message);

    /**
     * Only reached when the tapped UI message wraps a non-null JKIMMessage; the check is in
     * initChatList's resend listener.
     */
    public abstract void onMessageResend(JKIMMessage message);

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads from scratch when the activity returns from the stopped state, picking up
        // messages that arrived while it was hidden.
        loadMessages();
    }

    /**
     * Marks the screen as loaded, then clears the adapter and refetches the newest page,
     * discarding any older pages fetched earlier.
     */
    private void loadMessages() {
        hasLoaded = true;
        if (messageAdapter == null) {
            initChatList();
        }
        messageAdapter.clearMessages();
        fetchLatestMessages();
    }

    /**
     * 初始化 ChatList
     *
     */
    private void initChatList() {
        //用户资料从缓存中获取
        UserInfoProvider dataProvider = new UserInfoProvider() {
            @Override
            public JKIMUserInfo getUserInfo(String key, JKIMUserInfo defaultUserInfo) {
                // Looks up only the cache; the default user info the adapter passes is ignored, so
                // an unknown key yields null.
                return userInfoCache.get(key);
            }
        };
        // The local user id is passed as a string, e.g. 1001 becomes "1001".
        messageAdapter = new ChatMessageAdapter<>(String.valueOf(IMUserSession.getInstance().getSelfUid()), createMessageConfig(), dataProvider, ChatViewHelper.getInstance(mContext).getImageLoader());
        messageAdapter.setOnAvatarClickListener(new MessageListAdapter.OnAvatarClickListener<JKIMUIMessage>() {
            @Override
            public void onAvatarClick(JKIMUIMessage uiMessage) {
                JKIMBaseChatActivity.this.onAvatarClick(uiMessage);
            }
        });
        messageAdapter.setOnContentClickListener(new MessageListAdapter.OnContentClickListener<JKIMUIMessage>() {
            @Override
            public void onContentClick(JKIMUIMessage data) {
                JKIMBaseChatActivity.this.onContentClick(data);
            }
        });
        messageAdapter.setOnMessageClickListener(new MessageListAdapter.OnMessageClickListener<JKIMUIMessage>() {
            @Override
            public void onMessageClick(JKIMUIMessage data) {
                JKIMBaseChatActivity.this.onMessageClick(data);
            }
        });
        messageAdapter.setOnMessageResendListener(new MessageListAdapter.OnMessageResendListener<JKIMUIMessage>() {
            @Override
            public void onMessageResend(JKIMUIMessage data) {
                if (data != null && data.getMessage() != null) {
                    JKIMBaseChatActivity.this.onMessageResend(data.getMessage());
                }
            }
        });
        // These are static fields, so the labels apply to every JkHeader created afterwards in the
        // process, not only this screen's.
        JkHeader.REFRESH_HEADER_PULLDOWN = "下拉加载更多";
        JkHeader.REFRESH_HEADER_REFRESHING = "正在加载...";
        JkHeader.REFRESH_HEADER_RELEASE = "释放立即加载";
        JkHeader.REFRESH_HEADER_FINISH = "加载完成";
        JkHeader.REFRESH_HEADER_FAILED = "加载失败";
        JkHeader header = new JkHeader(this);
        refreshLayout.setRefreshHeader(header);
        // Load-more is off, so older history arrives only through the pull-down refresh handler.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        mChatView.setAdapter(messageAdapter);
        // With no item animator, notifyItemChanged and addMessage update rows without change
        // animations.
        mChatView.setItemAnimator(null);
    }

    /**
     * 拉取最新的一页消息
     *
     */
    private void fetchLatestMessages() {
        showLoading(true);
        // A cursor of -1 marks this first-page request; loadNextPage passes a real timestamp
        // instead.
        long currentTime = -1;
        IMUserSession.getInstance().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(), conversation.getTargetSystem(),
                currentTime, MESSAGE_PAGE_SIZE, new ResultCallback<List<JKIMMessage>>() {
                    @Override
                    public void onSuccess(List<JKIMMessage> messageList) {
                        LogUtils.i(LogUtils.LogType.IM_MESSAGE, JKIMBaseChatActivity.class.getName(),
                                "get Messages", messageList != null ? messageList.size() : 0);
                        // Drops messages whose id is already in the adapter, so a late callback
                        // does not duplicate rows.
                        ArrayList<JKIMUIMessage> chatModels = toUiMessages(messageList);
                        messageAdapter.addHistoryMessages(chatModels);
                        messageAdapter.getLayoutManager().scrollToPosition(0);
                        showLoading(false);
                    }

                    @Override
                    public void onError(JKIMErrorCode errorCode) {
                        LogUtils.i(LogUtils.LogType.IM_MESSAGE, JKIMBaseChatActivity.class.getName(),
                                "onError", errorCode);
                        showLoading(false);
                    }
                });
    }

    /**
     * 加载更早的一页消息
     *
     */
    private void loadNextPage() {
        showLoading(true);
        long currentTime = System.currentTimeMillis();
        if (messageAdapter.getItemCount() != 0) {
            LogUtils.i(LogUtils.LogType.IM_MESSAGE, JKIMBaseChatActivity.class.getName(), "loadNextPage", "loadNextPage");
            // Assumes the item at the last index wraps a non-null message; position 0 is the
            // bottom, so the last index holds the oldest loaded message.
            currentTime = messageAdapter.getMessageList().get(messageAdapter.getItemCount() - 1).getMessage().getTimestamp();
        }
        IMUserSession.getInstance().getHistoryMessages(conversation.getConversationType(), conversation.getTargetId(), conversation.getTargetSystem(),
                currentTime, MESSAGE_PAGE_SIZE, new ResultCallback<List<JKIMMessage>>() {
                    @Override
                    public void onSuccess(List<JKIMMessage> messageList) {
                        ArrayList<JKIMUIMessage> uiMessages = toUiMessages(messageList);
                        messageAdapter.addHistoryMessages(uiMessages);
                        finishRefresh();
                        showLoading(false);
                    }

                    @Override
                    public void onError(JKIMErrorCode errorCode) {
                        finishRefresh();
                        showLoading(false);
                    }
                });
    }

    /**
     * 滚动到最底部
     *
     */
    private void scrollToBottom() {
        messageAdapter.getLayoutManager().scrollToPosition(0);
    }

    public void setRefreshBottomPadding(int bottomPadding) {
        // Safe to call before view binding; it simply does nothing while the layout is null.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setPadding(refreshLayout.getPaddingLeft(), refreshLayout.getPaddingTop(),
                refreshLayout.getPaddingRight(), bottomPadding);
    }

    /**
     * Sizes the floating end-chat button to 57 dp square and places it about a fifth down the
     * screen. For example, a 1920 px screen and a 171 px button give (1920 - 85) * 3 / 15 = 367 px
     * of top margin. It is pinned to the right by setAlignLeft(false) and gets the given click
     * listener.
     */
    public void setChatEndView(boolean visibleStatus, View.OnClickListener clickListener) {
        chatEndView.setVisibility(visibleStatus ? View.VISIBLE : View.GONE);
        int imgWidth = DensityUtils.dp2px(mContext, 57.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatEndView.getLayoutParams();
        layoutParams.topMargin = (DensityUtils.getScreenHeight(mContext) - imgWidth / 2) * 3 / 15;
        layoutParams.height = imgWidth;
        layoutParams.width = imgWidth;
        chatEndView.setAlignLeft(false);
        chatEndView.setLayoutParams(layoutParams);
        chatEndView.setOnClickListener(clickListener);
    }

    public void setInputVisible(boolean visible) {
        // Null check covers calls made before initViews has assigned the input view.
        if (getInputView() != null) {
            getInputView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (!visible) {
            // Hiding the input also dismisses the soft keyboard so it does not stay open over a
            // hidden field.
            AppProcessUtils.hideSoftInput(this);
        }
    }

    /**
     * Doctor app only: a failed outgoing message that is not a system, time, status-change or
     * health-products message gets an Unsend system message inserted and fires
     * onConsultationStarted. Patient builds do nothing here.
     */
    private void onOutgoingMessage(JKIMMessage jkimMessage) {
        if (IMManager.getInstance().isDoctorApp() && jkimMessage != null && jkimMessage.getMessageContent() != null) {
            JKIMMessageContent messageContent = jkimMessage.getMessageContent();
            if (messageContent instanceof JKIMSystemMessage
                    || messageContent instanceof JKIMShowTimeMessage
                    || messageContent instanceof JKIMStatusChangeMessage
                    || messageContent instanceof JKIMHealthProductsMessage) {
                return;
            }
            sendUnsendMessage();
            onConsultationStarted();
        }
    }

    /**
     * Empty hook for subclasses, called after the Unsend message is inserted for a failed
     * doctor-side message.
     */
    public void onConsultationStarted() {

    }

    /**
     * 发送系统 Unsend 消息
     *
     */
    private void sendUnsendMessage() {
        JKIMSystemUnsendMessage unsendMessage = JKIMSystemUnsendMessage.obtain();
        IMManager.getInstance().insertMessage(conversation.getConversationType(), conversation.getTargetId(),
                conversation.getTargetSystem(), IMUserSession.getInstance().getCurrentUserId(), IMManager.getInstance().getAppType().code, unsendMessage,
                System.currentTimeMillis() + 1000L, conversation.getTarget(), true, null);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // A touch on the list hides the keyboard, forces the window to keep it hidden with
            // resize mode, and collapses the input view's more and emoji panels.
            case MotionEvent.ACTION_DOWN:
                try {
                    View v = getCurrentFocus();
                    if (inputMethodManager != null && v != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        view.clearFocus();
                    }
                    // Runs even when nothing had focus, so the panels close on any touch; the
                    // catch also covers a null input view.
                    getInputView().showMoreFunction(false);
                    getInputView().showEmojiView(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MotionEvent.ACTION_UP:
                // Calls performClick on release so the view's click handling and accessibility
                // still see the tap.
                view.performClick();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(LogUtils.LogType.IM_MESSAGE, JKIMBaseChatActivity.class.getName(), "onResume",
                IMUserSession.getInstance().getConnectState().toString());
        // Finishes when either the conversation or its outer extension is missing, because later
        // status handling dereferences the extension.
        if (conversation == null || conversationOuterExt == null) {
            finish();
            return;
        }
        if (IMManager.getInstance().isDisconnected()) {
            LogUtils.i(LogUtils.LogType.IM_MESSAGE, JKIMBaseChatActivity.class.getName(), "onResume",
                    "reconnect");
            // The loading state shown here is cleared by onConnectStateChanged once the session
            // reports connected.
            IMManager.getInstance().reconnect();
            showLoading(true);
        }
        // The interceptor is active only between resume and pause, so only the visible chat marks
        // outgoing messages as read.
        IMManager.getInstance().setMessageInterceptor(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message playback when the screen leaves the foreground.
        AudioPlayManager.getInstance().stop();
        clearUnreadMarks();
        // Clears the interceptor so interceptSending no longer runs for this screen once it is
        // paused.
        IMManager.getInstance().setMessageInterceptor(null);
    }

    @Override
    public void onDestroy() {
        IMUserSession.getInstance().removeConnectListener(this);
        IMUserSession.getInstance().removeMessageListener(this);
        // Drops any queued callbacks so none run against a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            pendingRunnable = null;
        }
        if (countDownTimer != null) {
            // Cancelled so the banner countdown stops updating views after destroy.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        AudioPlayManager.getInstance().release();

        // Releases the input view's resources before super.onDestroy runs.
        if (getInputView() != null) {
            getInputView().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish even after the default back handling has run.
        finish();
    }

    private void registerKeyboardListener() {
        if (getInputView() == null) {
            return;
        }
        getInputView().addOnResizeListener(new JKIMSoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                // Jumps to the newest message when the keyboard opens, so it stays visible above
                // the input.
                scrollToBottom();
            }

            @Override
            public void onSoftKeyboardClosed() {

            }
        });
    }

    public boolean isConnected() {
        return IMUserSession.getInstance().getConnectState() == JKIMConnectState.STATE_CONNECTED;
    }

    @Override
    public void onConnectStateChanged(JKIMConnectState connectState) {
        LogUtils.i(LogUtils.LogType.IM_MESSAGE, JKIMBaseChatActivity.class.getName(), "onConnectStatusChange",
                connectState.toString());
        if (isConnected()) {
            // 重连成功时，拉取消息
            showLoading(false);
            // Reparsing puts the cache entries back if they are missing, but existing entries are
            // kept as they are.
            if (!hasLoaded) {
                parseIntentExtras();
                loadMessages();
            } else {
                showLoading(false);
            }
        }
    }

    /**
     * Posts to the UI thread through the banner view. It finds the listed message with the same
     * id, copies the new state onto it and refreshes that one row. When no row matches, the
     * message is appended with scrolling. Entries without a message or id are skipped.
     */
    private void updateMessageState(final JKIMMessage message) {
        if (message == null || llYellowTips == null) {
            return;
        }
        llYellowTips.post(new Runnable() {
            @Override
            public void run() {
                List<JKIMUIMessage> data = messageAdapter.getMessageList();
                for (int i = 0; i < data.size(); i++) {
                    JKIMUIMessage uiMessage = data.get(i);
                    if (uiMessage == null || uiMessage.getMessage() == null ||
                            uiMessage.getMessage().getId() == null) {
                        continue;
                    }
                    if (uiMessage.getMessage().getId().equals(message.getId())) {
                        uiMessage.getMessage().setState(message.getState());
                        messageAdapter.notifyItemChanged(i);
                        return;
                    }
                }
                messageAdapter.addMessage(new JKIMUIMessage(message), true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getInputView().onActivityResult(requestCode, resultCode, data);
        PermissionUtils.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 更新会话状态
     *
     */
    public void setConversationStatus(int status) {
        if (conversationOuterExt.getConversationStatus().intValue() != status) {
            conversationOuterExt.setConversationStatus(status);
            IMManager.getInstance().saveConversationExtAndNotify(conversation);
        }
        onConversationStatusChanged(status);
        conversationStatus = status;
    }

    /**
     * 当会话状态变化
     *
     */
    public void onConversationStatusChanged(int status) {
    }

    /**
     * 显示顶部倒计时提示信息
     *
     * @param visible  是否显示
     * @param leftTime 剩余时间(秒)
     * @param state    问诊 或 回访
     */
    public void showVisitTips(boolean visible, int leftTime, int state) {
        if (visible && leftTime >= 0) {
            String tips = null;
            if (state == JKIMProgress.HAVE_VISIT.getValue()) {
                tips = "本次回访将在";
            } else if (state == JKIMProgress.ALREADY_ACCEPTS.getValue()) {
                tips = "本次问诊将在";
            }
            if (TextUtils.isEmpty(tips)) {
                llYellowTips.setVisibility(View.GONE);
                return;
            }
            llYellowTips.setVisibility(View.VISIBLE);
            scrollToBottom();
            // Only one countdown runs at a time; a new call cancels the previous timer before
            // starting its own.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (leftTime == 0) {
                showYellowTips(tips, "00:00:00");
                return;
            }
            final String inputTips = tips;
            // Length is leftTime * 1000 ms, computed in int before being passed as a long.
            countDownTimer = new CountDownTimer(leftTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String formatTime = timeFormat.format(millisUntilFinished);
                    showYellowTips(inputTips, formatTime);
                }

                // Does nothing, so the banner keeps the text from the last tick when time runs
                // out.
                @Override
                public void onFinish() {
                }
            };
            countDownTimer.start();
        } else {
            llYellowTips.setVisibility(View.GONE);
        }
    }

    /**
     * Builds prefix + time + suffix and colours only the time. The span runs from tips.length()
     * for 8 characters, the width of HH:mm:ss. For example, a 6-character prefix colours
     * characters 6 to 13.
     */
    private void showYellowTips(String tips, String time) {
        String format = tips + time + "后结束";
        SpannableString colorSpan = new SpannableString(format);
        colorSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c1)),
                tips.length(), tips.length() + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvYellowTips.setTextColor(getResources().getColor(R.color.im_color_66));
        tvYellowTips.setText(colorSpan);
    }

    /**
     * On success the message is dropped from the resend cache. On failure it is treated as a new
     * outgoing message only when not already cached, so a failure is handled once per unique id.
     */
    private void updateSendStatus(JKIMMessage message) {
        IJKIMMessage.MessageStatus messageStatus = MessageStatusHelper.getStatus(message);
        if (messageStatus == IJKIMMessage.MessageStatus.SEND_SUCCEED) {
            ResendMessageCache.remove(message.getUniqueId());
        } else if (messageStatus == IJKIMMessage.MessageStatus.SEND_FAILED) {
            if (ResendMessageCache.get(message.getUniqueId()) == null) {
                onOutgoingMessage(message);
            }
        }
    }

    /**
     * Returns true when the cache changed. A new sender is added under its "system:id" key. For a
     * known sender only the avatar URL and display name are replaced, each only when the new value
     * is non-empty and differs. The caller uses true to redraw the whole list.
     */
    private boolean updateUserInfo(JKIMMessage message) {
        boolean refreshMessage = false;
        if (message == null || message.getMessageContent() == null || message.getMessageContent().getUserInfo() == null) {
            return false;
        }
        JKIMUserInfo userInfo = message.getMessageContent().getUserInfo();
        if (userInfo != null) {
            String key = String.format("%s:%s", message.getSenderSystem(), message.getSender());
            JKIMIUser user = userInfoCache.get(key);
            if (user == null) {
                userInfoCache.put(key, userInfo);
                refreshMessage = true;
            } else {
                if (!TextUtils.equals(user.getAvatarUrl(), userInfo.getAvatarUrl()) && !TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                    user.setAvatarUrl(userInfo.getAvatarUrl());
                    refreshMessage = true;
                }
                if (!TextUtils.equals(user.getDisplayName(), userInfo.getDisplayName()) && !TextUtils.isEmpty(userInfo.getDisplayName())) {
                    user.setDisplayName(userInfo.getDisplayName());
                    refreshMessage = true;
                }
            }
        }
        return refreshMessage;
    }

    private ConversationType getConversationTypeOrDefault(JKIMConversation jkimConversation) {
        ConversationType defaultType = ConversationType.PRIVATE;
        return jkimConversation != null && jkimConversation.getConversationType() != null
                ? jkimConversation.getConversationType() : defaultType;
    }

    private void refreshLastMessage(JKIMMessage newMessage, JKIMConversation jkimConversation) {
        if (newMessage.equals(jkimConversation.getLastDisplayMsg())) {
            Collections.swap(messageAdapter.getMessageList(), messageAdapter.getItemCount() - 1, messageAdapter.getItemCount() - 2);
            if (mChatView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && mChatView.isComputingLayout()) {
                // 正在滑动且正在计算布局时不刷新
                return;
            }
            messageAdapter.notifyItemMoved(messageAdapter.getItemCount() - 1, messageAdapter.getItemCount() - 2);   //刷新交换位置的两条消息
        }
    }

    @Override
    public void onMessageDispatched(JKIMMessage dispatchedMsg, boolean needRemove) {
        LogUtils.i(LogUtils.LogType.IM_MESSAGE, JKIMBaseChatActivity.class.getName(), "onReceived", dispatchedMsg.getContent());
        if (!TextUtils.equals(conversation.getTargetId(), MessageUtils.getTargetId(dispatchedMsg, IMUserSession.getInstance().getSelfUid()))
                || conversation.getTargetSystem() != MessageUtils.getTargetSystem(dispatchedMsg, IMUserSession.getInstance().getSelfUid())
                || conversation.getConversationType() != dispatchedMsg.getType()) {
            return;
        }
        if (dispatchedMsg.getMessageContent() instanceof JKIMRecallMessage) {
            return;
        }
        final JKIMMessageContent messageContent = dispatchedMsg.getMessageContent();
        if (messageContent instanceof JKIMShowTimeMessage) {
            //时间消息不处理
        } else if (messageContent instanceof JKIMStatusChangeMessage) {
            //状态变更消息
            JKIMMessageExt messageExt = JKIMUtil.extractMessageExt(dispatchedMsg);
            // Assumes the extracted extension is non-null for status-change messages.
            int conversationStatus = messageExt.getConversationStatus();
            if (this.conversationStatus == -1 || this.conversationStatus != conversationStatus) {
                conversationOuterExt.setAskId(messageExt.getAskId());
                conversationOuterExt.setConversationStatus(conversationStatus);
                onConversationStatusChanged(conversationStatus);
                this.conversationStatus = conversationStatus;
            }
        }
        final JKIMUIMessage uiMessage = new JKIMUIMessage(dispatchedMsg);
        // contains relies on JKIMUIMessage equality to skip a message already in the list.
        if (!messageAdapter.getMessageList().contains(uiMessage)) {
            messageAdapter.addMessage(uiMessage, true);
        }
        if (updateUserInfo(dispatchedMsg)) {
            // Redraws every row so all messages from that sender pick up the new name or avatar.
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageSent(JKIMMessage sentMessage) {
        // Replaces the listed copy so the row shows the sent state.
        messageAdapter.updateMessage(new JKIMUIMessage(sentMessage));
    }

    @Override
    public void onMessageRecalled(JKIMMessage message) {

    }

    @Override
    public void deleteMessages(Long[] deletedIds) {
        // Removes every listed message whose id is in the given array.
        messageAdapter.deleteByIds(deletedIds);
    }

    @Override
    public void onMessageUpdated(final JKIMMessage message) {
        // Recall messages are skipped, as in onMessageDispatched; unlike there, the conversation
        // type is not checked.
        if (message.getMessageContent() instanceof JKIMRecallMessage) {
            return;
        }
        if (!TextUtils.equals(conversation.getTargetId(), MessageUtils.getTargetId(message, IMUserSession.getInstance().getSelfUid()))
                || conversation.getTargetSystem() != MessageUtils.getTargetSystem(message, IMUserSession.getInstance().getSelfUid())) {
            return;
        }
        // State changes are applied on the UI thread via a post. The user info check below and the
        // list refresh also run on the UI thread, where the cache is read.
        updateMessageState(message);
        runOnUiThread(() -> {
            if (updateUserInfo(message)) {
                notifyAdapterChanged();
            }
        });
        // Runs on the caller's thread after the posted work is queued, and may insert an Unsend
        // message for a failed send.
        updateSendStatus(message);
    }

    private void notifyAdapterChanged() {
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void interceptSending(JKIMMessage message) {
        String receiverId = MessageUtils.getTargetId(message, IMUserSession.getInstance().getSelfUid());
        int receiverSystem = MessageUtils.getTargetSystem(message, IMUserSession.getInstance().getSelfUid());
        if (!TextUtils.equals(receiverId, conversation.getTargetId())
                || receiverSystem != conversation.getTargetSystem()) {
            return;
        }
        message.setIsRead(true);
    }

    /**
     * Supplied by subclasses and passed to the adapter each time initChatList builds it.
     */
    public abstract MessageConfig createMessageConfig();

    /**
     * 添加一条消息
     *
     */
    public void addMessage(JKIMUIMessage uiMessage, boolean scrollDown) {
        // Does nothing before the adapter exists.
        if (messageAdapter != null) {
            messageAdapter.addMessage(uiMessage, scrollDown);
        }
    }

    // 去掉列表中已存在的消息后转换为 UI 消息
    private ArrayList<JKIMUIMessage> toUiMessages(List<JKIMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<JKIMUIMessage> uiMessages = new ArrayList<>();
        List<JKIMUIMessage> uiList = messageAdapter.getMessageList();
        if (uiList != null && !uiList.isEmpty()) {
            Iterator<JKIMMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                JKIMMessage newMsg = iterator.next();
                for (JKIMUIMessage listMsg : uiList) {
                    if (newMsg == null || listMsg == null || listMsg.getMessage() == null ||
                            listMsg.getMessage().getId() == null) {
                        continue;
                    }
                    if (listMsg.getMessage().getId().equals(newMsg.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        for (JKIMMessage message : messages) {
            uiMessages.add(new JKIMUIMessage(message));
        }
        return uiMessages;
    }

    /**
     * 结束刷新动画
     *
     */
    private void finishRefresh() {
        // Null check allows a late history callback to arrive after the view is gone.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Returns whichever input view matches the app type; it is null before initViews and in either
     * app type if that field was never found.
     */
    public ChatInputContract.InputView getInputView() {
        if (IMManager.getInstance().isDoctorApp()) {
            return doctorChatInputView;
        }
        return chatInputView;
    }


}
