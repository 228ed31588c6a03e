/*
 * Payload holding per-period details plus a separate list of period strings; unlike its elements,
 * not Parcelable.
 */
package com.belnofen.common_library.model.antiAge

data class FastingPeriodTipData(
    val period_detail: List<FastingPeriodDetail>,
    val period_list: List<String>
)
