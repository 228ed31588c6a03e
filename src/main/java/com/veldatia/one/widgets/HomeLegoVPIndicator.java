/*
 * Adds one rounded dot per page to a LinearLayout and animates the dots from ViewPager scroll
 * events. Page callbacks are reduced modulo size and passed to a NavigatorHelper. It calls back
 * onEnter and onLeave with a progress fraction, and onSelected and onDeselected when a page
 * settles. A page being entered shrinks its dot toward 8 dp, a page being left widens back toward
 * 14 dp, and selection swaps the fill color. The modulo lets the pager report more positions than
 * there are dots.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldatia.core.util.NavigatorHelper;
import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的圆点指示器，选中的圆点变窄并换色
 */
public class HomeLegoVPIndicator implements ViewPager.OnPageChangeListener, NavigatorHelper.OnNavigatorScrollListener {

    /**
     * Widths in dp: unselected dots (14) are wider than the selected dot (8); both are 6 dp tall.
     */
    private final int WIDTH_NORMAL = 14;
    private final int WIDTH_SELECT = 8;
    private NavigatorHelper navigatorHelper;
    private Context context;
    /**
     * Number of dots. It must be positive whenever pager callbacks run, because they take
     * positions modulo size.
     */
    private int size;
    private List<ImageView> views;


    public HomeLegoVPIndicator(Context context, int size, LinearLayout layout_point) {
        views = new ArrayList<>();
        navigatorHelper = new NavigatorHelper();
        this.context = context;
        // Removes any dots already in the layout so it holds exactly size dots.
        layout_point.removeAllViews();

        this.size = size;
        navigatorHelper.setNavigatorScrollListener(this);
        navigatorHelper.setSkimOver(true);
        navigatorHelper.setTotalCount(size);

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                // The first page starts selected, with the highlight color and the narrow width.
                if (i == 0) {
                    changedShapeColor(imageView, ContextCompat.getColor(context, R.color.color_00CDA2));
                    initImageViewParams(context, imageView, WIDTH_SELECT);
                } else {
                    changedShapeColor(imageView, ContextCompat.getColor(context, R.color.color_EEEFF3));
                    initImageViewParams(context, imageView, WIDTH_NORMAL);
                }
                layout_point.addView(imageView);
                views.add(imageView);
            }
        }
    }

    private void initImageViewParams(Context context, ImageView imageView, int width) {
        LinearLayout.LayoutParams pointLP = new LinearLayout.LayoutParams(
                ViewUtils.dip2px(context, width), ViewUtils.dip2px(context, 6));

        pointLP.leftMargin = ViewUtils.dip2px(context, 3);
        pointLP.rightMargin = ViewUtils.dip2px(context, 3);
        imageView.setLayoutParams(pointLP);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With size 3, pager position 7 maps to dot 1.
        navigatorHelper.onPageScrolled(position % size, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        navigatorHelper.onPageSelected(position % size);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        navigatorHelper.onPageScrollStateChanged(state);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        ImageView left = views.get(index % size);
        if (left != null) {
            // Linear interpolation: at enterPercent 0.5 the width is 14 - 6 × 0.5 = 11 dp,
            // reaching 8 dp at 1.
            ViewUtils.setWidgetWidth(left, ViewUtils.dip2px(context,WIDTH_NORMAL - (WIDTH_NORMAL - WIDTH_SELECT) * enterPercent));
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        ImageView left = views.get(index % size);
        if (left != null) {
            // Mirror of onEnter: at leavePercent 0.25 the width is 8 + 6 × 0.25 = 9.5 dp,
            // returning to 14 dp at 1.
            ViewUtils.setWidgetWidth(left, ViewUtils.dip2px(context,WIDTH_SELECT + (WIDTH_NORMAL - WIDTH_SELECT) * leavePercent));
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        ImageView left = views.get(index % size);
        if (left != null) {
            changedShapeColor(left, ContextCompat.getColor(context, R.color.color_00CDA2));
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        ImageView left = views.get(index % size);
        if (left != null) {
            changedShapeColor(left, ContextCompat.getColor(context, R.color.color_EEEFF3));
        }
    }

    /**
     * Builds a new rounded drawable on every call and replaces the background, with a 5 dp corner
     * radius.
     */
    private void changedShapeColor(View view, int color) {//处理圆点颜色
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ViewUtils.dip2px(context, 5));
        gradientDrawable.setColor(color);
        view.setBackground(gradientDrawable);
    }
}
