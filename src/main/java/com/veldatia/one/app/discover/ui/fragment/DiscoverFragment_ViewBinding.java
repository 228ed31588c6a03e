/*
 * Connects DiscoverFragment to its inflated layout and sends clicks on three views to its onClick
 * method. The constructor looks up each required view, assigns the fragment's typed fields, and
 * keeps the clickable views so their listeners can be removed later. unbind reverses all of this
 * and may run only once for each binding. A second call throws.
 */
package com.veldatia.one.app.discover.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.belnofen.common_library.widgets.ViewPagerFixed;

/**
 * Holds the fragment and the clickable views between construction and unbind. unbind clears these
 * fields, and a null target afterwards marks the binding as used.
 */
public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment target;
    private View view2131297116;
    private View view2131297095;
    private View view2131300664;

    @UiThread
    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        this.target = target;

        View view;
        // The message frame is both a field and a click source, so it is found once, cast, stored
        // in the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.fl_msg, "field 'flMsg' and method 'onClick'");
        target.flMsg = Utils.castView(view, R.id.fl_msg, "field 'flMsg'", FrameLayout.class);
        view2131297116 = view;
        // The Butterknife debouncing listener suppresses rapid repeated clicks before they reach
        // doClick. All three clickable views share the same onClick method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_food_square, "field 'fl_food_square' and method 'onClick'");
        target.fl_food_square = Utils.castView(view, R.id.fl_food_square, "field 'fl_food_square'", FrameLayout.class);
        view2131297095 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPagerFixed.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.todo, "field 'appBarLayout'", AppBarLayout.class);
        target.commonTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'commonTabLayout'", SlidingTabLayout.class);
        // The search text view is only a click source and has no field on the fragment.
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        view2131300664 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoverFragment target = this.target;
        // This guard makes a second unbind throw instead of nulling fields that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flMsg = null;
        target.fl_food_square = null;
        target.mViewpager = null;
        target.appBarLayout = null;
        target.commonTabLayout = null;

        // Removing the listeners stops these views from holding anonymous listeners that still
        // reference the fragment.
        view2131297116.setOnClickListener(null);
        view2131297116 = null;
        view2131297095.setOnClickListener(null);
        view2131297095 = null;
        view2131300664.setOnClickListener(null);
        view2131300664 = null;
    }
}
