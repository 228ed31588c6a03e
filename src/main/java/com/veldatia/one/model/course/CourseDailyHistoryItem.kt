package com.veldatia.one.model.course

/**
 * 课程条目
 */
data class CourseDailyHistoryItem(val id: Long,
                                  val post_id: Long,
                                  val title: String,
                                  val sub_title: String,
                                  val learning_count: Long,
                                  val thumb_url: String)
