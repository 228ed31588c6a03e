/*
 * Connects the statistics fragment to its layout. The constructor finds the three radio buttons
 * and the radio group in the inflated view and stores them in the fragment's fields, and unbind
 * clears those fields again.
 */
package com.veldatia.one.app.tools.step.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class StepRecordStatisticsFragment_ViewBinding implements Unbinder {
  private StepRecordStatisticsFragment target;

  @UiThread
  public StepRecordStatisticsFragment_ViewBinding(StepRecordStatisticsFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
    target.rbWeek = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rbWeek'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
    target.rgOption = Utils.findRequiredViewAsType(source, R.id.rg_option, "field 'rgOption'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepRecordStatisticsFragment target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbDay = null;
    target.rbWeek = null;
    target.rbMonth = null;
    target.rgOption = null;
  }
}
