// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * What SmartRefreshLayout asks of a header or footer. onStateChanged tells it each state change.
 */
public interface RefreshInternal extends OnStateChangedListener {

    /** The view that the layout adds above (header) or below (footer) its content. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** Called while the layout is pulled: percent is offset / height (1 means release triggers). */
    void onPulling(float percent, int offset, int height);

    /** Called when a refresh or load starts. */
    void onStartAnimator(RefreshLayout layout, int height);

    /**
     * Called when the refresh or load ends; returns how long (ms) the finished state stays shown
     * before the layout springs back.
     */
    int onFinish(RefreshLayout layout, boolean success);
}
