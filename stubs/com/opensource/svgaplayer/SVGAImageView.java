// Stand-in for SVGAPlayer-Android SVGAImageView (not served by any registry); it plays no SVGA files.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose startAnimation() plays a short pulse of whatever it shows, in place of an
 * SVGA animation.
 */
public class SVGAImageView extends ImageView {

    private boolean mAnimating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        stopAnimation();
        mAnimating = true;
        animate().scaleX(1.3f).scaleY(1.3f).setDuration(200)
                .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(200)
                        .withEndAction(() -> mAnimating = false).start())
                .start();
    }

    public void stopAnimation() {
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        mAnimating = false;
    }

    public boolean isAnimating() {
        return mAnimating;
    }
}
