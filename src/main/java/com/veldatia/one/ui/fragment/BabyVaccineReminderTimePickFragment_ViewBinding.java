/*
 * Connects a fragment's hour and minute wheel views and its two buttons through ButterKnife. The
 * constructor stores both WheelViews on the fragment, then gives the cancel and confirm views
 * debounced listeners that both call the fragment's onClick with the clicked view. unbind clears
 * the wheel fields and detaches both listeners, and a second call throws.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

import kankan.wheel.widget.WheelView;

public class BabyVaccineReminderTimePickFragment_ViewBinding implements Unbinder {
    private BabyVaccineReminderTimePickFragment target;
    /**
     * Kept so unbind can remove the listener from this view.
     */
    private View tvCancelView;
    private View secondClickView;

    @UiThread
    public BabyVaccineReminderTimePickFragment_ViewBinding(BabyVaccineReminderTimePickFragment target, View source) {
        this.target = target;
        // Each lookup fails with its description string if the layout lacks the id or the view is
        // not a WheelView.
        target.wheelHour = Utils.findRequiredViewAsType(source, R.id.wheel_hour, "field 'wheelHour'", WheelView.class);
        target.wheelMinute = Utils.findRequiredViewAsType(source, R.id.wheel_minute, "field 'wheelMinute'", WheelView.class);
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
        // DebouncingOnClickListener drops rapid repeat clicks, here and on the cancel view alike.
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
        BabyVaccineReminderTimePickFragment babyVaccineReminderTimePickFragment = this.target;
        if (babyVaccineReminderTimePickFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the view fields are cleared, so a repeated unbind hits the check above.
        this.target = null;
        babyVaccineReminderTimePickFragment.wheelHour = null;
        babyVaccineReminderTimePickFragment.wheelMinute = null;
        this.tvCancelView.setOnClickListener(null);
        this.tvCancelView = null;
        this.secondClickView.setOnClickListener(null);
        this.secondClickView = null;
    }
}
