/*
 * Holds one date's bottled breast milk amount; the bar height is the amount divided by 1200,
 * capped at 1.
 */
package com.belnofen.baby_library.entity

data class BottledBreastAmountData(
    val date: String,
    val amount:Int
) : BabyHistogramAbstract {
    /**
     * For example, 600 gives 0.5 and 1500 gives 1.
     */
    override fun getScale(): Float
        = if (amount > 1200)  1f else  amount.div(1200f)
    override fun labelName(): String = date
    override fun currentValue(): String = amount.toString()
}
