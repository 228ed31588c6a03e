/*
 * Binds OrderListActivity's tab layout and view pager from its layout and routes clicks on the
 * pager and on the service button to the activity's onClick. The views are looked up under a root
 * view, and unbind later clears the fields and listeners. unbind may be called only once.
 */
package com.veldatia.one.app.account.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.design.widget.TabLayout;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.veldatia.one.R;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  private View viewVpContent;

  private View viewBtnService;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // With no root view given, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired lookups throw, quoting the description string, when the id is
    // missing from the layout.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.vp_content, "field 'mVpContent' and method 'onClick'");
    target.mVpContent = Utils.castView(view, R.id.vp_content, "field 'mVpContent'", ViewPagerFixed.class);
    viewVpContent = view;
    // A debouncing listener drops a click that arrives while the previous one is still being
    // handled, then calls the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The service button gets only a click handler; no field holds it.
    view = Utils.findRequiredView(source, R.id.btn_service, "method 'onClick'");
    viewBtnService = view;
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
    // A second unbind fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVpContent = null;

    // Listeners are removed so the views no longer hold the activity.
    viewVpContent.setOnClickListener(null);
    viewVpContent = null;
    viewBtnService.setOnClickListener(null);
    viewBtnService = null;
  }
}
