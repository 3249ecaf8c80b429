// Stand-in for EasyPopup (not served by any registry).
package com.zyyoona7.popup;

/** Vertical placement of a popup against its anchor view. */
public final class YGravity {
    public static final int CENTER = 0;
    /** Above the anchor. */
    public static final int ABOVE = 1;
    /** Below the anchor. */
    public static final int BELOW = 2;
    /** Top edges lined up. */
    public static final int ALIGN_TOP = 3;
    /** Bottom edges lined up. */
    public static final int ALIGN_BOTTOM = 4;

    private YGravity() {
    }
}
