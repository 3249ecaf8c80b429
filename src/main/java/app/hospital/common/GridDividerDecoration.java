/*
 * Reserves and paints coloured gaps around the items of a grid-style RecyclerView. getItemOffsets
 * gives every item right and bottom spacing. It adds top spacing for first-row positions and left
 * spacing for first-column positions. onDraw fills those gaps with rectangles drawn in the given
 * colour. Both methods take the column count from getSpanCount, so they agree on which items form
 * the first row and column.
 */
package app.hospital.common;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.annotation.ColorInt;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int spacing; // 间距大小

    public GridDividerDecoration(int spacing, @ColorInt int color) {
        this.spacing = spacing;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(color);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This uses the layout position, so edges follow the order in which items are currently
        // laid out.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        int left = 0;
        int right = spacing;
        int top = 0;
        int bottom = spacing;

        // With spanCount 3, positions 0, 1 and 2 get top spacing, and positions 0, 3 and 6 get
        // left spacing, since 3 % 3 == 0.
        if (position < spanCount) { // top edge
            top = spacing;
        }

        if (position % spanCount == 0) { // left edge
            left = spacing;
        }

        outRect.set(left, top, right, bottom);
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getChildCount();
        // i is the index among attached child views, and the top and left checks below are based
        // on it.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bounds include the margins, so the strips are drawn outside each child's margin box.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;

            // 四周
            if (dividerPaint != null) {
                // The bottom strip extends spacing past the right edge, which fills the corner
                // where the right and bottom strips meet.
                canvas.drawRect(left, bottom, right + spacing, bottom + spacing, dividerPaint); // bottom
            }
            if (dividerPaint != null) {
                canvas.drawRect(right, top - spacing, right + spacing, bottom, dividerPaint); // right
            }
            // Top and left strips are drawn only for first-row and first-column children, matching
            // the extra offsets reserved in getItemOffsets.
            if (i < spanCount) { // top
                if (dividerPaint != null) {
                    canvas.drawRect(left - spacing, top - spacing, right, top, dividerPaint);
                }
            }
            if (i % spanCount == 0) { // left
                if (dividerPaint != null) {
                    canvas.drawRect(left - spacing, top, left, bottom + spacing, dividerPaint);
                }
            }
        }
    }

    /**
     * Any layout manager that is not a grid, including a null one, counts as a single column:
     * every position then satisfies % 1 == 0 and gets left spacing, and only position 0 gets top
     * spacing.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * For a grid or vertical staggered layout, with spanCount 3 the positions 2, 5 and 8 count as
     * last. For a horizontal staggered layout, childCount 10 is rounded down to 9, so positions 9
     * and above count as last. Other layout managers return false.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) { // 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) { // 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) // 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // rowCount rounds up: childCount 7 with spanCount 3 gives 3 rows, so pos 6 gives 6 / 3
            // + 1 = 3 and is in the last row.
            int rowCount = childCount % spanCount != 0 ? childCount / spanCount + 1 : childCount / spanCount;
            // 如果是最后一行，则不需要绘制底部
            return rowCount == pos / spanCount + 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        }
        return false;
    }
}
