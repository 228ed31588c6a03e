/*
 * Wraps a possibly null list of walk records.
 */
package com.belnofen.common_library.model

data class SyncWalkDataResp(
    val data: List<SyncWalkData>?
)
