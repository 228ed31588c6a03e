/*
 * Occurrence-count entry that a pie chart reads through IPieData.
 */
package com.belnofen.common_library.model.sleep

import com.veldatia.chart.piechart.IPieData

/**
 * 出现次数 模型类
 */
data class StatisticsNote(
        val icon: String,
        val name: String,
        var count: Int,
        var maxCount: Int //最大次数
) : IPieData {

    /**
     * Slice value is count converted, so 3 becomes 3.0f.
     */
    override fun getValue(): Float {
        return count.toFloat()
    }

    override fun getLabelName(): String {
        return name
    }
}
