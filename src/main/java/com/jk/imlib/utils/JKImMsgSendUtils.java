/*
 * Builds outgoing chat messages of several kinds and hands each to the chat listener, and also
 * starts the whiteboard and video-call screens. Every send method wraps its payload in an
 * ABCMessage addressed by the id and type of the conversation held in the field. It then passes
 * the message to sendMessage, which forwards it to chatListener. The sender name comes from
 * different places: selfUserInfo for text, voice and teaching material, and the stored UserMo for
 * the image, prescription and medical-record messages. The patient medical record carries no
 * sender name.
 */
package com.jk.imlib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.norletia.im.call.kit.ui.ABCCallActivity;
import com.norletia.im.call.model.ABCCallSession;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCUserInfo;
import com.fenlelio.sdk.wbui.mo.WeikeMo;
import com.fenlelio.sdk.wbui.util.PaperType;
import com.jk.imlib.ImManager;
import com.jk.imlib.ImManagerEx;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.extmsg.model.ElectronicMedicalRecordMessage;
import com.jk.imlib.extmsg.model.IMTeachingMaterialsMessage;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.extmsg.model.PrescriptionCnMessage;
import com.jk.imlib.extmsg.model.PrescriptionMessage;
import com.jk.imlib.extmsg.model.PrescriptionSmiMessage;
import com.jk.imlib.listener.ABCChatListener;
import com.jk.imlib.ui.wb.ABCWhiteBoardActivity;

import java.io.File;

public class JKImMsgSendUtils {
    private Context context;

    /**
     * Supplies the id and type for every message built here, so it must be non-null before any
     * send method runs.
     */
    protected ABCConversation conversation;
    protected ABCUserInfo selfUserInfo;
    protected ABCUserInfo peerUserInfo;
    /**
     * Receives every built message; when it is null, messages are built and then dropped.
     */
    private ABCChatListener chatListener;

    public JKImMsgSendUtils(Context mContext, ABCConversation conversation, ABCUserInfo selfUserInfo, ABCUserInfo peerUserInfo, ABCChatListener chatListener) {
        this.context = mContext;
        this.conversation = conversation;
        this.selfUserInfo = selfUserInfo;
        this.peerUserInfo = peerUserInfo;
        this.chatListener = chatListener;
    }

    public void sendTextMsg(String content) {
        // A null selfUserInfo gives an empty sender name instead of failing.
        String senderName = selfUserInfo != null ? selfUserInfo.getDisplayName() : "";
        // The content string is passed twice, as the first and third arguments; a null content
        // throws before anything is built.
        ABCTextMessage textMessage =
                ABCTextMessage.obtain(content.toString(), senderName, content.toString());
        ABCMessage abcMessage = ABCMessage.obtain(conversation.getConversationId(), conversation.getConversationType(), textMessage);
        sendMessage(abcMessage);
    }

    public void sendImage(String path) {
        UserMo userMo = PreferencesUtil.getInstance(context).getUserInfo();
        String name = userMo != null ? userMo.getName() : "";
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header and fills outWidth
        // and outHeight without loading pixels. If the file cannot be decoded, both stay -1 and
        // those values are sent.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Here the sender name comes from the stored user record in PreferencesUtil, not from
        // selfUserInfo.
        ABCImageMessage abcMessage = ABCImageMessage.obtain(options.outWidth, options.outHeight, path, name, "发来一张图片");
        ABCMessage message = ABCMessage.obtain(conversation.getConversationId(), conversation.getConversationType(), abcMessage);
        sendMessage(message);
    }

    public void startWhiteBoard() {
        ConversationType conversationType = ConversationType.ROOM;
        WeikeMo mo = new WeikeMo();
        mo.paper_type = PaperType.PORTRAIT_16_9.value();
        mo.id = System.currentTimeMillis();
        // The context is cast to Activity, so calling this with a non-Activity context throws
        // ClassCastException. The board id is the current time in milliseconds.
        ABCWhiteBoardActivity.startWhiteBoardActivity((Activity) context,
                2, mo, conversation);
    }

    public void sendVocie(File file, int duration) {
        // Unlike sendTextMsg, this reads selfUserInfo and file with no null check, so both must be
        // set.
        ABCAudioMessage vb = ABCAudioMessage.obtain(duration, file.getPath(), selfUserInfo.getDisplayName(), "语音消息");
        ABCMessage message = ABCMessage.obtain(conversation.getConversationId(), conversation.getConversationType(), vb);
        sendMessage(message);
    }

