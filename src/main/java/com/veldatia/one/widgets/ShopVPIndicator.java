/*
 * Builds a row of rounded bars, one per ViewPager page, inside the given LinearLayout, with the
 * first bar wide and in the selection colour. Pager callbacks are reduced modulo size, so pagers
 * with more positions than pages map onto the bars. They are then forwarded to a NavigatorHelper.
 * The helper calls back onEnter and onLeave, which animate bar widths between 8dp and 14dp, and
 * onSelected and onDeselected, which swap bar colours. Each constructor clears the layout and
 * rebuilds all bars.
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

public class ShopVPIndicator implements ViewPager.OnPageChangeListener, NavigatorHelper
        .OnNavigatorScrollListener {
    /**
     * Bar widths in dp for an unselected and a selected page; onEnter and onLeave interpolate
     * between them.
     */
    private final int WIDTH_NORMAL = 8;
    private final int WIDTH_SELECT = 14;
    private Context context;
    private List<ImageView> views = new ArrayList<>();
    private NavigatorHelper navigatorHelper = new NavigatorHelper();
    private int     size;
    /**
     * Colour resource ids, resolved through ContextCompat each time a bar is recoloured.
     */
    private int selectColor = R.color.color_EEEFF3;
    private int normalColor = R.color.white;

    /**
     * Existing children are removed first, so reusing the same layout does not stack bars. The
     * helper is given the page count before any bar exists.
     */
    public ShopVPIndicator(Context context, int size, LinearLayout linearLayout) {
        this.context = context;
        linearLayout.removeAllViews();
        this.size = size;
        navigatorHelper.setNavigatorScrollListener(this);
        navigatorHelper.setSkimOver(true);
        navigatorHelper.setTotalCount(size);

        if (size > 0) {

            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                if (i == 0) {

                    changedShapeColor(imageView, ContextCompat.getColor(context, R.color.color_EEEFF3));
                    initImageViewParams(context, imageView, WIDTH_SELECT);
                } else {
                    changedShapeColor(imageView, ContextCompat.getColor(context, R.color.white));
                    initImageViewParams(context, imageView, WIDTH_NORMAL);
                }
                linearLayout.addView(imageView);
                views.add(imageView);

            }
        }
    }

    /**
     * Same as the first constructor, but with caller-given colour resource ids. They are stored so
     * onSelected and onDeselected recolour bars in the same colours used for the initial row.
     */
    public ShopVPIndicator(Context context, int size, LinearLayout linearLayout, int selectColor, int
            normalColor) {

        this.selectColor = selectColor;
        this.normalColor = normalColor;

        this.context = context;
        linearLayout.removeAllViews();
        this.size = size;
        navigatorHelper.setNavigatorScrollListener(this);
        navigatorHelper.setSkimOver(true);
        navigatorHelper.setTotalCount(size);

        if (size > 0) {

            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(context);
                if (i == 0) {

                    changedShapeColor(imageView, ContextCompat.getColor(context, selectColor));
                    initImageViewParams(context, imageView, WIDTH_SELECT);
                } else {
                    changedShapeColor(imageView, ContextCompat.getColor(context, normalColor));
                    initImageViewParams(context, imageView, WIDTH_NORMAL);
                }
                linearLayout.addView(imageView);
                views.add(imageView);

            }
        }
    }

    /**
     * Each bar is 5dp tall with 2.5dp margins on both sides, leaving 5dp between neighbours; only
     * the width changes later.
     */
    private void initImageViewParams(Context context, ImageView imageView, int imgWidth) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils
                .dip2px(context, imgWidth), ViewUtils.dip2px(context, 5f));
        params.leftMargin = ViewUtils.dip2px(context, 2.5f);
        params.rightMargin = ViewUtils.dip2px(context, 2.5f);
        imageView.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Maps pager positions into 0..size-1. With 4 pages, position 9 becomes 1.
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
        // Width grows from 8dp toward 14dp as the page enters. At enterPercent 0.5 it is 8 + 6 *
        // 0.5 = 11dp.
        ImageView imageView = views.get(index % size);
        if (imageView != null) {
            ViewUtils.setWidgetWidth(imageView, ViewUtils.dip2px(context, WIDTH_NORMAL + (WIDTH_SELECT - WIDTH_NORMAL) * enterPercent));
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Width shrinks from 14dp toward 8dp as the page leaves. At leavePercent 0.25 it is 14 - 6
        // * 0.25 = 12.5dp.
        ImageView imageView = views.get(index % size);
        if (imageView != null) {
            ViewUtils.setWidgetWidth(imageView, ViewUtils.dip2px(context, WIDTH_SELECT + (WIDTH_NORMAL - WIDTH_SELECT) * leavePercent));
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        ImageView imageView = views.get(index % size);
        if (imageView != null) {
            changedShapeColor(imageView, ContextCompat.getColor(context, selectColor));
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        ImageView imageView = views.get(index % size);
        if (imageView != null) {
            changedShapeColor(imageView, ContextCompat.getColor(context, normalColor));
        }
    }

    /**
     * Creates a new GradientDrawable on every call. The 2.5dp corner radius is half the 5dp bar
     * height, so both ends are fully rounded. colorID is an already resolved colour value, not a
     * resource id.
     */
    private void changedShapeColor(View myView, int colorID) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(ViewUtils.dip2px(context, 2.5F));
        shape.setColor(colorID);
        myView.setBackground(shape);
    }
}
