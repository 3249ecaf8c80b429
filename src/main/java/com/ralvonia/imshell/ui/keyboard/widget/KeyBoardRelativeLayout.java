package com.ralvonia.imshell.ui.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of a chat input area under a window that resizes for the soft keyboard. It tells its
 * KeyBoardDriver when its height shrinks (keyboard up) or grows back (keyboard down), and the
 * driver switches between the keyboard and the panels below the input.
 */
public class KeyBoardRelativeLayout extends RelativeLayout {

    private final KeyBoardDriver keyBoardDriver = new KeyBoardDriver(this);

    public KeyBoardRelativeLayout(Context context) {
        super(context);
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBoardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyBoardDriver getKeyBoardDriver() {
        return keyBoardDriver;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        keyBoardDriver.onHeightChanged(h, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            keyBoardDriver.onLayoutChanged();
        }
    }
}
