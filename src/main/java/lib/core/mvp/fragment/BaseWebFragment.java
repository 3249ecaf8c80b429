/*
 * Base class for web fragments. It keeps the attaching activity and context in public fields and
 * calls subclass hooks at fixed points of the fragment lifecycle. Subclasses supply the layout id
 * and the presenter. Configuration runs before any view exists, and the view hooks run only after
 * inflation and ButterKnife binding. Teardown unbinds the views first, and later releases the
 * presenter's subscriptions.
 */
package lib.core.mvp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 网页片段的基类：创建时先备配置（prepareConfig），建视图时按 getLayoutId 填充并绑定 View，
 * 视图建好后依次 initViews、initWebView；销毁视图时解绑，销毁时放开 Presenter。
 */
public abstract class BaseWebFragment extends Fragment {
    public Activity activity;
    public Context context;
    public View rootView;
    public Unbinder unbinder;

    public abstract int getLayoutId();

    /** 片段的 Presenter，没有时为 null */
    public abstract BasePresenter getPresenter();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // getActivity is read after super.onAttach, at which point it already returns the host
        // activity.
        this.activity = getActivity();
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareConfig();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views. Bound fields
        // must not be used after that point.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initWebView();
    }

    /** 读参数、定配置；在视图创建之前 */
    public void prepareConfig() {
    }

    public void initViews() {
    }

    /** initViews 之后对网页的补充设置 */
    public void initWebView() {
    }

    @Override
    public void onDestroyView() {
        // The null check makes a repeated or early onDestroyView harmless. Clearing the field lets
        // the next onCreateView bind a fresh set.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A null presenter is allowed and skipped. Otherwise its subscriptions are dropped before
        // the fragment finishes destroying.
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
        super.onDestroy();
    }
}
