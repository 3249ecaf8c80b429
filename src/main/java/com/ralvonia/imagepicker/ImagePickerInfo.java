/*
 * Carries an image-picking request as a Parcelable: the maximum number of images, the paths
 * already picked and a channel. The Parcel holds three values in a fixed order: the max count, the
 * path list, and the channel's ordinal, with -1 standing for a null channel. The Parcel
 * constructor reads them back in that same order. The nested Channel enum also has its own integer
 * code, which setChannelCode maps back to a constant.
 */
package com.ralvonia.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ImagePickerInfo implements Parcelable {
    public final static String IMAGE_PICKER_INFO = "IMAGE_PICKER_INFO";
    public final static String IMAGE_PATH = "IMAGE_PATH";

    /**
     * 最多选取的图片数量
     */
    private int maxCount;
    /**
     * 已选取的路径集合
     */
    private ArrayList<String> path;

    /**
     * 渠道类型，区分拍照、从相册选取、图片预览
     */
    private Channel channel;

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public ArrayList<String> getPath() {
        return path;
    }

    public void setPath(ArrayList<String> path) {
        this.path = path;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * The path may be null and is stored as given, not copied, so later changes the caller makes
     * to the list show through getPath.
     */
    public ImagePickerInfo(int maxCount, @Nullable ArrayList<String> path, Channel channel) {
        this.maxCount = maxCount;
        this.path = path;
        this.channel = channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor, or the fields get the
        // wrong values.
        dest.writeInt(this.maxCount);
        // If path is null, createStringArrayList returns null on the reading side, so a null list
        // survives the round trip.
        dest.writeStringList(this.path);
        // The channel is stored by ordinal, not by channelCode, so reordering the enum constants
        // changes which channel an already parcelled ordinal maps to.
        dest.writeInt(this.channel == null ? -1 : this.channel.ordinal());
    }

    protected ImagePickerInfo(Parcel in) {
        this.maxCount = in.readInt();
        this.path = in.createStringArrayList();
        int tmpChannel = in.readInt();
        // Only -1 means null. Any other value indexes values() directly, so it must be an ordinal
        // that this enum has.
        this.channel = tmpChannel == -1 ? null : Channel.values()[tmpChannel];
    }

    public static final Creator<ImagePickerInfo> CREATOR = new Creator<ImagePickerInfo>() {
        @Override
        public ImagePickerInfo createFromParcel(Parcel source) {
            return new ImagePickerInfo(source);
        }

        @Override
        public ImagePickerInfo[] newArray(int size) {
            return new ImagePickerInfo[size];
        }
    };

    public enum Channel {
        /**
         * 拍照渠道
         */
        TAKE_PHOTO(666),
        /**
         * 从相册选择图片
         */
        CHOOSE_FROM_GALLERY(777),
        /**
         * 预览图片
         */
        SHOW_WINDOW(888);

        /**
         * Separate from the ordinal used in the Parcel. This code is what getChannelCode returns
         * and what setChannelCode searches for.
         */
        private int channelCode;

        Channel(int channelCode) {
            this.channelCode = channelCode;
        }

        public int getChannelCode() {
            return this.channelCode;
        }

        /**
         * Looks a code up rather than setting one. For example, 777 returns CHOOSE_FROM_GALLERY,
         * and any code no constant has, such as 0, falls back to SHOW_WINDOW.
         */
        public static Channel setChannelCode(int channelCode) {
            for (Channel channel : Channel.values()) {
                if (channel.channelCode == channelCode) {
                    return channel;
                }
            }
            return SHOW_WINDOW;
        }
    }
}
