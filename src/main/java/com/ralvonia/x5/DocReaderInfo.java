/*
 * A Parcelable value object that carries a document's title, URL and type, so it can travel in an
 * Intent or Bundle under KEY. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them, and CREATOR hands incoming parcels to that constructor.
 */
package com.ralvonia.x5;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DocReaderInfo implements Parcelable {

    public static final String KEY = "KEY_DOC_READER_INFO";

    private String title;
    private String url;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * True only when both url and type are non-null and non-empty; title may be null.
     */
    public boolean checkValidate() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(type);
    }

    public DocReaderInfo(String url, String type, String title) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    /**
     * Title stays null with this constructor.
     */
    public DocReaderInfo(String url, String type) {
        this.url = url;
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order title, url, type must match the Parcel constructor; changing only one side
        // would swap field values.
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.type);
    }

    protected DocReaderInfo(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.type = in.readString();
    }

    public static final Creator<DocReaderInfo> CREATOR = new Creator<DocReaderInfo>() {
        @Override
        public DocReaderInfo createFromParcel(Parcel source) {
            return new DocReaderInfo(source);
        }

        @Override
        public DocReaderInfo[] newArray(int size) {
            return new DocReaderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds only strings and no file descriptors, so there are no content flags.
        return 0;
    }
}
