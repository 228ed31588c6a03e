/*
 * Binds the HeartRateTodayFragment layout to its fields. inject finds each view by id in source
 * and casts it into the matching field of target. reset clears those same fields again, so the
 * fragment holds no view references once its view is gone.
 */
package com.veldatia.one.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.veldatia.one.widgets.HeartRateChart;

public class HeartRateTodayFragment$$ViewInjector<T extends HeartRateTodayFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: if the id is missing from the layout, the lookup fails, and the
    // quoted text names the field in the error.
    view = finder.findRequiredView(source, R.id.tv_low_duration, "field 'tvLowDuration'");
    target.tvLowDuration = finder.castView(view, R.id.tv_low_duration, "field 'tvLowDuration'");
    view = finder.findRequiredView(source, R.id.tv_medium_duration, "field 'tvMediumDuration'");
    target.tvMediumDuration = finder.castView(view, R.id.tv_medium_duration, "field 'tvMediumDuration'");
    view = finder.findRequiredView(source, R.id.tv_mhigh_duration, "field 'tvMhighDuration'");
    target.tvMhighDuration = finder.castView(view, R.id.tv_mhigh_duration, "field 'tvMhighDuration'");
    view = finder.findRequiredView(source, R.id.tv_high_duration, "field 'tvHighDuration'");
    target.tvHighDuration = finder.castView(view, R.id.tv_high_duration, "field 'tvHighDuration'");
    view = finder.findRequiredView(source, R.id.heart_rate_chart, "field 'heartRateChart'");
    target.heartRateChart = finder.castView(view, R.id.heart_rate_chart, "field 'heartRateChart'");
  }

  /**
   * Called through ButterKnife.reset from the fragment's onDestroyView; afterwards the fields stay
   * null until the next inject.
   */
  @Override public void reset(T target) {
    target.tvLowDuration = null;
    target.tvMediumDuration = null;
    target.tvMhighDuration = null;
    target.tvHighDuration = null;
    target.heartRateChart = null;
  }
}
