/*
 * Detects the soft keyboard by watching global layout of a view: each layout pass compares the
 * root view height with the visible window frame and treats a gap above the threshold as an open
 * keyboard. keyboardVisible keeps the last state, so the listener is called only on a change. The
 * listener is read on each pass, so setListener works before or after attaching.
 */
package app.hospital.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

/*
 * 监听软键盘的弹出收起事件
 */
public class KeyboardVisibilityHelper {

    public boolean keyboardVisible = false;
    /**
     * Compared with a pixel difference, so the threshold does not scale with screen density.
     */
    private static final int KEYBOARD_THRESHOLD = 250;
    private OnVisibilityChangedListener listener;

    public KeyboardVisibilityHelper() {

    }

    public static KeyboardVisibilityHelper.OnVisibilityChangedListener getListener(app.hospital.common.KeyboardVisibilityHelper helper) {
        return helper.listener;
    }

    public KeyboardVisibilityHelper attachToActivity(Activity activity) {
        attachToView(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        return this;
    }

    public KeyboardVisibilityHelper attachToFragment(Fragment fragment) {
        // fragment.getView() must already exist, so call this once the fragment's view is created.
        attachToView(fragment.getView());
        return this;
    }

    public KeyboardVisibilityHelper attachToView(final View view) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);

                // Example: a root of 2000 px and a frame from 0 to 1200 give 800, above 250, so
                // the keyboard counts as shown; a frame to 1900 gives 100 and counts as hidden.
                int heightDiff = view.getRootView().getHeight() - (r.bottom - r.top);
                if (heightDiff > KEYBOARD_THRESHOLD) {
                    if (!keyboardVisible) {
                        keyboardVisible = true;
                        if (getListener(KeyboardVisibilityHelper.this) != null) {
                            getListener(KeyboardVisibilityHelper.this).onVisibilityChanged(true);
                        }
                    }
                } else {
                    if (keyboardVisible) {
                        keyboardVisible = false;
                        if (getListener(KeyboardVisibilityHelper.this) != null) {
                            getListener(KeyboardVisibilityHelper.this).onVisibilityChanged(false);
                        }
                    }
                }
            }
        });

        return this;
    }

    public KeyboardVisibilityHelper setListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }
}
