/*
 * Carries one non-null integer, default_target_drink, in an immutable data class.
 */
package com.veldatia.tools_library.water_record.entity

data class WaterTargeBody(

        val default_target_drink: Int
)
