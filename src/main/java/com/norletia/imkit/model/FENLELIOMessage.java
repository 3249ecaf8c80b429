/*
 * Wraps one ABCMessage and exposes it through ABCIMessage, deriving each value on demand from the
 * wrapped message and its content. Most getters test the content's runtime type and fall back to
 * null, 0 or 1 when the content is not the kind they read. Only the progress and show-time flags
 * are held here; callers set them, and the image provider reads progress back while binding a row.
 */
package com.norletia.imkit.model;

import android.text.TextUtils;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.content.ABCMediaContent;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.type.ABCSendStatus;
import com.norletia.im.mo.ABCIMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.util.DateUtil;

import java.io.File;
import java.util.HashMap;

import org.norletia.common.util.util.ALog;

public class FENLELIOMessage implements ABCIMessage {

    /**
     * Set by callers through setShowTime; nothing in this class computes it.
     */
    private boolean isShowTime;

    /**
     * Upload progress pushed in from outside by setProgress; it is not derived from the wrapped
     * message.
     */
    private int progress;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public FENLELIOMessage(ABCMessage message) {
        this.message = message;
    }

    /**
     * Public and reassignable; the message-based getters read it at call time, so a replaced
     * message changes all their later results.
     */
    public ABCMessage message;

    public ABCMessage getMessage(){
        return message;
    }

    @Override
    public Long getMsgId() {
        return message.getMessageId();
    }

    @Override
    public ABCUserInfo getFromUser() {
        // Null when either the content or its user info is missing, so callers must check before
        // reading the user.
        if(message.getMessageContent()!=null&& message.getMessageContent().getUserInfo()!=null){
            return message.getMessageContent().getUserInfo();
        }
        return null;
    }

    @Override
    public String getTimeString() {
        return DateUtil.getTimeData(message
                .getTimestamp());
    }

    @Override
    public float getImageScale() {
        // Aspect ratio as width over height, e.g. width 400 and height 200 give 2; any non-image
        // content reports 1.
        if (message.getMessageContent() instanceof ABCImageMessage) {
            ABCImageMessage abcImageMessage = ((ABCImageMessage) message.getMessageContent());
            return abcImageMessage.width / abcImageMessage.height;
        } else {
            return 1;
        }
    }

    @Override
    public MessageType getType() {
        if (message.getMessageContent() != null) {
            ALog.d("npe","uid",message.getMessageId(),"messageContent"+message.getMessageContent());
            // The sender compared with the current uid from the client singleton decides between
            // the SEND_ and RECEIVE_ variant.
            boolean isMyMessage = message.getSender().equals(ABCIMClient.getInstance().getCurUid());
            ABCMessageContent messageContent = message.getMessageContent();

            if (messageContent instanceof ABCTextMessage) {
                if (isMyMessage) {
                    return MessageType.SEND_TEXT;
                } else {
                    return MessageType.RECEIVE_TEXT;
                }
            }

            if (messageContent instanceof ABCAudioMessage) {
                if (isMyMessage) {
                    return MessageType.SEND_VOICE;
                } else {
                    return MessageType.RECEIVE_VOICE;
                }
            }

            if (messageContent instanceof ABCImageMessage) {
                if (isMyMessage) {
                    return MessageType.SEND_IMAGE;
                } else {
                    return MessageType.RECEIVE_IMAGE;
                }
            }

        }

        // Null content and any content other than text, audio or image, video included, yields
        // null.
        return null;
    }

    @Override
    public MessageStatus getMessageStatus() {
        ABCSendStatus sendStatus = message.getSendStatus();
        if (sendStatus != null) {
            // Only SENT and FAILED map directly; every other send status is shown as still
            // sending.
            switch (sendStatus) {
                case SENT:
                    return MessageStatus.SEND_SUCCEED;
                case FAILED:
                    return MessageStatus.SEND_FAILED;
                default:
                    return MessageStatus.SEND_GOING;
            }
        } else {
            // A message with no send status is treated as delivered.
            return MessageStatus.SEND_SUCCEED;
        }
    }

    @Override
    public String getText() {
        if (message.getMessageContent() instanceof ABCTextMessage) {
            return ((ABCTextMessage) message.getMessageContent()).text;
        } else {
            return null;
        }
    }

    @Override
    public String getMediaFilePath() {
        // Prefers the local file: a non-empty path whose file exists is returned, while an empty
        // path or a missing file falls back to the content's URL; non-media content gives null.
        if (message.getMessageContent() instanceof ABCMediaContent) {
            String filePath = ((ABCMediaContent) message.getMessageContent()).getFilePath();
            if(!TextUtils.isEmpty(filePath)){
                File file = new File(filePath);
                if(file.exists()){
                   return filePath;
                }else {
                    return ((ABCMediaContent) message.getMessageContent()).getUrl();
                }
            }else{
                return ((ABCMediaContent) message.getMessageContent()).getUrl();
            }
        } else {
            return null;
        }
    }

    @Override
    public long getDuration() {
        // Duration comes from audio or video content; every other type reports 0.
        if (message.getMessageContent() instanceof ABCAudioMessage) {
            return ((ABCAudioMessage) message.getMessageContent()).duration;
        }

        if (message.getMessageContent() instanceof ABCVideoMessage) {
            return ((ABCVideoMessage) message.getMessageContent()).duration;
        }

        return 0;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    @Override
    public HashMap<String, String> getExtras() {
        // No extras are provided; callers always receive null.
        return null;
    }
}
