/*
 * Holds per-day entries, shared info and two minute averages that are never null.
 */
package com.belnofen.common_library.model

data class TimeStatsData(
    var list: List<TimeStatsList>?,
    var info: TimeStatsInfo?,
    var avg_sleep_minutes: Float,       // 平均入睡时刻（单位：分钟）
    var avg_wakeup_minutes: Float       // 平均起床时刻（单位:分钟）
)
