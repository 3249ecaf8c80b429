/*
 * Adapts the base class's keyboard listener to this class's own open and close callbacks. Each
 * added listener is wrapped in a base listener that forwards the pop height and the close event.
 */
package com.ralvonia.imshell.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jk.imlib.ui.view.SoftKeyboardSizeWatchLayout;

/**
 * Bottom layer of the chat input: tells its listeners when the soft keyboard opens (with its
 * height) and closes, from the window's visible area.
 */
public class JKIMSoftKeyboardSizeWatchLayout extends SoftKeyboardSizeWatchLayout {

    public interface OnResizeListener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    public JKIMSoftKeyboardSizeWatchLayout(Context context) {
        super(context);
    }

    public JKIMSoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JKIMSoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null listener registers nothing. Every call makes a new wrapper, so adding the same
     * listener twice gives it two separate wrappers.
     */
    public void addOnResizeListener(final OnResizeListener listener) {
        if (listener == null) {
            return;
        }
        addOnResizeListener(new SoftKeyboardSizeWatchLayout.OnResizeListener() {
            @Override
            public void OnSoftPop(int height) {
                listener.onSoftKeyboardOpened(height);
            }

            @Override
            public void OnSoftClose() {
                listener.onSoftKeyboardClosed();
            }
        });
    }
}
