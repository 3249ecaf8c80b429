/*
 * Supplies a fixed list of reception-room fragments to a pager, with each page's title read from
 * the array at the same position.
 */
package app.hospital.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.ralvonia.hospital.fragment.ReceptionRoomFragment;

import java.util.List;

public class ReceptionRoomPagerAdapter extends FragmentPagerAdapter {

    private List<ReceptionRoomFragment> fragments;
    private String[] titles;

    public ReceptionRoomPagerAdapter(FragmentManager fm, List<ReceptionRoomFragment> fragments, String[] titles) {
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
        // titles needs at least as many entries as fragments, since getCount follows the fragment
        // list.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
