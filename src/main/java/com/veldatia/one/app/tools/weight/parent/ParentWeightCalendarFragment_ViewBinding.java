/*
 * Binds the views of a ParentWeightCalendarFragment's layout into its fields and routes four of
 * them to its onClick, then undoes all of this in unbind. The constructor looks up each id in the
 * inflated source view and throws at once if one is absent or has the wrong type. The four
 * clickable views are kept here because only this object can later detach their listeners. unbind
 * may run only once, and afterwards the fragment's bound fields and this object's view references
 * are all null.
 */
package com.veldatia.one.app.tools.weight.parent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.veldatia.core.R;
import com.haibin.calendarview.CalendarView;

public class ParentWeightCalendarFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings were already released.
     */
    private ParentWeightCalendarFragment target;

    /**
     * Views that got a listener here, kept so unbind can clear those listeners; the last two have
     * no field on the target at all.
     */
    private View	recordClickView;
    private View	sbtRecordClickView;
    private View	clickView1;
    private View	clickView2;

    @UiThread
    public ParentWeightCalendarFragment_ViewBinding(final ParentWeightCalendarFragment target, View source) {
        this.target = target;

        target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
        target.tvPreviousDate = Utils.findRequiredViewAsType(source, R.id.tv_previous_date, "field 'tvPreviousDate'", TextView.class);
        target.tvNextDate = Utils.findRequiredViewAsType(source, R.id.tv_next_date, "field 'tvNextDate'", TextView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.chart_calendar, "field 'mCalendarView'", CalendarView.class);
        // Ids come from both com.veldatia.core.R and com.veldatia.one.R. Every one of them must exist
        // in the inflated layout.
        target.rootView = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.layout_root, "field 'rootView'", LinearLayout.class);
        // The view is fetched untyped first so the same instance can be cast into btnRecord and
        // also given the click listener. The message string names both field and method for the
        // error raised when the id is missing.
        View view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onClick'");
        target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", SuperButton.class);
        this.recordClickView = view;
        // The debouncing listener drops a tap that arrives before it has re-enabled itself on the
        // main thread, so a double tap reaches onClick once. Every click view here passes the
        // clicked view to the fragment's single onClick handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.btnScaleRecord = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.btn_scale_record, "field 'btnScaleRecord'", SuperButton.class);
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.sbt_record_weight, "field 'sbtRecordWeight' and method 'onClick'");
        target.sbtRecordWeight = Utils.castView(view, com.veldatia.one.R.id.sbt_record_weight, "field 'sbtRecordWeight'", SuperButton.class);
        this.sbtRecordClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llWeigbhtRecord = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.ll_weight_record, "field 'llWeigbhtRecord'", LinearLayout.class);
        target.tv_last_weight = Utils.findRequiredViewAsType(source, R.id.tv_last_weight_1, "field 'tv_last_weight'", TextView.class);
        target.tv_weight_unit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit_1, "field 'tv_weight_unit'", TextView.class);
        target.tv_weight_update_time = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_weight_update_time, "field 'tv_weight_update_time'", TextView.class);
        target.tv_weight_update_day = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_weight_update_day, "field 'tv_weight_update_day'", TextView.class);
        // These two images get only a click route and no field, so this object is the sole holder
        // of them.
        this.clickView1 = Utils.findRequiredView(source, R.id.iv_weight_to_parent_record, "method 'onClick'");
        this.clickView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        this.clickView2 = Utils.findRequiredView(source, R.id.iv_weight_to_parent_record_unit, "method 'onClick'");
        this.clickView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentWeightCalendarFragment target = this.target;
        // A second unbind is rejected rather than silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before its fields are nulled, so the check above stops any later call.
        this.target = null;
        target.txt_date = null;
        target.tvPreviousDate = null;
        target.tvNextDate = null;
        target.mCalendarView = null;
        target.rootView = null;
        target.btnRecord = null;
        target.btnScaleRecord = null;
        target.sbtRecordWeight = null;
        target.llWeigbhtRecord = null;
        target.tv_last_weight = null;
        target.tv_weight_unit = null;
        target.tv_weight_update_time = null;
        target.tv_weight_update_day = null;

        // The anonymous listeners capture the fragment, so removing them means these views no
        // longer hold the fragment through them.
        this.recordClickView.setOnClickListener(null);
        this.recordClickView = null;
        this.sbtRecordClickView.setOnClickListener(null);
        this.sbtRecordClickView = null;
        this.clickView1.setOnClickListener(null);
        this.clickView1 = null;
        this.clickView2.setOnClickListener(null);
        this.clickView2 = null;
    }
}
