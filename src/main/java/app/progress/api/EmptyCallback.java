package app.progress.api;

/**
 * Empty callback interface.
 */
public interface EmptyCallback {

    /**
     * Show empty view.
     */
    void loadEmpty();

    /**
     * Show empty view with the given message.
     *
     * @param emptyMsg {@link String}
     */
    void loadEmpty(String emptyMsg);

    /**
     * Show empty view with a message and a code.
     * @param msg empty message
     * @param errorCode code
     */
    void loadEmpty(String msg, int errorCode);

    /**
     * Shows the empty view with a message, a title and a code.
     */
    void loadEmpty(String msg, String title, int errorCode);
}
