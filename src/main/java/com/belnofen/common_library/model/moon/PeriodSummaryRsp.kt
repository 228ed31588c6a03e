/*
 * Wraps an optional Default and an optional McSummary, both mutable and null until they are set.
 */
package com.belnofen.common_library.model.moon

data class PeriodSummaryRsp(
    var mc_default: Default? = null,
    var mc_summary: McSummary? = null
)
