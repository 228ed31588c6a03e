/*
 * Renders one row of the health check-in ranking list in a multitype RecyclerView adapter. The
 * adapter position picks the layout: row 0 shows the viewer's own standing, built from mineRank,
 * and later rows show their position number, with a medal for positions 1 to 3. Each row loads the
 * item's avatar, nickname and total check-in count. A tap on any row opens that user's timeline by
 * nickname and reports the click to Sensors Analytics.
 */
package com.veldatia.one.ui.adapter.binder;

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

/**
 * 排行榜适配器
 */
public class HealthPunchRankingViewBinder extends ItemViewBinder<HealthPunchRanking.UserPunchRanking, SimpleRcvViewHolder> {

    /**
     * Viewer's own rank, read only when row 0 is bound. It stays 0 until setMineRank is called,
     * which shows "暂无排名", and a later change appears only after row 0 is rebound.
     */
    private int mineRank;

    public void setMineRank(int mineRank) {
        this.mineRank = mineRank;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Inflates with attachToRoot false because the RecyclerView adds the row itself.
        return new SimpleRcvViewHolder(layoutInflater.inflate(R.layout.item_health_punch_ranking, viewGroup, false));
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull HealthPunchRanking.UserPunchRanking item) {
        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        ImageView ivMedals = holder.getView(R.id.iv_medals);
        TextView tvRanking = holder.getView(R.id.tv_ranking);
        TextView tvNickname = holder.getView(R.id.tv_nickname);
        TextView tvContinueDay = holder.getView(R.id.tv_user_continue_day);
        TextView tvMineNoRanking = holder.getView(R.id.tv_mine_no_ranking);
        TextView tvMyRanking = holder.getView(R.id.tv_my_ranking);
        LinearLayout llMyRanking = holder.getView(R.id.ll_my_ranking);
        LinearLayout viewDividerTop = holder.getView(R.id.view_divider_top);
        View viewItemDivider = holder.getView(R.id.view_item_divider);
        final Context context = holder.itemView.getContext();
        ImageLoaderProxy.load(
                context,
                item.avatar_url,
                R.drawable.img_default_avatar,
                ivAvatar);
        // Appending "" turns a null nickname into the text "null" rather than passing null to
        // setText.
        tvNickname.setText(item.nickname + "");
        tvContinueDay.setText(String.format("已打卡 %d 天", item.total_checkin_count));
        // Rows 0 and 1 hide the item divider, so no line appears below the own-rank row or above
        // the first ranked entry.
        if (holder.getAdapterPosition() == 0 || holder.getAdapterPosition() == 1) {
            viewItemDivider.setVisibility(View.GONE);
        } else {
            viewItemDivider.setVisibility(View.VISIBLE);
        }
        // Row 0 first hides every rank widget, then turns on exactly one of the own-rank views.
        // Resetting them all first matters because recycled holders keep the visibility set by
        // their last bind.
        if (holder.getAdapterPosition() == 0) {
            tvRanking.setVisibility(View.GONE);
            ivMedals.setVisibility(View.GONE);
            llMyRanking.setVisibility(View.GONE);
            tvMineNoRanking.setVisibility(View.GONE);
            viewDividerTop.setVisibility(View.VISIBLE);
            // Rank ranges: 0 or below shows "暂无排名", 1 to 1000 shows the number (for example 57
            // gives "57"), and above 1000 shows "暂未上榜".
            if (mineRank <= 0) {
                tvMineNoRanking.setVisibility(View.VISIBLE);
                tvMineNoRanking.setText("暂无排名");
            } else if (mineRank <= 1000) {
                llMyRanking.setVisibility(View.VISIBLE);
                tvMyRanking.setText(mineRank + "");
            } else {
                tvMineNoRanking.setVisibility(View.VISIBLE);
                tvMineNoRanking.setText("暂未上榜");
            }
        } else {
            tvRanking.setVisibility(View.VISIBLE);
            llMyRanking.setVisibility(View.GONE);
            tvMineNoRanking.setVisibility(View.GONE);
            viewDividerTop.setVisibility(View.GONE);
            // The displayed rank is the adapter position itself, so row 1 reads "1". This only
            // holds while exactly one row sits before the ranked entries.
            tvRanking.setText(holder.getAdapterPosition() + "");
            // Positions 1, 2 and 3 get gold, silver and copper medals. Every other row hides the
            // medal so a recycled holder does not keep an old one.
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
                ivMedals.setVisibility(View.GONE);
            }
        }
        //跳转用户主页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The captured context is the holder's view context, which is what starts the
                // timeline screen for this nickname.
                UserTimelineActivity.start(context, item.nickname);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
