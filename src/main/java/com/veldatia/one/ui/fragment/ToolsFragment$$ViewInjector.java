/*
 * Binds the tools fragment's layout to its fields and routes clicks from eight rows to one click
 * handler, through ButterKnife's Injector interface. inject looks up each view by id in source
 * through the Finder, casts it to the field's type where the field is not a plain View, and
 * assigns it on the target. reset nulls the same twelve fields that inject assigns. The fragment
 * calls both through ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView.
 */
package com.veldatia.one.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Typed on T so any ToolsFragment subclass can use it; it writes the target's package-visible
 * fields directly, so those fields have to stay visible to this package.
 */
public class ToolsFragment$$ViewInjector<T extends ToolsFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each quoted string names the field or method that
        // needs the id, and the Finder uses it in the error it raises when a required view is
        // missing or has the wrong type.
        View view;
        view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.indicator, "field 'cpIndicator'");
        target.cpIndicator = (CirclePageIndicator) finder.castView(view, R.id.indicator, "field 'cpIndicator'");
        view = (View) finder.findRequiredView(source, R.id.tv_can_calory, "field 'tvCanCalory'");
        target.tvCanCalory = (TextView) finder.castView(view, R.id.tv_can_calory, "field 'tvCanCalory'");
        view = (View) finder.findRequiredView(source, R.id.tv_peroid_des, "field 'tvPeroidDes'");
        target.tvPeroidDes = (TextView) finder.castView(view, R.id.tv_peroid_des, "field 'tvPeroidDes'");
        view = (View) finder.findRequiredView(source, R.id.tv_weight_des, "field 'tvWeightDes'");
        target.tvWeightDes = (TextView) finder.castView(view, R.id.tv_weight_des, "field 'tvWeightDes'");
        view = (View) finder.findRequiredView(source, R.id.tv_measure_des, "field 'tvMeasureDes'");
        target.tvMeasureDes = (TextView) finder.castView(view, R.id.tv_measure_des, "field 'tvMeasureDes'");
        // rl_peroid is both stored in a field and given a click listener, so a single lookup
        // serves both bindings.
        view = (View) finder.findRequiredView(source, R.id.rl_peroid, "field 'rlPeroid' and method 'onClick'");
        target.rlPeroid = (RelativeLayout) finder.castView(view, R.id.rl_peroid, "field 'rlPeroid'");
        // Each row gets its own DebouncingOnClickListener, which holds back rapid repeated clicks
        // before forwarding the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through unchanged, so target.onClick can switch on
                // its id and all eight rows can share one handler.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.divider_measure, "field 'dividerView'");
        // dividerView and topGuideView are declared as plain View, so the found view is assigned
        // without castView.
        target.dividerView = view;
        view = (View) finder.findRequiredView(source, R.id.fl_top_layout, "field 'topLayout'");
        target.topLayout = (FrameLayout) finder.castView(view, R.id.fl_top_layout, "field 'topLayout'");
        view = (View) finder.findRequiredView(source, R.id.mine_refreshview, "field 'mPullRefreshScrollView'");
        target.mPullRefreshScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.mine_refreshview, "field 'mPullRefreshScrollView'");
        view = (View) finder.findRequiredView(source, R.id.empty_ripple, "field 'topGuideView'");
        target.topGuideView = view;
        view = (View) finder.findRequiredView(source, R.id.loading_bg, "field 'ivBgImg'");
        target.ivBgImg = (ImageView) finder.castView(view, R.id.loading_bg, "field 'ivBgImg'");
        // From here on, the rows only receive the click listener. Their views are not kept in
        // fields, so reset has nothing to clear for them.
        view = (View) finder.findRequiredView(source, R.id.rl_diet_sport, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_weight, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_add_weight, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_measure, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_add_measure, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_search_food, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.rl_my_food, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.viewPager = null;
        target.cpIndicator = null;
        target.tvCanCalory = null;
        target.tvPeroidDes = null;
        target.tvWeightDes = null;
        target.tvMeasureDes = null;
        target.rlPeroid = null;
        target.dividerView = null;
        target.topLayout = null;
        target.mPullRefreshScrollView = null;
        target.topGuideView = null;
        target.ivBgImg = null;
    }
}
