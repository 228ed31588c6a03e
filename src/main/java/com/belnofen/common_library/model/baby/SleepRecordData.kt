package com.belnofen.common_library.model.baby

import java.io.Serializable

/**
 * 一段睡眠记录：开始和结束时间（毫秒），id 为 0 时是新记录
 */
data class SleepRecordData(
    var id: Long = 0,
    var start_times_tamp: Long = 0,
    var end_times_tamp: Long = 0
) : Serializable
