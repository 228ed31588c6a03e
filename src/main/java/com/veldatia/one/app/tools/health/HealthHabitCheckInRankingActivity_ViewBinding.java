/*
 * Connects the ranking activity's two @BindView fields to their views, found by id, and sets them
 * back to null on unbind.
 */
package com.veldatia.one.app.tools.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.one.R;

public class HealthHabitCheckInRankingActivity_ViewBinding implements Unbinder{
    private HealthHabitCheckInRankingActivity target;

    @UiThread
    public HealthHabitCheckInRankingActivity_ViewBinding(HealthHabitCheckInRankingActivity target){
        // Uses the window's decor view as the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthHabitCheckInRankingActivity_ViewBinding(HealthHabitCheckInRankingActivity target, View source){
        this.target = target;

        // Fails with an exception that names the field if the id is missing or the view is of the
        // wrong type.
        target.verticalSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vertical_swipe_refresh_layout,
                "field 'verticalSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);

        target.rvHabitCheckinRanking = Utils.findRequiredViewAsType(source, R.id.rv_habit_checkin_ranking,
                "field 'rvHabitCheckinRanking'", RecyclerView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        HealthHabitCheckInRankingActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are nulled, so this binding no longer keeps the
        // activity reachable.
        this.target = null;

        target.verticalSwipeRefreshLayout = null;
        target.rvHabitCheckinRanking = null;
    }
}
