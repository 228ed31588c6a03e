/*
 * Binds views from the habit detail layout to the activity's fields and sends taps on five of
 * those views to the activity's single onClick method. Both constructors fill the target's fields
 * in one pass, and any missing id or wrong view type throws at once. The five View fields keep the
 * clickable views so that unbind can detach their listeners. After unbind, the target's bound
 * fields and this object's own references are null, and a second unbind throws.
 */
package com.veldatia.one.app.tools.health;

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
     * These five references exist only so unbind can remove the click listeners. Three of them
     * (statistics, record, more-sport) are never assigned to a field on the target, so this object
     * holds the only reference to them.
     */
    private View tvAllRecordsView;
    private View rlCheckinAvatarView;
    private View tvSeeStatisticsView;
    private View tvRecordView;
    private View tvMoreSportView;

    @UiThread
    public HealthHabitDetailInfoActivity_ViewBinding(HealthHabitDetailInfoActivity target) {
        // Uses the window's decor view as the search root, so the activity must have set its
        // content view before this constructor runs or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthHabitDetailInfoActivity_ViewBinding(final HealthHabitDetailInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent from the layout or the view is not
        // of the given class. The quoted string names the field in that error message.
        target.tvContinueDay = Utils.findRequiredViewAsType(source, R.id.tv_continue_day, "field 'tvContinueDay'", TextView.class);
        target.ivTodayCheckin = Utils.findRequiredViewAsType(source, R.id.iv_today_checkin, "field 'ivTodayCheckin'", ImageView.class);
        target.tvAllDay = Utils.findRequiredViewAsType(source, R.id.tv_all_day, "field 'tvAllDay'", TextView.class);
        target.tvTodayCheckinState = Utils.findRequiredViewAsType(source, R.id.tv_today_checkin_state, "field 'tvTodayCheckinState'", TextView.class);
        // Looks the view up as a plain View and casts it afterwards, because the same instance
        // becomes both a field on the target and the owner of a click listener. The description
        // string names both uses.
        view = Utils.findRequiredView(source, R.id.tv_all_records, "field 'tvAllRecords' and method 'onClick'");
        target.tvAllRecords = Utils.castView(view, R.id.tv_all_records, "field 'tvAllRecords'", TextView.class);
        tvAllRecordsView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been handled. All five listeners call the same target.onClick, which has to tell them
        // apart by view id.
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
        // Only a click listener is attached here. No target field is set, so the view is reachable
        // only through tvSeeStatisticsView.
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
        // target is cleared before the fields are nulled, so a repeated or re-entrant unbind fails
        // with this exception instead of running the teardown twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's view fields lets the views be released with the layout. Any use of
        // these fields after unbind gets null.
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

        // Each anonymous listener captures target, so removing the listeners drops the views' hold
        // on the activity.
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
