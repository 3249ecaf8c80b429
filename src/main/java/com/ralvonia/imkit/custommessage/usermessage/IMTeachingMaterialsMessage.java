/*
 * Tagged content for a patient education article, holding its title, id, link and code. obtain
 * sets all four and attaches push data with a fixed label. The Parcel methods carry the four
 * strings in the order they are declared.
 */
package com.ralvonia.imkit.custommessage.usermessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvonia.imkit.custommessage.IMMessageTagName;
import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;

/**
 * 描述：患教资料
 */
@JKIMMessageTag(actionName = IMMessageTagName.JK_TEACHINGMATERIALS)
public class IMTeachingMaterialsMessage extends JKIMMessageContent {

    /**
     * 文章标题
     */
    public String title;

    /**
     * 文章id
     */
    @Deprecated
    public String articleId;

    /**
     * 文章链接
     */
    public String articleUrl;

    /**
     * 文章code
     */
    public String articleCode;

    public IMTeachingMaterialsMessage() {
    }

    public static IMTeachingMaterialsMessage obtain(String title,
                                                    String articleId,
                                                    String articleUrl,
                                                    String articleCode,
                                                    String pushInfo) {
        IMTeachingMaterialsMessage bean = new IMTeachingMaterialsMessage();
        bean.title = title;
        bean.articleId = articleId;
        bean.articleUrl = articleUrl;
        bean.articleCode = articleCode;
        // pushInfo goes to setPushData together with the bracketed label, and writeToParcel writes
        // neither of them.
        bean.setPushData(pushInfo, "[患教资料]");

        return bean;
    }

    /**
     * Writes title, articleId, articleUrl and articleCode in that order. Removing the deprecated
     * id from only one side would shift articleUrl into articleId on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.articleId);
        dest.writeString(this.articleUrl);
        dest.writeString(this.articleCode);
    }

    protected IMTeachingMaterialsMessage(Parcel in) {
        this.title = in.readString();
        this.articleId = in.readString();
        this.articleUrl = in.readString();
        this.articleCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel factory that rebuilds instances through the protected constructor.
     */
    public static final Parcelable.Creator<IMTeachingMaterialsMessage> CREATOR = new Parcelable.Creator<IMTeachingMaterialsMessage>() {
        @Override
        public IMTeachingMaterialsMessage createFromParcel(Parcel source) {
            return new IMTeachingMaterialsMessage(source);
        }

        @Override
        public IMTeachingMaterialsMessage[] newArray(int size) {
            return new IMTeachingMaterialsMessage[size];
        }
    };
}
