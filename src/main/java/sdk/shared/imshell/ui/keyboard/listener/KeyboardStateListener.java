package sdk.shared.imshell.ui.keyboard.listener;

/**
 * Hears the chat input's keyboard: when the soft keyboard comes up, and when the input area's
 * layout changed (keyboard or panel shown or hidden).
 */
public interface KeyboardStateListener {
    void onKeyboardShow();

    void onLayoutChanged();
}
