/*
 * Binds SearchCommodityActivity's views: the constructor looks up each required view by id inside
 * source, assigns it to the activity's fields, and routes taps on the delete-history icon to
 * target.onClick through a debouncing listener. unbind() reverses this by clearing the fields and
 * detaching the listener, and it may run only once.
 */
package com.veldatia.one.app.shop.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SearchCommodityActivity_ViewBinding implements Unbinder {
  private SearchCommodityActivity target;

  private View viewDeleteHistory;

  @UiThread
  public SearchCommodityActivity_ViewBinding(SearchCommodityActivity target) {
    // By default the views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCommodityActivity_ViewBinding(final SearchCommodityActivity target, View source) {
    this.target = target;

    View view;
    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", LinearLayout.class);
    target.llRecommendAndHistory = Utils.findRequiredViewAsType(source, R.id.ll_recommend_and_history, "field 'llRecommendAndHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_history_delete_history, "method 'onClick'");
    viewDeleteHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCommodityActivity target = this.target;
    // A second unbind() throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecommend = null;
    target.rvHistory = null;
    target.llRecommend = null;
    target.llHistory = null;
    target.llRecommendAndHistory = null;

    // The listener is detached, so the discarded binding can no longer call the activity.
    viewDeleteHistory.setOnClickListener(null);
    viewDeleteHistory = null;
  }
}
