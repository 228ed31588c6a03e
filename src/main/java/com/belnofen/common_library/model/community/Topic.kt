package com.belnofen.common_library.model.community

/**
 * 话题
 */
data class Topic(val desc: String, val pic_url: String, val title: String, val topic_title: String,
                 val topic_id: String, var followed: Boolean, val url: String)
