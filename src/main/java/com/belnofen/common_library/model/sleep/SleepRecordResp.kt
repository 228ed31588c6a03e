/*
 * Wraps one Long id in a data class, so equality compares ids.
 */
package com.belnofen.common_library.model.sleep

data class SleepRecordResp(
        val id: Long
)
