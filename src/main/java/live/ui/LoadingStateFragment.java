/*
 * Fragment base that shows loading, empty, error and no-network states inside the layout passed to
 * initStatusLayout. That method builds a ProgressStatusView over the layout and routes its default
 * click to onRetry, which subclasses override to reload. Each StateCallback method forwards to
 * that view and does nothing, with tryStartLoading returning false, while no view exists.
 */
package live.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvonia.mvp.presenter.BasePresenter;
import app.fragment.BaseFragment;
import app.progress.DefaultProgressViewProvider;
import app.progress.ProgressStatusView;
import app.progress.api.ProgressController;
import app.progress.api.StateCallback;

/**
 * 带加载状态的Fragment
 */

public abstract class LoadingStateFragment<T extends BasePresenter> extends BaseFragment<T> implements StateCallback {
    /**
     * Null until initStatusLayout runs; a subclass overriding initStateView may leave it null,
     * which turns every state call into a no-op.
     */
    public ProgressController stateView;

    @Override
    public void initStatusLayout(FrameLayout statusLayout) {
        initStateView(statusLayout);
        if (stateView != null) {
            // Clicks on the state view's default target go to onRetry; with the empty default,
            // nothing reloads.
            stateView.setDefaultClickListener(this::onRetry);
        }
    }

    public void onRetry() {

    }

    /**
     * Overridable so a subclass can build a different controller; the default places the state
     * pages flush with the top of statusLayout.
     */
    public void initStateView(ViewGroup statusLayout) {
        stateView = new ProgressStatusView(new DefaultProgressViewProvider(getContext(), statusLayout) {
            @Override
            public int getTopMargin() {
                return 0;
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        if (stateView != null) {
            stateView.onError(e);
        }
    }

    @Override
    public void error() {
        if (stateView != null) {
            stateView.error();
        }
    }

    /**
     * Reports false when there is no state view, the same answer as a refused start.
     */
    @Override
    public boolean tryStartLoading() {
        if (stateView != null) {
            return stateView.tryStartLoading();
        }
        return false;
    }

    @Override
    public void loadEmpty() {
        if (stateView != null) {
            stateView.loadEmpty();
        }
    }

    @Override
    public void noNet() {
        if (stateView != null) {
            stateView.noNet();
        }
    }

    @Override
    public void release() {
        if (stateView != null) {
            stateView.release();
        }
    }

    @Override
    public void startLoading() {
        if (stateView != null) {
            stateView.startLoading();
        }
    }

    @Override
    public void error(String msg) {
        if (stateView != null) {
            stateView.error(msg);
        }
    }

    @Override
    public void loadEmpty(String msg) {
        if (stateView != null) {
            stateView.loadEmpty(msg);
        }
    }

    @Override
    public void error(String msg, int errorCode) {
        if (stateView != null) {
            stateView.error(msg, errorCode);
        }
    }

    @Override
    public void loadEmpty(String msg, int flag) {
        if (stateView != null) {
            stateView.loadEmpty(msg, flag);
        }
    }

    @Override
    public void error(String title, String desc, int icon) {
        if (stateView != null) {
            stateView.error(title, desc, icon);
        }
    }

    @Override
    public void loadEmpty(String title, String desc, int icon) {
        if (stateView != null) {
            stateView.loadEmpty(title, desc, icon);
        }
    }
}
