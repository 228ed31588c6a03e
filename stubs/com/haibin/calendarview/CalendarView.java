// Stand-in for CalendarView (com.haibin.calendarview), not on Maven Central: a week bar over one month at a time; pages months, selects the day tapped and shows the schemes set.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one month grid under a fixed Sunday-first week bar, and swaps months with no paging
 * animation, week view or year view. The library instead holds its months in a ViewPager and reads
 * the week start, the year range and the colors from the view's attributes.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    private static final int MIN_YEAR = 1971;
    /**
     * The selectable years are fixed at 1971 to 2055 here. The library reads this range, down to
     * the month, from the min_year and max_year attributes.
     */
    private static final int MAX_YEAR = 2055;
    private final MonthView monthView;
    private final int itemHeight;
    private final Map<String, Calendar> schemeDates = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarInterceptListener interceptListener;
    private int shownYear;
    private int shownMonth;
    /** Never null; a blank Calendar after clearSingleSelect. */
    private Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Only month_view and calendar_height are read from the layout here, and every other
        // attribute of the library's CalendarView is ignored.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        String monthViewClass = a.getString(R.styleable.CalendarView_month_view);
        itemHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendar_height,
                (int) (56 * getResources().getDisplayMetrics().density));
        a.recycle();
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            weekBar.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = createMonthView(context, monthViewClass);
        monthView.mCalendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selected = today();
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        refresh();
    }

    private static MonthView createMonthView(Context context, String className) {
        if (className != null && !className.isEmpty()) {
            try {
                return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("month_view " + className + " is not a MonthView", e);
            }
        }
        return new DefaultMonthView(context);
    }

    public MonthView getMonthView() {
        return monthView;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public int getCurDay() {
        return today().getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Marks keyed by Calendar.toString() (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        schemeDates.clear();
        if (mSchemeDates != null) {
            schemeDates.putAll(mSchemeDates);
        }
        refresh();
    }

    public void addSchemeDate(Calendar calendar) {
        if (calendar != null && calendar.isAvailable()) {
            schemeDates.put(calendar.toString(), calendar);
            refresh();
        }
    }

    /** Adds these marks to the ones already set. */
    public void addSchemeDate(Map<String, Calendar> mSchemeDates) {
        if (mSchemeDates != null) {
            schemeDates.putAll(mSchemeDates);
            refresh();
        }
    }

    public void removeSchemeDate(Calendar calendar) {
        if (calendar != null) {
            schemeDates.remove(calendar.toString());
            refresh();
        }
    }

    public void clearSingleSelect() {
        selected = new Calendar();
        refresh();
    }

    public void scrollToCurrent() {
        scrollToCurrent(false);
    }

    public void scrollToCurrent(boolean smoothScroll) {
        Calendar today = today();
        scrollToCalendar(today.getYear(), today.getMonth(), today.getDay(), smoothScroll, true);
    }

    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false, true);
    }

    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        scrollToCalendar(year, month, day, smoothScroll, true);
    }

    /** Shows the day's month and selects the day; invokeListener reports it as selected (not clicked). */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        Calendar target = day(year, month, day);
        if (!isInRange(target)) {
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(target)) {
            interceptListener.onCalendarInterceptClick(target, false);
            return;
        }
        selected = target;
        showMonth(year, month);
        if (invokeListener && selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    public void scrollToPre() {
        scrollToPre(false);
    }

    public void scrollToPre(boolean smoothScroll) {
        // Here smoothScroll is ignored and the month changes at once, whereas the library scrolls
        // its ViewPager smoothly when the flag is true.
        pageTo(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    public void scrollToNext() {
        scrollToNext(false);
    }

    public void scrollToNext(boolean smoothScroll) {
        pageTo(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    /** Turning to a month selects today there, else its first day, and reports it. */
    private void pageTo(int year, int month) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        Calendar today = today();
        Calendar first = today.getYear() == year && today.getMonth() == month ? today : day(year, month, 1);
        selected = first;
        showMonth(year, month);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        refresh();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    /** A tap on a day of the grid. */
    void onDayClick(Calendar calendar) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        if (!isInRange(calendar)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selected = calendar;
        showMonth(calendar.getYear(), calendar.getMonth());
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, true);
        }
    }

    boolean isInRange(Calendar calendar) {
        return calendar != null && calendar.getYear() >= MIN_YEAR && calendar.getYear() <= MAX_YEAR;
    }

    /** Six weeks from the Sunday on or before the 1st, each day marked from the scheme map. */
    private void refresh() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        Calendar today = today();
        List<Calendar> items = new ArrayList<>();
        int selectedIndex = -1;
        for (int i = 0; i < 42; i++) {
            Calendar day = day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == shownYear && day.getMonth() == shownMonth);
            day.setCurrentDay(day.equals(today));
            day.mergeScheme(schemeDates.get(day.toString()));
            if (day.equals(selected) && day.isCurrentMonth()) {
                selectedIndex = i;
            }
            items.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        monthView.setup(itemHeight, items, selectedIndex);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar calendar = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setCurrentDay(true);
        calendar.setCurrentMonth(true);
        return calendar;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        monthView.onDestroy();
    }
}
