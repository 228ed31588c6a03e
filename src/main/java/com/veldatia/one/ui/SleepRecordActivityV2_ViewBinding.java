/*
 * Binds SleepRecordActivityV2's tab layout and fragment container fields and clears them again in
 * unbind. There are no click listeners. A missing or mistyped view throws at bind time, and
 * calling unbind twice throws IllegalStateException.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SleepRecordActivityV2_ViewBinding implements Unbinder {
  private SleepRecordActivityV2 target;

  @UiThread
  public SleepRecordActivityV2_ViewBinding(SleepRecordActivityV2 target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepRecordActivityV2_ViewBinding(SleepRecordActivityV2 target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.flStepInfo = Utils.findRequiredViewAsType(source, R.id.fl_step_info, "field 'flStepInfo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepRecordActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.flStepInfo = null;
  }
}
