/*
 * Connects the activity's tabLayout and flStepInfo fields to the views with ids tab_layout and
 * fl_step_info, looked up from the window's decor view unless another root view is given.
 * findRequiredViewAsType fails when a view is missing or of another type. unbind nulls both fields
 * and the target, so a second call throws IllegalStateException.
 */
package com.veldatia.one.app.tools.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SleepRecordActivityV3_ViewBinding implements Unbinder {
  private SleepRecordActivityV3 target;

  @UiThread
  public SleepRecordActivityV3_ViewBinding(SleepRecordActivityV3 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepRecordActivityV3_ViewBinding(SleepRecordActivityV3 target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.flStepInfo = Utils.findRequiredViewAsType(source, R.id.fl_step_info, "field 'flStepInfo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepRecordActivityV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.flStepInfo = null;
  }
}
