package com.app.live.helper;

import com.ralvonia.ui.window.ShowProgressDialog;

/**
 * The loading shown while a live room is being opened.
 */
public class LiveLoadingHelper {

    private LiveLoadingHelper() {
    }

    /** Closes the loading before the live or replay screen opens. */
    public static void close() {
        ShowProgressDialog.dismissProgress();
    }
}
