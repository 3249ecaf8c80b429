/*
 * Covers the whole view with half-transparent white except one rectangle, which is left unmasked;
 * excludeRect sets or clears that hole and triggers a redraw.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MaskWithExcludeRectView extends View {
    private Rect rectExclude;

    public MaskWithExcludeRectView(Context context) {
        this(context, null);
    }

    public MaskWithExcludeRectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskWithExcludeRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * Coordinates are in this view's own space, and null removes the hole. Only the reference is
     * stored, so later edits to the Rect show only after another redraw.
     */
    public void excludeRect(Rect rectExclude) {
        this.rectExclude = rectExclude;
        invalidate();
    }

    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rectExclude != null) {
            // DIFFERENCE cuts the rectangle out of the clip, so the fill below skips it.
            canvas.clipRect(rectExclude, Region.Op.DIFFERENCE);
        }
        // ARGB colour: alpha 0x80 (128 of 255) over white.
        canvas.drawColor(0x80FFFFFF);
    }
}
