/*
 * Checks the DateFormatUtils and TimeUtils string and date helpers with the JVM default zone
 * pinned to UTC. useUtc sets it before each test and restoreZone puts it back afterwards, so
 * server times that carry an offset print at a known hour. The tests cover day counting, day and
 * month rollover across a year end, parsing timestamps with and without milliseconds, and the
 * Chinese day and weekday labels.
 */
package com.veldatia.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateFormatUtilsTest {

    /**
     * Holds the default zone from before each test, so the UTC setting does not carry over to
     * other test classes.
     */
    private TimeZone savedZone;

    @Before
    public void useUtc() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void countDayCountsCalendarDaysAcrossLeapFebruary() {
        // 2024 is a leap year, so the 27th of February to the 2nd of March counts 28, 29, 1 and 2,
        // which is four days. Reversing the order gives a negative count, and an empty start date
        // gives 0.
        assertEquals(4, DateFormatUtils.countDay("2024-02-27", "2024-03-02"));
        assertEquals(-1, DateFormatUtils.countDay("2024-03-01", "2024-02-29"));
        assertEquals(0, DateFormatUtils.countDay("", "2024-03-02"));
    }

    @Test
    public void dayAndMonthArithmeticRollsOverYears() {
        assertEquals("2025-01-01", DateFormatUtils.adjustDateByDay("2024-12-31", 1));
        assertEquals("2025-01-01", DateFormatUtils.getNextMonthFirstDay("202412"));
        assertEquals("2024-02-01", DateFormatUtils.getNextMonthFirstDay("2024-01-31"));
        assertEquals("202501", DateFormatUtils.date2string(DateFormatUtils.getYM("202412", 1), "yyyyMM"));
    }

    @Test
    public void serverTimestampsArePrintedInTheDeviceZone() {
        // 10:00 at +08:00 is 02:00 UTC, and with UTC as the default zone the output shows 02:00.
        // The second call checks that the form without milliseconds parses too.
        assertEquals("2020-06-01 02:00",
                DateFormatUtils.utcDateTimeString2String("2020-06-01T10:00:00.000+08:00", "yyyy-MM-dd HH:mm"));
        assertEquals("2020-06-01 02:00",
                DateFormatUtils.utcDateTimeString2String("2020-06-01T10:00:00+08:00", "yyyy-MM-dd HH:mm"));
        assertEquals("", DateFormatUtils.utcDateTimeString2String("yesterday", "yyyy-MM-dd HH:mm"));
        assertNull(DateFormatUtils.parseUtc("2020-06-01T10:00"));
    }

    @Test
    public void string2MillisV2ReadsTimestampsTheStrictFormatRejects() {
        String noMillis = "2020-06-01T10:00:00+08:00";
        // The same string gives -1 from string2Millis under UTC_FORMAT, while string2MillisV2
        // reads it as 02:00 UTC on that day, which is 1590976800000 ms.
        assertEquals(-1, TimeUtils.string2Millis(noMillis, DateFormatUtils.UTC_FORMAT));
        assertEquals(1590976800000L, TimeUtils.string2MillisV2(noMillis, DateFormatUtils.UTC_FORMAT));
    }

    @Test
    public void reformatsRecordDays() {
        assertEquals("3月7日", DateFormatUtils.transferDateString("2024-03-07"));
        assertEquals("周四", DateFormatUtils.getWeekOfDate("2024-03-07"));
        assertEquals("2024.03.07", DateFormatUtils.string2String("2024-03-07 08:30:00",
                "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"));
        assertEquals("", DateFormatUtils.string2String("not a date", "MM-dd"));
        assertEquals("1990-05-20", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(DateFormatUtils.string2date("1990-05-20")));
    }
}
