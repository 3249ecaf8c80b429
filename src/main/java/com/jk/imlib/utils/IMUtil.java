/*
 * Reads and writes the JSON "extra" payloads carried by IM messages, their user info and
 * conversations. It merges message metadata into stored conversation state and builds the preview
 * text shown in conversation lists. It also decides which messages are shown, notified or allowed
 * to create a conversation. The get*Ext readers parse with fastjson into fresh beans, and
 * setConversationExt serialises the result, persists it through the IM client and posts a
 * ConversationEvent. updateConversationExt uses both: it merges a message's ext into the
 * conversation ext, and on a status or askId mismatch it calls resolveConflict, which later
 * overwrites status and askId with the server's latest interrogation. Preview work runs on one
 * shared single-thread executor and is delivered on the main thread. Many branches depend on the
 * current user role from ImManager.
 */
package com.jk.imlib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.SignUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.norletia.im.R;
import com.norletia.im.call.kit.message.CallEndMessage;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCRecallMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.core.message.type.ABCSendStatus;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.imkit.model.FENLELIOMessage;
import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.ui.window.ConfirmDialog;
import com.jk.imlib.ImManager;
import com.jk.imlib.bean.Progress;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.bean.ext.AudioMessageExt;
import com.jk.imlib.bean.ext.ConversationExt;
import com.jk.imlib.bean.ext.MessageExt;
import com.jk.imlib.bean.ext.UserInfoExt;
import com.jk.imlib.extmsg.model.AddPrescriptionMessage;
import com.jk.imlib.extmsg.model.AddPrescriptionTextMessage;
import com.jk.imlib.extmsg.model.ElectronicMedicalRecordMessage;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.jk.imlib.extmsg.model.IMTeachingMaterialsMessage;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.extmsg.model.PrescriptionCnMessage;
import com.jk.imlib.extmsg.model.PrescriptionMessage;
import com.jk.imlib.extmsg.model.PrescriptionSmiMessage;
import com.jk.imlib.extmsg.model.ReBuyCirculationMessage;
import com.jk.imlib.extmsg.model.ReBuyCirculationTextMessage;
import com.jk.imlib.extmsg.model.ReBuyMessage;
import com.jk.imlib.extmsg.model.ReBuyTextMessage;
import com.jk.imlib.extmsg.model.ScanMessage;
import com.jk.imlib.extmsg.model.ScanTextMessage;
import com.jk.imlib.extmsg.model.ShowTimeMessage;
import com.jk.imlib.extmsg.model.StatusChangeMessage;
import com.jk.imlib.extmsg.model.SystemMessage;
import com.jk.imlib.extmsg.model.SystemUnsendMessage;
import com.jk.imlib.extmsg.model.UnReadTagMessage;
import com.jk.imlib.extmsg.model.UserCouponMessage;
import com.jk.imlib.extmsg.model.UserInfoMessage;
import com.jk.imlib.listener.ABCEvent;
import com.jk.imlib.net.ApiClient;
import com.jk.imlib.net.entity.LatestInterrogation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IMUtil {

    /**
     * Placeholder text for content types with no preview mapping, and for messages whose content
     * is null.
     */
    public static String UNKONW_MSG = "[未知消息类型]";

    /**
     * A null message yields an empty MessageExt; otherwise the work is delegated to the content
     * overload.
     */
    public static MessageExt getMsgExt(ABCMessage msg) {
        if (msg == null) {
            return new MessageExt();
        }
        return getMsgExt(msg.getMessageContent());
    }

    /**
     * Returns the fresh empty bean for null content, an empty extra string or a parse failure.
     * Otherwise it returns whatever fastjson parsed. Errors from the inner parse are only printed,
     * not sent to LogUtils.
     */
    public static MessageExt getMsgExt(ABCMessageContent messageContent) {
        MessageExt messageExt = new MessageExt();
        if (messageContent == null) {
            return messageExt;
        }
        try {
            String msgExt = messageContent.getExtra();
            if (!TextUtils.isEmpty(msgExt)) {
                try {
                    messageExt = JSON.parseObject(msgExt, MessageExt.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return messageExt;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.e(LogUtils.Type.IM_MESSAGE, ex.getMessage());
        }
        return messageExt;
    }

    /**
     * Same pattern as getMsgExt, but for the audio-specific ext bean; here parse errors are also
     * logged through LogUtils.
     */
    public static AudioMessageExt getAudioMsgExt(ABCAudioMessage message) {
        AudioMessageExt audioMessageExt = new AudioMessageExt();
        if (message == null) {
            return audioMessageExt;
        }
        try {
            String msgExt = message.getExtra();
            if (!TextUtils.isEmpty(msgExt)) {
                try {
                    audioMessageExt = JSON.parseObject(msgExt, AudioMessageExt.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(LogUtils.Type.IM_MESSAGE, e.getMessage());
                }
                return audioMessageExt;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.e(LogUtils.Type.IM_MESSAGE, ex.getMessage());
        }
        return audioMessageExt;
    }

    /**
     * Replaces the message's whole extra string with the JSON of ext, so anything stored there
     * that AudioMessageExt lacks is dropped. Returns null, not the message, when either argument
     * is null.
     */
    public static ABCAudioMessage setAudioMsgExt(ABCAudioMessage message, AudioMessageExt ext) {
        if (message == null || ext == null) {
            return null;
        }
        message.setExtra(JSON.toJSONString(ext));
        return message;
    }

    /**
     * Replaces the content's whole extra string. Callers normally read with getMsgExt, change
     * fields and write back, so other fields survive. A null message or content throws inside the
     * try, which is logged, and nothing is written.
     */
    public static void setMsgExt(ABCMessage msg, MessageExt ext) {
        try {
            msg.getMessageContent().setExtra(JSON.toJSONString(ext));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.Type.IM_MESSAGE, e.getMessage());
        }
    }

    /**
     * Writes into the extra of the content's user info, not the content's own extra. If the user
     * info is null, the exception is caught and logged and nothing is written.
     */
    public static void setUserExt(ABCMessage message, UserInfoExt ext) {
        try {
            message.getMessageContent().getUserInfo().setExtra(JSON.toJSONString(ext));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.Type.IM_MESSAGE, e.getMessage());
        }
    }

    /**
     * Returns the empty bean when the message, its content or its user info is missing, or when
     * the extra is empty. On a parse error it logs and returns the same empty bean.
     */
    public static UserInfoExt getUserExt(ABCMessage message) {
        UserInfoExt userInfoExt = new UserInfoExt();
        if (message == null) {
            return userInfoExt;
        }
        try {
            if (message.getMessageContent() != null && message.getMessageContent().getUserInfo() != null) {
                String userExt = message.getMessageContent().getUserInfo().getExtra();
                if (!TextUtils.isEmpty(userExt)) {
                    userInfoExt = JSON.parseObject(userExt, UserInfoExt.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.Type.IM_MESSAGE, e.getMessage());
        }

        return userInfoExt;
    }

    /**
     * The in-memory conversation gets the new extra before persistence is attempted, so it changes
     * even if createOrUpdateConversation fails. Only success posts the event, using the
     * conversation instance handed back by the callback. Errors are ignored.
     */
    public static void setConversationExt(ABCConversation conversation, ConversationExt ext) {
        if (conversation == null || ext == null) {
            return;
        }
        try {
            conversation.setExtra(JSON.toJSONString(ext));
            ABCIMClient.getInstance().createOrUpdateConversation(conversation, new ABCResultCallback<ABCConversation>() {
                @Override
                public void onSuccess(ABCConversation conversation) {
                    EventBus.getDefault().post(new ABCEvent.ConversationEvent(conversation));
                }

                @Override
                public void onError(ABCErrorCode errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.Type.IM_MESSAGE, e.getMessage());
        }
    }

    /**
     * Returns the empty bean for a null conversation or an empty extra; parse errors are logged
     * and the empty bean is returned.
     */
    public static ConversationExt getConversationExt(ABCConversation conversation) {
        ConversationExt ext = new ConversationExt();
        if (conversation == null) {
            return ext;
        }
        try {
            String conversationExt = conversation.getExtra();
            if (!TextUtils.isEmpty(conversationExt)) {
                ext = JSON.parseObject(conversationExt, ConversationExt.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.Type.IM_MESSAGE, e.getMessage());
        }
        return ext;
    }

    /**
     * Looks up the stored conversation by the message's conversation type and receiver id. It
     * copies that conversation's status, askId, archiveId and sendTime into the message's ext.
     * Other message ext fields are kept, because the ext is read, patched and written back.
     */
    public static void setMsgCommonExt(ABCMessage msg) {
        try {
            ABCConversation conversation = ABCIMClient.getInstance().getConversationSync(msg.getConversationType(), msg.getReceiver());
            ConversationExt conversationExt = IMUtil.getConversationExt(conversation);
            if (conversationExt == null) return;
            MessageExt messageExt = IMUtil.getMsgExt(msg);
            messageExt.setConversationStatus(conversationExt.getConversationStatus());
            messageExt.setAskId(conversationExt.getAskId());
            messageExt.setArchiveId(conversationExt.getArchiveId());
            messageExt.setSendTime(conversationExt.getSendTime());
            IMUtil.setMsgExt(msg, messageExt);
        } catch (Exception e){
            e.printStackTrace();
            LogUtils.e(LogUtils.Type.IM_MESSAGE, e.getMessage());
        }
    }

    /**
     * Builds a new MessageExt from conversation state only. Unlike setMsgCommonExt it also copies
     * departmentName and couponReceive. A null argument gives an empty bean.
     */
    public static MessageExt getMessageExtFromConversation(ConversationExt conversationExt){
        MessageExt messageExt = new MessageExt();
        if(conversationExt == null) return messageExt;
        messageExt.setDepartmentName(conversationExt.getDepartmentName());
        messageExt.setCouponReceive(conversationExt.getCouponReceive());
        messageExt.setArchiveId(conversationExt.getArchiveId());
        messageExt.setAskId(conversationExt.getAskId());
        messageExt.setConversationStatus(conversationExt.getConversationStatus());
        messageExt.setSendTime(conversationExt.getSendTime());
        return messageExt;
    }

    /**
     * Starts from the sender profile stored on the conversation, then lets each non-empty field of
     * the signed-in user's ext override it. Example: the conversation holds hospital "H1" and the
     * user's hospital is empty, so "H1" is kept; if the user's title is "T2", "T2" wins. The
     * conversation lookup sits outside the try block.
     */
    public static void setUserCommonExt(ABCMessage msg) {
        if(msg == null) return;
        ABCConversation conversation = ABCIMClient.getInstance().getConversationSync(msg.getConversationType(), msg.getReceiver());
        ConversationExt conversationExt = IMUtil.getConversationExt(conversation);

        String hosName = conversationExt.getSenderExtInfo().getHospitalName();
        String docTitle = conversationExt.getSenderExtInfo().getDoctorTitle();
        String departName = conversationExt.getSenderExtInfo().getDepartmentName();
        String sex = conversationExt.getSenderExtInfo().getSex();
        String age = conversationExt.getSenderExtInfo().getAge();

        UserMo signUser = ImManager.getInstance().getUserInfo();
        if (signUser != null && signUser.getExt() != null) {
            if (!TextUtils.isEmpty(signUser.getExt().getDepartmentName())) {
                departName = signUser.getExt().getDepartmentName();
            }
            if (!TextUtils.isEmpty(signUser.getExt().getHospitalName())) {
                hosName = signUser.getExt().getHospitalName();
            }
            if (!TextUtils.isEmpty(signUser.getExt().getDoctorTitle())) {
                docTitle = signUser.getExt().getDoctorTitle();
            }
            if (!TextUtils.isEmpty(signUser.getExt().getSex())) {
                sex = signUser.getExt().getSex();
            }
            if (!TextUtils.isEmpty(signUser.getExt().getAge())) {
                age = signUser.getExt().getAge();
            }
        }
        try {
            UserInfoExt ext = IMUtil.getUserExt(msg);
            ext.setAge(age);
            ext.setSex(sex);
            ext.setHospitalName(hosName);
            ext.setDoctorTitle(docTitle);
            ext.setDepartmentName(departName);
            // Always writes source type 1. updateConversationExt copies only non-zero source types
            // into the conversation, so this value is carried over when the message is merged.
            ext.setSourceType(1);
            IMUtil.setUserExt(msg, ext);
        } catch (Exception e){
            e.printStackTrace();
            LogUtils.e(LogUtils.Type.IM_MESSAGE, e.getMessage());
        }
    }


    /**
     * Merges one message's ext and sender profile into the conversation's ext, persists it, and
     * may trigger a server reconcile. updateAll only affects the reconcile check: when true, a
     * status mismatch alone does not trigger resolveConflict.
     */
    public static void updateConversationExt(ABCConversation conversation, ABCMessage msg, boolean updateAll) {
        try{
            if (conversation == null || msg == null) return;
            MessageExt messageExt = IMUtil.getMsgExt(msg);
            ConversationExt conversationExt = IMUtil.getConversationExt(conversation);
            // Only non-empty askId and archiveId values from the message overwrite the
            // conversation; empty ones keep the stored values.
            if (!TextUtils.isEmpty(messageExt.getAskId())) {
                conversationExt.setAskId(messageExt.getAskId());
            }
            if (!TextUtils.isEmpty(messageExt.getArchiveId())) {
                conversationExt.setArchiveId(messageExt.getArchiveId());
            }
            // Each non-empty profile field overwrites the stored sender info, so a message without
            // profile data never clears what the conversation already holds. A missing
            // senderExtInfo is created fresh.
            UserInfoExt userInfoExt = IMUtil.getUserExt(msg);
            if(userInfoExt != null){
                UserInfoExt senderExtInfo = conversationExt.getSenderExtInfo();
                if(senderExtInfo == null){
                    senderExtInfo = new UserInfoExt();
                }
                if(!TextUtils.isEmpty(userInfoExt.getDepartmentName())){
                    senderExtInfo.setDepartmentName(userInfoExt.getDepartmentName());
                }
                if(!TextUtils.isEmpty(userInfoExt.getDoctorTitle())){
                    senderExtInfo.setDoctorTitle(userInfoExt.getDoctorTitle());
                }
                if(!TextUtils.isEmpty(userInfoExt.getHospitalName())){
                    senderExtInfo.setHospitalName(userInfoExt.getHospitalName());
                }
                if(!TextUtils.isEmpty(userInfoExt.getSex())){
                    senderExtInfo.setSex(userInfoExt.getSex());
                }
                if(!TextUtils.isEmpty(userInfoExt.getAge())){
                    senderExtInfo.setAge(userInfoExt.getAge());
                }
                // A source type of 0 is treated as unset. Any other value is written both to the
                // sender info and to the conversation itself.
                if(userInfoExt.getSourceType() != 0){
                    senderExtInfo.setSourceType(userInfoExt.getSourceType());
                    conversationExt.setSourceType(userInfoExt.getSourceType());
                }
                conversationExt.setSenderExtInfo(senderExtInfo);
            }

            // A status change is applied only when its sendTime is strictly newer than the stored
            // one, so older or replayed status messages cannot roll the state back. Example:
            // stored 1000, message 900, ignored; message 1100, so status, sendTime and askId are
            // replaced and sendTime becomes 1100.
            if(msg.getMessageContent() instanceof StatusChangeMessage) {
                LogUtils.d(LogUtils.Type.IM_MESSAGE, "updateConversationExt", "收到状态改变消息当前状态" + conversationExt.getConversationStatus() + "改变为" + messageExt.getConversationStatus());
                    if (messageExt.getSendTime() > conversationExt.getSendTime()) {
                        conversationExt.setConversationStatus(messageExt.getConversationStatus());
                        conversationExt.setSendTime(messageExt.getSendTime());
                        conversationExt.setAskId(messageExt.getAskId());
                        // Coupon and department data are refreshed when the message carries a
                        // department name, or when its askId differs from the askId the coupon
                        // data was last recorded for. couponReceiveAskId then follows the
                        // message's askId.
                        if(!TextUtils.isEmpty(messageExt.getDepartmentName()) || !TextUtils.equals(messageExt.getAskId(), conversationExt.getCouponReceiveAskId())) {
                            conversationExt.setCouponReceive(messageExt.getCouponReceive());
                            conversationExt.setDepartmentName(messageExt.getDepartmentName());
                            conversationExt.setCouponReceiveAskId(messageExt.getAskId());
                        }
                    }
            }else if(msg.getMessageContent() instanceof ShowTimeMessage
                    && !ABCIMClient.getInstance().getCurUid().equals(msg.getSender())){

                // Time-display messages from the other party record their receive timestamp as the
                // last shown time; the current user's own ones change nothing.
                conversationExt.setLastShowDateTime(msg.getRecTimestamp());
            }

            // Compares against the already-merged conversation ext. After a newer status change
            // has been applied, the status and askId match and no reconcile happens, but an older
            // one leaves a mismatch. The conversation id is passed as patientId and the current
            // uid as doctorID; resolveConflict swaps them by role. The reconcile is asynchronous,
            // so the save below happens first and the server result overwrites it later.
            if ((!updateAll && messageExt.getConversationStatus() != conversationExt.getConversationStatus()) || (messageExt.getAskId() != null && !messageExt.getAskId().equals(conversationExt.getAskId()))) {
                resolveConflict(conversation.getConversationId(), ABCIMClient.getInstance().getCurUid(), conversation);
            }
            // Persists the merged ext whether or not a reconcile was started.
            IMUtil.setConversationExt(conversation, conversationExt);
        } catch (Exception e){
            e.printStackTrace();
            LogUtils.e(LogUtils.Type.IM_MESSAGE, e.getMessage());
        }
    }

    /**
     * Maps a message's content to its list preview. A null result means "skip this message", which
     * makes callers search earlier messages. Null is returned for status-change, show-time and
     * unread-tag content, and for types hidden from the current role. In private chats media types
     * show a bare label; elsewhere the label is prefixed as "senderName:label". Text messages show
     * their raw text in every conversation type.
     */
    private static CharSequence getMsgDisplayText(ABCMessage message) {
        ABCMessageContent messageContent = message.getMessageContent();
        if (messageContent == null) return null;
        boolean isPrivate = message.getConversationType() == ConversationType.PRIVATE;
        String senderName = "";
        if (messageContent.getUserInfo() != null) {  //用户信息
            senderName = messageContent.getUserInfo().getDisplayName();
        }

        CharSequence content = null;
        if (messageContent instanceof ABCTextMessage) {
            content = ((ABCTextMessage) messageContent).text;
        } else if (messageContent instanceof ABCImageMessage) {
            if (isPrivate) {
                content = "[图片]";
            } else {
                content = String.format("%s:[图片]", senderName);
            }
        } else if (messageContent instanceof ABCAudioMessage) {
            if (isPrivate) {
                content = "[语音]";
            } else {
                content = String.format("%s:[语音]", senderName);
            }
        } else if (messageContent instanceof ABCRecallMessage) {
            if (isPrivate) {
                content = "[撤回了一条消息]";
            } else {
                content = String.format("%s:[撤回了一条消息]", senderName);
            }
        } else if (messageContent instanceof ABCVideoMessage) {
            if (isPrivate) {
                content = "[小视频]";
            } else {
                content = String.format("%s:[小视频]", senderName);
            }
        } else if (messageContent instanceof PrescriptionMessage
                || messageContent instanceof PrescriptionCnMessage
                || messageContent instanceof PrescriptionSmiMessage) {
            if (isPrivate) {
                content = "[处方笺]";
            } else {
                content = String.format("%s:[处方笺]", senderName);
            }
        } else if (messageContent instanceof UserInfoMessage) {
            if (isPrivate) {
                content = "[问诊信息]";
            } else {
                content = String.format("%s:[问诊信息]", senderName);
            }
        } else if (messageContent instanceof HealthProductsMessage) {
            // For doctors a health-products message leaves content null, so it is skipped in
            // previews.
            if(ImManager.getInstance().getUserRole() != UserRoleType.DOCTOR) {
                if (isPrivate) {
                    content = "[示例推荐]";
                } else {
                    content = String.format("%s:[示例推荐]", senderName);
                }
            }
        } else if (messageContent instanceof SystemMessage) {    //系统消息
            // System message text is shown only when someone else sent it and the viewer is not a
            // doctor; otherwise the message is skipped.
            if (!ABCIMClient.getInstance().getCurUid().equals(message.getSender())
                    && ImManager.getInstance().getUserRole() != UserRoleType.DOCTOR) {
                content = ((SystemMessage) messageContent).getContent();
            }
        } else if (messageContent instanceof SystemUnsendMessage) {    //系统消息
            if (!ABCIMClient.getInstance().getCurUid().equals(message.getSender())
                    && ImManager.getInstance().getUserRole() != UserRoleType.DOCTOR) {
                content = ((SystemUnsendMessage) messageContent).getContent();
            }
        } else if (messageContent instanceof UnReadTagMessage
                || messageContent instanceof StatusChangeMessage
                || messageContent instanceof ShowTimeMessage) {
            return null;
        } else if (messageContent instanceof CallEndMessage) {
            content = "[视频会话]";
        } else if (messageContent instanceof UserCouponMessage) {
            content = "[优惠券]";
        } else if (messageContent instanceof ElectronicMedicalRecordMessage) {
            content = "[电子病历]";
        } else if (messageContent instanceof MedicalRecordPatientMessage) {
            content = "[健康与疾病信息]";
        } else if (messageContent instanceof IMTeachingMaterialsMessage) {
            content = "[患教资料]";
        } else if (ImManager.getInstance().getUserRole() != UserRoleType.PATIENT) {
            if (messageContent instanceof ReBuyMessage) {
                content = "[续方申请]";
            } else if (messageContent instanceof ReBuyTextMessage) {
                content = "[续方申请]";
            } else if (messageContent instanceof ReBuyCirculationMessage) {
                content = "[购药申请]";
            } else if (messageContent instanceof ReBuyCirculationTextMessage) {
                content = "[购药申请]";
            } else if(messageContent instanceof ScanMessage){
                content = "[处方申请]";
            } else if(messageContent instanceof ScanTextMessage){
                content = "[处方申请]";
            } else if (messageContent instanceof AddPrescriptionMessage) {
                content = "[处方申请]";
            } else if (messageContent instanceof AddPrescriptionTextMessage) {
                content = "[处方申请]";
            } else {
                content = UNKONW_MSG;
                LogUtils.e(LogUtils.Type.IM_MESSAGE, JSON.toJSONString(message));
            }
        }
        return content;
    }

    /**
     * 最近消息为处方、电子病历发送失败时，改变最近消息文本为“处方笺发送失败”、“电子病历发送失败”等
     */
    public static void setMsgSimpleShowTxt(ABCMessage message, TextView textView) {
        // The message rendered may differ from the argument: when the argument has no preview, an
        // earlier message found by the background search is shown instead.
        setMsgSimpleShowTxtAndTime(message, textAndABCMessage -> {
            showSimpleMsgTextOnView(textView, textAndABCMessage);
        });
    }

    /**
     * A failed send of a medical record, prescription, image, audio or text message shows a
     * failure label with a failure icon and returns early, leaving the text colour unchanged.
     * Every other case clears the icon and sets the colour from the preview text. The message may
     * be null when no previewable message was found, and then the failure check is skipped.
     */
    private static void showSimpleMsgTextOnView(TextView textView, TextAndABCMessage textAndABCMessage) {
        CharSequence str = textAndABCMessage.text;
        ABCMessage message = textAndABCMessage.message;
        if (message != null && textView != null) {
            ABCSendStatus status = message.getSendStatus();
            if (status != null && status == ABCSendStatus.FAILED
                    && message.getMessageContent() != null) {
                ABCMessageContent content = message.getMessageContent();

                String msgFailText = "";
                if (content instanceof ElectronicMedicalRecordMessage) {
                    msgFailText = "[电子病历]发送失败";
                } else if (content instanceof PrescriptionMessage
                        || content instanceof PrescriptionCnMessage
                        || content instanceof PrescriptionSmiMessage) {
                    msgFailText = "[处方笺]发送失败";
                } else if (content instanceof ABCImageMessage) {
                    msgFailText = "图片发送失败";
                } else if (content instanceof ABCAudioMessage) {
                    msgFailText = "语音发送失败";
                } else if (content instanceof ABCTextMessage) {
                    msgFailText = "消息发送失败";
                }
                if (!TextUtils.isEmpty(msgFailText) && textView != null) {
                    textView.setText(msgFailText);
                    textView.setCompoundDrawablePadding(DensityUtil.dip2px(textView.getContext(), 2f));
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.im_list_failed, 0, 0, 0);
                    return;
                }
            }
        }

        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // These literals must match the labels produced by getMsgDisplayText exactly, or the
        // highlight colour is lost. The application labels are never sender-prefixed, so they
        // match in every conversation type.
        if (!TextUtils.isEmpty(str) && ("[续方申请]".equals(str) || "[购药申请]".equals(str) || "[处方申请]".equals(str)
                || "[电子病历]".equals(str) || "[健康与疾病信息]".equals(str))) {
            textView.setTextColor(Color.parseColor("#5AA5FF"));
        } else {
            textView.setTextColor(Color.parseColor("#9F9F9F"));
        }
        textView.setText(str);
    }

    /**
     * If the user is not logged in, or the message is null, an empty string is delivered
     * synchronously on the caller's thread. A message with null content gets the unknown
     * placeholder. Every other case resolves asynchronously.
     */
    public static void setMsgSimpleShowTxt(ABCMessage message, Action1<CharSequence> onNext) {
        if (!ABCIMClient.getInstance().isLogin()
                || message == null || message.getMessageContent() == null) {
            if(message != null && message.getMessageContent() == null){
                onNext.call(UNKONW_MSG);
            }else {
                onNext.call("");
            }
        } else {
            // subscribeOn with the shared single-thread executor runs the synchronous client reads
            // off the main thread and one at a time. observeOn delivers the text back on the main
            // thread for UI use.
            Observable obs = Observable.just(message)
                    .subscribeOn(Schedulers.from(backgroundExecutor))
                    .flatMap(ABCMessage -> getMsgTextObservable(ABCMessage));
            obs.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext);
        }
    }

    /**
     * When the message itself has no preview, it requests 20 messages of the same conversation
     * anchored at this message's timestamp. It uses the first one, in returned order, that has
     * preview text, or an empty string when none does.
     */
    private static Observable getMsgTextObservable(ABCMessage message) {
        CharSequence resultTxt = getMsgDisplayText(message);
        if (resultTxt == null) {
            resultTxt = "";
            List<ABCMessage> abcMessageList = ABCIMClient.getInstance().getMessagesSync(message.getConversationType(), message.getConversationId(), message.getTimestamp(), 20);
            if (abcMessageList != null && !abcMessageList.isEmpty()) {
                for (ABCMessage ABCMessage1 : abcMessageList) {
                    CharSequence text = getMsgDisplayText(ABCMessage1);
                    if (text != null) {
                        resultTxt = text;
                        break;
                    }
                }
            }
        }
        return Observable.just(resultTxt);
    }

    /**
     * 当最后一条消息为处方、电子病历发送失败时，改变对话列表文本为“处方笺发送失败”、“电子病历发送失败”等
     */
    public static void setConversationMsgWithTV(ABCConversation conversation, TextView textView) {
        // Resolves the conversation's preview on the background executor and renders it on the
        // main thread, with failure styling taken from the message the text came from.
        loadConversationLastMsgText(conversation, (textAndABCMessage) -> {
            showMsgTextOnView(textView, textAndABCMessage);
        });
    }

    /**
     * Same rendering rules as showSimpleMsgTextOnView. The highlight literals must likewise stay
     * in sync with getMsgDisplayText.
     */
    private static void showMsgTextOnView(TextView textView, TextAndABCMessage textAndABCMessage) {
        CharSequence str = textAndABCMessage.text;
        ABCMessage message = textAndABCMessage.message;

        if (message != null && textView != null) {
            ABCSendStatus status = message.getSendStatus();
            if (status != null && status == ABCSendStatus.FAILED
                    && message.getMessageContent() != null) {
                ABCMessageContent content = message.getMessageContent();

                String msgFailText = "";
                if (content instanceof ElectronicMedicalRecordMessage) {
                    msgFailText = "[电子病历]发送失败";
                } else if (content instanceof PrescriptionMessage || content instanceof PrescriptionCnMessage
                        || content instanceof PrescriptionSmiMessage) {
                    msgFailText = "[处方笺]发送失败";
                } else if (content instanceof ABCImageMessage) {
                    msgFailText = "图片发送失败";
                } else if (content instanceof ABCAudioMessage) {
                    msgFailText = "语音发送失败";
                } else if (content instanceof ABCTextMessage) {
                    msgFailText = "消息发送失败";
                }
                if (!TextUtils.isEmpty(msgFailText) && textView != null) {
                    textView.setText(msgFailText);
                    textView.setCompoundDrawablePadding(DensityUtil.dip2px(textView.getContext(), 2f));
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.im_list_failed, 0, 0, 0);
                    return;
                }
            }
        }

        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (!TextUtils.isEmpty(str) && ("[续方申请]".equals(str) || "[购药申请]".equals(str) || "[处方申请]".equals(str)
                || "[电子病历]".equals(str) || "[健康与疾病信息]".equals(str))) {
            textView.setTextColor(Color.parseColor("#5AA5FF"));
        } else {
            textView.setTextColor(Color.parseColor("#9F9F9F"));
        }
        textView.setText(str);
    }


    /**
     * Shares the single background executor with the per-message preview calls, so all lookups run
     * in submission order.
     */
    private static void loadConversationLastMsgText(ABCConversation conversation, Action1<TextAndABCMessage> showTextVoid) {
        Observable obs = Observable.just(conversation)
                .subscribeOn(Schedulers.from(backgroundExecutor))
                .flatMap(ABCConversation -> getConversationLastMsgObservable(ABCConversation));
        obs.observeOn(AndroidSchedulers.mainThread()).subscribe(showTextVoid);
    }

    /**
     * Anchors the query at the current time and takes the first returned message with preview
     * text. If none has any, it emits a null message with empty text, and the failure check is
     * then skipped.
     */
    private static Observable getConversationLastMsgObservable(ABCConversation conversation) {
        CharSequence resultTxt = "";
        ABCMessage resultMsg = null;
        List<ABCMessage> messageList = ABCIMClient.getInstance().getMessagesSync(conversation.getConversationType(), conversation.getConversationId(), System.currentTimeMillis(), 20);
        if (messageList != null && !messageList.isEmpty()) {
            for (ABCMessage msg : messageList) {
                CharSequence text = getMsgDisplayText(msg);
                if (text != null) {
                    resultTxt = text;
                    resultMsg = msg;
                    break;
                }
            }
        }

        return Observable.just(new TextAndABCMessage(resultMsg, resultTxt));
    }


    /**
     * One executor shared by all preview lookups. Because it is single-threaded, many list rows
     * queue their database reads instead of running them in parallel.
     */
    private static Executor backgroundExecutor = Executors.newSingleThreadExecutor();


    /**
     * Pairs preview text with the message it came from, so the view can check that message's send
     * status. message is null when no previewable message was found.
     */
    public static class TextAndABCMessage {
        public TextAndABCMessage(ABCMessage msg, CharSequence txt) {
            this.message = msg;
            this.text = txt;
        }

        public CharSequence text;
        public ABCMessage message;
    }


    /**
     * 在后台线程解析消息的显示文本，并连同对应的消息回调到主线程
     */
    public static void setMsgSimpleShowTxtAndTime(ABCMessage message, Action1<TextAndABCMessage> showTextVoid) {
        // Same guards as setMsgSimpleShowTxt. In the synchronous branches the original, possibly
        // null, message is paired with the text.
        if (!ABCIMClient.getInstance().isLogin()
                || message == null || message.getMessageContent() == null) {
            if(message != null && message.getMessageContent() == null){
                showTextVoid.call(new TextAndABCMessage(message, UNKONW_MSG));
            }else {
                showTextVoid.call(new TextAndABCMessage(message, ""));
            }
        } else {
            Observable obs = Observable.just(message)
                    .subscribeOn(Schedulers.from(backgroundExecutor))
                    .flatMap(ABCMessage -> getMsgWithTextObservable(ABCMessage));
            obs.observeOn(AndroidSchedulers.mainThread()).subscribe(showTextVoid);
        }
    }

    /**
     * When the message has no preview, the returned message is replaced by the earlier one whose
     * text is used, or by null if none was found. This keeps the failure styling tied to the
     * message actually shown.
     */
    private static Observable getMsgWithTextObservable(ABCMessage message) {
        CharSequence resultTxt = "";

        CharSequence text = getMsgDisplayText(message);
        if (text != null) {
            resultTxt = text;
        } else {
            ABCMessage foundMsg = null;
            List<ABCMessage> abcMessageList = ABCIMClient.getInstance().getMessagesSync(message.getConversationType(), message.getConversationId(), message.getTimestamp(), 20);
            if (abcMessageList != null && !abcMessageList.isEmpty()) {
                for (ABCMessage ABCMessage1 : abcMessageList) {
                    CharSequence tmpTxt = getMsgDisplayText(ABCMessage1);
                    if (tmpTxt != null) {
                        resultTxt = tmpTxt;
                        foundMsg = ABCMessage1;
                        break;
                    }
                }
            }
            message = foundMsg;
        }
        return Observable.just(new TextAndABCMessage(message, resultTxt));
    }


    /**
     * Asks the server for the latest interrogation between the two users and, if one exists,
     * overwrites the conversation's status and askId with it. The argument roles are swapped for
     * non-doctors. Example: a patient with uid "p1" in conversation "d1" calls
     * resolveConflict("d1", "p1", c), giving doctorID_ "d1" and patientId_ "p1".
     */
    public static void resolveConflict(String patientId, String doctorID, ABCConversation conversation) {
        boolean isDoctor = ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR;
        Observable<com.ralvonia.bj.network.impl.responses.BaseResponse<LatestInterrogation>> observable = null;
        String doctorID_ = isDoctor ? doctorID : patientId;
        String patientId_ = isDoctor ? patientId : doctorID;
        if (isDoctor) {
            observable = ApiClient.getImLibApi().getLatestInterrogation(doctorID_, "1", patientId_, "1");
        } else {
            // The patient endpoint sends a signature computed over this map. The map must hold the
            // same three values passed as request parameters, or the signature will not match
            // them.
            Map<String, Object> query = new HashMap<>();
            query.put("doctorId", doctorID_);
            query.put("isPushMsg", "1");
            query.put("patientId", patientId_);
            observable = ApiClient.getImLibApi().getLatestInterrogationPaient(doctorID_, "1", patientId_, SignUtils.signValue(query, "YOUR_SIGN_KEY"));
        }

        // Responses are handled on the io scheduler, and Pretreat.pretreat turns the wrapped
        // response into a LatestInterrogation. Errors from the request or from pretreat arrive in
        // onError and are only logged; the conversation is left unchanged.
        observable.observeOn(Schedulers.io())
                .map(Pretreat::pretreat)
                .subscribe(new Observer<LatestInterrogation>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtils.e(LogUtils.Type.IM_MESSAGE, e.getMessage());
                    }

                    @Override
                    public void onNext(LatestInterrogation latestInterrogation) {
                        // An askId of 0 means no interrogation was returned, and nothing changes.
                        // A null status is stored as HAS_ENDED. The ext is re-read from the
                        // conversation at this point, so it includes the save
                        // updateConversationExt made before the response arrived.
                        if (latestInterrogation.getAskId() != 0) {
                            ConversationExt conversationExt = IMUtil.getConversationExt(conversation);
                            conversationExt.setConversationStatus(latestInterrogation.getConStatus() == null ? Progress.HAS_ENDED.getValue() : latestInterrogation.getConStatus());
                            conversationExt.setAskId(String.valueOf(latestInterrogation.getAskId()));
                            IMUtil.setConversationExt(conversation, conversationExt);
                        }
                    }
                });
    }

    /**
     * 更新消息
     *
     * @param msg 需更新的消息
     */
    public static void updateMessage(ABCMessage msg) {
        // Null messages are ignored; the update is sent with no result callback.
        if (msg == null) return;
        ABCIMClient.getInstance().updateMsg(msg, null);
    }

    /**
     * Deletes only after the user confirms the dialog. A status that maps to no Progress, or to
     * one of the three in-progress stages, blocks deletion with a toast, and call is never invoked
     * then. Otherwise unread state is cleared before removal, and the removal result goes to call.
     */
    public static void delConversation(Activity activity, ABCConversation abcConversation, ABCResultCallback<Boolean> call) {
        new ConfirmDialog(activity, "真的要删除对话吗？") {
            @Override
            public void deleteItem(Dialog dialog) {
                dialog.dismiss();
                ConversationExt conversationExt = IMUtil.getConversationExt(abcConversation);
                Progress progress = Progress.setValue(conversationExt.getConversationStatus());
                boolean canDelete = true;
                if (progress == null || progress == Progress.HAVE_ASK_QUESTIONS || progress == Progress.ALREADY_ACCEPTS || progress == Progress.HAVE_VISIT) {
                    canDelete = false;
                }

                if (canDelete) {
                    ABCIMClient.getInstance().updateConversationMsgRead(abcConversation, null);
                    ABCIMClient.getInstance().removeConversation(abcConversation.getConversationType(), abcConversation.getConversationId(), call);
                } else {
                    ToastUtil.showShort(activity, "当前问诊还未结束,暂不可删除");
                }
            }
        }.show();
    }


    public static void delConversation(Activity activity, String patientId, ABCResultCallback<Boolean> call) {
        // Only private conversations keyed by the given id are checked. When none exists, call
        // reports success at once without showing a dialog.
        ABCConversation abcConversation = ABCIMClient.getInstance().getConversationSync(ConversationType.PRIVATE, patientId);
        if (abcConversation == null) {
            call.onSuccess(true);
            return;
        }

        new ConfirmDialog(activity, "真的要删除对话吗？") {
            @Override
            public void deleteItem(Dialog dialog) {
                dialog.dismiss();
                ConversationExt conversationExt = IMUtil.getConversationExt(abcConversation);
                // Same deletion rule as the overload above: unknown or in-progress states block
                // the removal.
                Progress progress = Progress.setValue(conversationExt.getConversationStatus());
                boolean canDelete = true;
                if (progress == null || progress == Progress.HAVE_ASK_QUESTIONS || progress == Progress.ALREADY_ACCEPTS || progress == Progress.HAVE_VISIT) {
                    canDelete = false;
                }

                if (canDelete) {
                    ABCIMClient.getInstance().updateConversationMsgRead(abcConversation, null);
                    ABCIMClient.getInstance().removeConversation(abcConversation.getConversationType(), abcConversation.getConversationId(), call);
                } else {
                    ToastUtil.showShort(activity, "当前问诊还未结束,暂不可删除");
                }
            }
        }.show();
    }
    
    public static boolean canReCallType(ABCMessage msg){
        // Time-display, recall, coupon and rebuy messages return false. Every other content,
        // including null content, returns true.
        ABCMessageContent messageContent = msg.getMessageContent();
        if ( messageContent instanceof ShowTimeMessage
                ||   messageContent instanceof ABCRecallMessage
                ||  messageContent instanceof UserCouponMessage
                ||  messageContent instanceof ReBuyMessage){
            return false;
        }
        return true;
    }

    public static boolean isImConnected(){
        // True only in the connected state; any other connection state returns false.
        return ABCIMClient.getInstance().getConnectState() == ABCConnectState.STATE_CONNECTED;
    }

    /**
     * 消息过滤
     */
    public static boolean msgFilter(FENLELIOMessage FENLELIOMessage) {
        // Returns true when a message should be shown in the chat. Status-change, show-time and
        // unread-tag messages are always hidden, and health-products messages are hidden for
        // doctors. Patients do not see application messages or system messages of five listed
        // subtypes. Nobody sees system or application messages they sent themselves. Null content
        // passes every check and returns true.
        ABCMessageContent messageContent = FENLELIOMessage.getMessage().getMessageContent();
        if (messageContent instanceof StatusChangeMessage) {
            return false;
        } else if (messageContent instanceof ShowTimeMessage) {
            return false;
        }else if(ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR){
            if (messageContent instanceof HealthProductsMessage) {
                return false;
            }
        }
        if (messageContent instanceof UnReadTagMessage) {
            return false;
        }
        if (ImManager.getInstance().getUserRole() == UserRoleType.PATIENT
                && (messageContent instanceof ReBuyMessage || messageContent instanceof ReBuyTextMessage
                || messageContent instanceof ReBuyCirculationMessage
                || messageContent instanceof ReBuyCirculationTextMessage
                 || messageContent instanceof ScanMessage
        || messageContent instanceof ScanTextMessage || messageContent instanceof AddPrescriptionMessage || messageContent instanceof AddPrescriptionTextMessage)) {
            return false;
        }
        if(ImManager.getInstance().getUserRole() == UserRoleType.PATIENT){
            if(messageContent instanceof SystemMessage){
                String subType = ((SystemMessage) messageContent).getSubType();
                // Patients hide system messages whose subtype matches one of these exact strings;
                // other subtypes stay visible.
                if("JK:VIEWMEDICALHISTORY".equals(subType)
                        || "JK:PERFECTMEDICALHISTORY".equals(subType)
                        || "JK:NOTICESEND".equals(subType)
                        || "JK:AUTOAPPLYNOTICE".equals(subType)
                        || "JK:AUTOAPPLYMEDICINE".equals(subType)){
                    return false;
                }
            }
        }
        // 过滤自己发的系统消息和申请消息
        if (ABCIMClient.getInstance().getCurUid().equals(FENLELIOMessage.getMessage().getSender())
                && (messageContent instanceof SystemMessage || messageContent instanceof ReBuyMessage
                || messageContent instanceof ReBuyTextMessage || messageContent instanceof ReBuyCirculationMessage
                || messageContent instanceof ReBuyCirculationTextMessage
                 || messageContent instanceof ScanMessage
                || messageContent instanceof ScanTextMessage || messageContent instanceof AddPrescriptionMessage || messageContent instanceof AddPrescriptionTextMessage)) {
            return false;
        }
        return true;
    }

    public static boolean msgFilterNotify(FENLELIOMessage FENLELIOMessage) {
        // Decides whether a message may raise a notification, and it is stricter than msgFilter.
        // Null content is rejected, every system message is rejected whoever sent it, and
        // unread-tag messages are not filtered here. Patients and own senders are blocked from
        // application messages as in msgFilter.
        if(FENLELIOMessage.getMessage().getMessageContent() == null) return false;
        if (FENLELIOMessage.getMessage().getMessageContent() instanceof StatusChangeMessage) {
            return false;
        } else if (FENLELIOMessage.getMessage().getMessageContent() instanceof ShowTimeMessage) {
            return false;
        }else if(ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR){
            if (FENLELIOMessage.getMessage().getMessageContent() instanceof HealthProductsMessage) {
                return false;
            }
        }
        if(FENLELIOMessage.getMessage().getMessageContent() instanceof SystemMessage){
            return false;
        }
        ABCMessageContent messageContent = FENLELIOMessage.getMessage().getMessageContent();
        if (ImManager.getInstance().getUserRole() == UserRoleType.PATIENT
                && (messageContent instanceof ReBuyMessage || messageContent instanceof ReBuyTextMessage
                || messageContent instanceof ReBuyCirculationMessage
                || messageContent instanceof ReBuyCirculationTextMessage
        || messageContent instanceof ScanMessage || messageContent instanceof ScanTextMessage
        || messageContent instanceof AddPrescriptionMessage || messageContent instanceof AddPrescriptionTextMessage)) {
            return false;
        }
        // 过滤自己发的申请消息
        if (ABCIMClient.getInstance().getCurUid().equals(FENLELIOMessage.getMessage().getSender())
                && (messageContent instanceof ReBuyMessage
                || messageContent instanceof ReBuyTextMessage || messageContent instanceof ReBuyCirculationMessage
                || messageContent instanceof ReBuyCirculationTextMessage || messageContent instanceof ScanMessage
                || messageContent instanceof ScanTextMessage || messageContent instanceof AddPrescriptionMessage
                || messageContent instanceof AddPrescriptionTextMessage)) {
            return false;
        }
        return true;
    }

    /**
     * 过滤需要通知对话列表，但是不需要创建对话的消息
     */
    public static boolean isCreateConversation(ABCConversation conversation){
        // Returns false for a null conversation or a null last message. It returns true for
        // doctors whose last message is a status change or system message. It also returns true
        // for patients whose last message is an application or patient-record message, and for any
        // system message the current user sent. Everything else returns false.
        if (conversation == null || conversation.getMessage() == null) return false;
        ABCMessageContent messageContent = conversation.getMessage().getMessageContent();
        // 医生
        if (ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR
                && (messageContent instanceof StatusChangeMessage || messageContent instanceof SystemMessage)) {
            return true;
        }
        // 患者
        if (ImManager.getInstance().getUserRole() == UserRoleType.PATIENT
                && (messageContent instanceof ReBuyMessage
                || messageContent instanceof ReBuyTextMessage || messageContent instanceof ReBuyCirculationMessage
                || messageContent instanceof ReBuyCirculationTextMessage
                || messageContent instanceof MedicalRecordPatientMessage
                || messageContent instanceof ScanMessage || messageContent instanceof ScanTextMessage
                || messageContent instanceof AddPrescriptionMessage || messageContent instanceof AddPrescriptionTextMessage)) {
            return true;
        }
        // Reached only when the role checks above did not match, so it applies to own system
        // messages for every role.
        if(ABCIMClient.getInstance().getCurUid().equals(conversation.getMessage().getSender())){
            if(messageContent instanceof SystemMessage){
                return true;
            }
        }
        return false;
    }
}
