/*
 * Each loadEmpty overload fills the same StatePanel built in the constructor. An argument that is
 * left out becomes a null second line or icon 0, and the panel hides that view. The panel's
 * refresh button calls performEmptyButtonClick, so a click reaches whatever listener was set on
 * AbstractEmptyView.
 */
package com.ralvonia.progressbar;

import android.content.Context;

import com.ralvonia.progressbar.impl.AbstractEmptyView;

/**
 * Default empty state: a message ("暂无数据" unless given), an optional icon and a refresh button.
 */
public class DefaultEmptyView extends AbstractEmptyView {
    static final String DEFAULT_MESSAGE = "暂无数据";
    private final StatePanel panel;

    public DefaultEmptyView(Context context) {
        super(context);
        // Built once; each loadEmpty only rewrites the texts and the icon.
        panel = new StatePanel(this, "刷新", v -> performEmptyButtonClick());
    }

    @Override
    public void loadEmpty() {
        panel.show(DEFAULT_MESSAGE, null, 0);
    }

    @Override
    public void loadEmpty(String message) {
        panel.show(message, null, 0);
    }

    @Override
    public void loadEmpty(String message, int iconResId) {
        panel.show(message, null, iconResId);
    }

    @Override
    public void loadEmpty(String message, String subMessage, int iconResId) {
        panel.show(message, subMessage, iconResId);
    }
}
