/*
 * Message content recording how a call ended and how long it lasted, sent as a tagged IM message
 * and displayed by the call-end provider. It is parcelled with the base content fields first, then
 * call type, then duration. The parcel constructor reads them back in that same order.
 * getCallTypeEnum turns the numeric type into a disconnect reason.
 */
package com.norletia.im.call.kit.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.core.message.content.ABCMessageContent;

@ABCMessageTag(actionName = "JK:ENDVIDEOCALL")
public class CallEndMessage extends ABCMessageContent {

    /**
     * Numeric end reason. Local reasons use 1 to 9 and remote ones 11 to 17; see getCallTypeEnum.
     */
    public int callType;

    /**
     * Call length in seconds, formatted by the provider through secondToTime. A value of 0 or less
     * is shown as an ended call with no time.
     */
    public long duration;
    public static final Parcelable.Creator<CallEndMessage> CREATOR = new Parcelable.Creator<CallEndMessage>() {
        @Override
        public CallEndMessage createFromParcel(Parcel in) {
            return new CallEndMessage(in);
        }

        @Override
        public CallEndMessage[] newArray(int size) {
            return new CallEndMessage[size];
        }
    };

    public CallEndMessage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so that the parcel constructor, which reads parent data before
        // callType and duration, stays aligned with what was written.
        writeParentParcelable(dest);
        dest.writeInt(this.callType);
        dest.writeLong(this.duration);
    }

    protected CallEndMessage(Parcel in) {
        readParentParcelable(in);
        this.callType = in.readInt();
        this.duration = in.readLong();
    }

    /**
     * Values with no case, such as 0 or 10, return null, so callers must check for it. For
     * example, callType 13 gives REMOTE_HANGUP and 10 gives null.
     */
    public ABCCallConnect.CallDisconnectedReason getCallTypeEnum() {
        switch (callType) {
            case 1:

                return ABCCallConnect.CallDisconnectedReason.CANCEL;
            case 2:

                return ABCCallConnect.CallDisconnectedReason.REJECT;
            case 3:

                return ABCCallConnect.CallDisconnectedReason.HANGUP;
            case 4:

                return ABCCallConnect.CallDisconnectedReason.BUSY_LINE;
            case 5:

                return ABCCallConnect.CallDisconnectedReason.NO_RESPONSE;
            case 6:

                return ABCCallConnect.CallDisconnectedReason.ENGINE_UNSUPPORTED;
            case 7:

                return ABCCallConnect.CallDisconnectedReason.NETWORK_ERROR;
            case 8:

                return ABCCallConnect.CallDisconnectedReason.INIT_VIDEO_ERROR;
            case 9:

                return ABCCallConnect.CallDisconnectedReason.OTHER_DEVICE_HAD_ACCEPTED;
            case 11:

                return ABCCallConnect.CallDisconnectedReason.REMOTE_CANCEL;
            case 12:

                return ABCCallConnect.CallDisconnectedReason.REMOTE_REJECT;
            case 13:

                return ABCCallConnect.CallDisconnectedReason.REMOTE_HANGUP;
            case 14:

                return ABCCallConnect.CallDisconnectedReason.REMOTE_BUSY_LINE;
            case 15:

                return ABCCallConnect.CallDisconnectedReason.REMOTE_NO_RESPONSE;
            case 16:

                return ABCCallConnect.CallDisconnectedReason.REMOTE_ENGINE_UNSUPPORTED;
            case 17:

                return ABCCallConnect.CallDisconnectedReason.REMOTE_NETWORK_ERROR;

        }
        return null;
    }
}
