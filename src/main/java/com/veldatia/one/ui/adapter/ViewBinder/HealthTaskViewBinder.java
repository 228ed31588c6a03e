/*
 * Binds a single health-task card whose look depends on whether item.state is empty. With a state,
 * the card shows the weighing task's progress out of 12 and a checked or unchecked mark. Without
 * one, it offers to take on the task and shows a close button. Closing removes the item from the
 * adapter's list and sets the habit-closed flag through OnePreference. Tapping anywhere on the
 * card opens linkUrl in the in-app browser when it is set, and logs one of two analytics events
 * depending on the state.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.model.HealthTask;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.widgets.ProgressLine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class HealthTaskViewBinder extends ItemViewBinder<HealthTask, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {

        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_health_task, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final
    HealthTask item) {

        // Each branch sets the label, the finish icon, the main image, the progress visibility and
        // the close visibility, so a recycled holder that switches state is fully redrawn.
        if (!TextUtil.isEmpty(item.state)) {
            holder.getView(com.veldatia.core.R.id.img_close).setVisibility(View.GONE);
            ((TextView) holder.getView(R.id.txt_label)).setText("上秤吧！有钱");
            ((ImageView) holder.getView(R.id.img_finish)).setImageResource(item.checked ? R.drawable.ic_habit_checked :
                    R.drawable.ic_habit_unchecked);
            holder.getView(R.id.layout_progress).setVisibility(View.VISIBLE);
            ((ProgressLine) holder.getView(R.id.progressline)).setPercent(item.schedule / 12f);
            ((ProgressLine) holder.getView(R.id.progressline)).setProgressColor(Color.WHITE);
            holder.getView(R.id.progressline).setBackgroundColor(holder.itemView.getContext().getResources()
                    .getColor(R.color.white_50));
            ((TextView) holder.getView(R.id.txt_count)).setText(item.schedule + "/12");
            ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.img_mission_weighing);
        } else {
            ((TextView) holder.getView(R.id.txt_label)).setText("领取健康任务");
            ((ImageView) holder.getView(R.id.img_finish)).setImageResource(R.drawable.img_mission_add);
            ((ImageView) holder.getView(R.id.img)).setImageResource(R.drawable.img_mission_get);
            holder.getView(R.id.layout_progress).setVisibility(View.GONE);
            holder.getView(com.veldatia.core.R.id.img_close).setVisibility(View.VISIBLE);
            holder.getView(com.veldatia.core.R.id.img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position is found with indexOf, which relies on the item's equals. The
                    // item is then dropped from the same list the adapter renders.
                    getAdapter().notifyItemRemoved(getAdapter().getItems().indexOf(item));
                    getAdapter().getItems().remove(item);
                    OnePreference.setHealthHabitClosed(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An empty title is passed and only the link is used; with no link, the tap only
                // logs events.
                if (!TextUtil.isEmpty(item.linkUrl)) {
                    BrowserActivity.comeOnBaby(v.getContext(), "", item.linkUrl);
                }

                // With no state the event is "click_to_get_health_task", otherwise
                // "view_health_task", matching the two card variants above.
                if (TextUtils.isEmpty(item.state)) {
                    MobclickAgent.onEvent(holder.itemView.getContext(), "click_to_get_health_task");
                } else {
                    MobclickAgent.onEvent(holder.itemView.getContext(), "view_health_task");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
