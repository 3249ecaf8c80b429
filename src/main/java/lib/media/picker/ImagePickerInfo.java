/*
 * Carries image picker settings and results between activities as a Parcelable. The caller sets
 * the most images, the pick type and any paths already chosen, and the picker hands back the
 * updated paths. The pick type travels as its ordinal, with -1 standing for null, so the writer
 * and the reader must share the same enum order. PickType also holds the request code for each way
 * of opening the picker. Several nested interfaces expose the same three constants under other
 * names.
 */
package lib.media.picker;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Parcelable settings and result of the image picker (extra "IMAGE_PICKER_INFO"): the most images to pick,
 * the picked image paths and how the picker opens (take a photo, choose from the gallery, or the choice window).
 */
public class ImagePickerInfo implements Parcelable {
    public final static String IMAGE_PICKER_INFO = "IMAGE_PICKER_INFO";
    public final static String IMAGE_PATH = "IMAGE_PATH";

    private int maxCount;
    private ArrayList<String> imagePaths;
    private PickType type;

    /**
     * imagePaths may be null. The list is stored as given and not copied, so later changes to the
     * caller's list show up here.
     */
    public ImagePickerInfo(int maxCount, @Nullable ArrayList<String> imagePaths, PickType type) {
        this.maxCount = maxCount;
        this.imagePaths = imagePaths;
        this.type = type;
    }

    protected ImagePickerInfo(Parcel in) {
        this.maxCount = in.readInt();
        // The read order must mirror writeToParcel: maxCount, then the path list, then the type
        // ordinal. A null list written by writeStringList reads back as null.
        this.imagePaths = in.createStringArrayList();
        int typeOrdinal = in.readInt();
        // A value of -1 marks a null type. Any other value indexes values(); for example, 1 gives
        // CHOOSE_FROM_GALLERY.
        this.type = typeOrdinal == -1 ? null : PickType.values()[typeOrdinal];
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    /**
     * getSelectedPaths, getSelectedImages and setSelectedImages all share the same imagePaths
     * field as the plain accessors.
     */
    public ArrayList<String> getSelectedPaths() {
        return imagePaths;
    }

    public ArrayList<String> getSelectedImages() {
        return imagePaths;
    }

    public void setSelectedImages(ArrayList<String> selectedImages) {
        this.imagePaths = selectedImages;
    }

    public PickType getType() {
        return type;
    }

    public void setType(PickType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.maxCount);
        dest.writeStringList(this.imagePaths);
        // The ordinal is written, not the request code. Reordering the enum constants would
        // therefore change which type a given number decodes to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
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

    /** How the picker opens; each way is also the request code of the activity it starts. */
    public enum PickType {
        /** 拍照 */
        TAKE_PHOTO(666),
        /** 从相册选择图片 */
        CHOOSE_FROM_GALLERY(777),
        /** 选择窗口（拍照或相册） */
        SHOW_WINDOW(888);

        private final int requestCode;

        PickType(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getRequestCode() {
            return requestCode;
        }

        /**
         * Returns the same value as getRequestCode under another name.
         */
        public int getCode() {
            return requestCode;
        }

        /** Any code that is not a picker request code gives SHOW_WINDOW, which the result handlers ignore. */
        public static PickType fromRequestCode(int requestCode) {
            // For example, 777 returns CHOOSE_FROM_GALLERY, while 0 or any other unmatched code
            // returns SHOW_WINDOW. A caller therefore cannot tell an unknown code from a real
            // SHOW_WINDOW request by the result alone.
            for (PickType type : values()) {
                if (type.requestCode == requestCode) {
                    return type;
                }
            }
            return SHOW_WINDOW;
        }
    }

    /** The callers name the pick type under these names as well. */
    public interface DisplayMode {
        /**
         * Each alias interface holds the same PickType instances, so values compare equal with ==
         * whichever name they were read through.
         */
        PickType TAKE_PHOTO = PickType.TAKE_PHOTO;
        PickType CHOOSE_FROM_GALLERY = PickType.CHOOSE_FROM_GALLERY;
        PickType SHOW_WINDOW = PickType.SHOW_WINDOW;
    }

    public interface Mode {
        PickType TAKE_PHOTO = PickType.TAKE_PHOTO;
        PickType CHOOSE_FROM_GALLERY = PickType.CHOOSE_FROM_GALLERY;
        PickType SHOW_WINDOW = PickType.SHOW_WINDOW;
    }

    public interface ShowMode {
        PickType TAKE_PHOTO = PickType.TAKE_PHOTO;
        PickType CHOOSE_FROM_GALLERY = PickType.CHOOSE_FROM_GALLERY;
        PickType SHOW_WINDOW = PickType.SHOW_WINDOW;
    }

    public interface ShowType {
        PickType TAKE_PHOTO = PickType.TAKE_PHOTO;
        PickType CHOOSE_FROM_GALLERY = PickType.CHOOSE_FROM_GALLERY;
        PickType SHOW_WINDOW = PickType.SHOW_WINDOW;
    }

    public interface Channel {
        PickType TAKE_PHOTO = PickType.TAKE_PHOTO;
        PickType CHOOSE_FROM_GALLERY = PickType.CHOOSE_FROM_GALLERY;
        PickType SHOW_WINDOW = PickType.SHOW_WINDOW;
    }

    public interface RequestCode {
        PickType TAKE_PHOTO = PickType.TAKE_PHOTO;
        PickType CHOOSE_FROM_GALLERY = PickType.CHOOSE_FROM_GALLERY;
        PickType SHOW_WINDOW = PickType.SHOW_WINDOW;
    }
}
