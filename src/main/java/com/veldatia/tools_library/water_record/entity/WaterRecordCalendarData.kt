/*
 * Holds two nullable strings; calendar alone is mutable and never null.
 */
package com.veldatia.tools_library.water_record.entity

data class WaterRecordCalendarData(
        val drink_type: String?,

        val record_on: String?,

        var calendar: String
)
