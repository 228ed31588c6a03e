/*
 * Builds a row of rounded dot views inside a LinearLayout and animates them from ViewPager page
 * changes. Pager callbacks reduce each position modulo the dot count and pass it to a
 * NavigatorHelper. The helper calls back onEnter and onLeave to stretch or shrink a dot between 8
 * and 14 dp wide, and onSelected and onDeselected to switch its color. The first dot starts wide
 * and in the selected color, and the others start narrow.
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
 * 圆点指示条的辅助类
 */
public class ShopVPIndicatorV2 implements ViewPager.OnPageChangeListener,NavigatorHelper.OnNavigatorScrollListener{

    /**
     * Number of dots; every page index is reduced modulo this value, so a pager with more pages
     * than dots still maps onto a dot.
     */
    private int size;
    private List<ImageView> views;
    private Context context;
    private NavigatorHelper navigatorHelper;
    /**
     * Dot widths in dp, converted to pixels on each use; a selected dot animates between these two
     * values.
     */
    private final int WIDTH_NORMAL = 8;
    private final int WIDTH_SELECT = 14;

    public ShopVPIndicatorV2(Context context, int size, LinearLayout container) {
        this.views = new ArrayList<>();
        this.navigatorHelper = new NavigatorHelper();
        this.context = context;
        // Clears dots from an earlier build so reusing the same container does not duplicate them.
        if(container.getChildCount() > 0){
            container.removeAllViews();
        }
        this.size = size;
        navigatorHelper.setNavigatorScrollListener(this);
        navigatorHelper.setSkimOver(true);
        // The helper is told the dot count, so the indices it reports back stay within the dot
        // list.
        navigatorHelper.setTotalCount(size);
        if(size > 0){
            ImageView imageView ;
            for(int i = 0 ; i < size; i++){
                imageView = new ImageView(context);
                // Dot 0 starts in the selected state, darker and 14 dp wide.
                if(i == 0){
                    changedShapeColor(imageView,ContextCompat.getColor(context, R.color.color_DFE0E5));
                    initImageViewParams(context, imageView, WIDTH_SELECT);
                }else{
                    changedShapeColor(imageView,ContextCompat.getColor(context, R.color.color_EEEFF3));
                    initImageViewParams(context, imageView, WIDTH_NORMAL);
                }
                container.addView(imageView);
                views.add(imageView);
            }
        }
    }


    /**
     * Every dot is 5 dp tall with 2.5 dp margins on each side, which leaves a 5 dp gap between
     * neighbouring dots.
     */
    private void initImageViewParams(Context context, ImageView imageView, int width) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dip2px(context, width), ViewUtils.dip2px(context, 5));
        params.leftMargin = ViewUtils.dip2px(context, 2.5f);
        params.rightMargin = ViewUtils.dip2px(context,2.5f);
        imageView.setLayoutParams(params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: with 3 dots, pager position 7 is reported as dot 1.
        this.navigatorHelper.onPageScrolled(position % size, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        this.navigatorHelper.onPageSelected(position % size);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.navigatorHelper.onPageScrollStateChanged(state);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        ImageView imageView = views.get(index % size);
        if(imageView != null){
            // Width grows linearly with enterPercent; at 0.5 the dot is 8 + 6 × 0.5 = 11 dp.
            ViewUtils.setWidgetWidth(imageView,ViewUtils.dip2px(context,WIDTH_NORMAL + (WIDTH_SELECT - WIDTH_NORMAL) * enterPercent));
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        ImageView imageView1 = views.get(index % size);
        if (imageView1 != null) {
            // Mirror of onEnter; at leavePercent 0.25 the dot is 14 − 0.25 × 6 = 12.5 dp.
            ViewUtils.setWidgetWidth(imageView1, ViewUtils.dip2px(context, WIDTH_SELECT - leavePercent * (WIDTH_SELECT - WIDTH_NORMAL)));
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        ImageView imageView = views.get(index % size);
        if(imageView != null){
            changedShapeColor(imageView,ContextCompat.getColor(context, R.color.color_DFE0E5));
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        ImageView imageView = views.get(index % size);
        if(imageView != null){
            changedShapeColor(imageView,ContextCompat.getColor(context, R.color.color_EEEFF3));
        }
    }


    /**
     * Builds a new GradientDrawable on every call; the 2.5 dp radius is half the 5 dp dot height,
     * so the ends are fully rounded.
     */
    private void changedShapeColor(View view,int color){
        GradientDrawable gd=new GradientDrawable();
        gd.setCornerRadius(ViewUtils.dip2px(context,2.5f));
        gd.setColor(color);
        view.setBackground(gd);
    }
}
