/*
 * Defines a chat message that carries one text string under the tag "JK:APPLYTEXTMSG". obtain sets
 * its push data and its text, and the parcel methods write and read back only that text.
 */
package com.jk.imlib.extmsg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;

@ABCMessageTag(actionName = "JK:APPLYTEXTMSG")
public class ReBuyTextMessage  extends ABCMessageContent  implements Parcelable{

    public String content;

    public ReBuyTextMessage(){

    }

    /**
     * Title and push text are handed to setPushData, while the body goes into content, which is
     * also what getSearchableWord returns for search.
     */
    public static ReBuyTextMessage obtain(String content,String title,String pushContent){
        ReBuyTextMessage reBuyTextMessage = new ReBuyTextMessage();
        reBuyTextMessage.setPushData(title,pushContent);
        reBuyTextMessage.content = content;
        return reBuyTextMessage;
    }

    @Override
    public String getSearchableWord() {
        return this.content;
    }

    @Override
    public String toString() {
        return "ReBuyTextMessage{" +
                "text='" + content + '\'' +
                '}';
    }

    /**
     * Only content is written, and the Parcel constructor reads back that one string, so any added
     * field must go into both in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    protected ReBuyTextMessage(Parcel in) {
        content = in.readString();
    }

    public static final Creator<ReBuyTextMessage> CREATOR = new Creator<ReBuyTextMessage>() {
        @Override
        public ReBuyTextMessage createFromParcel(Parcel in) {
            return new ReBuyTextMessage(in);
        }

        @Override
        public ReBuyTextMessage[] newArray(int size) {
            return new ReBuyTextMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
