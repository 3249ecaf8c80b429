/*
 * Base activity that wraps each subclass layout in a shared root view holding a title bar. It
 * wires the bar's back button to finish and applies the subclass's title, background colour and
 * status bar styling. Subclasses supply getLayoutId2 and getTitleResId. Subclasses that override
 * initData call super.initData first, so the title bar fields are set before their own setup runs.
 */
package com.ralvonia.live.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.ralvonia.live.R;
import com.ralvonia.mvp.ui.BaseProgressViewActivity;
import com.ralvonia.ui.widget.TitleBar;

import com.ralvonia.mvp.presenter.BasePresenter;
import app.view.statusbar.StatusBarHelper;

public abstract class BaseTitleBarActivity<T extends BasePresenter> extends BaseProgressViewActivity<T> {
    public int defaultTitleBarHeight = 45;
    public int titleBarFlags = 0;
    public TitleBar titleBar;
    public LinearLayout titleBarRoot;

    @Override
    public void initContentView() {
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bj_live_activity_root_view, null);
        // Inflating with rootView as the parent attaches the subclass layout to it and returns
        // rootView itself, so the whole wrapped tree becomes the content view.
        View view = LayoutInflater.from(this).inflate(getLayoutId2(), rootView);
        setContentView(view);
    }

    @Override
    public void initData() {
        titleBar = findViewById(com.ralvonia.ui.R.id.title_bar);
        titleBar.setOnReturnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A title resource that resolves to an empty string leaves the title bar's current title
        // unchanged.
        if (!TextUtils.isEmpty(getString(getTitleResId()))) {
            titleBar.setTitle(getTitleResId());
        }
        titleBarRoot = findViewById(R.id.ll_title_layout_root);
        titleBarRoot.setBackgroundColor(getResources().getColor(R.color.bj_live_base_bg_color));
        // Colour 0 is fully transparent; light mode is then applied to the status bar.
        StatusBarHelper.setStatusBarColor(this, 0);
        StatusBarHelper.setLightMode(this);
    }

    @StringRes
    public abstract int getTitleResId();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
