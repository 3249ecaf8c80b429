package com.norletia.util;

import android.graphics.Color;

import com.norletia.livemeeting.imwblib.wbui.sketch.ABCRecordConstants;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLBezierSegment;
import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLTouchPoint;

/**
 * State of the whiteboard recording shared by its parts (how many pages the recording uses), and
 * the stroke helpers: touch points, Bezier segments from them, and the pen palette.
 */
public class ABCRecordUtils {

    private static volatile int usePage = 1;

    private ABCRecordUtils() {
    }

    public static int getUsePage() {
        return usePage;
    }

    public static void setUsePage(int page) {
        usePage = page;
    }

    /** Pen colours by palette index; -1 is the eraser, drawn with colour 0. */
    private static final int[] PALETTE = {
            Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW, 0xFF4CAF50, Color.BLUE, 0xFF9C27B0, Color.WHITE
    };

    public static int getPaletteSize() {
        return PALETTE.length;
    }

    public static int getAndroidColorByIndex(int index) {
        if (index < 0) {
            return 0;
        }
        return index < PALETTE.length ? PALETTE[index] : PALETTE[0];
    }

    public static WLTouchPoint getPointByXY(float x, float y, float z, int timestamp) {
        return WLTouchPoint.newBuilder().setX(x).setY(y).setZ(z).setTimestamp(timestamp).build();
    }

    /** Midway between the two points in place, pressure and time. */
    public static WLTouchPoint getMidPoint(WLTouchPoint a, WLTouchPoint b) {
        return getPointByXY((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2,
                (a.getZ() + b.getZ()) / 2, (a.getTimestamp() + b.getTimestamp()) / 2);
    }

    /**
     * The cubic segment of the five collected points: it starts at points[0], ends at points[3]
     * (the midpoint of points[2] and points[4] once five are in), with points[1] and points[2] as
     * its handles.
     */
    public static WLBezierSegment getSegmentFromPoints(WLTouchPoint[] points, int color, float size,
                                                       WLBezierSegment.Type position,
                                                       WLBezierSegment.PenType penType) {
        return WLBezierSegment.newBuilder()
                .setStart(points[0])
                .setOutHandle(points[1])
                .setInHandle(points[2])
                .setEnd(points[3])
                .setColor(color)
                .setSize(size)
                .setPosition(position)
                .setPenType(penType == null ? WLBezierSegment.PenType.INKPEN : penType)
                .build();
    }

    /**
     * The segment as sent to the other side, in portrait paper coordinates: a board set up in
     * landscape is turned a quarter clockwise, so its x runs down the portrait page.
     */
    public static WLBezierSegment getProtocalSegment(WLBezierSegment segment, boolean initPortrait) {
        if (initPortrait) {
            return segment;
        }
        return segment.toBuilder()
                .setStart(toPortrait(segment.getStart()))
                .setOutHandle(toPortrait(segment.getOutHandle()))
                .setInHandle(toPortrait(segment.getInHandle()))
                .setEnd(toPortrait(segment.getEnd()))
                .build();
    }

    private static WLTouchPoint toPortrait(WLTouchPoint point) {
        return getPointByXY(ABCRecordConstants.STANDARD_WIDTH - point.getY(), point.getX(),
                point.getZ(), point.getTimestamp());
    }
}
