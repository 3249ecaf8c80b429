package com.norletia.livemeeting.imwblib.wbui.sketch;

/**
 * Size of the standard paper the whiteboard's coordinates are given in: the short side and the
 * long side, set from the paper size when the whiteboard is set up.
 */
public class ABCRecordConstants {

    public static int STANDARD_WIDTH = 1080;

    public static int STANDARD_HEIGHT = 1920;

    private ABCRecordConstants() {
    }
}
