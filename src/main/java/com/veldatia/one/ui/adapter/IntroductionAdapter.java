/*
 * Pages through introduction screens, one fragment per resource id in the given array, and marks
 * the final page as last.
 */
package com.veldatia.one.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldatia.one.ui.fragment.IntroductionFragment;

public class IntroductionAdapter extends FragmentPagerAdapter {

    private int[] mData;

    public IntroductionAdapter(int[] res, FragmentManager fm) {
        super(fm);
        mData = res;
    }

    @Override
    public IntroductionFragment getItem(int position) {

        int resource = mData[position];
        // With 4 resources, only position 3 gets isLast true.
        boolean isLast = (position + 1 == mData.length);
        return IntroductionFragment.newInstance(resource, isLast);
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    /**
     * Returning POSITION_NONE makes the pager rebuild every page on a data change.
     */
    @Override
    public int getItemPosition(Object object) {
        // 在notifyDataSetChanged时刷新pager,而不是缓存
        return POSITION_NONE;
    }
}
