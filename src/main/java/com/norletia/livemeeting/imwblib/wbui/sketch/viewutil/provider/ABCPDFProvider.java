package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil.provider;

/**
 * Renders the pages of a PDF as whiteboard backgrounds.
 */
public interface ABCPDFProvider {

    /** Loads the page with the given zero-based index. */
    void loadPage(int pageXh);
}
