/*
 * Renders each cell of a month grid for a check-in calendar and reuses cell views through a holder
 * stored as the view's tag. The day text comes from the base class's dayNumber array. The cell at
 * currentFlag gets a filled green circle, and cells inside the month range are drawn darker than
 * the padding cells around them. Cells listed in recordTagFlag get a check icon.
 */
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
import com.belnofen.common_library.model.other.CountDate;

import java.util.Date;
import java.util.List;

/**
 * Punch card calendar grid: marks the current day and the days that have a check-in.
 */
public class CardCalendarAdapter extends BaseCalendarAdapter {

    public CardCalendarAdapter(Context context, Date selectedDate, List<? extends CountDate> countDates) {
        super(context, selectedDate, countDates, selectedDate);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A fresh cell is inflated and its three child views are looked up once. A recycled cell
        // brings its holder back through getTag, so findViewById runs only on first inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the XML root's layout params, which leaves sizing
            // to the grid; the SuppressLint above silences the lint warning about this.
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
            // Positions from dayOfWeek up to dayOfWeek + daysOfMonth - 1 belong to the shown
            // month. For example, with dayOfWeek 3 and daysOfMonth 30, cells 3 to 32 get the main
            // color, while cells 0 to 2 and 33 onward get the light one.
            if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
                holder.dayView.setTextColor(ctx.getResources().getColor(R.color.main_font_color));
            } else {
                holder.dayView.setTextColor(ctx.getResources().getColor(R.color.light_font_color));
            }
        }
        // Recycled views keep the icon of their last day, so the icon is cleared first.
        holder.checkView.setBackgroundResource(R.color.transparent);
        // Runs after the colors above, so a recorded day's green text overrides them; the current
        // day keeps white text and gets a white check instead. A position listed twice just sets
        // the same result again.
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
