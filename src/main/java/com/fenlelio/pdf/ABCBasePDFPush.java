package com.fenlelio.pdf;

import android.content.Context;

/**
 * Base of the PDF engines; holds the context they were made with.
 */
public abstract class ABCBasePDFPush implements ABCIPDFPlugin {
    protected final Context baseContext;

    public ABCBasePDFPush(Context context) {
        this.baseContext = context;
    }
}
