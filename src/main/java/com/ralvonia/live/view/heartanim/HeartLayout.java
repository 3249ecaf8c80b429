/*
 * Shows a like button in the bottom-right corner and, on each tap, floats a randomly tinted bear
 * bitmap through a HeartAnimator built from the view's XML attributes. Taps are counted, and once
 * they pause the total goes to a HeartEventListener in one call and the counter resets. Decoded
 * bitmaps are cached per resource id behind weak references, so hearts share a bitmap until the
 * garbage collector drops it. Detaching from the window removes the hearts and recycles the cache.
 */
package com.ralvonia.live.view.heartanim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvonia.live.R;

import com.jakewharton.rxbinding.view.RxView;
import com.app.live.view.heart.HeartAnimator;
import com.app.live.view.heart.DefaultHeartAnimator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 点赞按钮和动画
 */
public class HeartLayout extends RelativeLayout {
    /**
     * Maps a resource id to its decoded bitmap; the weak reference lets an unused bitmap be
     * collected, after which addHeart decodes it again.
     */
    private HashMap<Integer, WeakReference<Bitmap>> resBitmapMap;

    public interface HeartEventListener {
        /**
         * Receives the number of taps gathered since the last report, delivered on the main
         * thread.
         */
        void onHeartsSubmitted(int heartCount);
    }

    private int[] mHeartResIds = {R.mipmap.live_icon_bear_raw,
            R.mipmap.live_icon_bear_blue, R.mipmap.live_icon_bear_green, R.mipmap.live_icon_bear_orange,
            R.mipmap.live_icon_bear_pink, R.mipmap.live_icon_bear_purple,
            R.mipmap.live_icon_bear_red, R.mipmap.live_icon_bear_yellow};

    private Random random = new Random();
    private HeartAnimator mAnimator;
    private HeartEventListener mHeartEventListener;
    /**
     * Counts taps not yet reported; it is reset to zero only when a listener receives it, so with
     * no listener it keeps growing.
     */
    private int heartCount;

    public HeartLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void onHeartButtonClicked(Void v) {
        addHeart();
        heartCount++;
    }

    /**
     * Places the button at the parent's bottom-right, sized and inset from the animator config, so
     * mAnimator must already be set. Five taps each under 300 ms apart give five hearts at once
     * but a single onHeartsSubmitted(5).
     */
    private void addBtnView() {
        ImageView btn = new ImageView(getContext());
        btn.setImageDrawable(mAnimator.config.icon);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mAnimator.config.width, mAnimator.config.height);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = mAnimator.config.bottomMargin;
        params.rightMargin = mAnimator.config.rightMargin;
        this.addView(btn, params);
        // each click adds a heart; the accumulated count is reported once clicks pause for 300 ms
        RxView.clicks(btn)
                .doOnNext(this::onHeartButtonClicked)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyHeartCount);
    }

    private void notifyHeartCount(Void v) {
        if (null != mHeartEventListener) {
            mHeartEventListener.onHeartsSubmitted(heartCount);
            heartCount = 0;
        }
    }

    /**
     * Order matters here: the config is read before the TypedArray is recycled, and the button is
     * added before any heart, so it becomes child 0. The hardware layer is set unless the brand
     * and the model both match the one device listed.
     */
    private void init(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.HeartLayout, defStyle, 0);
        mAnimator = new DefaultHeartAnimator(HeartAnimator.AnimatorConfig.fromAttributes(typedArray));
        typedArray.recycle();
        // A capacity of eight with load factor 1 holds all eight resource ids without a resize.
        resBitmapMap = new HashMap<>(mHeartResIds.length, 1);
        addBtnView();
        if (!"HUAWEI".equalsIgnoreCase(Build.BRAND) || !"ELE-AL00".equalsIgnoreCase(Build.MODEL)) {
            this.setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Picks one of the eight ids uniformly. It reuses the cached bitmap while the weak reference
     * still holds it, otherwise it decodes and caches a new one, then passes a new HeartView with
     * this layout to the animator.
     */
    public void addHeart() {
        int heartResId = mHeartResIds[random.nextInt(mHeartResIds.length)];
        Bitmap bitmap = null;
        WeakReference<Bitmap> wrBitmap = resBitmapMap.get(heartResId);
        if (null != wrBitmap) {
            bitmap = wrBitmap.get();
        }
        if (null == bitmap) {
            bitmap = BitmapFactory.decodeResource(getResources(), heartResId);
            resBitmapMap.put(heartResId, new WeakReference<>(bitmap));
        }
        HeartView heart = new HeartView(getContext(), bitmap);
        mAnimator.attachHeart(heart, this);
    }

    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); ++i) {
            this.getChildAt(i).clearAnimation();
        }
        // child 0 is the like button added in init; only the hearts after it go
        removeViews(1, getChildCount() - 1);
    }

    public HeartAnimator getAnimator() {
        return mAnimator;
    }

    /**
     * Clears the current hearts before the swap so none are left from the old animator; the button
     * keeps the size and icon it got in init.
     */
    public void setAnimator(HeartAnimator mAnimator) {
        clearAnimation();
        this.mAnimator = mAnimator;
    }

    public void setHeartEventListener(HeartEventListener heartEventListener) {
        this.mHeartEventListener = heartEventListener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the hearts still on screen, which draw these bitmaps, then recycles every cached
        // bitmap and clears its reference, so a later addHeart decodes fresh bitmaps instead of
        // reusing recycled ones.
        clearAnimation();
        for (WeakReference<Bitmap> wrBitmap : resBitmapMap.values()) {
            if (wrBitmap != null) {
                Bitmap b = wrBitmap.get();
                if (b != null) {
                    b.recycle();
                }
                wrBitmap.clear();
            }
        }
    }
}
