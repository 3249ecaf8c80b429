/*
 * Base for the empty-state view. Subclasses supply the four loadEmpty overloads and call
 * performEmptyButtonClick from their button, which forwards to the stored listener. A listener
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
 * State view shown when a page has no content; its button calls the empty listener.
 */
public abstract class AbstractEmptyView extends FrameLayout {
    /**
     * Null until a setter is called; a click then does nothing.
     */
    protected OnButtonClickListener onEmptyButtonClickListener;

    public AbstractEmptyView(Context context) {
        super(context);
    }

    public AbstractEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void loadEmpty();

    public abstract void loadEmpty(String message);

    public abstract void loadEmpty(String message, int iconResId);

    public abstract void loadEmpty(String message, String subMessage, int iconResId);

    public void setOnEmptyButtonClickListener(OnButtonClickListener listener) {
        this.onEmptyButtonClickListener = listener;
    }

    public void setOnEmptyButtonClickListener(ClickListener listener) {
        // The null check is needed because a method reference on a null listener throws at once;
        // null clears the listener instead.
        setOnEmptyButtonClickListener(listener == null ? null : (OnButtonClickListener) listener::onClick);
    }

    /**
     * For the button of the subclass's layout.
     */
    protected void performEmptyButtonClick() {
        if (onEmptyButtonClickListener != null) {
            onEmptyButtonClickListener.onClick();
        }
    }
}
