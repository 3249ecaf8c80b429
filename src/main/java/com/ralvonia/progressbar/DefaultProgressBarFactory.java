/*
 * Supplies the progress controller with the default loading, empty, error and no-network views,
 * all placed in the single container given at construction. Every create call builds a new view
 * from the stored context, while every container getter returns the same ViewGroup, so the four
 * views stack in one parent and only their visibility decides which one shows. The same fixed top
 * margin in dp is used for each of them.
 */
package com.ralvonia.progressbar;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralvonia.progressbar.impl.AbstractEmptyView;
import com.ralvonia.progressbar.impl.AbstractErrorView;
import com.ralvonia.progressbar.impl.AbstractLoadingView;
import com.ralvonia.progressbar.impl.AbstractNoNetView;
import com.ralvonia.progressbar.interfaces.IDefaultProgressBarFactory;

/**
 * description: 默认的ProgressBar视图工厂，所有视图共用同一个容器
 */
public class DefaultProgressBarFactory implements IDefaultProgressBarFactory {

    /**
     * Used to build every default view, so views inherit this context's theme and resources.
     */
    private Context context;
    /**
     * Returned by all four container getters, so the four state views share this one parent.
     */
    private ViewGroup container;

    public DefaultProgressBarFactory(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    @NonNull
    @Override
    public AbstractLoadingView createLoadingView() {
        // Returns a new instance on each call; the controller calls it once and keeps the result.
        return new DefaultLoadingView(context);
    }

    @NonNull
    @Override
    public ViewGroup getLoadingContainer() {
        return container;
    }

    @NonNull
    @Override
    public AbstractEmptyView createEmptyView() {
        return new DefaultEmptyView(context);
    }

    @NonNull
    @Override
    public ViewGroup getEmptyViewContainer() {
        return container;
    }

    @NonNull
    @Override
    public AbstractErrorView createErrorView() {
        return new DefaultErrorView(context);
    }

    @NonNull
    @Override
    public ViewGroup getErrorViewContainer() {
        return container;
    }

    @NonNull
    @Override
    public AbstractNoNetView createNoNetView() {
        return new DefaultNoNetView(context);
    }

    @NonNull
    @Override
    public ViewGroup getNoNetViewContainer() {
        return container;
    }

    @Override
    public int getMarginTopDp() {
        // A fixed 45 dp, applied as the top margin of all four views, leaves that strip of the
        // container above them uncovered.
        return 45;
    }
}
