/*
 * Declares a callback that receives the selected calendar date as text.
 */
package com.belnofen.baby_library.feed_record.bean

interface BabyRecordCalendarListener {
    fun setSelectDate(date: String?)
}
