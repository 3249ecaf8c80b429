/*
 * A Parcelable value object whose public fields can be set directly or through Builder. Builder
 * has several alias setters that route to one setter per field. Likewise, the three factory
 * methods and the duplicate getters all return the same data. writeToParcel writes six booleans as
 * bytes and then six ints, and the Parcel constructor reads them back in exactly that order.
 */
package app.common.x5;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网页页面与文档阅读页的显示设置（标题栏是否显示及其颜色、字号，是否用网页标题，是否显示加载进度），
 * 以 "KEY_X5_ACTIVITY_CONFIG" 随 Intent 传给页面。字号为 0 时标题栏用自己的默认字号
 */
public class DocReaderOptions implements Parcelable {

    public boolean showTitleBar = true;
    public boolean useWebTitle = true;
    public boolean showProgress = true;
    public boolean showBack = true;
    /**
     * The only boolean that starts false besides darkStatusBar.
     */
    public boolean showShare = false;
    public boolean darkStatusBar = false;
    /**
     * Colors are ARGB ints. 0xFFFFFFFF is opaque white and 0xFF333333 is opaque dark grey.
     */
    public int titleBarColor = 0xFFFFFFFF;
    public int titleColor = 0xFF333333;
    public int titleFontSize = 0;
    public int iconColor = 0xFF333333;
    /**
     * Builder has no setter for this field, so it changes only by direct assignment or by
     * unparcelling.
     */
    public int iconFontSize = 0;
    /** 标题栏高度（dp），0 为默认 */
    public int titleBarHeight = 0;

    public DocReaderOptions() {
    }

    /**
     * defaultOptions, defaults and createDefault each return a new instance holding only the field
     * initializers' values.
     */
    public static DocReaderOptions defaultOptions() {
        return new DocReaderOptions();
    }

    public static DocReaderOptions defaults() {
        return new DocReaderOptions();
    }

    public static DocReaderOptions createDefault() {
        return new DocReaderOptions();
    }

    /**
     * Each getter below has one or more aliases that return the same field. showBack, showShare,
     * darkStatusBar and titleBarHeight have no getter and are read from the public fields.
     */
    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public boolean isTitleBarVisible() {
        return showTitleBar;
    }

    public boolean isUseWebTitle() {
        return useWebTitle;
    }

    public boolean isTitleFromPage() {
        return useWebTitle;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public boolean isShowProgressBar() {
        return showProgress;
    }

    public boolean isProgressBarVisible() {
        return showProgress;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public int getTitleBarBackgroundColor() {
        return titleBarColor;
    }

    public int getTitleFontColor() {
        return titleColor;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public int getIconFontColor() {
        return iconColor;
    }

    public int getIconFontSize() {
        return iconFontSize;
    }

    /**
     * 组装显示设置；同一设置有几个名字（如 setBackgroundColor、setThemeColor、titleBarColor）
     */
    public static class Builder {

        /**
         * Every setter changes this single instance, and build returns it without a copy. Setting
         * values after build therefore changes the object already returned, and calling build
         * twice gives the same object.
         */
        private final DocReaderOptions options = new DocReaderOptions();

        /** 标题栏背景色 */
        public Builder setBackgroundColor(int color) {
            options.titleBarColor = color;
            return this;
        }

        public Builder setThemeColor(int color) {
            return setBackgroundColor(color);
        }

        public Builder titleBarColor(int color) {
            return setBackgroundColor(color);
        }

        /** 标题文字颜色 */
        public Builder setTitleColor(int color) {
            options.titleColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            return setTitleColor(color);
        }

        public Builder setTitleTextColor(int color) {
            return setTitleColor(color);
        }

        public Builder titleTextColor(int color) {
            return setTitleColor(color);
        }

        /** 标题字号（px） */
        public Builder setTitleSize(int size) {
            options.titleFontSize = size;
            return this;
        }

        public Builder setTextSize(int size) {
            return setTitleSize(size);
        }

        public Builder setTitleTextSize(int size) {
            return setTitleSize(size);
        }

        public Builder titleTextSize(int size) {
            return setTitleSize(size);
        }

        /** 返回等图标的颜色 */
        public Builder setIconColor(int color) {
            options.iconColor = color;
            return this;
        }

        public Builder backIconColor(int color) {
            return setIconColor(color);
        }

        public Builder setShowTitleBar(boolean show) {
            options.showTitleBar = show;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            return setShowTitleBar(show);
        }

        public Builder showTitleBar(boolean show) {
            return setShowTitleBar(show);
        }

        /**
         * Inverts its argument, so setTitleHidden(true) hides the title bar.
         */
        public Builder setTitleHidden(boolean hidden) {
            return setShowTitleBar(!hidden);
        }

        /** 标题是否取网页的 title */
        public Builder setUseWebTitle(boolean useWebTitle) {
            options.useWebTitle = useWebTitle;
            return this;
        }

        public Builder setShowProgress(boolean show) {
            options.showProgress = show;
            return this;
        }

        public Builder setShowBack(boolean show) {
            options.showBack = show;
            return this;
        }

        public Builder setShowShare(boolean show) {
            options.showShare = show;
            return this;
        }

        public Builder showMenu(boolean show) {
            return setShowShare(show);
        }

        public Builder darkStatusBar(boolean dark) {
            options.darkStatusBar = dark;
            return this;
        }

        /** 标题栏高度（dp） */
        public Builder setTitleBarHeight(int height) {
            options.titleBarHeight = height;
            return this;
        }

        public Builder titleBarHeight(int height) {
            return setTitleBarHeight(height);
        }

        /**
         * Does no validation, so whatever the setters stored is passed on as it is.
         */
        public DocReaderOptions build() {
            return options;
        }
    }

    /**
     * The read order must match writeToParcel field for field. Reordering either side alone would
     * load values into the wrong fields.
     */
    protected DocReaderOptions(Parcel in) {
        showTitleBar = in.readByte() != 0;
        useWebTitle = in.readByte() != 0;
        showProgress = in.readByte() != 0;
        showBack = in.readByte() != 0;
        showShare = in.readByte() != 0;
        darkStatusBar = in.readByte() != 0;
        titleBarColor = in.readInt();
        titleColor = in.readInt();
        titleFontSize = in.readInt();
        iconColor = in.readInt();
        iconFontSize = in.readInt();
        titleBarHeight = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as byte 1 or 0, and the constructor turns any nonzero byte back into
        // true.
        dest.writeByte((byte) (showTitleBar ? 1 : 0));
        dest.writeByte((byte) (useWebTitle ? 1 : 0));
        dest.writeByte((byte) (showProgress ? 1 : 0));
        dest.writeByte((byte) (showBack ? 1 : 0));
        dest.writeByte((byte) (showShare ? 1 : 0));
        dest.writeByte((byte) (darkStatusBar ? 1 : 0));
        dest.writeInt(titleBarColor);
        dest.writeInt(titleColor);
        dest.writeInt(titleFontSize);
        dest.writeInt(iconColor);
        dest.writeInt(iconFontSize);
        dest.writeInt(titleBarHeight);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The Parcelable contract requires this static field, which Android uses to rebuild instances
     * from a Parcel and to size arrays of them.
     */
    public static final Creator<DocReaderOptions> CREATOR = new Creator<DocReaderOptions>() {
        @Override
        public DocReaderOptions createFromParcel(Parcel in) {
            return new DocReaderOptions(in);
        }

        @Override
        public DocReaderOptions[] newArray(int size) {
            return new DocReaderOptions[size];
        }
    };
}
