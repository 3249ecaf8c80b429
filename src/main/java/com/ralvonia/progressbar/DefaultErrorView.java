/*
 * Each error overload fills the same StatePanel built in the constructor. An argument that is left
 * out becomes a null second line or icon 0, and the panel hides that view. The panel's retry
 * button calls performErrorButtonClick, so a click reaches whatever listener was set on
 * AbstractErrorView.
 */
package com.ralvonia.progressbar;

import android.content.Context;

import com.ralvonia.progressbar.impl.AbstractErrorView;

/**
 * Default error state: a message ("加载失败" unless given), an optional icon and a retry button.
 */
public class DefaultErrorView extends AbstractErrorView {
    static final String DEFAULT_MESSAGE = "加载失败";
    private final StatePanel panel;

    public DefaultErrorView(Context context) {
        super(context);
        // Built once; each error call only rewrites the texts and the icon.
        panel = new StatePanel(this, "重试", v -> performErrorButtonClick());
    }

    @Override
    public void error() {
        panel.show(DEFAULT_MESSAGE, null, 0);
    }

    @Override
    public void error(String message) {
        panel.show(message, null, 0);
    }

    @Override
    public void error(String message, int iconResId) {
        panel.show(message, null, iconResId);
    }

    @Override
    public void error(String message, String subMessage, int iconResId) {
        panel.show(message, subMessage, iconResId);
    }
}
