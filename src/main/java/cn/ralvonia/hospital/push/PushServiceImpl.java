/*
 * Receives callbacks from the push library and turns pass-through messages into either an in-app
 * dialog or a system notification. onRegister hands the device token to PushManagerService, and
 * falls back to the token Push already holds when the callback brings none. onMessageClicked opens
 * PushHanderActivity with the payload. onCustomMessage drops messages while the PushSpUtils switch
 * is 0 and, on MIUI, filters by foreground state and payload flag. Prescription-detail payloads
 * raise the red point on MainActivity and, while the app is in the foreground, show a dialog
 * instead of a notification. sendNotification builds the notification, wakes the screen and,
 * except for prescriptions, sends RECEIVER_NEW_MESSAGE as a local broadcast.
 */
package cn.ralvonia.hospital.push;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.ralvonia.api.utils.ActivityManagerUtils;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.library.android.push.Message;
import com.ralvonia.library.android.push.Push;
import com.ralvonia.library.android.push.PushInterface;
import com.ralvonia.library.android.push.model.TokenModel;
import com.ralvonia.library.android.push.utils.RomUtil;
import com.ralvonia.library.android.push.utils.Target;
import com.jk.imlib.utils.ActivityLifeCycleCallbackImpl;

import app.hospital.common.UrlJumper;

public class PushServiceImpl implements PushInterface {

    /**
     * Action of the in-process local broadcast sent after each non-prescription notification; the
     * intent carries no extras.
     */
    public static final String RECEIVER_NEW_MESSAGE =
            "cn.ralvonia.hospital.service.action.RECEIVER_NEW_MESSAGE";
    private static final String TAG = "PushServiceImpl";
    /**
     * Pre-incremented before each notification, so the first one gets 101001 and later ones never
     * replace earlier ones while the app lives (JkPushReceiver makes an instance for each push).
     */
    private static int notificationId = 101000;
    private int messageNotificationId = 101000;

    @Override
    public void onRegister(Context context, Target type, String id) {
        LogUtils.i(TAG, "onRegister:  target: " + type + "   id: " + id);
        // An empty id (null or "") is replaced by the token stored by Push, and the target is
        // replaced with it so both come from the same source; ContextManager's context is used
        // here, not the parameter.
        if (TextUtils.isEmpty(id)) {
            TokenModel toKenModel =
                    Push.getInstance(ContextManager.getContext()).getToken();
            type = toKenModel.getTarget();
            id = toKenModel.getToken();
        }
        PushManagerService.startActionRegistDevice(ContextManager.getContext(), id, type);
        LogUtils.d("PushServiceImpltoken.getTarget()==" + type + "===token.getToken()=" + id);
    }

    @Override
    public void onUnRegister(Context context) {
        LogUtils.i(TAG, "onUnRegister: ");
    }

    @Override
    public void onPaused(Context context) {
        LogUtils.i(TAG, "onPaused: ");
    }

    @Override
    public void onResume(Context context) {
        LogUtils.i(TAG, "onResume: ");
    }

    @Override
    public void onMessage(Context context, Message bean) {
        LogUtils.i(TAG, "onMessage: " + bean.toString());
    }

    @Override
    public void onMessageClicked(Context context, Message bean) {
        LogUtils.i(TAG, "onMessageClicked: " + bean.toString());
        String data = bean.getExtra();
        // Without an extra payload a click only logs and nothing is opened.
        if (!TextUtils.isEmpty(data)) {
            PushHanderActivity.start(context, data);
        }
    }

    /**
     * 透传消息
     */
    @Override
    public void onCustomMessage(Context context, Message bean) {
        LogUtils.i("PushServiceImpl--onCustomMessage: " + bean.toString());

        //是否打开push开关
        if (PushSpUtils.getInstance().loadPushSwitch() == 0) {
            return;
        }

        //MIUI通道：根据标识和前台状态决定是否处理
        if (RomUtil.rom() == Target.MIUI) {
            JSONObject jsonObject =
                    JSON.parseObject(bean.getExtra());
            //小米推送使用EXTRA_PARAM_NOTIFY_FOREGROUND标识是否在app内显示，1：不显示。0：在app内显示。
            if (jsonObject != null && jsonObject.containsKey("EXTRA_PARAM_NOTIFY_FOREGROUND") && "1".equals(jsonObject.getString("EXTRA_PARAM_NOTIFY_FOREGROUND"))) {
                return;
            } else {
                //应用未在前台，不处理小米透传推送
                if (!ActivityLifeCycleCallbackImpl.isForeground()){
                    return;
                }
            }
        }

        //商城药品处方推送
        boolean isMallDrugTreatMentPrescriptionDetailPush = bean != null && UrlJumper.isPrescriptionDetailUrl(bean.getExtra());
        //显示医生端对应的药品处方红点
        if (isMallDrugTreatMentPrescriptionDetailPush) {
            // The red point is raised for every prescription push, whether it ends in a dialog or
            // a notification; only the confirm button in showDrugTreatmentDialog resets it to 0.
            MainActivity.redPointCountSubject.onNext(1);
        }

        //APP处于前台 且 处方相关推送
        if (ActivityLifeCycleCallbackImpl.isForeground() && isMallDrugTreatMentPrescriptionDetailPush) {
            if (ActivityManagerUtils.getInstance().getCurrentActivity() != null && ActivityManagerUtils.getInstance().getCurrentActivity() instanceof MainActivity) {
                //当前若显示用药诊所页面，则不显示弹窗
                if (!((MainActivity) ActivityManagerUtils.getInstance().getCurrentActivity()).isOutPatientTabSelected()) {
                    showDrugTreatmentDialog(bean.getExtra());
                }
            } else {
                showDrugTreatmentDialog(bean.getExtra());
            }
            return;
        }

        // Reached by non-MIUI messages with the switch on and by foreground MIUI messages, unless
        // they were handled above as a foreground prescription.
        sendNotification(context, bean, isMallDrugTreatMentPrescriptionDetailPush);
    }

