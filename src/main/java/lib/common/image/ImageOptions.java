/*
 * Immutable shape settings made by ImageOptionsBuilder: the private constructor copies circle,
 * border width and border color from the builder, so builder calls after build don't change an
 * instance already built. ImageLoader.apply ORs circle into its own flag and takes width and color
 * as given.
 */
package lib.common.image;

/**
 * Shape options of an ImageLoader request: a circle crop and a border ring around it.
 */
public class ImageOptions {

    private final boolean circle;
    /**
     * Border width in dp; ImageLoader multiplies it by display density, and 0 draws no ring.
     */
    private final int borderWidth;
    /**
     * A color int as Paint.setColor takes; it is only used when the border width is above 0.
     */
    private final int borderColor;

    private ImageOptions(ImageOptionsBuilder builder) {
        this.circle = builder.circle;
        this.borderWidth = builder.borderWidth;
        this.borderColor = builder.borderColor;
    }

    public boolean isCircle() {
        return circle;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public static class ImageOptionsBuilder {
        private boolean circle;
        private int borderWidth;
        private int borderColor;

        public ImageOptionsBuilder circle(boolean circle) {
            this.circle = circle;
            return this;
        }

        /**
         * setCircle, circleCrop and circle all set the same flag; their no-argument forms set it
         * to true.
         */
        public ImageOptionsBuilder setCircle(boolean circle) {
            return circle(circle);
        }

        public ImageOptionsBuilder circleCrop(boolean circle) {
            return circle(circle);
        }

        public ImageOptionsBuilder circleCrop() {
            return circle(true);
        }

        public ImageOptionsBuilder circle() {
            return circle(true);
        }

        public ImageOptionsBuilder borderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public ImageOptionsBuilder setBorderWidth(int borderWidth) {
            return borderWidth(borderWidth);
        }

        public ImageOptionsBuilder borderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        public ImageOptionsBuilder setBorderColor(int borderColor) {
            return borderColor(borderColor);
        }

        /**
         * Each call makes a new instance from the builder's current fields.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }

    /** The same builder under its shorter name. */
    public static class Builder extends ImageOptionsBuilder {
    }
}
