/*
 * Wraps a list of WaterRecordCalendarData entries; the list may be null.
 */
package com.veldatia.tools_library.water_record.entity

data class WaterRecordCalendarResp(
        val data: List<WaterRecordCalendarData>?
)
