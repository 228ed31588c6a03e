/*
 * Wraps a list of calendar entries; the list itself is nullable.
 */
package com.veldatia.one.app.tools.water.entity

data class WaterRecordCalendarResp(val data: MutableList<WaterRecordCalendarData>?)
