/*
 * Holds the arguments for an image preview as a Parcelable: an optional title, a list of image
 * paths, the index of the selected image and an integer function mode. The four-argument
 * constructor checks that the list is non-empty and that the index lies inside it; the
 * three-argument constructor delegates to it with mode 1. The setters and the Parcel constructor
 * do not repeat those checks. Fields are written to and read from the Parcel in the same order:
 * title, paths, position, mode.
 */
package com.ralvonia.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 图片预览参数类
 */
public class ImagePreviewInfo implements Parcelable {
    public final static String IMAGE_PREVIEW_INFO = "IMAGE_PREVIEW_INFO";

    /** 标题 */
    private String title;
    /** 预览图片路径集合 不可为空 */
    private ArrayList<String> imagePaths;
    /** 选中的图片位置 :position < imagePaths.size */
    private int position;

    /**
     * 功能模式，默认为 1
     */
    private int functionMode;

    public ImagePreviewInfo(ArrayList<String> imagePaths, int position, @Nullable String title) {
        // Leaves the function mode at its default value of 1 and relies on the four-argument
        // constructor for validation.
        this(imagePaths, position, title, 1);
    }

    public ImagePreviewInfo(ArrayList<String> imagePaths, int position, @Nullable String title, int functionMode) {
        // Rejects a null or empty list before position is checked, so position is never compared
        // against a missing list.
        if (imagePaths == null || imagePaths.size() < 1) {
            throw new IllegalArgumentException("Preview images path cannot less than 1");
        }
        // Position must satisfy 0 <= position <= size - 1. For example, with 3 paths, 0 to 2 pass,
        // while 3 or -1 throw IndexOutOfBoundsException with the message "Position: 3, Size: 3".
        if (position > imagePaths.size() - 1 || position < 0) {
            throw new IndexOutOfBoundsException("Position: " + position + ", Size: " + imagePaths.size());
        }
        this.title = title;
        // The list is stored by reference, so later changes the caller makes to it also change
        // what this object holds.
        this.imagePaths = imagePaths;
        this.position = position;
        this.functionMode = functionMode;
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

    /**
     * No checks here: a null or empty list, or one shorter than the current position, is accepted
     * as is.
     */
    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Not range-checked, so keeping position below the list size is left to the caller.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getFunctionMode() {
        return functionMode;
    }

    public void setFunctionMode(int functionMode) {
        this.functionMode = functionMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor field for field.
        dest.writeString(this.title);
        dest.writeStringList(this.imagePaths);
        dest.writeInt(this.position);
        dest.writeInt(this.functionMode);
    }

    /**
     * Restores the fields exactly as written, without the constructor's checks on the list and
     * position.
     */
    protected ImagePreviewInfo(Parcel in) {
        this.title = in.readString();
        this.imagePaths = in.createStringArrayList();
        this.position = in.readInt();
        this.functionMode = in.readInt();
    }

    public static final Creator<ImagePreviewInfo> CREATOR = new Creator<ImagePreviewInfo>() {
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
