package com.belnofen.common_library.model

//月视图数据
data class TimeStatsMonthResp(
    var hasDottedLine: Boolean = false,
    var day: String?,
    var data: MutableList<TimeStatsList>
)
