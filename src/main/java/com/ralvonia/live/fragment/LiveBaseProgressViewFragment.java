/*
 * Base fragment that implements IProgressView by forwarding each loading, empty, error and
 * no-network call to an IProgressBarController built in setupProgressBar. Every forwarding method
 * does nothing while the controller is null, so such calls are dropped until setup has run or when
 * a subclass leaves the controller unset. In that state startOnlyOnce returns false.
 */
package com.ralvonia.live.fragment;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;
import com.ralvonia.progressbar.DefaultProgressBar;
import com.ralvonia.progressbar.DefaultProgressBarFactory;
import com.ralvonia.progressbar.interfaces.IProgressBarController;
import com.ralvonia.progressbar.interfaces.IProgressView;

public abstract class LiveBaseProgressViewFragment<T extends BasePresenter> extends JkApiBaseFragment<T> implements IProgressView {
    protected IProgressBarController progressBarController;

    public LiveBaseProgressViewFragment() {
    }

    /**
     * Builds the controller inside the given frame, then routes its repeat button to
     * onRepeatButtonClick; the null check covers an initProgressBar override that leaves the
     * controller unset.
     */
    @Override
    protected void setupProgressBar(FrameLayout frameLayout) {
        this.initProgressBar((ViewGroup)frameLayout);
        if(this.progressBarController != null) {
            this.progressBarController.setOnRepeatButtonClickListener(this::onRepeatButtonClick);
        }

    }

    /**
     * Uses the default bar and factory but overrides the factory's top margin to 0 dp, so the
     * indicator has no offset inside the container.
     */
    protected void initProgressBar(ViewGroup container) {
        this.progressBarController = new DefaultProgressBar(new DefaultProgressBarFactory(this.getContext(), container) {
            public int getMarginTopDp() {
                return 0;
            }
        });
    }

    /**
     * Empty by default, so tapping repeat does nothing until a subclass overrides this to retry
     * its load.
     */
    protected void onRepeatButtonClick() {
    }

    public void loadSuccess() {
        if(this.progressBarController != null) {
            this.progressBarController.loadSuccess();
        }

    }

    /**
     * Returns false when no controller exists; otherwise returns the controller's own answer.
     */
    public boolean startOnlyOnce() {
        return this.progressBarController != null?this.progressBarController.startOnlyOnce():false;
    }

    public void error(Throwable e) {
        if(this.progressBarController != null) {
            this.progressBarController.error(e);
        }

    }

    public void loadEmpty() {
        if(this.progressBarController != null) {
            this.progressBarController.loadEmpty();
        }

    }

    public void loadEmpty(String content) {
        if(this.progressBarController != null) {
            this.progressBarController.loadEmpty(content);
        }

    }

    public void loadEmpty(String content, int marginTopDp) {
        if(this.progressBarController != null) {
            this.progressBarController.loadEmpty(content, marginTopDp);
        }

    }

    public void loadEmpty(String title, String content, int imageResId) {
        if(this.progressBarController != null) {
            this.progressBarController.loadEmpty(title, content, imageResId);
        }

    }

    public void error() {
        if(this.progressBarController != null) {
            this.progressBarController.error();
        }

    }

    public void error(String content) {
        if(this.progressBarController != null) {
            this.progressBarController.error(content);
        }

    }

    public void error(String content, int marginTopDp) {
        if(this.progressBarController != null) {
            this.progressBarController.error(content, marginTopDp);
        }

    }

    public void error(String title, String content, int imageResId) {
        if(this.progressBarController != null) {
            this.progressBarController.error(title, content, imageResId);
        }

    }

    public void startLoading() {
        if(this.progressBarController != null) {
            this.progressBarController.startLoading();
        }

    }

    public void noNet() {
        if(this.progressBarController != null) {
            this.progressBarController.noNet();
        }

    }
}
