package cn.ralvonia.hospital.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Batch-import button of the auto continue-prescription screen: its text carries the selected
 * count, and it is shown dimmed while nothing can be imported.
 */
public class AutoImportButton extends AppCompatButton {

    private static final float DISABLED_ALPHA = 0.5f;

    public AutoImportButton(Context context) {
        super(context);
    }

    public AutoImportButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoImportButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }
}
