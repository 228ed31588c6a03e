/*
 * Binds the views of a SleepRecordStatisticsFragment from its inflated layout and releases them
 * again. The constructor looks up five views by id and stores each one, cast to its type, in the
 * fragment's fields. unbind is meant to run once, after which the binding holds nothing.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SleepRecordStatisticsFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null marks a binding that was already released.
     */
    private SleepRecordStatisticsFragment target;

    @UiThread
    public SleepRecordStatisticsFragment_ViewBinding(SleepRecordStatisticsFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if source has no view with that id or
        // the view has another type.
        target.rgOption = Utils.findRequiredViewAsType(source, R.id.rg_option, "field 'rgOption'", RadioGroup.class);
        target.rbDay = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rbDay'", RadioButton.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_statistics, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar_statistics, "field 'appbar'", AppBarLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepRecordStatisticsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second unbind hits the check above and throws.
        this.target = null;

        target.rgOption = null;
        target.rbDay = null;
        target.toolbar = null;
        target.appbar = null;
        target.llContent = null;
    }
}
