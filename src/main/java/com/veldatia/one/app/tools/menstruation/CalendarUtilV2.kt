package com.veldatia.one.app.tools.menstruation

import com.haibin.calendarview.Calendar

/**
 * Month grids for the period calendar, laid out as the calendar view draws them.
 */
object CalendarUtilV2 {

    /**
     * The 42 days (six weeks) a month view shows for [year]/[month] (month 1..12): the previous
     * month's trailing days, the month, then the next month's leading days. weekStart 1 starts
     * weeks on Sunday, 2 on Monday, 7 on Saturday. The day equal to [currentDate] is marked current.
     */
    @JvmStatic
    fun initCalendarForMonthView(year: Int, month: Int, currentDate: Calendar?, weekStart: Int): List<Calendar> {
        val first = java.util.Calendar.getInstance().apply {
            clear()
            set(year, month - 1, 1)
        }
        // Days of the previous month shown before the 1st.
        val lead = (first.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7
        first.add(java.util.Calendar.DAY_OF_MONTH, -lead)
        val days = ArrayList<Calendar>(42)
        for (i in 0 until 42) {
            val day = Calendar()
            day.year = first.get(java.util.Calendar.YEAR)
            day.month = first.get(java.util.Calendar.MONTH) + 1
            day.day = first.get(java.util.Calendar.DAY_OF_MONTH)
            day.isCurrentMonth = day.year == year && day.month == month
            day.isCurrentDay = currentDate != null && day.year == currentDate.year &&
                    day.month == currentDate.month && day.day == currentDate.day
            days.add(day)
            first.add(java.util.Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }
}
