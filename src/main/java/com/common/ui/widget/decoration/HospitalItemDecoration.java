/*
 * Draws a divider in a gap that getItemOffsets reserves after every child: below each row for
 * HORIZONTAL_LINE, right of each column otherwise. onDraw then paints each line into that gap,
 * spanning the parent's padded width or height. Both methods depend on orientation and thickness,
 * which are fixed in a constructor. The colour constructor fills with paint. The drawable
 * constructor draws the drawable and takes its thickness from the drawable itself.
 */
package com.common.ui.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between recycler rows. Orientation 0 draws a horizontal line under each row of a vertical
 * list, 1 a vertical line right of each column of a horizontal list. The line is a solid colour of a
 * given thickness or a drawable at its own size; create gives a hairline grey line.
 */
public class HospitalItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation value other than HORIZONTAL_LINE is drawn as a vertical line.
     */
    public static final int HORIZONTAL_LINE = 0;
    public static final int VERTICAL_LINE = 1;

    private static final int DEFAULT_COLOR = 0xFFE5E5E5;

    private final int orientation;
    private final int thickness;
    private final Paint paint;
    private final Drawable drawable;

    public HospitalItemDecoration(Context context, int orientation, int thickness, int color) {
        this.orientation = orientation;
        this.thickness = thickness;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
        this.drawable = null;
    }

    /**
     * Thickness is the drawable's intrinsic height for horizontal lines or its intrinsic width for
     * vertical ones. It is 0 when the resource yields no drawable.
     */
    public HospitalItemDecoration(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        this.drawable = ContextCompat.getDrawable(context, drawableRes);
        this.thickness = drawable == null ? 0
                : (orientation == HORIZONTAL_LINE ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth());
        this.paint = null;
    }

    public static HospitalItemDecoration create(Context context) {
        // Half a density-independent pixel, rounded, and at least 1 px. Density 3 gives round(1.5)
        // = 2 px, density 1 gives round(0.5) = 1 px, and density 0.75 gives round(0.375) = 0,
        // raised to 1 px.
        int hairline = Math.max(1, Math.round(0.5f * context.getResources().getDisplayMetrics().density));
        return new HospitalItemDecoration(context, HORIZONTAL_LINE, hairline, DEFAULT_COLOR);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (orientation == HORIZONTAL_LINE) {
            // Every child gets the gap, the last one included, so a line also follows the final
            // item.
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited. Drawing in onDraw puts the lines beneath the item
        // views.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left;
            int top;
            int right;
            int bottom;
            if (orientation == HORIZONTAL_LINE) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The child's bottom plus its bottom margin is where the gap reserved by
                // getItemOffsets begins. The line fills exactly that thickness.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + thickness;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                // Same reasoning on the horizontal axis: the line starts past the child's right
                // margin and runs the parent's padded height.
                left = child.getRight() + params.rightMargin;
                right = left + thickness;
            }
            // The drawable is stretched to the line's bounds; without one, the solid paint fills
            // the rectangle.
            if (drawable != null) {
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
