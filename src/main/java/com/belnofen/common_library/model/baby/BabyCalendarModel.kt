/*
 * Holds one record date and a replaceable calendar string, read and written through
 * ICalendarModel.
 */
package com.belnofen.common_library.model.baby

import com.belnofen.common_library.base.calendar.ICalendarModel

data class BabyCalendarModel(
    val record_on: String,
    var calendar: String = "",
) : ICalendarModel {
    override fun getRecordOnStr(): String = record_on

    override fun getCalendarStr(): String = calendar

    override fun setCalendarStr(calendar: String?) {
        // A null calendar is stored as an empty string, so getCalendarStr never returns null.
        this.calendar =calendar?:""
    }

}
