package com.ralvonia.imshell.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.shared.base.util.ActivityStack;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * IM 页面基类。创建顺序：parseIntentExtras → createPresenter → 布局 → ButterKnife 绑定 → initViews → initView → initData；
 * parseIntentExtras 中已 finish 时由子类的 initViews 自行判断
 *
 * @param <T> 页面的 Presenter，没有时为 null
 */
public abstract class JKIMBaseActivity<T extends BasePresenter> extends AppCompatActivity {

    public Activity mContext;
    public T presenter;
    public Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.getInstance().register(this);
        parseIntentExtras();
        presenter = createPresenter();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initViews();
        initView();
        initData();
    }

    public T createPresenter() {
        return null;
    }

    public void parseIntentExtras() {
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void initData() {
    }

    /**
     * 显示或隐藏加载对话框
     */
    public void showLoading(boolean show) {
        if (show) {
            ShowProgressDialog.show(this, "", "");
        } else {
            ShowProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().unregister(this);
        if (presenter != null) {
            presenter.onUnSubscribe();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
