/*
 * No-argument callback that ProgressStatusView gives to its state views' button setters.
 */
package app.progress.api;

public interface ClickListener {
    void onClick();
}
