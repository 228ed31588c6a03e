/*
 * Exposes a named integer amount through IBarData, with the name as the label and the amount as
 * the value.
 */
package com.belnofen.baby_library.entity

import com.veldatia.chart.barchart.IBarData

data class BabyPeeAmountData(
    val name: String,
    val amount: Int
) : IBarData{
    override fun getLabelName(): String {
        return name
    }

    /**
     * Widens the Int to Float, so an amount of 3 becomes 3.0f; values above 2^24 can lose
     * precision.
     */
    override fun getValue(): Float {
        return amount.toFloat()
    }
}
