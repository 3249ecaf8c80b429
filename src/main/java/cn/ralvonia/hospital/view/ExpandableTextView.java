package cn.ralvonia.hospital.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that, when its text takes more than a few lines, shows it shortened with a "展开" (expand)
 * mark; a click expands it to the whole text with a "收起" (shrink) mark and back. Inside a recycler
 * the row passes the text, the known width and its saved state to updateForRecyclerView, and saves
 * the state that the expand listener reports.
 */
public class ExpandableTextView extends AppCompatTextView {

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 2;
    private static final String ELLIPSIS = "...";
    private static final String EXPAND_MARK = " 展开";
    private static final String SHRINK_MARK = " 收起";

    /** Hears a text being expanded or shrunk. */
    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    /** The other forms of the listener that callers implement; each hands over to the one it stands for. */
    public interface ExpandableTextListener extends OnExpandListener {
        @Override
        default void onExpand(ExpandableTextView view) {
            onExpandStateChanged(view);
        }

        @Override
        default void onShrink(ExpandableTextView view) {
            onCollapse(view);
        }

        default void onCollapse(ExpandableTextView view) {
            onExpandStateSaved(view);
        }

        default void onExpandStateChanged(ExpandableTextView view) {
        }

        default void onExpandStateSaved(ExpandableTextView view) {
        }
    }

    private CharSequence originalText;
    private int expandState = STATE_SHRINK;
    private int knownWidth;
    private boolean expandable;
    private OnExpandListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        originalText = getText();
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public int getExpandState() {
        return expandState;
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    /** Shows text at the given width in the given state, without waiting for a layout pass. */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        this.knownWidth = futureTextViewWidth;
        this.expandState = expandState;
        setOriginalText(text);
    }

    private void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        super.setText(displayText(), BufferType.NORMAL);
    }

    private void toggle() {
        if (!expandable) {
            return;
        }
        expandState = expandState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
        super.setText(displayText(), BufferType.NORMAL);
        if (expandListener != null) {
            if (expandState == STATE_EXPAND) {
                expandListener.onExpand(this);
            } else {
                expandListener.onShrink(this);
            }
        }
    }

    private int availableWidth() {
        int width = knownWidth > 0 ? knownWidth : getWidth();
        return width - getPaddingLeft() - getPaddingRight();
    }

    private Layout layoutOf(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private CharSequence displayText() {
        int width = availableWidth();
        expandable = false;
        if (width <= 0 || TextUtils.isEmpty(originalText)) {
            return originalText;
        }
        Layout layout = layoutOf(originalText, width);
        if (layout.getLineCount() <= MAX_LINES_ON_SHRINK) {
            return originalText;
        }
        expandable = true;
        if (expandState == STATE_EXPAND) {
            return new SpannableStringBuilder(originalText).append(SHRINK_MARK);
        }
        int end = layout.getLineEnd(MAX_LINES_ON_SHRINK - 1);
        while (end > 0) {
            SpannableStringBuilder shortened = new SpannableStringBuilder(originalText.subSequence(0, end))
                    .append(ELLIPSIS).append(EXPAND_MARK);
            if (layoutOf(shortened, width).getLineCount() <= MAX_LINES_ON_SHRINK) {
                return shortened;
            }
            end--;
        }
        return new SpannableStringBuilder(ELLIPSIS).append(EXPAND_MARK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (knownWidth <= 0 && w != oldw && !TextUtils.isEmpty(originalText)) {
            post(new Runnable() {
                @Override
                public void run() {
                    ExpandableTextView.super.setText(displayText(), BufferType.NORMAL);
                }
            });
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (originalText == null) {
            // Called by the TextView constructor before this view's fields exist.
            super.setText(text, type);
            return;
        }
        originalText = text == null ? "" : text;
        super.setText(displayText(), type);
    }
}
