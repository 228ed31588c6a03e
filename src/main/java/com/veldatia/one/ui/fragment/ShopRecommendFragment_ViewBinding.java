/*
 * Binds the recyclerView and refreshLayout fields of a ShopRecommendFragment to views found in a
 * source view, and sets them back to null in unbind. The constructor throws through
 * Utils.findRequiredViewAsType when a required id is missing or has the wrong type.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;

public class ShopRecommendFragment_ViewBinding implements Unbinder {
  private ShopRecommendFragment target;

  @UiThread
  public ShopRecommendFragment_ViewBinding(ShopRecommendFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", VerticalSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopRecommendFragment target = this.target;
    // Clearing target first means unbind works once; any further call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
