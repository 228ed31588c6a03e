// Stand-in for AndroidPicker (cn.qqtheme.framework), not on Maven Central: year, month and day wheels within a range; reports each wheel turned.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class DatePicker extends WheelPicker {

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int startYear = 2010;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2020;
    private int endMonth = 12;
    private int endDay = 31;
    private int year;
    private int month;
    private int day;
    private boolean resetWhileWheel = true;
    private OnWheelListener onWheelListener;
    private WheelView yearView;
    private WheelView monthView;
    private WheelView dayView;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        if (yearView != null) {
            refresh();
        }
    }

    /** Whether month and day go back to their first item when the year or month changes. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return fillZero(month);
    }

    public String getSelectedDay() {
        return fillZero(day);
    }

    private static String fillZero(int n) {
        return String.format(Locale.US, "%02d", n);
    }

    private int firstMonth() {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth() {
        return year == endYear ? endMonth : 12;
    }

    private int firstDay() {
        return year == startYear && month == startMonth ? startDay : 1;
    }

    private int lastDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return year == endYear && month == endMonth ? Math.min(endDay, max) : max;
    }

    private static List<String> range(int from, int to, boolean pad) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(pad ? fillZero(i) : String.valueOf(i));
        }
        return list;
    }

    /** Puts the selection inside the range and the wheels on it. */
    private void refresh() {
        year = Math.max(startYear, Math.min(year, endYear));
        month = Math.max(firstMonth(), Math.min(month, lastMonth()));
        day = Math.max(firstDay(), Math.min(day, lastDay()));
        yearView.setItems(range(startYear, endYear, false), year - startYear);
        monthView.setItems(range(firstMonth(), lastMonth(), true), month - firstMonth());
        dayView.setItems(range(firstDay(), lastDay(), true), day - firstDay());
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        yearView = createWheelView();
        monthView = createWheelView();
        dayView = createWheelView();
        // The unit labels are fixed here, with no way to change them, while AndroidPicker's
        // DatePicker lets the caller set them.
        yearView.setLabel("年", labelTextColor);
        monthView.setLabel("月", labelTextColor);
        dayView.setLabel("日", labelTextColor);
        refresh();
        yearView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                year = startYear + index;
                if (resetWhileWheel) {
                    month = firstMonth();
                    day = firstDay();
                }
                refresh();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(index, getSelectedYear());
                }
            }
        });
        monthView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                month = firstMonth() + index;
                if (resetWhileWheel) {
                    day = firstDay();
                }
                refresh();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(index, getSelectedMonth());
                }
            }
        });
        dayView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                day = firstDay() + index;
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(index, getSelectedDay());
                }
            }
        });
        layout.addView(yearView, wheelParams());
        layout.addView(monthView, wheelParams());
        layout.addView(dayView, wheelParams());
        return layout;
    }
}
