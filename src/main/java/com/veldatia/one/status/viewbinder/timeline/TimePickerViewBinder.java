/*
 * Renders the timeline header row that names the period being listed, and opens a date picker when
 * its icon is tapped. The label is either a whole-timeline text, chosen by isMy between the user's
 * own wording and another user's wording, or a year and month taken from the item's date through
 * the mine_time_line string resource.
 */
package com.veldatia.one.status.viewbinder.timeline;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.datepicker.DatePickerHelper;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.TimePickerViewModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

public class TimePickerViewBinder extends ItemViewBinder<TimePickerViewModel, SimpleRcvViewHolder> {

    private boolean isMy;
    /**
     * May be null; a tap on the icon then does nothing beyond analytics tracking.
     */
    private DatePickerHelper datePickerHelper;

    public TimePickerViewBinder(boolean isMy, DatePickerHelper datePickerHelper) {
        this.isMy = isMy;
        this.datePickerHelper = datePickerHelper;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.account_time_line_time_picker, parent, false);
        // Set once per created view rather than on each bind, because the action does not depend
        // on the bound item.
        rootView.findViewById(R.id.iv_time_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (datePickerHelper != null) {
                    datePickerHelper.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return new SimpleRcvViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull TimePickerViewModel item) {
        TextView tvMineTimeLine = holder.getView(R.id.tv_mine_time_line);
        // An all-items entry shows the fixed text and ignores the date entirely.
        if (item.isAll()) {
            String text = isMy ? "我的全部动态" : "TA的全部动态";
            tvMineTimeLine.setText(text);
        } else {
            // Reached only when isAll is false; Calendar.setTime throws a NullPointerException on
            // a null date, so the item must carry a date here.
            Date date = item.getDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH counts from zero, so March is stored as 2 and the +1 shows it as 3.
            tvMineTimeLine.setText(holder.itemView.getContext().getString(R.string.mine_time_line,
                    calendar.get(Calendar.YEAR),
                    (calendar.get(Calendar.MONTH) + 1)));
        }
    }
}
