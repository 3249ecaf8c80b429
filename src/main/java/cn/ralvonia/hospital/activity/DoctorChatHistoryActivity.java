/*
 * Shows the read-only chat history of one consultation, identified by the ask id passed in the
 * start intent. loadHistory first fetches the ask's summary. It then uses the summary's patient
 * id, name and time window to query the history service, converts the returned records into
 * JKIMMessage objects on the computation scheduler, and hands them to the base class on the main
 * thread. requestHistory sets the patient fields (targetId, targetName, title, headUrl), which are
 * then reused for avatars, the title bar and message routing. initData must run before loadHistory
 * because it creates the subscription container and reads askId. initView creates the progress
 * overlay that the first page drives.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.model.SimpleAskInfo;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.imkit.model.JKIMUIMessage;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMMessageContentWrap;
import com.ralvonia.imlib.model.JKIMSendState;
import com.ralvonia.imshell.bean.JKIMServiceMsg;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.imlib.core.message.plug.JKIMAudioMessage;
import com.ralvonia.imshell.ui.activity.JKIMChatHistoryActivityEx;

import app.core.common.util.DensityUtils;
import app.hospital.common.ConversationCache;
import app.hospital.common.ImMessageRouter;
import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;

import com.google.gson.JsonSyntaxException;

import com.ralvonia.core.account.AccountService;
import sdk.common.im.core.IMMessageParser;
import com.app.lib.client.IMUserSession;
import sdk.common.im.helper.IMConfig;
import sdk.common.im.helper.IMMessageUtils;
import sdk.common.module.history.ChatHistoryApi;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description : 医生端IM历史记录
 */
public class DoctorChatHistoryActivity extends JKIMChatHistoryActivityEx implements ProgressBarView.RepeatLoadListener {
    /*全局询单id*/
    public static final String ASK_ID_KEY = "askId";
    /**
     * Full-size overlay that shows the loading, empty or failed state for the first page only;
     * later pages report through refreshLayout instead.
     */
    public ProgressBarView progressBarView;
    /**
     * Holds every history request so onDestroy can cancel all of them at once.
     */
    private CompositeSubscription subscription;
    private String askId;
    /**
     * Title shown for the patient, chosen in updatePatientInfo; headUrl is the patient's cached
     * avatar, and is empty when the cache has none.
     */
    private String title;
    private String headUrl;

    /**
     * initData reads askId back from the ASK_ID_KEY extra, and each page request sends it to
     * getSimpleAskInfo.
     */
    public static void start(Activity activity, String askId) {
        Intent intent = new Intent(activity, DoctorChatHistoryActivity.class);
        intent.putExtra(ASK_ID_KEY, askId);
        activity.startActivity(intent);
    }

    @Override
    public void showImagePreview(JKIMUIMessage uiMessage) {
        // The base preview runs first, then the message is also passed to ImMessageRouter with the
        // patient id and name that requestHistory filled in; entries with no inner message are
        // only previewed.
        super.showImagePreview(uiMessage);
        if (uiMessage.getMessage() != null) {
            ImMessageRouter.routeMessage(activity, uiMessage, targetId, null, targetName);
        }
    }

    @Override
    public void loadAvatarImage(ImageView imageView, String avatarURL, int defaultResId,
                                   String senderId) {
        // Only messages from someone other than the logged-in user get the patient's cached
        // avatar; own messages, a null sender id or an empty headUrl keep the URL the base class
        // passed in.
        if (senderId != null && !TextUtils.equals(IMUserSession.getInstance().getUserId(), senderId)) {
            if (!TextUtils.isEmpty(headUrl)) {
                avatarURL = headUrl;
            }
        }
        super.loadAvatarImage(imageView, avatarURL, defaultResId, senderId);
    }

    @Override
    public void onRepeatLoad() {
        // Called by the overlay's retry action after loadFail, running the history load again.
        reloadHistory();
    }

