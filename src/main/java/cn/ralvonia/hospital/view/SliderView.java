/*
 * Draws a column of letters, each in an equal share of the view's height, and turns a touch's y
 * position into a row index to report that letter. Both listener kinds, set through the two
 * setOnItemClickListener overloads, get every report. touchedIndex holds the last reported row, so
 * a drag fires once per row change; setDataChanged and lifting the finger clear it.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index beside an alphabetical list: draws the letters it is given, one equal row each, and
 * reports the letter under the finger when it is touched or dragged over.
 */
public class SliderView extends View {

    public interface OnItemClickListener {
        void onItemClick(String letter);
    }

    public interface OnLetterClickListener {
        void onLetterClick(String letter);
    }

    private String[] letters = new String[0];
    private OnItemClickListener onItemClickListener;
    private OnLetterClickListener onLetterClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchedIndex = -1;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is 12 scaled pixels, so it follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Replaces the letters shown and redraws. */
    public void setDataChanged(String[] letters) {
        // Null is stored as an empty array, so onDraw and onTouchEvent never need a null check.
        this.letters = letters == null ? new String[0] : letters;
        touchedIndex = -1;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemClickListener(OnLetterClickListener listener) {
        this.onLetterClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        float rowHeight = (float) getHeight() / letters.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this centres the glyphs vertically in the row; with rowHeight 20,
        // ascent -11 and descent 3 the baseline lands 10 + 4 = 14 below the row top.
        float baselineOffset = rowHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], x, rowHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            // With no letters the touch is not consumed and passes on to views beneath.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With height 260 and 26 letters, y 35 gives 35 / 260 * 26 = 3.5, cast to 3; the
                // cast truncates toward zero, so y just above the top still maps to 0, while y
                // past the bottom gives an out-of-range index that is ignored below.
                int index = (int) (event.getY() / getHeight() * letters.length);
                if (index >= 0 && index < letters.length && index != touchedIndex) {
                    touchedIndex = index;
                    String letter = letters[index];
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(letter);
                    }
                    if (onLetterClickListener != null) {
                        onLetterClickListener.onLetterClick(letter);
                    }
                }
                // Consuming ACTION_DOWN is what keeps the following MOVE events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting lets the next touch on the same letter report it again.
                touchedIndex = -1;
                return true;
            default:
                return true;
        }
    }
}
