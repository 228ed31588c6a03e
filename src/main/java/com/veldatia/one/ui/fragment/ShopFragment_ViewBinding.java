/*
 * Binds ShopFragment's annotated view fields to views found in an inflated layout and attaches
 * click forwarding for the search bar and cart. The constructor runs when ShopFragment calls
 * ButterKnife.bind, and every lookup is required, so a missing id or wrong view type fails right
 * away with the quoted field name. unbind reverses the work and can run only once per binding.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ShopFragment_ViewBinding implements Unbinder {
    private ShopFragment target;

    /**
     * The cart and search views are kept here only so that unbind can remove their click listeners
     * later.
     */
    private View view2131823278;
    private View view2131820867;

    @UiThread
    public ShopFragment_ViewBinding(final ShopFragment target, View source) {
        this.target = target;

        View view;
        target.fabButton = Utils.findRequiredViewAsType(source, R.id.fab_button, "field 'fabButton'", FloatingActionButton.class);
        view = Utils.findRequiredView(source, R.id.fl_cart, "field 'flCart' and method 'onClick'");
        target.flCart = Utils.castView(view, R.id.fl_cart, "field 'flCart'", FrameLayout.class);
        view2131823278 = view;
        // The debouncing listener ignores rapid repeat taps before forwarding to
        // ShopFragment.onClick, which then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The search bar uses the same forwarding pattern as the cart, so both reach the same
        // onClick switch.
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        view2131820867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.shop_view_pager, "field 'mViewPager'", ViewPager.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tablayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.vs_connect_failed = Utils.findRequiredViewAsType(source, R.id.vs_connect_failed, "field 'vs_connect_failed'", ViewStub.class);
        target.ll_content = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopFragment target = this.target;
        // target is cleared after the first call, so a second unbind throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fabButton = null;
        target.flCart = null;
        target.tvSearch = null;
        target.appbar = null;
        target.mViewPager = null;
        target.slidingTabLayout = null;
        target.vs_connect_failed = null;
        target.ll_content = null;

        // Listeners are removed so the views no longer hold callbacks that call back into the
        // unbound fragment.
        view2131823278.setOnClickListener(null);
        view2131823278 = null;
        view2131820867.setOnClickListener(null);
        view2131820867 = null;
    }
}
