/*
 * Builds course banner fragments from the list kept by BasePagerAdapter, giving each its entry,
 * its index and the list size. Fragments the FragmentManager reuses get the current entry through
 * setBannerData. POSITION_NONE makes the pages be rebuilt after a data change.
 */
package com.veldatia.one.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.belnofen.common_library.model.other.DiscoverRecommend;
import com.veldatia.one.ui.fragment.CourseBannerImageFragment;

public class CourseBannerPagerAdapter extends BasePagerAdapter<DiscoverRecommend.BannerData> {

    public CourseBannerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Index and size are fixed when the fragment is created; instantiateItem refreshes only
        // the banner data.
        return CourseBannerImageFragment.newInstance(getList().get(position), position, getList().size());
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CourseBannerImageFragment f = (CourseBannerImageFragment) super.instantiateItem(container, position);
        f.setBannerData(getList().get(position));
        return f;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
