/*
 * Feeds a stool shape name and its count to the bar chart, turning the whole-number count into a
 * float.
 */
package com.belnofen.baby_library.entity

import com.veldatia.chart.barchart.IBarData

data class BabyPooShapeData(
    val name: String,
    val amount: Int
) : IBarData {
    override fun getLabelName(): String = name
    override fun getValue(): Float = amount.toFloat()
}
