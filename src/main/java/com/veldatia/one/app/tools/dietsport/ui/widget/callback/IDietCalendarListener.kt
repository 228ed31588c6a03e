/*
 * Callbacks for moving to the next or previous date or picking one; each receives a nullable Date.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget.callback

import java.util.Date

/**
 * 选择日期
 */
interface IDietCalendarListener {

    fun nextDate(date: Date?)

    fun previousDate(date: Date?)

    fun selectDate(date: Date?)
}
