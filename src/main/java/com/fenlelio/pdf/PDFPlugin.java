/*
 * Adapts PdfiumCore to the ABCBasePDFPush interface. init creates the core, and decodePdf loads a
 * document asynchronously through PDFDecodeTask. On success, decodePdf starts one background
 * PDFRenderingTask that serves every later addRenderingTask call. init must run before decodePdf,
 * because the decode task receives the pdfiumCore field as it stands at that moment. Until a
 * document has loaded, or once release has run, page queries return 0 and page operations do
 * nothing.
 */
package com.fenlelio.pdf;

import android.content.Context;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

public class PDFPlugin extends ABCBasePDFPush {
    private PdfiumCore pdfiumCore;
    private PdfDocument document;
    private PDFDecodeTask decodeTask;
    private PDFRenderingTask renderingTask;
    private Context context;

    public PDFPlugin(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void init() {
        pdfiumCore = new PdfiumCore(context);
    }

    @Override
    public int getPageCount() {
        // With no loaded document the count is 0, so callers can ask before loading completes.
        return document != null ? pdfiumCore.getPageCount(document) : 0;
    }

    @Override
    public void decodePdf(String folder, String password, final ABCResultPDFCallBack callback) {
        decodeTask = new PDFDecodeTask(folder, password, pdfiumCore, context, new PDFDecodeTask.OnPDFloadCompeleteListener() {
            @Override
            public void loadComplete(PdfDocument mPdfDocument) {
                document = mPdfDocument;
                // The rendering worker is created only once the document exists, since it renders
                // from it. It runs on the thread pool because it loops until cancelled and would
                // otherwise block the default serial AsyncTask executor.
                renderingTask = new PDFRenderingTask(pdfiumCore, document);
                renderingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                callback.onLoadPDFComplete(PDFPlugin.this);
            }

            @Override
            public void loadError(Throwable e) {
                if (e != null) {
                    e.printStackTrace();
                }
                callback.onLoadError(e);
            }
        });
        decodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void release() {
        if (decodeTask != null) {
            // cancel(true) interrupts the worker. waitForWakeUp then returns false and
            // doInBackground exits.
            decodeTask.cancel(true);
        }
        if (renderingTask != null) {
            // Clearing the queue before cancelling means a part still being rendered is not found
            // when the worker tries to remove it, so its bitmap is recycled instead of published.
            renderingTask.removeAllTasks();
            renderingTask.cancel(true);
        }
        if (pdfiumCore != null) {
            if (document != null) {
                pdfiumCore.closeDocument(document);
            }
        }
        document = null;

        context = null;

    }

    @Override
    public void openPage(int page) {
        if (pdfiumCore != null) {
            if (document != null) {
                pdfiumCore.openPage(document, page);
            }
        }
    }

    @Override
    public int getPageWidth(int page) {
        if (pdfiumCore != null) {
            if (document != null) {
                return pdfiumCore.getPageWidth(document, page);
            }
        }
        return 0;
    }

    @Override
    public int getPageHeight(int page) {
        if (pdfiumCore != null) {
            if (document != null) {
                return pdfiumCore.getPageHeight(document, page);
            }
        }
        return 0;
    }

    @Override
    public void addRenderingTask(int partPage, int pageIndex, int width, int height, RectF bounds, boolean flag, int scale, boolean b8888, boolean annotate, String cacheFileName, OnBitmapLoadedListener stateChangedListener) {
        // Requests made before decoding completes are dropped, because renderingTask is still
        // null.
        if (renderingTask != null) {
            renderingTask.addRenderingTask(partPage, pageIndex, width, height, bounds, flag, scale, b8888, annotate, cacheFileName, stateChangedListener);
        }
    }
}
