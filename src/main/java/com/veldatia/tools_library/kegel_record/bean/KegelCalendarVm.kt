/*
 * Loads Kegel training records for the calendar and deletes single records, each call launched on
 * coroutineSupport. Exceptions go to handleError and are printed, so the callbacks run only after
 * a response arrives.
 */
package com.veldatia.tools_library.kegel_record.bean

import com.veldatia.core.http.handleError
import com.veldatia.core.util.DateFormatUtils
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.base.calendar.CalendarVM
import com.belnofen.common_library.base.calendar.ICalendarModel
import com.belnofen.common_library.model.pregnancy.KegelCalenderRsp
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ListUtil
import kotlinx.coroutines.launch

class KegelCalendarVm : CalendarVM() {

    var mCourseId: Int = 0

    /**
     * Serves the month in recordOn. A null or empty days list reaches block as an empty mutable
     * list. An unsuccessful or null response never calls block.
     */
    override fun request(block: (data: MutableList<ICalendarModel>) -> Unit) {
        coroutineSupport.launch {
            try {
                // The range always starts at day 01 of the month held in recordOn.
                val start = "$recordOn-01"
                HealthyRepository.getUserKegelCalender(start)
                    ?.takeIfSuccess { rsp: KegelCalenderRsp? ->
                        rsp?.let { data: KegelCalenderRsp ->
                            if (ListUtil.isEmpty(data.days)) {
                                block(mutableListOf())
                            } else {
                                block(data.days.toMutableList())
                            }
                        }
                    }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun getData(calendar: Calendar?, function: (KegelCalenderRsp) -> Unit) {
        coroutineSupport.launch {
            try {
                val start = "$recordOn-01"
                // A null calendar falls back to 0 ms, so the end date is formatted from epoch time
                // zero.
                val timeInMillis = calendar?.timeInMillis ?: 0L
                val end =
                    DateFormatUtils.date2string(java.util.Date(timeInMillis), "yyyy-MM-dd")
                HealthyRepository.getUserKegelCalender(start, end)
                    ?.takeIfSuccess { rsp: KegelCalenderRsp? ->
                        rsp?.let { data: KegelCalenderRsp -> function(data) }
                    }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun deleteKegelItem(id: Int?, function: () -> Unit) {
        // A null id returns before any coroutine starts, so function is never called.
        id ?: return

        coroutineSupport.launch {
            try {
                HealthyRepository.deleteKegelItem(id)
                    ?.let {
                        function()
                    }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }


}
