/*
 * Builds a horizontal shake: translationX swings between -amplitude and +amplitude across
 * keyframes and ends at zero.
 */
package app.hospital.common;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 抖动动画工具类
 *
 */

public class ShakeAnimator {

    public static ObjectAnimator shake(View target, int amplitude, int repeat, long duration) {
        Keyframe kf0 = Keyframe.ofFloat(0, 0);//动画开始时间
        // After an initial 0.1, the peaks sit 0.16 of the cycle apart. With amplitude 10, the view
        // moves through 0, -10, 10, -10, 10, -10, 10 and back to 0.
        Keyframe kf1 = Keyframe.ofFloat(.1f, -amplitude);
        Keyframe kf2 = Keyframe.ofFloat(.26f, amplitude);
        Keyframe kf3 = Keyframe.ofFloat(.42f, -amplitude);
        Keyframe kf4 = Keyframe.ofFloat(.58f, amplitude);
        Keyframe kf5 = Keyframe.ofFloat(.74f, -amplitude);
        Keyframe kf6 = Keyframe.ofFloat(.90f, amplitude);
        Keyframe kf7 = Keyframe.ofFloat(1f, 0);//动画结束时间
        PropertyValuesHolder holder =
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, holder).setDuration(duration);
        // The repeat count means extra cycles, so repeat 2 plays three shakes of duration each.
        // The animator is returned without being started.
        animator.setRepeatCount(repeat);
        return animator;
    }
}
