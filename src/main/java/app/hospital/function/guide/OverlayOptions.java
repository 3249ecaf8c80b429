package app.hospital.function.guide;

import android.view.Gravity;

/**
 * One picture of a guide overlay, placed beside the highlighted view: the anchor says on which
 * side, the fit position how it lines up with the view along that side (a Gravity value), and the
 * offsets (dp) shift it from there. Subclasses override what differs from the defaults.
 */
public class OverlayOptions {

    public static final int ANCHOR_LEFT = 1;
    public static final int ANCHOR_RIGHT = 2;
    public static final int ANCHOR_TOP = 3;
    public static final int ANCHOR_BOTTOM = 4;

    private final int imageResId;

    public OverlayOptions(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    public int getFitPosition() {
        return Gravity.CENTER;
    }

    public int getXOffset() {
        return 0;
    }

    public int getYOffset() {
        return 0;
    }
}
