/*
 * Adds a gutter spacing pixels wide around grid items and paints it in one fill colour.
 * getItemOffsets gives every item space on the right and bottom, and space on the left only in the
 * first column and on top only in the first row, so each gap is reserved once. onDraw paints
 * rectangles over those gutters for every visible child. The span count comes from a grid or
 * staggered layout manager and is 1 for any other.
 */
package cn.ralvonia.hospital.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private Paint       paint;

    public GridDividerItemDecoration(int spacing, @ColorInt int color) {
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }
    /** 计算每个item的占位大小 **/
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The layout position is used, so offsets follow where the item sits in the layout, not
        // its adapter index.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        // Example with spanCount 3 and spacing 8: position 0 gets (8,8,8,8), position 1 gets
        // (0,8,8,8), position 3 gets (8,0,8,8) and position 4 gets (0,0,8,8).
        outRect.set(itemPosition % spanCount == 0 ? spacing : 0,
                itemPosition < spanCount ? spacing : 0,
                spacing,
                spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }
    /** 画分割线 **/
    private void drawDividers(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // The bounds are widened by the margins so the strips are drawn outside the child's
            // margin box, inside the offsets reserved above.
            int left   = childView.getLeft()   - params.leftMargin;
            int right  = childView.getRight()  + params.rightMargin;
            int top    = childView.getTop()    - params.topMargin;
            int bottom = childView.getBottom() + params.bottomMargin;
            if (paint != null){
                // This is the bottom strip; it runs spacing further right to fill the corner
                // shared with the right strip.
                canvas.drawRect(left,bottom, right + spacing,bottom + spacing, paint);
            }
            if (paint != null){
                // This is the right strip; it starts spacing above the child to cover the corner
                // above it.
                canvas.drawRect(right,top - spacing, right + spacing,bottom, paint);
            }
            int spanCount = getSpanCount(parent);
            // The first spanCount children drawn get a top strip that runs spacing further left to
            // fill the top-left corner.
            if (i < spanCount&& paint != null){

                canvas.drawRect( left-spacing, top-spacing,right,top, paint);
            }
            // Children whose index is a multiple of spanCount get a left strip that runs down
            // through the bottom corner.
            if (i % spanCount == 0&& paint != null){

                canvas.drawRect( left-spacing, top,left,bottom+spacing, paint);
            }
        }
    }
    /** 是否是最后一列 **/
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Example: with spanCount 3, pos 5 gives (5+1)%3 == 0, so it is in the last column.
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，返回true
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，返回true
                    return true;
                }
            } else {
                // For horizontal staggered grids childCount is rounded down to a multiple of
                // spanCount. For example, 7 children with span 3 give 6, so positions 6 and up
                // count as the last column.
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount)// 如果是最后一列，返回true
                    return true;
            }
        }
        return false;
    }
    /** 是否是最后一行 **/
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Row count is childCount divided by spanCount, rounded up. For example, 7 items with
            // span 3 make 3 rows, and pos 6 is in row 6/3+1 = 3, so it returns true.
            childCount = childCount % spanCount == 0 ? childCount / spanCount : childCount / spanCount + 1;
            if (childCount == pos / spanCount + 1) {// 如果是最后一行，返回true
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            // Both staggered branches are empty, so staggered layouts always fall through to
            // false.
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
            } else {
            }
        }
        return false;
    }
    /** 获取一行或一列的的Item个数 **/
    private int getSpanCount(RecyclerView parent) {
        // The default of 1 for other layout managers, or none, keeps the modulo checks above from
        // dividing by zero.
        int spanCount = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
