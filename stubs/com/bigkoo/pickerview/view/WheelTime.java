// Stand-in for Android-PickerView (com.contrarywind / com.bigkoo.pickerview), not on Maven Central: keeps six wheels (year to second) within the picker's range and turns them into a date.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class WheelTime {
    private final WheelView[] wheels;
    private final PickerOptions options;
    private final int startYear;
    private final int endYear;

    /** wheels: year, month, day, hour, minute, second. */
    public WheelTime(WheelView[] wheels, PickerOptions options) {
        this.wheels = wheels;
        this.options = options;
        startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        for (int i = 0; i < 6; i++) {
            WheelView w = wheels[i];
            w.setVisibility(options.type[i] ? android.view.View.VISIBLE : android.view.View.GONE);
            w.setCyclic(options.cyclic);
            w.setTextSize(options.textSizeContent);
            w.setLabel(options.labels == null ? null : options.labels[i]);
            w.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            w.setItemsVisibleCount(options.itemsVisibleCount);
            w.setDividerColor(options.dividerColor);
            w.setTextColorCenter(options.textColorCenter);
            w.setTextColorOut(options.textColorOut);
        }
        wheels[0].setAdapter(new NumericWheelAdapter(startYear, endYear));
        wheels[3].setAdapter(new NumericWheelAdapter(0, 23));
        wheels[4].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[5].setAdapter(new NumericWheelAdapter(0, 59));
        for (int i = 0; i < 6; i++) {
            final int which = i;
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (which < 2) {
                        int[] ymd = selectedDate();
                        fitMonthAndDay(ymd[0], ymd[1], ymd[2]);
                    }
                    if (options.timeSelectChangeListener != null) {
                        options.timeSelectChangeListener.onTimeSelectChanged(getTime());
                    }
                }
            });
        }
        Calendar now = Calendar.getInstance();
        setPicker(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    /** month is 0-based, as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        year = Math.max(startYear, Math.min(year, endYear));
        wheels[0].setCurrentItem(year - startYear);
        fitMonthAndDay(year, month + 1, day);
        wheels[3].setCurrentItem(h);
        wheels[4].setCurrentItem(m);
        wheels[5].setCurrentItem(s);
    }

    private int minMonth(int year) {
        return year == startYear && options.startDate != null ? options.startDate.get(Calendar.MONTH) + 1 : 1;
    }

    private int maxMonth(int year) {
        return year == endYear && options.endDate != null ? options.endDate.get(Calendar.MONTH) + 1 : 12;
    }

    private int minDay(int year, int month) {
        return year == startYear && month == minMonth(year) && options.startDate != null
                ? options.startDate.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private int maxDay(int year, int month) {
        if (year == endYear && month == maxMonth(year) && options.endDate != null) {
            return options.endDate.get(Calendar.DAY_OF_MONTH);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Month and day wheels over what the range allows in this year and month, keeping the values where they fit. */
    private void fitMonthAndDay(int year, int month, int day) {
        int lowM = minMonth(year);
        int highM = maxMonth(year);
        month = Math.max(lowM, Math.min(month, highM));
        wheels[1].setAdapter(new NumericWheelAdapter(lowM, highM));
        wheels[1].setCurrentItem(month - lowM);
        int lowD = minDay(year, month);
        int highD = maxDay(year, month);
        day = Math.max(lowD, Math.min(day, highD));
        wheels[2].setAdapter(new NumericWheelAdapter(lowD, highD));
        wheels[2].setCurrentItem(day - lowD);
    }

    private int valueOf(int wheel) {
        Object item = wheels[wheel].getAdapter().getItem(wheels[wheel].getCurrentItem());
        return item instanceof Integer ? (Integer) item : 0;
    }

    private int[] selectedDate() {
        return new int[]{valueOf(0), valueOf(1), valueOf(2)};
    }

    /** The hour, minute and second are the wheels' positions, whatever adapter they were given. */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(valueOf(0), valueOf(1) - 1, valueOf(2), wheels[3].getCurrentItem(),
                wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        return c.getTime();
    }
}
