/*
 * Renders rectangular parts of PDF pages on one long-lived background thread and saves each result
 * as a JPEG file. addRenderingTask enqueues a request and wakes the worker. doInBackground takes
 * the head of the queue, renders it, and removes it only afterwards, so a clear in the meantime
 * causes the result to be discarded. Results pass through publishProgress to onProgressUpdate on
 * the main thread. That method writes the file under external storage and reports the path or the
 * error to the request's listener. The renderingTasks list serves both as the queue and as the
 * monitor for wait and notify.
 */
package com.fenlelio.pdf;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class PDFRenderingTask extends AsyncTask<Void, PDFPagePart, Void> {

    /**
     * Shared by callers and the worker thread; every access is synchronized on this list.
     */
    private final List<RenderingTask> renderingTasks = new ArrayList<>();

    private PdfiumCore pdfiumCore;
    private PdfDocument document;

    /**
     * Scratch objects reused on each render; only renderPage, which runs on the worker thread,
     * uses them.
     */
    private RectF pageBounds = new RectF();
    private Rect clipRect = new Rect();
    private Matrix matrix = new Matrix();

    public PDFRenderingTask(PdfiumCore pdfiumCore, PdfDocument pdfDocument) {
        this.pdfiumCore = pdfiumCore;
        this.document = pdfDocument;
    }

    public void addRenderingTask(int partPage, int page, float width, float height, RectF bounds, boolean flag, int factor, boolean isArgb, boolean annotate, String cacheFileName, OnBitmapLoadedListener stateChangedListener) {
        RenderingTask task = new RenderingTask(width, height, bounds, partPage, page, flag, factor, isArgb, annotate, cacheFileName, stateChangedListener);
        synchronized (renderingTasks) {
            renderingTasks.add(task);
        }
        // If the worker is blocked in waitForWakeUp, this releases it. If it is busy rendering, it
        // will find the new task on its next pass.
        wakeUp();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Log.d("zc", "doInBackground");
        while (!isCancelled()) {
            // cancellation is only rechecked after waiting for new tasks
            while (true) {
                RenderingTask renderingTask = null;

                synchronized (renderingTasks) {
                    if (!renderingTasks.isEmpty()) {
                        // The task is peeked rather than removed, so that a removeAllTasks during
                        // rendering can be detected by the failed remove below.
                        renderingTask = renderingTasks.get(0);
                    }
                }

                if (renderingTask == null) {
                    // Exits when the wait was interrupted, as cancel(true) does, or when the task
                    // was cancelled while waiting. break returns to the outer loop's cancellation
                    // check.
                    if (waitForWakeUp() && !isCancelled()) {
                        break;
                    }
                    return null;
                }

                PDFPagePart part = renderPage(renderingTask);
                boolean removed;
                synchronized (renderingTasks) {
                    removed = renderingTasks.remove(renderingTask);
                }
                if (removed) {
                    publishProgress(part);
                } else {
                    // task has been canceled, recycle part
                    part.getRenderedBitmap().recycle();
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(PDFPagePart... values) {
        Log.d("zc", "onProgressUpdate");
        Bitmap bitmap = values[0].getRenderedBitmap();
        String cacheFileName = values[0].getCacheFile();
        // The cache name is resolved against the external storage root, and FileOutputStream
        // overwrites any existing file.
        File file = new File(Environment.getExternalStorageDirectory(), cacheFileName);
        OnBitmapLoadedListener bitmapLoadedListener = values[0].getBitmapLoadListener();
        // A null bitmap means neither listener callback is invoked.
        if (bitmap != null) {
            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                // JPEG at quality 100; any alpha from an ARGB_8888 bitmap is not kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                if (bitmapLoadedListener != null) {
                    bitmapLoadedListener.onBitmapLoadedComplete(file.getAbsolutePath());
                }
            } catch (Exception e) {
                if (bitmapLoadedListener != null) {
                    bitmapLoadedListener.onBitmapLoadedError(e);
                }
                e.printStackTrace();
            } finally {
                // Covers the failure path, where the stream may still be open. After a successful
                // close, a second close of a FileOutputStream has no effect.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

    }

    private boolean waitForWakeUp() {
        try {
            synchronized (renderingTasks) {
                // If the queue is empty, waits with no timeout until wakeUp notifies or the thread
                // is interrupted.
                if (renderingTasks.isEmpty()) {
                    renderingTasks.wait();
                }
            }
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private PDFPagePart renderPage(RenderingTask renderingTask) {
        int w = Math.round(renderingTask.width);
        int h = Math.round(renderingTask.height);
        // Rendering always targets ARGB_8888. The RGB_565 variant below is made by copying, so
        // both bitmaps exist briefly.
        Bitmap render = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        updateMatrix(w, h, renderingTask.bounds);
        // clipRect is the position and size at which the whole page is drawn relative to the
        // bitmap, so only the bounds region lands inside it.
        pdfiumCore.renderPageBitmap(document, render, renderingTask.pageIndex,
                clipRect.left, clipRect.top,
                clipRect.width(), clipRect.height(), renderingTask.annotate);

        Bitmap bitmap = render;
        if (!renderingTask.useArgb) {
            bitmap = render.copy(Bitmap.Config.RGB_565, false);
            render.recycle();
        }
        return new PDFPagePart(renderingTask.partPage, renderingTask.pageIndex,
                bitmap, renderingTask.width,
                renderingTask.height, renderingTask.bounds,
                renderingTask.flag, renderingTask.scale, renderingTask.cacheFile, renderingTask.listener);
    }

    /**
     * bounds are fractions of the page. For example, with w=200, h=100 and bounds (0.5,0,1,0.5),
     * the translation gives (-100,0,100,100), and scaling by 2 gives (-200,0,200,200). The page is
     * drawn at 400x200 shifted left by 200, so the bitmap shows its top-right quarter.
     */
    private void updateMatrix(int w, int h, RectF bounds) {
        matrix.reset();
        matrix.postTranslate(-bounds.left * w, -bounds.top * h);
        matrix.postScale(1 / bounds.width(), 1 / bounds.height());

        pageBounds.set(0, 0, w, h);
        matrix.mapRect(pageBounds);
        pageBounds.round(clipRect);
    }

    /**
     * Does not stop a render already in progress; doInBackground recycles that result when its
     * removal fails.
     */
    public void removeAllTasks() {
        synchronized (renderingTasks) {
            renderingTasks.clear();
        }
    }

    public void wakeUp() {
        synchronized (renderingTasks) {
            // notify wakes at most one waiter, which is enough because only the worker thread
            // waits here.
            renderingTasks.notify();
        }
    }

    /**
     * One queued request; its values are copied into the resulting PDFPagePart.
     */
    private class RenderingTask {

        float width;
        float height;
        RectF bounds;
        int pageIndex;
        int partPage;
        boolean flag;
        int scale;
        boolean useArgb;
        boolean annotate;
        String cacheFile;
        OnBitmapLoadedListener listener;

        public RenderingTask(float width, float height, RectF bounds, int partPage, int page, boolean flag, int factor, boolean isArgb, boolean annotate, String cacheFile, OnBitmapLoadedListener listener) {
            // page is stored as pageIndex, factor as scale and isArgb as useArgb.
            this.pageIndex = page;
            this.width = width;
            this.height = height;
            this.bounds = bounds;
            this.partPage = partPage;
            this.flag = flag;
            this.scale = factor;
            this.useArgb = isArgb;
            this.annotate = annotate;
            this.cacheFile = cacheFile;
            this.listener = listener;
        }
    }
}
