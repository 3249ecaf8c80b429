package com.ralvonia.ui.widget.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page dots: setCount makes one dot per page, check(position) marks the current page's dot.
 */
public class ImageIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = Color.rgb(221, 221, 221);
    private static final int COLOR_CHECKED = Color.rgb(253, 79, 10);

    public ImageIndicator(Context context) {
        this(context, null);
    }

    public ImageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** One dot per page; the first is checked. */
    public void setCount(int count) {
        removeAllViews();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = dp(4);
            addView(dot, params);
        }
        check(0);
    }

    /** Marks the dot of position; positions outside the dots are ignored. */
    public void check(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? COLOR_CHECKED : COLOR_NORMAL);
            getChildAt(i).setBackground(drawable);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
