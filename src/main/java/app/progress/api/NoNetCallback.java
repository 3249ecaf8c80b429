package app.progress.api;

/**
 * No-network callback interface.
 */
public interface NoNetCallback {

    /**
     * Shows the no-network view after hiding the other state views.
     */
    void noNet();

}
