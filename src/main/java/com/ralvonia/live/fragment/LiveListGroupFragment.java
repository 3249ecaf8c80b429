/*
 * Builds the tabbed live list. Once the view exists, it asks the presenter for the tab order, a
 * list of live status codes. The presenter answers with vGetLabelOrderSuccess or
 * vGetLabelOrderFailed, and both lead to showTabs. showTabs falls back to DEFAULT_ORDER on failure
 * or on a null or empty order, makes one LiveListFragment per known status, and binds the pages to
 * the ViewPager and then the TabLayout.
 */
package com.ralvonia.live.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralvonia.live.R;
import com.ralvonia.live.contract.LiveListGroupContract;
import com.ralvonia.live.presenter.LiveListGroupPresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 直播列表页：按服务端下发的标签顺序（直播状态）排列标签页，每页一个 LiveListFragment；
 * 取顺序失败或为空时用默认顺序：直播中、预告、回放。
 */
public class LiveListGroupFragment extends JkApiBaseFragment<LiveListGroupContract.IPresenter> implements LiveListGroupContract.IView {
    /**
     * Codes as the list screens pass them on; 2 has no constant here, so titleOf drops it like any
     * other unknown code.
     */
    static final int STATUS_BEFORE = 0;
    static final int STATUS_LIVING = 1;
    static final int STATUS_PLAYBACK = 3;
    static final List<Integer> DEFAULT_ORDER = Arrays.asList(STATUS_LIVING, STATUS_BEFORE, STATUS_PLAYBACK);

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_live_list_group;
    }

    @Override
    protected LiveListGroupContract.IPresenter createPresenter() {
        return new LiveListGroupPresenter(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.liveTabLayout);
        viewPager = view.findViewById(R.id.liveViewPager);
        presenter.getLiveLabelOrder();
    }

    @Override
    public void vGetLabelOrderSuccess(List<Integer> orderArr) {
        showTabs(orderArr == null || orderArr.isEmpty() ? DEFAULT_ORDER : orderArr);
    }

    @Override
    public void vGetLabelOrderFailed() {
        showTabs(DEFAULT_ORDER);
    }

    private void showTabs(List<Integer> order) {
        // The presenter's answer can arrive after the view is gone or the fragment is detached,
        // and no pages are built then.
        if (viewPager == null || !isAdded()) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (Integer status : order) {
            String title = titleOf(status);
            // Null or unknown codes are skipped, which keeps fragments and titles aligned; for
            // example, the order [1, 2, 3] gives two tabs, live and playback.
            if (title == null) {
                continue;
            }
            fragments.add(LiveListFragment.newInstance(status));
            titles.add(title);
        }
        // Keeps every page in memory so switching tabs does not rebuild them, for example a limit
        // of 3 for 3 pages, and never less than 1 even with no pages.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new LiveListFragmentAdapter(getChildFragmentManager(),
                fragments.toArray(new Fragment[0]), titles.toArray(new String[0])));
        // Called after setAdapter so the tabs take their titles from the new adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    private String titleOf(Integer status) {
        if (status == null) {
            return null;
        }
        switch (status) {
            case STATUS_LIVING:
                return getString(R.string.live_tab_living);
            case STATUS_BEFORE:
                return getString(R.string.live_tab_before);
            case STATUS_PLAYBACK:
                return getString(R.string.live_tab_playback);
            default:
                return null;
        }
    }
}
