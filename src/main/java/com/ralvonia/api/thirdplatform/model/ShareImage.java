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

    public ShareImage(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    /**
     * Emits the decoded bitmap once, or an error when the resource cannot be decoded.
     */
    public Observable<Bitmap> getDrawableObservable() {
        return Observable.fromCallable(() -> {
            Bitmap bitmap = BitmapFactory.decodeResource(ContextManager.getContext().getResources(), drawableResId);
            if (bitmap == null) {
                throw new IllegalArgumentException("cannot decode share image " + drawableResId);
            }
            return bitmap;
        }).subscribeOn(Schedulers.io());
    }
}
