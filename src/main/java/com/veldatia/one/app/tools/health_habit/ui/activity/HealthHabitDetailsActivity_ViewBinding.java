/*
 * Connects HealthHabitDetailsActivity's annotated fields to views in its layout and routes clicks
 * on the repair, previous-month and next-month buttons to its onClick. The constructor looks up
 * each required view by id, assigns it to the activity, and keeps each clickable view in a field
 * so unbind can later detach its listener and clear every reference. unbind may run only once.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.core.R;
import com.veldatia.one.widgets.NoScrollGridView;

public class HealthHabitDetailsActivity_ViewBinding implements Unbinder {
    private HealthHabitDetailsActivity target;

    /**
     * Clickable views kept only so that unbind can remove their listeners.
     */
    private View view2131298956;
    private View view2131298984;
    private View view2131296572;

    @UiThread
    public HealthHabitDetailsActivity_ViewBinding(HealthHabitDetailsActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthHabitDetailsActivity_ViewBinding(HealthHabitDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.tvContinueDay = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_continue_day, "field 'tvContinueDay'", TextView.class);
        target.tvAllDay = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_all_day, "field 'tvAllDay'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
        target.calendar = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.calendar, "field 'calendar'", NoScrollGridView.class);
        // The repair button is both a bound field and a click target, so its lookup message names
        // both.
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn_repair, "field 'btnRepair' and method 'onClick'");
        target.btnRepair = Utils.castView(view, com.veldatia.one.R.id.btn_repair, "field 'btnRepair'", Button.class);
        view2131296572 = view;
        // Debouncing listeners forward to the activity's single onClick, which switches on the
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.view_line = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.view_line, "field 'view_line'");
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn_pre_month, "method 'onClick'");
        view2131298956 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.btn_next_month, "method 'onClick'");
        view2131298984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthHabitDetailsActivity target = this.target;
        // A second call fails, because target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContinueDay = null;
        target.tvAllDay = null;
        target.txtDate = null;
        target.calendar = null;
        target.btnRepair = null;
        target.view_line = null;

        view2131296572.setOnClickListener(null);
        view2131296572 = null;
        view2131298956.setOnClickListener(null);
        view2131298956 = null;
        view2131298984.setOnClickListener(null);
        view2131298984 = null;
    }
}
