/*
 * Holds calendar data for the fragment: subclasses fetch records through request, and each result
 * becomes a map of scheme-marked days plus the raw record list, each published on its own
 * LiveData. recordOn holds the month being shown, set at construction and then by the fragment on
 * each month change.
 */
package com.belnofen.common_library.base.calendar

import android.arch.lifecycle.MutableLiveData
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.haibin.calendarview.Calendar
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.utils.ListUtil
import java.util.Date

abstract class CalendarVM : BHVM() {
    val updateCalendarLiveDta = MutableLiveData<HashMap<String, Calendar>>()

    val recordLiveData = MutableLiveData<List<ICalendarModel>>()

    var recordOn = ""


    /**
     * The subclass decides how and when to call back; every result goes through
     * updateCalendarScheme.
     */
    fun requestData() {
        request {
            updateCalendarScheme(it)
        }
    }

    init {
        recordOn = transformDate(Date())
    }

    private val mSchemeMap = HashMap<String, Calendar>()

    abstract fun request(block: (data: MutableList<ICalendarModel>) -> Unit)

    /**
     * Each record date is parsed as yyyy-MM-dd into a scheme day that carries the record, keyed by
     * its toString. The key is also written back to the record so the fragment can match records
     * to days. An empty list clears the map and publishes it empty.
     */
    private fun updateCalendarScheme(it: List<ICalendarModel>) {
        mSchemeMap.clear()

        if (!ListUtil.isEmpty(it)) {
            it.forEach { data ->
                val mYear = DateHelper.getYear(
                        DateFormatUtils.string2date(
                                data.getRecordOnStr(),
                                "yyyy-MM-dd"
                        )
                )
                val mMonth = DateHelper.getMonth(
                        DateFormatUtils.string2date(
                                data.getRecordOnStr(),
                                "yyyy-MM-dd"
                        )
                )
                val mDay = DateHelper.getDay(
                        DateFormatUtils.string2date(
                                data.getRecordOnStr(),
                                "yyyy-MM-dd"
                        )
                )
                val calendar = CalendarUtils.getSchemeCalendar(
                        mYear,
                        mMonth,
                        mDay,
                        data
                )
                mSchemeMap[calendar.toString()] = calendar
                data.setCalendarStr(calendar.toString())
            }
        }

        // Scheme marks are published before the record list.
        updateCalendarLiveDta.value = mSchemeMap
        recordLiveData.value = it
    }


    /**
     * Formats the month with DateFormatUtils.YYYY_MM.
     */
    open fun transformDate(date: Date): String {
        return DateFormatUtils.date2string(date, DateFormatUtils.YYYY_MM)
    }

}
