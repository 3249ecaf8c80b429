/*
 * noNet always shows the fixed message with no second line or icon; the retry button calls
 * performNoNetButtonClick and thus the listener set on AbstractNoNetView.
 */
package com.ralvonia.progressbar;

import android.content.Context;

import com.ralvonia.progressbar.impl.AbstractNoNetView;

/**
 * Default no-network state: a message and a retry button.
 */
public class DefaultNoNetView extends AbstractNoNetView {
    static final String MESSAGE = "网络不可用，请检查网络设置";
    private final StatePanel panel;

    public DefaultNoNetView(Context context) {
        super(context);
        panel = new StatePanel(this, "重试", v -> performNoNetButtonClick());
    }

    @Override
    public void noNet() {
        panel.show(MESSAGE, null, 0);
    }
}
