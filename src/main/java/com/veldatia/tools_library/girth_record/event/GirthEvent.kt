package com.veldatia.tools_library.girth_record.event

/**
 * 围度相关的一些Event类
 */
data class GirthEvent(
    var currentGirth: String,
)
