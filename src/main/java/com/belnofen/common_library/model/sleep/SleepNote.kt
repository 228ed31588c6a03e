/*
 * Pairs two lists of daily notes: the before-sleep review and the wake-up feeling.
 */
package com.belnofen.common_library.model.sleep

data class SleepNote(
        val review_before_sleep: List<SleepDailyNote>,
        val wake_up_feeling: List<SleepDailyNote>
)
