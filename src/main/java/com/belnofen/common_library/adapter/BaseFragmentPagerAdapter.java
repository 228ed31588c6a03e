/*
 * Holds pages and titles in two parallel lists that addFragment always grows together, so the
 * title at index i belongs to the page at index i. getItem, getCount and getPageTitle read those
 * lists by position.
 */
package com.belnofen.common_library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter filled page by page with addFragment; each page may carry a tab title.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        // A page added this way gets a null title, which getPageTitle returns unchanged.
        addFragment(fragment, null);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the last added page throws IndexOutOfBoundsException, as in getItem.
        return titles.get(position);
    }
}
