/*
 * Immutable data class holding three non-null integers, with generated equality and copy.
 */
package com.veldatia.tools_library.water_record.entity

data class WaterProviderData(
        val default_target_drink: Int,

        val drink_ml: Int,

        val per_drink_ml: Int
)
