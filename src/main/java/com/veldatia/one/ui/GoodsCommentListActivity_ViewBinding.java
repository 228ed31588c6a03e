/*
 * Binds a TabLayout and a ViewPager of GoodsCommentListActivity into layoutTab and viewpager, and
 * nulls both in unbind. No listeners are set, and a second unbind throws.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import com.veldatia.one.R;

public class GoodsCommentListActivity_ViewBinding implements Unbinder {
  private GoodsCommentListActivity target;

  @UiThread
  public GoodsCommentListActivity_ViewBinding(GoodsCommentListActivity target) {
    // The search root is the decor view, so this must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsCommentListActivity_ViewBinding(final GoodsCommentListActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if its id is absent or holds a
    // view of another class.
    target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsCommentListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTab = null;
    target.viewpager = null;
  }
}
