package com.fenlelio.sdk.wbui.mo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A micro-lecture being recorded on the whiteboard: its id, paper type (a PaperType code), the
 * PDF shown behind it, the recorded video and the whiteboard files, and how many pages it uses.
 */
public class WeikeMo implements Parcelable {

    public long id;
    public int paper_type;
    public String pdf_url;
    public String local_path;
    public String local_wb_path;
    public String local_wb_png_path;
    public int totalPage;
    private int appType;

    public WeikeMo() {
    }

    protected WeikeMo(Parcel in) {
        id = in.readLong();
        paper_type = in.readInt();
        pdf_url = in.readString();
        local_path = in.readString();
        local_wb_path = in.readString();
        local_wb_png_path = in.readString();
        totalPage = in.readInt();
        appType = in.readInt();
    }

    public int getAppType() {
        return appType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(paper_type);
        dest.writeString(pdf_url);
        dest.writeString(local_path);
        dest.writeString(local_wb_path);
        dest.writeString(local_wb_png_path);
        dest.writeInt(totalPage);
        dest.writeInt(appType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeikeMo> CREATOR = new Creator<WeikeMo>() {
        @Override
        public WeikeMo createFromParcel(Parcel in) {
            return new WeikeMo(in);
        }

        @Override
        public WeikeMo[] newArray(int size) {
            return new WeikeMo[size];
        }
    };
}
