package com.app.image;

/**
 * Result of one ImageLoader request. Returning true means the callee handled the result itself and
 * the image view is left alone.
 */
public interface ImageLoadListener<T> {

    boolean onLoadFailed();

    boolean onResourceReady(T resource);
}
