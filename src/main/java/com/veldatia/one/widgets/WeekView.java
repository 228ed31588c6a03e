/*
 * Builds seven equally wide cells labelled from DAYS, index 0 being Sunday. A tap first recolours
 * the cells through select and then passes the index to the listener; select alone recolours
 * without notifying, which is how code picks a day. setCurrentDay only relabels cells and leaves
 * the selection as it was.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Seven day cells, Sunday to Saturday, with today marked "今天". select(index) picks a cell from
 * code; a tap picks it and tells the listener its index (0 is Sunday, as DietPlanVM counts the week).
 */
public class WeekView extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    private static final String[] DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private OnSelectListener selectListener;
    /**
     * -1 until the first select, meaning no day is picked.
     */
    private int selectedIndex = -1;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < DAYS.length; i++) {
            // Final copy of i so each listener reports its own cell.
            final int index = i;
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setText(DAYS[i]);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recoloured before the listener runs, so getSelectedIndex already returns
                    // index inside onSelect.
                    select(index);
                    if (selectListener != null) {
                        selectListener.onSelect(index);
                    }
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /**
     * Marks the cell of the day's weekday as today.
     */
    public void setCurrentDay(Date day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 matches DAYS; a
        // Wednesday gives 3.
        int today = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Every other cell gets its plain name back, so a later call moves the today label.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i == today ? "今天" : DAYS[i]);
        }
    }

    public void select(int index) {
        // Not range-checked: an index outside 0..6 is stored and leaves every cell in the
        // unselected colour.
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? Color.parseColor("#00C4B3") : Color.parseColor("#373D52"));
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }
}
