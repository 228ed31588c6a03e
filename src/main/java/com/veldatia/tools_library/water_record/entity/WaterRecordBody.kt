/*
 * Pairs a nullable record_on string with a non-null total_drink integer.
 */
package com.veldatia.tools_library.water_record.entity

data class WaterRecordBody(
        val record_on: String?,

        val total_drink: Int
)
