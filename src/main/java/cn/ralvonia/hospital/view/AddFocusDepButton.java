/*
 * Ties the button's opacity to its enabled state; the constructors only pass through to
 * AppCompatButton.
 */
package cn.ralvonia.hospital.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button to follow a department ("加入我关注的科室"); disabled once the department is followed.
 */
public class AddFocusDepButton extends AppCompatButton {

    public AddFocusDepButton(Context context) {
        super(context);
    }

    public AddFocusDepButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddFocusDepButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Alpha is reset on every call, so re-enabling restores full opacity instead of leaving
        // the button dimmed.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
