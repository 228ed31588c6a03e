/*
 * Defines what an implementer must expose: its CalendarView or null, showing and hiding progress,
 * replacing scheme markings from a string-keyed map, and removing one date's scheme.
 */
package com.veldatia.one.app.tools.menstruation.helper.callback

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.helper.IMVPListener
import java.util.HashMap

interface IMoonCalendarListener : IMVPListener {

    fun getCalendarView(): CalendarView?

    fun showProgress()

    fun hideProgress()

    fun updateCalendarScheme(mSchemeMap: HashMap<String, Calendar>)

    fun removeSchemeDate(calendar: Calendar)

}
