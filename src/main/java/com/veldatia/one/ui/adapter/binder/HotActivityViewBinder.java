/*
 * Binds hot-activity entries from the discover recommendations into list rows: a banner image, a
 * title and a day-count label worked out from the entry's start and end dates. Creating a holder
 * inflates the row with a white background and caches its three views. Binding fills those views
 * and sets a click handler on the image that opens the entry's link and logs analytics events.
 */
package com.veldatia.one.ui.adapter.binder;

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

public class HotActivityViewBinder extends ItemViewBinder<DiscoverRecommend.HotActivity,
        HotActivityViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup
            parent) {
        // The parent's context is used instead of the passed inflater, and attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_hot_activity, parent, false);
        view.setBackgroundColor(Color.WHITE);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final DiscoverRecommend.HotActivity hotActivity) {
        ImageLoaderProxy.load(hotActivity.getBanner_url(), R.drawable.img_default_sport, holder.img);
        // Appending an empty string shows a null title as the text "null" rather than passing null
        // to setText.
        holder.tvTitle.setText(hotActivity.getTitle() + "");
        if (!TextUtils.isEmpty(hotActivity.getEnd_at())) {
            // A positive result shows one more than the returned count; for example, 2 gives
            // "剩余3天" (3 days left). A result of 0 gives 1 day left.
            long diffdays = DateFormatUtils.calculateDayAfterToday(hotActivity.getEnd_at());
            if (diffdays == 0) {
                holder.tvDay.setText("剩余1天");
            } else if (diffdays > 0) {
                if (!TextUtils.isEmpty(hotActivity.getStart_at())){
                    long startdiffdays = DateFormatUtils.calculateDayAfterToday(hotActivity.getStart_at());
                    // A future start date takes precedence over the countdown, so the label reads
                    // "starting soon".
                    if (startdiffdays > 0){
                        holder.tvDay.setText("即将开始");
                    }else {
                        holder.tvDay.setText("剩余" + (diffdays + 1) + "天");
                    }
                }else {
                    holder.tvDay.setText("剩余" + (diffdays + 1) + "天");
                }
            } else {
                // A negative end value marks the activity as ended.
                holder.tvDay.setText("已结束");
            }
        } else {
            // Clearing the label stops a recycled holder from keeping a previous row's text.
            holder.tvDay.setText("");
        }
        // The listener is replaced on every bind so it refers to the item now bound.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only a non-empty link logs the event and navigates. The view click is tracked in
                // every case.
                if (!TextUtil.isEmpty(hotActivity.getLink_Url())) {
                    MobclickAgent.onEvent(holder.itemView.getContext(),"click_discover_event");
                    BooheeScheme.handleUrl(holder.itemView.getContext(), hotActivity.getLink_Url());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvTitle;
        TextView tvDay;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            // The title view's id comes from the core library's resources, while the other two ids
            // come from the app's own R.
            tvTitle = (TextView) itemView.findViewById(com.veldatia.core.R.id.tv_title);
            tvDay = (TextView) itemView.findViewById(R.id.tv_surplus);
        }
    }
}