    /**
     * Sends no chat message; it fills an ABCCallSession and opens the call screen. The caller's
     * details are rebuilt from ImManager's stored user, not from the selfUserInfo field, and the
     * target id and type come from mParam rather than from the conversation field.
     */
    public void sendVideoCall(ABCConversation mParam, ABCUserInfo userInfo) {
        UserMo userMo = ImManager.getInstance().getUserInfo();
        ABCUserInfo selfUserInfo = new ABCUserInfo(userMo.getUid(), userMo.getName(), userMo.getPortraitUri());
        ABCCallSession callSession = new ABCCallSession();
        callSession.setSelfUserInfo(selfUserInfo);
        callSession.setUserInfo(userInfo);
        callSession.setSelfUid(userMo.getUid());
        callSession.setRecId(mParam.getConversationId());
        callSession.setType(mParam.getConversationType());
        callSession.setSendID(ABCIMClient.getInstance().getCurUid());
        // Uses ImManager's context, so this works even when this.context is not an Activity.
        ABCCallActivity.startCallActivityForABCKIT(ImManager.getInstance().getContext(), callSession, true);
    }

    private String getLocalUserName() {
        // Falls back to ImManagerEx's context when none was given, so the stored user can still be
        // read.
        Context myContext = null != context ? context : ImManagerEx.getInstance().getContext();
        UserMo userMo = PreferencesUtil.getInstance(myContext).getUserInfo();
        return userMo != null ? userMo.getName() : "";
    }

    public void sendPrescription(String userId, String encryptedDoctorId, String prescriptionId, String authenticationKey, String imageUrl) {
        ABCMessage message;
        // A null or empty authenticationKey selects the plain PrescriptionMessage; any other key
        // selects PrescriptionSmiMessage, which also carries the key.
        if (TextUtils.isEmpty(authenticationKey)) {
            message = ABCMessage.obtain(conversation.getConversationId(), conversation.getConversationType(),
                    PrescriptionMessage.obtain(userId, encryptedDoctorId, prescriptionId, getLocalUserName(), imageUrl));
        } else {
            message = ABCMessage.obtain(conversation.getConversationId(),
                    conversation.getConversationType(),
                    PrescriptionSmiMessage.obtain(userId, encryptedDoctorId,
                            prescriptionId, getLocalUserName(), authenticationKey, imageUrl));
        }
        sendMessage(message);
    }

    public void sendPrescriptionCn(String userId, String encryptedDoctorId, String encryptedAdviceId, String imageUrl) {
        ABCMessage message = ABCMessage.obtain(conversation.getConversationId(),
                conversation.getConversationType(),
                PrescriptionCnMessage.obtain(userId, encryptedDoctorId, encryptedAdviceId, getLocalUserName(), imageUrl));
        sendMessage(message);
    }

    public void sendMedicalRecord(String content, String title, String imageUrl) {
        ABCMessage message;
        message = ABCMessage.obtain(conversation.getConversationId(),
                conversation.getConversationType(),
                ElectronicMedicalRecordMessage.obtain(content, title, imageUrl, getLocalUserName()));
        sendMessage(message);
    }

    public void sendPatientMedicalRecord(String content, String title, String imageUrl, String url) {
        ABCMessage message;
        // This is the one message type built here without a sender name.
        message = ABCMessage.obtain(conversation.getConversationId(),
                conversation.getConversationType(),
                MedicalRecordPatientMessage.obtain(content, title, imageUrl, url));
        sendMessage(message);
    }

    public void sendEducatingPatientMaterial(String content, String url, String title, String imageUrl) {
        ABCMessage message;
        message = ABCMessage.obtain(conversation.getConversationId(),
                conversation.getConversationType(),
                IMTeachingMaterialsMessage.obtain(content, url, title, imageUrl, selfUserInfo.getDisplayName()));
        sendMessage(message);
    }

    /**
     * Every send method ends here; with no listener the message is silently discarded.
     */
    private void sendMessage(ABCMessage message) {
        if (null != this.chatListener) {
            chatListener.sendMessage(message);
        }
    }
}
