package com.norletia.livemeeting.imwblib.wbui.sketch;

/**
 * What the whiteboard's recording panel tells its screen.
 */
public interface ABCOnPanelListener {

    void onShowProgress();

    void onDissmissProgress();

    /** Recorded time so far and in total, in milliseconds. */
    void onTimerTick(Long current, Long total);

    void onPanelMediaStop();

    void onPanelMediaStart();
}
