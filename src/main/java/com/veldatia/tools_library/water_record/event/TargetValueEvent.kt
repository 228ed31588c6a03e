/*
 * Wraps a single immutable integer value as an event object.
 */
package com.veldatia.tools_library.water_record.event

data class TargetValueEvent(
    val value: Int
)
