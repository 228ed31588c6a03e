/*
 * Connects BabyVaccineReminderActivity's annotated fields to the views in its layout and sends
 * clicks on the date and time text views to the activity's onClick. Those two text views are both
 * fields and click targets, so each is found once, cast, and kept so its listener can be removed
 * in unbind. unbind nulls the activity's fields, which the activity's refreshUI checks before
 * touching its rows, and a second unbind throws.
 */
package com.veldatia.one.app.tools.baby.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.AnimCheckBox;

public class BabyVaccineReminderActivity_ViewBinding implements Unbinder {
    private BabyVaccineReminderActivity target;
    private View view2131300620;
    private View view2131300622;

    @UiThread
    public BabyVaccineReminderActivity_ViewBinding(BabyVaccineReminderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BabyVaccineReminderActivity_ViewBinding(final BabyVaccineReminderActivity target, View source) {
        this.target = target;
        target.cbReminder = Utils.findRequiredViewAsType(source, R.id.cb_reminder, "field 'cbReminder'", AnimCheckBox.class);
        // A single lookup serves both the field and the listener, and the error text names both
        // uses in case the view is missing.
        View view = Utils.findRequiredView(source, R.id.tv_reminder_date, "field 'tvReminderDate' and method 'onClick'");
        target.tvReminderDate = Utils.castView(view, R.id.tv_reminder_date, "field 'tvReminderDate'", TextView.class);
        this.view2131300620 = view;
        // The debounced listener forwards one click of a rapid pair to onClick, which opens the
        // date picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.llReminderDate = Utils.findRequiredViewAsType(source, R.id.ll_reminder_date, "field 'llReminderDate'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_reminder_time, "field 'tvReminderTime' and method 'onClick'");
        target.tvReminderTime = Utils.castView(view, R.id.tv_reminder_time, "field 'tvReminderTime'", TextView.class);
        this.view2131300622 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.llReminderTime = Utils.findRequiredViewAsType(source, R.id.ll_reminder_time, "field 'llReminderTime'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BabyVaccineReminderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeated unbind fails the null check above.
        this.target = null;
        target.cbReminder = null;
        target.tvReminderDate = null;
        target.llReminderDate = null;
        target.tvReminderTime = null;
        target.llReminderTime = null;
        // Detaching the listeners drops their reference to the activity, so the views can no
        // longer call onClick after unbind.
        this.view2131300620.setOnClickListener(null);
        this.view2131300620 = null;
        this.view2131300622.setOnClickListener(null);
        this.view2131300622 = null;
    }
}
