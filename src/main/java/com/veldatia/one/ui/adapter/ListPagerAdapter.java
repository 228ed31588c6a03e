/*
 * Supplies a FragmentPagerAdapter with the fragment at each index and an optional title at the
 * same index.
 */
package com.veldatia.one.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments titled by the matching entry of a list of titles.
 */
public class ListPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public ListPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows fragments alone; titles may be shorter.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list or a missing entry gives a null title instead of an exception; three
        // fragments with two titles leave the third page untitled.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }
}
