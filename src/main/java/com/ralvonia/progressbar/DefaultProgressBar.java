/*
 * Wraps a page's loading, empty, error and no-network views behind one controller, so that at most
 * one of them shows at a time. Each state view is built by the supplied factory the first time its
 * state is asked for, added full size to the factory's container below a top margin, and then kept
 * and shown or hidden as the state changes. Click listeners are attached when a view is built, so
 * the listener setters must be called before the first call that shows that state. The loaded flag
 * makes startOnlyOnce a no-op once content or a message-bearing empty state has been shown.
 */
package com.ralvonia.progressbar;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.progressbar.impl.AbstractEmptyView;
import com.ralvonia.progressbar.impl.AbstractErrorView;
import com.ralvonia.progressbar.impl.AbstractLoadingView;
import com.ralvonia.progressbar.impl.AbstractNoNetView;
import com.ralvonia.progressbar.interfaces.IDefaultProgressBarFactory;
import com.ralvonia.progressbar.interfaces.IProgressBarController;
import com.ralvonia.progressbar.interfaces.IProgressView;
import com.ralvonia.progressbar.interfaces.OnButtonClickListener;

import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * description: 默认的ProgressBar包装类
 */
public class DefaultProgressBar implements IProgressBarController, IProgressView {

    /**
     * Supplies each state view, the container it goes into and the top margin, and is asked only
     * when a view is first built.
     */
    private IDefaultProgressBarFactory viewFactory;
    /**
     * Each state view stays null until its state is first shown and is then reused for the life of
     * this object.
     */
    private AbstractLoadingView loadingView;
    private AbstractEmptyView emptyView;
    private AbstractErrorView errorView;
    private AbstractNoNetView noNetView;
    /**
     * Set by loadSuccess and by the loadEmpty overloads that take a message, and never set back to
     * false here, so startOnlyOnce shows loading at most until one of those calls.
     */
    private boolean loaded;
    /**
     * Per-state button listeners; repeatClickListener is the shared fallback for any state whose
     * own listener is null when its view is built.
     */
    private OnButtonClickListener emptyClickListener;
    private OnButtonClickListener errorClickListener;
    private OnButtonClickListener noNetClickListener;
    private OnButtonClickListener repeatClickListener;

