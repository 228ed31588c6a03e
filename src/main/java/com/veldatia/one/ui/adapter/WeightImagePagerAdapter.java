/*
 * Supplies a pager with one WeightImageFragment per WeightPreviewPhoto, each also given the shared
 * height. The page count is the list size, or zero when the list is null.
 */
package com.veldatia.one.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.veldatia.model.mine.WeightPreviewPhoto;
import com.veldatia.one.ui.fragment.WeightImageFragment;

import java.util.List;

public class WeightImagePagerAdapter extends FragmentPagerAdapter {
    private List<WeightPreviewPhoto> mWeightPreviewPhotos;
    private float mHeight;

    public WeightImagePagerAdapter(FragmentManager fm, List<WeightPreviewPhoto> photos, float height) {
        super(fm);
        mWeightPreviewPhotos = photos;
        mHeight = height;
    }

    @Override
    public Fragment getItem(int position) {
        return WeightImageFragment.newInstance(mWeightPreviewPhotos.get(position), mHeight);
    }

    @Override
    public int getCount() {
        return mWeightPreviewPhotos == null ? 0 : mWeightPreviewPhotos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment manager may hand back a fragment it kept from before, so the photo and
        // height are pushed again here rather than relying only on what newInstance received.
        WeightImageFragment fragment = (WeightImageFragment) super.instantiateItem(container, position);
        fragment.setWeightRecord(mWeightPreviewPhotos.get(position));
        fragment.setHeight(mHeight);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // instantiateItem runs again and refreshes each fragment's data.
        return POSITION_NONE;
    }
}
