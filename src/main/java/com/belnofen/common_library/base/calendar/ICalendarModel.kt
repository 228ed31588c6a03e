/*
 * Contract for a record that can be placed on a calendar day.
 */
package com.belnofen.common_library.base.calendar

interface ICalendarModel {
    fun getRecordOnStr(): String

    fun setCalendarStr(calendar: String?)

    fun getCalendarStr(): String
}
