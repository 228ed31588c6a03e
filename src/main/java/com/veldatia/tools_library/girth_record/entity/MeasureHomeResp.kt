package com.veldatia.tools_library.girth_record.entity

/**
 * 围度记录主页
 */
data class MeasureHomeResp(
    val home_measure: String?,
)
