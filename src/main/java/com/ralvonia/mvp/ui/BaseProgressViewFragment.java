/*
 * Fragment base that routes the IProgressView state calls (loading, success, empty, error, no
 * network) to a progress bar controller built over the fragment's root FrameLayout.
 * JkApiBaseFragment.onCreateView calls setupProgressBar after adding the inflated layout to that
 * container, so the controller exists from then on. Each state method forwards to the controller
 * and does nothing while it is null, and startOnlyOnce reports false in that case.
 */
package com.ralvonia.mvp.ui;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.progressbar.DefaultProgressBar;
import com.ralvonia.progressbar.DefaultProgressBarFactory;
import com.ralvonia.progressbar.interfaces.IProgressBarController;
import com.ralvonia.progressbar.interfaces.IProgressView;

public abstract class BaseProgressViewFragment<T extends BasePresenter> extends JkApiBaseFragment<T>
        implements IProgressView {

    /**
     * Null until setupProgressBar runs, and stays null if the fragment had no activity at that
     * point.
     */
    protected IProgressBarController progressBarController;


    @Override
    protected void setupProgressBar(FrameLayout container) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an activity no controller is made, so every state call below becomes a
            // no-op.
            return;
        }
        progressBarController = new DefaultProgressBar(new DefaultProgressBarFactory(activity, container));
        // The controller's retry button calls onRepeatClick, which subclasses override to reload.
        progressBarController.setOnRepeatButtonClickListener(this::onRepeatClick);
    }

    /**
     * Empty by default, so a retry tap does nothing unless a subclass overrides this.
     */
    protected void onRepeatClick() {
    }

    @Override
    public void loadSuccess() {
        if (progressBarController != null) {
            progressBarController.loadSuccess();
        }
    }

    @Override
    public boolean startOnlyOnce() {
        if (progressBarController != null) {
            return progressBarController.startOnlyOnce();
        }
        return false;
    }

    @Override
    public void error(Throwable error) {
        if (progressBarController != null) {
            progressBarController.error(error);
        }
    }

    @Override
    public void loadEmpty() {
        if (progressBarController != null) {
            progressBarController.loadEmpty();
        }
    }

    @Override
    public void loadEmpty(String subtitle) {
        if (progressBarController != null) {
            progressBarController.loadEmpty(subtitle);
        }
    }

    @Override
    public void loadEmpty(String subtitle, int emptyIcon) {
        if (progressBarController != null) {
            progressBarController.loadEmpty(subtitle, emptyIcon);
        }
    }

    @Override
    public void loadEmpty(String title, String subtitle, int emptyIcon) {
        if (progressBarController != null) {
            progressBarController.loadEmpty(title, subtitle, emptyIcon);
        }
    }

    @Override
    public void error() {
        if (progressBarController != null) {
            progressBarController.error();
        }
    }

    @Override
    public void error(String subtitle) {
        if (progressBarController != null) {
            progressBarController.error(subtitle);
        }
    }

    @Override
    public void error(String subtitle, int emptyIcon) {
        if (progressBarController != null) {
            progressBarController.error(subtitle, emptyIcon);
        }
    }

    @Override
    public void error(String title, String subtitle, int emptyIcon) {
        if (progressBarController != null) {
            progressBarController.error(title, subtitle, emptyIcon);
        }
    }

    @Override
    public void startLoading() {
        if (progressBarController != null) {
            progressBarController.startLoading();
        }
    }

    @Override
    public void noNet() {
        if (progressBarController != null) {
            progressBarController.noNet();
        }
    }
}
