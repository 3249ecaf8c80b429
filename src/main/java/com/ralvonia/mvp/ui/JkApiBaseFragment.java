/*
 * Fragment base that builds its view from a subclass layout wrapped in a full-size FrameLayout,
 * binds ButterKnife views, creates the presenter and runs initData then initView. onDestroyView
 * unbinds the views and releases the presenter through onUnSubscribe. The lifecycle overrides also
 * report hidden changes, resumes, view creation and visibility hints to the Sensors Data
 * auto-track helper.
 */
package com.ralvonia.mvp.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class JkApiBaseFragment<T extends BasePresenter> extends Fragment {

    protected FragmentActivity activity;
    private FrameLayout container;
    protected T presenter;
    protected Unbinder unbinder;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The presenter is created before any view work, so initData and initView can already use
        // it.
        presenter = createPresenter();
        activity = getActivity();

        // The wrapper is both the root view returned to the fragment and the container handed to
        // setupProgressBar.
        this.container = new FrameLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(layoutParams);
        // Inflated with a null parent and then added to the wrapper.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        this.container.addView(view);
        setupProgressBar(this.container);

        // Binding happens before initData and initView, so bound fields are set when those run.
        unbinder = ButterKnife.bind(this, this.container);

        initData();
        initView();

        return this.container;
    }

    /**
     * 添加加载
     */
    protected void setupProgressBar(FrameLayout container) {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 初始化View
     */
    protected abstract void initView();


    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 创建Presenter
     */
    protected abstract T createPresenter();

    @Override
    public void onDestroyView() {
        // Guards a destroy that arrives without onCreateView having run.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (presenter != null) {
            // onUnSubscribe passes down the BasePresenter default chain until a presenter override
            // handles the release.
            presenter.onUnSubscribe();
        }
        super.onDestroyView();
    }


    //sensors埋点
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
