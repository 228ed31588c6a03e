/*
 * Holds one intake entry: drink_ml gives the amount and detail_id identifies the entry.
 */
package com.veldatia.one.app.tools.water.entity

data class WaterRecordDetail(val drink_ml: Int, val detail_id: Int)
