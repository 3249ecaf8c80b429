/*
 * Shows evaluations in four tabs backed by a ViewPager. setupViewPager creates one
 * EvaluationFragment per tab, using the arguments "0" to "3" in tab order. It hands the fragment
 * list and tabTitles to TabPagerAdapter and links the TabLayout to the pager. The fragment at
 * position i takes its title from tabTitles[i], so the list and the array must stay in the same
 * order and length.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.fragment.EvaluationFragment;

import com.google.android.material.tabs.TabLayout;
import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralvonia.ui.widget.TablayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价详情
 */

public class EvaluationDetailsActivity extends BaseActivity {

    @BindView(R.id.titleTV)
    public TextView titleTV;//标题
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The trailing comma adds no element; the four titles match the four fragments added in
     * setupViewPager by position.
     */
    private String[] tabTitles = new String[]{"全部评价", "好评", "中评", "差评",};

    @Override
    public int getLayoutResId() {
        return cn.ralvonia.hospital.R.layout.activity_evaluation_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleAndPager();
    }

    private void initTitleAndPager() {
        titleTV.setText("评价详情");
        setupViewPager();
    }

    private void setupViewPager() {
        // The list is a field and is only appended to, so each call of setupViewPager adds four
        // more fragments.
        fragments.add(EvaluationFragment.newInstance("0"));
        fragments.add(EvaluationFragment.newInstance("1"));
        fragments.add(EvaluationFragment.newInstance("2"));
        fragments.add(EvaluationFragment.newInstance("3"));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The tab labels come from the adapter's getPageTitle, so the tabs show tabTitles in pager
        // order.
        tabLayout.setupWithViewPager(viewPager);
        TablayoutUtils.setIndicator(this, tabLayout, 10, 10);
    }

    /**
     * Keeps the caller's list and array, not copies. getPageTitle indexes tabTitles by the same position as
     * the fragment list, so a shorter title array throws ArrayIndexOutOfBoundsException.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private String[] tabTitles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] tabTitles) {
            super(fm);
            this.fragments = fragments;
            this.tabTitles = tabTitles;
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list alone; tabTitles is not consulted here.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @OnClick({com.ralvonia.live.R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == com.ralvonia.live.R.id.backRL) {
            finish();
        }
        // Every click bound here is reported to analytics, after the back click has finished the
        // screen.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
