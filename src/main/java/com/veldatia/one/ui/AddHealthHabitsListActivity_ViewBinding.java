/*
 * Binds the health-habit list activity's tab strip and pager by id onto its fields, and clears
 * them again on unbind. The one-argument constructor looks the views up in the activity window's
 * decor view. unbind may run only once, because it nulls target and a second call throws
 * IllegalStateException.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.PagerSlidingTabStrip;
import com.belnofen.common_library.widgets.ViewPagerFixed;

public class AddHealthHabitsListActivity_ViewBinding implements Unbinder {
  private AddHealthHabitsListActivity target;

  @UiThread
  public AddHealthHabitsListActivity_ViewBinding(AddHealthHabitsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddHealthHabitsListActivity_ViewBinding(AddHealthHabitsListActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // exception message names the field.
    target.slidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'slidingTab'", PagerSlidingTabStrip.class);
    target.vpHealthHabits = Utils.findRequiredViewAsType(source, R.id.vp_health_habits, "field 'vpHealthHabits'", ViewPagerFixed.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddHealthHabitsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.slidingTab = null;
    target.vpHealthHabits = null;
  }
}
