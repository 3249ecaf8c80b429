/*
 * Base for the loading cover. Unlike the other state bases it keeps no click listener; subclasses
 * only implement startLoading.
 */
package com.ralvonia.progressbar.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * State view shown while a page loads.
 */
public abstract class AbstractLoadingView extends FrameLayout {

    public AbstractLoadingView(Context context) {
        super(context);
    }

    public AbstractLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void startLoading();
}
