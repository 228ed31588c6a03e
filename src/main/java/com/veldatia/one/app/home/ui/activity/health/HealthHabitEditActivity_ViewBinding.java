/*
 * Binds the activity's rvHealthHabit field to the view with id rv_health_habit and sets it to null
 * again on unbind. The one-argument constructor looks the view up under the activity window's
 * decor view.
 */
package com.veldatia.one.app.home.ui.activity.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HealthHabitEditActivity_ViewBinding implements Unbinder {
  private HealthHabitEditActivity target;

  @UiThread
  public HealthHabitEditActivity_ViewBinding(HealthHabitEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHabitEditActivity_ViewBinding(HealthHabitEditActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView; the quoted field name appears in
    // that error message.
    target.rvHealthHabit = Utils.findRequiredViewAsType(source, R.id.rv_health_habit, "field 'rvHealthHabit'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHabitEditActivity target = this.target;
    // target is nulled below, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHealthHabit = null;
  }
}
