package cn.ralvonia.hospital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.InsetsController;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.internal.policy.DecorView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextView;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The soft keyboard for tests of screens that watch it open (register with {@code @Config(shadows = Keyboard.class)}).
 * Robolectric's ShadowView gives the whole display as a window's visible frame, so a screen never sees the keyboard;
 * here a window's root view gives the frame Android computes: the display frame less the insets keyboard and bars take.
 */
@Implements(value = DecorView.class, isInAndroidSdk = false)
public class Keyboard extends ShadowViewGroup {

    /** From now on the keyboard opens and closes over the screen's window as its InputMethodManager is asked to. */
    public static void follow(Activity screen) {
        shadowOf(screen.getSystemService(InputMethodManager.class)).setSoftInputVisibilityHandler(
                shown -> show(screen.getWindow().getDecorView(), shown));
    }

    /** The system reports the keyboard over the bottom two fifths of the window, which lays out at its next frame. */
    private static void show(View window, boolean shown) {
        InsetsController insets = window.getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState(insets.getState(), true);
        state.getOrCreateSource(InsetsSource.ID_IME, WindowInsets.Type.ime()).setVisible(shown)
                .setFrame(0, window.getHeight() * 3 / 5, window.getWidth(), window.getHeight());
        insets.onStateChanged(state);
    }

    @Implementation
    protected void getWindowVisibleDisplayFrame(Rect outRect) {
        if (realView.getViewRootImpl() == null) {
            super.getWindowVisibleDisplayFrame(outRect);
            return;
        }
        ReflectionHelpers.callInstanceMethod(realView.getViewRootImpl(), "getWindowVisibleDisplayFrame",
                ClassParameter.from(Rect.class, outRect));
    }

    /** A field asks its window's root for the frame (register beside Keyboard for screens that watch from a field). */
    @Implements(EditText.class)
    public static class Field extends ShadowTextView {

        @Implementation
        protected void getWindowVisibleDisplayFrame(Rect outRect) {
            View root = realView.getRootView();
            if (root == realView) {
                super.getWindowVisibleDisplayFrame(outRect);
                return;
            }
            root.getWindowVisibleDisplayFrame(outRect);
        }
    }
}
