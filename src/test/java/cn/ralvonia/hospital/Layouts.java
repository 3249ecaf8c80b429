package cn.ralvonia.hospital;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** For job tests: a view the doctor taps shows a word and has a size once its screen is laid out. */
public final class Layouts {

    private Layouts() {
    }

    /** Lays out the view's window at a phone's size; the view has a size and shows a word (its text or its children's). */
    public static void assertShowsWord(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        String name = view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertFalse(name + " shows no word", word(view).trim().isEmpty());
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
