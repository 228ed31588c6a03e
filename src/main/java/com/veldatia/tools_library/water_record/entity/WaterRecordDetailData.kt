/*
 * Combines five non-null integer figures with nullable drink_type and record_on strings and a
 * nullable list of WaterRecordDetail entries.
 */
package com.veldatia.tools_library.water_record.entity

data class WaterRecordDetailData(
        val default_target_drink: Int,

        val drink_ml: Int,

        val drink_type: String?,

        val record_on: String?,

        val target_ml: Int,

        val reco_drink: Int,

        val water_capacity: Int,

        val details: List<WaterRecordDetail>?
)
