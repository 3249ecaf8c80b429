/*
 * The file is opened read-only and given to Pdfium on a background thread. doInBackground returns
 * null on success, or the Throwable that stopped it. The opened document is kept in a field
 * between that step and onPostExecute, which runs on the main thread and passes the document or
 * the error to the listener. On success the file descriptor is not closed here.
 */
package com.fenlelio.pdf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

/**
 * Opens the PDF file at the given path with Pdfium off the main thread and reports the document or
 * the error to the listener on the main thread.
 */
public class PDFDecodeTask extends AsyncTask<Void, Void, Throwable> {

    public interface OnPDFloadCompeleteListener {
        void loadComplete(PdfDocument mPdfDocument);

        void loadError(Throwable e);
    }

    private final String path;
    private final String password;
    private final PdfiumCore pdfiumCore;
    private final OnPDFloadCompeleteListener listener;
    private PdfDocument document;

    public PDFDecodeTask(String path, String password, PdfiumCore pdfiumCore, Context context, OnPDFloadCompeleteListener listener) {
        this.path = path;
        this.password = password;
        this.pdfiumCore = pdfiumCore;
        this.listener = listener;
    }

    @Override
    protected Throwable doInBackground(Void... params) {
        // fd is declared outside the try so the catch can close it when opening worked but
        // newDocument failed, for example on a wrong password.
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            document = pdfiumCore.newDocument(fd, password);
            return null;
        } catch (Throwable t) {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
            return t;
        }
    }

    @Override
    protected void onPostExecute(Throwable error) {
        // Without a listener the result is dropped.
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.loadError(error);
        } else {
            listener.loadComplete(document);
        }
    }
}
