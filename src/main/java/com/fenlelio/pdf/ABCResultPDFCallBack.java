package com.fenlelio.pdf;

/**
 * Outcome of opening a PDF document.
 */
public interface ABCResultPDFCallBack {
    void onLoadPDFComplete(ABCIPDFPlugin pdfPlugin);

    void onLoadError(Throwable e);
}
