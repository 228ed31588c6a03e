/*
 * Holds a brief pregnancy summary; every field is a non-null val with no default, so all of them
 * must be given at construction.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyIngBriefBean(
    val baby_name: String,
    val edc_date: String,
    val fetus_size: String,
    val period: String,
    val period_process: Int,
    val diff_weeks: Int,
    val pregnant_tag: String,
    val pregnant_tag_type: String,
    val prenant_date: String,
    val image: String,
    val url: String
)
