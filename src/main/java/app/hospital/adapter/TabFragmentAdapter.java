/*
 * Serves a fixed list of fragments to a pager, with tab titles taken from a parallel array. The
 * page count comes from the fragment list, so titles needs an entry for every fragment or
 * getPageTitle throws for the later pages.
 */
package app.hospital.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    private String[] titles;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments,
            String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
