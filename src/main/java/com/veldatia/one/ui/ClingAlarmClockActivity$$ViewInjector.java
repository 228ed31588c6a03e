/*
 * Looks up the alarm list and the empty-state layout in the activity's view tree and stores them
 * on its fields; reset clears those fields again.
 */
package com.veldatia.one.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.veldatia.one.R;

public class ClingAlarmClockActivity$$ViewInjector<T extends ClingAlarmClockActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking the id fails here rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.rv_alarm_clock, "field 'rvAlarmClock'");
    target.rvAlarmClock = finder.castView(view, R.id.rv_alarm_clock, "field 'rvAlarmClock'");
    view = finder.findRequiredView(source, R.id.ll_no_alarm_clock, "field 'llNoAlarmClock'");
    target.llNoAlarmClock = finder.castView(view, R.id.ll_no_alarm_clock, "field 'llNoAlarmClock'");
  }

  @Override public void reset(T target) {
    target.rvAlarmClock = null;
    target.llNoAlarmClock = null;
  }
}
