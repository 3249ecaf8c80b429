/*
 * Adds loading, empty, error and no-network overlays to an activity by wrapping its content frame
 * in a ProgressController once the layout is set. Every StateCallback method forwards to that
 * controller and does nothing while it is null. The controller's default click calls onRetry.
 */
package com.ralvonia.mvp.ui;

import android.view.ViewGroup;

import app.progress.ProgressStatusView;
import app.progress.DefaultProgressViewProvider;
import app.progress.api.ProgressController;
import app.progress.api.StateCallback;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 使用progress对Layout监听主动回调方式，派遣ProgressView状态变换
 * 泛型是为了传递view层的Presenter,统一管理Presenter
 */
public abstract class BaseProgressViewActivity<T extends BasePresenter> extends JkApiBaseActivity<T> implements StateCallback {
    /**
     * Stays null until initContentView runs; subclasses can supply a different controller by
     * overriding initProgressView.
     */
    public ProgressController progressDelegate;

    /**
     * Passes the failure to the controller, and is ignored before the controller exists.
     */
    @Override
    public void onError(Throwable throwable) {
        if (progressDelegate != null) {
            progressDelegate.onError(throwable);
        }
    }

    /**
     * Runs from JkApiBaseActivity.onCreate after the presenter exists and before view binding. The
     * super call must come first so that android.R.id.content already holds the layout being
     * wrapped.
     */
    @Override
    public void initContentView() {
        super.initContentView();
        initProgressView((ViewGroup) findViewById(android.R.id.content));
        if (progressDelegate != null) {
            progressDelegate.setDefaultClickListener(this::onRetry);
        }
    }

    /**
     * Empty by default; subclasses override it to react to the progress view's default click.
     */
    public void onRetry() {
    }

    public void initProgressView(ViewGroup viewGroup) {
        this.progressDelegate = new ProgressStatusView(new DefaultProgressViewProvider(this, viewGroup));
    }

    /**
     * Returns false when there is no controller, otherwise whatever the controller returns.
     */
    @Override
    public boolean tryStartLoading() {
        if (progressDelegate != null) {
            return progressDelegate.tryStartLoading();
        }
        return false;
    }

    @Override
    public void loadEmpty() {
        if (progressDelegate != null) {
            progressDelegate.loadEmpty();
        }
    }

    @Override
    public void noNet() {
        if (progressDelegate != null) {
            progressDelegate.noNet();
        }
    }

    @Override
    public void error() {
        if (progressDelegate != null) {
            progressDelegate.error();
        }
    }

    @Override
    public void release() {
        if (progressDelegate != null) {
            progressDelegate.release();
        }
    }

    @Override
    public void startLoading() {
        if (progressDelegate != null) {
            progressDelegate.startLoading();
        }
    }

    @Override
    public void error(String errorMsg) {
        if (progressDelegate != null) {
            progressDelegate.error(errorMsg);
        }
    }

    @Override
    public void loadEmpty(String emptyMsg) {
        if (progressDelegate != null) {
            progressDelegate.loadEmpty(emptyMsg);
        }
    }

    @Override
    public void error(String errorMsg, int imgResId) {
        if (progressDelegate != null) {
            progressDelegate.error(errorMsg, imgResId);
        }
    }

    @Override
    public void loadEmpty(String emptyMsg, int imgResId) {
        if (progressDelegate != null) {
            progressDelegate.loadEmpty(emptyMsg, imgResId);
        }
    }

    @Override
    public void error(String errorMsg, String btnText, int imgResId) {
        if (progressDelegate != null) {
            progressDelegate.error(errorMsg, btnText, imgResId);
        }
    }

    @Override
    public void loadEmpty(String emptyMsg, String btnText, int imgResId) {
        if (progressDelegate != null) {
            progressDelegate.loadEmpty(emptyMsg, btnText, imgResId);
        }
    }
}
