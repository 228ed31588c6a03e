/*
 * A reply that keeps the month's date strings one level down, so callers read them as
 * current_month.dates through MonthDates.
 */
package com.belnofen.common_library.model.baby;

import java.util.List;

/**
 * 喂养记录日历：当月有记录的日期（yyyy-MM-dd）
 */
public class BabyCalendarDateResp {
    public MonthDates current_month;

    public static class MonthDates {
        public List<String> dates;
    }
}
