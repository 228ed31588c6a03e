/*
 * Supplies a view pager with one BannerImageFragment per banner entry. getItemPosition answers
 * POSITION_NONE, so the pager rebuilds its pages after a data change. instantiateItem pushes the
 * current entry into any fragment the FragmentManager hands back instead of a new one.
 */
package com.veldatia.one.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belnofen.common_library.model.other.DiscoverRecommend;
import com.veldatia.one.ui.fragment.BannerImageFragment;

import java.util.List;

public class BannerPagerAdapter extends FragmentPagerAdapter {
    private List<DiscoverRecommend.BannerData> mRecommends;

    public BannerPagerAdapter(FragmentManager fm, List<DiscoverRecommend.BannerData> recommends) {
        super(fm);
        mRecommends = recommends;
    }

    @Override
    public Fragment getItem(int position) {
        return BannerImageFragment.newInstance(mRecommends.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks getItem and instantiateItem for no
        // position.
        return mRecommends == null ? 0 : mRecommends.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerImageFragment f = (BannerImageFragment) super.instantiateItem(container, position);
        f.setBannerData(mRecommends.get(position));
        return f;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
