/*
 * Renders the header row of one vaccine group: the birth-age text, the scheduled shot date and,
 * only for the group flagged as the next shot, a clock icon with a reminder line. The reminder
 * lead time is read from OnePreference on every bind, so a changed setting shows once the list is
 * rebound.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.model.other.BabyVaccineGroup;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 宝宝疫苗组分组头
 */
public class BabyVaccineGroupHeaderViewBinder extends ItemViewBinder<BabyVaccineGroup.BabyVaccineGroupHeader, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_baby_vaccine_group_header, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull BabyVaccineGroup.BabyVaccineGroupHeader item) {
        TextView tvBirthText = holder.getView(R.id.tv_birth_text);
        ImageView ivRemindClock = holder.getView(R.id.iv_remind_clock);
        TextView tvRemindForward = holder.getView(R.id.tv_remind_forward);
        TextView tvShotDate = holder.getView(R.id.tv_shot_date);

        // Concatenating with an empty string means a null birth_text shows as the text "null"
        // instead of passing null to setText.
        tvBirthText.setText("" + item.birth_text);

        // Both branches set visibility explicitly because a recycled holder keeps whatever state
        // the previous header left on it.
        if (item.isNextShot) {
            ivRemindClock.setVisibility(View.VISIBLE);
            tvRemindForward.setVisibility(View.VISIBLE);
            if (item.isReminder) {
                ivRemindClock.setImageResource(R.drawable.ic_baby_vaccine_clock_on);
                int babyVaccineReminderDate = OnePreference.getBabyVaccineReminderDate();
                // A stored lead time of 0 means remind on the shot day itself. Any other value is
                // printed as a day count, so a stored 3 gives "提前 3 天提醒".
                if (babyVaccineReminderDate == 0) {
                    tvRemindForward.setText("当天提醒");
                } else {
                    tvRemindForward.setText("提前 " + babyVaccineReminderDate + " 天提醒");
                }
            } else {
                // When reminders are off, the clock stays visible but switches to the off icon and
                // a fixed notice.
                ivRemindClock.setImageResource(R.drawable.ic_baby_vaccine_clock_off);
                tvRemindForward.setText("提醒已关闭");
            }
        } else {
            ivRemindClock.setVisibility(View.GONE);
            tvRemindForward.setVisibility(View.GONE);
        }

        // As with the birth text, a null date shows as "null".
        tvShotDate.setText("" + item.date);
    }

}
