/*
 * Draws the image clipped to the largest circle centred in the view. An optional text is drawn
 * over it, centred inside the same clip. setContent stores the text and redraws, so the text can
 * change without touching the image.
 */
package com.ralvonia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its image clipped to the largest centred circle, as for avatars.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final Paint contentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Text drawn centred over the image, e.g. a prompt while there is no picture; null draws none.
     */
    private String content;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentPaint.setColor(Color.GRAY);
        contentPaint.setTextAlign(Paint.Align.CENTER);
        // 14sp, so the text follows the user's font-size setting.
        contentPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setContent(String content) {
        this.content = content;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the shorter side. A 200×120 view gets radius 60 around (100, 60), and the left and
        // right ends are cut off.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving and restoring to this count keeps the circular clip from reaching whatever is
        // drawn after this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        if (content != null) {
            Paint.FontMetrics metrics = contentPaint.getFontMetrics();
            // Ascent is negative and descent positive, so subtracting their mean centres the
            // glyphs vertically. With ascent -13 and descent 3 on a height of 100, the baseline is
            // 50 + 5 = 55.
            float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(content, getWidth() / 2f, baseline, contentPaint);
        }
        canvas.restoreToCount(save);
    }
}
