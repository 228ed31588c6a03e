/*
 * Wraps a Banner carousel and a LinearLayout indicator that this widget drives itself. Each page
 * is a view inflated from view_common_banner_round_v2. Its RoundedImageView gets four separate
 * corner radii and then a plain image load. The constructor reads the radii and inflates the
 * layout. Callers then set options and call setData or setDataV2. For an empty list these hide the
 * banner and the indicator. Otherwise they configure the carousel and start it. The radii can only
 * be set through layout attributes.
 */
package com.veldatia.one.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.transformer.GalleryTransformer;
import com.veldatia.one.R;
import com.veldatia.one.widgets.ShopVPIndicator;
import com.veldatia.one.widgets.ShopVPIndicatorV2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belnofen.common_library.model.shop.IBannerData;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.List;

public class CommonRadiusBannerV2 extends FrameLayout {

    public Banner bannerView;
    private boolean isChangeAnimation = true;
    private int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    private Context context;
    private ImageLoaderInterface bannerViewLoader;
    private LinearLayout indicator;

    public CommonRadiusBannerV2(@NonNull Context context) {
        this(context, null);
    }

    public CommonRadiusBannerV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRadiusBannerV2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonBanner);
        // The corner radii come from indices 3, 4, 0 and 1 of the CommonBanner attributes, for
        // top-left, top-right, bottom-left and bottom-right. Each is 0 when its attribute is not
        // set, which gives square corners.
        topLeftRadius = typedArray.getColor(3, 0);
        topRightRadius = typedArray.getColor(4, 0);
        bottomLeftRadius = typedArray.getColor(0, 0);
        bottomRightRadius = typedArray.getColor(1, 0);
        typedArray.recycle();
        initView();
    }

    public void initView() {
        initView(R.layout.view_common_banner);
    }

    public void initView(@LayoutRes int layout) {
        // Children are not clipped, so pages drawn by the banner may extend past this frame's
        // bounds.
        setClipChildren(false);
        // The layout is inflated into this frame. It must contain banner_view and
        // cricular_indicator.
        View view = LayoutInflater.from(getContext()).inflate(layout, this);
        bannerView = view.findViewById(R.id.banner_view);
        indicator = view.findViewById(R.id.cricular_indicator);
        bannerViewLoader = new GlideImageLoader();
        // The built-in indicator is off, and the LinearLayout is driven by the page-change
        // listener set in setData. Pages advance every 5000 ms.
        bannerView.setBannerStyle(BannerConfig.NOT_INDICATOR);
        bannerView.setDelayTime(5000);
    }

    public void setBannerStyle() {
        if (bannerView == null) {
            return;
        }
        // Width is the screen width minus 34dp. For example, a 1080px screen at density 3 gives
        // 978px.
        int width = ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(AppBuild.getApplication(), 34f);
        ViewUtils.setWidgetWidth(bannerView, width);
    }

    public void setOffscreenPageLimit(int limit) {
        if (bannerView == null) {
            return;
        }
        bannerView.setOffscreenPageLimit(limit);
    }

    public class GlideImageLoader implements ImageLoaderInterface<View> {

        @Override
        public void displayImage(Context context, Object path, View view) {
            // Only IBannerData items get an image. Other items from setDataV2 leave the page
            // empty.
            if (path instanceof IBannerData) {
                RoundedImageView roundImage = view.findViewById(R.id.img_banner);
                // The corners are set on the view before the load, so the image is clipped by the
                // view rather than rounded by the loader. They are set again on each display
                // because the banner may reuse page views.
                roundImage.setCornerRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
                ImageLoaderProxy.load(context, ((IBannerData) path).getImgUrl(),
                        R.color.white, roundImage);
            }
        }

        @Override
        public View createImageView(Context context) {
            // Inflated without a parent. The layout must hold a RoundedImageView with the id
            // img_banner for displayImage to find.
            return LayoutInflater.from(context).inflate(R.layout.view_common_banner_round_v2, null);
        }

    }

    /**
     * Follows the same steps as setData, but takes a list of any type and drives the indicator
     * with ShopVPIndicatorV2.
     */
    public void setDataV2(List<?> list) {
        if (bannerView == null) {
            return;
        }
        // An empty list hides both views and returns early, which leaves the previous images and
        // listener on the banner.
        if (ListUtil.isEmpty(list)) {
            bannerView.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
        // A single page gets no auto-play and no indicator. With two or more pages the indicator
        // keeps its earlier visibility, so a strip hidden before stays hidden.
        if (list.size() < 2) {
            bannerView.isAutoPlay(false);
            indicator.setVisibility(View.GONE);
        } else {
            bannerView.isAutoPlay(true);
            bannerView.setClipChildren(false);
        }
        bannerView.setImageLoader(bannerViewLoader);
        bannerView.setImages(list);
        bannerView.setOnPageChangeListener(new ShopVPIndicatorV2(context, list.size(), indicator));
        if (isChangeAnimation) {
            bannerView.setPageTransformer(false, new GalleryTransformer());
        }
        bannerView.setOffscreenPageLimit(list.size());
        bannerView.start();
    }

    public void setData(List<IBannerData> list) {
        if (bannerView == null) {
            return;
        }
        if (ListUtil.isEmpty(list)) {
            bannerView.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
        if (list.size() < 2) {
            bannerView.isAutoPlay(false);
            indicator.setVisibility(View.GONE);
        } else {
            bannerView.isAutoPlay(true);
            bannerView.setClipChildren(false);
        }
        bannerView.setImageLoader(bannerViewLoader);
        bannerView.setImages(list);
        bannerView.setOnPageChangeListener(new ShopVPIndicator(context, list.size(), indicator));
        if (isChangeAnimation) {
            bannerView.setPageTransformer(false, new GalleryTransformer());
        }
        // The limit equals the item count, so all pages stay built. For example, 3 items keep 3
        // pages alive.
        bannerView.setOffscreenPageLimit(list.size());
        // start applies the loader, images and settings set above, so it must run last.
        bannerView.start();
    }

    public void setBannerHeight(int width, int height) {
        if (bannerView == null) {
            return;
        }
        ViewUtils.setViewScaleHeight(getContext(), bannerView, width, height);
        bannerView.requestLayout();
    }

    public void startLoop() {
        if (bannerView == null) {
            return;
        }
        bannerView.startAutoPlay();
    }

    public void stopLoop() {
        if (bannerView == null) {
            return;
        }
        bannerView.stopAutoPlay();
    }

    public void setShowIndicator(boolean show) {
        indicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The flag is only read during setData or setDataV2, so set it before them.
     */
    public void setChangeAnimation(boolean changeAnimation) {
        isChangeAnimation = changeAnimation;
    }

    /**
     * Used from the next setData or setDataV2 on, since those hand the loader to the banner.
     */
    public void setBannerViewLoader(ImageLoaderInterface bannerViewLoader) {
        this.bannerViewLoader = bannerViewLoader;
    }
}
