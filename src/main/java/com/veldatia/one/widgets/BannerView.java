/*
 * Shows a ViewPagerFixed with a dot indicator and an automatic page advance driven by a Handler.
 * setAdapter installs the adapter and an observer. Each later data change updates visibility,
 * rebuilds the indicator listener, jumps to the first page, and starts or stops the loop by page
 * count. mCurrentPage is shared by the loop runnable, the page-selected listener and
 * setCurrentPage, so swipes and programmatic moves both decide where the next automatic step
 * continues.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.util.Helper;
import com.veldatia.core.widgets.transformer.GalleryTransformer;
import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class BannerView extends FrameLayout {

    private ViewPagerFixed banner;
    private LinearLayout   indicator;
    private Context        context;

    /**
     * new Handler() binds to the looper of the constructing thread, normally the main thread, so
     * the loop runs there.
     */
    private Handler mHandler      = new Handler();
    private long    mLoopInterval = 5000L;
    private int mCurrentPage = 0;
    private ViewPager.OnPageChangeListener mIndicatorListener;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps after the last: with 3 pages, page 2 becomes 3, which
            // exceeds 2, so it goes back to 0. The runnable reposts itself with whatever interval
            // is set at that moment, so it keeps running until stopLoop removes it.
            mCurrentPage += 1;
            if (mCurrentPage > banner.getAdapter().getCount() - 1) {
                mCurrentPage = 0;
            }
            setCurrentPage(mCurrentPage);
            mHandler.postDelayed(this, mLoopInterval);
        }
    };

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs,
                      @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_new_banner, this);
        banner = (ViewPagerFixed) view.findViewById(R.id.banner);
        indicator = (LinearLayout) view.findViewById(R.id.ll_dot);
        banner.setPageTransformer(false, new GalleryTransformer());
        banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeping mCurrentPage in step with swipes makes the next automatic step continue
                // from the page the user chose.
                mCurrentPage = position;
            }
        });
    }

    public void setBannerStyle() {
        ViewUtils.setWidgetWidth(banner, ViewUtils.getScreenWidth(AppBuild.getApplication()) - ViewUtils.dip2px(AppBuild.getApplication(), 34f));
    }

    public void setOffscreenPageLimit(int limit) {
        if (banner != null) {
            banner.setOffscreenPageLimit(limit);
        }
    }

    /**
     * The adapter is set at once, but the indicator, the first-page jump and the loop come only
     * from onChanged. None of them happens until the adapter reports a data change.
     */
    public void setAdapter(final PagerAdapter adapter) {
        banner.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateView();
                // Every data change replaces the ShopVPIndicator listener with one sized to the
                // count at that moment.
                if (mIndicatorListener != null) {
                    banner.removeOnPageChangeListener(mIndicatorListener);
                }
                mIndicatorListener = new ShopVPIndicator(context, adapter.getCount(), indicator);
                banner.addOnPageChangeListener(mIndicatorListener);
                // After a change the pager returns to page 0. One page or none stops the loop, and
                // two or more restart it with a fresh full interval.
                setCurrentPage(0);
                if (banner.getAdapter().getCount() < 2) {
                    stopLoop();
                } else {
                    startLoop();
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
    }

    public PagerAdapter getAdapter() {
        return banner.getAdapter();
    }

    private void updateView() {
        if (banner.getAdapter() == null) {
            return;
        }
        // No pages hides both pager and dots, one page shows only the pager, and two or more show
        // both.
        if (banner.getAdapter().getCount() == 0) {
            banner.setVisibility(GONE);
            indicator.setVisibility(GONE);
        } else {
            banner.setVisibility(VISIBLE);
            if (banner.getAdapter().getCount() < 2) {
                indicator.setVisibility(GONE);
            } else {
                indicator.setVisibility(VISIBLE);
            }
        }
    }

    public void setLoopInterval(long loopInterval) {
        mLoopInterval = loopInterval;
    }

    public void setBannerHeight(int width, int height) {
        ViewUtils.setViewScaleHeight(getContext(), banner, width, height);
        banner.requestLayout();
    }

    /**
     * Ignored without views, adapter or pages. Otherwise the page is clamped to the valid range
     * before a smooth scroll, so with 4 pages a request for 7 goes to 3 and -1 goes to 0.
     */
    public void setCurrentPage(int page) {
        if (banner == null) {
            return;
        }
        if (indicator == null) {
            return;
        }
        if (banner.getAdapter() == null) {
            return;
        }
        if (banner.getAdapter().getCount() == 0) {
            return;
        }
        if (page < 0) {
            page = 0;
        }
        if (page > banner.getAdapter().getCount() - 1) {
            page = banner.getAdapter().getCount() - 1;
        }
        mCurrentPage = page;
        banner.setCurrentItem(page, true);
    }

    public void startLoop() {
        if (mHandler == null) {
            return;
        }
        if (banner.getAdapter() == null) {
            return;
        }
        if (banner.getAdapter().getCount() < 2) {
            return;
        }
        Helper.showLog("wangxiaoming", "开始轮播");
        // Removing the pending callback first keeps repeated calls from stacking several
        // runnables, and the first advance comes a full interval later.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, mLoopInterval);
    }

    public void stopLoop() {
        if (mHandler == null) {
            return;
        }
        Helper.showLog("wangxiaoming", "停止轮播");
        // Only cancels the pending step; the current page stays where it is.
        mHandler.removeCallbacks(mRunnable);
    }
}
