package com.veldatia.core.player

/** 商城 */
const val VIDEO_TYPE_GOODS = "good"

/** 社区 */
const val VIDEO_TYPE_FEED = "feed"

/** 知识库 */
const val VIDEO_TYPE_COURSE = "knowledge_course"

/** 运动热音 */
const val VIDEO_TYPE_SPORT = "sport"
