package com.ralvonia.progressbar.interfaces;

/**
 * A page that shows loading, empty, error and no-network states over its content.
 */
public interface IProgressView {
    void loadSuccess();

    /**
     * Starts loading only while nothing has been loaded yet; returns whether it started.
     */
    boolean startOnlyOnce();

    void error(Throwable e);

    void loadEmpty();

    void loadEmpty(String message);

    void loadEmpty(String message, int iconResId);

    void loadEmpty(String message, String subMessage, int iconResId);

    void error();

    void error(String message);

    void error(String message, int iconResId);

    void error(String message, String subMessage, int iconResId);

    void startLoading();

    void noNet();
}
