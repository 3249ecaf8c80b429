package lib.shared.im.ui.keyboard.listener;

import androidx.annotation.Nullable;

/**
 * Hears the soft keyboard going up (true) or down (false), with the keyboard's height in pixels
 * (0 when it went down).
 */
public interface KeyboardChangeListener {
    void onKeyboardChanged(@Nullable Boolean visible, int height);
}
