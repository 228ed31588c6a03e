/*
 * Assigns five view fields of a StepRecordBarChartAdapter from the views under a given root and
 * nulls them again on unbind(). There is no one-argument constructor, so the caller must pass the
 * root that holds these ids.
 */
package com.veldatia.one.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.veldatia.one.R;

public class StepRecordBarChartAdapter_ViewBinding implements Unbinder {
  private StepRecordBarChartAdapter target;

  @UiThread
  public StepRecordBarChartAdapter_ViewBinding(final StepRecordBarChartAdapter target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type; view and
    // viewBarChart accept any View.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", View.class);
    target.viewBarChart = Utils.findRequiredViewAsType(source, R.id.view_bar_chart, "field 'viewBarChart'", View.class);
    target.flBarChartContainer = Utils.findRequiredViewAsType(source, R.id.fl_bar_chart_container, "field 'flBarChartContainer'", FrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepRecordBarChartAdapter target = this.target;
    // A second unbind() fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.viewBarChart = null;
    target.flBarChartContainer = null;
    target.tvTime = null;
    target.llItem = null;
  }
}
