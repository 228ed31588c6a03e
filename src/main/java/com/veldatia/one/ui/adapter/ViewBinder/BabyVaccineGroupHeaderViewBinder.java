package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.OnePreference;
import com.veldatia.one.model.BabyVaccineGroup;
import com.veldatia.one.ui.adapter.RecyclerViewAdapter.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class BabyVaccineGroupHeaderViewBinder extends ItemViewBinder<BabyVaccineGroup.BabyVaccineGroupHeader, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_baby_vaccine_group_header, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull BabyVaccineGroup.BabyVaccineGroupHeader item) {
        TextView tvBirthText = holder.getView(R.id.tv_birth_text);
        ImageView ivRemindClock = holder.getView(R.id.iv_remind_clock);
        TextView tvRemindForward = holder.getView(R.id.tv_remind_forward);
        TextView tvShotDate = holder.getView(R.id.tv_shot_date);

        tvBirthText.setText(item.birth_text + "");
        // Only the header of the next due shot shows the reminder clock and text. Every other
        // header hides both with GONE so they take no space. Both branches set visibility because
        // holders are recycled.
        if (item.isNextShot) {
            ivRemindClock.setVisibility(View.VISIBLE);
            tvRemindForward.setVisibility(View.VISIBLE);
            // The clock icon and text show whether reminders are on or off for this shot.
            if (item.isReminder) {
                ivRemindClock.setImageResource(R.drawable.ic_baby_vaccine_clock_on);
                int reminderDate = OnePreference.getBabyVaccineReminderDate();
                // A stored reminder value of 0 means remind on the day itself. Any other value is
                // shown as days in advance, for example 3 gives "提前 3 天提醒".
                if (reminderDate == 0) {
                    tvRemindForward.setText("当天提醒");
                } else {
                    tvRemindForward.setText("提前 " + reminderDate + " 天提醒");
                }
            } else {
                ivRemindClock.setImageResource(R.drawable.ic_baby_vaccine_clock_off);
                tvRemindForward.setText("提醒已关闭");
            }
        } else {
            ivRemindClock.setVisibility(View.GONE);
            tvRemindForward.setVisibility(View.GONE);
        }
        tvShotDate.setText(item.date + "");
    }

}
