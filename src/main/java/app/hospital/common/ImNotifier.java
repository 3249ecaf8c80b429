/*
 * Turns call events and message send results for one IM conversation into chat messages and a
 * background notification. attach stores the context and conversation and registers this object
 * with CallManager. Call cancel and timeout send an audio-call message to the peer through
 * sendAudioCall, while refusal and show time insert one locally. Send callbacks record each
 * message's status in MessageStatusStore. A failed ordinary message inserts an unsend notice into
 * the conversation and, when the app is not in the foreground, shows a notification.
 */
package app.hospital.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.activity.MainActivity;

import com.alibaba.fastjson.JSON;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.system.JKIMConversation;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.model.JKIMErrorCode;
import com.ralvonia.imshell.extmsg.model.JKIMAudioCallMessage;
import com.ralvonia.imshell.extmsg.model.JKIMShowTimeMessage;
import com.ralvonia.imshell.extmsg.model.JKIMStatusChangeMessage;
import com.ralvonia.imshell.extmsg.model.JKIMSystemMessage;
import com.ralvonia.imshell.extmsg.model.JKIMSystemUnsendMessage;

import app.clinic.UserSession;
import app.push.notification.NotificationBuilder;

import app.imkit.message.callback.SendMessageCallback;
import com.app.lib.client.IMUserSession;
import lib.common.consult.core.listener.CallEventListener;
import app.im.IMManager;
import lib.core.im.util.AppState;
import lib.common.im.status.MessageStatusStore;

import io.agora.rtc.R;

public class ImNotifier implements CallEventListener, SendMessageCallback {

    private Context context;
    private JKIMConversation conversation;

    /**
     * Returns one shared instance, created when InstanceHolder is first loaded, so every attach
     * and detach call acts on the same state.
     */
    public static final ImNotifier getInstance() {
        return InstanceHolder.getInstance();
    }

    private ImNotifier() {
    }

    public static class InstanceHolder {
        private static final ImNotifier instance = new ImNotifier();

        private InstanceHolder() {
        }

        public static ImNotifier getInstance() {
            return instance;
        }
    }

    /**
     * Needs to run before call events arrive; sendAudioCallMessage and sendUnsendMessage do
     * nothing while no conversation is attached. Each call registers this listener again, and detach does
     * not unregister it.
     */
    public void attach(Context context, JKIMConversation conversation) {
        // Callbacks read both fields later, so they are set before the listener registration below
        // can deliver events.
        this.context = context;
        this.conversation = conversation;
        lib.common.chat.call.CallManager.Companion.getInstance().addListener(this);
    }

    /**
     * After this, sendAudioCall, the local inserts and notifyIfBackground all find null fields and
     * do nothing.
     */
    public void detach() {
        context = null;
        conversation = null;
    }

    @Override
    public void onCallRefused(String userID, ConversationType jkimConversationType, String userNick) {
        // Refusal is recorded with status "2" as a local insert and is not sent to the peer.
        sendAudioCallMessage(null, "2");
    }

    @Override
    public void onPrepared(JKIMMessage msg) {
        LogUtils.i(LogUtils.LogType.IM_MESSAGE, ImNotifier.class.getName(), "onPrepared", JSON.toJSONString(msg));
    }

    @Override
    public void onSuccess(JKIMMessage msg) {
        // Marks by message id; onError below marks the same store as failed.
        MessageStatusStore.markSent(msg.getId());
        LogUtils.i(LogUtils.LogType.IM_MESSAGE, ImNotifier.class.getName(), "onSuccess", JSON.toJSONString(msg));
    }

    @Override
    public void onCallTimeout() {
        // Timeout and cancel go through sendAudioCall, which checks for an attached conversation;
        // refusal and show time check only for a conversation.
        sendAudioCall(null, "3");
    }

    @Override
    public void onError(JKIMMessage msg, JKIMErrorCode errorCode) {
        MessageStatusStore.markFailed(msg.getId());
        LogUtils.i(LogUtils.LogType.IM_MESSAGE, ImNotifier.class.getName(), "onError", JSON.toJSONString(msg), errorCode);
        handleMessageFailure(msg);
    }

