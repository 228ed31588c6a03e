/*
 * Butter Knife binding that looks up a step statistics fragment's views and stores each in the
 * fragment's fields: the activity label, the bar-chart list, the step, distance and calorie texts,
 * and a divider. No clicks are bound. Every id must exist in the layout or construction fails, and
 * unbind, allowed once, nulls the six fields.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.veldatia.one.R;

public class StepRecordStatisticBaseFragment_ViewBinding implements Unbinder {
  private StepRecordStatisticBaseFragment target;

  @UiThread
  public StepRecordStatisticBaseFragment_ViewBinding(final StepRecordStatisticBaseFragment target, View source) {
    this.target = target;

    target.tvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tvActivity'", TextView.class);
    target.rvBarChart = Utils.findRequiredViewAsType(source, R.id.rv_bar_chart, "field 'rvBarChart'", RecyclerView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvCalorie = Utils.findRequiredViewAsType(source, R.id.tv_calorie, "field 'tvCalorie'", TextView.class);
    // Bound as a plain View, so any view type works for the divider.
    target.viewDivider = Utils.findRequiredViewAsType(source, R.id.view_divider, "field 'viewDivider'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepRecordStatisticBaseFragment target = this.target;
    // Throws on a second call, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActivity = null;
    target.rvBarChart = null;
    target.tvStep = null;
    target.tvDistance = null;
    target.tvCalorie = null;
    target.viewDivider = null;
  }
}
