/*
 * Looks up the four views of a normal bar-chart row in the inflated item view and stores them on
 * the holder's fields. It clears those fields again on unbind, so the row stops holding references
 * to views.
 */
package com.veldatia.one.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class StepRecordBarChartAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private StepRecordBarChartAdapter.NormalViewHolder target;

  @UiThread
  public StepRecordBarChartAdapter$NormalViewHolder_ViewBinding(
      StepRecordBarChartAdapter.NormalViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout. The string names the field in that
    // error. The typed lookups also check the view's class.
    target.viewBarChart = Utils.findRequiredView(source, R.id.view_bar_chart, "field 'viewBarChart'");
    target.flBarChartContainer = Utils.findRequiredViewAsType(source, R.id.fl_bar_chart_container, "field 'flBarChartContainer'", FrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepRecordBarChartAdapter.NormalViewHolder target = this.target;
    // Bindings can be cleared only once. A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBarChart = null;
    target.flBarChartContainer = null;
    target.tvTime = null;
    target.llItem = null;
  }
}
