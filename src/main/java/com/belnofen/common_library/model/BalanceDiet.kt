package com.belnofen.common_library.model

/**
 * 每日膳食营养素摄入来源详情
 */
data class BalanceDiet(
    var name: String?, // 标准名称
    var item_tip: String?, // 项目提示
    var day_standard: String?, // 日标准
    var standard_kind: String?, // 标准种类
    var items: MutableList<BalanceDietItem>? // 摄入来源列表
)
