/*
 * Pairs a tab's display name with its type value.
 */
package com.veldatia.tools_library.sleep_record.entity

data class SleepTab(
    val name: String,
    val type: String
)
