/*
 * A GridView that measures the height of all its rows instead of a bounded window, whatever height
 * limit its parent passes in.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScrollView extends GridView {
    public GridViewInScrollView(Context context) {
        super(context);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits a MeasureSpec keeps, and AT_MOST with
        // this bound lets GridView report the height of every row.
        int newHeightsSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightsSpec);
    }
}
