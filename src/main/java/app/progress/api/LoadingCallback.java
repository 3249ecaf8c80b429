package app.progress.api;

/**
 * Loading callback interface.
 */
public interface LoadingCallback {

    /**
     * Shows the loading view after hiding the other state views.
     */
    void startLoading();

}
