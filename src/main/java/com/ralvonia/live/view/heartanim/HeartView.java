package com.ralvonia.live.view.heartanim;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One floating heart: the given heart bitmap, scaled into the size the animator gives it.
 */
public class HeartView extends ImageView {

    public HeartView(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
