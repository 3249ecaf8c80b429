/*
 * Single-method listener that receives an integer progress value through onProgress.
 */
package app.callback;

public interface ProgressCallback {
	void onProgress (int progress);
}
