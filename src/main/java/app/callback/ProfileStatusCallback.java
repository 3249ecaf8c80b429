/*
 * Exposes five yes/no status queries: ready, visible, enabled, selected, data shown.
 */
package app.callback;

public interface ProfileStatusCallback {

	boolean isReady();

	boolean isVisible();

	boolean isEnabled();

	boolean isSelected();

	boolean isDataShown();

}
