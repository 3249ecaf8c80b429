/*
 * Adds a local file path, its uploaded url and a thumbnail path to the base content fields. It has
 * no writeToParcel of its own. The base writeToParcel and Parcel constructor call
 * writeParentParcelable and readParentParcelable, which dispatch to the overrides here. So the
 * three strings travel after the base fields, in the same order on both sides.
 */
package com.ralvonia.imlib.core.message.content;

import android.os.Parcel;

/**
 * 媒体消息内容: 本地文件先上传, 上传得到的 url 随消息发送
 */
public class JKIMMediaContent extends JKIMMessageContent {

    private String filePath;
    private String url;
    private String thumbPath;

    public JKIMMediaContent() {
    }

    protected JKIMMediaContent(Parcel in) {
        // super(in) calls the overridden readParentParcelable before this constructor body runs.
        // The three fields keep the values read there only because they have no initializers to
        // reset them afterwards.
        super(in);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    @Override
    protected void writeParentParcelable(Parcel dest) {
        super.writeParentParcelable(dest);
        dest.writeString(filePath);
        dest.writeString(url);
        dest.writeString(thumbPath);
    }

    @Override
    protected void readParentParcelable(Parcel in) {
        super.readParentParcelable(in);
        filePath = in.readString();
        url = in.readString();
        thumbPath = in.readString();
    }

    public static final Creator<JKIMMediaContent> CREATOR = new Creator<JKIMMediaContent>() {
        @Override
        public JKIMMediaContent createFromParcel(Parcel source) {
            return new JKIMMediaContent(source);
        }

        @Override
        public JKIMMediaContent[] newArray(int size) {
            return new JKIMMediaContent[size];
        }
    };
}
