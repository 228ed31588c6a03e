/*
 * Serves MonthFragment pages by position and keeps a map from position to the fragments currently
 * instantiated, so callers can reach a page through getFragment. instantiateItem fills the map and
 * destroyItem empties it, which keeps the map in step with what the pager holds.
 */
package com.veldatia.period.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.veldatia.period.fragment.MonthFragment;

/**
 * The calendar's month pages, MonthFragment.NUM_PAGER of them; page 25 is this month.
 */
public class MonthPagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<MonthFragment> mFragments = new SparseArray<>();

    public MonthPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MonthFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return MonthFragment.NUM_PAGER;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Cached here rather than in getItem because the fragment manager can hand back an
        // existing fragment without calling getItem, and both paths pass through this method.
        MonthFragment fragment = (MonthFragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the base class detaches the fragment, so getFragment returns null for a
        // page that has left the pager, even though the fragment manager may still keep it.
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The page at position, or null while it is not made.
     */
    public MonthFragment getFragment(int position) {
        return mFragments.get(position);
    }

    /**
     * Clears the selected day on every page that is made.
     */
    public void resetFragmentSelectState() {
        for (int i = 0; i < mFragments.size(); i++) {
            MonthFragment fragment = mFragments.valueAt(i);
            // -1 marks no selected day in both the fragment and its adapter. The adapter is null
            // while the page has no view, and notifyDataSetChanged redraws the cleared selection.
            fragment.setSelectPosition(-1);
            if (fragment.getAdapter() != null) {
                fragment.getAdapter().setCurrentSelected(-1);
                fragment.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
