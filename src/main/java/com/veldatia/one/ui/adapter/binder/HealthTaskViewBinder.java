/*
 * Binds the health task card in one of two states, chosen by whether item.state is empty: a
 * weighing task with a progress bar, or a prompt to claim a task with a close button. Tapping the
 * card opens linkUrl in BrowserActivity when one is present, and it logs an analytics event named
 * after the state.
 */
package com.veldatia.one.ui.adapter.binder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.widgets.ProgressLine;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.model.HealthTask;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

/**
 * func: 健康任务列表适配器
 */
public class HealthTaskViewBinder extends ItemViewBinder<HealthTask, SimpleRcvViewHolder> {

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {

        View itemView = inflater.inflate(R.layout.item_health_task, parent, false);
        return new SimpleRcvViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final HealthTask item) {
        // Each view that one branch changes is also set in the other branch. A recycled card
        // therefore never keeps the other state's title, images or visibility.
        if (!TextUtil.isEmpty(item.state)) {
            holder.getView(R.id.image_close).setVisibility(View.GONE);
            //上称吧！有钱
            ((TextView) holder.getView(R.id.tv_habit_name)).setText("上秤吧！有钱");
            ((ImageView) holder.getView(R.id.img_finish)).setImageResource(item.checked ? R.drawable
                    .ic_habit_checked : R.drawable.ic_habit_unchecked);
            // schedule is cast to float before the division. So 6 gives a percent of 0.5 and the
            // label 6/12, where integer division would give 0.
            holder.getView(R.id.layout_progress).setVisibility(View.VISIBLE);
            ((ProgressLine) holder.getView(R.id.progressline)).setPercent((float) item.schedule / 12);
            ((ProgressLine) holder.getView(R.id.progressline)).setProgressColor(Color.WHITE);
            holder.getView(R.id.progressline).setBackgroundColor(holder.itemView.getContext()
                    .getResources()
                    .getColor(R.color.white_50));
            ((TextView) holder.getView(R.id.tv_progress)).setText(item.schedule + "/12");
            ((ImageView) holder.getView(R.id.iv_bg)).setImageResource(R.drawable.img_mission_weighing);
        } else {
            ((TextView) holder.getView(R.id.tv_habit_name)).setText("领取健康任务");
            ((ImageView) holder.getView(R.id.img_finish)).setImageResource(R.drawable
                    .img_mission_add);
            ((ImageView) holder.getView(R.id.iv_bg)).setImageResource(R.drawable.img_mission_get);
            holder.getView(R.id.layout_progress).setVisibility(View.GONE);
            holder.getView(R.id.image_close).setVisibility(View.VISIBLE);
            holder.getView(R.id.image_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up before removal, because the item must still be in the
                    // list to be found. The closed flag is then persisted in OnePreference.
                    getAdapter().notifyItemRemoved(getAdapter().getItems().indexOf(item));
                    getAdapter().getItems().remove(item);
                    OnePreference.setHealthHabitClosed(true);
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the link and logging happen independently, so a card without linkUrl
                // still records its click event.
                if (!TextUtil.isEmpty(item.linkUrl)) {
                    BrowserActivity.comeOnBaby(v.getContext(), "", item.linkUrl);
                }
                if (TextUtils.isEmpty(item.state)) {
                    MobclickAgent.onEvent(holder.itemView.getContext(), "click_to_get_health_task");
                } else {
                    MobclickAgent.onEvent(holder.itemView.getContext(), "view_health_task");
                }
            }
        });
    }

}
