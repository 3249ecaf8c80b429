/*
 * Feeds a pager a fixed list of fragments, with page titles taken from a parallel array at the
 * same index.
 */
package app.hospital.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter
        extends FragmentPagerAdapter
{
    private List<Fragment> fragments;
    /**
     * Must hold at least as many entries as there are fragments, since getPageTitle indexes it
     * directly.
     */
    private String[] titles;

    public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String[] titles)
    {
        super(fragmentManager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount()
    {
        // The page count comes from the fragment list alone.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }
}
