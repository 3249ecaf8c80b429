/*
 * Scrolling-view behavior that sets the scrolling child's bottom padding to match how far the app
 * bar can still collapse. On each dependency change it lets the base behavior do its work,
 * computes the app bar's range plus its current top, and writes that value into the child's bottom
 * padding only when it differs. The first dependency it sees is cached and used for all later
 * calculations.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingBehavior extends AppBarLayout.ScrollingViewBehavior {
    /**
     * Set from the first dependency passed in, and never replaced afterwards.
     */
    private AppBarLayout appBarLayout;
    
    public FixScrollingBehavior(){
        super();
    }
    
    public FixScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private int getScrollOffset(AppBarLayout layout) {
        // The top is zero or negative while the bar collapses. With a range of 200 and a top of 0
        // this returns 200; with a top of -200 it returns 0.
        return layout.getTotalScrollRange() + layout.getTop();
    }
    
    // Pads the scrolling child's bottom by the app bar's remaining offset so its end stays reachable.
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout layout, View child,
                                   View dependency) {
        if (appBarLayout == null) {
            // The cast assumes that the dependency reaching this behavior is an AppBarLayout.
            appBarLayout = (AppBarLayout) dependency;
        }
        // The base behavior runs first, so the child is positioned before the padding is compared.
        boolean ret = super.onDependentViewChanged(layout, child, dependency);
        int newScrollOffset = getScrollOffset(appBarLayout);
        int oldScrollOffset = child.getPaddingBottom();
        // Compared with the current padding so setPadding and requestLayout run only when the
        // value actually changes.
        boolean paddingChanged = newScrollOffset != oldScrollOffset;
        
        if (paddingChanged) {
            child.setPadding(child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    newScrollOffset);
            child.requestLayout();
        }
        
        // Reports a change to CoordinatorLayout if either the base behavior or the padding moved
        // the child.
        return paddingChanged || ret;
    }
}
