/*
 * Wraps a list of sleep records; the list itself may be null.
 */
package com.belnofen.common_library.model

data class SyncSleepDataResp(
    val data: List<SyncSleepData>?
)
