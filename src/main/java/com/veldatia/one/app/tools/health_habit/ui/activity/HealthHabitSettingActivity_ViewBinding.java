/*
 * Binds HealthHabitSettingActivity's delete-habit view to the activity's onClick through a
 * debouncing click listener, and removes that listener again on unbind.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public final class HealthHabitSettingActivity_ViewBinding implements Unbinder {
    private HealthHabitSettingActivity target;

    private View deleteHabitView;

    @UiThread
    public HealthHabitSettingActivity_ViewBinding(HealthHabitSettingActivity target) {
        // Uses the window's decor view as the root for the view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthHabitSettingActivity_ViewBinding(final HealthHabitSettingActivity target, View source) {
        this.target = target;
        // findRequiredView throws if tv_delete_habit is missing from the layout; the string names
        // the bound method in that error.
        deleteHabitView = Utils.findRequiredView(source, R.id.tv_delete_habit, "method 'onClick'");
        deleteHabitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        deleteHabitView.setOnClickListener(null);
        deleteHabitView = null;
    }
}
