/*
 * Binds rows of a check-in leaderboard. Adapter position 0 is the current user's own row, built
 * from mineRank, which setMineRank stores. Positions from 1 onward are ranked users: the shown
 * rank is the adapter position, and positions 1 to 3 get gold, silver and copper medals. Every row
 * shows avatar, nickname and total check-in days, and a click opens that user's timeline by
 * nickname.
 */
package com.veldatia.one.app.tools.punch_group.ui.viewbinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.model.HealthPunchRanking;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchRankingViewBinder extends ItemViewBinder<HealthPunchRanking
        .UserPunchRanking, SimpleRcvViewHolder> {

    /**
     * Read only when row 0 binds. It defaults to 0, which shows the no-rank label, and setMineRank
     * itself refreshes no row.
     */
    private int mineRank;

    public void setMineRank(int mineRank) {
        this.mineRank = mineRank;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_health_punch_ranking, parent, false);
        return new SimpleRcvViewHolder(root);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull HealthPunchRanking.UserPunchRanking item) {
        ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
        ImageView ivMedals = (ImageView) holder.getView(R.id.iv_medals);
        TextView tvRanking = (TextView) holder.getView(R.id.tv_ranking);
        TextView tvUserName = (TextView) holder.getView(R.id.tv_user_name);
        TextView tvUserContinueDay = (TextView) holder.getView(R.id.tv_user_continue_day);
        TextView tvMineNoRanking = (TextView) holder.getView(R.id.tv_mine_no_ranking);
        TextView tvMyRanking = (TextView) holder.getView(R.id.tv_my_ranking);
        LinearLayout llMyRanking = (LinearLayout) holder.getView(R.id.ll_my_ranking);
        LinearLayout llDivider = (LinearLayout) holder.getView(R.id.view_divider_top);
        View viewItemDivider = holder.getView(R.id.view_item_divider);
        Context context = holder.itemView.getContext();
        // The default avatar drawable is passed to the image loader along with the URL.
        ImageLoaderProxy.load(context, item.avatar_url, R.drawable.img_default_avatar, ivAvatar);
        tvUserName.setText(item.nickname + "");
        // For example, a total_checkin_count of 7 gives "已打卡 7 天".
        tvUserContinueDay.setText(String.format("已打卡 %d 天", item.total_checkin_count));
        //排名的第一个item和我的排名不设置分割线
        if (holder.getAdapterPosition() == 0 || holder.getAdapterPosition() == 1) {
            viewItemDivider.setVisibility(View.GONE);
        } else {
            viewItemDivider.setVisibility(View.VISIBLE);
        }
        // Row 0 hides the rank number and medal, shows the top divider, and then reveals exactly
        // one of the two own-rank views.
        if (holder.getAdapterPosition() == 0) {
            tvRanking.setVisibility(View.GONE);
            ivMedals.setVisibility(View.GONE);
            llMyRanking.setVisibility(View.GONE);
            tvMineNoRanking.setVisibility(View.GONE);
            llDivider.setVisibility(View.VISIBLE);
            // A rank of 0 or less shows the no-rank label, a rank above 1000 shows the not-listed
            // label, and a rank such as 37 shows "37".
            if (mineRank <= 0) {
                tvMineNoRanking.setVisibility(View.VISIBLE);
                tvMineNoRanking.setText("暂无排名");
            } else if (mineRank > 1000) {
                tvMineNoRanking.setVisibility(View.VISIBLE);
                tvMineNoRanking.setText("暂未上榜");
            } else {
                llMyRanking.setVisibility(View.VISIBLE);
                tvMyRanking.setText(mineRank + "");
            }
        } else {
            // Every own-rank view is hidden again because a recycled holder may have served as row
            // 0 before.
            tvRanking.setVisibility(View.VISIBLE);
            llMyRanking.setVisibility(View.GONE);
            tvMineNoRanking.setVisibility(View.GONE);
            llDivider.setVisibility(View.GONE);
            // The rank equals the adapter position because the own row occupies position 0; for
            // example, position 4 shows "4".
            tvRanking.setText(holder.getAdapterPosition() + "");
            if (holder.getAdapterPosition() == 1) {
                ivMedals.setVisibility(View.VISIBLE);
                ivMedals.setImageResource(R.drawable.ic_habit_gold);
            } else if (holder.getAdapterPosition() == 2) {
                ivMedals.setVisibility(View.VISIBLE);
                ivMedals.setImageResource(R.drawable.ic_habit_silver);
            } else if (holder.getAdapterPosition() == 3) {
                ivMedals.setVisibility(View.VISIBLE);
                ivMedals.setImageResource(R.drawable.ic_habit_copper);
            } else {
                // Cleared so that a recycled holder from a top-three row loses its medal.
                ivMedals.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Uses the context taken at bind time and identifies the user by nickname alone.
                UserTimelineActivity.start(context, item.nickname);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
