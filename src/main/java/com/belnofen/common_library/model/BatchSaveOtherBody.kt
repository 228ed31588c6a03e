package com.belnofen.common_library.model

/**
 * 血氧或心率
 */
data class BatchSaveOtherBody(
    var data_type: String,// string 数据类型．分别为 OXYPRECT 血氧/HEART_RATE 心率
    var source_type: String,//string OHTHER 用来区别后台的数据源. SMART 或 LIFULL 为过去的数据
    var data: List<BatchSaveOtherData>,
)
