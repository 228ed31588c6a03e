/*
 * Connects the activity's refresh layout and list to its fields, and routes taps on the
 * ask-question view to onViewClicked. Views are found under the window's decor view unless a
 * source is given; unbind nulls the fields and removes the click listener.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import com.veldatia.one.R;

public class ApnActivity_ViewBinding implements Unbinder {
  private ApnActivity target;

  private View viewTvAskQuestion;

  @UiThread
  public ApnActivity_ViewBinding(ApnActivity target) {
    // The decor view holds the whole window, so this works only after the content view is set;
    // otherwise a required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApnActivity_ViewBinding(final ApnActivity target, View source) {
    this.target = target;

    View view;
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_ask_question, "method 'onViewClicked'");
    // Kept so that unbind can detach the listener, which holds the activity through target.
    viewTvAskQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.rvMain = null;

    viewTvAskQuestion.setOnClickListener(null);
    viewTvAskQuestion = null;
  }
}
