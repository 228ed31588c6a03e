/*
 * Creates a full-size, centre-cropped ImageView for each PlanBanner when the pager asks for that
 * page, and removes it when the pager drops the page. Each page's view is also the key object
 * returned to the pager, which isViewFromObject relies on.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.model.PlanBanner;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.UrlUtils;

import java.util.List;

/**
 * Pages of the sport banner: one image per banner. A tap opens its link, "http" links in the
 * in-app browser and "boohee" links through BooheeScheme; any other link does nothing.
 */
public class SportBannerViewAdapter extends PagerAdapter {

    private final Context context;
    private final List<PlanBanner> banners;

    public SportBannerViewAdapter(Context context, List<PlanBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the very view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PlanBanner banner = banners.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderProxy.load(context, banner.pic_url, R.color.background_color, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when tapped, from the banner captured for this page.
                String link = banner.link;
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                // This prefix test also matches https links, since it checks only the first four
                // characters.
                if (link.startsWith("http")) {
                    // Opens the in-app browser with an empty title and the link as rewritten by
                    // UrlUtils.handleUrl.
                    BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(link));
                } else if (link.startsWith("boohee")) {
                    BooheeScheme.handleUrl(context, link);
                }
            }
        });
        // MATCH_PARENT in both directions makes the image fill the whole page.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so casting and removing it
        // undoes the addView.
        container.removeView((View) object);
    }
}
