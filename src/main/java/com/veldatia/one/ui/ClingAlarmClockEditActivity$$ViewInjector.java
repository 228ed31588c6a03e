/*
 * Binds the alarm edit screen's views onto the activity's package-visible fields and wires each of
 * the seven weekday labels to the activity's onClick handler. inject must run after the activity
 * has its content view, because every lookup is made against source. reset undoes the binding by
 * clearing the same ten fields.
 */
package com.veldatia.one.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldatia.one.R;

import kankan.wheel.widget.WheelView;

public class ClingAlarmClockEditActivity$$ViewInjector<T extends ClingAlarmClockEditActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        //findview
        View view;
        view = finder.findRequiredView(source, R.id.et_alarm_name, "field 'etAlarmName'");
        // The name field is read when an alarm is saved.
        target.etAlarmName = (EditText) finder.castView(view, R.id.et_alarm_name,
                "field 'etAlarmName'");
        view = finder.findRequiredView(source, R.id.Monday, "field 'Monday' and method 'onClick'");
        target.Monday = (TextView) finder.castView(view, R.id.Monday, "field 'Monday'");
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one
        // tap toggles the day only once. The same listener shape is repeated for each day below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view itself is passed on, so the activity's onClick can tell the
                // days apart by view id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.Tuesday, "field 'Tuesday' and method 'onClick'");
        target.Tuesday = (TextView) finder.castView(view, R.id.Tuesday, "field 'Tuesday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.Wednesday,
                "field 'Wednesday' and method 'onClick'");
        target.Wednesday = (TextView) finder.castView(view, R.id.Wednesday, "field 'Wednesday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.Thursday, "field 'Thursday' and method 'onClick'");
        target.Thursday = (TextView) finder.castView(view, R.id.Thursday, "field 'Thursday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.Friday, "field 'Friday' and method 'onClick'");
        target.Friday = (TextView) finder.castView(view, R.id.Friday, "field 'Friday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.Saturday, "field 'Saturday' and method 'onClick'");
        target.Saturday = (TextView) finder.castView(view, R.id.Saturday, "field 'Saturday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.Sunday, "field 'Sunday' and method 'onClick'");
        target.Sunday = (TextView) finder.castView(view, R.id.Sunday, "field 'Sunday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two time wheels are only bound as fields here; the activity attaches their change
        // listeners later.
        view = finder.findRequiredView(source, R.id.wheel_hour, "field 'wheelHour'");
        target.wheelHour = (WheelView) finder.castView(view, R.id.wheel_hour, "field 'wheelHour'");
        view = finder.findRequiredView(source, R.id.wheel_minute, "field 'wheelMinute'");
        target.wheelMinute = (WheelView) finder.castView(view, R.id.wheel_minute,
                "field 'wheelMinute'");
    }

    @Override
    public void reset(T target) {
        target.etAlarmName = null;
        target.Monday = null;
        target.Tuesday = null;
        target.Wednesday = null;
        target.Thursday = null;
        target.Friday = null;
        target.Saturday = null;
        target.Sunday = null;
        target.wheelHour = null;
        target.wheelMinute = null;
    }
}
