/*
 * Pairs a stool colour name with its percentage so it can be one pie chart slice, and gives each
 * known name a fixed hex colour.
 */
package com.belnofen.baby_library.entity

import com.veldatia.chart.piechart.IPieData

data class BabyPooColorData(
    val name: String,
    val percent: Float
) : IPieData {
    override fun getValue(): Float = percent
    override fun getLabelName(): String = name

    /**
     * The name must match one of these strings exactly, or the last hex value is used.
     */
    val color: String
        get() = when(name){
            "黑棕色" -> "#5D422C"
            "棕黄色" -> "#E9A83B"
            "金黄色" -> "#FFF175"
            "白色" -> "#EFEFF3"
            "红棕色" -> "#E77843"
            "墨绿色" -> "#749882"
            else -> "#EDC52C"
        }
}
