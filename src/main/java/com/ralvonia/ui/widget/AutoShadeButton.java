/*
 * Gives any button background touch feedback by changing the whole view's alpha whenever its
 * drawable state changes. The levels are 0.5 while disabled, 0.7 while pressed and fully opaque
 * otherwise.
 */
package com.ralvonia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that shades itself while pressed or disabled, so any background gets a touch feedback.
 */
public class AutoShadeButton extends AppCompatButton {
    private static final float PRESSED_ALPHA = 0.7f;
    private static final float DISABLED_ALPHA = 0.5f;

    public AutoShadeButton(Context context) {
        super(context);
    }

    public AutoShadeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoShadeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Disabled is checked first, so a pressed disabled button stays at 0.5.
        if (!isEnabled()) {
            setAlpha(DISABLED_ALPHA);
        } else if (isPressed()) {
            setAlpha(PRESSED_ALPHA);
        } else {
            setAlpha(1f);
        }
    }
}
