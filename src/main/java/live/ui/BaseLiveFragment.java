/*
 * Base for live fragments with a public liveModel slot, no-op init steps and no presenter unless a
 * subclass supplies one.
 */
package live.ui;

import com.ralvonia.live.model.LiveModel;

import com.ralvonia.mvp.presenter.BasePresenter;
import app.fragment.BaseFragment;

public abstract class BaseLiveFragment<T extends BasePresenter> extends BaseFragment<T> {

    public LiveModel liveModel;

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public T createPresenter() {
        return null;
    }
}
