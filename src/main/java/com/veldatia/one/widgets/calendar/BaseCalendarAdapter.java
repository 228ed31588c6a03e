package com.veldatia.one.widgets.calendar;

import android.content.Context;
import android.widget.BaseAdapter;

import com.belnofen.common_library.model.other.CountDate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Month grid shared by the calendar adapters: 6 weeks of 7 cells, weeks starting on Sunday.
 * Cell i holds day i - dayOfWeek + 1 of the shown month when dayOfWeek <= i < dayOfWeek +
 * daysOfMonth; the cells before and after hold the previous and next month's day numbers.
 * Subclasses draw the cells.
 */
public abstract class BaseCalendarAdapter extends BaseAdapter {
    protected Context  ctx;
    /** Day number shown in each cell. */
    protected String[] dayNumber = new String[42];
    /** Cell of the first day of the shown month, 0 for Sunday. */
    protected int      dayOfWeek;
    protected int      daysOfMonth;
    /** Cell of today, or -1 when today is not in the shown month. */
    protected int      currentFlag = -1;
    /** Cells of the shown month's days that have a record. */
    protected int[]    recordTagFlag;
    /** The day the caller chose; subclasses that mark a chosen day read it. */
    protected Date     chosenDate;

    private int year;
    /** 1 to 12. */
    private int month;

    public BaseCalendarAdapter(Context context, Date selectedDate, List<? extends CountDate> countDates, Date chosenDate) {
        this.ctx = context;
        this.chosenDate = chosenDate;

        Calendar c = Calendar.getInstance();
        c.setTime(selectedDate);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        c.add(Calendar.MONTH, -1);
        int lastDaysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek) {
                dayNumber[i] = String.valueOf(lastDaysOfMonth - dayOfWeek + 1 + i);
            } else if (i < dayOfWeek + daysOfMonth) {
                dayNumber[i] = String.valueOf(i - dayOfWeek + 1);
            } else {
                dayNumber[i] = String.valueOf(i - dayOfWeek - daysOfMonth + 1);
            }
        }

        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month) {
            currentFlag = dayOfWeek + today.get(Calendar.DAY_OF_MONTH) - 1;
        }

        // Records of other months are skipped.
        int count = 0;
        int[] flags = new int[countDates == null ? 0 : countDates.size()];
        if (countDates != null) {
            for (CountDate countDate : countDates) {
                if (countDate.getYear() == year && countDate.getMonth() == month) {
                    flags[count++] = dayOfWeek + countDate.getDay() - 1;
                }
            }
        }
        recordTagFlag = new int[count];
        System.arraycopy(flags, 0, recordTagFlag, 0, count);
    }

    /** First cell of the shown month. */
    public int startPosition() {
        return dayOfWeek;
    }

    /** Cell after the shown month's last day. */
    public int endPosition() {
        return dayOfWeek + daysOfMonth;
    }

    /** "yyyy-MM-dd" of a cell of the shown month. */
    public String getDateString(int position) {
        return String.format(Locale.US, "%d-%02d-%02d", year, month, position - dayOfWeek + 1);
    }

    /** The date of a cell of the shown month. */
    public Date getDate(int position) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, position - dayOfWeek + 1);
        return c.getTime();
    }

    /** Five weeks when the month fits in them, else six. */
    @Override
    public int getCount() {
        return endPosition() > 35 ? dayNumber.length : 35;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
