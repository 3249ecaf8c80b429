// Stand-in for the Vhall live SDK (com.vhall.* / vhall.com.vss.*), not served by any registry.
package com.vhall.player.stream.play.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a live player draws into: a plain FrameLayout (nothing is drawn here). */
public class VHVideoPlayerView extends FrameLayout {

    public VHVideoPlayerView(Context context) {
        super(context);
    }

    public VHVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
