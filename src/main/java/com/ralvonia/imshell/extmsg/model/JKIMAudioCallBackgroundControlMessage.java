/*
 * Message content that carries an int status and a string map, tagged with the same action name
 * for both the imlib tag and the ActionName annotation. It parcels the parent's fields first, then
 * the status, then the map, and the parcel constructor reads them back in that order.
 */
package com.ralvonia.imshell.extmsg.model;

import android.os.Parcel;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import java.util.Map;

import app.im.sdk.annotation.ActionName;

/**
 * 语音通话后台控制: 状态 (4 对方拒绝, 5 对方忙) 与附带信息
 */
@JKIMMessageTag(actionName = "JK:AUDIOCALLBACKGROUNDCONTROL", flag = 0)
@ActionName(actionName = "JK:AUDIOCALLBACKGROUNDCONTROL")
public class JKIMAudioCallBackgroundControlMessage extends JKIMMessageContent {

    public static final Creator<JKIMAudioCallBackgroundControlMessage> CREATOR = new Creator<JKIMAudioCallBackgroundControlMessage>() {
        @Override
        public JKIMAudioCallBackgroundControlMessage createFromParcel(Parcel in) {
            return new JKIMAudioCallBackgroundControlMessage(in);
        }

        @Override
        public JKIMAudioCallBackgroundControlMessage[] newArray(int size) {
            return new JKIMAudioCallBackgroundControlMessage[size];
        }
    };

    private int status;
    private Map<String, String> chatInfoDic;

    public JKIMAudioCallBackgroundControlMessage() {
    }

    protected JKIMAudioCallBackgroundControlMessage(Parcel in) {
        // The parent's fields come first, to mirror writeParentParcelable in writeToParcel.
        readParentParcelable(in);
        status = in.readInt();
        // readHashMap builds a HashMap from the entries that writeMap wrote; String's class loader
        // is enough because keys and values are declared as strings.
        chatInfoDic = in.readHashMap(String.class.getClassLoader());
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    public Map<String, String> getChatInfoDic() {
        return chatInfoDic;
    }

    public void setChatInfoDic(Map<String, String> chatInfoDic) {
        this.chatInfoDic = chatInfoDic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeInt(status);
        dest.writeMap(chatInfoDic);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
