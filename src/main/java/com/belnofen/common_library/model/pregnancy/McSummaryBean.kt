/*
 * Immutable non-null summary; mc_brief_show flags the brief title and URL.
 */
package com.belnofen.common_library.model.pregnancy

data class McSummaryBean(
    val mc_brief_show: Boolean,
    val mc_brief_title: String,
    val mc_brief_url: String,
    val mc_status: String,
    val mc_title: String
)
