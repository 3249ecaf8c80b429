/*
 * Screen routed at /live/list in the patient group. It shows the live list under the shared title
 * bar by placing a new LiveListGroupFragment in its container, takes its title from a string
 * resource and has no presenter.
 */
package com.ralvonia.live.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.live.R;
import com.ralvonia.live.fragment.LiveListGroupFragment;

import androidx.fragment.app.FragmentTransaction;

import com.ralvonia.mvp.presenter.BasePresenter;

@Route(path = "/live/list", group = "patient")
public class LiveListActivity extends BaseTitleBarActivity<BasePresenter> {
    @Override
    public int getLayoutId2() {
        return R.layout.live_activity_live_list;
    }

    @Override
    public void initData() {
        // Runs the base setup first so the title bar is in place before the list fragment is
        // added.
        super.initData();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.listContainer, new LiveListGroupFragment());
        fragmentTransaction.commit();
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
