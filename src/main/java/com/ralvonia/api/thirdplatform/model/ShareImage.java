package com.ralvonia.api.thirdplatform.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvonia.core.context.ContextManager;

import java.io.Serializable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Image to share, given as a drawable resource; the bitmap is decoded off the main thread when a
 * share needs it.
 */
public class ShareImage implements Serializable {
    private final int drawableResId;
    private final String imageUrl;

    public ShareImage(int drawableResId) {
        this.drawableResId = drawableResId;
        this.imageUrl = null;
    }

    /** Image fetched from imageUrl when a share needs it; drawableResId is used when the fetch fails. */
    public ShareImage(String imageUrl, int drawableResId) {
        this.drawableResId = drawableResId;
        this.imageUrl = imageUrl;
    }

    /**
     * Emits the decoded bitmap once, or an error when the resource cannot be decoded.
     */
    public Observable<Bitmap> getDrawableObservable() {
        return Observable.fromCallable(() -> {
            if (imageUrl != null && !imageUrl.isEmpty()) {
                try (java.io.InputStream input = new java.net.URL(imageUrl).openStream()) {
                    Bitmap fetched = BitmapFactory.decodeStream(input);
                    if (fetched != null) {
                        return fetched;
                    }
                } catch (java.io.IOException ignored) {
                    // falls back to the drawable resource below
                }
            }
            Bitmap bitmap = BitmapFactory.decodeResource(ContextManager.getContext().getResources(), drawableResId);
            if (bitmap == null) {
                throw new IllegalArgumentException("cannot decode share image " + drawableResId);
            }
            return bitmap;
        }).subscribeOn(Schedulers.io());
    }
}
