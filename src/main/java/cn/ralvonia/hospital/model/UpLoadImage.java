package cn.ralvonia.hospital.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class UpLoadImage implements Serializable, Parcelable {
    private int type;
    private String url;

    public UpLoadImage() {
    }

    public UpLoadImage(int type, String url) {
        this.type = type;
        this.url = url;
    }

    protected UpLoadImage(Parcel in) {
        type = in.readInt();
        url = in.readString();
    }

    public static final Creator<UpLoadImage> CREATOR = new Creator<UpLoadImage>() {
        @Override
        public UpLoadImage createFromParcel(Parcel in) {
            return new UpLoadImage(in);
        }

        @Override
        public UpLoadImage[] newArray(int size) {
            return new UpLoadImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The picture kind code the upload was made for (for example 26, or a screen's front and back
     * picture types).
     */
}
