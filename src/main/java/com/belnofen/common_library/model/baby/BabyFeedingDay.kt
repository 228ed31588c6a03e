/*
 * Groups a list of feeding records under one title string.
 */
package com.belnofen.common_library.model.baby

data class BabyFeedingDay(
    val record: List<FeedingRecord>,
    val title: String,
)
