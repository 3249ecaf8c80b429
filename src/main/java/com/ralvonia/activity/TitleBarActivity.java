/*
 * Base activity that builds its content in code: a vertical layout with a header bar of fixed
 * height on top and the subclass's layout filling the rest. Subclasses change it only by
 * overriding the hooks, each of which returns 0, null or nothing by default. onCreate registers
 * the page with ActivityStack and adds any window flags before running the hooks. onDestroy undoes
 * this by unregistering, unsubscribing the presenter and unbinding the views.
 */
package com.ralvonia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvonia.ui.widget.TitleBar;

import app.shared.base.util.ActivityStack;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 带标题栏的页面基类：标题栏在上（getHeaderLayoutId 给出自定义头部时用其中的 TitleBar），页面布局在下。
 * 创建顺序：parseIntentExtras → initConfig → createPresenter → 布局 → ButterKnife 绑定 → initData（读参数、注入）→ initViews → initView
 *
 * @param <T> 页面的 Presenter，没有时为 null
 */
public abstract class TitleBarActivity<T extends BasePresenter> extends AppCompatActivity {

    /**
     * This is the same object as this, kept for subclasses that need an Activity reference.
     */
    public Activity activity;
    public T presenter;
    /**
     * Either the first TitleBar found in the custom header or a newly created default bar.
     */
    public TitleBar titleBar;
    public Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityStack.getInstance().register(this);
        if (getPageFlags() != 0) {
            getWindow().addFlags(getPageFlags());
        }
        parseIntentExtras();
        initConfig();
        presenter = createPresenter();
        // ButterKnife binds against the content that is set, so bind() has to follow
        // setContentView. initData runs after binding, so it can use the bound views.
        setContentView(createContentView());
        unbinder = ButterKnife.bind(this);
        initData();
        initViews();
        initView();
    }

    private View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(this);
        View header = null;
        if (getHeaderLayoutId() != 0) {
            // Inflated with root as parent but not attached, so the header gets layout params from
            // root. It is then added below with a fixed height.
            header = inflater.inflate(getHeaderLayoutId(), root, false);
            titleBar = findTitleBar(header);
        }
        if (titleBar == null) {
            titleBar = new TitleBar(this);
            // When no custom header is given, the new bar itself becomes the header.
            header = header == null ? titleBar : header;
        }
        // The default is 48dp converted to pixels; for example, density 3 gives 144 px.
        int height = getTitleBarHeight() > 0 ? getTitleBarHeight()
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (getTitleResId() != 0) {
            titleBar.setTitle(getString(getTitleResId()));
        }
        titleBar.setOnReturnClickListener(view -> onBackPressed());
        View content = inflater.inflate(getLayoutId(), root, false);
        // A height of 0 with weight 1 makes the page layout take all height left below the header.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private static TitleBar findTitleBar(View view) {
        // Searches depth-first and returns the first TitleBar found, or null when the header has
        // none.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar found = findTitleBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 与 getLayoutResId 二选一重写 */
    public int getLayoutId() {
        // A subclass must supply a real layout id through this method or getLayoutResId, because
        // this id is inflated unconditionally.
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    /** 自定义头部布局，0 为默认标题栏 */
    public int getHeaderLayoutId() {
        return 0;
    }

    /** 标题文字资源，0 为不设 */
    public int getTitleResId() {
        return 0;
    }

    /** 标题栏高度（px），0 为默认（48dp） */
    public int getTitleBarHeight() {
        return 0;
    }

    /** 窗口标志（WindowManager.LayoutParams.FLAG_*），0 为不加 */
    public int getPageFlags() {
        return 0;
    }

    public BasePresenter getToolbarOptions() {
        return null;
    }

    public T createPresenter() {
        return null;
    }

    public void parseIntentExtras() {
    }

    public void initConfig() {
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy(), so the presenter's subscriptions and view bindings are
        // released while the page is still valid.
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
