/*
 * Shows the video list's empty state as a vertical column of picture, message and optional second
 * line, pushed down by the provider's top margin and centred horizontally. Every loadEmpty
 * overload passes to the three-argument one. That method sets all three views on each call, so
 * nothing shown by an earlier call carries over.
 */
package com.ralvonia.shortvideo.ui.activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.progressbar.impl.AbstractEmptyView;

import app.progress.DefaultProgressViewProvider;

/**
 * Empty state of the video list: a picture with a message under it, below the provider's top margin.
 */
public class SVVideoListEmptyView extends AbstractEmptyView {
    static final String DEFAULT_MESSAGE = "暂无相关视频";

    private final ImageView imageView;
    private final TextView messageView;
    private final TextView subMessageView;

    public SVVideoListEmptyView(DefaultProgressViewProvider provider, Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(0, provider.getTopMargin(), 0, 0);
        imageView = new ImageView(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        subMessageView = new TextView(context);
        subMessageView.setGravity(Gravity.CENTER);
        content.addView(imageView);
        content.addView(messageView);
        content.addView(subMessageView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void loadEmpty() {
        // With a null second line the sub-message row is hidden, and icon 0 clears any earlier
        // picture.
        loadEmpty(DEFAULT_MESSAGE, null, 0);
    }

    @Override
    public void loadEmpty(String message) {
        loadEmpty(message, null, 0);
    }

    @Override
    public void loadEmpty(String message, int iconResId) {
        loadEmpty(message, null, iconResId);
    }

    @Override
    public void loadEmpty(String message, String subMessage, int iconResId) {
        // 0 stands for no icon, so an earlier picture is removed rather than left in place.
        if (iconResId != 0) {
            imageView.setImageResource(iconResId);
        } else {
            imageView.setImageDrawable(null);
        }
        // Only null falls back to DEFAULT_MESSAGE. An empty string is shown as an empty line.
        messageView.setText(message == null ? DEFAULT_MESSAGE : message);
        subMessageView.setText(subMessage);
        // Only null hides the row. An empty non-null sub-message keeps its row visible.
        subMessageView.setVisibility(subMessage == null ? GONE : VISIBLE);
    }
}
