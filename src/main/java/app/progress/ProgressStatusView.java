/*
 * Shows one state at a time (loading, empty, error or no network) inside containers given by a
 * ViewProvider. Each state view is created and added to its container on first use and then
 * reused. Every state change first hides all views created so far, then shows the requested one.
 * onError sends network-type exceptions to the no-network view and all others to the error view. A
 * released flag, set by release and by the loadEmpty overloads that take a message, makes
 * tryStartLoading refuse to start; the other state methods ignore it.
 */
package app.progress;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;

import com.ralvonia.progressbar.impl.AbstractEmptyView;
import com.ralvonia.progressbar.impl.AbstractErrorView;
import com.ralvonia.progressbar.impl.AbstractLoadingView;
import com.ralvonia.progressbar.impl.AbstractNoNetView;

import app.core.common.util.DensityUtils;

import lib.base.core.context.AppContextHolder;

import app.progress.api.ClickListener;
import app.progress.api.ProgressController;
import app.progress.api.StateCallback;
import app.progress.api.ViewProvider;

import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class ProgressStatusView implements StateCallback, ProgressController {

    /**
     * The listeners are read only when their view is first created, so setting one after that view
     * exists has no effect on it.
     */
    private ClickListener noNetClickListener;
    private ClickListener emptyClickListener;
    private ClickListener errorClickListener;
    private ClickListener defaultClickListener;
    /**
     * Each view stays null until its state is first shown; hideAllViews skips the null ones.
     */
    private AbstractNoNetView noNetView;
    private AbstractEmptyView emptyView;
    private AbstractErrorView errorView;
    private AbstractLoadingView loadingView;
    private ViewProvider viewProvider;
    private boolean released;

    public ProgressStatusView(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
    }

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
    public void onError(Throwable throwable) {
        // The checks use instanceof, so subclasses also match: a ConnectException is a
        // SocketException and shows the no-network view. A plain IOException, a null throwable, or
        // an exception that only wraps one of these types as its cause shows the error view.
        if (throwable instanceof UnknownHostException
                || throwable instanceof ProtocolException
                || throwable instanceof SocketException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof UnknownServiceException) {
            //网络异常
            noNet();
        }else{
            //其他异常
            error();
        }
    }

    /**
     * After release this returns false and leaves every view as it is.
     */
    @Override public boolean tryStartLoading() {
        if(!released){
            startLoading();
            return true;
        }
        return false;
    }

    @Override public void startLoading() {
        // The loading view is created and added only on the first call; later calls reuse it.
        if (loadingView == null) {
            loadingView = viewProvider.createLoadingView();
            // A FrameLayout container gets FrameLayout.LayoutParams; any other container gets
            // plain MarginLayoutParams. Both are full-size and both allow the top margin to be set
            // below.
            final MarginLayoutParams layoutParams =
                    viewProvider.getLoadingContainer() instanceof FrameLayout ?
                            new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) :
                            new MarginLayoutParams(MATCH_PARENT, MATCH_PARENT);
            layoutParams.topMargin = DensityUtils.dip2px(AppContextHolder.getContext(), viewProvider.getTopMargin());
            viewProvider.getLoadingContainer().addView(loadingView, layoutParams);
        }
        // hideAllViews also hides the loading view, so it must run before the view is made visible
        // again.
        hideAllViews();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    /**
     * Unlike the overloads that take a message, this one leaves the released flag unset.
     */
    @Override public void loadEmpty() {
        ensureEmptyView();
        hideAllViews();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.loadEmpty();
    }

    @Override public void loadEmpty(String emptyMsg) {
        // Setting released here makes later tryStartLoading calls return false.
        released = true;
        ensureEmptyView();
        hideAllViews();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.loadEmpty(emptyMsg);
    }

    @Override
    public void loadEmpty(String emptyMsg, int code) {
        released = true;
        ensureEmptyView();
        hideAllViews();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.loadEmpty(emptyMsg, code);
    }

    @Override
    public void loadEmpty(String emptyMsg, String title, int code) {
        released = true;
        ensureEmptyView();
        hideAllViews();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.loadEmpty(emptyMsg,title, code);
    }

    /**
     * No error or no-network method sets released, so tryStartLoading still works after an error.
     */
    @Override public void error() {
        ensureErrorView();
        hideAllViews();
        errorView.setVisibility(View.VISIBLE);
        errorView.error();
    }

    @Override public void error(String errorMsg) {
        ensureErrorView();
        hideAllViews();
        errorView.setVisibility(View.VISIBLE);
        errorView.error(errorMsg);
    }

    @Override
    public void error(String errorMsg,int code) {
        ensureErrorView();
        hideAllViews();
        errorView.setVisibility(View.VISIBLE);
        errorView.error(errorMsg,code);
    }

    @Override
    public void error(String errorMsg,String title,int code) {
        ensureErrorView();
        hideAllViews();
        errorView.setVisibility(View.VISIBLE);
        errorView.error(errorMsg,title,code);
    }

    @Override public void noNet() {
        ensureNoNetView();
        hideAllViews();
        noNetView.setVisibility(View.VISIBLE);
        noNetView.noNet();
    }

    /**
     * The views are only hidden, not removed; any later state call, including startLoading, shows
     * them again.
     */
    @Override public void release() {
        released = true;
        hideAllViews();
    }

    /**
     * This only stores the listener; it has effect only if called before the empty view is first
     * created.
     */
    @Override public void setOnEmptyButtonClickListener(ClickListener listener) {
        this.emptyClickListener = listener;
    }

    @Override public void setOnErrorButtonClickListener(ClickListener listener) {
        this.errorClickListener = listener;
    }

    @Override public void setOnNoNetButtonClickListener(ClickListener listener) {
        this.noNetClickListener = listener;
    }

    @Override public void setDefaultClickListener(ClickListener listener) {
        defaultClickListener = listener;
    }

    /**
     * The empty view goes into getContainer(), while the other states use their own container
     * getters.
     */
    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = viewProvider.createEmptyView();
            MarginLayoutParams layoutParams =
                    viewProvider.getContainer() instanceof FrameLayout ?
                            new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) :
                            new MarginLayoutParams(MATCH_PARENT, MATCH_PARENT);
            layoutParams.topMargin = DensityUtils.dip2px(AppContextHolder.getContext(), viewProvider.getTopMargin());
            viewProvider.getContainer().addView(emptyView, layoutParams);
            // Falls back to the default listener when no empty-specific listener was set; if
            // neither was set, null is passed.
            emptyView.setOnEmptyButtonClickListener(emptyClickListener == null ? defaultClickListener : emptyClickListener);
        }
    }

    private void ensureErrorView() {
        if (errorView == null) {
            errorView = viewProvider.createErrorView();
            MarginLayoutParams  layoutParams =
                    viewProvider.getErrorContainer() instanceof FrameLayout ?
                            new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) :
                            new MarginLayoutParams(MATCH_PARENT, MATCH_PARENT);
            layoutParams.topMargin = DensityUtils.dip2px(AppContextHolder.getContext(), viewProvider.getTopMargin());
            viewProvider.getErrorContainer().addView(errorView, layoutParams);
            // The same fallback applies: the error listener is used if set, otherwise the default
            // listener.
            errorView.setOnErrorButtonClickListener(errorClickListener == null ? defaultClickListener : errorClickListener);
        }
    }

    private void ensureNoNetView() {
        if (noNetView == null) {
            noNetView = viewProvider.createNoNetView();
            MarginLayoutParams  layoutParams =
                    viewProvider.getNoNetContainer() instanceof FrameLayout ?
                            new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) :
                            new MarginLayoutParams(MATCH_PARENT, MATCH_PARENT);
            layoutParams.topMargin = DensityUtils.dip2px(AppContextHolder.getContext(), viewProvider.getTopMargin());
            viewProvider.getNoNetContainer().addView(noNetView, layoutParams);
            // The no-network listener is used if set, otherwise the default listener, fixed at
            // creation time.
            noNetView.setOnNoNetButtonClickListener(noNetClickListener == null ? defaultClickListener : noNetClickListener);
        }
    }


}
