/*
 * An immutable holder for a document's address, extension and title. isValid gates opening the
 * document on url and extension only. The three strings are parcelled in a fixed order that the
 * Parcel constructor mirrors.
 */
package app.common.x5;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 要阅读的文档：地址、扩展名（如 "pdf"）与标题，以 "KEY_DOC_READER_INFO" 随 Intent 传给文档阅读页
 */
public class DocReaderParams implements Parcelable {

    /**
     * The constructor does not check its arguments, so any of the three fields may be null or
     * empty.
     */
    private final String url;
    private final String extension;
    private final String title;

    public DocReaderParams(String url, String extension, String title) {
        this.url = url;
        this.extension = extension;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getExtension() {
        return extension;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 有地址和扩展名才能打开
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" the same. title is not checked, so a document with
        // no title is still valid.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(extension);
    }

    /**
     * Reads in the same order writeToParcel writes. Parcel's readString and writeString carry null
     * through.
     */
    protected DocReaderParams(Parcel in) {
        url = in.readString();
        extension = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(extension);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DocReaderParams> CREATOR = new Creator<DocReaderParams>() {
        @Override
        public DocReaderParams createFromParcel(Parcel in) {
            return new DocReaderParams(in);
        }

        @Override
        public DocReaderParams[] newArray(int size) {
            return new DocReaderParams[size];
        }
    };
}
