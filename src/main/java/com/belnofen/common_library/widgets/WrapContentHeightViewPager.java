/*
 * A ViewPager whose height follows the measured content of the fragment on the current page. Page
 * selection and a one-off delayed callback both store the page index and call requestLayout.
 * onMeasure then reads that index, measures the fragment's view at its natural height and uses the
 * result as an exact height.
 */
package com.belnofen.common_library.widgets;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class WrapContentHeightViewPager extends ViewPager {
    /**
     * The index of the page whose fragment height drives onMeasure. Only resetHeight writes it.
     */
    private int current;

    public WrapContentHeightViewPager(Context context) {
        this(context, null);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This call runs once, 500 ms after construction, and measures page 0 again. The first
        // measure pass may find no fragment view and produce height 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resetHeight(0);
            }
        }, 500);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Only a FragmentPagerAdapter is handled. With any other adapter, or none, the height
        // stays 0.
        if (getAdapter() != null && getAdapter() instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter adapter = (FragmentPagerAdapter) getAdapter();
            if (adapter.getCount() > current && adapter.getItem(current) != null && adapter.getItem(current).getView() != null) {
                View view = adapter.getItem(current).getView();
                if (view != null) {
                    // An UNSPECIFIED height spec lets the fragment view report its full natural
                    // height.
                    view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                }
                height = view.getMeasuredHeight();
                // A measured height equal to dip2px(context, 150), for example 450 px when that
                // call returns 450, is replaced with the screen height.
                if (height == ViewUtils.dip2px(getContext(), 150)) {
                    height = ViewUtils.getScreenHeight(getContext());
                }
            }
        }
        // EXACTLY forces the pager to the height computed above, which is 0 when no fragment view
        // was found.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

    private void resetHeight(int current) {
        this.current = current;
        requestLayout();
    }
}
