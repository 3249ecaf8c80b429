package app.progress.api;

/**
 * Error callback interface.
 */
public interface ErrorCallback {

    /**
     * Show error view.
     */
    void error();

    /**
     * Show error view with the given message.
     *
     * @param errorMsg error message
     */
    void error(String errorMsg);

    /**
     * Shows the error view with a message and a code.
     */
    void error(String errorMsg,int code);

    /**
     * Shows the error view with a message, a title and a code.
     */
    void error(String errorMsg, String title, int code);

}
