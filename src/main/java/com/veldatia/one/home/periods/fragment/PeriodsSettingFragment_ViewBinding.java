/*
 * Wires two rows of the fragment's view so that a click on either calls target.onClick with the
 * clicked view, and unbind detaches them again. The constructor keeps each row in a field only so
 * unbind can clear its listener; unbind may run once, and a second call throws.
 */
package com.veldatia.one.home.periods.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class PeriodsSettingFragment_ViewBinding implements Unbinder {
  private PeriodsSettingFragment target;

  private View viewRlPeriodLength;

  private View viewRlPeriodsLength;

  @UiThread
  public PeriodsSettingFragment_ViewBinding(final PeriodsSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks this id; the string names the method for that
    // error.
    view = Utils.findRequiredView(source, R.id.rl_period_length, "method 'onClick'");
    viewRlPeriodLength = view;
    // DebouncingOnClickListener drops clicks that follow the first too quickly, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_periods_length, "method 'onClick'");
    viewRlPeriodsLength = view;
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
    PeriodsSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewRlPeriodLength.setOnClickListener(null);
    viewRlPeriodLength = null;
    viewRlPeriodsLength.setOnClickListener(null);
    viewRlPeriodsLength = null;
  }
}
