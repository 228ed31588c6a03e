/*
 * Request body carrying a single integer water_capacity value.
 */
package com.veldatia.tools_library.water_record.entity

data class SetCapacityBody(var water_capacity: Int)
