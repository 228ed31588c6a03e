/*
 * Wraps a possibly null list of weight records.
 */
package com.belnofen.common_library.model

data class SyncWeightDataResp(
    val data: List<SyncWeightData>?
)
