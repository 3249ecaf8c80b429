/*
 * Builds a horizontal shake for a view by keyframing its translationX; the caller must start the
 * returned animator.
 */
package cn.ralvonia.hospital.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

/**
 * 左右抖动动画
 */

public class AnimatorUtil
{
    /**
     * @param target    动画的目标对象
     * @param amplitude 振幅
     * @param count     动画重复次数
     * @param duration  单次时间
     */
    public static ObjectAnimator shake(View target, int amplitude, int count, long duration)
    {
        Property<View, Float> property = View.TRANSLATION_X;
        // The view starts and ends at 0 so it comes back to rest. In between, -amplitude and
        // +amplitude alternate at fractions 0.10, 0.26, 0.42, 0.58, 0.74 and 0.90, each 0.16
        // apart.
        Keyframe kf0 = Keyframe.ofFloat(0, (float) 0);
        Keyframe kf5 = Keyframe.ofFloat(0.1f, (float) -amplitude);
        Keyframe kf1 = Keyframe.ofFloat(0.26f, (float) amplitude);
        Keyframe kf6 = Keyframe.ofFloat(0.42f, (float) -amplitude);
        Keyframe kf2 = Keyframe.ofFloat(0.58f, (float) amplitude);
        Keyframe kf7 = Keyframe.ofFloat(0.74f, (float) -amplitude);
        Keyframe kf3 = Keyframe.ofFloat(0.90f, (float) amplitude);
        Keyframe kf4 = Keyframe.ofFloat(1, (float) 0);
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(property, kf0, kf5, kf1, kf6, kf2, kf7, kf3, kf4);
        ObjectAnimator rotationAnim = ObjectAnimator.ofPropertyValuesHolder(target, pvhRotation).setDuration(duration);
        // The repeat count adds extra runs: count = 2 plays the shake three times, for duration ×
        // 3 in total.
        rotationAnim.setRepeatCount(count);
        return rotationAnim;
    }
}
