package com.app.live.view.heart;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.ralvonia.live.R;

/**
 * Floats a heart from the like button up the layout; the config gives the button's icon, size and
 * margins and the length and duration of the flight.
 */
public abstract class HeartAnimator {

    public final AnimatorConfig config;

    protected HeartAnimator(AnimatorConfig config) {
        this.config = config;
    }

    /**
     * Adds the heart to the parent, animates it and removes it when the flight ends.
     */
    public abstract void attachHeart(View heart, ViewGroup parent);

    public static class AnimatorConfig {
        /** Icon of the like button. */
        public Drawable icon;
        /** Size of the like button and of each heart, in pixels. */
        public int width;
        public int height;
        /** Margins of the like button from the bottom and right edges, in pixels. */
        public int bottomMargin;
        public int rightMargin;
        /** How far a heart rises, in pixels, and how long the flight lasts, in ms. */
        public int animLength;
        public int animDuration;

        /**
         * HeartLayout declares no attributes of its own, so the values come from the defaults
         * below, scaled to the display density.
         */
        public static AnimatorConfig fromAttributes(TypedArray typedArray) {
            Resources resources = typedArray.getResources();
            AnimatorConfig config = new AnimatorConfig();
            config.icon = ResourcesCompat.getDrawable(resources, R.mipmap.live_icon_bear_raw, null);
            config.width = dp(resources, 40);
            config.height = dp(resources, 40);
            config.bottomMargin = dp(resources, 10);
            config.rightMargin = dp(resources, 10);
            config.animLength = dp(resources, 260);
            config.animDuration = 3000;
            return config;
        }

        private static int dp(Resources resources, float dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        }
    }
}
