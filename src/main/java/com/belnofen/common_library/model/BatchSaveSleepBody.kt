package com.belnofen.common_library.model

/**
 * 睡眠数据
 *储存多天睡眠资料
 */
data class BatchSaveSleepBody(
    var data_type: String,
    var source_type: String,  //string 数据来源.  SMART, LIFULL
    var data: MutableList<BatchSaveSleepData>
)
