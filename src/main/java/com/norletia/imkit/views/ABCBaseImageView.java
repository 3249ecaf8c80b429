/*
 * Abstract image view that clips its picture to a shape. It draws the image into an offscreen
 * layer, then draws the subclass's mask over it with DST_IN, which keeps image pixels only where
 * the mask has alpha, scaled by that alpha.
 */
package com.norletia.imkit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按形状裁剪的图片: 子类用 getBitmap 给出遮罩, 遮罩不透明处显示图片
 */
public abstract class ABCBaseImageView extends AppCompatImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ABCBaseImageView(Context context) {
        this(context, null);
    }

    public ABCBaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ABCBaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * The mask for the view's current size.
     */
    public abstract Bitmap getBitmap();

    @Override
    protected void onDraw(Canvas canvas) {
        // A view with no area has nothing to mask, so it draws without a layer.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The layer confines the blend; without it, DST_IN would also erase what the parent had
        // already drawn behind this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // getBitmap runs on every draw, and a null mask leaves the image unclipped.
        Bitmap mask = getBitmap();
        if (mask != null) {
            // The mask is placed at the top-left at its own size, and image pixels outside its
            // bounds are left as drawn.
            canvas.drawBitmap(mask, 0, 0, maskPaint);
        }
        canvas.restoreToCount(layer);
    }
}
