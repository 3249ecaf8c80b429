package com.fenlelio.pdf;

import android.graphics.RectF;

/**
 * A PDF engine: open a document, read its pages' sizes and render page parts to image files.
 */
public interface ABCIPDFPlugin {
    void init();

    int getPageCount();

    void decodePdf(String folder, String password, ABCResultPDFCallBack callback);

    void release();

    void openPage(int page);

    int getPageWidth(int page);

    int getPageHeight(int page);

    /**
     * Renders the bounds (fractions of the page) of a page at width x height and saves it as
     * cacheFileName; the listener gets the file path or the error.
     */
    void addRenderingTask(int partPage, int pageIndex, int width, int height, RectF bounds, boolean flag, int scale,
                          boolean b8888, boolean annotate, String cacheFileName, OnBitmapLoadedListener stateChangedListener);
}
