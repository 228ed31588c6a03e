/*
 * Holds analysis results: one AvgPooInterval and seven category lists of PoopAnalysisData, each
 * usable as bar or pie chart data; only show_mask is mutable.
 */
package com.veldatia.tools_library.poop_record.entity

data class AnalysisData(

    // 是否显示蒙层
    var show_mask: Boolean,
    val avg_poo_interval: AvgPooInterval,
    val color: List<PoopAnalysisData>,
    val duration: List<PoopAnalysisData>,
    val feeling: List<PoopAnalysisData>,
    val poo_time: List<PoopAnalysisData>,
    val shape: List<PoopAnalysisData>,
    val smell: List<PoopAnalysisData>,
    val amount: List<PoopAnalysisData>
)
