/*
 * Feeds a ViewPager with one image page per Photo. Each page is a new ImageView made in
 * instantiateItem, added to the container and returned as the page's key. For that reason
 * isViewFromObject compares by identity, and destroyItem removes the key as a view. The photo list
 * is held as given, so a change to it needs notifyDataSetChanged.
 */
package com.veldatia.one.widgets;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnofen.common_library.model.tools.Photo;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;

import java.util.List;

/**
 * Pages of a post's images, one big image per photo. A tap hands the page's position to the
 * listener.
 */
public class ImagePagerAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Kept by reference; null is allowed and gives zero pages.
     */
    private final List<Photo>         photos;
    private final OnItemClickListener listener;

    public ImagePagerAdapter(List<Photo> photos, OnItemClickListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads the photo's big_url through ImageLoaderProxy, passing R.color.background_color
        // along with it.
        ImageLoaderProxy.load(container.getContext(), photos.get(position).big_url,
                R.color.background_color, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, position);
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The view itself is the object ViewPager keeps for this page and later passes to
        // destroyItem.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
