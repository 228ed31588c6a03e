/*
 * Declares the callbacks a calendar screen provides: a nullable CalendarView, progress show and
 * hide, removing one scheme date, and passing a string-keyed map of scheme Calendars.
 */
package com.veldatia.tools_library.period_record.bean.callback

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.helper.IMVPListener

interface IMoonCalendarListener : IMVPListener {

    val calendarView: CalendarView?

    fun showProgress()

    fun hideProgress()

    fun removeSchemeDate(calendar: Calendar)

    fun updateCalendarScheme(mSchemeMap: HashMap<String, Calendar>)
}
