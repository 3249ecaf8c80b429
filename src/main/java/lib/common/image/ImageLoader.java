/*
 * Wraps Glide behind a fluent builder: with() makes a fresh loader whose option calls only set
 * fields, and into, preload and the ImageTarget form turn those fields into a Glide request
 * through request(). request() returns null, and the call then does nothing, when the context is
 * null or resolves to a finishing or destroyed Activity. Every request goes through one static
 * RequestManager built on the application context. The file fetches take a separate path that uses
 * only the model. CircleTransformation and RoundTransformation draw the shapes the options ask
 * for.
 */
package lib.common.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.app.image.ImageLoadListener;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import lib.common.image.load.ImageTarget;

/**
 * The app's image loading over Glide: ImageLoader.with(context).load(url).placeholder(..).error(..)
 * .into(imageView). Each option call returns this request; into, preload and the file fetches run it.
 */
public class ImageLoader {

    /** setType / mode value: the image fills the whole view, cropping what overflows. */
    public static final int TYPE_FILL = 4;

    /**
     * Used for the finishing-screen check, the display density and building the transformations;
     * the shared request manager takes only its application context.
     */
    private final Context context;
    /**
     * Whatever the last load call stored, handed to Glide as is: a String, File, Uri, boxed
     * resource id or any Object.
     */
    private Object model;
    /**
     * Resource ids of 0 mean unset; request() skips them.
     */
    private int placeholderRes;
    private int errorRes;
    private int fallbackRes;
    /**
     * Applied after the matching resource ids in request(), so when both are set the drawable is
     * what Glide keeps.
     */
    private Drawable placeholderDrawable;
    private Drawable errorDrawable;
    /**
     * At most one of these is true, since centerCrop() and fitCenter() each clear the other.
     */
    private boolean centerCrop;
    private boolean fitCenter;
    private boolean dontAnimate;
    private boolean skipMemoryCache;
    /**
     * True maps to DiskCacheStrategy.NONE, false to RESULT, which caches the transformed image.
     */
    private boolean skipDiskCache;
    private boolean asBitmap;
    private boolean circle;
    /**
     * Only read for circle requests; converted to pixels in request().
     */
    private int borderWidthDp;
    private int borderColor;
    private int roundRadiusDp;
    private ImageLoadListener listener;

    /**
     * Created on first use and kept for the process; guarded by the synchronized
     * requestManager(Context).
     */
    private static RequestManager requestManager;

