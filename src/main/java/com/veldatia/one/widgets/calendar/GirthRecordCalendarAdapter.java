package com.veldatia.one.widgets.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.model.other.GirthRecordItemBean;

import java.util.Date;
import java.util.List;

/**
 * Month grid of one girth type: marks the current day and the days that have a record, and hands
 * out the record of a tapped day.
 */
public class GirthRecordCalendarAdapter extends BaseCalendarAdapter {

    private final List<GirthRecordItemBean> records;

    public GirthRecordCalendarAdapter(Context context, Date selectedDate, List<GirthRecordItemBean> records) {
        super(context, selectedDate, records, selectedDate);
        this.records = records;
    }

    /** The record of a cell of the shown month, or null when that day has none. */
    public GirthRecordItemBean getData(int position) {
        if (records == null || position < startPosition() || position >= endPosition()) {
            return null;
        }
        Date date = getDate(position);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(date);
        for (GirthRecordItemBean record : records) {
            if (record.getYear() == c.get(java.util.Calendar.YEAR)
                    && record.getMonth() == c.get(java.util.Calendar.MONTH) + 1
                    && record.getDay() == c.get(java.util.Calendar.DAY_OF_MONTH)) {
                return record;
            }
        }
        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.calendar_diamond_item, null);
            holder.ll_diamond_content = (RelativeLayout) convertView.findViewById(R.id.ll_diamond_content);
            holder.dayView = (TextView) convertView.findViewById(R.id.day);
            holder.checkView = (ImageView) convertView.findViewById(R.id.weight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dayView.setText(dayNumber[position]);

        if (currentFlag == position) {
            holder.ll_diamond_content.setBackgroundResource(R.drawable.green_fill_circle);
            holder.dayView.setTextColor(ctx.getResources().getColor(R.color.white));
        } else {
            holder.ll_diamond_content.setBackgroundResource(R.color.transparent);
            if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
                holder.dayView.setTextColor(ctx.getResources().getColor(R.color.main_font_color));
            } else {
                holder.dayView.setTextColor(ctx.getResources().getColor(R.color.light_font_color));
            }
        }
        // Recycled views keep the mark of their last day, so the mark is cleared first.
        holder.checkView.setBackgroundResource(R.color.transparent);
        for (int flag : recordTagFlag) {
            if (flag == position) {
                if (currentFlag == position) {
                    holder.checkView.setBackgroundResource(R.drawable.ic_calendar_checked_white);
                } else {
                    holder.checkView.setBackgroundResource(R.drawable.ic_upload_success);
                    holder.dayView.setTextColor(ctx.getResources().getColor(R.color.home_green));
                }
            }
        }
        return convertView;
    }

    final class ViewHolder {
        public TextView dayView;
        public ImageView checkView;
        public RelativeLayout ll_diamond_content;
    }
}
