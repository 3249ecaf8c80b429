/*
 * Message content for the JK_TEACHINGMATERIALS action, carrying an article's title, its older id,
 * its URL and its newer article code. obtain fills all four fields and passes the push data and
 * the literal "[患教资料]" to setPushData. writeToParcel and the Parcel constructor copy the four
 * strings in one fixed order.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 自定义消息
 */
@ABCMessageTag(actionName = IMMessageTagName.JK_TEACHINGMATERIALS)
public class IMTeachingMaterialsMessage extends ABCMessageContent {

    public String title;//文章标题
    /**
     * obtain still sets this field and it is still parcelled second, so removing it would shift
     * the Parcel position of articleUrl and articleCode; articleCode holds the newer id.
     */
    @Deprecated
    public String articleId;//文章id
    public String articleUrl;//文章url
    public String articleCode;//新版文章id

    public IMTeachingMaterialsMessage() {
    }

    /**
     * Takes both articleId and articleCode, so a caller may fill either one; nothing here checks
     * that at least one of them is set.
     */
    public static IMTeachingMaterialsMessage obtain(String title, String articleId, String articleUrl, String articleCode, String pushData) {
        IMTeachingMaterialsMessage obtain = new IMTeachingMaterialsMessage();
        obtain.title = title;
        obtain.articleId = articleId;
        obtain.articleUrl = articleUrl;
        obtain.articleCode = articleCode;
        obtain.setPushData(pushData, "[患教资料]");
        return obtain;
    }

    /**
     * Writes title, articleId, articleUrl and articleCode in that order, which the Parcel
     * constructor mirrors.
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

    @Override
    public int describeContents() {
        return 0;
    }
}
