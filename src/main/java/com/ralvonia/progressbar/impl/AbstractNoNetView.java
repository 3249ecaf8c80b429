/*
 * Base for the no-network view: subclasses implement noNet and call performNoNetButtonClick from
 * their button. Both setter forms write the same field, so the last call wins.
 */
package com.ralvonia.progressbar.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralvonia.progressbar.interfaces.OnButtonClickListener;

import app.progress.api.ClickListener;

/**
 * State view shown when the network is unreachable; its button calls the no-net listener.
 */
public abstract class AbstractNoNetView extends FrameLayout {
    /**
     * Null until a setter is called; a click then does nothing.
     */
    protected OnButtonClickListener onNoNetButtonClickListener;

    public AbstractNoNetView(Context context) {
        super(context);
    }

    public AbstractNoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void noNet();

    public void setOnNoNetButtonClickListener(OnButtonClickListener listener) {
        this.onNoNetButtonClickListener = listener;
    }

    public void setOnNoNetButtonClickListener(ClickListener listener) {
        // The null check is needed because a method reference on a null listener throws at once.
        setOnNoNetButtonClickListener(listener == null ? null : (OnButtonClickListener) listener::onClick);
    }

    /**
     * For the button of the subclass's layout.
     */
    protected void performNoNetButtonClick() {
        if (onNoNetButtonClickListener != null) {
            onNoNetButtonClickListener.onClick();
        }
    }
}
