/*
 * One day's record with a morning and a noon energy level, exposing its dates through
 * ICalendarModel so calendar code can read and set them.
 */
package com.belnofen.common_library.model.energy

import com.belnofen.common_library.base.calendar.ICalendarModel

data class EnergyModel(
        val id: Long,
        val account_id: Long,
        val since_morning: Int = 0,
        val since_noon: Int = 0,
        val record_on: String,
        val created_at: String,
        val updated_at: String,
        // 增加日历字段，便于日历判断
        var calendar: String = ""
) : ICalendarModel {
    override fun getCalendarStr(): String {
        return calendar
    }

    override fun getRecordOnStr(): String {
        return record_on
    }

    /**
     * A null calendar is stored as an empty string, so getCalendarStr never returns null.
     */
    override fun setCalendarStr(calendar: String?) {
        this.calendar = calendar ?: ""
    }

    /**
     * Any nonzero level counts as recorded, since 0 is the unselected state.
     */
    fun isRecordMorning(): Boolean {
        return since_morning != 0
    }

    fun isRecordNoon(): Boolean {
        return since_noon!= 0
    }

}
