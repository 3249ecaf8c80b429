/*
 * Base for the error-state view. Subclasses supply the four error overloads and call
 * performErrorButtonClick from their button, which forwards to the stored listener. A listener
 * given as OnButtonClickListener or as ClickListener lands in the same field, so the last setter
 * call wins.
 */
package com.ralvonia.progressbar.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralvonia.progressbar.interfaces.OnButtonClickListener;

import app.progress.api.ClickListener;

/**
 * State view shown when a page failed to load; its button calls the error listener.
 */
public abstract class AbstractErrorView extends FrameLayout {
    /**
     * Null until a setter is called; a click then does nothing.
     */
    protected OnButtonClickListener onErrorButtonClickListener;

    public AbstractErrorView(Context context) {
        super(context);
    }

    public AbstractErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void error();

    public abstract void error(String message);

    public abstract void error(String message, int iconResId);

    public abstract void error(String message, String subMessage, int iconResId);

    public void setOnErrorButtonClickListener(OnButtonClickListener listener) {
        this.onErrorButtonClickListener = listener;
    }

    public void setOnErrorButtonClickListener(ClickListener listener) {
        // The null check is needed because a method reference on a null listener throws at once;
        // null clears the listener instead.
        setOnErrorButtonClickListener(listener == null ? null : (OnButtonClickListener) listener::onClick);
    }

    /**
     * For the button of the subclass's layout.
     */
    protected void performErrorButtonClick() {
        if (onErrorButtonClickListener != null) {
            onErrorButtonClickListener.onClick();
        }
    }
}
