/*
 * Parcelable command-message content that carries a list of date strings and a pull task id. The
 * parcel constructor and writeToParcel must move fields in the same order: the parent's fields
 * first, then the dates array, then the task id. CREATOR rebuilds an instance from a parcel
 * through the protected constructor.
 */
package com.ralvonia.imshell.extmsg.model.cmdmessage;

import android.os.Parcel;

import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

import app.im.sdk.annotation.ActionName;

/**
 * 指令消息: 要求客户端上传这些日期 (yyyy-MM-dd) 的日志
 */
@JKIMMessageTag(actionName = "JK:UPLOADLOG", flag = 0)
@ActionName(actionName = "JK:UPLOADLOG")
public class JKIMUploadLogMessage extends JKIMMessageContent {

    public static final Creator<JKIMUploadLogMessage> CREATOR = new Creator<JKIMUploadLogMessage>() {
        @Override
        public JKIMUploadLogMessage createFromParcel(Parcel in) {
            return new JKIMUploadLogMessage(in);
        }

        @Override
        public JKIMUploadLogMessage[] newArray(int size) {
            return new JKIMUploadLogMessage[size];
        }
    };

    private String[] dates;
    private String pullTaskId;

    public JKIMUploadLogMessage() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; if either side changes, the fields come
     * back shifted.
     */
    protected JKIMUploadLogMessage(Parcel in) {
        readParentParcelable(in);
        // A null array written by writeStringArray is read back here as null, not as an empty
        // array.
        dates = in.createStringArray();
        pullTaskId = in.readString();
    }

    public String[] getDates() {
        return dates;
    }

    public void setDates(String[] dates) {
        this.dates = dates;
    }
    public String getPullTaskId() {
        return pullTaskId;
    }

    public void setPullTaskId(String pullTaskId) {
        this.pullTaskId = pullTaskId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeParentParcelable(dest);
        dest.writeStringArray(dates);
        dest.writeString(pullTaskId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
