package com.veldatia.tools_library.water_record.ui.dialog.callback

import java.util.Date

/**
 * The water calendar's answer: a picked day, or the tap back to today.
 */
interface OnDateClickListener {

    fun onDateClick(date: Date)

    fun onBackToTodayClick()
}
