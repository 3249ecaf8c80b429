/*
 * Shows an indeterminate ProgressBar centred over the content. The bar is created and added in the
 * constructor, so startLoading only makes it visible.
 */
package com.ralvonia.progressbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.ralvonia.progressbar.impl.AbstractLoadingView;

/**
 * Default loading state: a spinning progress bar in the middle, covering the content.
 */
public class DefaultLoadingView extends AbstractLoadingView {
    private final ProgressBar progressBar;

    public DefaultLoadingView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Consumes touches so the content under the loading cover cannot be tapped.
        setClickable(true);
    }

    @Override
    public void startLoading() {
        progressBar.setVisibility(VISIBLE);
    }
}
