package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Flattens a cubic Bezier curve into a polyline by recursive subdivision, and keeps the length of
 * each piece and of the whole line.
 */
public class ABCAgg {

    private static final int MAX_DEPTH = 16;

    private final ArrayList<PointF> list = new ArrayList<>();
    private final ArrayList<Float> lens = new ArrayList<>();
    private float sumLength;

    private double distanceToleranceSquare;
    private double angleTolerance;
    private double cuspLimit;

    public void clear() {
        list.clear();
        lens.clear();
        sumLength = 0;
    }

    /**
     * Subdivides until a piece is flatter than 0.5 / approximationScale pixels and, when
     * angleTolerance is above 0, turns by less than angleTolerance radians. A piece whose turn is
     * above cuspLimit radians (0 for none) is a cusp and is not split further.
     */
    public void curve4_div(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,
                           double approximationScale, double angleTolerance, double cuspLimit) {
        double tolerance = 0.5 / approximationScale;
        this.distanceToleranceSquare = tolerance * tolerance;
        this.angleTolerance = angleTolerance;
        this.cuspLimit = cuspLimit;
        addPoint(x1, y1);
        recursiveBezier(x1, y1, x2, y2, x3, y3, x4, y4, 0);
        addPoint(x4, y4);
    }

    private void recursiveBezier(double x1, double y1, double x2, double y2, double x3, double y3,
                                 double x4, double y4, int depth) {
        if (depth > MAX_DEPTH) {
            return;
        }
        double x12 = (x1 + x2) / 2, y12 = (y1 + y2) / 2;
        double x23 = (x2 + x3) / 2, y23 = (y2 + y3) / 2;
        double x34 = (x3 + x4) / 2, y34 = (y3 + y4) / 2;
        double x123 = (x12 + x23) / 2, y123 = (y12 + y23) / 2;
        double x234 = (x23 + x34) / 2, y234 = (y23 + y34) / 2;
        double x1234 = (x123 + x234) / 2, y1234 = (y123 + y234) / 2;

        double dx = x4 - x1;
        double dy = y4 - y1;
        double d2 = Math.abs((x2 - x4) * dy - (y2 - y4) * dx);
        double d3 = Math.abs((x3 - x4) * dy - (y3 - y4) * dx);
        double chordSquare = dx * dx + dy * dy;
        boolean flat = (chordSquare > 0 && (d2 + d3) * (d2 + d3) <= distanceToleranceSquare * chordSquare)
                || (chordSquare == 0 && sq(x2 - x1) + sq(y2 - y1) + sq(x3 - x1) + sq(y3 - y1) <= distanceToleranceSquare);
        if (flat) {
            if (angleTolerance <= 0) {
                addPoint((float) x1234, (float) y1234);
                return;
            }
            double turn = turn(x1, y1, x2, y2, x3, y3, x4, y4);
            if (turn < angleTolerance || (cuspLimit > 0 && turn > cuspLimit)) {
                addPoint((float) x1234, (float) y1234);
                return;
            }
        }
        recursiveBezier(x1, y1, x12, y12, x123, y123, x1234, y1234, depth + 1);
        recursiveBezier(x1234, y1234, x234, y234, x34, y34, x4, y4, depth + 1);
    }

    /** Angle between the curve's first and last control legs, in radians. */
    private static double turn(double x1, double y1, double x2, double y2, double x3, double y3,
                               double x4, double y4) {
        double a1 = Math.atan2(y2 - y1, x2 - x1);
        double a2 = Math.atan2(y4 - y3, x4 - x3);
        if (x2 == x1 && y2 == y1 || x4 == x3 && y4 == y3) {
            return 0;
        }
        double a = Math.abs(a2 - a1);
        return a >= Math.PI ? 2 * Math.PI - a : a;
    }

    private static double sq(double v) {
        return v * v;
    }

    /** Adds a point unless it repeats the last one; lens holds its distance from the previous one. */
    private void addPoint(float x, float y) {
        if (!list.isEmpty()) {
            PointF last = list.get(list.size() - 1);
            float len = (float) Math.hypot(x - last.x, y - last.y);
            if (len == 0) {
                return;
            }
            lens.add(len);
            sumLength += len;
        } else {
            lens.add(0f);
        }
        list.add(new PointF(x, y));
    }

    public ArrayList<PointF> getList() {
        return list;
    }

    public ArrayList<Float> getLens() {
        return lens;
    }

    public float getSumLength() {
        return sumLength;
    }
}
