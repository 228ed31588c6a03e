/*
 * Checks that CalendarUtils.INSTANCE.getSchemeCalendar builds a marker that CalendarView keeps on
 * its day and hands back when that day is selected. The view is scrolled to May 2020, given the
 * marker, measured and laid out at a fixed width of 700 px, and then tapped with touch events
 * aimed at cell centres of a 7-column, 6-row grid. The select listener stores the last reported
 * Calendar, and the assertions read it after each tap.
 */
package com.belnofen.common_library.base.calendar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarUtilsTest {

    /** A scheme calendar put on a day comes back with that day when the day is tapped; other days carry none. */
    @Test
    public void tappedDayCarriesTheSchemeObject() {
        CalendarView calendarView = new CalendarView(RuntimeEnvironment.getApplication());
        // Months are 1-based here: 5 is May, which matches the "20200512" string asserted later.
        calendarView.scrollToCalendar(2020, 5, 1, false, false);
        Map<String, Calendar> schemes = new HashMap<>();
        Calendar marked = CalendarUtils.INSTANCE.getSchemeCalendar(2020, 5, 12, "62.5kg");
        // The map is keyed by the day's toString() form, which the assertions below show as
        // yyyyMMdd.
        schemes.put(marked.toString(), marked);
        calendarView.setSchemeDate(schemes);
        // A one-element array lets the anonymous listener write the reported day. It holds only
        // the latest selection, so each tap's assertions must follow that tap.
        final Calendar[] reported = new Calendar[1];
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                reported[0] = calendar;
            }
        });
        // Without a measure and layout pass the month view has no size, so the tap coordinates
        // would land on nothing. The width is exact and the height is left to the view.
        calendarView.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendarView.layout(0, 0, 700, calendarView.getMeasuredHeight());
        MonthView month = calendarView.getMonthView();
        // Cell width is 700 / 7 = 100 px and row height is the laid-out month height over six. An
        // x and y of 2.5 cells and 2.5 rows is therefore the centre of column 2, row 2, counting
        // from zero.
        float cell = 700 / 7f;
        float row = month.getHeight() / 6f;

        // May 2020 starts on a Friday: the 12th is the third cell of the third row, the 13th the fourth.
        tap(month, 2.5f * cell, 2.5f * row);
        assertNotNull(reported[0]);
        assertEquals("20200512", reported[0].toString());
        // The scheme's getObj() returns the text given to getSchemeCalendar, so the marker's
        // payload survives selection.
        assertEquals("62.5kg", reported[0].getSchemes().get(0).getObj());

        tap(month, 3.5f * cell, 2.5f * row);
        assertEquals("20200513", reported[0].toString());
        assertFalse(reported[0].hasScheme());
    }

    /**
     * Sends a DOWN and then an UP at the same point, 50 ms apart and sharing the down time t, so
     * the month view handles it as a click.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