    /**
     * Sent to the peer as a real message built from the conversation's target. The status is "1"
     * on cancel and "3" on timeout.
     */
    public void sendAudioCall(String userNick, String status) {
        if (context != null && conversation != null) {
            JKIMMessage audioMessage = JKIMMessage.obtain(conversation.getTargetId(), conversation.getTargetSystem(), conversation.getTarget(),
                    conversation.getConversationType(), JKIMAudioCallMessage.obtain(getCurrentUserId(), userNick, status));
            IMManager.getInstance().sendMessageToTarget(audioMessage, audioMessage.getReceiver(), audioMessage.getReceiverSystem(), null);
        }
    }

    @Override
    public void onCallCancel() {
        sendAudioCall(null, "1");
    }

    @Override
    public void onShowTime(String userID, int showTimeType, ConversationType jkimConversationType, String userNick) {
        // The show-time type travels in the nick field as a string, so type 2 becomes "2", with
        // status "5".
        sendAudioCallMessage(showTimeType + "", "5");
    }

    private void sendAudioCallMessage(String userNick, String status) {
        // Reads the field once, so a detach after the null check cannot change the conversation
        // used below.
        JKIMConversation conversation = this.conversation;
        if (conversation == null) {
            return;
        }
        JKIMAudioCallMessage audioCallMessage = JKIMAudioCallMessage.obtain(getCurrentUserId(), userNick, status);
        // Goes into local storage only, timestamped one second after now.
        IMManager.getInstance().insertMessage(
                conversation.getConversationType(),
                conversation.getTargetId(),
                conversation.getTargetSystem(),
                IMUserSession.getInstance().getUserId(),
                IMManager.getInstance().getAppType().code,
                audioCallMessage,
                System.currentTimeMillis() + 1000, conversation.getTarget(), false, null);
    }

    /**
     * Inserts a local notice after a send failure, with the same read-once field and
     * one-second-ahead timestamp as sendAudioCallMessage.
     */
    private void sendUnsendMessage() {
        JKIMConversation conversation = this.conversation;
        if (conversation == null) {
            return;
        }
        JKIMSystemUnsendMessage message = JKIMSystemUnsendMessage.obtain();
        IMManager.getInstance().insertMessage(
                conversation.getConversationType(),
                IMUserSession.getInstance().getUserId(),
                IMManager.getInstance().getAppType().code,
                conversation.getTargetId(),
                conversation.getTargetSystem(),
                message,
                System.currentTimeMillis() + 1000, conversation.getTarget(), false, null);
    }

    private String getCurrentUserId() {
        return UserSession.getInstance().getCurrentUserId();
    }

    private void handleMessageFailure(JKIMMessage failMessage) {
        if (failMessage == null || failMessage.getMessageContent() == null) {
            return;
        }
        JKIMMessageContent content = failMessage.getMessageContent();
        // Failures of system, show-time and status-change messages stop here. Any other failed
        // message sends an unsend notice while a conversation is attached and may raise a notification.
        if (!(content instanceof JKIMSystemMessage)
                && !(content instanceof JKIMShowTimeMessage)
                && !(content instanceof JKIMStatusChangeMessage)) {
            sendUnsendMessage();
            notifyIfBackground();
        }
    }

    private void notifyIfBackground() {
        // A notification appears only while the app is in the background and a context is still
        // attached.
        if (AppState.isForeground()) {
            return;
        }
        if (context != null) {
            showNotification(context);
            // Resets the status store's notified state after each notification is shown.
            MessageStatusStore.clearNotifiedState();
        }
    }

    private void showNotification(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Pins the intent to this app's package in addition to the explicit MainActivity class.
        intent.setPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across notifications
        // and updates its extras each time.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationBuilder builder = new NotificationBuilder(context);
        builder.setContentIntent(pi);
        builder.setPriority(2);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.notify(10000, context.getString(R.string.app_name),
                context.getString(cn.ralvonia.hospital.R.string.im_unsend_immsg_fail), cn.ralvonia.hospital.R.mipmap.logo_jkhospital);
    }
}
