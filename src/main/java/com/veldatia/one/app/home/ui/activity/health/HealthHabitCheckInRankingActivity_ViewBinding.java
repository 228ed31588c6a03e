/*
 * Connects the activity's swipe-refresh layout and recycler view fields to views found by id. It
 * searches the window's decor view, or a given root view. unbind nulls both fields and then
 * refuses a second call.
 */
package com.veldatia.one.app.home.ui.activity.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;

public class HealthHabitCheckInRankingActivity_ViewBinding implements Unbinder {
  private HealthHabitCheckInRankingActivity target;

  @UiThread
  public HealthHabitCheckInRankingActivity_ViewBinding(HealthHabitCheckInRankingActivity target) {
    // With no root given, it searches from the window's decor view, so it needs the content view
    // to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthHabitCheckInRankingActivity_ViewBinding(HealthHabitCheckInRankingActivity target,
      View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or of the
    // wrong type.
    target.verticalSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vertical_swipe_refresh_layout, "field 'verticalSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.rvHabitCheckinRanking = Utils.findRequiredViewAsType(source, R.id.rv_habit_checkin_ranking, "field 'rvHabitCheckinRanking'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthHabitCheckInRankingActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verticalSwipeRefreshLayout = null;
    target.rvHabitCheckinRanking = null;
  }
}
