/*
 * Carries a call's setup between screens as either Serializable or Parcelable. The parcel form
 * writes the type, the channel name and the detail map in that order, and the Parcel constructor
 * reads them back in the same order. The two methods must stay matched.
 */
package com.ralvonia.audiocall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a call screen is opened with: the call type, the channel (the ask id) and the call's
 * details (doctor and patient ids, names and avatars, channel name).
 */
public class AudioCallInfo implements Serializable, Parcelable {

    private int callType;
    private String channelName;
    private HashMap<String, String> audioCallInfo;

    public AudioCallInfo(int callType, String channelName, HashMap<String, String> audioCallInfo) {
        this.callType = callType;
        this.channelName = channelName;
        this.audioCallInfo = audioCallInfo;
    }

    @SuppressWarnings("unchecked")
    protected AudioCallInfo(Parcel in) {
        callType = in.readInt();
        channelName = in.readString();
        // The map is written whole with writeSerializable, so it comes back as one Object and must
        // be cast. A null map round-trips as null.
        audioCallInfo = (HashMap<String, String>) in.readSerializable();
    }

    public int getCallType() {
        return callType;
    }

    public String getChannelName() {
        return channelName;
    }

    public HashMap<String, String> getAudioCallInfo() {
        return audioCallInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callType);
        dest.writeString(channelName);
        dest.writeSerializable(audioCallInfo);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no content flags to report.
        return 0;
    }

    public static final Creator<AudioCallInfo> CREATOR = new Creator<AudioCallInfo>() {
        @Override
        public AudioCallInfo createFromParcel(Parcel in) {
            return new AudioCallInfo(in);
        }

        @Override
        public AudioCallInfo[] newArray(int size) {
            return new AudioCallInfo[size];
        }
    };
}
