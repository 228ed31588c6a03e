/*
 * Draws each cell of a month grid for habit check-ins: the day number, a background, a text colour
 * and a check mark for every position listed in the inherited recordTagFlag array. The colour
 * scheme depends on whether the current role type is "baby", which is read once in the
 * constructor. Callers mark a cell with setCurrentPosition. The next getView pass paints that cell
 * with a red circle and restores the default selector on the cell marked before it.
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
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper;

import java.util.Date;
import java.util.List;

public class HabitCalendarAdapter extends BaseCalendarAdapter {
    /**
     * These are the grid indices of the marked cell and of the one marked before it. The value -1
     * matches no position, so nothing is highlighted until setCurrentPosition is called.
     */
    private int        currentPosition = -1;
    private int        lastPosition    = -1;
    // 是否是宝宝模式
    private boolean                   isBaby = false;

    public HabitCalendarAdapter(Context context, Date selectedDate, List<? extends CountDate> countDates) {
        super(context, selectedDate, countDates, selectedDate);

        // A null role type counts as not baby. The role is read only here, so the adapter keeps
        // its colours if the role changes later.
        isBaby = FacadeHomeCurrentRoleHelper.Companion.getCurrentRole().getType() != null && FacadeHomeCurrentRoleHelper.Companion.getCurrentRole().getType().equals("baby");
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

        // Every property is reset on each call because a recycled view still carries the look of
        // the cell it showed before.
        holder.ll_diamond_content.setBackgroundResource(R.drawable.diamond_cell_selector);
        if (currentFlag == position) {
            if (isBaby){
                holder.ll_diamond_content.setBackgroundResource(R.drawable.baby_fill_circle);
            }else{
                holder.ll_diamond_content.setBackgroundResource(R.drawable.green_fill_circle);
            }
            holder.dayView.setTextColor(ctx.getResources().getColor(R.color.white));
        } else if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
            holder.dayView.setTextColor(ctx.getResources().getColor(R.color.main_font_color));
        } else {
            holder.dayView.setTextColor(ctx.getResources().getColor(R.color.light_font_color));
        }
        holder.checkView.setBackgroundResource(R.color.transparent);
        if (recordTagFlag != null && recordTagFlag.length > 0) {
            for (int flag : recordTagFlag) {
                if (flag == position) {
                    // On the currentFlag cell the check mark is white so it shows on the filled
                    // circle, and the text stays white.
                    if (currentFlag == position) {
                        holder.checkView.setBackgroundResource(R.drawable.ic_calendar_checked_white);
                    } else {
                        if (isBaby){
                            holder.checkView.setBackgroundResource(R.drawable.ic_upload_success_baby);
                            holder.dayView.setTextColor(ctx.getResources().getColor(R.color.common_color_8CD7D1));
                        }else{
                            holder.checkView.setBackgroundResource(R.drawable.ic_upload_success);
                            holder.dayView.setTextColor(ctx.getResources().getColor(R.color.home_green));
                        }

                    }
                }
            }
        }
        // These run last, so they override the backgrounds set above. If both indices are equal,
        // the red circle wins.
        if (lastPosition == position) holder.ll_diamond_content.setBackgroundResource(R.drawable.diamond_cell_selector);
        if (currentPosition == position) holder.ll_diamond_content.setBackgroundResource(R.drawable.bg_red_circle);

        return convertView;
    }



    /**
     * 判断当前位置是否有打卡数据
     */
    public boolean isChecked(int position) {
        // Does a linear scan of recordTagFlag. A null or empty array gives false.
        if (recordTagFlag != null && recordTagFlag.length > 0) {
            for (int flag : recordTagFlag) {
                if (flag == position) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Does not redraw anything itself; the change shows only when the grid rebinds its cells.
     */
    public void setCurrentPosition(int currentPosition) {
        lastPosition = this.currentPosition;
        this.currentPosition = currentPosition;
    }

    final class ViewHolder {
        public TextView dayView;
        public ImageView checkView;
        public RelativeLayout ll_diamond_content;
    }
}
