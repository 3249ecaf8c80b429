/*
 * Lets a floating view be dragged around its parent by rewriting its margins, and on release
 * animates it flush against the nearer left or right edge. onTouchEvent turns finger deltas into a
 * top margin plus edgeOffset, which is the distance from whichever side alignLeft names.
 * updateEdgeOffset switches that side when the view crosses the middle of the free width, and
 * updateGravity keeps the parent's gravity or alignment rules in step with it. A global layout
 * listener caches the parent size that every clamp reads, and rescales the top margin when the
 * parent height changes. A gesture that stays within a few pixels of where it started is delivered
 * as a click.
 */
package com.jk.imlib.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.DensityUtil;

/**
 * 可拖动并自动吸边的布局
 */
public class IMDragFrameLayoutView extends FrameLayout {
    /**
     * Parent size cached by the global layout listener; every clamp and midpoint test reads these
     * instead of asking the live parent.
     */
    private int           parentHeight;
    private int           parentWidth;
    /**
     * Reassigned from getLayoutParams on every touch event and shared with the snap animator's
     * update listener, so all margin edits land on the object passed back through setLayoutParams.
     */
    private MarginLayoutParams layoutParams;
    /**
     * Reset to true on ACTION_DOWN and stays true only while every ACTION_MOVE of the gesture
     * stays inside the slop.
     */
    private                  boolean isClick         = true;
    private                  int     lastTouchX;
    private                  int     lastTouchY;
    /**
     * Slop in pixels, compared against total margin change since ACTION_DOWN, not against each
     * single move.
     */
    private                  int     xSlop           = 3;
    private                  int     ySlop           = 3;
    private                  int     savedTopMargin  = 0;
    /**
     * Pixels from the edge alignLeft names: the left margin when true, the right margin when
     * false; the opposite horizontal margin is kept at 0.
     */
    private                  int     edgeOffset      = 0;
    private                  int     savedEdgeOffset = 0;
    /**
     * Kept so the next ACTION_DOWN can stop a snap that is still running.
     */
    private ValueAnimator edgeAnimator;

    private boolean alignLeft = true;

    public IMDragFrameLayoutView(@NonNull Context context) {
        this(context, null);
    }

    public IMDragFrameLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMDragFrameLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parentHeight = DensityUtil.screenWidth(context);

