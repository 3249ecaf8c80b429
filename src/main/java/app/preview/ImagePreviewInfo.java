/*
 * Carries a non-empty list of image paths, a selected index into that list and an optional label,
 * and can be passed through a Parcel. The list constructor checks the list and index. The setters
 * and the Parcel constructor store whatever they are given without checks. writeToParcel writes
 * the label, then the list, then the position, and the Parcel constructor reads them back in that
 * same order.
 */
package app.preview;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * image paths, position and label info for preview
 */
public class ImagePreviewInfo implements Parcelable {
    public static final String PREVIEW_INFO_KEY = "IMAGE_PREVIEW_INFO";

    private ArrayList<String> imagePaths;
    private int position = 0;
    private String label;

    public ImagePreviewInfo(ArrayList<String> imagePaths, int position, @Nullable String label) {
        // Rejects a null list or an empty list before the index is checked, so the index check
        // below never runs against a null list.
        if (imagePaths == null || imagePaths.size() < 1) {
            throw new IllegalArgumentException("Preview images path cannot less than 1");
        }
        // Valid positions run from 0 to size - 1; with three paths, positions 0 to 2 pass, while 3
        // or -1 throw.
        if (position > imagePaths.size() - 1 || position < 0) {
            throw new IndexOutOfBoundsException("Position: " + position + ", Size: " + imagePaths.size());
        }

        this.label = label;
        this.imagePaths = imagePaths;
        this.position = position;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order at 144 to 146, or the fields come back swapped
        // or corrupt.
        dest.writeString(label);
        dest.writeStringList(imagePaths);
        dest.writeInt(position);

    }

    public static final Creator<ImagePreviewInfo> CREATOR = new Creator<ImagePreviewInfo>() {
        @Override
        public ImagePreviewInfo createFromParcel(Parcel parcel) {
            return new ImagePreviewInfo(parcel);
        }

        @Override
        public ImagePreviewInfo[] newArray(int i) {
            return new ImagePreviewInfo[i];
        }
    };

    /**
     * Rebuilds the object from the values that writeToParcel wrote.
     */
    public ImagePreviewInfo(Parcel parcel) {
        label = parcel.readString();
        imagePaths = parcel.createStringArrayList();
        position = parcel.readInt();
    }
}
