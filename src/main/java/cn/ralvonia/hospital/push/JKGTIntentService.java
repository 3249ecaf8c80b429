/*
 * Receives callbacks from the Getui push SDK. Most callbacks only log: the client id is saved to
 * UserSession, and each arriving notification raises the launcher badge through PushNotifier. The
 * main path is onReceiveMessageData. It acknowledges the message and parses the payload as JSON.
 * When no positive msg_id is present, it builds a Message and posts it on EventBus. For
 * prescription-detail links it also raises MainActivity's red point and may open a confirm dialog
 * that hands the message to PushRouter.
 */
package cn.ralvonia.hospital.push;

import android.app.Dialog;
import android.content.Context;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.database.entity.Message;
import cn.ralvonia.hospital.model.PushMsgBean;
import cn.ralvonia.hospital.model.event.NoticeNewMessageEvent;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import app.shared.base.util.ActivityStack;
import app.push.notification.PushNotifier;
import app.hospital.common.UrlJumper;
import app.clinic.UserSession;

import lib.base.core.context.AppContextHolder;
import lib.core.im.util.AppState;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONObject;

/*
 * 这个Service继承了GTIntentService，用于接收个推的各类回调。
 */
public class JKGTIntentService extends GTIntentService {

    public static final String ACTION_RECEIVER_NEW_MESSAGE = "cn.ralvonia.hospital.service.action.RECEIVER_NEW_MESSAGE";
    public static final String TAG = JKGTIntentService.class.getName();
    private int channelId = 1;
    private int baseNotifyId = 101000;

    /**
     * 通知消息到达
     *
     * @param msg     通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        LogUtils.i("onNotificationMessageArrived:" + JSON.toJSONString(msg));
        // Each arrival adds one to the badge, using the context from AppContextHolder rather than
        // the callback context.
        PushNotifier.getInstance(AppContextHolder.getContext()).incrementBadge();
    }

    /**
     * 通知消息点击
     *
     * @param msg     通知消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        LogUtils.i("onNotificationMessageClicked:" + JSON.toJSONString(msg));
    }

    /**
     * 收到个推分配的clientId，保存到用户会话
     *
     * @param clientid 个推id
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.i(TAG, "onReceiveClientId -> clientid = " + clientid);
        // The client id is the only callback value kept; the other informational callbacks here
        // just log.
        UserSession.getInstance().setClientId(clientid);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.i("onReceiveCommandResult:" + JSON.toJSONString(cmdMessage));
    }

    /**
     * @param s       tocken
     */
    @Override
    public void onReceiveDeviceToken(Context context, String s) {
        LogUtils.i("onReceiveDeviceToken:deviceToken:" + s);
    }

    /**
     * 接收透传消息
     *
     * @param msg     消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
        LogUtils.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        if (payload == null || payload.length == 0) {
            LogUtils.i(TAG, "playload携带数据为空");
            return;
        }

        // Decoded with the platform default charset, which is UTF-8 on Android.
        String playload = new String(payload);
        LogUtils.i(TAG, "playload携带数据为:" + playload);
        try {
            JSONObject paramsObject = new JSONObject(playload);
            // 找到元素
            Long msg_id = null;
            // A missing or non-numeric msg_id makes getLong throw, and msg_id stays null. For
            // example, {} and {"msg_id":"abc"} both take the notice branch below, while
            // {"msg_id":5} skips it and nothing more happens.
            try {
                msg_id = paramsObject.getLong("msg_id");
            } catch (Exception e) {
                LogUtils.e(TAG, e.getLocalizedMessage());
            }

            // 没有有效的msg_id时按通知消息处理
            if (msg_id == null || msg_id <= 0) {
                // The same string is parsed a second time with fastjson; a bean without a notice
                // id is dropped.
                PushMsgBean pushMsgBean = JSON.parseObject(playload, PushMsgBean.class);
                if (pushMsgBean.getNoticeId() == null) return;

                Message message = new Message(pushMsgBean);
                // The in-app event is posted only while JKApplication does not report background;
                // the red-point step below ignores this flag.
                if (!JKApplication.inBackground) {
                    NoticeNewMessageEvent event = new NoticeNewMessageEvent();
                    event.setMessage(message);
                    EventBus.getDefault().post(event);
                }
                // Only prescription-detail links emit 1 on the red-point subject; confirming the
                // dialog later emits 0.
                boolean isPrescripionDetail = UrlJumper.isPrescriptionDetailUrl(message.getUrl());
                if (isPrescripionDetail) {
                    MainActivity.redPointCountSubject.onNext(1);
                }
                // The dialog needs both AppState foreground and a prescription-detail link;
                // otherwise handling stops here.
                if (!AppState.isAppForeground() || !isPrescripionDetail) return;
                // With MainActivity on top, the dialog is skipped while its outpatient tab is
                // selected; any other top activity, or none recorded, gets the dialog.
                if ((ActivityStack.getInstance().getTopActivity() != null) && (ActivityStack.getInstance().getTopActivity() instanceof MainActivity)) {
                    if (!((MainActivity) ActivityStack.getInstance().getTopActivity()).isOutPatientTabSelected())
                        showPrescriptionRequestDialog(message);
                } else {
                    showPrescriptionRequestDialog(message);
                }
            }
        } catch (Exception e) {
            // Malformed JSON and any exception from the notice handling end here with only a log
            // entry.
            LogUtils.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * 是否接收到在线状态（true 在线）
     *
     * @param online  是否在线
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.i("onReceiveOnlineState:" + online);
    }

    /**
     * 推送服务pid(Service进程pid)
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtils.i("onReceiveServicePid:" + pid);
    }

    /**
     * The dialog is attached to whichever activity ActivityStack reports on top. onOk is the only
     * handler overridden: it clears the red point with 0 and routes the message with fromUpdate
     * false.
     */
    private void showPrescriptionRequestDialog(Message message) {
        new ConfirmDialog(ActivityStack.getInstance().getTopActivity(), "您有一个新的开药申请，有效期为5分钟，请尽快处理。", "暂不处理", "立即处理", false) {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                MainActivity.redPointCountSubject.onNext(0);
                PushRouter.routeMessage(message, false);
            }
        }.show();
    }
}
