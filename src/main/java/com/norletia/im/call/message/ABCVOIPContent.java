/*
 * Base for the VOIP command messages: it adds a channel id and a conversation type to
 * ABCMessageContent and appends them after the parent's parcel data. Subclasses call
 * writeParentParcelable from writeToParcel and readParentParcelable from their Parcel
 * constructors, so the field order here sets the parcel layout for each subclass that calls them.
 */
package com.norletia.im.call.message;

import android.os.Parcel;

import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.util.ABCParcelUtils;

/**
 * VOIP 信息内容
 */
public abstract class ABCVOIPContent extends ABCMessageContent {


    private String channel_id;

    private ConversationType conversationType;

    @Override
    protected void readParentParcelable(Parcel in) {
        super.readParentParcelable(in);
        // Read after super and before the int, matching the write order below.
        this.channel_id = ABCParcelUtils.readFromParcel(in);
        int tmpIndex = in.readInt();
        // The int is the enum ordinal, or -1 for null; for example, 2 maps to values()[2].
        // Reordering ConversationType changes what stored ordinals mean, and any index outside the
        // enum's range throws ArrayIndexOutOfBoundsException.
        this.conversationType = tmpIndex == -1 ? null : ConversationType.values()[tmpIndex];
    }

    @Override
    protected void writeParentParcelable(Parcel dest) {
        super.writeParentParcelable(dest);
        dest.writeString(channel_id);
        // -1 marks a missing type and is turned back into null by readParentParcelable.
        dest.writeInt(conversationType == null ? -1 : this.conversationType.ordinal());
    }

    public String getChannelId() {
        return channel_id;
    }

    public void setChannelId(String pChannel_id) {
        this.channel_id = pChannel_id;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType pConversationType) {
        this.conversationType = pConversationType;
    }
}
