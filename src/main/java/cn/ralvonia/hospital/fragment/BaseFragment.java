/*
 * Base for plain fragments: wraps the subclass layout in a full-size FrameLayout, can lay a
 * ProgressBarView over it, binds ButterKnife views and forwards lifecycle and visibility events to
 * the SensorsData auto-track helper. Subclasses supply getLayoutId and initViews. onCreateView
 * builds the view tree, then onViewCreated hands the returned wrapper to initViews. The
 * ButterKnife binding made in onCreateView is released in onDestroyView.
 */
package cn.ralvonia.hospital.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected FrameLayout container;
    protected Session session;
    protected ProgressBarView progressBar;
    protected Unbinder unbinder;
    /**
     * Both flags are read in onCreateView, so a subclass must change showProgress or
     * progressMargin before its view is created for the change to take effect.
     */
    protected boolean showProgress = true;
    protected int progressMargin = 50;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        this.container = new FrameLayout(activity);
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Here container is the parent parameter, not the field; since attachToRoot is false it
        // only supplies layout params.
        View root = inflater.inflate(getLayoutId(), container, false);

        session = Session.getSession();
        this.container.addView(root);

        // Must run after activity and the wrapper are set and after root is added, so the bar is
        // stacked above the content in the FrameLayout.
        addProgressBar();

        // Binds against root, the inflated layout, rather than the wrapper that is returned.
        unbinder = ButterKnife.bind(this, root);
        return this.container;
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view passed on is the FrameLayout wrapper from onCreateView, not the inflated
        // layout.
        initViews(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view, @Nullable Bundle savedInstanceState);

    private void addProgressBar(){
        if(showProgress){
            progressBar = new ProgressBarView(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = DensityUtil.dip2px(activity, progressMargin);
            container.addView(progressBar, layoutParams);
        }
    }

    @Override
    public void onDestroyView() {
        if(unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }


    // 重写以下方法才能使用页面的统计功能。
    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
