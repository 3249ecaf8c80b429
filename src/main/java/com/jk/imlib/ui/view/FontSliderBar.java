/*
 * Custom view that draws a bar with evenly spaced ticks and a round thumb for picking one of
 * tickCount steps. Chained setters store settings that reach the bar paint and layout only when
 * applay runs. While touched, thumbX follows the finger within the bar; on release or cancel the
 * thumb snaps to the nearest tick, thumbX returns to -1 and the listener hears the index only if
 * it changed.
 */
package com.jk.imlib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字体大小选择条: 一条横线上等距的刻度, 拖动或点击滑块停在最近的刻度上
 */
public class FontSliderBar extends View {

    /**
     * Kept at 2 or more by its setter, since tickX and nearestIndex divide by tickCount - 1.
     */
    private int tickCount = 5;
    private float tickHeight = 30;
    private int barColor = 0xFFCCCCCC;
    private int textPadding = 0;
    private int textSize = 20;
    /**
     * Both bar ends are inset by this radius so the thumb circle stays inside the padding at the
     * first and last tick.
     */
    private float thumbRadius = 30;
    private int thumbColorNormal = 0xFFFFFFFF;
    private int thumbColorPressed = 0xFFFFFFFF;
    private boolean animation;
    private int thumbIndex;
    private boolean pressed;
    /**
     * Pixel x of the thumb while a finger is down; -1 means draw it at the tick of thumbIndex.
     */
    private float thumbX = -1;
    private OnSliderBarChangeListener listener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FontSliderBar(Context context) {
        super(context);
    }

    public FontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontSliderBar setTickCount(int tickCount) {
        // Below 2, tickCount - 1 would be zero or negative in the spacing divisions.
        this.tickCount = Math.max(2, tickCount);
        return this;
    }

    public FontSliderBar setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public FontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public FontSliderBar setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public FontSliderBar setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public FontSliderBar setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public FontSliderBar setThumbColorNormal(int thumbColorNormal) {
        this.thumbColorNormal = thumbColorNormal;
        return this;
    }

    public FontSliderBar setThumbColorPressed(int thumbColorPressed) {
        this.thumbColorPressed = thumbColorPressed;
        return this;
    }

    public FontSliderBar withAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    /**
     * An index outside 0..tickCount-1 is clamped.
     */
    public FontSliderBar setThumbIndex(int thumbIndex) {
        // Clamps against the current tickCount, so set the count first; with the default 5 ticks,
        // 7 becomes 4 and -1 becomes 0.
        this.thumbIndex = Math.max(0, Math.min(tickCount - 1, thumbIndex));
        // Drops any drag position so the next draw puts the thumb on the new tick.
        thumbX = -1;
        return this;
    }

    public int getThumbIndex() {
        return thumbIndex;
    }

    public FontSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Applies the settings and redraws.
     */
    public void applay() {
        // Only the bar paint is set here; the thumb paint gets its colour on each draw.
        barPaint.setColor(barColor);
        barPaint.setStrokeWidth(3);
        barPaint.setTextSize(textSize);
        // Layout is redone because radius, tick height, text padding and text size all feed the
        // measured height.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Taller of thumb diameter and tick, plus text area and vertical padding: the defaults
        // give max(60, 30) + 0 + 20 = 80 before view padding.
        int height = (int) (Math.max(thumbRadius * 2, tickHeight) + textPadding + textSize + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float tickX(int index) {
        // With the bar from 30 to 330 and 5 ticks, index 2 lands at 30 + 300 * 2 / 4 = 180.
        return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
    }

    private float barY() {
        return getHeight() - getPaddingBottom() - Math.max(thumbRadius, tickHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = barY();
        canvas.drawLine(barLeft(), y, barRight(), y, barPaint);
        for (int i = 0; i < tickCount; i++) {
            float x = tickX(i);
            canvas.drawLine(x, y - tickHeight / 2, x, y + tickHeight / 2, barPaint);
        }
        // Drag position during a touch, otherwise the committed tick.
        float x = thumbX >= 0 ? thumbX : tickX(thumbIndex);
        thumbPaint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
    }

    private int nearestIndex(float x) {
        float step = (barRight() - barLeft()) / (tickCount - 1);
        // Rounding picks the nearest tick: with bar left 30 and step 75, x = 140 gives 110 / 75 =
        // 1.47, which rounds to index 1.
        int index = Math.round((x - barLeft()) / step);
        // The clamp covers releases left of the bar or past its right end.
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Clamping keeps the thumb on the bar even when the finger lands in the padding.
                thumbX = Math.max(barLeft(), Math.min(barRight(), event.getX()));
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                thumbX = Math.max(barLeft(), Math.min(barRight(), event.getX()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like release, so an interrupted drag still snaps to a tick and may
            // report a change.
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                int index = nearestIndex(event.getX());
                thumbX = -1;
                boolean changed = index != thumbIndex;
                thumbIndex = index;
                invalidate();
                // Not called when released on the same tick, nor by setThumbIndex.
                if (changed && listener != null) {
                    listener.onIndexChanged(this, index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSliderBarChangeListener {
        void onIndexChanged(FontSliderBar bar, int index);
    }
}
