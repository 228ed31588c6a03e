package com.belnofen.common_library.player

/**
 * The values are plain strings rather than an enum, so a misspelled type still compiles.
 */
const val VIDEO_TYPE_SPORT = "sport" //运动 课程
const val VIDEO_TYPE_FEED = "feed"  //feed 流 视频
const val VIDEO_TYPE_COURSE = "knowledge_course" //专栏课程
const val VIDEO_TYPE_GOODS = "good" //产品 视频
