/*
 * Pairs an average interval value, kept as text, with its tips text.
 */
package com.veldatia.tools_library.poop_record.entity

data class AvgPooInterval(
    val value: String,
    val tips: String
)
