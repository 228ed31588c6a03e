package com.belnofen.common_library.model

/**
 * One day in BatchSaveSleepBody.data; total_duration counts minutes, e.g. 450 is 7.5 hours.
 */
data class BatchSaveSleepData(
    val date: String?,  //string 新增数据日期
    val start_on: String?,      //string 开始睡眠时间
    val end_on: String?,       //string 结束睡眠时间
    val total_duration: Int,//int 总睡眠时间长度(分钟)
    val is_conflict: Boolean,  //boolean 检查冲突, 相同值将被略过, 但後台会回覆冲突讯息
)
