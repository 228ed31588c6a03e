/*
 * Binds the three option buttons and the radio group of a StepRecordStatisticsFragment from its
 * inflated view, and clears those four fields again on unbind.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class StepRecordStatisticsFragment_ViewBinding implements Unbinder {
    private StepRecordStatisticsFragment target;

    @UiThread
    public StepRecordStatisticsFragment_ViewBinding(StepRecordStatisticsFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from source or
        // resolves to a different view type.
        target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
        target.rbWeek = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rbWeek'", RadioButton.class);
        target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
        target.rgOption = Utils.findRequiredViewAsType(source, R.id.rg_option, "field 'rgOption'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StepRecordStatisticsFragment target = this.target;
        // A null target means unbind already ran, so a repeat call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views of a layout that is being
        // torn down.
        target.rbDay = null;
        target.rbWeek = null;
        target.rbMonth = null;
        target.rgOption = null;
    }
}
