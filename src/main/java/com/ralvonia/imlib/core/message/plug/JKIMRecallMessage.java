/*
 * Recall content that names the server id of the message to withdraw, built through obtain(msgId).
 * It parcels the base fields through the parent hooks and then msgId as a long. The Parcel
 * constructor reads them back in that same order.
 */
package com.ralvonia.imlib.core.message.plug;

import android.os.Parcel;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 撤回消息: msgId 为被撤回消息的服务端 id
 */
@JKIMMessageTag(actionName = JKIMTagCommand.RE_CALL, flag = 3)
public class JKIMRecallMessage extends JKIMMessageContent {

    private long msgId;

    public JKIMRecallMessage() {
    }

    public static JKIMRecallMessage obtain(long msgId) {
        JKIMRecallMessage message = new JKIMRecallMessage();
        message.msgId = msgId;
        return message;
    }

    protected JKIMRecallMessage(Parcel in) {
        // The implicit no-arg super() leaves the base fields unset, so they are read here before
        // msgId to mirror writeToParcel.
        readParentParcelable(in);
        msgId = in.readLong();
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeLong(msgId);
    }

    public static final Creator<JKIMRecallMessage> CREATOR = new Creator<JKIMRecallMessage>() {
        @Override
        public JKIMRecallMessage createFromParcel(Parcel source) {
            return new JKIMRecallMessage(source);
        }

        @Override
        public JKIMRecallMessage[] newArray(int size) {
            return new JKIMRecallMessage[size];
        }
    };
}
