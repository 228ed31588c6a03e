/*
 * Implements the ButterKnife binding for the fragment: the constructor looks up the five chart and
 * duration views by id in the inflated layout and stores them on the fragment's fields, and unbind
 * clears them again.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SleepRecordStatisticsInfoBaseFragment_ViewBinding implements Unbinder {
    private SleepRecordStatisticsInfoBaseFragment target;

    @UiThread
    public SleepRecordStatisticsInfoBaseFragment_ViewBinding(SleepRecordStatisticsInfoBaseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type, so layout changes must keep these ids and types.
        target.rvBarChart = Utils.findRequiredViewAsType(source, R.id.rv_bar_chart, "field 'rvBarChart'", RecyclerView.class);
        target.tvSleepDuration = Utils.findRequiredViewAsType(source, R.id.tv_sleep_duration, "field 'tvSleepDuration'", TextView.class);
        target.tvAwakeDuration = Utils.findRequiredViewAsType(source, R.id.tv_awake_duration, "field 'tvAwakeDuration'", TextView.class);
        target.tvLightDuration = Utils.findRequiredViewAsType(source, R.id.tv_light_duration, "field 'tvLightDuration'", TextView.class);
        target.tvDeepDuration = Utils.findRequiredViewAsType(source, R.id.tv_deep_duration, "field 'tvDeepDuration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepRecordStatisticsInfoBaseFragment target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means this binding no longer references the fragment once
        // unbinding is done.
        this.target = null;

        target.rvBarChart = null;
        target.tvSleepDuration = null;
        target.tvAwakeDuration = null;
        target.tvLightDuration = null;
        target.tvDeepDuration = null;
    }
}
