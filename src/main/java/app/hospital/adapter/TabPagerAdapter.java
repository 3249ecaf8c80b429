/*
 * Feeds a ViewPager with a fixed list of fragments and matching tab titles, both indexed by page
 * position. The titles list must have at least as many entries as the fragments list.
 */
package app.hospital.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as removed on each notifyDataSetChanged,
        // so it instantiates every page again rather than keeping it.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instance, because the list passed to the constructor
        // is stored, not copied.
        return fragments.get(position);
    }
}
