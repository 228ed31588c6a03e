package com.veldatia.one.model.course

/**
 * 今日课程推荐
 */
data class HomeCourseDaily(val id: Long,
                           val post_id: Long,
                           val title: String,
                           val sub_title: String,
                           val learning_count: Long,
                           val thumb_url: String)
