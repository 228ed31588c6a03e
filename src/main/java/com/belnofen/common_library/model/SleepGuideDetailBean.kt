/*
 * Immutable holder for one sleep guide: descriptive text, a cover, duration options and training
 * content, all as read-only properties.
 */
package com.belnofen.common_library.model

/**
 * Equality, hashCode and copy cover all thirteen properties; the three lists are non-null, so
 * callers never need a null check on them.
 */
data class SleepGuideDetailBean(
    val brief: String,
    val code: String,
    val cover_url: String,
    val default_duration: Int,
    val durations: List<Int>,
    val introduction_detail: List<IntroductionDetail>,
    val name: String,
    val training_title: String,
    val one_group_duration: Int,
    val preparation_duration: Int,
    val training_content: List<TrainingContent>,
    val training_count: Int,
    val training_duration: Int
)
