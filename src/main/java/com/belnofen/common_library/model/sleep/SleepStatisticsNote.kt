/*
 * Pairs a single before-sleep review note with a list of wake-up statistics notes.
 */
package com.belnofen.common_library.model.sleep

data class SleepStatisticsNote(
        val review_before_sleep: ReviewBeforeSleepNote,
        val wake_up_feeling: List<StatisticsNote>
)
