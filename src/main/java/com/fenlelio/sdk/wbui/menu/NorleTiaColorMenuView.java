/*
 * Builds one swatch per palette entry and adds each through the base addItem. The base marks the
 * tapped swatch selected and then runs its Runnable, which reports the palette index, not the
 * colour value. With no listener set, a tap still changes the selection.
 */
package com.fenlelio.sdk.wbui.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.norletia.util.ABCRecordUtils;

/**
 * The pen colour menu: one swatch per palette colour; picking one reports its palette index.
 */
public class NorleTiaColorMenuView extends ABCBaseMenuItemView {

    public interface OnColorSelectListener {
        /**
         * Receives the palette index of the swatch, from 0 to palette size minus 1.
         */
        void onColorPicked(int paintColor);
    }

    private OnColorSelectListener listener;

    public NorleTiaColorMenuView(Context context, View anchor, int width, int height) {
        super(context, anchor, width, height);
        for (int i = 0; i < ABCRecordUtils.getPaletteSize(); i++) {
            // The anonymous Runnable can only capture an effectively final variable, so each pass
            // copies the loop counter.
            final int index = i;
            addItem(new Swatch(context, ABCRecordUtils.getAndroidColorByIndex(i)), new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onColorPicked(index);
                    }
                }
            });
        }
    }

    public void setOnPenColorListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    /** A filled circle of the colour, ringed when selected. */
    private static class Swatch extends View {
        /**
         * One Paint per swatch is reused for both fill and ring by switching its style, so onDraw
         * allocates nothing.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int color;

        Swatch(Context context, int color) {
            super(context);
            this.color = color;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A quarter of the smaller side: a 120 x 80 px swatch gets radius 20, centred at (60,
            // 40).
            float radius = Math.min(getWidth(), getHeight()) / 4f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            // When selected, a 4 px grey ring is drawn 4 px outside the fill; otherwise a 1 px
            // grey outline sits on its edge.
            paint.setStrokeWidth(isSelected() ? 4 : 1);
            paint.setColor(Color.GRAY);
            canvas.drawCircle(cx, cy, isSelected() ? radius + 4 : radius, paint);
        }
    }
}
