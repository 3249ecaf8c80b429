/*
 * Builds the pen size menu. The constructor adds five Dot views to the base menu, each paired with
 * a Runnable that reports its zero-based step to the listener set through setOnPenSelectListener.
 * Dot draws a centred circle whose radius grows with its size and whose colour follows the view's
 * selected state.
 */
package com.fenlelio.sdk.wbui.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The pen size menu: five sizes, shown as dots growing left to right; picking one reports its
 * step, 0 for the thinnest.
 */
public class NorleTiaSizeMenuView extends ABCBaseMenuItemView {

    /**
     * Number of dots added, so the reported steps run from 0 to SIZE_COUNT - 1.
     */
    private static final int SIZE_COUNT = 5;

    public interface OnWidthSelectListener {
        void onWidthClicked(int width);
    }

    private OnWidthSelectListener listener;

    public NorleTiaSizeMenuView(Context context, View anchor, int width, int height) {
        super(context, anchor, width, height);
        for (int i = 0; i < SIZE_COUNT; i++) {
            // Each pass gets a fresh final copy, so every Runnable reports its own step. The Dot
            // gets step + 1, so dot sizes run from 1 to 5.
            final int step = i;
            addItem(new Dot(context, step + 1), new Runnable() {
                @Override
                public void run() {
                    // A click that comes before any listener is set is dropped.
                    if (listener != null) {
                        listener.onWidthClicked(step);
                    }
                }
            });
        }
    }

    public void setOnPenSelectListener(OnWidthSelectListener listener) {
        this.listener = listener;
    }

    /** A dot as wide as the pen size, darker when selected. */
    private static class Dot extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        Dot(Context context, int size) {
            super(context);
            this.size = size;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float density = getResources().getDisplayMetrics().density;
            paint.setColor(isSelected() ? Color.BLACK : Color.GRAY);
            // The radius works out to (size + 1) dp. For step 0 (size 1) that is 2 dp, and for
            // step 4 (size 5) it is 6 dp.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size * 2 * density / 2f + density, paint);
        }
    }
}
