/*
 * Histogram entry labeled by its date that shows its times count.
 */
package com.belnofen.baby_library.entity

data class BabyBreastFeedData(val date: String, val times: Int) : BabyHistogramAbstract {
    override fun labelName(): String = date

    override fun currentValue(): String = times.toString()

    /**
     * Fraction of ten, capped at 1: times 7 gives 0.7 and 12 gives 1.
     */
    override fun getScale(): Float = if (times > 10) 1f else times / 10f

}
