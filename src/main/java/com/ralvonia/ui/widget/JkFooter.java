/*
 * Wraps the library's classic load-more footer so the "all loaded" line can be set per list. The
 * setters return this, so calls can be chained.
 */
package com.ralvonia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * The app's load-more footer: the classic footer whose "all loaded" line each list sets.
 */
public class JkFooter extends ClassicsFooter {

    public JkFooter(Context context) {
        super(context);
    }

    public JkFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overridden only to narrow the return type, so chaining keeps the JkFooter setters available.
     */
    @Override
    public JkFooter setSpinnerStyle(SpinnerStyle style) {
        super.setSpinnerStyle(style);
        return this;
    }

    public JkFooter setTextAllLoad(String text) {
        mTextAllLoaded = text;
        // If the footer is already in the finished state, the visible title is changed at once.
        // Otherwise the new text is only stored for later.
        if (mLoadmoreFinished) {
            mTitleText.setText(text);
        }
        return this;
    }
}
