/*
 * One histogram entry: date is the label and amount is the shown value.
 */
package com.belnofen.baby_library.entity

data class FormulaMilkAmountData(val date: String, val amount: Int) : BabyHistogramAbstract {
    override fun getScale(): Float {
        // Scale is amount divided by 1200, capped at 1: 600 gives 0.5, 1500 gives 1.
        return if (amount > 1200) 1f else amount / 1200f
    }

    override fun labelName(): String {
        return date
    }

    override fun currentValue(): String {
        return amount.toString()
    }
}
