package com.ralvonia.live.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.live.R;
import com.ralvonia.live.fragment.LiveListGroupFragment;

import d.o.a.q_2;

import app.module.mvp.base.BasePresenter;

/**
 * Reachable through the ARouter path "/live/list" in group "patient".
 */
@Route(path = "/live/list", group = "patient")
public class LiveListActivity extends BaseTitleBarActivity<BasePresenter> {
    @Override
    public int getLayoutId2() {
        return R.layout.live_activity_live_list;
    }

    @Override
    public void initData() {
        // super.initData sets up the title bar first, then the list fragment goes into
        // listContainer.
        super.initData();
        q_2 fragmentTransaction = getSupportFragmentManager().b();
        fragmentTransaction.x(R.id.listContainer, new LiveListGroupFragment());
        fragmentTransaction.p();
    }

    @Override
    public int getTitleResId() {
        return R.string.bj_live_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
