package com.ralvonia.imshell.ui.keyboard.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import lib.shared.im.ui.keyboard.listener.KeyboardChangeListener;
import sdk.shared.imshell.ui.keyboard.listener.KeyboardStateListener;

/**
 * Switches a chat input between the soft keyboard and the panel view below it (emoji, more
 * functions, speech). Keyboard changes are read from the height of its KeyBoardRelativeLayout: a
 * shrink of more than a fifth of the screen counts as the keyboard coming up.
 */
public class KeyBoardDriver {

    private final KeyBoardRelativeLayout layout;
    private View panelView;
    private KeyboardStateListener keyboardStateListener;
    private final List<KeyboardChangeListener> keyboardChangeListeners = new ArrayList<>();
    private boolean keyboardShowing;

    KeyBoardDriver(KeyBoardRelativeLayout layout) {
        this.layout = layout;
    }

    public void setPanelView(View panelView) {
        this.panelView = panelView;
    }

    public void setKeyboardStateListener(KeyboardStateListener keyboardStateListener) {
        this.keyboardStateListener = keyboardStateListener;
    }

    public void addKeyboardChangeListener(KeyboardChangeListener listener) {
        if (listener != null && !keyboardChangeListeners.contains(listener)) {
            keyboardChangeListeners.add(listener);
        }
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /** Hides the given panel (and the panel view) and brings the keyboard up for the field. */
    public void switchToKeyboard(EditText editText, View panel) {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        InputMethodManager manager = inputMethodManager();
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows subPanel in the panel view in place of the keyboard. When the panel view is already
     * open on subPanel (visiblePanel is the open panel view), it closes instead.
     */
    public void switchPanel(View subPanel, View visiblePanel) {
        hideKeyboard();
        if (subPanel == null) {
            return;
        }
        boolean open = visiblePanel != null && subPanel.getVisibility() == View.VISIBLE;
        if (open) {
            subPanel.setVisibility(View.GONE);
            if (panelView != null) {
                panelView.setVisibility(View.GONE);
            }
        } else {
            if (panelView != null) {
                panelView.setVisibility(View.VISIBLE);
            }
            subPanel.setVisibility(View.VISIBLE);
        }
        onLayoutChanged();
    }

    public void hideKeyboard() {
        InputMethodManager manager = inputMethodManager();
        if (manager != null) {
            manager.hideSoftInputFromWindow(layout.getWindowToken(), 0);
        }
    }

    void onHeightChanged(int height, int oldHeight) {
        if (oldHeight == 0 || height == oldHeight) {
            return;
        }
        int threshold = layout.getResources().getDisplayMetrics().heightPixels / 5;
        int delta = oldHeight - height;
        if (delta > threshold && !keyboardShowing) {
            keyboardShowing = true;
            if (panelView != null) {
                panelView.setVisibility(View.GONE);
            }
            if (keyboardStateListener != null) {
                keyboardStateListener.onKeyboardShow();
            }
            for (KeyboardChangeListener listener : new ArrayList<>(keyboardChangeListeners)) {
                listener.onKeyboardChanged(true, delta);
            }
        } else if (-delta > threshold && keyboardShowing) {
            keyboardShowing = false;
            for (KeyboardChangeListener listener : new ArrayList<>(keyboardChangeListeners)) {
                listener.onKeyboardChanged(false, 0);
            }
        }
    }

    void onLayoutChanged() {
        if (keyboardStateListener != null) {
            keyboardStateListener.onLayoutChanged();
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