        parentHeight = DensityUtil.screenHeightWithoutStatusBar(context);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //父控件尺寸变化时按比例调整顶部距离
                ViewGroup parent = (ViewGroup) getParent();
                if (parent == null) {
                    return;
                }
                if (parentHeight != parent.getHeight()) {
                    // The first layout has no earlier height to scale from, and dividing by 0
                    // would throw.
                    if (parentHeight != 0) {
                        if (layoutParams == null) {
                            layoutParams = (MarginLayoutParams) getLayoutParams();
                        }
                        // Example: topMargin 300 in a parent whose height goes from 1000 to 800 px
                        // becomes 300 * 800 / 1000 = 240, keeping the same relative height;
                        // multiplying first avoids early integer truncation.
                        savedTopMargin = layoutParams.topMargin * parent.getHeight() /
                                parentHeight;
                        layoutParams.topMargin = savedTopMargin;
                        setLayoutParams(layoutParams);
                    }
                }
                parentHeight = parent.getHeight();
                parentWidth = parent.getWidth();
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Raw screen coordinates, so deltas are not skewed by the view itself moving under the
        // finger.
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();
        //父控件的高度
        ((ViewGroup) getParent()).getHeight();
        layoutParams = (MarginLayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stops ancestors such as scrolling containers from intercepting the rest of this
                // gesture.
                requestDisallowInterceptTouchEvent(true);
                if (edgeAnimator != null && edgeAnimator.isRunning()) {
                    // cancel() also invokes onAnimationEnd, which zeroes edgeOffset, so the offset
                    // is read back from the margin the animation had reached.
                    edgeAnimator.cancel();
                    edgeOffset = alignLeft ? layoutParams.leftMargin : layoutParams.rightMargin;
                }
                lastTouchX = touchX;
                lastTouchY = touchY;

                //手指按下的时候，调整父容器的gravity
                if (alignLeft) {
                    // Example: parent width 1080 and view width 200 give free width 880 and
                    // midpoint 440; a left margin of 300 stays left, 500 flips to right.
                    alignLeft = layoutParams.leftMargin < (parentWidth - getWidth()) / 2;
                } else {
                    alignLeft = layoutParams.rightMargin >= (parentWidth - getWidth()) / 2;
                }
                updateGravity();

                // Reference points for the click slop checks in ACTION_MOVE.
                savedTopMargin = layoutParams.topMargin;
                savedEdgeOffset = edgeOffset;
                // Margins are reapplied on the possibly flipped side, with the other margin zeroed
                // so only the anchored side positions the view.
                if (alignLeft) {
                    layoutParams.leftMargin = edgeOffset;
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = edgeOffset;
                }
                setLayoutParams(layoutParams);

                isClick = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // Deltas are relative to the previous event, not the down point, because
                // lastTouchX/Y move forward at the end of each MOVE.
                int offsetX = touchX - lastTouchX;
                int offsetY = touchY - lastTouchY;
                // A change of side between events always counts as a drag, whatever the pixel
                // distance.
                boolean oldAlignLeft = alignLeft;
                updateEdgeOffset(offsetX);
                updateGravity();

                int topMargin = clampTopMargin(offsetY);
                layoutParams.topMargin = topMargin;
                if (alignLeft) {
                    layoutParams.leftMargin = edgeOffset;
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = edgeOffset;
                }

                setLayoutParams(layoutParams);

                //移动距离在阈值内仍视为点击
                boolean nothingChanged = oldAlignLeft == alignLeft && Math.abs(savedEdgeOffset -
                        edgeOffset) <= xSlop && Math.abs(topMargin - savedTopMargin) <= ySlop;
                // Any move beyond the slop clears isClick for the rest of the gesture. Both
                // changes are measured against the margins saved at ACTION_DOWN.
                isClick = isClick && nothingChanged;

                // Advancing the reference point keeps the next MOVE from reapplying movement
                // already added to the margins.
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            }
            case MotionEvent.ACTION_UP:
                // Applies the last movement since the final MOVE before snapping, so the side is
                // chosen from the release position.
                updateEdgeOffset(touchX - lastTouchX);
                animateToEdge();
                // A click still snaps back to the edge first; returning false reports the UP as
                // not consumed.
                if (isClick) {
                    callOnClick();
                    return false;
                }
                break;
            // A cancelled gesture leaves the view where it was dragged without snapping.
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return true;
    }

    /**
     * 更新 edgeOffset 和 alignLeft
     *
     * @param moveOffset 向左（负） 或右移动（正）
     */
    private void updateEdgeOffset(int moveOffset) {
        // Example with free width 880 and alignLeft: left margin 400 plus a move of +100 gives
        // 500, which is not below 440, so edgeOffset becomes 880 - 500 = 380 measured from the
        // right and alignLeft turns false; the right-side branch mirrors this.
        if (alignLeft) {
            int leftMargin = clampLeftMargin(moveOffset);
            if (leftMargin < (parentWidth - getWidth()) / 2) {
                edgeOffset = leftMargin;
            } else {
                edgeOffset = parentWidth - getWidth() - leftMargin;
                alignLeft = false;
            }
        } else {
            int rightMargin = clampRightMargin(moveOffset);
            if (rightMargin < (parentWidth - getWidth()) / 2) {
                edgeOffset = rightMargin;
            } else {
                edgeOffset = parentWidth - getWidth() - rightMargin;
                alignLeft = true;
            }
        }
    }

    /**
     * Result lies in [0, parentWidth - getWidth()], keeping the whole view inside the parent
     * horizontally.
     */
    private int clampLeftMargin(int offset) {
        int x = layoutParams.leftMargin + offset;
        if (x < 0) {
            x = 0;
        }
        if (x >= parentWidth - getWidth()) {
            x = parentWidth - getWidth();
        }
        return x;
    }

    private int clampRightMargin(int offset) {
        // Subtracts because a rightward (positive) move shrinks the right margin.
        int x = layoutParams.rightMargin - offset;
        if (x < 0) {
            x = 0;
        }
        if (x >= parentWidth - getWidth()) {
            x = parentWidth - getWidth();
        }
        return x;
    }

    private int clampTopMargin(int offset) {
        // Result lies in [0, parentHeight - getHeight()], keeping the view inside the parent
        // vertically.
        int y = layoutParams.topMargin + offset;
        if (y < 0) {
            y = 0;
        }
        if (y >= parentHeight - getHeight()) {
            y = parentHeight - getHeight();
        }
        return y;
    }

    /**
     * 自动吸边
     */
    private void animateToEdge() {
        // Gravity is refreshed first so the edge the animator pulls toward matches alignLeft.
        updateGravity();
        // Runs edgeOffset down to 0 over 300 ms, ending flush against the chosen edge.
        ValueAnimator animator = ValueAnimator.ofInt(edgeOffset, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (Integer) animation.getAnimatedValue();
                // alignLeft is read on every frame, so the side in effect at each update decides
                // which margin moves.
                if (alignLeft) {
                    layoutParams.leftMargin = x;
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = x;
                }
                setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The next drag then starts from the edge; the cancel path in ACTION_DOWN depends
                // on this also running on cancel.
                edgeOffset = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(300);
        edgeAnimator = animator;
        animator.start();
    }

    /**
     * 根据父控件类型和 alignLeft 刷新gravity
     */
    private void updateGravity() {
        // A FrameLayout parent places the view by gravity, so the side comes from LEFT or RIGHT.
        if (getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            if (alignLeft) {
                params.gravity = Gravity.LEFT;
            } else {
                params.gravity = Gravity.RIGHT;
            }
        } else if (getParent() instanceof RelativeLayout) {
            // The opposite rule is removed before adding the new one, so only one parent edge
            // anchors the view.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            //当父控件是相对布局的时候刷新对齐规则
            if (alignLeft) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else {
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
        } else {
            //不能识别的父控件类型固定靠左
            alignLeft = true;
        }
    }

    /**
     * 设置布局是否从左侧开始显示
     *
     * @param alignLeft true = 开始的时候显示在最左侧   false = 显示在最右侧
     */
    public void setAlignLeft(boolean alignLeft) {
        // Setting the side alone does not move the view; the margins keep their values until the
        // next touch or layout.
        this.alignLeft = alignLeft;
        updateGravity();
    }

}
