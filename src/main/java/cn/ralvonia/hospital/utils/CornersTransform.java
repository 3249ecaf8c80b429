/*
 * Redraws a bitmap for Glide with rounded corners. The corner radius is in bitmap pixels and
 * defaults to 10. transform ignores the requested output size, so the result always keeps the
 * source's width and height.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CornersTransform extends BitmapTransformation {
    private float radius = 10f; // 默认圆角半径

    public CornersTransform(Context context) {
        super(context);
    }

    public CornersTransform(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // A pooled bitmap of the same size is reused when the pool has one; otherwise a new one is
        // allocated. ARGB_8888 keeps an alpha channel for the areas outside the rounded corners.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader fills whatever shape is drawn with the source pixels. Drawing one rounded
        // rectangle over the full bounds therefore copies the image with its corners cut off.
        // CLAMP only matters beyond the bitmap's edges.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the id, so images transformed with different radii are told apart.
        // For radius 10 the id is "cn.ralvonia.hospital.utils.CornersTransform10.0".
        return getClass().getName() + radius;
    }


}
