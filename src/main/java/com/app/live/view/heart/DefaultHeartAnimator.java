/*
 * Each call adds the heart at the like button's spot in the bottom-right of the parent, then runs
 * five animations in parallel. The heart rises, drifts sideways, fades, and scales up on both axes
 * over config.animDuration. The only state across calls is the Random that picks each heart's
 * drift.
 */
package com.app.live.view.heart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Starts each heart over the like button and lets it rise by animLength while drifting sideways at
 * random, growing in and fading out; the heart is removed when it ends.
 */
public class DefaultHeartAnimator extends HeartAnimator {
    /**
     * One Random per animator, so each heart gets its own drift.
     */
    private final Random random = new Random();

    public DefaultHeartAnimator(AnimatorConfig config) {
        super(config);
    }

    @Override
    public void attachHeart(final View heart, final ViewGroup parent) {
        // The rules and margins only take effect when the parent is a RelativeLayout. The heart
        // takes the button's size.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(config.width, config.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = config.bottomMargin;
        params.rightMargin = config.rightMargin;
        parent.addView(heart, params);

        // nextFloat is in [0, 1), so drift is in [-width, width). With width 120 px and nextFloat
        // 0.8, drift is 0.3 * 120 * 2 = 72 px to the right.
        float drift = (random.nextFloat() - 0.5f) * config.width * 2;
        ObjectAnimator rise = ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0, -config.animLength);
        ObjectAnimator sway = ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0, drift);
        ObjectAnimator fade = ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f);
        ObjectAnimator growX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.4f, 1f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.4f, 1f);
        // Integer division gives the growth a sixth of the flight: with 3000 ms the heart reaches
        // full size at 500 ms and keeps it while rising.
        growX.setDuration(config.animDuration / 6);
        growY.setDuration(config.animDuration / 6);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(rise, sway, fade, growX, growY);
        rise.setDuration(config.animDuration);
        sway.setDuration(config.animDuration);
        fade.setDuration(config.animDuration);
        // The set's interpolator is applied to every child animation, so the rise, drift and fade
        // run at constant speed.
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Posting moves the removal out of the animator's end callback into a later pass
                // of the parent's message queue.
                parent.post(() -> parent.removeView(heart));
            }
        });
        set.start();
    }
}
