/*
 * Shows a read-only chat history screen. initData reads the peer and time range from the intent
 * extras, and initViews styles the title bar, builds the message adapter and starts the first
 * load. Loading is delegated to the subclass hook requestHistory. setMessageData or
 * appendMessageData add results to the list, while getMessageDataError only stops the refresh
 * indicator. A static page counter, shared by all instances, advances only when a full page of
 * LIMIT messages arrives, and pull-to-refresh is switched off when a shorter page comes back.
 * Sender profiles sit in a per-screen map that the adapter's user loader both reads and fills.
 */
package com.jk.imlib.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.Utils;

import com.norletia.im.R;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCIUser;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.commons.ABCUserDataLoader;
import com.norletia.imkit.messages.ABCMessageListView;
import com.norletia.imkit.messages.ABCMsgListAdapter;
import com.norletia.imkit.model.FENLELIOMessage;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.imlib.ImManager;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.ui.adapter.MessageListAdapter;
import com.jk.imlib.utils.PreferencesUtil;
import com.jk.imlib.utils.ViewHolderController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ChatHistoryActivity<T extends BasePresenter> extends BaseActivity<T> {
    private static final String LOG_TAG = "ChatHistoryActivity";

    /**
     * Created in setupAdapter, so it is null until initViews runs; getDataFromIM clears it before
     * every load.
     */
    protected MessageListAdapter<FENLELIOMessage> adapter;

    /**
     * Sender profiles keyed by uid, filled by cacheUserInfo, setMessageData and the adapter's user
     * loader; nothing in this class removes entries.
     */
    private Map<String, ABCUserInfo> userInfoCache = new HashMap<>();

    /**
     * Static, so every instance of every subclass shares one counter; getDataFromIM resets it to
     * 1, and it rises by one whenever a page holds exactly LIMIT messages.
     */
    public static int page = 1;
    /**
     * Page size: a page of exactly 20 advances page, and any shorter page disables
     * pull-to-refresh.
     */
    public static final int LIMIT = 20;

    /**
     * Peer id from EXTRA_TARGETID, passed to requestHistory as the conversation to load.
     */
    public String targetId;
    public String targetName;

    public String historyPatientId;
    public String historyPatientName;

    /**
     * Time bounds kept as raw strings and passed unchanged to requestHistory; either is null when
     * its extra is absent.
     */
    public String startTime;
    public String endTime;

    /**
     * Intent extra keys read in initData; a caller starting this screen must use the same keys.
     */
    public static final String EXTRA_TARGETID = "targetId";
    public static final String EXTRA_TARGETNAME = "targetName";

    public static final String EXTRA_HISTORYPATIENTID = "historyPatientId";
    public static final String EXTRA_HISTORYPATIENTNAME = "historyPatientName";

    public static final String EXTRA_STARTTIME = "startTime";
    public static final String EXTRA_ENDTIME = "endTime";

    @BindView(R.id.imTitleBarRL)
    View imTitleBarRL;

    @BindView(R.id.backIV)
    ImageView backIV;

    @BindView(R.id.titleTV)
    protected TextView titleTV;

    @BindView(R.id.nextRL)
    public View nextRL;

    @BindView(R.id.nextTV)
    public TextView nextTV;

    @BindView(R.id.nextIV)
    public ImageView nextIV;

    @BindView(R.id.msg_list)
    public ABCMessageListView mChatView;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.btnBottomLL)
    public LinearLayout btnBottomLL;

    @BindView(R.id.tvAskDoctor)
    public TextView tvAskDoctor;

    @BindView(R.id.appraiseDoctorTV)
    public TextView appraiseDoctorTV;


    @Override
    public int getLayoutId2() {
        return R.layout.chat_history_activity;
    }

    @Override
    public void initData() {
        // getStringExtra returns null for a missing extra, so each of these fields may be null,
        // and a null targetName reaches titleTV.setText.
        targetId = getIntent().getStringExtra(EXTRA_TARGETID);
        targetName = getIntent().getStringExtra(EXTRA_TARGETNAME);
        historyPatientId = getIntent().getStringExtra(EXTRA_HISTORYPATIENTID);
        historyPatientName = getIntent().getStringExtra(EXTRA_HISTORYPATIENTNAME);
        startTime = getIntent().getStringExtra(EXTRA_STARTTIME);
        endTime = getIntent().getStringExtra(EXTRA_ENDTIME);
    }

    @Override
    public void initViews() {
        super.initViews();

        // The first branch gives a blue bar, a white back icon and a visible right-hand slot; the
        // else branch uses a white bar, a blue back icon, a gray title and hides the slot.
        if (!TextUtils.isEmpty("hospital") && "hospital".contains("hospital")) {
            imTitleBarRL.setBackgroundColor(ContextCompat.getColor(context, R.color.font_blue02));
            backIV.setImageResource(R.mipmap.im_nav_back_white);
            nextRL.setVisibility(View.VISIBLE);
        } else {
            imTitleBarRL.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            backIV.setImageResource(R.mipmap.mi_back_blue);
            titleTV.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
            nextRL.setVisibility(View.GONE);
        }

        backIV.setOnClickListener(this::onBackClick);
        titleTV.setText(targetName);
        mChatView.setHasFixedSize(true);

        // The adapter must exist before getDataFromIM, which clears it first.
        setupAdapter();
        getDataFromIM(false);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Hides the soft keyboard before leaving, and reports the click to the analytics tracker
        // after navigation.
        Utils.hideKeyBoard(context);
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }



    /**
     * Always restarts from page 1 and empties the list, whatever loadMore says; the flag is only
     * passed on to requestHistory. initViews calls this with false and the pull-to-refresh
     * listener with true.
     */
    public void getDataFromIM(boolean loadMore) {
        page = 1;
        adapter.clear();
        loadMessages(loadMore);
    }

    @Override
    public void onResume() {
        super.onResume();

        // On each resume, asks the IM client to connect when it is in any state other than
        // connected.
        if (ABCIMClient.getInstance().getConnectState() != ABCConnectState.STATE_CONNECTED) {
            LogUtils.i(LogUtils.Type.IM_MESSAGE, ChatHistoryActivity.class.getName(), "onResume", "reconnect");

            ABCIMClient.getInstance().connect();
        }
    }

    /**
     * Returns true when the map changed. The sender is stored when its uid is new, or when the
     * cached entry lacks an avatar or name, or differs in either. Example: cached {a.png, X} and
     * incoming {a.png, Y} replaces the entry and returns true, while identical values return
     * false. A message without content or user info returns false.
     */
    private boolean cacheUserInfo(ABCMessage message) {
        if (message != null
                && message.getMessageContent() != null
                && message.getMessageContent().getUserInfo() != null) {
            ABCUserInfo userInfo = message.getMessageContent().getUserInfo();

            ABCIUser userCache = userInfoCache.get(userInfo.getUid());

            if (userCache == null) {
                userInfoCache.put(userInfo.getUid(), userInfo);
                return true;
            } else {
                String avatarUrl = userCache.getAvatarUrl();
                String displayName = userCache.getDisplayName();

                // Null or empty cached values count as changed, so equals is only reached on
                // non-empty strings.
                if (TextUtils.isEmpty(avatarUrl)
                        || TextUtils.isEmpty(displayName)
                        || !avatarUrl.equals(userInfo.getAvatarUrl())
                        || !displayName.equals(userInfo.getDisplayName())) {
                    userInfoCache.put(userInfo.getUid(), userInfo);
                    return true;
                }
            }
        }

        return false;
    }

    private void setupAdapter() {
        // User loader the adapter calls with a uid and the sender info it holds. A user that
        // isUserComplete accepts overwrites the cache and is returned. Otherwise a cached entry
        // wins. If there is none, the incomplete info is stored and null is returned, so a later
        // call for that uid gets the stored incomplete entry back.
        ABCUserDataLoader loader = new ABCUserDataLoader() {
            @Override
            public ABCUserInfo getUserInfoData(String uid, ABCUserInfo userInfo) {
                boolean needCache = isUserComplete(userInfo);
                if (needCache) {
                    userInfoCache.put(userInfo.getUid(), userInfo);
                    return userInfo;
                } else {
                    ABCUserInfo cache = userInfoCache.get(uid);

                    if (cache != null) {
                        return cache;
                    } else {
                        userInfoCache.put(uid, userInfo);
                        return null;
                    }
                }
            }
        };

        // The adapter gets the current uid as a string, the subclass image loader, the user loader
        // above and the font size setting from preferences.
        adapter = new MessageListAdapter<>(String.valueOf(ABCIMClient.getInstance().getCurUid()),
                createImageLoader(),
                loader, PreferencesUtil.getInstance(context).getFontMultipleSize());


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


        // Pull-to-refresh starts disabled and auto load-more is off; setMessageData and
        // appendMessageData only ever disable it again.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataFromIM(true);
            }
        });

        mChatView.setAdapter(adapter);

        // With no item animator, list updates appear without change animations.
        mChatView.setItemAnimator(null);

        adapter.getLayoutManager().scrollToPosition(0);
    }


    /**
     * Every load goes through requestHistory with the fields read in initData.
     */
    private void loadMessages(boolean loadMore) {

        requestHistory(targetId, startTime, endTime, loadMore);
    }

    /**
     * Adds a page after the current items. Example: 20 messages move page from 1 to 2 and leave
     * refresh as it is, while 7 messages leave page alone and disable refresh. A null list adds
     * nothing but still scrolls. Unlike appendMessageData, this does not stop the refresh
     * indicator.
     */
    public final void setMessageData(List<ABCMessage> messages) {
        if (messages != null) {
            if (!messages.isEmpty() && messages.size() == LIMIT) {
                page++;
            }

            if (messages.isEmpty() || messages.size() < LIMIT) {
                refreshLayout.setEnableRefresh(false);
            }

            List<FENLELIOMessage> datas = new CopyOnWriteArrayList<>();
            for (ABCMessage msg : messages) {
                datas.add(new FENLELIOMessage(msg));

                if (msg.getMessageContent() != null && msg.getMessageContent().getUserInfo() != null) {
                    ABCUserInfo userInfo = msg.getMessageContent().getUserInfo();
                    // Only unseen uids go to cacheUserInfo here, so existing entries are not
                    // refreshed from later messages.
                    if (!userInfoCache.containsKey(userInfo.getUid())) {
                        cacheUserInfo(msg);
                    }
                }
            }

            adapter.addToEnd(datas);
        }

        // Runs even when the list is null.
        adapter.getLayoutManager().scrollToPosition(0);
    }

    /**
     * Uses the same paging rule as setMessageData and treats null as an empty page. Items are
     * added without touching the user cache, and then the refresh indicator stops.
     */
    public final void appendMessageData(List<ABCMessage> messages) {
        if (messages == null) {
            messages = new ArrayList<>();
        }

        if (messages != null && !messages.isEmpty() && messages.size() == LIMIT) {
            page++;
        }

        if (messages.isEmpty() || messages.size() < LIMIT) {
            refreshLayout.setEnableRefresh(false);
        }

        ArrayList<FENLELIOMessage> datas = new ArrayList<>();
        for (ABCMessage msg : messages) {
            datas.add(new FENLELIOMessage(msg));
        }

        adapter.addToEnd(datas);

        refreshLayout.finishRefresh();
    }

    /**
     * The error text is ignored; only the refresh indicator stops.
     */
    public final void getMessageDataError(String error) {
        refreshLayout.finishRefresh();
    }

    /**
     * Returns UI wrappers for the incoming messages, minus any whose uuid matches an item already
     * in the adapter. Matches are removed from the given list through its iterator, so the
     * caller's list shrinks and must support removal. Example: with adapter uuids u1, u2 and input
     * u2, u3, the result wraps only u3.
     */
    private ArrayList<FENLELIOMessage> convertNewMessages(List<ABCMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return new ArrayList<>();
        }

        ArrayList<FENLELIOMessage> result = new ArrayList<>();

        List<FENLELIOMessage> data = adapter.getMessageList();
        if (data != null && !data.isEmpty()) {

            Iterator<ABCMessage> newMsgItr = messages.iterator();

            while (newMsgItr.hasNext()) {
                ABCMessage newMsg = newMsgItr.next();
                for (FENLELIOMessage uiMsg : data) {
                    // Adapter items with an empty uuid never match, and a null incoming uuid never
                    // equals a stored one, so such messages are kept.
                    if (newMsg != null
                            && uiMsg != null
                            && uiMsg.getMessage() != null
                            && !TextUtils.isEmpty(uiMsg.getMessage().getUuid())
                            && uiMsg.getMessage().getUuid().equals(newMsg.getUuid())) {
                        newMsgItr.remove();
                    }
                }

            }
        }

        for (ABCMessage msg : messages) {
            result.add(new FENLELIOMessage(msg));
        }

        return result;
    }

    /**
     * Subclass hooks; the adapter listeners call them with the role ImManager reports at click
     * time.
     */
    protected abstract void handleMessageClick(FENLELIOMessage message, UserRoleType userRole);

    /**
     * Receives the fields from initData and the loadMore flag from getDataFromIM.
     */
    protected abstract void requestHistory(String targetId, String startTime, String endTime, boolean loadMore);

    protected abstract void handleMessageLongClick(FENLELIOMessage message, UserRoleType userRole);

    protected abstract void handleAvatarClick(FENLELIOMessage message, UserRoleType userRole);

    @Override
    public void onBackPressed() {
        // finish() is called after the base back handling in every case.
        super.onBackPressed();

        finish();
    }

    /**
     * Called once in setupAdapter; the loader it returns draws message images and avatars.
     */
    protected abstract ABCImageLoader createImageLoader();

    /**
     * Decides, inside the user loader, whether incoming sender info overwrites the cache.
     */
    protected abstract boolean isUserComplete(ABCIUser user);

    @Override
    protected void onPause() {
        super.onPause();

        // Each pause releases the shared ViewHolderController.
        ViewHolderController.getInstance().release();
    }
}
