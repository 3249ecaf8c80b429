/*
 * Carries the list of image paths to preview, the index to open at and an optional title, and can
 * be written into a Parcel and read back. The public constructor rejects an empty list and an
 * index outside it, while the setters and the Parcel constructor store their values without
 * checks.
 */
package com.ralvonia.sdk.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 查看相册图片实体类
 */
public class ImagePreviewInfo implements Parcelable{
    /**
     * A fixed string key, equal to its own name, available for storing or retrieving this object.
     */
    public static final String IMAGE_PREVIEW_INFO="IMAGE_PREVIEW_INFO";
    private String title;
    private ArrayList<String> imagePaths;
    private int position;

    /**
     * With three paths, positions 0 to 2 are accepted, and position 3 or -1 throws
     * IndexOutOfBoundsException; a null or empty list throws IllegalArgumentException before the
     * position is checked.
     */
    public ImagePreviewInfo(ArrayList<String> imagePaths, int position, @Nullable String title) {
        if (imagePaths == null || imagePaths.size()<1){
            throw new IllegalArgumentException("Preview images path cannot less than 1");
        }
        if (position > imagePaths.size() - 1 || position < 0) {
            throw new IndexOutOfBoundsException("Position: " + position + ", Size: " + imagePaths.size());
        }
        this.title = title;
        // The caller's list is stored as given, so changes made to it later show through
        // getImagePaths.
        this.imagePaths = imagePaths;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of title, path list and position must match the read order in the Parcel
        // constructor, or the fields are read back out of place.
        dest.writeString(this.title);
        dest.writeStringList(this.imagePaths);
        dest.writeInt(this.position);
    }

    protected ImagePreviewInfo(Parcel in) {
        this.title = in.readString();
        // Builds a new ArrayList from the parcel, so the restored object does not share a list
        // with the one that was written.
        this.imagePaths = in.createStringArrayList();
        this.position = in.readInt();
    }

    public static final Parcelable.Creator<ImagePreviewInfo> CREATOR = new Parcelable.Creator<ImagePreviewInfo>() {
        @Override
        public ImagePreviewInfo createFromParcel(Parcel source) {
            return new ImagePreviewInfo(source);
        }

        @Override
        public ImagePreviewInfo[] newArray(int size) {
            return new ImagePreviewInfo[size];
        }
    };
}
