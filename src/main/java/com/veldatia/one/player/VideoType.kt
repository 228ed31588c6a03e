package com.veldatia.one.player

//curriculum

const val VIDEO_TYPE_COURSE = "knowledge_course"

//feed
const val VIDEO_TYPE_FEED = "feed"

//sport
const val VIDEO_TYPE_SPORT = "sport"
