/*
 * Carries one page-part render together: its part and page numbers, the rendered bitmap, the
 * target size, its bounds within the page, the cache file name and the listener waiting for it.
 * Every field is final and set once by the constructor, and each getter returns its field as
 * stored.
 */
package com.fenlelio.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A rendered part of a page, with the file it is saved as and the listener that waits for it.
 */
public class PDFPagePart {
    private final int partPage;
    private final int page;
    private final Bitmap renderedBitmap;
    private final float width;
    private final float height;
    /**
     * Bounds of the part relative to its page rather than in pixels; width and height give the
     * rendered size.
     */
    private final RectF pageRelativeBounds;
    private final boolean flag;
    private final int scale;
    private final String cacheFile;
    private final OnBitmapLoadedListener bitmapLoadListener;

    /**
     * References are stored as given, so the bitmap and the RectF are shared with the caller, and
     * changing either later changes this part too.
     */
    public PDFPagePart(int partPage, int page, Bitmap renderedBitmap, float width, float height, RectF pageRelativeBounds,
                       boolean flag, int scale, String cacheFile, OnBitmapLoadedListener bitmapLoadListener) {
        this.partPage = partPage;
        this.page = page;
        this.renderedBitmap = renderedBitmap;
        this.width = width;
        this.height = height;
        this.pageRelativeBounds = pageRelativeBounds;
        this.flag = flag;
        this.scale = scale;
        this.cacheFile = cacheFile;
        this.bitmapLoadListener = bitmapLoadListener;
    }

    public int getPartPage() {
        return partPage;
    }

    public int getPage() {
        return page;
    }

    public Bitmap getRenderedBitmap() {
        return renderedBitmap;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public RectF getPageRelativeBounds() {
        return pageRelativeBounds;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getScale() {
        return scale;
    }

    public String getCacheFile() {
        return cacheFile;
    }

    public OnBitmapLoadedListener getBitmapLoadListener() {
        return bitmapLoadListener;
    }
}
