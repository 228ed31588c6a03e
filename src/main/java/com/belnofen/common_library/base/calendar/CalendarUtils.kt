/*
 * Builds calendar-view day objects, optionally carrying one scheme whose obj holds a payload such
 * as a record.
 */
package com.belnofen.common_library.base.calendar

import com.haibin.calendarview.Calendar

object CalendarUtils {

    fun getCalendar(year:Int,month:Int,day:Int): Calendar {
        return Calendar().apply {
            this.year = year
            this.month = month
            this.day = day
        }
    }

    fun getSchemeCalendar(year:Int,month:Int,day:Int,`object`:Any): Calendar {
        return getCalendar(year,month,day).apply {
            addScheme(Calendar.Scheme().apply {
                obj = `object`
            })
        }
    }

}
