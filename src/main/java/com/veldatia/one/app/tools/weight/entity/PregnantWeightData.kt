/*
 * Weight summary payload: its numeric weight fields are non-null Floats, and all its other text
 * fields are nullable Strings.
 */
package com.veldatia.one.app.tools.weight.entity

data class PregnantWeightData(
        val before_pregnant_weight: Float,
        val latest_weight: Float,
        val latest_weight_at: String?,
        val diff_weight_tag: String?,
        val diff_weight: Float,
        val diff_weeks_text: String?,
        val before_pregnant_weight_tag_text: String?,
        val latest_weight_weeks: String?,
        val latest_weight_tag: String?,
        val latest_weight_source: String?
)
