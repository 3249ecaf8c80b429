package com.fenlelio.pdf;

/**
 * Outcome of rendering a page part: the path of the saved image, or the error.
 */
public interface OnBitmapLoadedListener {
    void onBitmapLoadedComplete(String filePath);

    void onBitmapLoadedError(Exception e);
}
