package app.download;

/**
 * Progress of a file download (the app update): sizes in bytes, percent from 0 to 1, speed in
 * bytes per second.
 */
public interface ProgressCallback {

    void onStart(long totalSize);

    void onProgress(long currentSize, float percent, float speed);

    void onComplete(long totalSize);

    /** The download ended but the file at path can't be used (its md5 does not match). */
    void onWarning(String path);

    void onError(String error);
}
