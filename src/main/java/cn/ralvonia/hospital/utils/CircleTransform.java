/*
 * A Glide transformation that crops the source to its largest centred square and paints it as an
 * antialiased circle on an ARGB_8888 bitmap. transform passes the work to createCircleBitmap and
 * ignores the requested outWidth and outHeight, so the output side is the source's shorter edge.
 */
package cn.ralvonia.hospital.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

@Deprecated
public class CircleTransform extends BitmapTransformation
{

    public CircleTransform(Context context)
    {
        super(context);
    }

    /**
     * 圆形图片
     */

    private static Bitmap createCircleBitmap(BitmapPool pool, Bitmap bitmap)
    {
        if (bitmap == null) return null;

        // For a 200×300 source: size = 200, x = 0, y = 50. The shader is shifted up by 50 so the
        // middle 200 rows fill the square.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - size) / 2;
        int y = (bitmap.getHeight() - size) / 2;

        // A pooled bitmap is reused when one of the right size exists; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null)
        {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0)
        {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The circle's radius is half the side, centred in the square, so the corners are never
        // painted.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
    {
        return createCircleBitmap(pool, toTransform);
    }

    @Override
    public String getId()
    {
        // Glide uses this id as the cache key for transformed results, so every instance shares
        // one key.
        return getClass().getName();
    }


}