    public DefaultProgressBar(IDefaultProgressBarFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    public void loadSuccess() {
        loaded = true;
        hideAllViews();
    }

    /**
     * Returns true and shows loading only while nothing has been marked loaded, so repeated calls,
     * such as from a page coming back into view, do not cover content that is already shown.
     */
    @Override
    public boolean startOnlyOnce() {
        if (loaded) {
            return false;
        }
        startLoading();
        return true;
    }

    /**
     * Network failures go to the no-network view and anything else to the generic error view; a
     * ConnectException counts as a network failure because it is a SocketException subclass, while
     * a null Throwable matches no check and falls through to error().
     */
    @Override
    public void error(Throwable e) {
        if (e instanceof UnknownHostException
                || e instanceof ProtocolException
                || e instanceof SocketException
                || e instanceof SocketTimeoutException
                || e instanceof UnknownServiceException) {
            noNet();
        } else {
            error();
        }
    }

    /**
     * Touches only the views built so far, since unbuilt ones are null and have nothing to hide.
     */
    private void hideAllViews() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (noNetView != null) {
            noNetView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadEmpty() {
        // The view is built before the hide pass, so a freshly added view is hidden along with the
        // rest and then made the one visible view.
        initEmptyView();
        hideAllViews();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.loadEmpty();
    }

    @Override
    public void loadEmpty(String message) {
        // Marking loaded here means a later startOnlyOnce returns false and leaves this empty
        // message on screen.
        loaded = true;
        initEmptyView();
        hideAllViews();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.loadEmpty(message);
    }

    @Override
    public void loadEmpty(String message, int iconResId) {
        loaded = true;
        initEmptyView();
        hideAllViews();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.loadEmpty(message, iconResId);
    }

    @Override
    public void loadEmpty(String message, String subMessage, int iconResId) {
        loaded = true;
        initEmptyView();
        hideAllViews();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.loadEmpty(message, subMessage, iconResId);
    }

    /**
     * Runs its body only on the first call; the listener chosen here is fixed from then on, and
     * later listener setter calls do not reach this view.
     */
    private void initEmptyView() {
        if (emptyView == null) {
            emptyView = viewFactory.createEmptyView();
            MarginLayoutParams layoutParams;
            ViewGroup viewGroup = viewFactory.getEmptyViewContainer();
            // A FrameLayout container is given its own LayoutParams subclass; any other container
            // gets plain MarginLayoutParams, which carry the width, height and top margin.
            if (viewGroup instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            } else {
                layoutParams = new MarginLayoutParams(MATCH_PARENT, MATCH_PARENT);
            }
            // The factory's margin in dp is converted for the current screen so every state view
            // sits the same distance below the container's top.
            layoutParams.topMargin = DensityUtil.dip2px(ContextManager.getContext(), viewFactory.getMarginTopDp());
            viewFactory.getEmptyViewContainer().addView(emptyView, layoutParams);
            // An empty-state listener takes priority; if it is null, the repeat listener is
            // attached, and if both are null the view gets null.
            emptyView.setOnEmptyButtonClickListener(emptyClickListener != null ? emptyClickListener : repeatClickListener);
        }
    }

    @Override
    public void noNet() {
        initNoNetView();
        hideAllViews();
        noNetView.setVisibility(View.VISIBLE);
        noNetView.noNet();
    }

    private void initNoNetView() {
        if (noNetView == null) {
            noNetView = viewFactory.createNoNetView();
            MarginLayoutParams layoutParams;
            ViewGroup viewGroup = viewFactory.getNoNetViewContainer();
            if (viewGroup instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            } else {
                layoutParams = new MarginLayoutParams(MATCH_PARENT, MATCH_PARENT);
            }
            layoutParams.topMargin = DensityUtil.dip2px(ContextManager.getContext(), viewFactory.getMarginTopDp());
            viewFactory.getNoNetViewContainer().addView(noNetView, layoutParams);
            noNetView.setOnNoNetButtonClickListener(noNetClickListener != null ? noNetClickListener : repeatClickListener);
        }
    }

    @Override
    public void error() {
        // The error overloads leave loaded unchanged, so after an error startOnlyOnce can still
        // bring the loading view back.
        initErrorView();
        hideAllViews();
        errorView.setVisibility(View.VISIBLE);
        errorView.error();
    }

    @Override
    public void error(String message) {
        initErrorView();
        hideAllViews();
        errorView.setVisibility(View.VISIBLE);
        errorView.error(message);
    }

    @Override
    public void error(String message, int iconResId) {
        initErrorView();
        hideAllViews();
        errorView.setVisibility(View.VISIBLE);
        errorView.error(message, iconResId);
    }

    @Override
    public void error(String message, String subMessage, int iconResId) {
        initErrorView();
        hideAllViews();
        errorView.setVisibility(View.VISIBLE);
        errorView.error(message, subMessage, iconResId);
    }

    private void initErrorView() {
        if (errorView == null) {
            errorView = viewFactory.createErrorView();
            MarginLayoutParams layoutParams;
            ViewGroup viewGroup = viewFactory.getErrorViewContainer();
            if (viewGroup instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            } else {
                layoutParams = new MarginLayoutParams(MATCH_PARENT, MATCH_PARENT);
            }
            layoutParams.topMargin = DensityUtil.dip2px(ContextManager.getContext(), viewFactory.getMarginTopDp());
            viewFactory.getErrorViewContainer().addView(errorView, layoutParams);
            errorView.setOnErrorButtonClickListener(errorClickListener != null ? errorClickListener : repeatClickListener);
        }
    }

    @Override
    public void startLoading() {
        // Builds the loading view inline the same way the other init methods do, but attaches no
        // button listener, since the loading state has none.
        if (loadingView == null) {
            loadingView = viewFactory.createLoadingView();
            MarginLayoutParams layoutParams;
            ViewGroup viewGroup = viewFactory.getLoadingContainer();
            if (viewGroup instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
            } else {
                layoutParams = new MarginLayoutParams(MATCH_PARENT, MATCH_PARENT);
            }
            layoutParams.topMargin = DensityUtil.dip2px(ContextManager.getContext(), viewFactory.getMarginTopDp());
            viewFactory.getLoadingContainer().addView(loadingView, layoutParams);
        }
        // Hiding runs on every call, not just the first, so any state shown before loading starts
        // is cleared.
        hideAllViews();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    /**
     * These setters only store the listener, so a view that has already been built keeps whatever
     * listener it was given then.
     */
    @Override
    public void setOnErrorButtonClickListener(OnButtonClickListener listener) {
        this.errorClickListener = listener;
    }

    @Override
    public void setOnEmptyButtonClickListener(OnButtonClickListener listener) {
        this.emptyClickListener = listener;
    }

    @Override
    public void setOnNoNetButtonClickListener(OnButtonClickListener listener) {
        this.noNetClickListener = listener;
    }

    @Override
    public void setOnRepeatButtonClickListener(OnButtonClickListener listener) {
        this.repeatClickListener = listener;
    }
}
