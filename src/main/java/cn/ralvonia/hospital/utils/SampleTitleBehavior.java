/*
 * Fades a title view in as a NestedScrollView below it moves up. The title's alpha follows how
 * much of the first-seen gap between them remains.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

public class SampleTitleBehavior extends CoordinatorLayout.Behavior<View> {

    private float startOffset;

    public SampleTitleBehavior() {
    }

    public SampleTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // 依据滚动视图与标题的距离调整标题透明度
        if (startOffset == 0) {
            startOffset = dependency.getY() - child.getHeight();
        }
        float y = dependency.getY() - child.getHeight();
        if (y < 0) {
            y = 0;
        }
        child.setAlpha(1 - y / startOffset);
        return true;
    }


    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
