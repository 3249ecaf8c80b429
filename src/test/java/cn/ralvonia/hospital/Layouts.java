package cn.ralvonia.hospital;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * For job tests: a view the doctor taps can be tapped on a phone (360x640 dp, robolectric.properties): once its
 * window is laid out at the screen's size, it is shown, has a size, and its centre lies inside its window or inside
 * a view that scrolls. TestJKApplication checks each tap a test makes with {@link #assertReachable}.
 */
public final class Layouts {

    private Layouts() {
    }

    /** Lays out the view's window at a phone's size; the view has a size and shows a word (its text or its children's). */
    public static void assertShowsWord(View view) {
        assertReachable(view);
        assertFalse(name(view) + " shows no word", word(view).trim().isEmpty());
    }

    /** Lays out the view's window as the system would on the screen; the view is shown, has a size and can be reached. */
    public static void assertReachable(View view) {
        View root = view.getRootView();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams window = root.getLayoutParams();
        forceLayout(root);  // views a test measured at another size are measured again
        root.measure(spec(window == null ? ViewGroup.LayoutParams.MATCH_PARENT : window.width, screen.widthPixels),
                spec(window == null ? ViewGroup.LayoutParams.MATCH_PARENT : window.height, screen.heightPixels));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        Rect area = new Rect(0, 0, view.getWidth(), view.getHeight());
        View inner = view;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View outer = (View) parent;
            area.offset(inner.getLeft() - outer.getScrollX(), inner.getTop() - outer.getScrollY());
            if (scrolls(outer)) {
                area.set(0, 0, outer.getWidth(), outer.getHeight());  // scrolled into view
            }
            assertTrue(name + " lies outside " + name(outer) + " (" + area.toShortString() + " in "
                            + outer.getWidth() + "x" + outer.getHeight() + ")",
                    area.centerX() >= 0 && area.centerX() < outer.getWidth()
                            && area.centerY() >= 0 && area.centerY() < outer.getHeight());
            inner = outer;
        }
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                forceLayout(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static int spec(int size, int screen) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.min(size, screen), View.MeasureSpec.EXACTLY);
    }

    private static boolean scrolls(View view) {
        return view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
    }

    /** Whether the tap being made comes from a test's own code (not from the app's own performClick calls). */
    public static boolean tappedByTest() {
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            String type = frame.getClassName();
            if (!type.startsWith(Layouts.class.getName()) && !type.startsWith(TestJKApplication.class.getName())
                    && !type.matches("(android|androidx|org\\.robolectric|java|jdk|sun)\\..*")) {
                java.net.URL file = Layouts.class.getClassLoader().getResource(
                        type.replaceAll("\\$.*", "").replace('.', '/') + ".class");
                return file != null && file.getPath().contains("/test-classes/");
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return view.getClass().getSimpleName();
        }
    }

    private static String word(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder words = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                words.append(word(((ViewGroup) view).getChildAt(i)));
            }
        }
        return words.toString();
    }
}
