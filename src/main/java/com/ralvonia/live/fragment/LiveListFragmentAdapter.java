/*
 * Pager adapter that serves a fixed array of fragments with matching page titles, in the order
 * given.
 */
package com.ralvonia.live.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * @description: 直播列表适配器
 */
public class LiveListFragmentAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    private String[] titles;

    public LiveListFragmentAdapter(@NonNull FragmentManager fm, Fragment[] fragments, String[] titles) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED; the
        // other pages stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, because getCount uses fragments.length and
        // a shorter titles array throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