    /**
     * One request manager for the whole app, started at once and never stopped. Requests are not
     * tied to a screen's lifecycle; a request for a finishing screen is not started at all.
     */
    private static synchronized RequestManager requestManager(Context context) {
        if (requestManager == null) {
            // Built on the application context, so the shared manager keeps no screen alive.
            requestManager = new RequestManager(context.getApplicationContext(), new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    // Glide registers its listener here; answering with onStart at once lets
                    // requests run, and since onStop and onDestroy are never sent, requests are
                    // not paused or cleared along with a screen.
                    listener.onStart();
                }
            }, new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            });
        }
        return requestManager;
    }

    /**
     * Private: each with() call makes a new loader, so options never carry over between requests.
     */
    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(Object model) {
        this.model = model;
        return this;
    }

    public ImageLoader load(String url) {
        this.model = url;
        return this;
    }

    public ImageLoader load(File file) {
        this.model = file;
        return this;
    }

    public ImageLoader load(Uri uri) {
        this.model = uri;
        return this;
    }

    public ImageLoader loadUrl(String url) {
        return load(url);
    }

    public ImageLoader loadFile(File file) {
        return load(file);
    }

    public ImageLoader loadRes(int resId) {
        this.model = resId;
        return this;
    }

    public ImageLoader loadResource(int resId) {
        return loadRes(resId);
    }

    public ImageLoader placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        this.errorRes = resId;
        return this;
    }

    public ImageLoader placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    public ImageLoader error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    public ImageLoader fallback(int resId) {
        this.fallbackRes = resId;
        return this;
    }

    public ImageLoader centerCrop() {
        this.centerCrop = true;
        this.fitCenter = false;
        return this;
    }

    public ImageLoader fitCenter() {
        this.fitCenter = true;
        this.centerCrop = false;
        return this;
    }

    public ImageLoader dontAnimate() {
        this.dontAnimate = true;
        return this;
    }

    public ImageLoader circleCrop() {
        this.circle = true;
        return this;
    }

    /**
     * Radius in dp; 0 or less adds no rounding, and circleCrop() overrides it.
     */
    public ImageLoader roundRadius(int radiusDp) {
        this.roundRadiusDp = radiusDp;
        return this;
    }

    /**
     * Touches only the memory-cache flag; the disk-cache flag stays as it was.
     */
    public ImageLoader skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    /** Neither the memory nor the disk cache is read or written. */
    public ImageLoader noCache() {
        this.skipMemoryCache = true;
        this.skipDiskCache = true;
        return this;
    }

    public ImageLoader cache(boolean useCache) {
        // cache(false) sets both skip flags like noCache(); cache(true) clears both, undoing an
        // earlier noCache() or skipMemoryCache(true).
        this.skipMemoryCache = !useCache;
        this.skipDiskCache = !useCache;
        return this;
    }

    public ImageLoader useCache(boolean useCache) {
        return cache(useCache);
    }

    public ImageLoader asBitmap() {
        // Selects the BitmapRequestBuilder branch in request(); an ImageTarget then receives a
        // Bitmap instead of the drawable Glide gives otherwise.
        this.asBitmap = true;
        return this;
    }

    public ImageLoader asDrawable() {
        this.asBitmap = false;
        return this;
    }

    /** TYPE_FILL crops the image to fill the view; other values keep the default fitting. */
    public ImageLoader setType(int type) {
        // setType(TYPE_FILL) after fitCenter() switches to centre cropping; any other value leaves
        // an earlier crop or fit choice in place.
        if (type == TYPE_FILL) {
            centerCrop();
        }
        return this;
    }

    public ImageLoader mode(int mode) {
        return setType(mode);
    }

    public ImageLoader apply(ImageOptions options) {
        if (options != null) {
            // Circle is ORed so options without a circle can't undo circleCrop(); width and color
            // are overwritten on every call, zeros included, and null options change nothing.
            this.circle = this.circle || options.isCircle();
            this.borderWidthDp = options.getBorderWidth();
            this.borderColor = options.getBorderColor();
        }
        return this;
    }

    public ImageLoader options(ImageOptions options) {
        return apply(options);
    }

    /** Ends the option calls; the request is still run by into / preload. */
    public ImageLoader build() {
        return this;
    }

    public ImageLoader listener(ImageLoadListener listener) {
        // Its boolean answers go back to Glide as is; true tells Glide the event is handled, so
        // the view or target is not updated.
        this.listener = listener;
        return this;
    }

    public void into(ImageView imageView) {
        // A null view, or a null request for a gone context, ends the call with no load and no
        // callback.
        if (imageView == null) {
            return;
        }
        GenericRequestBuilder request = request();
        if (request != null) {
            request.into(imageView);
        }
    }

    public <T> void into(final ImageTarget<T> target) {
        GenericRequestBuilder request = request();
        // With a gone context neither callback of the target ever runs.
        if (request == null) {
            return;
        }
        // T has to match the request type, a Bitmap after asBitmap() and a drawable otherwise, or
        // a ClassCastException surfaces where the target uses the resource.
        request.into(new SimpleTarget<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResourceReady(Object resource, GlideAnimation<? super Object> glideAnimation) {
                target.onLoaded((T) resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                target.onFailed();
            }
        });
    }

    /** Downloads the image into Glide's disk cache without showing it. */
    public void preload() {
        GenericRequestBuilder request = request();
        if (request != null) {
            request.preload();
        }
    }

    /** Downloads the image and returns its cached file; blocks, so it runs off the main thread. */
    public File downloadOnly() throws Exception {
        // Goes straight to the manager with only the model: placeholders, transformations, cache
        // flags, listener and the finishing-screen check are not applied. get() blocks until the
        // file is ready and throws if the download fails.
        return requestManager(context)
                .load(model)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get();
    }

    public File fetchFile() throws Exception {
        return downloadOnly();
    }

    public File getFile() throws Exception {
        return downloadOnly();
    }

    private static boolean isDestroyed(Context context) {
        // Unwraps ContextWrapper layers, e.g. a ContextThemeWrapper around an Activity, until an
        // Activity is found; an application context or a non-wrapper context ends as not
        // destroyed.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isFinishing() || activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private GenericRequestBuilder request() {
        // Returning null here makes into, preload and the ImageTarget form do nothing.
        if (context == null || isDestroyed(context)) {
            return null;
        }
        RequestManager manager = requestManager(context);
        // Scaling comes first and the shape second, as Glide applies transforms in array order:
        // centerCrop() plus circleCrop() gives [CenterCrop, CircleTransformation], a
        // centre-cropped circle.
        List<BitmapTransformation> transformations = new ArrayList<>();
        if (centerCrop) {
            transformations.add(new CenterCrop(context));
        } else if (fitCenter) {
            transformations.add(new FitCenter(context));
        }
        // Converts dp to px: a 2dp border at density 3.0 draws 6px, and an 8dp radius at density
        // 2.0 rounds 16px.
        float density = context.getResources().getDisplayMetrics().density;
        if (circle) {
            transformations.add(new CircleTransformation(context, borderWidthDp * density, borderColor));
        } else if (roundRadiusDp > 0) {
            transformations.add(new RoundTransformation(context, roundRadiusDp * density));
        }
        BitmapTransformation[] transforms = transformations.toArray(new BitmapTransformation[0]);

        GenericRequestBuilder request;
        // Two branches because the bitmap and drawable builders are different types whose
        // transform and dontAnimate return their own type.
        if (asBitmap) {
            BitmapRequestBuilder bitmapRequest = manager.load(model).asBitmap();
            if (transforms.length > 0) {
                bitmapRequest = bitmapRequest.transform(transforms);
            }
            if (dontAnimate) {
                bitmapRequest = bitmapRequest.dontAnimate();
            }
            request = bitmapRequest;
        } else {
            DrawableRequestBuilder drawableRequest = manager.load(model);
            if (transforms.length > 0) {
                drawableRequest = drawableRequest.transform(transforms);
            }
            if (dontAnimate) {
                drawableRequest = drawableRequest.dontAnimate();
            }
            request = drawableRequest;
        }
        // 0 and null mean unset, so only options that were called reach Glide.
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            request = request.error(errorRes);
        }
        if (placeholderDrawable != null) {
            request = request.placeholder(placeholderDrawable);
        }
        if (errorDrawable != null) {
            request = request.error(errorDrawable);
        }
        if (fallbackRes != 0) {
            request = request.fallback(fallbackRes);
        }
        // Always set, so a loader without any cache call uses the memory cache and the RESULT disk
        // strategy.
        request = request.skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(skipDiskCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESULT);
        if (listener != null) {
            final ImageLoadListener imageLoadListener = listener;
            // Bridges to ImageLoadListener, dropping Glide's model, target and cache flags.
            request = request.listener(new RequestListener<Object, Object>() {
                @Override
                public boolean onException(Exception e, Object model, Target<Object> target, boolean isFirstResource) {
                    return imageLoadListener.onLoadFailed();
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target<Object> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    return imageLoadListener.onResourceReady(resource);
                }
            });
        }
        return request;
    }

    /** Crops the image to a centred circle with an optional border ring. */
    private static class CircleTransformation extends BitmapTransformation {
        private final float borderWidth;
        private final int borderColor;

        CircleTransformation(Context context, float borderWidth, int borderColor) {
            super(context);
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Takes the centre square of the source: 300x200 gives size 200 at x 50, y 0. outWidth
            // and outHeight are not used.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // Reuses a pooled bitmap of that size when Glide has one, else allocates.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The CLAMP shader draws the square from the origin, so a circle centred at (radius,
            // radius) with that radius covers it exactly.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float radius = size / 2f;
            canvas.drawCircle(radius, radius, radius, paint);
            if (borderWidth > 0) {
                Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(borderColor);
                // A stroke is centred on its path, so shrinking the radius by half the width keeps
                // the ring inside: size 200 and width 6 draw the ring from 94 to 100 px out.
                canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
            }
            return result;
        }

        @Override
        public String getId() {
            // Glide keys cached results on this id, so circles with different borders are cached
            // apart.
            return "lib.common.image.circle:" + borderWidth + ":" + borderColor;
        }
    }

    /** Rounds the image's corners by a radius in pixels. */
    private static class RoundTransformation extends BitmapTransformation {
        private final float radius;

        RoundTransformation(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Keeps the source size, ignoring outWidth and outHeight; the rounded rectangle covers
            // the whole bitmap, leaving only the corners transparent.
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is already in pixels, so the same dp at another density gets its own
            // cache entry.
            return "lib.common.image.round:" + radius;
        }
    }
}
