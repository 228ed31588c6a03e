/*
 * Binds the single spacer view of a padding row onto its holder, and releases it on unbind.
 */
package com.veldatia.one.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class StepRecordBarChartAdapter$OccupiedViewHolder_ViewBinding implements Unbinder {
  private StepRecordBarChartAdapter.OccupiedViewHolder target;

  @UiThread
  public StepRecordBarChartAdapter$OccupiedViewHolder_ViewBinding(
      StepRecordBarChartAdapter.OccupiedViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no view with this id.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StepRecordBarChartAdapter.OccupiedViewHolder target = this.target;
    // Guards against a second unbind, which would find the target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
  }
}
