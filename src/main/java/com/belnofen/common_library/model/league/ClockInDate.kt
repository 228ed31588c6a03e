/*
 * Describes one day of a check-in challenge and derives display values from its date_at text.
 */
package com.belnofen.common_library.model.league

import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import java.util.Date

data class ClockInDate(
    val content: String,
    val created_at: String,
    val state: String = "", // 1 已打卡
    val date_at: String,// 日期，格式 yyyy-MM-dd
    val id: Int,
    val is_gift: Boolean, //  true:打卡送礼 false:没有礼物
    val is_last_gift: Boolean,
    val tool_checkin_list_id: Int,
    val updated_at: String,
    val passed_img: String,
    val grant_img: String,
    val checkin_count: Int,
    val reward_state: Int
) {
    /**
     * state is a string, so only the exact text "1" counts as checked in; the default empty string
     * does not.
     */
    fun isClockIn() = state == "1"

    /**
     * Parses date_at with the yyyy-MM-dd pattern and returns the month from DateHelper as text.
     */
    fun month() = DateHelper.getMonth(DateFormatUtils.string2date(date_at, "yyyy-MM-dd")).toString()

    fun day() = DateHelper.getDay(DateFormatUtils.string2date(date_at, "yyyy-MM-dd")).toString()

    /**
     * Formats the current device date with the same pattern and compares the strings, so a date_at
     * in another layout never matches.
     */
    fun isToday() = date_at == DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
}
