/*
 * Binds OrderListActivity's tab layout and pager fields to views found under a source view, and
 * routes clicks on the pager and on the close button to the activity's onClick through debouncing
 * listeners. Both constructors are meant for the UI thread. unbind reverses the work by nulling
 * the fields and detaching both listeners, and it may be called only once.
 */
package com.veldatia.one.app.order.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class OrderListActivity_ViewBinding implements Unbinder {
    private OrderListActivity target;
    private View view2131301257;
    private View view2131296583;

    @UiThread
    public OrderListActivity_ViewBinding(OrderListActivity target) {
        // Uses the window's decor view as the source, so every lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.vp_content, "field 'mVpContent' and method 'onClick'");
        target.mVpContent = Utils.castView(view, R.id.vp_content, "field 'mVpContent'", ViewPagerFixed.class);
        // A single lookup serves both the field and the click listener, and the view is kept here
        // so unbind can detach its listener later.
        view2131301257 = view;
        // DebouncingOnClickListener filters out rapid repeat clicks before passing the view on to
        // the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The close button has no field; it is looked up only to route its clicks and to keep a
        // reference for unbind.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        view2131296583 = view;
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
        OrderListActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mVpContent = null;

        // Removing the listeners means the retained views no longer reach the activity through the
        // anonymous listener classes.
        view2131301257.setOnClickListener(null);
        view2131301257 = null;
        view2131296583.setOnClickListener(null);
        view2131296583 = null;
    }
}
