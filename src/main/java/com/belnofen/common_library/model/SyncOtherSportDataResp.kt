/*
 * The list is nullable, so null must be handled apart from empty.
 */
package com.belnofen.common_library.model

data class SyncOtherSportDataResp(
    val data: List<OtherSportData>?
)
