/*
 * Base fragment that puts the subclass layout and an optional loading overlay inside one
 * FrameLayout. That FrameLayout is the view returned to the system. It fills the shared host and
 * session fields and creates the presenter once. It then calls the subclass hooks in a fixed
 * order. It unbinds views when the view is destroyed and releases the presenter only when the
 * fragment itself is destroyed.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.clinic.UserSession;
import app.core.common.util.DensityUtils;
import cn.ralvonia.hospital.widget.ProgressBarView;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 页面片段基类：布局外包一层 FrameLayout（状态层），其上可加加载/失败/无网络的浮层 ProgressBarView。
 * 创建顺序：createPresenter → getLayoutId（可顺带设置 showProgress / progressMarginTop）→ 布局 → 浮层 → initStatusLayout → ButterKnife 绑定 → initView(view, state) → initView() → initData()
 *
 * @param <T> 页面的 Presenter，没有时为 null
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment {

    /**
     * activity, mActivity, hostActivity and context all point at the same host. They are set in
     * onCreate and set again in onCreateView.
     */
    public Activity activity;
    public Activity mActivity;
    /** 宿主 Activity（同 activity） */
    public Activity hostActivity;
    public Context context;
    /**
     * session and userSession are the same instance, read once in onCreate.
     */
    public UserSession session;
    public UserSession userSession;
    /**
     * Survives view rebuilds and is released only in onDestroy.
     */
    public T presenter;
    /** 子类布局的根 View */
    public View rootView;
    /** 包住子类布局与浮层的状态层 */
    public FrameLayout statusLayout;
    /** 包着页面布局和加载浮层的外层（即 statusLayout），子类可把浮层移到别处 */
    public FrameLayout container;
    public ProgressBarView progressBar;
    public Unbinder unbinder;

    /** 是否加默认的加载浮层，需在视图创建前设置 */
    public boolean showProgress = true;
    /** Set once onDestroy has run; late callbacks check it before touching views. */
    public boolean destroyed;
    /** 浮层距顶部的距离（dp），可在 getLayoutId 中设置 */
    public float progressMarginTop = 50;

    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        mActivity = activity;
        hostActivity = activity;
        context = activity;
        session = UserSession.getInstance();
        userSession = session;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Refreshed here because a view can be created again for the same fragment instance.
        activity = getActivity();
        mActivity = activity;
        hostActivity = activity;
        context = activity;
        // createPresenter is called only while the field is null. With the default null return, it
        // is called again on every view creation.
        if (presenter == null) {
            presenter = createPresenter();
        }
        statusLayout = new FrameLayout(inflater.getContext());
        statusLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called before showProgress and progressMarginTop are read, which is why getLayoutId may
        // set them.
        int layoutId = getLayoutId();
        // The parent is used only for layout params. The page is attached to statusLayout, not to
        // the parent.
        rootView = inflater.inflate(layoutId, container, false);
        statusLayout.addView(rootView);
        this.container = statusLayout;
        if (showProgress) {
            progressBar = new ProgressBarView(inflater.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The margin is given in dp. The default of 50 dp becomes pixels by screen density.
            params.topMargin = DensityUtils.dp2px(inflater.getContext(), progressMarginTop);
            statusLayout.addView(progressBar, params);
        }
        // Runs after the overlay is added, so views added here draw above it in the FrameLayout.
        initStatusLayout(statusLayout);
        // bound on the status layer, so views a subclass adds above the page there are bound too
        unbinder = ButterKnife.bind(this, statusLayout);
        return statusLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes the subclass layout, not the status layer the system hands in as view.
        initView(rootView, savedInstanceState);
        initView();
        initData();
    }

    /**
     * @return 页面的 Presenter，默认没有
     */
    public T createPresenter() {
        return null;
    }

    /** 状态层创建后调用，子类可在其上加自己的状态 View */
    public void initStatusLayout(FrameLayout statusLayout) {
    }

    public void initView(View view, @Nullable Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public void onDestroyView() {
        // Nulled after unbinding, so a repeated call does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The flag is raised before the presenter unsubscribes.
        destroyed = true;
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
        super.onDestroy();
    }
}
