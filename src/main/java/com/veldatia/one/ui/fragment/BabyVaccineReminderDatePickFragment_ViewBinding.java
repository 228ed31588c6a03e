/*
 * Connects a fragment's views to its fields and click handling through ButterKnife. The
 * constructor stores the reminder-date RecyclerView on the fragment, then gives the cancel and
 * confirm views debounced listeners that both forward to the fragment's onClick, which must tell
 * them apart by the clicked view. unbind undoes each step and may run only once per binding.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class BabyVaccineReminderDatePickFragment_ViewBinding implements Unbinder {
    private BabyVaccineReminderDatePickFragment target;
    /**
     * Held so unbind can detach the listener it set on this view.
     */
    private View tvCancelView;
    private View secondClickView;

    @UiThread
    public BabyVaccineReminderDatePickFragment_ViewBinding(BabyVaccineReminderDatePickFragment target, View source) {
        this.target = target;
        target.rvReminderDate = Utils.findRequiredViewAsType(source, R.id.rv_reminder_date, "field 'rvReminderDate'", RecyclerView.class);
        // Cancel's id comes from the core module's resources and confirm's from this module's; a
        // missing view fails the lookup with this description.
        View view = Utils.findRequiredView(source, com.veldatia.core.R.id.tv_cancel, "method 'onClick'");
        this.tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        this.secondClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BabyVaccineReminderDatePickFragment babyVaccineReminderDatePickFragment = this.target;
        // A second unbind finds target already null and throws.
        if (babyVaccineReminderDatePickFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        babyVaccineReminderDatePickFragment.rvReminderDate = null;
        // Removing the listeners stops the views from calling into the fragment after unbinding.
        this.tvCancelView.setOnClickListener(null);
        this.tvCancelView = null;
        this.secondClickView.setOnClickListener(null);
        this.secondClickView = null;
    }
}
