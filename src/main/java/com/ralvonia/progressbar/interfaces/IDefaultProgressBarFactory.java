package com.ralvonia.progressbar.interfaces;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralvonia.progressbar.impl.AbstractEmptyView;
import com.ralvonia.progressbar.impl.AbstractErrorView;
import com.ralvonia.progressbar.impl.AbstractLoadingView;
import com.ralvonia.progressbar.impl.AbstractNoNetView;

/**
 * Creates the state views and names the container each one goes into.
 */
public interface IDefaultProgressBarFactory {
    @NonNull
    AbstractLoadingView createLoadingView();

    @NonNull
    ViewGroup getLoadingContainer();

    @NonNull
    AbstractEmptyView createEmptyView();

    @NonNull
    ViewGroup getEmptyViewContainer();

    @NonNull
    AbstractErrorView createErrorView();

    @NonNull
    ViewGroup getErrorViewContainer();

    @NonNull
    AbstractNoNetView createNoNetView();

    @NonNull
    ViewGroup getNoNetViewContainer();

    /**
     * Top margin of every state view, in dp.
     */
    int getMarginTopDp();
}
