// Stand-in for EasyPopup (not served by any registry).
package com.zyyoona7.popup;

/** Horizontal placement of a popup against its anchor view. */
public final class XGravity {
    public static final int CENTER = 0;
    /** Beside the anchor, on its left. */
    public static final int LEFT = 1;
    /** Beside the anchor, on its right. */
    public static final int RIGHT = 2;
    /** Left edges lined up. */
    public static final int ALIGN_LEFT = 3;
    /** Right edges lined up. */
    public static final int ALIGN_RIGHT = 4;

    private XGravity() {
    }
}
