/*
 * Binds a promoted activity card: a banner image, a title, and a days label worked out from the
 * activity's start and end dates relative to today. It uses its own ViewHolder, which looks up the
 * three views once when the holder is created. Only the banner image is clickable. When a link is
 * present, the tap logs an analytics event and passes the URL to the app's scheme handler.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.DiscoverRecommend;
import com.veldatia.one.utils.BooheeScheme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class HotActivityViewBinder extends ItemViewBinder<DiscoverRecommend.HotActivity, HotActivityViewBinder
        .ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with the parent's context rather than the supplied inflater, and sets a white
        // background in code on every new row.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_hot_activity, parent, false);
        root.setBackgroundColor(Color.WHITE);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final DiscoverRecommend.HotActivity
            hotActivity) {
        ImageLoaderProxy.load(hotActivity.getBanner_url(), R.drawable.img_default_sport, holder.img);
        holder.tvTitle.setText(hotActivity.getTitle() + "");
        // With no end date the day label is cleared.
        if (!TextUtils.isEmpty((hotActivity.getEnd_at()))) {
            // The branches below read the result as days from today to the end date: zero,
            // positive or negative.
            long diffdays = DateFormatUtils.calculateDayAfterToday(hotActivity.getEnd_at());
            // Ending today (0) is shown as one day left, consistent with the +1 used for later
            // dates.
            if (diffdays == 0) {
                holder.tvDay.setText("剩余1天");
            } else if (diffdays > 0) {
                if (!TextUtils.isEmpty(hotActivity.getStart_at())) {
                    long startdiffdays = DateFormatUtils.calculateDayAfterToday(hotActivity.getStart_at());
                    // This is checked only when the end is still ahead. A start date after today
                    // overrides the count with "starting soon"; a start today or earlier falls
                    // through to the count.
                    if (startdiffdays > 0) {
                        holder.tvDay.setText("即将开始");
                    } else {
                        // The count includes today: diffdays 2 is shown as "剩余3天", three days
                        // left.
                        holder.tvDay.setText("剩余" + (diffdays + 1) + "天");
                    }
                } else {
                    holder.tvDay.setText("剩余" + (diffdays + 1) + "天");
                }

            } else {
                // A negative difference means the end date has passed, so the label reads "ended".
                holder.tvDay.setText("已结束");
            }
        } else {
            holder.tvDay.setText("");
        }
        // The click is attached to the banner image only, not the whole row. The analytics event
        // and navigation happen only when the link is non-empty, while the click tracking always
        // runs.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtil.isEmpty(hotActivity.getLink_Url())) {
                    MobclickAgent.onEvent(holder.itemView.getContext(), "click_discover_event");
                    BooheeScheme.handleUrl(holder.itemView.getContext(), hotActivity.getLink_Url());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Holds the three views found once by id, so binding does no lookups. As an inner class, it
     * keeps a reference to the binder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvTitle;
        TextView tvDay;

        public ViewHolder(View itemView) {
            super(itemView);
            this.img = (ImageView) itemView.findViewById(R.id.img);
            this.tvTitle = (TextView) itemView.findViewById(com.veldatia.core.R.id.tv_title);
            this.tvDay = (TextView) itemView.findViewById(R.id.tv_surplus);
        }
    }
}
