/*
 * Extends AppBarLayout's behavior to cut off flings. On each touch down it aborts the inherited
 * fling scroller, which it reaches by reflection. After each non-touch nested scroll step it stops
 * the target's fling once the bar sits at either end of its range. getPrivateField supplies the
 * scroller. fixScrollState runs only after the superclass has applied the step, so it sees the
 * updated offset.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private final static String TAG = "AppBarLayoutBehavior";

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 利用反射获取AppBarLayout.Behavior中内部变量的值
     */
    private Object getPrivateField(Object targetObj, String fieldName) {
        Field field;
        Object value = null;
        try {
            // The field is looked up from the runtime class upwards through its ancestors until
            // a class declaring it is found. Any failure returns null.
            Class<?> cls = targetObj.getClass();
            // getClass() returns this subclass, which declares no scroller field of its own, so a
            // lookup on that class alone would fail.
            while (true) {
                try {
                    field = cls.getDeclaredField(fieldName);
                    break;
                } catch (NoSuchFieldException e) {
                    cls = cls.getSuperclass();
                    if (cls == null) {
                        throw e;
                    }
                }
            }
            field.setAccessible(true);
            value = field.get(targetObj);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return value;
    }

    /**
     * 非触摸滚动到达边界时停止目标的嵌套滚动
     */
    private void fixScrollState(int dy, AppBarLayout appBarLayout, View target, int type) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, the fling phase, so finger-driven scrolls are left
        // alone.
        if (type != 1) {
            return;
        }
        int currentScroll = getTopAndBottomOffset();
        // The offset runs from 0 when fully expanded down to -totalScrollRange when fully
        // collapsed. For example, with a range of 300, a collapsing step (dy > 0) at offset -300
        // or an expanding step (dy < 0) at 0 has nothing left to move, so the fling is stopped.
        if ((dy < 0 && currentScroll == 0)
                || (dy > 0 && currentScroll == -appBarLayout.getTotalScrollRange())) {
            ViewCompat.stopNestedScroll(target, 1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Object scroller = getPrivateField(this, "scroller");
            // A null result means the lookup failed. The instanceof check guards against a field
            // of another type under the same name.
            if (scroller != null && scroller instanceof OverScroller) {
                ((OverScroller) scroller).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        fixScrollState(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        fixScrollState(dy, child, target, type);
    }
}