    @Override
    public void initData() {
        super.initData();
        // Created here rather than at declaration, so loadHistory and onDestroy both depend on
        // initData having run first.
        subscription = new CompositeSubscription();
        askId = getIntent().getStringExtra(ASK_ID_KEY);
    }

    @Override
    public void initView() {
        // The overlay is built before super.initView because the first page of loadHistory calls
        // startLoading on it.
        initProgressBarView();
        super.initView();
    }

    private void initProgressBarView() {
        progressBarView = new ProgressBarView(activity);
        // Not clickable or enabled, so the overlay does not handle touches itself.
        progressBarView.setClickable(false);
        progressBarView.setEnabled(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The 45dp top margin leaves the top 45dp of the content area uncovered by the overlay.
        params.topMargin = DensityUtils.dp2px(this, 45);
        addContentView(progressBarView, params);
        progressBarView.setRepeatLoadDataListener(this);
    }

    @Override
    public void loadHistory() {
        // Only the first page shows the full-screen loading state.
        if (pageIndex == 1) {
            progressBarView.startLoading();
        }
        // Every page fetches the ask summary again before the history query.
        // ResponseMapper.transform unwraps both responses, and requestHistory runs between the two
        // unwraps. Conversion runs on the computation scheduler, and results are delivered on the
        // main thread.
        subscription.add(ApiFactory.getHostApi()
                .getSimpleAskInfo(askId)
                .map(ResponseMapper::transform)
                .flatMap((this::requestHistory))
                .observeOn(Schedulers.computation())
                .map(ResponseMapper::transform)
                .map(this::convertToMessages)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkSubscriber<List<JKIMMessage>>() {
                    @Override
                    public void onNext(List<JKIMMessage> datas) {
                        // On the first page, a non-empty result shows success, while an empty or
                        // null one shows the no-records view without a retry button. Later pages
                        // are passed to prependMessages, which places them before the messages
                        // already shown.
                        if (pageIndex == 1) {
                            if (datas != null && !datas.isEmpty()) {
                                progressBarView.loadSuccess();
                            } else {
                                progressBarView.loadEmptyWithoutRepeatBT("暂无聊天记录", R.mipmap.im_img_no_chat);
                            }
                            appendMessages(datas);
                        } else {
                            prependMessages(datas);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (pageIndex == 1) {
                            // loadFail leaves the retry path open: onRepeatLoad calls
                            // reloadHistory.
                            progressBarView.loadFail();
                        } else {
                            // A failure on a later page only ends the refresh with a failed flag;
                            // the messages already on screen stay.
                            refreshLayout.finishRefresh(false);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still running, so no callback reaches the views after destroy.
        subscription.unsubscribe();
    }

    @Override
    public void onMessageAvatarClick(JKIMUIMessage uiMessage) {
        // Tapping an avatar opens the patient detail only for other people's messages; taps on the
        // user's own avatar do nothing.
        if (!IMMessageUtils.isSelfMessage(uiMessage.getMessage())) {
            ImMessageRouter.openPatientDetail(activity, uiMessage);
        }
    }

    private Observable<BaseResponse<List<JKIMServiceMsg>>> requestHistory(SimpleAskInfo askInfo) {
        // The title and avatar lookup runs only while the target id or name is still empty. Later
        // pages just overwrite the four target fields from the ask summary.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(targetName)) {
            updatePatientInfo(askInfo.getPatientId(), askInfo.getPatientName());
        }
        targetId = askInfo.getPatientId();
        targetName = askInfo.getPatientName();
        historyPatientId = askInfo.getPatientId();
        historyPatientName = askInfo.getPatientName();

        // The query covers the ask's start and end time, takes its page number from pageIndex and
        // uses a fixed page size of 100.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("startTimestamp", askInfo.getStartTime());
        dataMap.put("endTimestamp", askInfo.getEndTime());
        dataMap.put("targetId", askInfo.getPatientId());
        dataMap.put("pageNo", pageIndex);
        dataMap.put("pageSize", 100);
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        // userName falls back from nickname to username to loginname, and then to a fixed literal.
        // With no UserInfo, the userName key is not sent at all.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                dataMap.put("userName", userInfo.getNickname());
            } else if (!TextUtils.isEmpty(userInfo.getUsername())) {
                dataMap.put("userName", userInfo.getUsername());
            } else if (!TextUtils.isEmpty(userInfo.getLoginname())) {
                dataMap.put("userName", userInfo.getLoginname());
            } else {
                dataMap.put("userName", "User123");
            }
        }
        dataMap.put("askId", askId);
        // The URL comes from IMConfig. The response body is a List<JKIMServiceMsg>, which
        // loadHistory unwraps and converts.
        return ChatHistoryApi.getInstance().queryHistory(IMConfig.getInstance().getHistoryUrl(), dataMap);
    }

    /**
     * Records with t == 1 carry a JSON envelope in msgContent, records with t == 2 carry an object
     * name and raw content, and records with any other t are dropped. Each built message is
     * inserted at index 0, so the order is reversed: records [a, b, c] come out as [c, b, a]. Null
     * or empty input gives an empty list.
     */
    private List<JKIMMessage> convertToMessages(List<JKIMServiceMsg> serviceMsgs) {
        List<JKIMMessage> imMessageList = new ArrayList<>();
        if (serviceMsgs != null && !serviceMsgs.isEmpty()) {
            for (JKIMServiceMsg msg : serviceMsgs) {
                if (1 == msg.getT()) {
                    JKIMMessage message = new JKIMMessage();
                    message.setMsgId(msg.getId());
                    message.setFromMid(msg.getFromId());
                    message.setToMid(msg.getToId());
                    message.setRecvTime(msg.getRecvTime());
                    message.setClientTime(msg.getRecvTime());
                    message.setCmd(msg.getCmd());
                    int type = msg.getType();
                    // An out-of-range ordinal such as -1 falls back to ordinal 0 instead of
                    // throwing ArrayIndexOutOfBoundsException.
                    if (type < 0 || type >= ConversationType.values().length) {
                        type = 0;
                    }
                    message.setType(ConversationType.values()[type]);
                    JKIMMessageContentWrap contentWrap = null;
                    // Empty or malformed msgContent leaves contentWrap null, so the message keeps
                    // its ids, times and type but gets no content. The parse error is only
                    // printed, so one bad record does not fail the whole page.
                    if (!TextUtils.isEmpty(msg.getMsgContent())) {
                        try {
                            contentWrap = IMMessageParser.getInstance().getGson()
                                    .fromJson(msg.getMsgContent(), JKIMMessageContentWrap.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                    if (contentWrap != null) {
                        IMMessageParser.getInstance().fillFromWrap(message, contentWrap);
                        JKIMMessageContent messageContent =
                                IMMessageParser.getInstance().parseContent(contentWrap.getContentObjTag(), contentWrap.getContent());
                        message.setMessageContent(messageContent);
                        // uniqueId is copied only when parseContent returned content.
                        if (message.getMessageContent() != null) {
                            message.setUniqueId(message.getMessageContent().getUniqueId());
                        }
                        // Audio taken from history is marked as played, so it does not show as
                        // unheard.
                        if (message.getMessageContent() instanceof JKIMAudioMessage) {
                            ((JKIMAudioMessage) message.getMessageContent()).setRead(true);
                        }
                    }
                    // The sender is known by the mid, as a live message's is.
                    IMUserSession.getInstance().fillUsers(message);
                    // A message counts as SENT only when both the user id and the user system
                    // match the session; the same id under a different system counts as RECEIVED.
                    if (TextUtils.equals(IMUserSession.getInstance().getUserId(), message.getSender())
                            && message.getSenderSystem() == IMUserSession.getInstance().getUserSystem()) {
                        message.setState(JKIMSendState.SENT);
                    } else {
                        message.setState(JKIMSendState.RECEIVED);
                    }
                    imMessageList.add(0, message);
                } else if (2 == msg.getT()) {
                    String obj = msg.getObjname();
                    // Only object names with the "ABC:" prefix are rewritten; all other names go
                    // to parseContent unchanged.
                    if (obj != null && obj.startsWith("ABC:")) {
                        if (obj.equals("ABC:Recall") && msg.getContent() != null) {
                            // The recall target id is replaced with -1. Example:
                            // {"msgId":123,"x":1} becomes {"msgId":-1,"x":1}. Only the text
                            // between "msgId": and the next comma (or the closing brace when
                            // it is the last key) is changed.
                            int keyIdx = msg.getContent().indexOf("\"msgId\":");
                            // Content without the "msgId": key is left as it is. If neither a
                            // comma nor a brace follows the key, everything after it is replaced.
                            if (keyIdx >= 0) {
                                keyIdx += "\"msgId\":".length();
                                int commaIdx = msg.getContent().indexOf(",", keyIdx);
                                if (commaIdx < 0) {
                                    commaIdx = msg.getContent().indexOf("}", keyIdx);
                                }
                                if (commaIdx < 0) {
                                    commaIdx = msg.getContent().length();
                                }
                                msg.setContent(msg.getContent().substring(0, keyIdx) + "-1" + msg.getContent().substring(commaIdx));
                            }
                        }
                        // String.replace rewrites every occurrence, so "ABC:Recall" becomes
                        // "JKIM:Recall".
                        obj = obj.replace("ABC:", "JKIM:");
                    }
                    JKIMMessageContent messageContent = IMMessageParser.getInstance().parseContent(obj, msg.getContent());
                    if (messageContent instanceof JKIMAudioMessage) {
                        ((JKIMAudioMessage) messageContent).setRead(true);
                    }
                    // These records carry no server id, so msgId is set to -1, the receiver
                    // becomes the target, the message is marked read, and both times come from the
                    // record's timestamp.
                    JKIMMessage message =
                            JKIMMessage.obtain(msg.getReceiver(), "", ConversationType.PRIVATE, messageContent);
                    message.setMsgId(-1L);
                    message.setSender(msg.getSender());
                    message.setReceiver(msg.getReceiver());
                    message.setIsRead(true);
                    message.setClientTime(msg.getTimestamp());
                    message.setRecvTime(msg.getTimestamp());
                    IMMessageParser.getInstance().prepareMessage(message);
                    if (TextUtils.equals(IMUserSession.getInstance().getUserId(), message.getSender())
                            && message.getSenderSystem() == IMUserSession.getInstance().getUserSystem()) {
                        message.setState(JKIMSendState.SENT);
                    } else {
                        message.setState(JKIMSendState.RECEIVED);
                    }
                    imMessageList.add(0, message);
                }
            }
        }
        return imMessageList;
    }

    private void updatePatientInfo(String patientId, String defaultName) {
        // title starts as the passed name and headUrl as empty, so a cache miss clears an avatar
        // from an earlier lookup.
        title = defaultName;
        headUrl = "";
        if (ConversationCache.patientInfoCache != null) {
            PatientInfoEntity localPatient = ConversationCache.patientInfoCache.get(patientId);
            if (localPatient != null) {
                // Title priority is the patient note, then the cached name, then defaultName.
                if (!TextUtils.isEmpty(localPatient.getPatientNote())) {
                    title = localPatient.getPatientNote();
                } else if (!TextUtils.isEmpty(localPatient.getPatientName())) {
                    title = localPatient.getPatientName();
                }
                if (!TextUtils.isEmpty(localPatient.getHeadUrl())) {
                    headUrl = localPatient.getHeadUrl();
                }
            }
        }
        // titleTV may not exist yet; title is still stored either way.
        if (titleTV != null) {
            titleTV.setText(title);
        }
    }
}
