/*
 * Shows a four-page swipeable introduction: initData sizes the image indicator, fills the fragment
 * list, and attaches an adapter and a page listener to the ViewPager. The listener keeps the
 * indicator and the skip link in step with the selected page. Tapping skip leaves the guide
 * through PrescriptionNavigator.resetAndRouteHome.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.hospital.common.PrescriptionNavigator;
import app.guide.GuideFirstFragment;
import app.guide.GuideSecondFragment;
import app.guide.GuideThirdFragment;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.guide.GuideFourFragment;

import com.ralvonia.ui.widget.indicator.ImageIndicator;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity  {
    /**
     * Must equal the number of fragments added in initFragments, because both the indicator count
     * and the last-page test read it.
     */
    private final static int PAGE_COUNT = 4;
    private List<Fragment> fragments = new ArrayList<>();

    @BindView(R.id.skipTV)
    public TextView skipTV;
    @BindView(R.id.guideVP)
    public ViewPager guideVP;
    @BindView(R.id.guideImageIndicator)
    public ImageIndicator guideImageIndicator;

    /**
     * The order of the adds here is the page order, because the adapter reads this list by
     * position.
     */
    private void initFragments(){
        fragments.add(new GuideFirstFragment());
        fragments.add(new GuideSecondFragment());
        fragments.add(new GuideThirdFragment());
        fragments.add(new GuideFourFragment());
    }

    private void initViewPager(){
        guideVP.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        guideVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With four fragments, position runs from 0 to 3, so the modulo leaves it
                // unchanged; for example, page 2 checks indicator 2.
                guideImageIndicator.check(position % PAGE_COUNT);

                // Only the last page, position 3, hides skip, and swiping back to pages 0 through
                // 2 shows it again.
                if (position == PAGE_COUNT - 1) {
                    skipTV.setVisibility(View.GONE);
                } else {
                    skipTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The count is set before the pager is wired, so the indicator has all four slots before
        // any page selection reaches check.
        guideImageIndicator.setCount(PAGE_COUNT);
        initFragments();
        initViewPager();
    }

    @OnClick(R.id.skipTV)
    public void onClick(View view) {
        PrescriptionNavigator.resetAndRouteHome(this);
    }
}
