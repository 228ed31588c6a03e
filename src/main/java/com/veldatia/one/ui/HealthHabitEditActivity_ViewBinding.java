/*
 * Binds HealthHabitEditActivity's RecyclerView field to the view with id rv_health_habit and
 * clears it again on unbind. The one-argument constructor searches the activity's decor view.
 */
package com.veldatia.one.ui;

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

    // Throws if the view is missing or is not a RecyclerView, naming the field in the message.
    target.rvHealthHabit = Utils.findRequiredViewAsType(source, R.id.rv_health_habit, "field 'rvHealthHabit'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHabitEditActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHealthHabit = null;
  }
}
