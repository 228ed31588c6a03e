/*
 * Shows a post's nine-image URL list as a swipeable pager with a "current/total" indicator, and
 * opens the gallery at the tapped image. bind builds a new ImagePagerAdapter for each post and
 * resets the indicator to the first page. It then swaps out the page listener, so only the
 * listener from the latest bind updates the indicator. The holder keeps that one listener between
 * binds.
 */
package com.veldatia.one.status.viewholder;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.NineGridGalleryActivity;
import com.veldatia.one.widgets.ImagePagerAdapter;
import com.belnofen.common_library.widgets.ViewPagerFixed;

/**
 * describe: show Banner Image
 */

public class ImageBannerItemHolder extends ItemHolder<PostViewModel> {
    /**
     * Holds the listener added by the last bind, so the next bind can remove it before adding its
     * own; otherwise listeners from earlier posts would pile up on the same pager and write their
     * own totals.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public ImageBannerItemHolder(LayoutInflater inflater, ViewGroup parentView) {
        super(inflater, parentView, R.layout.layout_viewpager);
    }

    public ImageBannerItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_viewpager);
    }

    @Override
    public void bind(ItemHolder holder, final PostViewModel data) {
        final ViewPagerFixed viewPager = (ViewPagerFixed) getView(R.id.viewPager);
        final TextView tvIndicator = (TextView) getView(R.id.tv_indicator);

        ImagePagerAdapter adapter = new ImagePagerAdapter(data.nineImgUrls, new ImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The gallery gets the whole URL list and the tapped position, so it opens on the
                // image that was clicked.
                NineGridGalleryActivity.comeOn(view.getContext(), data.nineImgUrls, position);
            }
        });
        viewPager.setAdapter(adapter);
        // A new adapter is set on each bind, so the text restarts at the first page; with 3 URLs
        // it reads "1/3".
        tvIndicator.setText(String.format("1/%d", data.nineImgUrls.size()));
        // The indicator shows only when there are two or more images.
        tvIndicator.setVisibility(data.nineImgUrls.size() > 1 ? View.VISIBLE : View.GONE);

        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // position is zero-based, so 1 is added; selecting position 2 of 3 URLs shows
                // "3/3". The total comes from the data captured by this bind.
                tvIndicator.setText(String.format("%d/%d", (position + 1), data.nineImgUrls.size()));
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }
}
