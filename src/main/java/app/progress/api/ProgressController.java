/*
 * Adds click-listener setters to StateCallback; ProgressStatusView uses the default listener for
 * any state whose own listener is unset.
 */
package app.progress.api;

public interface ProgressController extends StateCallback {

    void setDefaultClickListener(ClickListener listener);

    void setOnErrorButtonClickListener(ClickListener listener);

    void setOnEmptyButtonClickListener(ClickListener listener);

    void setOnNoNetButtonClickListener(ClickListener listener);

}
