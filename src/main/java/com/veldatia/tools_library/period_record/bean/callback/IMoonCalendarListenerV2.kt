/*
 * Repeats every member of IMoonCalendarListener without extending it and adds a pregnancy-log
 * success callback, so implementing one interface does not satisfy the other.
 */
package com.veldatia.tools_library.period_record.bean.callback

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.helper.IMVPListener

interface IMoonCalendarListenerV2 : IMVPListener {

    val calendarView: CalendarView?

    fun showProgress()

    fun hideProgress()

    fun removeSchemeDate(calendar: Calendar)

    fun updateCalendarScheme(mSchemeMap: HashMap<String, Calendar>)

    fun onAddPregnancyLogSuccess()

}
