/*
 * Binds one row of a check-in ranking list in a multi-type RecyclerView adapter, and the row's
 * layout is chosen by adapter position, not by the item. The owner sets mineRank before binding.
 * Position 0 then shows the current user's own rank from that field. Every later position shows
 * its own position number as the rank, with gold, silver or bronze medals for positions 1 to 3.
 * Avatar, nickname and check-in count come from the item. Tapping a row opens that user's timeline
 * by nickname and reports the click to analytics.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.model.HealthPunchRanking;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchRankingViewBinder extends ItemViewBinder<HealthPunchRanking
        .UserPunchRanking, SimpleRcvViewHolder> {

    /**
     * The current user's rank, read only when position 0 is bound. Zero or below means no rank, 1
     * to 1000 is shown as a number, and anything above 1000 shows the not-yet-listed text. It
     * stays 0 until setMineRank is called.
     */
    private int mineRank;

    /**
     * Takes effect the next time position 0 is bound; it does not refresh any rows itself.
     */
    public void setMineRank(int mineRank) {
        this.mineRank = mineRank;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_health_punch_ranking,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final
    HealthPunchRanking
            .UserPunchRanking item) {

        ImageView ivAvatar = holder.getView(R.id.iv_avatar);
        ImageView ivMedals = holder.getView(R.id.iv_medals);
        TextView tvRanking = holder.getView(R.id.tv_ranking);
        TextView tvUseName = holder.getView(R.id.tv_user_name);
        TextView tvUseContinueDay = holder.getView(R.id.tv_user_continue_day);
        TextView tvMineNoRanking = holder.getView(R.id.tv_mine_no_ranking);
        TextView tvMyRanking = holder.getView(R.id.tv_my_ranking);
        LinearLayout llMyRanking = holder.getView(R.id.ll_my_ranking);
        LinearLayout viewDividerTop = holder.getView(R.id.view_divider_top);
        View viewItemDivider = holder.getView(R.id.view_item_divider);

        final Context context = holder.itemView.getContext();
        ImageLoaderProxy.load(context, item.avatar_url, R.drawable.img_default_avatar, ivAvatar);

        // Appending an empty string turns a null nickname into the text "null" instead of handing
        // null to setText.
        tvUseName.setText(item.nickname + "");
        tvUseContinueDay.setText(String.format("已打卡 %d 天", item.total_checkin_count));

        // Neither the own-rank row (0) nor the first ranked row (1) gets the item divider, so
        // dividers only separate ranked rows from each other.
        if (holder.getAdapterPosition() == 0 || holder.getAdapterPosition() == 1) {
            viewItemDivider.setVisibility(View.GONE);
        } else {
            viewItemDivider.setVisibility(View.VISIBLE);
        }

        // Position 0 shows the current user's own ranking; the list ranks start at 1
        if (holder.getAdapterPosition() == 0) {
            // Both branches set every toggled view explicitly because holders are recycled. A
            // holder that last showed a ranked row would otherwise keep its rank text or medal
            // visible.
            tvRanking.setVisibility(View.GONE);
            ivMedals.setVisibility(View.GONE);
            llMyRanking.setVisibility(View.GONE);
            tvMineNoRanking.setVisibility(View.GONE);
            viewDividerTop.setVisibility(View.VISIBLE);

            // Examples: mineRank 0 shows "no ranking yet", 25 shows "25" in the my-ranking block,
            // and 1500 shows "not on the list yet".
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

            // The shown rank is the adapter position itself, so position 4 displays "4". This
            // holds only while the own-rank row sits at 0 and the ranked items follow in order.
            tvRanking.setText(holder.getAdapterPosition() + "");

            if (holder.getAdapterPosition() == 1) {
                ivMedals.setVisibility(View.VISIBLE);
                ivMedals.setImageResource(R.drawable.ic_habit_gold);
            } else
                if (holder.getAdapterPosition() == 2) {
                    ivMedals.setVisibility(View.VISIBLE);
                    ivMedals.setImageResource(R.drawable.ic_habit_silver);
                } else
                    if (holder.getAdapterPosition() == 3) {
                        ivMedals.setVisibility(View.VISIBLE);
                        ivMedals.setImageResource(R.drawable.ic_habit_copper);
                    } else {
                        // Positions 4 and up hide the medal so a recycled holder doesn't keep one
                        // from a top-three row.
                        ivMedals.setVisibility(View.GONE);
                    }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Uses the context captured from the row view at bind time.
                UserTimelineActivity.start(context, item.nickname);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
