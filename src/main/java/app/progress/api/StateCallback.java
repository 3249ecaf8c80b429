package app.progress.api;

public interface StateCallback extends EmptyCallback, ErrorCallback, LoadingCallback,
        NoNetCallback {

    /**
     * Chooses between noNet and error according to the throwable's type.
     */
    void onError(Throwable throwable);

    /**
     * @return true if loading was started; false if already released
     */
    boolean tryStartLoading();

    /**
     * Mark as released and hide all state views
     */
    void release();

}
