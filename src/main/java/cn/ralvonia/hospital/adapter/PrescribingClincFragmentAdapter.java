/*
 * Feeds a ViewPager a fixed list of fragments, with a title for each page taken from a parallel
 * array.
 */
package cn.ralvonia.hospital.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带页面标题的Fragment ViewPager适配器
 */
public class PrescribingClincFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] pageTitles;

    public PrescribingClincFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] pageTitles) {
        super(fragmentManager);
        this.fragments = fragments;
        this.pageTitles = pageTitles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same position as the fragments, so the array needs at least as
        // many entries as there are fragments.
        return pageTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        // The page count comes from the fragment list alone.
        return fragments.size();
    }
}
