package com.ralvonia.mvp.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvonia.api.utils.LogUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.shared.base.util.ActivityStack;

import com.app.mvp.res.ResourcesHelper;
import com.ralvonia.mvp.presenter.BasePresenter;

public abstract class JkApiBaseActivity<T extends BasePresenter> extends AppCompatActivity {
    public Activity activity;
    public T presenter;
    public Unbinder unbinder;

    @Override
    public Resources getResources() {
        // Every resource lookup on this activity goes through ResourcesHelper.wrap.
        return ResourcesHelper.wrap(super.getResources());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().register(this);
        LogUtils.i("进入****：" + getClass().getSimpleName());
        activity = this;
        presenter = createPresenter();
        initContentView();
        //传入绑定Activity的目标
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        LogUtils.i("退出****：" + getClass().getSimpleName());
        ActivityStack.getInstance().unregister(this);
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        activity = null;
        super.onDestroy();
    }

    public abstract T createPresenter();

    @LayoutRes
    public abstract int getLayoutId2();

    public void initContentView() {
        setContentView(getLayoutId2());
    }

    public void initViews() {
    }

    public abstract void initData();
}
