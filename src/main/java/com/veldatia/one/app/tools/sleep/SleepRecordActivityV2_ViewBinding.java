/*
 * Looks up the activity's tab layout and fragment container by id in a view tree and assigns them
 * to its fields, then clears both fields on unbind. The one-argument constructor uses the window's
 * decor view as the source.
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

public class SleepRecordActivityV2_ViewBinding implements Unbinder {
  private SleepRecordActivityV2 target;

  @UiThread
  public SleepRecordActivityV2_ViewBinding(SleepRecordActivityV2 target) {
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
    // Clearing target first makes any later unbind call reach the exception above.
    this.target = null;

    target.tabLayout = null;
    target.flStepInfo = null;
  }
}
