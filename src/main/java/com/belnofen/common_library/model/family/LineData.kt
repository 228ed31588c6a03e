/*
 * Pairs an optional latest value with a list of recent entries.
 */
package com.belnofen.common_library.model.family

data class LineData(
    val latest: String?,
    val recent: List<ParentRecentBean>
)
