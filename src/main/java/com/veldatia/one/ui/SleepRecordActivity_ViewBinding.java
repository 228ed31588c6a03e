/*
 * Wires the btn_sleeep button of a SleepRecordActivity to the activity's onClick and removes that
 * wiring on unbind(). The button is kept in viewBtnSleeep only so unbind() can detach its
 * listener; no activity field is set.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SleepRecordActivity_ViewBinding implements Unbinder {
  private SleepRecordActivity target;

  private View viewBtnSleeep;

  @UiThread
  public SleepRecordActivity_ViewBinding(SleepRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepRecordActivity_ViewBinding(final SleepRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_sleeep, "method 'onClick'");
    viewBtnSleeep = view;
    // A debouncing listener drops clicks that follow an accepted one within the same frame, so a
    // quick double tap reaches onClick once.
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
    SleepRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewBtnSleeep.setOnClickListener(null);
    viewBtnSleeep = null;
  }
}
