package com.belnofen.common_library.model

/**
 * One entry of BatchSaveOtherBody.data; date may be null, but calory cannot.
 */
data class BatchSaveOtherData(
    var date: String?,//string 创建时间
    var calory: Float,//float(float("0")) 消耗卡路里
    var is_conflict: Boolean,//boolean 检查冲突, 相同值将被略过, 但後台会回覆冲突讯息
)
