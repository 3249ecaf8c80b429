package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil;

import com.norletia.livemeeting.sdk.WbProto3Jksdk.WLBezierSegment;

import java.util.ArrayList;

/**
 * One stroke on a whiteboard page: the colour and width it was started with and the Bezier
 * segments drawn for it.
 */
public class ABCLineStroke20 {

    private final int color;
    private final float lineWidth;
    private final int pageIndex;
    private final ArrayList<WLBezierSegment> segments = new ArrayList<>();

    public ABCLineStroke20(int color, float lineWidth, int pageIndex) {
        this.color = color;
        this.lineWidth = lineWidth;
        this.pageIndex = pageIndex;
    }

    public int getColor() {
        return color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public ArrayList<WLBezierSegment> getSegments() {
        return segments;
    }

    public void addSegment(WLBezierSegment segment) {
        segments.add(segment);
    }
}
