/*
 * Links HealthHabitEditActivity's rvHealthHabit field to the required RecyclerView in its layout,
 * and clears that field on unbind. The single-argument constructor searches from the activity's
 * decor view. unbind throws if called a second time.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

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
        target.rvHealthHabit = Utils.findRequiredViewAsType(source, R.id.rv_health_habit, "field 'rvHealthHabit'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthHabitEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHealthHabit = null;
    }
}
