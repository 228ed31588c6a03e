/*
 * Groups statistics notes into all, easy, normal and hard lists, with string keys that name each
 * group.
 */
package com.belnofen.common_library.model.sleep

data class ReviewBeforeSleepNote(
    val all: List<StatisticsNote>,
    val easy: List<StatisticsNote>,
    val hard: List<StatisticsNote>,
    val normal: List<StatisticsNote>
) {
    /**
     * Each key's text is the same as the name of its matching list property.
     */
    companion object {
        const val ALL = "all"
        const val EASY = "easy"
        const val NORMAL = "normal"
        const val HARD = "hard"
    }
}
