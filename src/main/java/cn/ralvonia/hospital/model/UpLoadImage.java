package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class UpLoadImage implements Serializable, Parcelable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Image kind code the server files the picture under (e.g. 4 licence photo, 27/28 certificate pages). */
    private int type;

    public UpLoadImage() {
    }

    public UpLoadImage(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }


    protected UpLoadImage(Parcel in) {
        this.type = in.readInt();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.url);
    }

    public static final Creator<UpLoadImage> CREATOR = new Creator<UpLoadImage>() {
        @Override
        public UpLoadImage createFromParcel(Parcel source) {
            return new UpLoadImage(source);
        }

        @Override
        public UpLoadImage[] newArray(int size) {
            return new UpLoadImage[size];
        }
    };
}
