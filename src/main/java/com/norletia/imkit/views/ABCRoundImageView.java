/*
 * Image view whose getBitmap produces a rounded-rectangle mask: an ARGB bitmap the size of the
 * view with an opaque black rounded rectangle over a transparent background. The corner radius
 * comes from the avatarRadius attribute, defaults to a dimension resource, and can be changed
 * later with setBorderRadius.
 */
package com.norletia.imkit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.norletia.imkit.R;

/**
 * 可以实现自定义控件类
 */
public class ABCRoundImageView extends ABCBaseImageView {

    /**
     * 圆角大小
     */
    private int mRadius;

    public ABCRoundImageView(Context context) {
        this(context, null);
    }

    public ABCRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ABCRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ABCMessageListView);

        //第二个参数是默认值
        mRadius = a.getDimensionPixelSize(R.styleable.ABCMessageListView_avatarRadius, context.getResources().getDimensionPixelSize(R.dimen.abc_radius_avatar_default));
        a.recycle();
    }

    public Bitmap getBitmap(int viewWidth,int viewHeight){
        // Bitmap.createBitmap rejects a width or height of zero or less, so this needs a real
        // size.
        Bitmap bg = Bitmap.createBitmap(viewWidth,
                viewHeight,
                Bitmap.Config.ARGB_8888);

        Canvas bgCanvas = new Canvas(bg);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // draw your clipping mask
        /*----------创建一个Rect区域------------*/
        bgPaint.setColor(Color.BLACK);
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);

        /*----------在背景上绘制角圆角矩形区域。注意，此时bitmap必须不为null ------------*/
        bgCanvas.drawRoundRect(rect, mRadius, mRadius, bgPaint);

        return bg;
    }

    @Override
    public Bitmap getBitmap() {
        // Uses the current view size, so it must be called after layout.
        return getBitmap(this.getWidth(), this.getHeight());
    }

    /**
     * 设置圆角的大小
     *
     * @param radius 圆角大小
     */
    public void setBorderRadius(int radius) {
        this.mRadius = radius;
        // Requests a redraw after the change; getBitmap reads mRadius afresh on each call.
        invalidate();
    }
}
