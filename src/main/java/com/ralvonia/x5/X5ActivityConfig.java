/*
 * A Parcelable set of display options for a web-view screen: bar background color, text and icon
 * colors and sizes, and whether to show a title bar, the page title and a progress bar. Instances
 * come from defaultConfig, from the full constructor, or from Builder, which fills the icon color
 * and size from the text values when they are left at zero. writeToParcel and the Parcel
 * constructor must keep the same field order, and the object travels under KEY.
 */
package com.ralvonia.x5;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class X5ActivityConfig implements Parcelable {

    public static final String KEY = "KEY_X5_ACTIVITY_CONFIG";
    //背景色，如：0xff009dff
    int backgroundColor;
    //字颜色，如：0xff009dff
    int fontColor;
    //图标色，如：0xff009dff
    int iconFontColor;
    //字号大小，如：45 默认
    int fontSize;
    //图标大小，如：45 默认
    int iconFontSize;
    //是否使用标题栏
    boolean useTitleBar;
    //是否使用网页Title ， 默认true
    boolean useWebTitle;
    //是否使用进度条
    boolean useProgress;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isUseTitleBar() {
        return useTitleBar;
    }

    public boolean isUseWebTitle() {
        return useWebTitle;
    }

    public int getIconFontColor() {
        return iconFontColor;
    }

    public int getIconFontSize() {
        return iconFontSize;
    }

    public boolean isUseProgress() {
        return useProgress;
    }

    public static X5ActivityConfig defaultConfig() {
        // Uses the given background color, white text and icons, size 45 for both, and all three
        // flags switched on.
        return new X5ActivityConfig(0xFF0066D5, Color.WHITE, Color.WHITE, 45, 45, true, true, true);
    }

    /**
     * Stores each argument exactly as given; only Builder.build substitutes values for zero.
     */
    public X5ActivityConfig(int backgroundColor, int fontColor, int iconFontColor, int fontSize, int iconFontSize, boolean useTitleBar, boolean useWebTitle, boolean useProgress) {
        this.backgroundColor = backgroundColor;
        this.fontColor = fontColor;
        this.iconFontColor = iconFontColor;
        this.fontSize = fontSize;
        this.iconFontSize = iconFontSize;
        this.useTitleBar = useTitleBar;
        this.useWebTitle = useWebTitle;
        this.useProgress = useProgress;
    }

    /**
     * Starts from different defaults than defaultConfig: colors and sizes are 0 and useProgress is
     * false, while useTitleBar and useWebTitle are true.
     */
    public static class Builder {
        boolean useProgress;
        private int backgroundColor;
        private int fontColor;
        private int fontSize;
        private int iconFontColor;
        private int iconFontSize;
        private boolean useTitleBar = true;
        private boolean useWebTitle = true;

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setFontColor(int fontColor) {
            this.fontColor = fontColor;
            return this;
        }

        public Builder setFontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder setUseTitleBar(boolean useTitleBar) {
            this.useTitleBar = useTitleBar;
            return this;
        }

        public Builder setUseWebTitle(boolean useWebTitle) {
            this.useWebTitle = useWebTitle;
            return this;
        }

        public Builder setIconFontColor(int iconFontColor) {
            this.iconFontColor = iconFontColor;
            return this;
        }

        public Builder setIconFontSize(int iconFontSize) {
            this.iconFontSize = iconFontSize;
            return this;
        }

        public Builder setUseProgress(boolean useProgress) {
            this.useProgress = useProgress;
            return this;
        }


        public X5ActivityConfig build() {
            // Treats zero as unset for icon color and size. For example, fontColor WHITE with
            // iconFontColor 0 gives a white icon color, and fontSize 40 with iconFontSize 0 gives
            // icon size 40. An icon color of exactly 0 is therefore always replaced.
            return new X5ActivityConfig(backgroundColor, fontColor, iconFontColor == 0 ? fontColor : iconFontColor, fontSize, iconFontSize == 0 ? fontSize : iconFontSize, useTitleBar, useWebTitle, useProgress);
        }


    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.fontColor);
        dest.writeInt(this.iconFontColor);
        dest.writeInt(this.fontSize);
        dest.writeInt(this.iconFontSize);
        // Each boolean is written as a single byte, 1 or 0; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.useTitleBar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useWebTitle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useProgress ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the write order: five ints, then three bytes.
     */
    protected X5ActivityConfig(Parcel in) {
        this.backgroundColor = in.readInt();
        this.fontColor = in.readInt();
        this.iconFontColor = in.readInt();
        this.fontSize = in.readInt();
        this.iconFontSize = in.readInt();
        this.useTitleBar = in.readByte() != 0;
        this.useWebTitle = in.readByte() != 0;
        this.useProgress = in.readByte() != 0;
    }

    public static final Creator<X5ActivityConfig> CREATOR = new Creator<X5ActivityConfig>() {
        @Override
        public X5ActivityConfig createFromParcel(Parcel source) {
            return new X5ActivityConfig(source);
        }

        @Override
        public X5ActivityConfig[] newArray(int size) {
            return new X5ActivityConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
