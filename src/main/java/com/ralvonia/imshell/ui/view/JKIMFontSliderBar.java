/*
 * Draws a line with tickCount evenly spaced ticks and a filled circle, and turns touches into a
 * tick index. Setters only store values and return this for chaining. applay pushes the bar
 * colour, stroke and text size into the paint and asks for layout and redraw. While a finger is
 * down, the thumb follows its x, held within the track. On release it snaps to the nearest tick,
 * and the listener is called only when that index differs from the one held before.
 */
package com.ralvonia.imshell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar with evenly spaced ticks and a round thumb that snaps to the nearest tick. A
 * tap or drag moves the thumb; the listener hears the index of the tick it settles on. Settings are
 * chained and take effect on applay().
 */
public class JKIMFontSliderBar extends View {

    public interface OnSliderBarChangeListener {
        void onIndexChanged(JKIMFontSliderBar sliderBar, int index);
    }

    private int tickCount = 5;
    private float tickHeight = 30f;
    private int barColor = Color.LTGRAY;
    private int textPadding;
    private int textSize = 20;
    private float thumbRadius = 30f;
    private int thumbColorNormal = Color.WHITE;
    private int thumbColorPressed = Color.WHITE;
    private boolean animation;
    private int thumbIndex;
    /**
     * A negative value means the thumb is drawn on tick thumbIndex; zero or more is the finger's x
     * during a drag.
     */
    private float thumbX = -1;
    /**
     * Selects the pressed thumb colour while a touch is in progress.
     */
    private boolean pressed;
    private OnSliderBarChangeListener listener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public JKIMFontSliderBar(Context context) {
        super(context);
    }

    public JKIMFontSliderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JKIMFontSliderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JKIMFontSliderBar setTickCount(int tickCount) {
        // Keeps at least two ticks, so tickCount - 1, the divisor in tickX and nearestIndex, is
        // never zero.
        this.tickCount = Math.max(2, tickCount);
        return this;
    }

    public JKIMFontSliderBar setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight;
        return this;
    }

    public JKIMFontSliderBar setBarColor(int barColor) {
        this.barColor = barColor;
        return this;
    }

    public JKIMFontSliderBar setTextPadding(int textPadding) {
        this.textPadding = textPadding;
        return this;
    }

    public JKIMFontSliderBar setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public JKIMFontSliderBar setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        return this;
    }

    public JKIMFontSliderBar setThumbColorNormal(int thumbColorNormal) {
        this.thumbColorNormal = thumbColorNormal;
        return this;
    }

    public JKIMFontSliderBar setThumbColorPressed(int thumbColorPressed) {
        this.thumbColorPressed = thumbColorPressed;
        return this;
    }

    public JKIMFontSliderBar withAnimation(boolean animation) {
        this.animation = animation;
        return this;
    }

    public JKIMFontSliderBar setThumbIndex(int thumbIndex) {
        // Clamped against the tick count at the time of the call, so set the count first. With 5
        // ticks, 7 becomes 4 and -1 becomes 0.
        this.thumbIndex = Math.max(0, Math.min(tickCount - 1, thumbIndex));
        // Drops any drag position so the thumb is drawn on the new tick; nothing here triggers a
        // redraw.
        thumbX = -1;
        return this;
    }

    public JKIMFontSliderBar setOnSliderBarChangeListener(OnSliderBarChangeListener listener) {
        this.listener = listener;
        return this;
    }

    public int getThumbIndex() {
        return thumbIndex;
    }

    /** Applies the settings made so far and redraws. */
    public void applay() {
        barPaint.setColor(barColor);
        // The stroke is one pixel per density unit but never below one pixel; a density of 2 gives
        // 2 px.
        barPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        barPaint.setTextSize(textSize);
        thumbX = -1;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the taller of tick and thumb, plus text padding and text size. With the
        // defaults that is max(30, 60) + 0 + 20 = 80 px plus vertical padding, and resolveSize
        // keeps it within the parent's limit.
        int wanted = (int) (Math.max(tickHeight, thumbRadius * 2) + textPadding + textSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    private float left() {
        // Both track ends are inset by the thumb radius so the whole thumb stays inside the view
        // at either end.
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float tickX(int index) {
        // Interpolates linearly between the ends. A width of 400, no padding, radius 30 and 5
        // ticks give left 30, right 370 and tick 2 at 200.
        return left() + (right() - left()) * index / (tickCount - 1);
    }

    private float barY() {
        // The bar runs through the middle of a bottom band tall enough for the tick or the thumb,
        // leaving the text room above it.
        return getHeight() - getPaddingBottom() - Math.max(tickHeight, thumbRadius * 2) / 2;
    }

    private int nearestIndex(float x) {
        float step = (right() - left()) / (tickCount - 1);
        // Rounds to the closest tick. With the layout above, x 250 gives 220 / 85 ≈ 2.59, so index
        // 3.
        int index = Math.round((x - left()) / step);
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = barY();
        canvas.drawLine(left(), y, right(), y, barPaint);
        for (int i = 0; i < tickCount; i++) {
            float x = tickX(i);
            canvas.drawLine(x, y - tickHeight / 2, x, y + tickHeight / 2, barPaint);
        }
        float x = thumbX < 0 ? tickX(thumbIndex) : thumbX;
        thumbPaint.setColor(pressed ? thumbColorPressed : thumbColorNormal);
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // The x is clamped to the track first, so both the dragged thumb and the snapped index
        // stay within the ends.
        float x = Math.max(left(), Math.min(right(), event.getX()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                thumbX = x;
                invalidate();
                // Returning true on the down event is what makes the view receive the move and up
                // events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                thumbX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also snaps, to the last x seen, and can report a change.
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                int index = nearestIndex(x);
                thumbX = -1;
                boolean changed = index != thumbIndex;
                thumbIndex = index;
                invalidate();
                if (changed && listener != null) {
                    listener.onIndexChanged(this, index);
                }
                return true;
            default:
                // Any other action goes to View's default handling.
                return super.onTouchEvent(event);
        }
    }
}
