/*
 * Adapts a dated Kegel day to ICalendarModel, with record_on as its record string and calendar as
 * the only writable field.
 */
package com.belnofen.common_library.model.pregnancy

import com.belnofen.common_library.base.calendar.ICalendarModel

data class KegelCalenderDay(
    val record_on: String,
    val follow: Boolean,
    val manual: Boolean,
    var calendar: String = ""
) : ICalendarModel{

    override fun getRecordOnStr() :String{
        return record_on
    }

    override fun getCalendarStr(): String {
        return calendar
    }

    /**
     * A null argument is stored as an empty string, so getCalendarStr never returns null.
     */
    override fun setCalendarStr(calendar: String?) {
        this.calendar = calendar ?: ""
    }
}
