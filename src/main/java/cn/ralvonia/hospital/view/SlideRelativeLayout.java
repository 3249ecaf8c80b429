package cn.ralvonia.hospital.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Row layout of the lists with an edit mode: its first child is the left panel (e.g. a check
 * box) that opening reveals by sliding the other children right by the panel's width; closing
 * slides them back.
 */
public class SlideRelativeLayout extends RelativeLayout {

    private static final long DURATION = 200;

    private boolean opened;
    private ValueAnimator animator;

    public SlideRelativeLayout(Context context) {
        super(context);
    }

    public SlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens at once, without animation (used when a row is bound).
     */
    public void open() {
        cancelAnimation();
        opened = true;
        applyOffset(1f);
    }

    /**
     * Closes at once, without animation.
     */
    public void close() {
        cancelAnimation();
        opened = false;
        applyOffset(0f);
    }

    public void openAnimation() {
        animateTo(true);
    }

    public void closeAnimation() {
        animateTo(false);
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The panel width is known only after layout; keep an open row open at the new width.
        if (animator == null) {
            applyOffset(opened ? 1f : 0f);
        }
    }

    private void animateTo(final boolean open) {
        cancelAnimation();
        float from = opened ? 1f : 0f;
        float to = open ? 1f : 0f;
        opened = open;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> applyOffset((Float) animation.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                animator = null;
                applyOffset(opened ? 1f : 0f);
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.removeAllListeners();
            running.cancel();
        }
    }

    /**
     * @param fraction 0 closed, 1 fully open
     */
    private void applyOffset(float fraction) {
        if (getChildCount() < 2) {
            return;
        }
        View panel = getChildAt(0);
        float offset = panel.getWidth() * fraction;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }
}
