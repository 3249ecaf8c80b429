/*
 * Shows text limited to two lines with an ending ellipsis until toggle lifts the limit; toggle
 * flips the expanded flag, swaps the line limit and ellipsis, then reports the new state to the
 * listener. getTextLineCount measures the full text on its own, so a caller can tell whether the
 * two-line view hides anything.
 */
package cn.ralvonia.hospital.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text folded to two lines with an ellipsis; toggle() unfolds and folds it again and tells the
 * listener which way it went.
 */
public class MyExpandableAppTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 2;

    /**
     * Starts false, matching the two-line limit the constructor sets.
     */
    private boolean expanded;
    private ExpandListener expandListener;

    public MyExpandableAppTextView(Context context) {
        this(context, null);
    }

    public MyExpandableAppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Lines the whole text takes at the current width, or -1 before the view has a width.
     */
    public int getTextLineCount() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return -1;
        }
        // A fresh StaticLayout has no line limit, so it counts every line of the text even while
        // the view is folded; a result of 5, for example, means three lines are hidden. It uses
        // the view's paint and spacing so the count matches what would be drawn.
        StaticLayout layout = new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getLineCount();
    }

    public void toggle() {
        expanded = !expanded;
        if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
        // The listener is called after the new limit is set, so it sees the view already in its
        // new state.
        if (expandListener != null) {
            if (expanded) {
                expandListener.onExpand(this);
            } else {
                expandListener.onCollapse(this);
            }
        }
    }

    public interface ExpandListener {
        void onExpand(MyExpandableAppTextView view);

        void onCollapse(MyExpandableAppTextView view);
    }
}
