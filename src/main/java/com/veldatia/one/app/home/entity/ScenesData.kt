/*
 * Carries one immutable record of weights, codes, flags and optional texts and links; as a data
 * class it compares by value.
 */
package com.veldatia.one.app.home.entity

/**
 * Numeric and Boolean fields must be supplied; the texts, lists, links and progress may be null.
 */
data class ScenesData(
        val latest: Float,
        val target_weight: Float,
        val custom_begin_weight: Float,
        val target_type: Int,
        val special_condition: Int,
        val stage: String?,
        val bold: List<String>?,
        val title: String?,
        val is_evaluation: Boolean,
        val button_url: String?,
        val progress: Float?,
        val second_text: String?,
        val second_title: String?,
        val button_title: String?,
        val need_record_period: Boolean,
        val max_weight: Float,
        val min_weight: Float,
        val text: String?,
        val url: String?
)
