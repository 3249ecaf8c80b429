/*
 * Image view that clips its drawn content to a rounded rectangle. It draws the image normally,
 * then draws a black rounded-rectangle shape over it with a DST_IN transfer mode, which keeps the
 * drawn pixels only where the shape is opaque. The shape is built once at first layout from the
 * videomessage_radius attribute and resized to the view on every layout.
 */
package com.norletia.imkit.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.norletia.imkit.R;

import java.util.Arrays;

/**
 * function: 一个可以使ImageView，变成多种形状的控件
 */
public class ABCShapeImageView extends AppCompatImageView {

    private float mRadius;
    private Paint mPaint;
    private Shape mShape;

    public ABCShapeImageView(Context context) {
        super(context);
        init(null);
    }

    public ABCShapeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ABCShapeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A hardware layer gives the view its own offscreen buffer, so DST_IN blends against this
        // view's pixels and not against whatever lies beneath it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ABCMessageListView);
            // Without attributes the radius stays 0, which gives square corners.
            mRadius = a.getDimension(R.styleable.ABCMessageListView_videomessage_radius, 0);
            a.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.BLACK);
        // DST_IN keeps the destination where the source is opaque and clears it elsewhere, so the
        // black paint color itself never shows.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mShape == null) {
            float[] outerRect = new float[8];
            // Eight values give the x and y radius of each of the four outer corners, all equal
            // here; null inset and inner radii make a solid shape.
            Arrays.fill(outerRect, mRadius);
            /**
             * shape: 形状
             * RectShape: 矩形形状
             * OvalShape: 圆形形状
             * ArcShape:  弧形形状
             * RoundRectShape： 圆角矩形形状
             * PathShape： 路径图形形状
             */
            // 可以考虑可以使用其他的形状
            mShape = new RoundRectShape(outerRect, null, null);
        }
        // Resizing on every layout keeps the mask matching the view when its size changes, while
        // the radius stays fixed after the first layout.
        mShape.resize(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.getSaveCount();
        // Drawing happens between save and restoreToCount so canvas state changes made while
        // drawing are undone; before the first layout mShape is null and the image is drawn
        // unclipped.
        canvas.save();
        super.onDraw(canvas);
        if (mShape != null) {
            mShape.draw(canvas,mPaint);
        }
        canvas.restoreToCount(count);
    }
}
