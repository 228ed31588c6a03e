/*
 * Connects HealthHabitActivity's three view fields and its onClick handler to views found under a
 * root view, and undoes that in unbind. The one-argument constructor uses the window's decor view
 * as that root. Each findRequired call fails when the id is missing from the layout, and its
 * message names the field or method involved. Both notification views send clicks to
 * target.onClick through DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HealthHabitActivity_ViewBinding implements Unbinder {
    private HealthHabitActivity target;
    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View view2131297118;
    private View view2131297304;

    @UiThread
    public HealthHabitActivity_ViewBinding(HealthHabitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthHabitActivity_ViewBinding(final HealthHabitActivity target, View source) {
        this.target = target;

        target.rvHealthHabit = Utils.findRequiredViewAsType(source, R.id.rv_health_habit, "field 'rvHealthHabit'", RecyclerView.class);
        target.imgHouseGame = Utils.findRequiredViewAsType(source, R.id.img_house_game, "field 'imgHouseGame'", ImageView.class);
        target.mLlNotificationPrompt = Utils.findRequiredViewAsType(source, R.id.ll_notification_prompt, "field 'mLlNotificationPrompt'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_open_notification, "method 'onClick'");
        view2131297118 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_notification_close, "method 'onClick'");
        view2131297304 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthHabitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of clearing fields again.
        this.target = null;

        target.rvHealthHabit = null;
        target.imgHouseGame = null;
        target.mLlNotificationPrompt = null;

        view2131297118.setOnClickListener(null);
        view2131297118 = null;
        view2131297304.setOnClickListener(null);
        view2131297304 = null;
    }
}
