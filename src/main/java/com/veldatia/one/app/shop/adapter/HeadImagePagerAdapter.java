/*
 * Pages a goods item's header media, creating one GoodsHeadImageFragment per URL, each given its
 * index plus the shared video URL and goods id.
 */
package com.veldatia.one.app.shop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.veldatia.one.ui.fragment.GoodsHeadImageFragment;

import java.util.List;

public class HeadImagePagerAdapter extends FragmentPagerAdapter {
    private int          mGoodId;
    private List<String> mUrls;
    private String       mVideoUrl;

    public HeadImagePagerAdapter(FragmentManager fm, List<String> urls, String videoUrl, int goodId) {
        super(fm);
        mUrls = urls;
        mVideoUrl = videoUrl;
        mGoodId = goodId;
    }


    @Override
    public Fragment getItem(int position) {
        return GoodsHeadImageFragment.newInstance(mUrls.get(position), mVideoUrl, position, mGoodId);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mUrls == null ? 0 : mUrls.size();
    }

    /**
     * Without the superclass call, fragments leaving the page window are not detached from the
     * FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
