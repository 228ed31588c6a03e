/*
 * Holds one sleep record with per-stage durations and naps, and exposes its record date and a
 * mutable calendar string to calendar code through ICalendarModel.
 */
package com.belnofen.common_library.model.sleep

import com.belnofen.common_library.base.calendar.ICalendarModel
import java.io.Serializable

data class SleepData(
    val deep_duration: Int = 0,
    val id: Long = 0,
    var calendar: String = "",
    val record_on: String = "",
    val shallow_duration: Int = 0,
    val sober_duration: Int = 0,
    val source: String = "",
    val start_on: String = "",
    val end_on: String = "",
    val total_duration: Int = 0,
    var show_nap: MutableList<RestData> = mutableListOf()
) : Serializable, ICalendarModel {

    override fun getRecordOnStr(): String {
        return record_on
    }

    override fun getCalendarStr(): String {
        return calendar
    }

    /**
     * A null calendar is stored as an empty string, so getCalendarStr never returns null.
     */
    override fun setCalendarStr(calendar: String?) {
        this.calendar = calendar ?: ""
    }

    /**
     * Possible values of source; nothing in this class checks source against them.
     */
    companion object {
        const val FIREFLY = "firefly"
        const val USER = "user"
        const val CLING = "cling"
        const val HUAWEI_HEALTH_KIT = "huawei_health_kit"
        const val IOS_HEALTH_KIT = "ios_health_kit"
    }
}
