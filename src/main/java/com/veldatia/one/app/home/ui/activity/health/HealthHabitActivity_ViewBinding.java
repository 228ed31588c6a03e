/*
 * Fills the activity's two view fields by id from a root view and clears them on unbind. The
 * one-argument constructor uses the window's decor view as the root. findRequiredViewAsType fails
 * when an id is missing or its view has a different type.
 */
package com.veldatia.one.app.home.ui.activity.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HealthHabitActivity_ViewBinding implements Unbinder {
  private HealthHabitActivity target;

  @UiThread
  public HealthHabitActivity_ViewBinding(HealthHabitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHabitActivity_ViewBinding(HealthHabitActivity target, View source) {
    this.target = target;

    target.rvHealthHabit = Utils.findRequiredViewAsType(source, R.id.rv_health_habit, "field 'rvHealthHabit'", RecyclerView.class);
    target.imgHouseGame = Utils.findRequiredViewAsType(source, R.id.img_house_game, "field 'imgHouseGame'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHabitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a second unbind call hits the guard above and
    // throws.
    this.target = null;

    target.rvHealthHabit = null;
    target.imgHouseGame = null;
  }
}
