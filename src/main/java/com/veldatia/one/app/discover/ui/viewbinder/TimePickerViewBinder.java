/*
 * Binds the heading row of a timeline, which shows the period being listed. When item.isAll() it
 * shows an "all posts" label whose wording depends on whether this is the user's own page.
 * Otherwise it shows the year and month of the item's date through the mine_time_line string
 * resource. The picker icon's listener is set once when the holder is created and opens the shared
 * DatePickerHelper.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.datepicker.DatePickerHelper;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.TimePickerViewModel;

import java.util.Calendar;

import me.drakeet.multitype.ItemViewBinder;

public class TimePickerViewBinder extends ItemViewBinder<TimePickerViewModel, SimpleRcvViewHolder> {

    private boolean          isMy;                     //是否为自己的主页
    private DatePickerHelper datePickerHelper;

    public TimePickerViewBinder(boolean isMy, DatePickerHelper datePickerHelper) {
        this.isMy = isMy;
        this.datePickerHelper = datePickerHelper;
    }


    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.account_time_line_time_picker, parent, false);
        view.findViewById(R.id.iv_time_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no helper, tapping the icon does nothing.
                if (datePickerHelper != null) {
                    datePickerHelper.show();
                }
            }
        });
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull TimePickerViewModel item) {
        TextView tvTime = (TextView) holder.getView(R.id.tv_mine_time_line);
        if (item.isAll()) {
            // The isMy flag picks "我的" (mine) or "TA的" (theirs) wording.
            tvTime.setText(isMy ? "我的全部动态" : "TA的全部动态");
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(item.getDate());
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so 1 is added; January gives 0 + 1 = 1.
            int month = calendar.get(Calendar.MONTH) + 1;
            tvTime.setText(holder.itemView.getContext().getString(R.string.mine_time_line, year, month));
        }
    }
}
