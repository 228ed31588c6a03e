package com.belnofen.common_library.model

/**
 * One entry of BalanceDiet.items; every field here may be null.
 */
data class BalanceDietItem(
    var name: String?, // 摄入来源名称
    var rec_intake: String?, // 推荐量
    var doc: String?, // 膳食摄入评价
    var source: String? // 原文出处
)
