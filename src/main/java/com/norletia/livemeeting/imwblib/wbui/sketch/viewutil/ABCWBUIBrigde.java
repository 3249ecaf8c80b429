package com.norletia.livemeeting.imwblib.wbui.sketch.viewutil;

/**
 * The screen hosting the whiteboard, as its provider sees it: loading state and the results of
 * screenshots, previews and the saved recording.
 */
public interface ABCWBUIBrigde {

    void showLoading(boolean isLoading);

    boolean isLoading();

    void setLoading(boolean isLoading);

    /** The saved screenshot's path, or null when it failed. */
    void onScreenShot(String picPath);

    void onPreviewSaved(boolean result, String pic);

    /**
     * The recording was saved (isWb) or not: the preview picture, the final video and the two
     * whiteboard files passed to generateVideo.
     */
    void onWhiteboardSaved(boolean isWb, String preview_png, String path, String wbPath, String pngPath);
}
