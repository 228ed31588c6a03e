/*
 * Holds one calendar entry. Only calendar is mutable and non-null; the other fields are nullable.
 */
package com.veldatia.one.app.tools.water.entity

data class WaterRecordCalendarData(val drink_type: String?, val record_on: String?, var calendar: String)
