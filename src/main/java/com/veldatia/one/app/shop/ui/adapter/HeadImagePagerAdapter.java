/*
 * Supplies a ViewPager with one image page fragment per URL, passing each page its own URL and
 * index plus the shared video URL and goods id; the page count follows the URL list and is zero
 * when that list is null.
 */
package com.veldatia.one.app.shop.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.veldatia.one.ui.fragment.GoodsHeadImageFragment;

import java.util.List;

public class HeadImagePagerAdapter extends FragmentPagerAdapter {
    private List<String> mUrls;
    private String       mVideoUrl;
    private int          mGoodId;

    public HeadImagePagerAdapter(FragmentManager fm, List<String> urls, String videoUrl, int goodId) {
        super(fm);
        this.mUrls = urls;
        this.mVideoUrl = videoUrl;
        this.mGoodId = goodId;
    }

    @Override
    public Fragment getItem(int position) {
        return GoodsHeadImageFragment.newInstance(mUrls.get(position), mVideoUrl, position, mGoodId);
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means getItem, which indexes mUrls directly, is never asked
        // for a page.
        return mUrls == null ? 0 : mUrls.size();
    }

    // Pages are kept alive; nothing is destroyed here.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