    /**
     * The dialog is attached to whatever activity ActivityManagerUtils reports as current. Only
     * the confirm button is overridden: it dismisses, clears the red point with 0 and opens a
     * non-empty payload through UrlJumper.handleInAppLink, while the other button leaves the red
     * point set.
     */
    private void showDrugTreatmentDialog(String extra) {
        ConfirmDialog  drugTreatmentDialog =
                new ConfirmDialog(ActivityManagerUtils.getInstance().getCurrentActivity(),
                        "您有一个新的开药申请，有效期为5分钟，请尽快处理。", "暂不处理", "立即处理", false) {

                    @Override
                    public void onOk(Dialog dialog) {
                        dialog.dismiss();

                        MainActivity.redPointCountSubject.onNext(0);
                        if (!TextUtils.isEmpty(extra)) {
                            UrlJumper.handleInAppLink(extra);
                        }
                    }
                };
        drugTreatmentDialog.show();
    }

    @Override
    public void onAlias(Context context, String alias) {
        LogUtils.i(TAG, "onAlias: " + alias);
    }

    public void sendNotification(Context context, Message cpMessage, boolean isDrugTreatMentPrescriptionDetailPush) {

        Intent msgIntent = new Intent(context, NotificationClickReceiver.class);
        msgIntent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        //同时投递给后台接收者
        msgIntent.addFlags(0x01000000);
        // The title, the payload (stored under both the alert and extra keys), the library's
        // notify and message ids and the prescription flag ride on the intent, so
        // NotificationClickReceiver gets them when the notification is tapped.
        msgIntent.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", cpMessage.getTitle());
        msgIntent.putExtra("cn.jpush.android.ALERT", cpMessage.getExtra());
        msgIntent.putExtra("cn.jpush.android.NOTIFICATION_ID", cpMessage.getNotifyID());
        msgIntent.putExtra("cn.jpush.android.MSG_ID", cpMessage.getMessageID());
        msgIntent.putExtra("cn.jpush.android.EXTRA", cpMessage.getExtra());
        msgIntent.putExtra("extra_isprescription", isDrugTreatMentPrescriptionDetailPush);

        // The notification's id as request code gives each notification its own PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ++notificationId, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils utils = new NotificationUtils(context);
        utils.setContentIntent(pendingIntent);
        utils.setPriority(Notification.PRIORITY_MAX);
        utils.setDefaults(Notification.DEFAULT_ALL);
        // notificationId was already incremented inside the getBroadcast call, so the notification
        // and its PendingIntent share one id, e.g. both 101002 for the second push.
        utils.sendNotification(notificationId, cpMessage.getTitle(), cpMessage.getMessage(), R.mipmap.logo_jkhospital);//每条通知使用不同的ID


        // The screen is woken for every notification, prescription or not.
        acquireWakeLock(context);

        // Prescription notifications skip the message-center broadcast.
        if (!isDrugTreatMentPrescriptionDetailPush) {
            sendNewMessageBroadcast();
        }
    }

    private void sendNewMessageBroadcast() {
        Intent intent = new Intent();
        intent.setAction(RECEIVER_NEW_MESSAGE);
        /**
         * 消息中心消息接收广播
         */
        LocalBroadcastManager.getInstance(ContextManager.getContext()).sendBroadcast(intent);
    }

    /**
     * ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken, ON_AFTER_RELEASE keeps it
     * lit a while after the release that follows, and the 3000 ms timeout caps the hold.
     */
    private void acquireWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "hospital:PushServiceImpl");
        wakeLock.acquire(3000);
        wakeLock.release();
    }
}
