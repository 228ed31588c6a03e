/*
 * Connects the health-habit info screen's layout to its activity. The constructor looks up each
 * required view in the source tree, stores it into the activity's fields and attaches debounced
 * click listeners that forward to the activity's onClick; unbind reverses all of that. Views that
 * carry a listener are also kept in this object's own fields so unbind can detach those listeners
 * later. The constructor must run before unbind, and unbind may run only once, because it nulls
 * target and throws on a second call.
 */
package com.veldatia.one.app.home.ui.activity.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class HealthHabitDetailInfoActivity_ViewBinding implements Unbinder {
    private HealthHabitDetailInfoActivity target;
    /**
     * References to the five clickable views, kept so unbind can clear their listeners; three of
     * them are not stored on the activity at all.
     */
    private View tvAllRecordsView;
    private View rlCheckinAvatarView;
    private View tvSeeStatisticsView;
    private View tvRecordView;
    private View tvMoreSportView;

    @UiThread
    public HealthHabitDetailInfoActivity_ViewBinding(HealthHabitDetailInfoActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this runs or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthHabitDetailInfoActivity_ViewBinding(final HealthHabitDetailInfoActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType throws if the id is absent or the view is of another type;
        // the quoted text names the field in that error.
        target.tvContinueDay = Utils.findRequiredViewAsType(source, R.id.tv_continue_day, "field 'tvContinueDay'", TextView.class);
        target.ivTodayCheckin = Utils.findRequiredViewAsType(source, R.id.iv_today_checkin, "field 'ivTodayCheckin'", ImageView.class);
        target.tvAllDay = Utils.findRequiredViewAsType(source, R.id.tv_all_day, "field 'tvAllDay'", TextView.class);
        target.tvTodayCheckinState = Utils.findRequiredViewAsType(source, R.id.tv_today_checkin_state, "field 'tvTodayCheckinState'", TextView.class);
        View view;
        // Found and cast in two steps so the same view reference can fill the field, be kept for
        // unbind and receive the click listener.
        view = Utils.findRequiredView(source, R.id.tv_all_records, "field 'tvAllRecords' and method 'onClick'");
        target.tvAllRecords = Utils.castView(view, R.id.tv_all_records, "field 'tvAllRecords'", TextView.class);
        tvAllRecordsView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks; every listener here passes
        // the clicked view on, so onClick can tell the five views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvLastRecord = Utils.findRequiredViewAsType(source, R.id.tv_last_record, "field 'tvLastRecord'", TextView.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
        target.llSports = Utils.findRequiredViewAsType(source, R.id.ll_sports, "field 'llSports'", LinearLayout.class);
        target.llRecommendSports = Utils.findRequiredViewAsType(source, R.id.ll_recommend_sports, "field 'llRecommendSports'", LinearLayout.class);
        target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
        target.llRecommendGoods = Utils.findRequiredViewAsType(source, R.id.ll_recommend_goods, "field 'llRecommendGoods'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_checkin_avatar, "field 'rlCheckinAvatar' and method 'onClick'");
        target.rlCheckinAvatar = Utils.castView(view, R.id.rl_checkin_avatar, "field 'rlCheckinAvatar'", RelativeLayout.class);
        rlCheckinAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvCheckinTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_checkin_total_num, "field 'tvCheckinTotalNum'", TextView.class);
        target.rvUserAvatar = Utils.findRequiredViewAsType(source, R.id.rv_user_avatar, "field 'rvUserAvatar'", RecyclerView.class);
        // These three views only get a click handler and have no field on the activity, so this
        // binding holds the only reference to them.
        view = Utils.findRequiredView(source, R.id.tv_see_statistics, "method 'onClick'");
        tvSeeStatisticsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record, "method 'onClick'");
        tvRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more_sport, "method 'onClick'");
        tvMoreSportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthHabitDetailInfoActivity target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's references to its views once the binding is
        // released.
        target.tvContinueDay = null;
        target.ivTodayCheckin = null;
        target.tvAllDay = null;
        target.tvTodayCheckinState = null;
        target.tvAllRecords = null;
        target.tvLastRecord = null;
        target.tvRecordTime = null;
        target.llSports = null;
        target.llRecommendSports = null;
        target.llGoods = null;
        target.llRecommendGoods = null;
        target.rlCheckinAvatar = null;
        target.tvCheckinTotalNum = null;
        target.rvUserAvatar = null;

        // Listeners are removed because each anonymous listener captures target, which would
        // otherwise stay reachable from the views.
        tvAllRecordsView.setOnClickListener(null);
        tvAllRecordsView = null;
        rlCheckinAvatarView.setOnClickListener(null);
        rlCheckinAvatarView = null;
        tvSeeStatisticsView.setOnClickListener(null);
        tvSeeStatisticsView = null;
        tvRecordView.setOnClickListener(null);
        tvRecordView = null;
        tvMoreSportView.setOnClickListener(null);
        tvMoreSportView = null;
    }
}
