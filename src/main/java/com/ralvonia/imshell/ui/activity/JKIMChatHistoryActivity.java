/*
 * Base chat-history screen. It reads the target and time-range extras from the launching intent,
 * styles the title bar, attaches a pull-down header and a message adapter, and then loads the
 * first page. Subclasses do the loading in loadHistory and hand each page back through
 * prependMessages or appendMessages, which advance pageIndex on full pages and turn off pull-down
 * on short ones. Sender profiles carried in message content go into userInfoCache, which
 * appendMessages and the adapter's user-info provider both read and write. Media playback is
 * paused in onPause and released in onDestroy, and onResume reconnects the IM session when it is
 * not connected.
 */
package com.ralvonia.imshell.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.ralvonia.api.utils.LogUtils;

import com.app.im.ui.adapter.MessagesListAdapter;
import app.im.shell.util.IMUserProvider;
import com.app.kit.core.MessageImageLoader;
import app.im.kit.config.UserInfoProvider;
import com.app.kit.media.PlaybackManager;
import com.app.lib.client.IMUserSession;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.imkit.messages.JKIMMessageListView;
import com.ralvonia.imkit.model.JKIMUIMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.JKIMConnectState;
import com.ralvonia.imlib.model.JKIMIUser;
import com.ralvonia.imlib.model.JKIMUserInfo;
import com.ralvonia.imshell.R;
import com.ralvonia.ui.widget.JkHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.AppProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class JKIMChatHistoryActivity<T extends BasePresenter> extends JKIMBaseActivity<T> {
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TARGET_NAME = "targetName";
    public static final String EXTRA_HISTORY_PATIENT_ID = "historyPatientId";
    public static final String EXTRA_HISTORY_PATIENT_NAME = "historyPatientName";
    public static final String EXTRA_START_TIME = "startTime";
    public static final String EXTRA_END_TIME = "endTime";

    /**
     * A page with at least this many messages counts as full, so older messages may still exist
     * and pull-down stays enabled.
     */
    public static final int PAGE_SIZE = 100;

    public String targetId;
    public String targetName;
    public String historyPatientId;
    public String historyPatientName;
    public long startTime;
    public long endTime;

    /**
     * One map holds entries under two kinds of key: appendMessages uses "senderSystem:sender", and
     * the adapter's provider uses the targetId it is given.
     */
    private Map<String, JKIMUserInfo> userInfoCache = new HashMap<>();

    @BindView(R.id.imTitleBarRL)
    public View imTitleBarRL;

    @BindView(R.id.backIV)
    public ImageView backIV;

    @BindView(R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.nextRL)
    public View nextRL;

    @BindView(R.id.nextTV)
    public TextView nextTV;

    @BindView(R.id.nextIV)
    public ImageView nextIV;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.msg_list)
    public JKIMMessageListView mChatView;

    @BindView(R.id.btnBottomLL)
    public LinearLayout btnBottomLL;

    @BindView(R.id.tvAskDoctor)
    public TextView tvAskDoctor;

    @BindView(R.id.appraiseDoctorTV)
    public TextView appraiseDoctorTV;

    /**
     * Set back to 1 by reloadHistory and raised by one after each full page.
     */
    public int pageIndex = 1;
    public MessagesListAdapter<JKIMUIMessage> chatAdapter;

    public abstract void showImagePreview(JKIMUIMessage chatMessage);

    public abstract void showMessageMenu(JKIMUIMessage chatMessage);

    public abstract MessageImageLoader createImageLoader();

    /**
     * Called once by reloadHistory and again on every pull-down refresh.
     */
    public abstract void loadHistory();

    /**
     * Decides in the adapter's provider whether a passed-in profile is stored or a cached one is
     * returned instead.
     */
    public abstract boolean hasUserInfo(JKIMIUser userInfo);

    public abstract void onMessageAvatarClick(JKIMUIMessage chatMessage);

    @Override
    public int getLayoutId() {
        return R.layout.jkim_shell_chat_history_activity;
    }

    /**
     * 缓存成功返回true
     */
    private boolean cacheUserInfo(JKIMMessage message, String userKey) {
        // Stores the profile when the key has no entry yet. It replaces an existing entry whose
        // avatar or name is empty, or whose values differ from the new ones: cached ("Ann", "u1")
        // against new ("Ann", "u2") is replaced and returns true. It returns false when the
        // message, its content or its user info is null, or when nothing differs.
        if (message == null) return false;
        if (message.getMessageContent() == null) return false;

        if (message.getMessageContent().getUserInfo() != null) {
            JKIMUserInfo userInfo = message.getMessageContent().getUserInfo();

            JKIMIUser oldUserInfo = userInfoCache.get(userKey);
            if (oldUserInfo == null) {
                userInfoCache.put(userKey, userInfo);
                return true;
            } else {
                String oldAvatarUrl = oldUserInfo.getAvatarUrl();
                String oldDisplayName = oldUserInfo.getDisplayName();

                // 用户信息发生变化，则覆盖用户信息缓存
                if (TextUtils.isEmpty(oldAvatarUrl) ||
                        TextUtils.isEmpty(oldDisplayName) ||
                        (!oldAvatarUrl.equals(userInfo.getAvatarUrl())) ||
                        (!oldDisplayName.equals(userInfo.getDisplayName()))) {
                    userInfoCache.put(userKey, userInfo);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void initData() {
        // Missing string extras come back as null and missing times as 0.
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        targetName = getIntent().getStringExtra(EXTRA_TARGET_NAME);
        historyPatientId = getIntent().getStringExtra(EXTRA_HISTORY_PATIENT_ID);
        historyPatientName = getIntent().getStringExtra(EXTRA_HISTORY_PATIENT_NAME);
        startTime = getIntent().getLongExtra(EXTRA_START_TIME, 0);
        endTime = getIntent().getLongExtra(EXTRA_END_TIME, 0);
    }

    @Override
    public void initView() {
        super.initView();

        // A non-empty skin type selects the blue title bar style
        String skinColor = "hospital";
        if (TextUtils.isEmpty(skinColor)) {
            imTitleBarRL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            backIV.setImageResource(R.mipmap.mi_back_blue);
            titleTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_gray));
            nextRL.setVisibility(View.GONE);
        } else {
            imTitleBarRL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.font_blue02));
            backIV.setImageResource(R.mipmap.im_nav_back_white);
            nextRL.setVisibility(View.VISIBLE);
        }

        backIV.setOnClickListener(this::onBackClick);
        titleTV.setText(targetName);

        mChatView.setHasFixedSize(true);

        // These are static fields, so the labels stay set for every later JkHeader in the process.
        // They are assigned before this header is built.
        JkHeader.REFRESH_HEADER_PULLDOWN = "下拉加载更多";
        JkHeader.REFRESH_HEADER_REFRESHING = "正在加载...";
        JkHeader.REFRESH_HEADER_RELEASE = "释放立即加载";
        JkHeader.REFRESH_HEADER_FINISH = "加载完成";
        JkHeader.REFRESH_HEADER_FAILED = "加载失败";
        JkHeader jkHeader = new JkHeader(this);

        refreshLayout.setRefreshHeader(jkHeader);
        // Only the top pull-down loads more; loading at the bottom is turned off in both forms.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });

        // initAdapter has to run first, because reloadHistory clears chatAdapter, which is
        // assigned only there.
        initAdapter();
        reloadHistory();
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // Runs the shared back handling before onBackPressed, which also finishes the activity;
        // the click is tracked last.
        AppProcessUtils.handleBack(mContext);
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadHistory();
    }

    private void initAdapter() {
        // A profile that passes hasUserInfo is stored under targetId and returned. Otherwise a
        // cached entry for targetId is returned if there is one. If there is none, the incomplete
        // profile is stored and returned, so a later complete profile can still replace it.
        UserInfoProvider infoProvider = new UserInfoProvider() {
            @Override
            public JKIMUserInfo getUserInfo(String targetId, JKIMUserInfo cacheInfo) {
                JKIMUserInfo userinfo = cacheInfo;
                if (hasUserInfo(userinfo)) {
                    getUserInfoCache(JKIMChatHistoryActivity.this).put(targetId, userinfo);
                } else {
                    userinfo = (JKIMUserInfo) getUserInfoCache(JKIMChatHistoryActivity.this).get(targetId);
                    if (userinfo != null) {
                        return userinfo;
                    } else {
                        getUserInfoCache(JKIMChatHistoryActivity.this).put(targetId, cacheInfo);
                    }
                }
                return userinfo;
            }
        };

        // The adapter is given the current user's id as a string, the subclass's image loader, the
        // provider above and the IM user provider.
        this.chatAdapter = new MessagesListAdapter<JKIMUIMessage>(
                String.valueOf(IMUserSession.getInstance().getUserId()), createImageLoader(), infoProvider, IMUserProvider.with(mContext).provide());
        this.chatAdapter.setOnMsgClickListener(msg -> onMessageClicked(msg));
        this.chatAdapter.setOnMsgLongClickListener(msg -> onMessageLongClicked(msg));
        this.chatAdapter.setOnAvatarClickListener(msg -> onMessageAvatarClicked(msg));
        this.mChatView.setAdapter(chatAdapter);
        // With no item animator, inserted pages appear without animation.
        this.mChatView.setItemAnimator(null);
        this.chatAdapter.getLayoutManager().scrollToPosition(0);
    }

    private void onMessageClicked(JKIMUIMessage chatMessage) {
        showImagePreview(chatMessage);
    }

    private void onMessageLongClicked(JKIMUIMessage chatMessage) {
        showMessageMenu(chatMessage);
    }

    private void onMessageAvatarClicked(JKIMUIMessage chatMessage) {
        onMessageAvatarClick(chatMessage);
    }

    /**
     * Clear and reset pageIndex before loading, so loadHistory asks for page 1 with an empty list.
     * A pull-down disabled by an earlier short page is turned back on.
     */
    public void reloadHistory() {
        chatAdapter.clear();
        pageIndex = 1;
        refreshLayout.setEnableRefresh(true);
        loadHistory();
    }

    /**
     * A page of PAGE_SIZE (100) or more means older messages may remain, so pageIndex moves on (1
     * to 2). A shorter or null page, such as 37 messages, disables pull-down until reloadHistory
     * turns it back on.
     */
    public final void prependMessages(List<JKIMMessage> messages) {
        if (messages != null && messages.size() >= PAGE_SIZE) {
            pageIndex++;
        } else {
            refreshLayout.setEnableRefresh(false);
        }

        ArrayList<JKIMUIMessage> chatMessages = new ArrayList<JKIMUIMessage>();
        if (messages != null) {
            for (JKIMMessage m : messages) {
                chatMessages.add(new JKIMUIMessage(m));
            }
        }
        this.chatAdapter.addMessages(chatMessages);
        // Ends the pull-down spinner; this runs even when the page was null and nothing was added.
        refreshLayout.finishRefresh();
    }

    /**
     * Uses the same full-page rule as prependMessages, but also caches sender profiles and scrolls
     * to position 0. It does not end the refresh animation.
     */
    public final void appendMessages(@NonNull List<JKIMMessage> messages) {
        if (messages != null && messages.size() >= PAGE_SIZE) {
            pageIndex++;
        } else {
            refreshLayout.setEnableRefresh(false);
        }

        List<JKIMUIMessage> chatMessages = new CopyOnWriteArrayList<>();
        if (messages != null) {
            for (JKIMMessage m : messages) {
                chatMessages.add(new JKIMUIMessage(m));

                if (m.getMessageContent() != null && m.getMessageContent().getUserInfo() != null) {
                    // For example, sender system "doctor" and sender "42" give the key
                    // "doctor:42". Because of the containsKey check, only the first profile seen
                    // for a key is cached here.
                    String userKey = String.format("%s:%s", m.getSenderSystem(), m.getSender());
                    if (!userInfoCache.containsKey(userKey)) {
                        cacheUserInfo(m, userKey);
                    }
                }
            }
            // Messages are added only when the list is non-null, but the scroll below always runs.
            this.chatAdapter.addMessages(chatMessages);
        }
        this.chatAdapter.getLayoutManager().scrollToPosition(0);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the base back handling.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The playback manager is a shared singleton, so leaving this screen releases whatever it
        // is playing.
        PlaybackManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        PlaybackManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any state other than connected triggers a logged reconnect each time the screen resumes.
        if (IMUserSession.getInstance().getConnectState() != JKIMConnectState.STATE_CONNECTED) {
            LogUtils.i(LogUtils.LogTag.IM_MESSAGE, JKIMChatHistoryActivity.class.getName(), "onResume", "reconnect");
            IMUserSession.getInstance().reconnect();
        }
    }

    /**
     * Static accessor used by the anonymous provider in initAdapter; it returns a raw Map, so
     * reads there need a cast.
     */
    public static Map getUserInfoCache(JKIMChatHistoryActivity instance) {
        return instance.userInfoCache;
    }
}
