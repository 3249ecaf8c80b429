/*
 * Base fragment for live screens that keeps a LiveModel for subclasses and supplies empty initView
 * and initData and no presenter, so subclasses override only what they need.
 */
package com.ralvonia.live.fragment;

import com.ralvonia.live.model.LiveModel;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;

public abstract class BaseLiveFragment<T extends BasePresenter> extends JkApiBaseFragment<T> {

    protected LiveModel liveModel;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected T createPresenter() {
        // No presenter by default; a subclass that needs one overrides this.
        return null;
    }
}
