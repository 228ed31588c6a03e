/*
 * Holds one page of course history posts plus paging counters.
 */
package com.veldatia.one.model.course

data class CourseDailyHistory(val posts: List<CourseDailyHistoryItem>,
                              val page: Int,
                              val total_pages: Int)
